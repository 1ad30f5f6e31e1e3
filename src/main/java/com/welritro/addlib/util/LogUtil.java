/*
 * Wraps android.util.Log. The public LOG_ENABLE flag, false by default, gates every debug,
 * verbose, info and warning call as well as LOGS, while both LOGE overloads always log.
 */
package com.welritro.addlib.util;

import android.util.Log;

public class LogUtil {

    private static final String LOG_PREFIX = "mida_";
    private static final int MAX_LOG_TAG_LENGTH = 23;
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

    /**
     * Caps the part after the 5-character "mida_" prefix at 18 characters so the tag is at most
     * 23. A 24-character class name keeps its first 18 characters, giving exactly 23.
     */
    private static String makeLogTag(String str) {
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH);
        }
        return LOG_PREFIX + str;
    }

    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    public static boolean LOG_ENABLE = false;

    /**
     * Uses the bare prefix as the tag.
     */
    public static void LOGD(String log) {
        if (LOG_ENABLE) {
            Log.d(LOG_PREFIX, log);
        }
    }

    public static void LOGE(String log) {
        Log.e(LOG_PREFIX, log);
    }

    public static void LOGD(String tag, String log) {
        if (LOG_ENABLE) {
            Log.d(tag, log);
        }
    }

    public static void LOGV(String tag, String log) {
        if (LOG_ENABLE) {
            Log.v(tag, log);
        }
    }

    public static void LOGI(String tag, String log) {
        if (LOG_ENABLE) {
            Log.i(tag, log);
        }
    }

    public static void LOGE(String tag, String log) {
        Log.e(tag, log);
    }

    public static void LOGW(String tag, String log) {
        if (LOG_ENABLE) {
            Log.w(tag, log);
        }
    }

    /**
     * Logs at error level under a fixed tag, but only when LOG_ENABLE is set.
     */
    public static void LOGS(String msg) {
        if (LOG_ENABLE) {
            Log.e("umeng_s", msg);
        }
    }
}
