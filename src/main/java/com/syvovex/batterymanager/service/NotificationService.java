/*
 * Keeps an ongoing notification showing battery temperature and whether it is below the user's
 * threshold, and raises alerts from battery broadcasts. onCreate registers the battery receiver.
 * Each start command rebuilds the notification, then either registers receivers and goes
 * foreground or unregisters the battery receiver and leaves foreground, depending on the
 * notification setting. The battery receiver saves the temperature, refreshes the notification,
 * posts charge-full and low-battery alerts, and opens the charging screen saver when charging
 * begins. Warnings go through notificationWarn, whose "no remind" button reaches
 * CalRemindTimeReceiver.
 */
package com.syvovex.batterymanager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.battery.ComputeBatteryInfo;
import com.syvovex.batterymanager.battery.ComputeForVolume;
import com.syvovex.batterymanager.receiver.BatteryBroadcastReceiver;
import com.syvovex.batterymanager.receiver.CalRemindTimeReceiver;
import com.syvovex.batterymanager.ui.ChargingScreenSaverActivity;
import com.syvovex.batterymanager.ui.MainActivity;
import com.syvovex.batterymanager.util.BatteryUtil;
import com.syvovex.batterymanager.util.LogUtil;
import com.syvovex.batterymanager.util.SettingsUtil;

public class NotificationService extends Service {

    /**
     * Shared by startForeground and updateNotification; the alerts use ids 99 and 100, so they
     * never replace this notification.
     */
    private static final int NOTIFICATION_ID = 1;

    private NotificationManager mNotificationManager;
    /**
     * Null after a start command found the setting off; a later start with the setting on creates
     * and registers a new one.
     */
    private BatteryNotificationReceiver mReceiver;
    private Notification mNotification;
    /**
     * Replaced by each createNotification call; updateNotification changes its texts and then
     * posts mNotification again.
     */
    private RemoteViews remoteViews;

    private RemoteViewClickBroadcastReceiver mClickBroadcastReceiver;

    private static final String INTENT_ACTION_BUTTON = "intent_action_button";

    /**
     * Status from the previous battery broadcast: 0 not charging, 1 charging, 2 full. It starts at
     * 0, so starting while already charging opens the screen saver on the first broadcast.
     */
    private int chargerStatus;

    /**
     * Kept as a field so onStartCommand can register a new receiver for the same two actions.
     */
    private final IntentFilter mBatteryFilter = new IntentFilter();

    /**
     * Prevents a second registration across repeated start commands; it is never reset.
     */
    private boolean mClickRegistered;

