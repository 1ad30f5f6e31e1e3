/*
 * Holds static get/set pairs over the default SharedPreferences, one pair per setting. Each read
 * falls back to its DEFAULT_ constant, or to 0 for the warn-time and check-count values. Writes
 * use apply(), so later reads in the same process see the new value at once while the disk write
 * finishes in the background. No value is range-checked, so a setter stores whatever it is given.
 */
package com.syvovex.batterymanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 用户设置, kept in the default preferences. Each setting has its key and its default here.
 */
public class SettingsUtil {

    /**
     * These key strings are what is stored on the device; changing one loses the saved value.
     */
    private static final String PREF_NOTIFICATION_TEMP = "pref_notification_temp";
    private static final String PREF_NOTIFICATION_SHOW = "pref_notification_show";
    private static final String PREF_NOTIFICATION_STYLE = "pref_notification_style";
    private static final String PREF_CHARGE_WARN = "pref_charge_warn";
    private static final String PREF_SHOULD_REMIND = "pref_should_remind";
    private static final String PREF_CHARGE_FULL = "pref_charge_full";
    private static final String PREF_POWER_LOW = "pref_power_low";
    /**
     * Stored as a long; reading this key with getInt would throw ClassCastException, so its type
     * must stay the same everywhere.
     */
    private static final String PREF_NOTIFICATION_WARN_TIME = "pref_notification_warn_time";
    /**
     * Stored as an int count, not a time value.
     */
    private static final String PREF_CHECK_BATTERY_TIME = "pref_check_battery_time";

    /** 温度阈值 (°C): at or above it the battery counts as hot. */
    public static final int DEFAULT_NOTIFICATION_TEMP = 38;
    /**
     * Show notifications unless the user turned them off.
     */
    public static final boolean DEFAULT_NOTIFICATION_SHOW = true;
    /** Notification style: 1 black, anything else white. */
    public static final int STYLE_WHITE = 0;
    /**
     * Only 1 selects black, so any other stored number acts as white.
     */
    public static final int STYLE_BLACK = 1;
    /**
     * The setter accepts any int, so values other than 0 and 1 can be stored.
     */
    public static final int DEFAULT_NOTIFICATION_STYLE = STYLE_WHITE;
    /** Temperature warnings. */
    public static final boolean DEFAULT_CHARGE_WARN = false;
    /** Whether the first-start reminder to turn warnings on may still show. */
    public static final boolean DEFAULT_SHOULD_REMIND = true;
    /**
     * On by default, like the low-battery reminder below.
     */
    public static final boolean DEFAULT_CHARGE_FULL = true;
    public static final boolean DEFAULT_POWER_LOW = true;

    /**
     * Looked up on every call rather than cached; the file is shared with any other code using the
     * default preferences.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getNotificationTemp(Context context) {
        // Whole degrees Celsius, 38 until the user saves another value.
        return prefs(context).getInt(PREF_NOTIFICATION_TEMP, DEFAULT_NOTIFICATION_TEMP);
    }

    public static void setNotificationTemp(Context context, int temp) {
        // Takes any int; no lower or upper limit is applied.
        prefs(context).edit().putInt(PREF_NOTIFICATION_TEMP, temp).apply();
    }

    public static boolean getNotificationShow(Context context) {
        return prefs(context).getBoolean(PREF_NOTIFICATION_SHOW, DEFAULT_NOTIFICATION_SHOW);
    }

    public static void setNotificationShow(Context context, boolean show) {
        prefs(context).edit().putBoolean(PREF_NOTIFICATION_SHOW, show).apply();
    }

    public static int getNotificationStyle(Context context) {
        return prefs(context).getInt(PREF_NOTIFICATION_STYLE, DEFAULT_NOTIFICATION_STYLE);
    }

    public static void setNotificationStyle(Context context, int style) {
        prefs(context).edit().putInt(PREF_NOTIFICATION_STYLE, style).apply();
    }

    /**
     * 高温提醒 (temperature warnings).
     */
    public static boolean getChargeWarn(Context context) {
        // Off by default (DEFAULT_CHARGE_WARN is false).
        return prefs(context).getBoolean(PREF_CHARGE_WARN, DEFAULT_CHARGE_WARN);
    }

    public static void setChargeWarn(Context context, boolean warn) {
        prefs(context).edit().putBoolean(PREF_CHARGE_WARN, warn).apply();
    }

    public static boolean getShouldRemind(Context context) {
        return prefs(context).getBoolean(PREF_SHOULD_REMIND, DEFAULT_SHOULD_REMIND);
    }

    public static void setShouldRemind(Context context, boolean remind) {
        // Stores whatever is passed; this class never clears the flag by itself.
        prefs(context).edit().putBoolean(PREF_SHOULD_REMIND, remind).apply();
    }

    /**
     * 充满提醒 (full-charge reminder).
     */
    public static boolean getChargeFull(Context context) {
        return prefs(context).getBoolean(PREF_CHARGE_FULL, DEFAULT_CHARGE_FULL);
    }

    public static void setChargeFull(Context context, boolean remind) {
        prefs(context).edit().putBoolean(PREF_CHARGE_FULL, remind).apply();
    }

    /**
     * 低电量提醒 (low-battery reminder).
     */
    public static boolean getPowerLow(Context context) {
        return prefs(context).getBoolean(PREF_POWER_LOW, DEFAULT_POWER_LOW);
    }

    public static void setPowerLow(Context context, boolean remind) {
        prefs(context).edit().putBoolean(PREF_POWER_LOW, remind).apply();
    }

    /**
     * Time in ms of the last temperature warning; 0 until one was posted.
     */
    public static long getNotificationWarnTime(Context context) {
        // 0 means no warning was ever posted, so "now minus this value" is huge before the first
        // one.
        return prefs(context).getLong(PREF_NOTIFICATION_WARN_TIME, 0L);
    }

    public static void saveNotificationWarnTime(Context context, long time) {
        prefs(context).edit().putLong(PREF_NOTIFICATION_WARN_TIME, time).apply();
    }

    /**
     * How many battery checks were started; 0 before the first.
     */
    public static int getCheckBatteryTime(Context context) {
        // 0 on a fresh install; the first started check is expected to save 1.
        return prefs(context).getInt(PREF_CHECK_BATTERY_TIME, 0);
    }

    public static void saveCheckBatteryTime(Context context, int time) {
        // Stores the given count as is; the caller must read, add one and save.
        prefs(context).edit().putInt(PREF_CHECK_BATTERY_TIME, time).apply();
    }
}
