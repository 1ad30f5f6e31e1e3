/*
 * Handles the "no remind" action on warning notifications. It turns the charge-warning setting off
 * and cancels the notification whose id comes in the "message" extra, or id 100 when the extra is
 * absent.
 */
package com.syvovex.batterymanager.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvovex.batterymanager.util.SettingsUtil;

public class CalRemindTimeReceiver extends BroadcastReceiver {

    public static final String ACTION_REMIND_TIME = "com.syvovex.batterymanager.ACTION_REMIND_TIME";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_REMIND_TIME)) {
            SettingsUtil.setChargeWarn(context, false);
            int notificationId = intent.getIntExtra("message", 100);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }
    }
}