    @Override
    public void onCreate() {
        super.onCreate();

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mReceiver = new BatteryNotificationReceiver();
        IntentFilter filter = mBatteryFilter;
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        // onStartCommand unregisters it when the notification setting is off, and registers it
        // again when a later start finds the setting on.
        registerReceiver(mReceiver, filter);
        // Created here but registered only by a start command that finds the setting on.
        mClickBroadcastReceiver = new RemoteViewClickBroadcastReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rebuilt on every start, so a changed style or temperature threshold shows up.
        mNotification = createNotification();
        if (SettingsUtil.getNotificationShow(this)) {
            // Registered on the first start command while the setting is on.
            if (!mClickRegistered) {
                registerReceiver(mClickBroadcastReceiver, new IntentFilter(INTENT_ACTION_BUTTON));
                mClickRegistered = true;
            }
            if (mReceiver == null) {
                mReceiver = new BatteryNotificationReceiver();
                registerReceiver(mReceiver, mBatteryFilter);
            }
            // Posts the notification and keeps the service in the foreground while the setting is
            // on.
            startForeground(NOTIFICATION_ID, mNotification);
        } else {
            try {
                if (mReceiver != null) {
                    unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
            } catch (Exception e) {
                LogUtil.LOGE("mida_", "Receiver not registered");
            }
            // Passing true also removes the ongoing notification.
            stopForeground(true);
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All unregisters share one try, so the first failure skips the ones after it.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
            if (mClickBroadcastReceiver != null) {
                unregisterReceiver(mClickBroadcastReceiver);
            }
            if (mBatteryBroadcastReceiver != null) {
                unregisterReceiver(mBatteryBroadcastReceiver);
            }
        } catch (Exception e) {
            LogUtil.LOGE("mida_", "Receiver not register");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * The first content comes from the saved temperature, which counts as normal only when it is
     * at least 0 and below the threshold. For example, with a threshold of 40, a reading of 38 is
     * normal and 40 is unusual. Tapping the cooling text broadcasts INTENT_ACTION_BUTTON; tapping
     * elsewhere opens MainActivity.
     */
    private Notification createNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher_vivo)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX);
        if (SettingsUtil.getNotificationStyle(this) == SettingsUtil.STYLE_BLACK) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout_black);
        } else {
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout_white);
        }
        remoteViews.setTextViewText(R.id.tv_notification_temp, String.valueOf(BatteryUtil.getCurrentTemp(this)));
        remoteViews.setTextViewText(R.id.tv_notification_status, getString((BatteryUtil.getCurrentTemp(this) >= 0
                && BatteryUtil.getCurrentTemp(this) < SettingsUtil.getNotificationTemp(this)) ? R.string.normal : R.string.unusual));
        Intent intentButton = new Intent(INTENT_ACTION_BUTTON);
        PendingIntent intentPendingCooling = PendingIntent.getBroadcast(this, 0, intentButton,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tv_notification_cooling, intentPendingCooling);
        mBuilder.setCustomContentView(remoteViews);

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        return mBuilder.build();
    }

    private BatteryBroadcastReceiver mBatteryBroadcastReceiver;

    private class RemoteViewClickBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case INTENT_ACTION_BUTTON:
                    //Close the notification bar
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    mainIntent.putExtra(MainActivity.EXTRA_POSITION, 2);
                    // NEW_TASK is needed because this context is not an activity.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                    break;
            }
        }
    }

    private class BatteryNotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_BATTERY_CHANGED)) {
                // Saved so the next createNotification call starts from this temperature.
                int temp = ComputeBatteryInfo.getTemp(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
                BatteryUtil.saveCurrentTemp(context, temp);
                // Null until the first start command, because this receiver is registered already
                // in onCreate.
                if (mNotification != null) {
                    updateNotification(temp);
                }
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;
                // chargerStatus holds the previous broadcast's state (1 = charging, 2 = full), so
                // this notification fires on each change to full and the screen saver only on the
                // change from not charging.
                if (status == BatteryManager.BATTERY_STATUS_FULL && SettingsUtil.getChargeFull(context) && chargerStatus != 2) {
                    notificationFull(getString(R.string.charge_finish), getString(R.string.charge_finish_desc));
                }
                // For example, a move from 0 to charging or full opens the screen saver once; a
                // move from 1 to 2, or staying at 1, does not.
                if (isCharging && chargerStatus == 0) {
                    int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int batteryPercent = ComputeForVolume.getLevel(batteryLevel, scale);
                    goScreenSaver(context, temp, batteryPercent);
                }
                chargerStatus = status == BatteryManager.BATTERY_STATUS_FULL ? 2 : isCharging ? 1 : 0;
            } else if (TextUtils.equals(action, Intent.ACTION_BATTERY_LOW) && SettingsUtil.getPowerLow(context)) {
                notificationWarn(getString(R.string.level_warn), getString(R.string.level_warn_desc));
            }
        }
    }

    private void goScreenSaver(Context context, int temp, int power) {
        // A cooling-down temperature above 0 that was saved less than 5 minutes (300000 ms) ago
        // replaces the live reading here and in updateNotification.
        int coolsTemp = (BatteryUtil.getTempCoolingDown(this) > 0 && System.currentTimeMillis() - BatteryUtil.getCoolingDownTime(this) < 5 * 60 * 1000)
                ? BatteryUtil.getTempCoolingDown(this)
                : temp;
        Intent intent = new Intent(context, ChargingScreenSaverActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("temp", coolsTemp);
        intent.putExtra("level", power);
        // Started from the service itself; the NEW_TASK flag set above permits this.
        startActivity(intent);
    }

    /**
     * Negative readings, or readings at or above the threshold, turn the status red and unusual
     * and call notificationWarn if the charge-warning setting is on. Otherwise the text colour and
     * icon follow the chosen style. In both cases the same mNotification is posted again under
     * NOTIFICATION_ID.
     */
    private void updateNotification(int temp) {
        int coolsTemp = (BatteryUtil.getTempCoolingDown(this) > 0 && System.currentTimeMillis() - BatteryUtil.getCoolingDownTime(this) < 5 * 60 * 1000)
                ? BatteryUtil.getTempCoolingDown(this)
                : temp;
        remoteViews.setTextViewText(R.id.tv_notification_temp, String.valueOf(coolsTemp));
        if (!(coolsTemp >= 0 && coolsTemp < SettingsUtil.getNotificationTemp(this))) {
            remoteViews.setTextViewText(R.id.tv_notification_status, getString(R.string.unusual));
            remoteViews.setTextColor(R.id.tv_notification_status, Color.parseColor("#FA5331"));
            remoteViews.setImageViewResource(R.id.img_notification_status, R.drawable.notification_white_error);
            if (SettingsUtil.getChargeWarn(this)) {
                notificationWarn(getString(R.string.temp_warn), getString(R.string.temp_warn_desc));
            }
        } else {
            remoteViews.setTextViewText(R.id.tv_notification_status, getString(R.string.normal));
            if (SettingsUtil.getNotificationStyle(this) == SettingsUtil.STYLE_BLACK) {
                remoteViews.setTextColor(R.id.tv_notification_status, Color.parseColor("#eaeaea"));
                remoteViews.setImageViewResource(R.id.img_notification_status, R.drawable.notification_black_unusual);
            } else {
                remoteViews.setTextColor(R.id.tv_notification_status, Color.parseColor("#666666"));
                remoteViews.setImageViewResource(R.id.img_notification_status, R.drawable.notification_white_unusual);
            }
        }
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    public void notificationWarn(String title, String desc) {
        // Proceeds when no time is saved (0 or less) or at least 10 minutes (600000 ms) have
        // passed, e.g. a warning saved 9 minutes ago blocks this one.
        if (SettingsUtil.getNotificationWarnTime(this) <= 0 || System.currentTimeMillis()
                - SettingsUtil.getNotificationWarnTime(this) >= 10 * 60 * 1000) {
            NotificationCompat.Action action = new NotificationCompat.Action.Builder(0,
                    getString(R.string.no_remind), getNoHintPending(this,
                    100)).build();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher_vivo)
                    .setContentText(desc)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_vivo))
                    .setContentTitle(title)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .addAction(action);
            //PendingIntent启动Activity
            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // Uses the same MainActivity intent as the full-screen intent.
            builder.setFullScreenIntent(pendingIntent, true);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 100 matches the id given to getNoHintPending, so the "no remind" action cancels
            // this notification.
            manager.notify(100, builder.build());
            // Saved after posting, which opens the next ten-minute window.
            SettingsUtil.saveNotificationWarnTime(this, System.currentTimeMillis());
        }
    }

    /**
     * Has no limit of its own; the receiver calls it only when the status changes to full.
     */
    public void notificationFull(String title, String desc) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher_vivo)
                .setContentText(desc)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_vivo))
                .setContentTitle(title)
                .setVibrate(new long[]{1000, 1000, 1000, 1000})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        //PendingIntent启动Activity
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(99, builder.build());
        // Shares the warning timestamp, so temperature and low-battery warnings are held back for
        // 10 minutes after a full-charge alert.
        SettingsUtil.saveNotificationWarnTime(this, System.currentTimeMillis());
    }

    private PendingIntent getNoHintPending(Context context, int notificationId) {
        // The explicit class delivers the broadcast to CalRemindTimeReceiver, and the action
        // passes its action check.
        Intent intent = new Intent(CalRemindTimeReceiver.ACTION_REMIND_TIME)
                .setClass(context, CalRemindTimeReceiver.class);
        intent.putExtra("message", notificationId);
        // The id also serves as the request code, keeping one PendingIntent per notification id.
        return PendingIntent.getBroadcast(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
