/*
 * Plugs the charger in, through sticky battery broadcasts that NotificationService receives, and
 * checks that the service opens ChargingScreenSaverActivity. The screen shows level, whole-degree
 * temperature and status from the broadcast, and finishes once a discharging broadcast arrives.
 */
package com.syvovex.batterymanager.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.TestBattery;
import com.syvovex.batterymanager.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String text(ChargingScreenSaverActivity screen, int id) {
        // Fails with a cast exception if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pluggingInOpensTheChargingScreenWhichClosesOnUnplug() {
        // Its animation repeats forever, so frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        // The service starts while the battery is discharging, so the charging broadcast that
        // follows is a change of state.
        app.sendStickyBroadcast(TestBattery.changed(40, 312, 4200, BATTERY_STATUS_DISCHARGING, 0));
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        app.sendStickyBroadcast(TestBattery.changed(40, 312, 4200, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC));
        // This one idle delivers both sticky broadcasts to the service's receiver, in the order
        // they were sent.
        shadowOf(getMainLooper()).idle();
        // The start is only recorded, so the test builds the screen from the same intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingScreenSaverActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<ChargingScreenSaverActivity> screen =
                Robolectric.buildActivity(ChargingScreenSaverActivity.class, opened).setup();
        // With frames paused, the screen fills in its fields only as the clock moves, and three
        // seconds are enough.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("40%", text(screen.get(), R.id.tv_screen_level));
        // 312 tenths, which is 31.2 °C, is shown as "31".
        assertEquals("31", text(screen.get(), R.id.tv_screen_temperature));
        assertEquals(app.getString(R.string.normal), text(screen.get(), R.id.tv_screen_status));

        // Unplugged at 41%: within a second of this broadcast the screen has started to finish.
        app.sendStickyBroadcast(TestBattery.changed(41, 312, 4200, BATTERY_STATUS_DISCHARGING, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.get().isFinishing());
    }
}
