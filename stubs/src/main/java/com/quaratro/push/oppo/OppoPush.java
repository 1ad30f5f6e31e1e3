package com.quaratro.push.oppo;

import android.util.Log;

/**
 * Stand-in for the push library's OPPO channel: there is no vendor settings page, so it only logs.
 */
public class OppoPush {
    public static void openSetting() {
        Log.i("OppoPush", "openSetting");
    }
}
