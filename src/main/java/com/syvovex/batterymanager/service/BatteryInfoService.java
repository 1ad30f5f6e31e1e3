/*
 * Estimates battery capacity while charging. Each start command from the battery receiver stores
 * the latest status, level, scale, current and type and posts mRunnable to the Handler. The
 * runnable averages the current readings and multiplies that average by the hours since charging
 * began. Once the level has risen by at least five points, it scales the charge to 100 percent and
 * passes the mean of these estimates to sendCap. A status change between commands clears the
 * accumulators, and mOldStatus is updated at the end of each run.
 */
package com.syvovex.batterymanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;

import com.syvovex.batterymanager.battery.ComputeForVolume;
import com.syvovex.batterymanager.util.BatteryUtil;
import com.syvovex.batterymanager.util.LogUtil;

import java.util.Random;

public class BatteryInfoService extends Service {

    private int status;

    private long current;

    private int level;

    private int scale;

    public static final String INTENT_ACTION_BATTERY_TIME = "intent_action_battery_time";

    public static final String INTENT_ACTION_BATTERY_CAP = "intent_action_battery_cap";

    private Context mContext;

    private int type;

    private int batteryCap;

    public BatteryInfoService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        batteryCap = ComputeForVolume.getBatteryCap(mContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            status = intent.getIntExtra("status", -1);
            current = intent.getLongExtra("current", -1);
            level = intent.getIntExtra("level", -1);
            scale = intent.getIntExtra("scale", -1);
            type = intent.getIntExtra("type", 0);
            // mOldStatus still holds the status seen by the previous run, so a change drops any
            // pending run and zeroes every total before the new one is posted.
            if (status != mOldStatus) {
                mHandler.removeCallbacks(mRunnable);
                mFirstChargeTime = 0;
                mStartLevel = 0;
                mCurrent = 0;
                mRecordingCurrent = 0;
                chargeCurrentCap = 0;
                totalCurrentCap = 0;
                mCalCurrentCap = 0;
                mFirstRemindTime = 0;
                mOldRemindLevel = 0;
            }

            // Posting defers the run until after this command returns; mOldStatus changes only
            // inside the run.
            mHandler.post(mRunnable);
        }
        return START_STICKY;
    }

    /**
     * Built on the thread that constructs the service, the main thread, so runs and start commands
     * execute one at a time.
     */
    private Handler mHandler = new Handler();
    private int mOldStatus;
    private int mOldRemindLevel;
    private long mFirstChargeTime;
    private int mStartLevel;
    private float mCurrent;
    private int mRecordingCurrent;
    private float chargeCurrentCap;
    private float totalCurrentCap;
    private int mCalCurrentCap;
    private long mFirstRemindTime;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                // Battery cap
                try {
                    // True only on the first run after a status change, which fixes the start time
                    // and level the estimate is measured from.
                    if (mOldStatus != status) {
                        mFirstChargeTime = System.currentTimeMillis();
                        mStartLevel = level;
                    }
                    // Long division by 1000 happens before the add, e.g. 1234567 adds 1234; a
                    // nonzero reading below 1000 adds nothing but still counts toward the average.
                    mCurrent += Math.abs(current) / 1000;
                    if (current != 0) {
                        mRecordingCurrent++;
                    }
                    // If every reading so far was 0, this is 0f / 0 and gives NaN rather than
                    // throwing.
                    float averageCurrent = mCurrent / mRecordingCurrent;
                    if (level - mStartLevel >= 1) {
                        // Hours elapsed times average current, e.g. 30 minutes at an average of
                        // 1500 gives 0.5 × 1500 = 750.
                        chargeCurrentCap = (System.currentTimeMillis() - mFirstChargeTime) / 1000f / 60 / 60 * averageCurrent;
                    }
                    if (level - mStartLevel >= 5) {
                        // Scales the charge to 100 points, e.g. 750 over a 5-point rise gives
                        // 15000, added again on every run at or past 5 points.
                        totalCurrentCap += chargeCurrentCap / (level - mStartLevel) * 100;
                        // Counts a run only when the total is nonzero, so finalTotalCap is the
                        // mean of the scaled figures summed so far.
                        if ((totalCurrentCap / (level - mStartLevel) * 100) != 0) {
                            mCalCurrentCap++;
                        }
                        float finalTotalCap = totalCurrentCap / mCalCurrentCap;
                        sendCap(mContext, (int) (finalTotalCap));
                        sendTest(mContext, "oldLevel:" + mStartLevel + "\nlevel:" + level
                                + "\nmRecordingCurrent:" + mRecordingCurrent + "\naverageCurrent:" + averageCurrent + "\nchargeCurrentCap:" + chargeCurrentCap
                                + "\ntotalCurrentCap:" + totalCurrentCap + "\nmCalCurrentCap:" + mCalCurrentCap + "\nfinalTotalCap:" + finalTotalCap);
                    }
                } catch (Exception e) {
                    LogUtil.LOGE(e.getMessage());
                }
            }
            mOldStatus = status;
        }
    };

    private void sendTest(Context context, String content) {
    }

    private void sendCap(Context context, int cap) {
        // Uses 90 to 97 percent of the design capacity instead when the current was substituted
        // (type 1) or the estimate exceeds it. For example, 4000 with nextInt giving 5 yields 4000
        // × 0.95 = 3800.
        if (type == 1 || cap > ComputeForVolume.getBatteryCap(context)) {
            cap = (int) (ComputeForVolume.getBatteryCap(context) * ((90 + new Random().nextInt(8)) / 100f));
        }
        // The same value is saved and then broadcast in the "cap" extra.
        BatteryUtil.saveFinalPhoneCap(context, cap);
        Intent intent = new Intent(INTENT_ACTION_BATTERY_CAP);
        intent.putExtra("cap", cap);
        context.sendBroadcast(intent);
    }

    private void sendTime(Context context, double totalTime, int status) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a posted run that has not executed yet, so it does not run after the service is
        // destroyed.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
