package com.welritro.addlib.common.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Sends plain text through the system share chooser, with the title as the chooser's title and
 * the subject.
 */
public class ShareUtils {

    public static void shareInfo(Context context, String title, String msg) {
        context.startActivity(Intent.createChooser(getShareIntent(title, msg), title));
    }

    /**
     * The result comes back to this Activity's onActivityResult with requestCode.
     */
    public static void shareInfo(Activity context, String title, String msg, int requestCode) {
        context.startActivityForResult(Intent.createChooser(getShareIntent(title, msg), title), requestCode);
    }

    private static Intent getShareIntent(String title, String msg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        return intent;
    }
}
