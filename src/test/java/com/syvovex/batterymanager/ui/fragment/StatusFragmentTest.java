/*
 * Robolectric tests of the status page, reading its text after each battery state is set.
 * battery() sets the average current on the BatteryManager shadow and sends a sticky battery
 * broadcast. It can be called again mid-test to change the state. Because the page and service
 * packages are instrumented, idleFor advancing the looper also moves the clock those packages
 * read, which the time-per-level estimates depend on. The zh-rCN qualifier makes the Chinese
 * literals in the assertions match the displayed resources.
 */
package com.syvovex.batterymanager.ui.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.TestBattery;
import com.syvovex.batterymanager.service.BatteryInfoService;
import com.syvovex.batterymanager.ui.MainActivity;
import com.syvovex.batterymanager.ui.batterycheck.BatteryCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The status page from the app's start, fed battery broadcasts. The instrumented packages put the
 * page and the service on Robolectric's clock. Robolectric's power profile: 1000 mAh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", instrumentedPackages = {
        "com.syvovex.batterymanager.ui.fragment", "com.syvovex.batterymanager.service"})
public class StatusFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    // The battery state is set before the launch so the page's first render already reads it.
    private void start(int level, int tempTenths, int mV, int status, int microAmps) {
        battery(level, tempTenths, mV, status, microAmps);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /** The device's state: its battery broadcast and the current (µA) BatteryManager reports. */
    private void battery(int level, int tempTenths, int mV, int status, int microAmps) {
        // Negative µA while discharging. The page shows the magnitude, so -450000 appears as
        // 450.0mA.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE, microAmps);
        // Any status other than discharging, including full, reports the AC charger as plugged.
        app.sendStickyBroadcast(TestBattery.changed(level, tempTenths, mV, status,
                status == BATTERY_STATUS_DISCHARGING ? 0 : BATTERY_PLUGGED_AC));
        shadowOf(getMainLooper()).idle();
    }

    // Skips recorded starts of other services until one for BatteryInfoService is found. If the
    // queue runs out first, getNextStartedService returns null and the loop throws.
    private Intent infoServiceStart() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(BatteryInfoService.class.getName()));
        return intent;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int page() {
        return ((ViewPager) activity.findViewById(R.id.view_pager_main)).getCurrentItem();
    }

    @Test
    public void pageShowsTheBroadcastBatteryAndSendsAHotPhoneToCooling() {
        // 312 tenths shows as 31, so the tenth (31.2) is dropped. 4200 mV shows as 4.200V.
        start(80, 312, 4200, BATTERY_STATUS_DISCHARGING, -450000);
        assertEquals("31", text(R.id.tv_status_temperature));
        assertEquals("当前电池温度正常", text(R.id.tv_status_description));
        assertEquals("80%", text(R.id.tv_status_level_progress));
        assertEquals("4.200V/450.0mA", text(R.id.tv_status_voltage_value));
        assertEquals("良好", text(R.id.tv_status_loss_value));
        // The capacity comes from Robolectric's 1000 mAh power profile, not from the broadcast.
        assertEquals("1000mAh", text(R.id.tv_status_capacity));
        click(R.id.btn_status_check);
        assertEquals(BatteryCheckActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // At 45.0 °C the description changes, and the button now switches to page 2 instead of
        // starting the check screen. 1500000 µA shows as 1.500A.
        battery(50, 450, 4300, BATTERY_STATUS_CHARGING, 1500000);
        assertEquals("45", text(R.id.tv_status_temperature));
        assertEquals("当前电池温度异常", text(R.id.tv_status_description));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_layout_charging).getVisibility());
        assertEquals("1.500A", text(R.id.tv_charging_current_value));
        assertEquals("一键降温", text(R.id.btn_status_check));
        click(R.id.btn_status_check);
        assertEquals(2, page());
    }

    @Test
    public void chargerMatchesOnlyInsideItsVoltageAndCurrentRanges() {
        // {mV, µA, matches}: 3.5–5.5 V and 0.8–5.0 A, both ends included
        int[][] cases = {{3500, 800000, 1}, {5500, 5000000, 1}, {3499, 1000000, 0},
                {5501, 1000000, 0}, {4200, 799000, 0}, {4200, 5001000, 0}};
        // Starts charging inside both ranges, and each case then changes only the voltage and the
        // current.
        start(50, 300, 4200, BATTERY_STATUS_CHARGING, 1000000);
        for (int[] c : cases) {
            battery(50, 300, c[0], BATTERY_STATUS_CHARGING, c[1]);
            String at = c[0] + " mV, " + c[1] + " µA";
            // The first argument names the case in the failure message.
            assertEquals(at, c[2] == 1 ? "匹配" : "选购充电器", text(R.id.tv_status_charger_status));
            assertEquals(at, c[2] == 1 ? "" : "充电器不匹配", text(R.id.tv_status_charger_mismatch));
        }
        // Tapping the charger status moves the pager to page 1.
        click(R.id.tv_status_charger_status);
        assertEquals(1, page());
    }

    @Test
    public void timeEstimateGoesFromDesignCapacityToElapsedTimePerLevel() {
        // 80% of 1000 mAh at 0.05: 16000 s
        start(80, 300, 4000, BATTERY_STATUS_DISCHARGING, -450000);
        // 16000 s is 4 h plus 1600 s, which is 26 min with 40 s dropped, shown as 4小时26分.
        assertEquals("预计可用", text(R.id.tv_status_level_time_desc));
        assertEquals("4小时26分", text(R.id.tv_status_level_time));
        // two levels lost in 20 minutes: 600 s a level for the 78 left
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(20));
        battery(78, 300, 4000, BATTERY_STATUS_DISCHARGING, -450000);
        // 78 levels * 600 s = 46800 s = 13 h 0 min.
        assertEquals("13小时0分", text(R.id.tv_status_level_time));

        // 50% of 1000 mAh at 1000 mA: 1800 s, kept while less than two levels are gained
        battery(50, 300, 4200, BATTERY_STATUS_CHARGING, 1000000);
        assertEquals("充满还需", text(R.id.tv_status_level_time_desc));
        // 1800 s is 30 min. Under an hour, the hours part is left out of the text.
        assertEquals("30分", text(R.id.tv_status_level_time));
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        battery(51, 300, 4200, BATTERY_STATUS_CHARGING, 1000000);
        // One level in 10 minutes is fewer than two, so the capacity-based 30 minutes stays.
        assertEquals("30分", text(R.id.tv_status_level_time));
        // two levels in 20 minutes: 600 s a level for the 48 to go
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        battery(52, 300, 4200, BATTERY_STATUS_CHARGING, 1000000);
        // 48 levels * 600 s = 28800 s = 8 h.
        assertEquals("8小时0分", text(R.id.tv_status_level_time));

        // At level 100, whether the status is charging or full, the time left is 0, and the hours
        // part is then shown.
        battery(100, 300, 4200, BATTERY_STATUS_CHARGING, 1000000);
        assertEquals("0小时0分", text(R.id.tv_status_level_time));
        battery(100, 300, 4200, BATTERY_STATUS_FULL, 1000000);
        assertEquals("0小时0分", text(R.id.tv_status_level_time));
    }

    @Test
    public void chargeOverFiveLevelsShowsTheEstimatedCapacity() {
        // 640000 µA is 640 mA. The status is charging, and the charge is followed over levels 51
        // to 55.
        start(50, 300, 4200, BATTERY_STATUS_CHARGING, 640000);
        // Robolectric only records the receiver's starts of BatteryInfoService: hand them over
        ServiceController<BatteryInfoService> service = Robolectric.buildService(
                BatteryInfoService.class, infoServiceStart()).create().startCommand(0, 1);
        for (int level = 51; level <= 55; level++) {
            // Each level takes 45 s of looper time. The service start that the broadcast's
            // receiver records is handed to the same service instance, so it keeps its count
            // across all five levels.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
            battery(level, 300, 4200, BATTERY_STATUS_CHARGING, 640000);
            service.withIntent(infoServiceStart()).startCommand(0, 1);
            shadowOf(getMainLooper()).idle();
        }
        // 640 mA for 225 s is 40 mAh over 5 levels: 800 mAh for 100
        assertEquals("800mAh", text(R.id.tv_status_final_cap));
        // 800 mAh of the 1000 mAh design capacity is 80%.
        assertEquals("80%", text(R.id.tv_status_level_cap));
    }
}
