/*
 * Runs the cooling-down scan screen. Tapping the check button starts an AsyncTask whose
 * pre-execute step plays three chained check animations (CPU, hardware, screen) on the UI thread,
 * while the background step builds a list of running non-system app processes. The two halves may
 * finish in either order; each sets its own flag, and whichever finishes second calls
 * completeAnimAndNext, which opens CoolingDownActivity with the list and a status value. onStop
 * clears both flags, stops the animations and restores the button so a new scan can start.
 */
package com.syvovex.batterymanager.ui.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratro.lib.analystic.AnalyticsUtils;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.bean.AppProcessInfo;
import com.syvovex.batterymanager.ui.BaseFragment;
import com.syvovex.batterymanager.ui.coolingdown.CoolingDownActivity;
import com.syvovex.batterymanager.ui.view.CheckAndImageView;
import com.syvovex.batterymanager.ui.view.ScanPhoneView;
import com.syvovex.batterymanager.util.BatteryUtil;
import com.syvovex.batterymanager.util.LogUtil;
import com.syvovex.batterymanager.util.SettingsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 降温Fragment
 */

public class CoolingDownFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys under which completeAnimAndNext passes the app list and the status value to
     * CoolingDownActivity.
     */
    public final static String PROCESS_APP_DATA = "process_app_data";
    public final static String PROCESS_APP_STATUS = "process_app_status";

    /**
     * Scan stages double as indexes into textArray (0 CPU, 1 hardware, 2 screen); -1 means no scan
     * has started.
     */
    private final static int TAG_SCAN_STATUS_CPU = 0;

    private final static int TAG_SCAN_STATUS_HARDWARE = 1;
    private final static int TAG_SCAN_STATUS_SCREEN = 2;
    private final static int TAG_SCAN_STATUS_NO = -1;
    private static final int[] textArray = {R.string.check_cpu, R.string.check_hardware,
            R.string.check_screen};

    private CheckAndImageView mViewCpu, mViewHardware, mViewScreen;
    private TextView mTvCheck;
    private ScanPhoneView mPhoneView;
    /**
     * Set to a stage when a scan starts and never set back to -1 in this class, so after the first
     * scan onStop always resets the check views and button.
     */
    private int statusScan = TAG_SCAN_STATUS_NO;

    /**
     * One flag per half of the scan; completeAnimAndNext runs when the second of them turns true,
     * from whichever callback sets it.
     */
    private boolean isAnimComplete;
    private boolean isLoadDataComplete;
    private ArrayList<AppProcessInfo> mAppList = new ArrayList<>();
    private ScanAppListener scanListener = new ScanAppListener() {
        @Override
        public void scanStart() {
            //正在检测
            mTvCheck.setText(getString(R.string.check_ing));

            //开启正在检测的动画
            mPhoneView.startAnim();

            statusScan = TAG_SCAN_STATUS_CPU;
            // 检测CPU
            mTvCheck.setText(getString(textArray[statusScan]));
            mTvCheck.setBackgroundResource(R.drawable.btn_bg_light_green_with_border);

            //开启CPU检测
            mViewCpu.startAnimation(new CheckAndImageView.AnimatorUpdateListener() {
                @Override
                public void completeAnim(boolean isAnimComplete1) {
                    statusScan = TAG_SCAN_STATUS_HARDWARE;
                    //检测硬件
                    mTvCheck.setText(getString(textArray[statusScan]));
                    mTvCheck.setBackgroundResource(R.drawable.btn_bg_light_green_with_border);
                    //开启硬件检测
                    mViewHardware.startAnimation(new CheckAndImageView.AnimatorUpdateListener() {
                                                     @Override
                                                     public void completeAnim(boolean isAnimComplete2) {
                                                         statusScan = TAG_SCAN_STATUS_SCREEN;
                                                         //检测屏幕
                                                         mTvCheck.setText(getString(textArray[statusScan]));
                                                         mTvCheck.setBackgroundResource(R.drawable.btn_bg_light_green_with_border);
                                                         //开启屏幕检测
                                                         mViewScreen.startAnimation(new CheckAndImageView.AnimatorUpdateListener() {
                                                             @Override
                                                             public void completeAnim(boolean isAnimComplete3) {
                                                                 //动画结束，数据也加载完时进入下一步
                                                                 isAnimComplete = true;
                                                                 if (isLoadDataComplete) {
                                                                     completeAnimAndNext();
                                                                 }
                                                             }
                                                         }, new Random().nextInt(1000) + 500);
                                                     }
                                                 },
                            new Random().nextInt(3000) + 1500);

                }
            }, new Random().nextInt(4000) + 2000);
        }

        @Override
        public void scanComplete(ArrayList<AppProcessInfo> appData) {
            // If the animations are still running, the result waits here until the screen stage's
            // callback sees this flag.
            mAppList = appData;
            isLoadDataComplete = true;
            if (isAnimComplete) {
                completeAnimAndNext();
            }
        }
    };


    public void completeAnimAndNext() {
        try {
            // Re-enabled before the launch so the button works again when the user returns to this
            // screen.
            mTvCheck.setEnabled(true);
            Intent intent = new Intent(getActivity(), CoolingDownActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(PROCESS_APP_DATA, mAppList);
            // Status 2 only when the current temperature is at or above
            // SettingsUtil.getNotificationTemp and more than 300,000 ms (five minutes) have passed
            // since the saved cooling-down time; a cool-down four minutes ago gives 0 even when
            // hot.
            if (BatteryUtil.getCurrentTemp(getContext()) >= SettingsUtil.getNotificationTemp(getContext())
                    && System.currentTimeMillis() - BatteryUtil.getCoolingDownTime(getContext())
                    > 5 * 60 * 1000) {
                //温度高，且距上次冷却已超过5分钟
                bundle.putInt(PROCESS_APP_STATUS, 2);
            } else {
                bundle.putInt(PROCESS_APP_STATUS, 0);
            }

            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.LOGE("mida_", "Exception: " + e.toString());
        }
    }

    private interface ScanAppListener {
        void scanStart();

        void scanComplete(ArrayList<AppProcessInfo> appData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cooling_down, container, false);

        Toolbar toolbar = (Toolbar) root.findViewById(R.id.tool_cooling_down);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        //点击检测按钮
        mTvCheck = (TextView) root.findViewById(R.id.tv_cooling_check);
        mTvCheck.setOnClickListener(this);
        mTvCheck.setText(R.string.cool_down);
        mTvCheck.setBackgroundResource(R.drawable.btn_bg_green_with_border);

        //检测CPU
        mViewCpu = (CheckAndImageView) root.findViewById(R.id.view_cooling_cpu);
        //检测硬件
        mViewHardware = (CheckAndImageView) root.findViewById(R.id.view_cooling_hardware);
        //检测屏幕
        mViewScreen = (CheckAndImageView) root.findViewById(R.id.view_cooling_screen);
        mPhoneView = (ScanPhoneView) root.findViewById(R.id.view_cooling_phone);

        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cooling_check:
                //防止多次快速点击
                mTvCheck.setEnabled(false);
                AnalyticsUtils.getInstance().logEvent("cooling_down");
                // Each click creates a fresh task, because an AsyncTask instance can be executed
                // only once.
                new AppAsyncTask().execute();
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPhoneView != null) mPhoneView.restart();
    }

    public ArrayList<AppProcessInfo> getProcessApp() {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = getContext().getPackageManager();
        // 获取正在运行的service列表
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(1000);

        ArrayList<AppProcessInfo> processList = new ArrayList<>();
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {

            try {
                //  ApplicationInfo info    应用的信息
                ApplicationInfo info = pm.getApplicationInfo(runningServiceInfo.process, 0);
                AppProcessInfo processInfo = new AppProcessInfo();

                //判断是不是系统进程
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // flags 是0 表示非系统应用 .非0表示系统应用
                    processInfo.setSystem(true);
                } else if ((runningServiceInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    processInfo.setSystem(true);
                } else {
                    //非系统应用
                    processInfo.setSystem(false);
                }
                processInfo.setPid(runningServiceInfo.pid);//进程ID
                processInfo.setUid(runningServiceInfo.uid);//用户ID
                processInfo.setApplicationInfo(info);
                processInfo.setPackName(runningServiceInfo.process);//获取包名
                processInfo.setAppName(info.loadLabel(pm).toString());//获取应用程序的名称
                //获取应用程序占用的大小      android.os.Debug.MemoryInfo[] processMemoryInfo
                android.os.Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{runningServiceInfo.pid});
                // Only the first entry is read because a single pid was requested.
                int totalPrivateDirty = processMemoryInfo[0].getTotalPrivateDirty();
                // Private dirty memory comes in kilobytes; multiplying by 1024 gives bytes, so
                // 2048 KB becomes 2,097,152.
                processInfo.setMemory(totalPrivateDirty * 1024);//k单位 ，换算成byte
                //不获取系统应用 和自己的应用
                if (!processInfo.isSystem()
                        && !TextUtils.equals("com.syvovex.batterymanager", processInfo.getPackName())
                        && !TextUtils.equals("com.quaratro.dcfbws", processInfo.getPackName())
                        && !TextUtils.equals("com.quaratro.dcjwys", processInfo.getPackName())
                        ) {
                    // Several services can share one process, so entries stay unique by pid and
                    // the first service seen for a pid is the one kept.
                    if (processList.size() == 0) {
                        LogUtil.LOGD("应用 " + processInfo.getAppName());
                        processList.add(processInfo);
                    } else {
                        boolean isContainThisAPP = false;
                        for (int i = 0; i < processList.size(); i++) {
                            if (processInfo.getPid() == processList.get(i).getPid()) {
                                isContainThisAPP = true;
                                break;
                            }
                        }
                        if (!isContainThisAPP) {
                            LogUtil.LOGD("应用 " + processInfo.getAppName());
                            processList.add(processInfo);
                        }
                    }

                }

            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.LOGE(LogUtil.makeLogTag("mida_"), "NameNotFoundException");
            }

        }
        LogUtil.LOGD("个数: " + processList.size());
        return processList;

    }

    @Override
    public void onStop() {
        super.onStop();
        // With both flags cleared, a scan cut off by a stop needs both flags set anew before
        // completeAnimAndNext runs.
        isAnimComplete = false;
        isLoadDataComplete = false;
        if (mPhoneView != null) mPhoneView.stopAnim();
        // The check views and button are reset only once a scan has begun.
        if (statusScan != TAG_SCAN_STATUS_NO) {
            //停止所有检测动画
            mViewCpu.stopAnimation();
            mViewHardware.stopAnimation();
            mViewScreen.stopAnimation();
            mTvCheck.setText(getString(R.string.cool_down));
            mTvCheck.setBackgroundResource(R.drawable.btn_bg_green_with_border);
            mTvCheck.setEnabled(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private class AppAsyncTask extends AsyncTask<Void, Void, ArrayList<AppProcessInfo>> {

        /**
         * onPreExecute runs on the UI thread, so the animations start there before doInBackground
         * builds the list on a worker thread.
         */
        @Override
        protected void onPreExecute() {
            if (scanListener != null) {
                scanListener.scanStart();
            }
        }

        @Override
        protected ArrayList<AppProcessInfo> doInBackground(Void... params) {
            return getProcessApp();
        }

        @Override
        protected void onPostExecute(ArrayList<AppProcessInfo> appData) {
            // The result is delivered back on the UI thread, where the listener updates the flags
            // and may open the next screen.
            if (scanListener != null) {
                scanListener.scanComplete(appData);
            }
        }
    }
}
