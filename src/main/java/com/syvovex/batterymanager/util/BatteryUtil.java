/*
 * Stores battery-related values in the default shared preferences, one key per value, through
 * paired save and get methods that have fixed defaults for when nothing is stored.
 * getFixStatusTime combines the stored repair time with a timestamp file on external storage to
 * decide whether a repair happened within the last four days. Writes use apply, which updates the
 * in-memory values at once, so a get right after a save in the same process sees the new value.
 */
package com.syvovex.batterymanager.util;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class BatteryUtil {

    private static final String PREF_TEMP_TEMPERATURE = "pref_temp_temperature";
    private static final String PREF_TEMP_COOLINGDOWN_TEMPPERATURE = "pref_temp_coolingdown_tempperature";
    private static final String PREF_TEMP_COOLINGDOWN_TIME = "pref_temp_coolingdown_time";
    private static final String PREF_TEMP_CHARGING = "pre_temp_charging";
    private static final String PREF_TEMP_FIX_BATTERY = "pref_temp_fix_battery";

    /**
     * 保存电池当前温度
     *
     * @param context
     * @param temp
     */
    public static void saveCurrentTemp(Context context, int temp) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PREF_TEMP_TEMPERATURE, temp).apply();
    }

    /**
     * Defaults to 26 when no temperature has been saved.
     */
    public static int getCurrentTemp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_TEMP_TEMPERATURE, 26);
    }

    /**
     * 保存当前充放电状态
     *
     * @param context
     * @param charging
     */
    public static void saveCurrentIsCharging(Context context, String charging) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_TEMP_CHARGING, charging).apply();
    }

    /**
     * Empty string when nothing has been saved.
     */
    public static String getCurrentIsCharging(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_TEMP_CHARGING, "");
    }

    /**
     * 记录当前电池的温度,用于冷却
     *
     * @param context
     * @param temp
     */
    public static void saveTempCoolingDown(Context context, int temp) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PREF_TEMP_COOLINGDOWN_TEMPPERATURE, temp).apply();
    }

    /**
     * -1 means no cooling-down temperature has been recorded.
     */
    public static int getTempCoolingDown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_TEMP_COOLINGDOWN_TEMPPERATURE, -1);
    }

    /**
     * 记录冷却电池的时间
     *
     * @param context
     * @param time
     */
    public static void saveCoolingDownTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(PREF_TEMP_COOLINGDOWN_TIME, time).apply();
    }

    /**
     * 0 when no cooling time has been saved.
     */
    public static long getCoolingDownTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(PREF_TEMP_COOLINGDOWN_TIME, 0);
    }

    /**
     * 记录修复电池的时间
     *
     * @param context
     * @param time
     */
    public static void saveFixBatteryTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(PREF_TEMP_FIX_BATTERY, time).apply();
    }

    /**
     * 0 means no repair time has been saved; getFixStatusTime treats 0 as absent and falls back to
     * the file.
     */
    public static long getFixBatteryTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(PREF_TEMP_FIX_BATTERY, 0);
    }

    /**
     * 判断修复电池是否在四天之内
     *
     * @param context
     */
    public static boolean getFixStatusTime(Context context) {
        long fixTime = 0;
        // The preference wins, and the file is read only when the preference is 0. Each source is
        // read twice, once to test it and once to keep its value.
        if (BatteryUtil.getFixBatteryTime(context) != 0) {
            fixTime = BatteryUtil.getFixBatteryTime(context);
        } else {
            if (BatteryUtil.getFileFixBattery() != 0) {
                fixTime = BatteryUtil.getFileFixBattery();
            }
        }
        // Neither source has a time, so no recent repair is reported.
        if (fixTime == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long time = currentTime - fixTime;
        // Four days in milliseconds is 1000*60*60*24*4 = 345,600,000, which is inside int range,
        // so the int product does not overflow. A fix time in the future gives a negative
        // difference and also counts as within four days.
        if (time < 1000 * 60 * 60 * 24 * 4) {
            return true;
        }
        return false;
    }

    /**
     * 从文件中读取修复电池的时间
     * @return
     */
    private static long getFileFixBattery() {
        // Reads the file under external storage, joins all its lines without separators and parses
        // the result as a long. A missing file, unreadable storage or non-numeric text ends in the
        // catch and returns 0, which callers treat as no time.
        String fixBatteryPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/mida/battery/fix_battery";
        File file = new File(fixBatteryPath);
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String readTime = "";
            StringBuilder builder = new StringBuilder();
            while ((readTime = br.readLine()) != null) {
                builder.append(readTime);
            }
            return Long.parseLong(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Writes only when the value differs from what getHealth returns. For an unsaved key that is
     * BATTERY_HEALTH_GOOD, so saving GOOD first stores nothing.
     */
    public static void saveHealth(Context context,int health){
        if (health == getHealth(context)) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("health", health)
                .apply();
    }

    public static int getHealth(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("health", BatteryManager.BATTERY_HEALTH_GOOD);
    }

    public static void savePhoneCap(Context context,int cap){
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("cap",cap)
                .apply();
    }
    /**
     * 0 when nothing has been saved, as for the final capacity and its progress below.
     */
    public static int getPhoneCap(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("cap",0);
    }

    public static void saveFinalPhoneCap(Context context,int cap){
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("final_cap",cap)
                .apply();
    }

    public static int getFinalPhoneCap(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("final_cap",0);
    }

    public static void saveFinalCapProgress(Context context,int progress) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("final_cap_progress", progress)
                .apply();
    }

    public static int getFinalCapProgress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("final_cap_progress", 0);
    }


    /**
     * Stores the current time, not a value supplied by the caller.
     */
    public static void saveFinalPhoneCapTime(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("final_cap_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * When nothing has been saved, this defaults to the current time, so an elapsed time computed
     * from it is about zero rather than huge.
     */
    public static long getFinalPhoneCapTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("final_cap_time", System.currentTimeMillis());
    }


}
