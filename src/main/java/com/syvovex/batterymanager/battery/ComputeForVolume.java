package com.syvovex.batterymanager.battery;

import android.content.Context;

import com.syvovex.batterymanager.util.LogUtil;

/**
 * 电池容量与电量
 */
public class ComputeForVolume {

    private static final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

    /**
     * The device's design capacity in mAh, from the platform power profile (battery.capacity);
     * 0 when the profile cannot be read.
     */
    public static int getBatteryCap(Context context) {
        try {
            Class<?> profileClass = Class.forName(POWER_PROFILE_CLASS);
            Object profile = profileClass.getConstructor(Context.class).newInstance(context);
            double cap;
            try {
                cap = (Double) profileClass.getMethod("getBatteryCapacity").invoke(profile);
            } catch (NoSuchMethodException e) {
                // Older profiles only answer through getAveragePower.
                cap = (Double) profileClass.getMethod("getAveragePower", String.class)
                        .invoke(profile, "battery.capacity");
            }
            return (int) cap;
        } catch (Exception e) {
            LogUtil.LOGE("mida_", "PowerProfile: " + e.toString());
            return 0;
        }
    }

    /**
     * Level as a whole percent of scale, truncated; for example 80 of 100 gives 80, 1 of 3 gives 33.
     */
    public static int getLevel(int level, int scale) {
        return level * 100 / scale;
    }
}
