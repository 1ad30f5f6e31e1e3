/*
 * Builds log tags with the "mida_" prefix and wraps android.util.Log so that debug, verbose, info
 * and warning output obey the LOG_ENABLE switch, while error output is always written.
 */
package com.syvovex.batterymanager.util;

import android.util.Log;

public class LogUtil {

    public static final String LOG_PREFIX = "mida_";
    /**
     * Cap on total tag length; with the 5-character prefix, at most 18 characters of the name are
     * kept.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * Public and mutable, so any caller can turn the gated methods off at run time.
     */
    public static boolean LOG_ENABLE = true;

    /**
     * Example: "BatteryStatusActivity" has 21 characters, more than 18, so the tag is "mida_" plus
     * its first 18 characters, 23 in all. A null string throws.
     */
    public static String makeLogTag(String string) {
        if (string.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + string.substring(0,
                    MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH);
        }
        return LOG_PREFIX + string;
    }

    /**
     * WARNING: Don't use this when obfuscating class names with Proguard!
     */
    @SuppressWarnings("rawtypes")
    public static String makeLogTag(Class clazz) {
        return makeLogTag(clazz.getSimpleName());
    }

    /**
     * Uses the bare prefix as the tag.
     */
    public static void LOGD(final String message) {
        if (LOG_ENABLE) {
            Log.d(LOG_PREFIX, message);
        }
    }

    public static void LOGD(final String tag, final String message) {
        if (LOG_ENABLE) {
            Log.d(tag, message);
        }
    }

    public static void LOGV(final String tag, final String message) {
        if (LOG_ENABLE) {
            Log.v(tag, message);
        }
    }

    public static void LOGI(final String tag, final String message) {
        if (LOG_ENABLE) {
            Log.i(tag, message);
        }
    }

    /**
     * Error logging ignores LOG_ENABLE, as does the one-argument form below.
     */
    public static void LOGE(final String tag, final String message) {
        Log.e(tag, message);
    }

    public static void LOGE(final String message) {
        Log.e(LOG_PREFIX, message);
    }

    public static void LOGW(final String tag, final String message) {
        if (LOG_ENABLE) {
            Log.w(tag, message);
        }
    }
}
