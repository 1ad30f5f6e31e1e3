/*
 * Reads and writes strings and ints in a caller-named private preference file, plus a single count
 * kept in the default preferences.
 */
package com.welritro.addlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 配置信息工具类
 */
public class PreferencesUtils {

    /**
     * The synchronized methods share the class lock, so only these four accessors exclude each
     * other; the count methods take no lock.
     */
    public synchronized static String getString(Context context, String name,
                                                String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public synchronized static void putString(Context context, String name,
                                              String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        pref.edit().putString(key, value).apply();
    }

    public synchronized static int getInt(Context context, String name,
                                          String key) {
        SharedPreferences sp = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0.
        return sp.getInt(key, 0);
    }


    public synchronized static void putInt(Context context, String name,
                                           String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        pref.edit().putInt(key, value).apply();
    }


    private static final String IM_COUNT = "im_count";

    /**
     * The count lives in the default preferences, which VersionUtils.cleanOnlineParams clears
     * whenever the version code changes, resetting it to 0.
     */
    public static void saveCount(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(IM_COUNT, count).apply();
    }


    public static int getCount(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context).getInt(IM_COUNT, 0);
    }

}
