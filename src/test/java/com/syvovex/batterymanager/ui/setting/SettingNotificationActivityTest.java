/*
 * Two Robolectric tests of the notification settings screen and the values it stores. The first
 * checks what a fresh install shows and stores. The second changes each control and reads the new
 * value back through SettingsUtil straight after. For the style and show controls it also checks
 * that NotificationService was stopped and started once more. The second test's switch clicks flip
 * the defaults the first test checks.
 */
package com.syvovex.batterymanager.ui.setting;

import android.app.Application;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.service.NotificationService;
import com.syvovex.batterymanager.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification settings screen and the settings it stores through SettingsUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingNotificationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFreshInstallShowsTheDefaults() {
        // Built without an intent, on the fresh preferences each Robolectric test starts with.
        SettingNotificationActivity screen = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        assertTrue(((CompoundButton) screen.findViewById(R.id.switch_notification_show)).isChecked());
        assertEquals(R.id.radio_style_white,
                ((RadioGroup) screen.findViewById(R.id.radio_notification_style)).getCheckedRadioButtonId());
        assertEquals("温度阈值：38°C", ((TextView) screen.findViewById(R.id.tv_notification_temp_value)).getText().toString());
        assertFalse(((CompoundButton) screen.findViewById(R.id.switch_charge_warn)).isChecked());
        assertTrue(((CompoundButton) screen.findViewById(R.id.switch_charge_full)).isChecked());
        assertTrue(((CompoundButton) screen.findViewById(R.id.switch_power_low)).isChecked());
        // The stored remind flag is also on after a fresh install.
        assertTrue(SettingsUtil.getShouldRemind(app));
    }

    @Test
    public void eachControlIsStoredAtOnce() {
        SettingNotificationActivity screen = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // assertRestarted consumes one stop and one start, so it is called after each control that
        // restarts the service, in click order.
        screen.findViewById(R.id.radio_style_black).performClick();
        assertEquals(SettingsUtil.STYLE_BLACK, SettingsUtil.getNotificationStyle(app));
        assertRestarted(shadow);
        screen.findViewById(R.id.switch_notification_show).performClick();
        assertFalse(SettingsUtil.getNotificationShow(app));
        assertRestarted(shadow);

        SeekBar seek = screen.findViewById(R.id.seek_notification_temp);
        // Calls the listener as a user drag would, with fromUser true. Progress 15 stores 45, so
        // the bar's progress is not the temperature itself.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 15, true);
        assertEquals(45, SettingsUtil.getNotificationTemp(app));
        assertEquals("温度阈值：45°C", ((TextView) screen.findViewById(R.id.tv_notification_temp_value)).getText().toString());

        // Each click flips the default checked in the first test: the warning goes on, while
        // charge-full and power-low go off.
        screen.findViewById(R.id.switch_charge_warn).performClick();
        screen.findViewById(R.id.switch_charge_full).performClick();
        screen.findViewById(R.id.switch_power_low).performClick();
        assertTrue(SettingsUtil.getChargeWarn(app));
        assertFalse(SettingsUtil.getChargeFull(app));
        assertFalse(SettingsUtil.getPowerLow(app));
    }

    /** The service is stopped and started again, so its new instance reads the change. */
    private static void assertRestarted(ShadowActivity shadow) {
        // Each queue is read once, so a second restart needs its own stop and start to be
        // recorded.
        assertEquals(NotificationService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }
}
