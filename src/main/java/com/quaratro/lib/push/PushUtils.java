/*
 * Starts push registration through PushManager and passes in the app's analytics channel. The
 * device token that the registration callback delivers is stored in the default SharedPreferences,
 * and other code reads or clears it from there. getPushToken returns null until a token has been
 * stored, and again after clearPushToken.
 */
package com.quaratro.lib.push;

import android.app.Application;
import android.preference.PreferenceManager;

import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.push.CallBack;
import com.quaratro.push.PushManager;
import com.quaratro.push.oppo.OppoPush;

public class PushUtils {
    private final static String PREF_PUSH_TOKEN = "pref_push_token";

    public static void init(final Application application, String appKey, String pushAppKey, String pushAppSecret, String... pushs) {
        PushManager.init(application, appKey, AnalyticsUtils.getChannel(application), pushAppKey, pushAppSecret, new CallBack() {
            @Override
            public void pushRegisterCallBack(String token) {
                // Each token the callback delivers overwrites the previous one. apply() writes to
                // disk in the background.
                setPushToken(application,token);
            }
        },pushs);
    }
    private static void setPushToken(Application application, String deviceToken){
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString(PREF_PUSH_TOKEN,deviceToken).apply();
    }
    public static String getPushToken(Application application){
        return PreferenceManager.getDefaultSharedPreferences(application).getString(PREF_PUSH_TOKEN,null);
    }
    public static void clearPushToken(Application application){
        // In SharedPreferences, putting null removes the key, so getPushToken then falls back to
        // its null default.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString(PREF_PUSH_TOKEN,null).apply();
    }
    /**
     * Always delegates to OppoPush, whatever push channels were passed to init.
     */
    public static void openSetting(){
        OppoPush.openSetting();
    }
}
