/*
 * Starts NotificationService under Robolectric with a Chinese locale and feeds it sticky battery
 * broadcasts, then idles the main looper so its receivers run. The results are read from the
 * shadowed NotificationManager by id. Id 1 is the foreground temperature notification, 99 the
 * full-battery reminder and 100 the warning shared by high temperature and low battery.
 * SettingsUtil switches each reminder on or off before a broadcast. Because the service's clock is
 * Robolectric's, later() moves the time the ten-minute warning limit is measured against.
 */
package com.syvovex.batterymanager.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvovex.batterymanager.TestBattery;
import com.syvovex.batterymanager.ui.MainActivity;
import com.syvovex.batterymanager.util.SettingsUtil;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * NotificationService fed battery broadcasts. The instrumented package makes the service's
 * System.currentTimeMillis follow Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", instrumentedPackages = "com.syvovex.batterymanager.service")
public class NotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow keeps each posted notification by id until it is cancelled, which is what
     * posted() reads.
     */
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private ServiceController<NotificationService> service() {
        // Robolectric does not run started services by itself, so each test builds this one. The
        // idle lets whatever the service queued on the main looper during start run before the
        // test goes on.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class,
                new Intent(app, NotificationService.class)).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        return service;
    }

    private void battery(int tempTenths, int status) {
        // The plug type follows the status, 0 when discharging and AC otherwise, so the two extras
        // never disagree. The broadcast is sticky, so a receiver registered later still gets the
        // latest value.
        app.sendStickyBroadcast(TestBattery.changed(60, tempTenths, 4200, status,
                status == BATTERY_STATUS_DISCHARGING ? 0 : BATTERY_PLUGGED_AC));
        shadowOf(getMainLooper()).idle();
    }

    private void later(Duration duration) {
        // Running the looper for the duration also moves the clock the service reads.
        shadowOf(getMainLooper()).idleFor(duration);
    }

    private Notification posted(int id) {
        // Returns null when nothing with that id is showing, including after a cancel.
        return shadowOf(manager).getNotification(id);
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /** The texts of the custom view, as the notification shade would show it. */
    private String texts(Notification notification) {
        // Inflates the RemoteViews into a throwaway parent so the real TextViews can be read.
        return texts(notification.contentView.apply(app, new FrameLayout(app)));
    }

    private static String texts(View view) {
        // Walks the views depth first and appends each TextView's text followed by "|". For
        // example "30|℃|正常|一键降温|" is the value, the unit, the status label and the button text.
        String texts = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void broadcastsUpdateTheTemperatureNotificationAndAHotBatteryPostsAWarning() {
        // Turns warnings on before any broadcast, so the later 45.0 °C one can post id 100.
        SettingsUtil.setChargeWarn(app, true);
        battery(300, BATTERY_STATUS_DISCHARGING);
        // Opening the main window must start the service. The test checks that start and then
        // builds the service itself.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<NotificationService> service = service();
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        // 300 tenths are shown as "30" with the normal status label.
        assertEquals("30|℃|正常|一键降温|", texts(shadowOf(service.get()).getLastForegroundNotification()));

        // At 45.0 °C the label changes and warning 100 appears with a single action, so two
        // notifications are showing.
        battery(450, BATTERY_STATUS_DISCHARGING);
        assertEquals("45|℃|异常|一键降温|", texts(posted(1)));
        Notification warning = posted(100);
        assertEquals("电池温度过高", title(warning));
        assertEquals("不再提醒", warning.actions[0].title.toString());
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void temperatureWarningComesOnlyWhenOnAndAtMostOnceInTenMinutes() {
        service();
        // Warnings are off by default, so even 45.0 °C posts nothing.
        battery(450, BATTERY_STATUS_DISCHARGING);
        assertNull(posted(100));

        SettingsUtil.setChargeWarn(app, true);
        battery(451, BATTERY_STATUS_DISCHARGING);
        assertEquals("电池温度过高", title(posted(100)));
        // Cancelling first means that any later id 100 can only come from a new post.
        manager.cancel(100);
        // One second short of ten minutes the warning is still held back. The next second reaches
        // exactly ten minutes, and it is posted again.
        later(Duration.ofMinutes(10).minusSeconds(1));
        battery(452, BATTERY_STATUS_DISCHARGING);
        assertNull(posted(100));
        later(Duration.ofSeconds(1));
        battery(453, BATTERY_STATUS_DISCHARGING);
        assertEquals("电池温度过高", title(posted(100)));
    }

    @Test
    public void fullAndLowBatteryPostOnlyWhileTheirRemindersAreOn() {
        service();
        // Charging alone does not remind. Only the change to full posts id 99.
        battery(300, BATTERY_STATUS_CHARGING);
        assertNull(posted(99));
        battery(300, BATTERY_STATUS_FULL);
        assertEquals("电池已充满", title(posted(99)));
        // a run of full broadcasts reminds once
        manager.cancel(99);
        battery(300, BATTERY_STATUS_FULL);
        assertNull(posted(99));
        // Setting the stored warning time to 0 keeps a recent warning from holding back the
        // low-battery one.
        SettingsUtil.saveNotificationWarnTime(app, 0);
        // ACTION_BATTERY_LOW is not sticky; it posts its warning under the same id 100 as the
        // temperature warning.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(getMainLooper()).idle();
        assertEquals("电量过低", title(posted(100)));

        manager.cancelAll();
        SettingsUtil.saveNotificationWarnTime(app, 0);
        SettingsUtil.setChargeFull(app, false);
        SettingsUtil.setPowerLow(app, false);
        // Discharging first makes the following full status a fresh change. Nothing posts, because
        // both reminders are now off.
        battery(300, BATTERY_STATUS_DISCHARGING);
        battery(300, BATTERY_STATUS_FULL);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(getMainLooper()).idle();
        assertNull(posted(99));
        assertNull(posted(100));
    }

    @Test
    public void noRemindActionTurnsWarningsOffAndCancelsTheWarning() throws Exception {
        SettingsUtil.setChargeWarn(app, true);
        service();
        battery(450, BATTERY_STATUS_DISCHARGING);
        // Sends the action's PendingIntent as a tap would, and the idle delivers it.
        posted(100).actions[0].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertFalse(SettingsUtil.getChargeWarn(app));
        assertNull(posted(100));
    }

    @Test
    public void theSettingTurnedOffAndOnAgainKeepsTheNotificationUpdating() {
        ServiceController<NotificationService> service = service();
        SettingsUtil.setNotificationShow(app, false);
        // Each startCommand uses a new start id, as a real restart of the service after a settings
        // change would.
        service.startCommand(0, 3);
        SettingsUtil.setNotificationShow(app, true);
        service.startCommand(0, 4);
        battery(450, BATTERY_STATUS_DISCHARGING);
        // After being turned off and on again, the service still redraws id 1 on the next
        // broadcast.
        assertEquals("45|℃|异常|一键降温|", texts(posted(1)));
    }
}
