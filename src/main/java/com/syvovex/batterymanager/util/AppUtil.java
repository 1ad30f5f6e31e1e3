/*
 * Static helpers for app-level facts: a first-launch flag kept in the default shared preferences,
 * the installed version name, whether a service class is among the running services, and two RAM
 * probes that only log what they read. Nothing keeps state beyond the preference store.
 */
package com.syvovex.batterymanager.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class AppUtil {
    private static final String TAG = "weiqi_";
    private static final String SP_KEY_FIRST_APP = "sp_key_first_app";

    /**
     * Only ever writes false; the flag reads true until this has run once.
     */
    public static void saveIsFirstApp(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(SP_KEY_FIRST_APP, false)
                .apply();
    }

    /**
     * Defaults to true when nothing has been saved.
     */
    public static boolean getIsFirstApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(SP_KEY_FIRST_APP, true);
    }

    /**
     * Looks up this package's version name. If the lookup throws, info stays null and "1.0.0" is
     * returned; a null versionName is returned as it is.
     */
    public static String getClientVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getApplicationContext()
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info == null) {
            return "1.0.0";
        }
        return info.versionName;
    }

    /**
     * 用来判断服务是否运行.
     *
     * @param serviceClass 判断的服务名字
     * @return true 在运行 false 不在运行
     */
    public static boolean isServiceWorking(Context context, Class serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        // Asks for at most 100 running services, so a match beyond that count is not found.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = manager.getRunningServices
                (100);
        if (runningServiceInfos != null && runningServiceInfos.size() > 0) {
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
                // Matches on the fully qualified class name alone.
                if (TextUtils.equals(serviceInfo.service.getClassName(), serviceClass.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获得当前手机可用RAM
     */
    public static void getAvailMemory(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        Log.i(TAG, "getAvailMemory: " + mi.availMem);
        Log.i(TAG, "getAvailMemory: " + mi.lowMemory);
        Log.i(TAG, "getAvailMemory: " + mi.threshold);
        Log.i(TAG, "getAvailMemory: " + mi.totalMem);
    }

    /**
     * 获得当前手机总的RAM
     */
    public static void getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        long totalMemoryKb = 0;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);

            // The first line of /proc/meminfo has a label, a number and a unit, e.g. "MemTotal:
            // 3809364 kB", which splits on whitespace into three fields with the kB count at index
            // 1.
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

            fields = firstLine.split("\\s+");
            for (String num : fields) {
                Log.i(TAG, num + "\t");
            }

            // Parsed as an int, so a count above Integer.MAX_VALUE throws. Any exception,
            // including a missing file or an empty first line, is printed and the logged total
            // stays 0.
            totalMemoryKb = Integer.valueOf(fields[1]).intValue();// 获得系统总内存，单位是KB
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getTotalMemory: " + totalMemoryKb);
    }


}
