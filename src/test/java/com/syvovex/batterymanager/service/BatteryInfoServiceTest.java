package com.syvovex.batterymanager.service;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cap on BatteryInfoService's estimate; the design capacity of Robolectric's power profile is
 * 1000 mAh. The instrumented package puts the service on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syvovex.batterymanager.service")
public class BatteryInfoServiceTest {

    /** Charges from 50 to 55 at 45 s a level and checks the one capacity broadcast is 90–97%. */
    private static void assertCapped(long microAmps, int type) {
        ServiceController<BatteryInfoService> service = Robolectric.buildService(BatteryInfoService.class).create();
        for (int level = 50; level <= 55; level++) {
            service.withIntent(new Intent().putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING)
                    .putExtra("level", level).putExtra("scale", 100)
                    .putExtra("current", microAmps).putExtra("type", type)).startCommand(0, 1);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
        }
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        int cap = sent.get(0).getIntExtra("cap", -1);
        assertTrue(cap + " is 90–97% of 1000", cap >= 900 && cap <= 970);
        shadowOf(app).clearBroadcastIntents();
    }

    @Test
    public void estimateAboveTheDesignCapacityOrFromASubstitutedCurrentIsCapped() {
        // 1000 mA for 225 s over 5 levels: 1250 mAh
        assertCapped(1000000, 0);
        // 640 mA would give 800 mAh, but the receiver made the current up (type 1)
        assertCapped(640000, 1);
    }
}
