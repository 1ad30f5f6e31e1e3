/*
 * Downloads the files that DownloadTasks describe over HTTP and reports each one through a
 * TaskProgress. addTask enqueues an OkHttp call. On a successful response the body streams through
 * ProgressHelper into the target file while an MD5 is computed, and that hash is compared with the
 * task's md5 when one is given. TaskProgress turns start, progress, finish and failure into an
 * optional notification, optional toasts and the task's listener. Notifications are posted on the
 * OkHttp thread, while toasts and the listener go through a main-looper Handler. init must run
 * before addTask, because TaskProgress reads mContext in its constructor.
 */
package com.quaratro.lib.okhttp.download;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaratro.lib.R;
import com.quaratro.lib.okhttp.download.progress.ProgressDownloadListener;
import com.quaratro.lib.okhttp.download.progress.ProgressHelper;
import com.quaratro.lib.utils.LogUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.HashingSink;
import okio.Okio;

/**
 * Runs DownloadTasks with OkHttp on its own threads; toasts, notification and the task's listener
 * are served on the main thread.
 */
public class DownloadManager {
    private static final String TAG = LogUtil.makeLogTag(DownloadManager.class);
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Application context from init; null until init runs.
     */
    private Context mContext;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void addTask(final DownloadTask task) {
        // Built on the caller's thread before the call is enqueued, so the notification id and
        // builder exist before any callback.
        final ProgressDownloadListener progress = new TaskProgress(task);
        mClient.newCall(new Request.Builder().url(task.url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progress.onFailed(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The target is task.fileName inside task.filePath; its folders are only created
                // after a success status.
                File file = new File(task.filePath, task.fileName);
                String md5;
                // try-with-resources closes the body on every path, including the HTTP error
                // thrown just below.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp reports -1 when the length is unknown; that value goes unchanged to
                    // onStart and ProgressHelper.
                    progress.onStart(body.contentLength());
                    // The mkdirs result is ignored; if the folder cannot be made, opening the file
                    // sink throws an IOException, which is handled below.
                    file.getParentFile().mkdirs();
                    // The hashing sink sits under the buffer, so it hashes exactly the bytes that
                    // reach the file.
                    HashingSink hashing = HashingSink.md5(Okio.sink(file));
                    BufferedSink sink = Okio.buffer(hashing);
                    sink.writeAll(Okio.source(ProgressHelper.wrap(body.byteStream(), body.contentLength(), progress)));
                    // Closing flushes the buffer through the hashing sink, which must happen
                    // before hash() is read.
                    sink.close();
                    md5 = hashing.hash().hex();
                } catch (IOException e) {
                    // Any I/O failure, including a non-2xx status, deletes the partial file before
                    // reporting.
                    file.delete();
                    progress.onFailed(e.toString());
                    return;
                }
                // A null or empty task.md5 skips the check; the comparison ignores case, so an
                // upper-case expected digest matches the lower-case hex from hex().
                if (!TextUtils.isEmpty(task.md5) && !task.md5.equalsIgnoreCase(md5)) {
                    file.delete();
                    progress.onFailed("md5 " + md5 + " != " + task.md5);
                    return;
                }
                // onFinish is reached only after the body is fully written and any hash check has
                // passed.
                progress.onFinish(file);
            }
        });
    }

    /** One task's progress turned into its notification, toasts and listener call. */
    private class TaskProgress extends ProgressDownloadListener {
        private final DownloadTask task;
        private final int id;
        private final NotificationCompat.Builder builder;
        /**
         * -2 is never a real progress value (a percent, or -1 when unknown), so the first progress
         * update always differs and posts.
         */
        private int percent = -2;

        TaskProgress(DownloadTask task) {
            this.task = task;
            // taskId is used if set, else the url; its hashCode becomes the notification id, so
            // tasks with the same taskId or url share one notification.
            id = (task.taskId != null ? task.taskId : task.url).hashCode();
            builder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(task.fileName)
                    .setContentText(mContext.getString(R.string.download_running))
                    .setOngoing(true);
        }

        private void notifyUser() {
            // With notification off nothing is posted, but the builder is still updated.
            if (task.notification) {
                ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
            }
        }

        @Override
        public void onStart(long contentLength) {
            if (task.toast) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, R.string.download_start, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            notifyUser();
        }

        @Override
        public void onProgressChanged(long done, long total, float progress, float networkSpeed) {
            // progress is a percent, or -1 while the length is unknown
            if ((int) progress != percent) {
                percent = (int) progress;
                // The maximum is 100; while percent is -1 the bar is indeterminate and its value
                // is clamped to 0.
                builder.setProgress(100, Math.max(percent, 0), percent < 0);
                notifyUser();
            }
        }

        @Override
        public void onFinish(final File downloadFile) {
            LogUtil.LOGD(TAG, "downloaded " + task.url + " to " + downloadFile);
            // The same id is reused, so the finished notification replaces the running one; it is
            // no longer ongoing and is removed when tapped.
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setOngoing(false).setAutoCancel(true)
                    .setProgress(0, 0, false).setContentText(mContext.getString(R.string.download_finish));
            notifyUser();
            // The listener is only called on success; failure only logs, cancels the notification
            // and toasts.
            if (task.listener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.listener.onFinish(task, downloadFile);
                    }
                });
            }
        }

        @Override
        public void onFailed(String message) {
            LogUtil.LOGE(TAG, "download failed " + task.url + ": " + message);
            if (task.notification) {
                ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
            }
            if (task.toast) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, R.string.download_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
