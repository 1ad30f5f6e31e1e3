/*
 * Presents a cooling screen whose layout depends on a status passed in the launching intent. With
 * status 2 it lists running apps under a one-tap button, which removes them through a delayed
 * Handler loop and then opens a finish screen. Other statuses show a green summary with a share
 * snackbar, a sliding toast and optional config-driven entries. A CoolingDownAdapter built in
 * initData renders the rows and calls back into this activity for the Wi-Fi, data, GPS, hotspot,
 * Bluetooth and brightness controls. A receiver registered between onStart and onStop, together
 * with results from launched screens, tells the adapter to redraw its hardware row, and an OK from
 * the finish screen rebuilds this screen in status 3.
 */
package com.syvovex.batterymanager.ui.coolingdown;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.welritro.addlib.add.ConfigUtils;
import com.welritro.addlib.util.CommonUtils;
import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.lib.config.ConfigManager;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.listener.OnAdvertListener;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.adapter.CoolingDownAdapter;
import com.syvovex.batterymanager.bean.AppProcessInfo;
import com.syvovex.batterymanager.bean.OnlineAdData;
import com.syvovex.batterymanager.bean.OnlineAdResultData;
import com.syvovex.batterymanager.ui.BaseActivity;
import com.syvovex.batterymanager.ui.fragment.CoolingDownFragment;
import com.syvovex.batterymanager.util.BatteryUtil;
import com.syvovex.batterymanager.util.DisplayUtil;
import com.syvovex.batterymanager.util.LogUtil;
import com.syvovex.batterymanager.util.SettingsUtil;
import com.syvovex.batterymanager.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CoolingDownActivity extends BaseActivity implements View.OnClickListener, CoolingDownAdapter.OnAdapterListener {
    /**
     * This request code for the finish screen is kept apart from the codes 0 to 3 that
     * onActivityResult and the brightness dialog use.
     */
    private static final int REQUEST_CODE_FOR_FINISH = 10;

    private RecyclerView mRecyclerView;
    private FrameLayout mRLCoolingDown;
    private ProgressBar mProgressBar;
    private TextView mTvQuick;
    private FrameLayout mFrameMain;
    private Toolbar toolbar;

    private CoolingDownAdapter mCoolingDownAdapter;

    /**
     * These are the apps passed in by the launching intent; when the extra is absent this is null
     * and totalApp stays 0.
     */
    private ArrayList<AppProcessInfo> appLists;

    /**
     * This is the list size at launch; the finish screen receives totalApp minus the rows still
     * left, which is the count of apps removed.
     */
    private int totalApp;

    private TextView mTvToast;
    /**
     * Screen mode from the intent: 2 shows the app list and the one-tap button, and
     * onActivityResult sets 3 after the finish screen returns OK. Any other value, including 0
     * when the extra is missing, takes the green summary branch.
     */
    private int mStatus;

    /**
     * 动画
     */
    private AnimatorSet animatorSet;
    private static final String RECEIVER_ACTION_BLUETOOTH = "receiver_action_bluetooth";


    /**
     * Every handled change refreshes the hardware row, the same row refreshed after settings
     * screens return.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Only settled states refresh the row; turning-on, turning-off and error states
                // are ignored. The Wi-Fi switch below follows the same rule.
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                    case BluetoothAdapter.STATE_OFF:
                        if (mCoolingDownAdapter != null) {
                            mCoolingDownAdapter.notifyHardwareChanged();
                        }
                        break;
                }
            } else if (TextUtils.equals(intent.getAction(), WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLED:
                    case WifiManager.WIFI_STATE_DISABLED:
                        if (mCoolingDownAdapter != null) {
                            mCoolingDownAdapter.notifyHardwareChanged();
                        }
                        break;
                }
            } else if (TextUtils.equals(intent.getAction(), "android.location.GPS_ENABLED_CHANGE")) {
                if (mCoolingDownAdapter != null) {
                    mCoolingDownAdapter.notifyHardwareChanged();
                }
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery counts as charging, so it also shows the toast.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;


                // Status 2 always hides the toast, 0 and 3 show it only while charging, and any
                // other status leaves it untouched.
                if (mStatus == 2) {
                    if (mTvToast != null) {
                        mTvToast.setVisibility(View.GONE);
                    }
                } else if (mStatus == 0) {
                    if (mTvToast != null) {
                        mTvToast.setVisibility(isCharging ? View.VISIBLE : View.GONE);
                    }
                } else if (mStatus == 3) {
                    if (mTvToast != null) {
                        mTvToast.setVisibility(isCharging ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on every start and removed in onStop, so it is live only
        // while the screen is visible and is never registered twice.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.location.GPS_ENABLED_CHANGE");
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);


        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        // This stops the toast animation while the screen is hidden; onStart does not restart it.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the one-tap removal loop, so a closed screen opens no finish screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooling_down);

        AnalyticsUtils.getInstance().logEvent("cooling_down_finish");


        Bundle args = getIntent().getExtras();
        // The list is read once here; after that, the removal loop works on the rows held by the
        // adapter, and totalApp keeps the starting size.
        appLists = args.getParcelableArrayList(CoolingDownFragment.PROCESS_APP_DATA);

        LogUtil.LOGD("应用: " + appLists);
        if (appLists != null) {
            totalApp = appLists.size();
        }

        // getInt yields 0 when the extra is missing, which falls into the green branch of
        // initData.
        mStatus = args.getInt(CoolingDownFragment.PROCESS_APP_STATUS);
        LogUtil.LOGD("状态: " + mStatus);

        // The order matters: initAnim needs mTvToast from initView, and initData starts the
        // animatorSet that initAnim builds.
        initView();

        initAnim();
        initData(mStatus, appLists);
    }

    private void initAnim() {
        // Six evenly spaced keyframes over 3000 ms: the toast fades in during the first 600 ms,
        // stays opaque for 1800 ms and fades out in the last 600 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTvToast, "alpha", 0, 1, 1, 1, 1, 0);

        final int start = DisplayUtil.dip2px(this, 120);
        final int end = start + DisplayUtil.dip2px(this, 48);
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTvToast.getLayoutParams();
        // The top margin follows the same keyframes, moving from 120 dp to 168 dp (120 + 48),
        // holding, then returning to 120 dp.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end, end, end, end, start);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same LayoutParams object is changed and set again on each frame, so the view
                // is laid out anew with the new margin.
                layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                mTvToast.setLayoutParams(layoutParams);
            }
        });

        animatorSet = new AnimatorSet();
        // Linear timing keeps the keyframes evenly spaced, which the 600/1800/600 ms split relies
        // on; the set's duration applies to both child animators.
        animatorSet.setDuration(3000).setInterpolator(new LinearInterpolator());
        animatorSet.play(objectAnimator).with(valueAnimator);
    }

    /**
     * @param status   显示条目
     * @param appLists 应用列表
     */
    private void initData(int status, ArrayList<AppProcessInfo> appLists) {
        // Status 2 uses the red theme, shows the one-tap button and gives the adapter the app
        // list, which the removal loop later empties.
        if (status == 2) {
            mRLCoolingDown.setVisibility(View.VISIBLE);
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.app_red), 0);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.app_red));

            mCoolingDownAdapter = new CoolingDownAdapter(CoolingDownActivity.this, status, appLists, null,
                    CoolingDownActivity.this);
            mRecyclerView.setAdapter(mCoolingDownAdapter);
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            // Every other status uses the green theme and passes no app list; it adds the share
            // snackbar and optional config entries, then plays the toast animation.
            initSnackBar();
            mRLCoolingDown.setVisibility(View.GONE);
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.app_green), 0);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.app_green));

            mCoolingDownAdapter = new CoolingDownAdapter(CoolingDownActivity.this, status, null, null,
                    CoolingDownActivity.this);

            mRecyclerView.setAdapter(mCoolingDownAdapter);
            mRecyclerView.scrollToPosition(0);

            // Entries are added only when the config callback succeeds and passes its checks;
            // otherwise the adapter keeps its initial rows.
            initStreamInfo();

            if (animatorSet != null) {
                animatorSet.start();
            }
        }
    }

    private void initSnackBar() {
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed; the empty text is
        // replaced below with the share title.
        Snackbar snackbar = Snackbar.make(mFrameMain, "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.app_green));
        TextView tvSnackBar = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        tvSnackBar.setTextColor(Color.WHITE);
        tvSnackBar.setText(R.string.share_title);
        // The action view gets its own background, and the green action text set next is drawn on
        // it.
        TextView tvAction = (TextView) snackbarLayout.findViewById(R.id.snackbar_action);
        tvAction.setBackgroundResource(R.drawable.snack_action_bg);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.app_green));
        snackbar.setAction(getString(R.string.share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.getInstance().logEvent("cooling_onclick_share");

                CommonUtils.showShare(CoolingDownActivity.this, null);
            }
        }).show();
    }

    private void initView() {
        /**
         * 主界面
         */
        mFrameMain = (FrameLayout) findViewById(R.id.layout_main);

        toolbar = (Toolbar) findViewById(R.id.tool_cooling_down);
        setSupportActionBar(toolbar);
        //线性布局管理器
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_cooling_down);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //一键降温
        mRLCoolingDown = (FrameLayout) findViewById(R.id.rl_cooling_down);
        mRLCoolingDown.setOnClickListener(this);

        mTvQuick = (TextView) findViewById(R.id.tv_cooling_one_quick);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_cooling_down);
        // The indeterminate spinner is tinted white through a MULTIPLY filter; onClick makes it
        // visible when the one-tap button is pressed.
        mProgressBar.setIndeterminate(true);
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);


        mTvToast = (TextView) findViewById(R.id.tv_cooling_toast);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cooling_down:
                AnalyticsUtils.getInstance().logEvent("cooling_down_now");
                // The spinner takes the place of the button label while the loop runs, and the
                // first message's arg1 is 0.
                mProgressBar.setVisibility(View.VISIBLE);
                mTvQuick.setText("");
                mHandler.sendEmptyMessage(0);
                break;
        }
    }


    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 0 to 2 only redraw the hardware row, whatever the result code, because the state
        // may have changed on the screen that returned.
        switch (requestCode) {
            case 0:
            case 1:
            case 2:
                if (mCoolingDownAdapter != null) {
                    mCoolingDownAdapter.notifyHardwareChanged();
                }
                break;
            case REQUEST_CODE_FOR_FINISH:
                //刷新UI
                if (resultCode == RESULT_OK) {
                    // An OK result from the finish screen turns this into the status 3 summary:
                    // the adapter is rebuilt without an app list and the toast animation plays
                    // again.
                    mStatus = 3;
                    initData(mStatus, null);
                    if (animatorSet != null) {
                        animatorSet.start();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 逐批关闭应用，全部关闭后进入完成页
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the number returned by the previous remove call, or 0 for the first
            // message sent from onClick.
            final int num = msg.arg1;

            // The loop goes on while the remaining item count differs from that number; an empty
            // list on the first message goes straight to the finish branch.
            if (mCoolingDownAdapter != null && mCoolingDownAdapter.getAppProcessAdapter().getItemCount() - num != 0) {
                int removedNum = mCoolingDownAdapter.getAppProcessAdapter().remove(0, num);
                // Row 3 of the outer list is redrawn after each removal so that its count and
                // contents stay current.
                mCoolingDownAdapter.notifyItemChanged(3);

                Message message = new Message();
                message.arg1 = removedNum;
                // A new message every 500 ms paces the removals; onDestroy drops any that are
                // still pending.
                mHandler.sendMessageDelayed(message, 500);
            } else {
                Toast.makeText(CoolingDownActivity.this, R.string.clear_finish, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(CoolingDownActivity.this, CoolingDownFinishActivity.class);

                int batteryTemp = BatteryUtil.getCurrentTemp(CoolingDownActivity.this);
                int notificationTemp = SettingsUtil.getNotificationTemp(CoolingDownActivity.this);
                int temp_sub = batteryTemp - notificationTemp;
                // temp_sub cancels the current reading, leaving the notification threshold minus 1
                // or 2 when both reads agree. For example, a battery at 45 with a threshold of 40
                // gives temp_sub 5, and 45 - 5 - r - 1 is 39 or 38 for r of 0 or 1.
                intent.putExtra("temp", BatteryUtil.getCurrentTemp(CoolingDownActivity.this) - temp_sub - new Random().nextInt(2) - 1);
                // Apps removed are the starting size minus the rows still in the adapter.
                intent.putExtra("num", totalApp - mCoolingDownAdapter.getAppProcessAdapter().getItemCount());
                // The finish screen is started for a result so that an OK return can switch this
                // screen to status 3.
                startActivityForResult(intent, REQUEST_CODE_FOR_FINISH);
            }
        }
    };

    /**
     * 获取流量管理的条目数据
     */
    private void initStreamInfo() {
        // Config entries show only when the version switch is on, the banner JSON parses with its
        // open flag set, and the current time lies in [start, end).
        ConfigManager.getInstance().showConfig(this, new OnAdvertListener() {
            @Override
            public void loadSuccess(ConfigAdvertData configAdvertData) {

                try {
                    //版本控制，判断渠道号
                    boolean isShow = ConfigManager.getOnlineSwitchVersionCode(CoolingDownActivity.this);
                    if (isShow) {
                        //获取json配置投放数据
                        String data = ((ConfigUtils) ConfigManager.getCommon()).cooling_finish_banner;
                        //解析数据
                        OnlineAdData cleanOnlineAdData = new Gson().fromJson(data, OnlineAdData.class);
                        //判断key是否打开
                        if (cleanOnlineAdData != null && cleanOnlineAdData.isOpen()) {
                            // Times are parsed in the device's default time zone; the locale
                            // affects only the parser's symbols.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            long startTime = 0;
                            long endTime = 0;
                            //投放时间判断
                            if (!TextUtils.isEmpty(cleanOnlineAdData.getStartTime())) {
                                startTime = format.parse(cleanOnlineAdData.getStartTime()).getTime();
                            }
                            if (!TextUtils.isEmpty(cleanOnlineAdData.getEndTime())) {
                                endTime = format.parse(cleanOnlineAdData.getEndTime()).getTime();
                            }
                            //时间到投放内
                            if (System.currentTimeMillis() >= startTime && System.currentTimeMillis() < endTime) {
                                List<OnlineAdResultData> infos = cleanOnlineAdData.getInfo();
                                Iterator<OnlineAdResultData> resultDataIterator = infos.iterator();
                                // Closed entries are removed in place from the parsed list before
                                // it reaches the adapter.
                                while (resultDataIterator.hasNext()) {
                                    if (!resultDataIterator.next().isOpen()) {
                                        resultDataIterator.remove();
                                    }
                                }

                                //设置adapter 数据
                                if (mCoolingDownAdapter != null) {
                                    mCoolingDownAdapter.setDataList(infos);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure, such as unparsable JSON, a bad date or a missing info list, is
                    // printed and leaves the adapter's list unchanged.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * This flag guards the permission dialog, because onProgressChanged fires on every slider
     * step. Either button and any dismissal reset it.
     */
    boolean isShowDialog = false;

    /**
     * 获取滑动条进度
     *
     * @param seekBar  条目
     * @param progress 进度
     * @param fromUser 用户操作
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //根据进度设置屏幕亮度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0, changing system brightness needs the user's write-settings grant,
            // checked here on every step.
            if (Settings.System.canWrite(this)) {
                // This maps progress 0 to 100 onto brightness 0 to 255 with integer math: 50 gives
                // 12750 / 100 = 127.
                SystemUtil.changeBrightness(this, 255 * progress / 100);
            } else {
                if (!isShowDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.remind)).setMessage(R.string.screen_change_hint).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isShowDialog = false;
                        }
                    }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Opens the system page where the user grants this app
                                // write-settings access.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivityForResult(intent, 3);
                            }
                            dialog.dismiss();
                            isShowDialog = false;
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    // Back and outside taps close it too, and it may show again.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isShowDialog = false;
                        }
                    });
                    alertDialog.show();
                    isShowDialog = true;
                }
            }
        } else {
            // Below Android 6.0 no runtime check is made, and the brightness is set directly.
            SystemUtil.changeBrightness(this, 255 * progress / 100);
        }

    }

    /**
     * 手动一键降温
     */
    @Override
    public void onClickWifi() {
        AnalyticsUtils.getInstance().logEvent("cooling_onclick_wifi");
        // Flips Wi-Fi to the opposite of its current state; the receiver redraws the row once the
        // new state settles.
        SystemUtil.openWifi(this, !SystemUtil.wifiIsOpen(this));

    }

    @Override
    public void onClickData() {
        AnalyticsUtils.getInstance().logEvent("cooling_onclick_data");
        SystemUtil.openData(this, !SystemUtil.dataIsOpen(this));
        // Below Lollipop the row is redrawn at once, because the receiver listens for no
        // mobile-data change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && mCoolingDownAdapter != null) {
            mCoolingDownAdapter.notifyHardwareChanged();
        }
    }

    @Override
    public void onClickGps() {
        AnalyticsUtils.getInstance().logEvent("cooling_onclick_gps");
        // The GPS row is redrawn when the receiver gets the GPS_ENABLED_CHANGE broadcast, not by
        // this call.
        SystemUtil.openGps(this);
    }

    @Override
    public void onClickHost() {
        AnalyticsUtils.getInstance().logEvent("cooling_onclick_host");
        // No hotspot action is in the receiver's filter, so this tap does not itself redraw the
        // row.
        SystemUtil.openHotspot(this);
    }

    @Override
    public void onClickBluetooth() {
        AnalyticsUtils.getInstance().logEvent("cooling_onclick_bluetooth");
        // The row redraws when the Bluetooth state broadcast reports on or off.
        SystemUtil.openBluetooth();
    }
}
