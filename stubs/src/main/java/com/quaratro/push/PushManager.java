package com.quaratro.push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the push library's PushManager: registers with no push service; the device token
 * is a random UUID made once per install, kept in the app's preferences and handed to the
 * callback.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PREFS = "stub_push";
    private static final String KEY_TOKEN = "device_token";

    public static void init(Application application, String appKey, String channel, String pushAppKey,
                            String pushAppSecret, CallBack callBack, String... pushs) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        Log.i(TAG, "init " + appKey + " channel=" + channel + " pushs=" + Arrays.toString(pushs) + " token=" + token);
        callBack.pushRegisterCallBack(token);
    }
}
