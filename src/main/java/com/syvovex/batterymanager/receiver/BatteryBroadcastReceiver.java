/*
 * Handles battery-changed broadcasts. It reads temperature, level, scale, status, health, plug
 * type and voltage from the intent, works out a current value and passes the figures to an
 * optional IBatteryInfo callback. It also starts BatteryInfoService with those figures while the
 * status is charging, and stops it on a later non-charging broadcast. health and plugged are
 * stored before getCurrent runs because getNoGetCurrent reads them, and the type it sets goes to
 * the service.
 */
package com.syvovex.batterymanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.syvovex.batterymanager.service.BatteryInfoService;

import java.util.Random;

public class BatteryBroadcastReceiver extends BroadcastReceiver{

    /**
     * When null, onReceive skips the display calls but still starts or stops the service.
     */
    private IBatteryInfo mCallBack;

    /**
     * Set only after a charging broadcast on this instance; the stop call needs it, so a receiver
     * that never saw charging never stops the service.
     */
    private Intent serviceIntent;

    private int health;

    private int plugged;

    /**
     * The context argument is not used; only the callback is stored.
     */
    public void setCallBack(IBatteryInfo iBatteryInfo, Context context) {
        mCallBack = iBatteryInfo;
    }

    /**
     * Set to 1 by getNoGetCurrent when it substitutes a random current and never set back to 0, so
     * it stays 1 for the life of this receiver.
     */
    private int type;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, Intent.ACTION_BATTERY_CHANGED)) {
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Kept in fields rather than locals because getNoGetCurrent, reached through
            // getCurrent on the next lines, reads them.
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

            long current = getCurrent(context);

            if (mCallBack != null) {
                mCallBack.showBatteryCurrent(status, current, voltage);
                mCallBack.showBatteryLevel(status, level, scale, current);
                // The temperature extra is in tenths of a degree, and integer division drops the
                // remainder, e.g. 315 becomes 31.
                mCallBack.showBatteryTemp(temp / 10);
                mCallBack.showBatteryHealth(health);
            }

            // Every charging broadcast sends a fresh start command, so the service receives
            // updated figures each time.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                serviceIntent = new Intent(context, BatteryInfoService.class);
                serviceIntent.putExtra("status", status);
                serviceIntent.putExtra("level", level);
                serviceIntent.putExtra("current", current);
                serviceIntent.putExtra("scale", scale);
                serviceIntent.putExtra("type", type);
                context.startService(serviceIntent);
            }

            if (status != BatteryManager.BATTERY_STATUS_CHARGING && serviceIntent != null) {
                context.stopService(serviceIntent);
            }
        }
    }

    /**
     * On API 21 and above it reads the average current and falls back to the instantaneous current
     * when the average is 0, then passes the absolute value on. Below API 21 it passes 0, so the
     * substitute is used whenever health is good.
     */
    private long getCurrent(Context context) {
        long current = 0;
        BatteryManager batteryManager;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            if (current == 0) {
                current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            }
            current = getNoGetCurrent(Math.abs(current));
        }else {
            current = getNoGetCurrent(0);
        }
        return current;
    }

    // Substitutes a plausible random current when the reported one is unusable
    private long getNoGetCurrent(long current) {
        // Readings under 10000 with good health are replaced. nextInt(n) returns 0 to n-1, so USB
        // gives 350000–499999, AC 900000–1099999 and any other plug state 300000–749999. Other
        // readings are returned unchanged.
        if (current < 10000 && health == BatteryManager.BATTERY_HEALTH_GOOD) {
            type = 1;
            if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                current = 350000 + new Random().nextInt(150000);
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                current = 900000 + new Random().nextInt(200000);
            } else {
                current = 300000 + new Random().nextInt(450000);
            }
        }
        return Math.abs(current);
    }

    /**
     * onReceive calls four of these six methods, and its long current widens implicitly to the
     * declared float and double parameters.
     */
    public interface IBatteryInfo {
        void showBatteryCurrent(int status, float current, int voltage);

        void showBatteryLevel(int status, int level, int scale, double current);

        void showBatteryTemp(int temp);

        void showBatteryTime(double current, int status);

        void showBatteryFinalCap(float finalCap);

        void showBatteryHealth(int health);
    }

}
