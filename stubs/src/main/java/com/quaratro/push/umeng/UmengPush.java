package com.quaratro.push.umeng;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the push library's Umeng channel: only logs the app start it would report.
 */
public class UmengPush {
    public static void onAppStart(Activity activity) {
        Log.i("UmengPush", "onAppStart " + activity.getClass().getSimpleName());
    }
}
