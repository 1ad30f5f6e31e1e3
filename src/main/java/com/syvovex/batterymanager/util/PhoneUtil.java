/*
 * Maps a device model or brand string to the drawable for its phone picture by case-insensitive
 * substring tests tried in a fixed order. The first match wins, and an empty or unmatched string
 * gets the default image.
 */
package com.syvovex.batterymanager.util;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.syvovex.batterymanager.R;

public class PhoneUtil {
    @DrawableRes
    public static int getPhoneIcon(String str) {
        if (TextUtils.isEmpty(str)) {
            return R.drawable.phone_default;
        }
        // Lowercases with the default locale before matching, so every key below is written in
        // lowercase.
        str = str.toLowerCase();
        LogUtil.LOGD("型号: " + str);
        // Tested first, so any string containing "mi" anywhere, such as "redmi note" or "xiaomi",
        // returns this image even when a later key would also match.
        if (str.contains("mi")) {
            return R.drawable.phone_mi;
        } else if (str.contains("oneplus")) {
            return R.drawable.phone_oneplus;
        } else if (str.contains("coolpad")) {
            return R.drawable.phone_coolpad;
        } else if (str.contains("gionne")) {
            return R.drawable.phone_gionee;
        } else if (str.contains("honor")) {
            return R.drawable.phone_htc;
        } else if (str.contains("huawei")) {
            return R.drawable.phone_huawei;
        } else if (str.contains("lenovo")) {
            return R.drawable.phone_lenovo;
        } else if (str.contains("leshi")) {
            return R.drawable.phone_leshi;
        } else if (str.contains("lg")) {
            // A two-letter key, so it matches any remaining string with "lg" anywhere in it.
            return R.drawable.phone_lg;
        } else if (str.contains("meitu")) {
            return R.drawable.phone_meitu;
        } else if (str.contains("meizu")) {
            return R.drawable.phone_meizu;
        } else if (str.contains("moto")) {
            return R.drawable.phone_moto;
        } else if (str.contains("oppo")) {
            return R.drawable.phone_oppo;
        } else if (str.contains("samrtisa")) {
            return R.drawable.phone_samrtisan;
        } else if (str.contains("samsung")) {
            return R.drawable.phone_samsung;
        } else if (str.contains("vivo")) {
            return R.drawable.phone_vivo;
        } else if (str.contains("zte")) {
            return R.drawable.phone_zte;
        } else
            return R.drawable.phone_default;
    }
}
