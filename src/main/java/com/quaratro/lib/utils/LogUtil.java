/*
 * Builds prefixed log tags and wraps android.util.Log. LOG_ENABLE controls debug, verbose, info
 * and warning output. Errors from both LOGE overloads are always written.
 */
package com.quaratro.lib.utils;

import android.util.Log;

public class LogUtil {

    /**
     * Tags are capped at 23 characters, the length limit older Android versions put on log tags.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;
    private static final String LOG_PREFIX = "mida_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

    private static String makeLogTag(String str) {
        // The prefix takes 5 characters, which leaves 18 for the name. A 20-character name keeps
        // its first 18 characters, giving exactly 23.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH);
        }

        return LOG_PREFIX + str;
    }

    /**
     * WARNING: Don't use this when obfuscating class names with Proguard!
     */
    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    /**
     * This is a public mutable switch, so any caller can turn gated logging on or off at runtime.
     * It starts off.
     */
    public static boolean LOG_ENABLE = false;

    public static void LOGD(String tag, String message) {
        if (LOG_ENABLE) {
            Log.d(tag, message);
        }
    }

    public static void LOGD(String message) {
        if (LOG_ENABLE) {
            // The bare prefix is used as the tag here, not a tag built by makeLogTag.
            Log.d(LOG_PREFIX, message);
        }
    }

    public static void LOGV(String tag, String message) {
        if (LOG_ENABLE) {
            Log.v(tag, message);
        }
    }

    public static void LOGI(String tag, String message) {
        if (LOG_ENABLE) {
            Log.i(tag, message);
        }
    }

    public static void LOGW(String tag, String message) {
        if (LOG_ENABLE) {
            Log.w(tag, message);
        }
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, message);

    }

    public static void LOGE(String message) {
        Log.e(LOG_PREFIX, message);
    }

    public static void LOGS(String msg) {
        if (LOG_ENABLE) {
            // Writes at error level under a fixed tag, but only while LOG_ENABLE is true, unlike
            // LOGE.
            Log.e("umeng_s", msg);
        }

    }

}
