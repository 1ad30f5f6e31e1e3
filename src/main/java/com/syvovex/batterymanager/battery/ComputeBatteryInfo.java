package com.syvovex.batterymanager.battery;

/**
 * 电池温度
 */
public class ComputeBatteryInfo {

    /**
     * EXTRA_TEMPERATURE is in tenths of a degree Celsius; integer division truncates, e.g. 312
     * gives 31.
     */
    public static int getTemp(int temperature) {
        return temperature / 10;
    }
}
