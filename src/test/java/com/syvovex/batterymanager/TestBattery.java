package com.syvovex.batterymanager;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * The battery broadcasts that tests and the start command hand to the app, as the device would.
 */
public final class TestBattery {

    private TestBattery() {
    }

    /** A sticky ACTION_BATTERY_CHANGED with health good, level of 100, tenths of a degree and mV. */
    public static Intent changed(int level, int tempTenths, int voltage, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tempTenths)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
    }
}
