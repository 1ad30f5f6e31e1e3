/*
 * Reads and writes simple values in SharedPreferences. One pair of methods uses the app's default
 * preferences file. The other methods use a private file named by the caller.
 */
package com.quaratro.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static void saveConfigString(Context context,String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
    /**
     * Returns null when the key has never been saved, so callers must check for null.
     */
    public static String getConfigString(Context context,String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    // SharedPreferences
    public synchronized static int getInt(Context context,String filename, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // A missing key reads as 0, so it cannot be told apart from a stored 0.
        return sharedPreferences.getInt(key, 0);
    }

    public synchronized static void putInt(Context context,String filename, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public synchronized static String getString(Context context,String filename, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    public synchronized static void putString(Context context,String filename, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).apply();
    }
}
