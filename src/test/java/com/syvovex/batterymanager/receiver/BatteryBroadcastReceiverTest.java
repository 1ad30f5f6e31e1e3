/*
 * Runs BatteryBroadcastReceiver on a charging battery broadcast while the shadowed BatteryManager
 * reports no average current and a chosen instantaneous one. The intent the receiver then uses to
 * start a service carries a "current" and a "type" extra. The test checks that an unusable
 * instantaneous reading is replaced by a value that depends on the plug type, flagged with type 1,
 * but only when battery health is good.
 */
package com.syvovex.batterymanager.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.syvovex.batterymanager.TestBattery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.BatteryManager.BATTERY_HEALTH_GOOD;
import static android.os.BatteryManager.BATTERY_HEALTH_OVERHEAT;
import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_PLUGGED_USB;
import static android.os.BatteryManager.BATTERY_PLUGGED_WIRELESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The current (µA) BatteryBroadcastReceiver hands to BatteryInfoService on a charging broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The service start for a charging broadcast; BatteryManager reports no average current. */
    private Intent charging(int now, int health, int plugged) {
        BatteryManager manager = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // With the average at 0, the only reading the receiver can use is the instantaneous value
        // set next.
        shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE, 0);
        shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, now);
        // The second argument is the temperature in tenths of a degree, so 300 is 30.0 °C. Health
        // is added separately because TestBattery.changed does not set it.
        new BatteryBroadcastReceiver().onReceive(app, TestBattery.changed(50, 300, 4200,
                BatteryManager.BATTERY_STATUS_CHARGING, plugged).putExtra(BatteryManager.EXTRA_HEALTH, health));
        // This is the intent the receiver passed to startService. If the receiver starts nothing
        // it is null, and the caller fails on it.
        return shadowOf(app).getNextStartedService();
    }

    /**
     * The range is half-open: from is included and to is not. Type 1 marks a current the receiver
     * made up rather than read.
     */
    private static void assertSubstitute(Intent start, long from, long to) {
        long current = start.getLongExtra("current", -1);
        assertTrue(current + " in " + from + ".." + to, current >= from && current < to);
        assertEquals(1, start.getIntExtra("type", 0));
    }

    @Test
    public void unusableReadingIsReplacedByPlugTypeOnlyWhenHealthIsGood() {
        // A reading of 0 and a reading of 9999 both count as unusable. USB is expected at 350–500
        // mA, AC at 0.9–1.1 A and wireless at 300–750 mA, all given in µA.
        assertSubstitute(charging(0, BATTERY_HEALTH_GOOD, BATTERY_PLUGGED_USB), 350000, 500000);
        assertSubstitute(charging(9999, BATTERY_HEALTH_GOOD, BATTERY_PLUGGED_AC), 900000, 1100000);
        assertSubstitute(charging(0, BATTERY_HEALTH_GOOD, BATTERY_PLUGGED_WIRELESS), 300000, 750000);
        // When the battery overheats, the zero reading is passed on unchanged instead of being
        // replaced.
        assertEquals(0, charging(0, BATTERY_HEALTH_OVERHEAT, BATTERY_PLUGGED_AC).getLongExtra("current", -1));
    }
}
