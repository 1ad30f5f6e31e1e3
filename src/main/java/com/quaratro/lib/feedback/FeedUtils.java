package com.quaratro.lib.feedback;

import android.app.Application;

/**
 * Entry to the feedback screen; init keeps the keys and the back icon the screen uses.
 */
public class FeedUtils {
    static String sAppKey;
    static String sAppSecret;
    static int sBackIconRes;

    public static void init(Application application, String appKey, String appSecret, int backIconRes) {
        sAppKey = appKey;
        sAppSecret = appSecret;
        sBackIconRes = backIconRes;
    }

    public static Class getFeedbackActivity() {
        return FeedbackActivity.class;
    }
}
