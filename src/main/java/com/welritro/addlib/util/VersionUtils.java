/*
 * Reads the installed version code and name, compares the code against a required one, and records
 * the last seen code in the default preferences so that cleanOnlineParams wipes them once per
 * version change. Also derives a lowercase hex MD5 of a package's first signing certificate, and
 * can show a dialog warning about a wrong signature.
 */
package com.welritro.addlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VersionUtils {

    /**
     * Both keys live in the default preferences, so cleanOnlineParams' clear removes them too.
     */
    private static final String PREF_ONLINE_SWITCH_VERSIONCODE = "pref_online_switch_versioncode";
    private static final String PREF_ONLINE_PREVIOUS_VERSIONCODE = "pref_online_previous_versioncode";

    /**
     * 在线参数开关
     */
    public static void setOnlineSwitchVersionCode(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_ONLINE_SWITCH_VERSIONCODE, value).apply();
    }

    public static boolean getOnlineSwitchVersionCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_ONLINE_SWITCH_VERSIONCODE, false);
    }

    /**
     * 存储当前版本号，版本变化时据此清除本地参数
     */
    public static void setOnlinePreviousVersionCode(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_ONLINE_PREVIOUS_VERSIONCODE, getVersionCode(context)).apply();
    }

    public static int getOnlinePreviousVersionCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_ONLINE_PREVIOUS_VERSIONCODE, 0);
    }

    /**
     * Falls back to 1 when the package lookup throws; the error is only logged.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 1;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("mi_online", "getVersionCode: " + e.toString());
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return "1.0.0";
        } else {
            return packageInfo.versionName;
        }
    }

    /**
     * 判断当前版本是否低于给定版本
     */
    public static boolean judgeVersionSize(Context context, int version) {
        // The check is strictly lower: installed 12 against 15 gives true, and against 12 gives
        // false.
        return getVersionCode(context) < version;
    }

    /**
     * 版本号变化时清除默认配置中的参数
     */
    public static void cleanOnlineParams(Context context) {
        // The stored previous code defaults to 0, so the first run with any nonzero version code
        // also clears.
        if (getVersionCode(context) == getOnlinePreviousVersionCode(context)) return;

        // Clears every default preference, including the switch flag, PreferencesUtils' count and
        // the stored previous code. That is why the current code is saved again afterwards;
        // without it, every later call would clear again. PrefUtils' separate online file is
        // untouched.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();

        //保存最新计算的版本号
        setOnlinePreviousVersionCode(context);
    }

    /**
     * 获取签名信息的MD5码
     */
    public static String getSignInfo(Context context, String packageName) {
        // Returns an empty string for an empty package name, and also for a missing package or a
        // missing MD5 algorithm.
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed.
            Signature signature = packageInfo.signatures[0];
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] raw = md.digest(signature.toByteArray());
            String signInfo = bytesToHexString(raw);
            String result = signInfo.toLowerCase();
            return result;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns "" for any input that is not exactly 16 bytes, the MD5 length. Each byte becomes two
     * uppercase hex digits, which getSignInfo lowercases.
     */
    private static String bytesToHexString(byte[] bytes) {
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // 第一步：若为空或长度不是16，返回空字符串
        if (bytes == null || bytes.length != 16) {
            return "";
        }
        // 第二步：定义变量hexChars，存放十六进制字符
        char[] hexChars = new char[bytes.length * 2];
        // 第三步：每个字节拆成高低两位十六进制字符
        for (int j = 0; j < bytes.length; j++) {
            // Masking gives 0 to 255, so the byte -85 becomes 171; 171 >>> 4 is 10, giving 'A',
            // and 171 & 0x0F is 11, giving 'B'.
            int v = bytes[j] & 0xFF;//byte转无符号int
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Shows a dialog titled "Warning" saying the signature is wrong. Its only button dismisses it,
     * and nothing else is stopped or changed.
     */
    public static void showSecureSign(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("警告").setMessage("签名错了呀").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
