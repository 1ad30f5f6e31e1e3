/*
 * Routes a URL either to a download or to the in-app web screen. If the URL ends in .apk, a
 * DownloadTask built by getBuilder is queued on the DownloadManager singleton. When it finishes,
 * the saved file goes to FileUtils.OpenFile with the APK MIME type. Any other URL opens
 * AdWebActivity instead. The public entry points differ in how the web screen gets its title, in
 * how the .apk test is made, and in whether an event is posted after opening.
 */
package com.quaratro.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.quaratro.lib.activity.AdWebActivity;
import com.quaratro.lib.okhttp.download.DownloadEvent;
import com.quaratro.lib.okhttp.download.DownloadManager;
import com.quaratro.lib.okhttp.download.DownloadTask;
import com.quaratro.lib.okhttp.download.DownloadTaskListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UrlUtils {

    /**
     * Null or empty URLs do nothing. A non-.apk URL acts the same as openUrl(context, url, true).
     */
    public static void openUrl(Context context,String url) {
        if (!TextUtils.isEmpty(url)) {
            // Only the parsed path is tested, so a query string after app.apk still counts as a
            // download. String.valueOf turns a null path into the text "null", which fails the
            // test and opens the web screen.
            if (String.valueOf(Uri.parse(url).getPath()).endsWith(".apk")) {
                DownloadTask.Builder builder = getBuilder(context, url).setListener(new DownloadTaskListener() {
                    @Override
                    protected void onFinish(DownloadTask task, File file) {
                        FileUtils.OpenFile(context, file, FileUtils.MIME_TYPE_APK);
                    }
                });
                DownloadManager.getInstance().addTask(builder.build());
            } else
                AdWebActivity.actionStart(context,url,true);
        }
    }

    public static void openUrl(Context context, String url, boolean needTitle) {
        if (!TextUtils.isEmpty(url)) {
            if (String.valueOf(Uri.parse(url).getPath()).endsWith(".apk")) {
                DownloadTask.Builder builder = getBuilder(context, url).setListener(new DownloadTaskListener() {
                    @Override
                    protected void onFinish(DownloadTask task, File file) {
                        FileUtils.OpenFile(context, file, FileUtils.MIME_TYPE_APK);
                    }
                });
                DownloadManager.getInstance().addTask(builder.build());
            } else
                AdWebActivity.actionStart(context,url,needTitle);
        }
    }
    /**
     * Routes the same way, but a non-.apk URL opens the web screen with the given title through
     * actionStartWithTitle.
     */
    public static void openUrlWithTitle(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            if (String.valueOf(Uri.parse(url).getPath()).endsWith(".apk")) {
                DownloadTask.Builder builder = getBuilder(context, url).setListener(new DownloadTaskListener() {
                    @Override
                    protected void onFinish(DownloadTask task, File file) {
                        FileUtils.OpenFile(context, file, FileUtils.MIME_TYPE_APK);
                    }
                });
                DownloadManager.getInstance().addTask(builder.build());
            } else
                AdWebActivity.actionStartWithTitle(context,url,title);
        }
    }
    /**
     * Unlike the other entry points, this one skips the empty check and the .apk test and always
     * downloads event.getDownload(). The event is posted to the default EventBus only after the
     * finished file has been passed to OpenFile.
     */
    public static void openUrl(final Context context, final DownloadEvent event) {
        DownloadTask.Builder builder = getBuilder(context, event.getDownload()).setListener(new DownloadTaskListener() {
            @Override
            protected void onFinish(DownloadTask task, File file) {
                FileUtils.OpenFile(context, file, FileUtils.MIME_TYPE_APK);
                EventBus.getDefault().post(event);
            }
        });
        DownloadManager.getInstance().addTask(builder.build());
    }
    public static void openUrl(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            // Tests the whole URL string, not its path. A URL with a query string after .apk
            // therefore opens the web screen instead of downloading.
            if (url.endsWith(".apk")) {
                DownloadTask.Builder builder = getBuilder(context, url).setListener(new DownloadTaskListener() {
                    @Override
                    protected void onFinish(DownloadTask task, File file) {
                        FileUtils.OpenFile(context, file, FileUtils.MIME_TYPE_APK);
                    }
                });
                DownloadManager.getInstance().addTask(builder.build());
            } else {
                // A null or empty title falls back to the same screen as openUrl(context, url,
                // true).
                if (TextUtils.isEmpty(title)) {
                    AdWebActivity.actionStart(context,url,true);
                } else {
                    AdWebActivity.actionStart(context,url, title);
                }

            }

        }
    }
    /**
     * Saves every download under the app's external Downloads directory, named D plus the current
     * time in milliseconds plus .apk. Two builders made in the same millisecond therefore get the
     * same file name. The APK MIME type is set whatever the URL, and the toast and notification
     * flags are turned on.
     */
    public static DownloadTask.Builder getBuilder(Context context, String url) {
        return new DownloadTask.Builder()
                .setUrl(url)
                .setMimeType(FileUtils.MIME_TYPE_APK)
                .setFilePath(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                .setFileName("D" + System.currentTimeMillis() + ".apk")
                .setToast(true)
                .setNotification(true);
    }
}
