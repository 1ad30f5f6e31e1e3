/*
 * Opens a local file in another app through an ACTION_VIEW intent with a given MIME type. Newer
 * platforms need a content URI for this, and older ones use a plain file URI.
 */
package com.quaratro.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
    public static final String MIME_TYPE_AUDIO = "audio/*";
    public static final String MIME_TYPE_HTML = "text/html";
    public static final String MIME_TYPE_IMAGE = "image/*";
    public static final String MIME_TYPE_TEXT = "text/plain";
    public static final String MIME_TYPE_VIDEO = "video/*";

    /**
     * A missing file is logged and ignored. Any exception, such as having no app that handles the
     * type, is printed and swallowed, so callers never see a failure.
     */
    public static void OpenFile(Context context, File file, String type) {
        try {
            if (!file.exists()){
                Log.e(TAG, "file is not exists");
                return;
            }

            context.startActivity(getOpenFileIntent(context, type, file));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Intent getOpenFileIntent(Context context, String type, File file) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, file URIs cannot be passed to other apps. This needs a FileProvider
            // declared with the authority packageName + ".fileprovider", or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Lets the receiving app read the content URI. Without it, the target cannot open the
            // file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        return intent;
    }

}
