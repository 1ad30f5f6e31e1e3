/*
 * Shows live battery status: temperature state, charge level with an estimated time, voltage and
 * current, health, and design and measured capacity. In onStart it registers a
 * BatteryBroadcastReceiver for system battery broadcasts, which pushes readings into the show*
 * methods through IBatteryInfo. It also registers an inner receiver for the time and capacity
 * results that BatteryInfoService broadcasts, and onStop unregisters both. calTime keeps state
 * between calls (the previous status, and start times and levels) to estimate time from how the
 * level changes. The host must implement CallBack and be a MainActivity, because both casts are
 * made unchecked.
 */
package com.syvovex.batterymanager.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratro.lib.analystic.AnalyticsUtils;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.add.ParamsEvent;
import com.syvovex.batterymanager.battery.ComputeForVolume;
import com.syvovex.batterymanager.bean.LoadEvent;
import com.syvovex.batterymanager.receiver.BatteryBroadcastReceiver;
import com.syvovex.batterymanager.service.BatteryInfoService;
import com.syvovex.batterymanager.ui.BaseFragment;
import com.syvovex.batterymanager.ui.MainActivity;
import com.syvovex.batterymanager.ui.batterycheck.BatteryCheckActivity;
import com.syvovex.batterymanager.util.BatteryUtil;
import com.syvovex.batterymanager.util.DisplayUtil;
import com.syvovex.batterymanager.util.LogUtil;
import com.syvovex.batterymanager.util.PhoneUtil;
import com.syvovex.batterymanager.util.SettingsUtil;

import java.text.DecimalFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing IBatteryInfo lets the receiver created in onStart call showBatteryLevel,
 * showBatteryCurrent, showBatteryHealth, showBatteryTemp and showBatteryTime directly.
 */
public class StatusFragment extends BaseFragment implements View.OnClickListener, BatteryBroadcastReceiver.IBatteryInfo {
    /**
     * The host activity implements this; showBatteryTemp passes 1 for the normal look and 2 for
     * the high-temperature look.
     */
    public interface CallBack {
        void changeColor(int temp);
    }

    private TextView mTest;
    private TextView mTvStatus;
    private TextView mTvTemperature;
    private Context mContext;
    private BatteryBroadcastReceiver mReceiver;
    private BatteryCalInfoReceiver mInfoReceiver;
    private ImageView imgAdd;

    private ObjectAnimator animAdd;

    private RelativeLayout mRLUpperHalf;
    private TextView mTvCapacity;
    private TextView mTvVoltage;
    private TextView mTvChargingVoltage;
    private TextView mTvChargingCurrent;
    private TextView mTvChargingCharger;
    private TextView mTvTime;
    private TextView mTvProgress;
    private TextView mTvFinalCap;
    private TextView mTvCap;
    private TextView mTvCheck;
    private TextView mTvTimeDesc;
    private TextView mTvCapDesc;
    private TextView mTvCapStatus;
    private TextView mTvLossCapacity;
    private TextView mTvChargingMismatch;

    private View mViewNoCharge;
    private View mViewCharging;

    private View mFakeStatusBar;
    private CallBack mCallback;

    private PopupWindow currentPopup;
    private PopupWindow voltagePopup;
    private PopupWindow capPopup;

    /**
     * 0 is normal and 1 is a charger mismatch (set in judgmentChargingIsNormal). 2 means at or
     * above the notification temperature, and 3 means above it but within five minutes of a saved
     * cool-down. onClick treats 0, 1 and 3 alike.
     */
    private int mTempStatus = 0;
    /**
     * Three decimals for volts and amps; idleCurrentFormat gives one decimal for the milliamp
     * value shown while not charging.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.000");
    private DecimalFormat idleCurrentFormat = new DecimalFormat("0.0");
    private long mFirstChargeTime;//开始充电时间

    /**
     * Level when the current charging session began; together with mFirstChargeTime it gives the
     * observed charge rate.
     */
    private int startLevel;
    private long mFirstRemindTime;//开始剩余电量的时间

    /**
     * -1 means no level reading has been handled yet. calTime compares against it and updates it
     * at the end, and judgmentChargingIsNormal reads it to log a mismatch only on a status change.
     */
    private int oldStatus=-1;


    /**
     * Kept across calls, so while the level has risen by exactly one since charging began neither
     * formula runs and the previous estimate is shown again.
     */
    private double chargingTime;
    /**
     * Level at the start of the current discharge window; calTime compares it with the current
     * level.
     */
    private int mOldRemindLevel;

    @Override
    public void showBatteryTime(final double time, final int type) {
        if(type == 1){
            mTvTimeDesc.setText(getString(R.string.remind_time));
        }else if (type == BatteryManager.BATTERY_STATUS_CHARGING) {
            mTvTimeDesc.setText(getString(R.string.charging_time));
        }else{
            mTvTimeDesc.setText(getString(R.string.charging_time));
        }
        // For example, 5400 s gives hour 1.5, so realHour is 1 and realMinute is (0.5 * 60) = 30.
        double hour = time / 60 / 60;
        final int realHour = (int) hour;
        final int realMinute = (int) ((hour - realHour) * 60);

        SpannableStringBuilder s = new SpannableStringBuilder();
        // The hour part is written when it is non-zero, or always for type -1, so a full battery
        // shows zero hours and zero minutes. When both are zero otherwise, only "--" is put before
        // the minute part.
        if (realHour != 0 || type==-1) {
            s.append(String.valueOf(realHour));
            s.append(getString(R.string.hour));
            // Under a Chinese locale the grey, 0.42-size styling covers the last two characters of
            // the hour text; otherwise it covers only the last character.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), s.length() - 2,
                        s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(0.42f), s.length() - 2,
                        s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), s.length() - 1,
                        s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(0.42f), s.length() - 1,
                        s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else if(realMinute==0){
            s.append("--");
        }
        s.append(String.valueOf(realMinute));
        s.append(getString(R.string.minute));
        // The minute unit is styled over its last character in every locale.
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), s.length() - 1,
                s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(0.42f), s.length() - 1,
                s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTime.setText(s);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering requires at least one @Subscribe method, which paramsOnline provides.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws ClassCastException if the host activity does not implement CallBack.
        mCallback = (CallBack) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // New receivers are made on each start and released in onStop. ACTION_BATTERY_CHANGED is a
        // sticky broadcast, so the current battery state arrives soon after registering.
        mReceiver = new BatteryBroadcastReceiver();
        mReceiver.setCallBack(this, getContext());
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mInfoReceiver = new BatteryCalInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BatteryInfoService.INTENT_ACTION_BATTERY_TIME);
        filter.addAction(BatteryInfoService.INTENT_ACTION_BATTERY_CAP);
        // The plain "test" action only puts the "str" extra into the mTest view.
        filter.addAction("test");
        mContext.registerReceiver(mInfoReceiver, filter);
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        if (mInfoReceiver != null) {
            mContext.unregisterReceiver(mInfoReceiver);
        }
    }

    class BatteryCalInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to -1 for time, type and cap.
            String action = intent.getAction();
            switch (action) {
                case BatteryInfoService.INTENT_ACTION_BATTERY_TIME:
                    showBatteryTime(intent.getDoubleExtra("time", -1), intent.getIntExtra("type", -1));
                    break;
                case BatteryInfoService.INTENT_ACTION_BATTERY_CAP:
                    showBatteryFinalCap(intent.getIntExtra("cap", -1));
                    break;
                case "test":
                    if (mTest != null)
                        mTest.setText(intent.getStringExtra("str"));
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initAdd posts LoadEvent, so the layout exists when other
        // subscribers react.
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        mTest = view.findViewById(R.id.test);
        initToolbar(view);
        initView(view);
        initAdd(view, mContext);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops BatteryInfoService only if a non-zero final capacity is saved and it was saved
            // less than a day ago. Otherwise the service keeps running after this fragment is
            // gone. Any exception is only logged.
            if (BatteryUtil.getFinalPhoneCap(mContext) != 0) {
                if (System.currentTimeMillis() - BatteryUtil.getFinalPhoneCapTime(mContext) < DateUtils.DAY_IN_MILLIS) {
                    mContext.stopService(new Intent(mContext, BatteryInfoService.class));
                }
            }
        } catch (Exception e) {
            LogUtil.LOGE(e.getMessage());
        }
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.status_tool_bar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // showBatteryTemp paints this view green in the normal state and clears its background in
        // the high state.
        mFakeStatusBar = view.findViewById(R.id.fake_statusbar_view);
    }

    private void initView(final View view) {
        setPhoneModel(view);
        mTvTemperature = view.findViewById(R.id.tv_status_temperature);
        mTvStatus = view.findViewById(R.id.tv_status_description);
        mTvCheck = view.findViewById(R.id.btn_status_check);
        mTvCheck.setOnClickListener(this);
        mRLUpperHalf = view.findViewById(R.id.status_layout_up);


        mTvCapacity = view.findViewById(R.id.tv_status_capacity);
        mTvLossCapacity = view.findViewById(R.id.tv_status_loss_value);
        mTvVoltage = view.findViewById(R.id.tv_status_voltage_value);
        mViewNoCharge = view.findViewById(R.id.status_layout_un_charge);

        mTvChargingVoltage = view.findViewById(R.id.tv_charging_voltage_value);
        mTvChargingCurrent = view.findViewById(R.id.tv_charging_current_value);
        mTvChargingVoltage.setOnClickListener(this);
        mTvChargingCurrent.setOnClickListener(this);

        mTvChargingCharger = view.findViewById(R.id.tv_status_charger_status);
        mTvChargingMismatch = view.findViewById(R.id.tv_status_charger_mismatch);
        mViewCharging = view.findViewById(R.id.status_layout_charging);

        mTvProgress = view.findViewById(R.id.tv_status_level_progress);
        mTvTime = view.findViewById(R.id.tv_status_level_time);
        mTvCap = view.findViewById(R.id.tv_status_level_cap);
        mTvTimeDesc = view.findViewById(R.id.tv_status_level_time_desc);

        mTvFinalCap = view.findViewById(R.id.tv_status_final_cap);

        mTvCapDesc = view.findViewById(R.id.tv_status_cap_desc);
        mTvCapDesc.setOnClickListener(this);
        mTvCapStatus = view.findViewById(R.id.tv_status_cap_status);

    }

    /**
     * Called from showBatteryHealth. It shows the design capacity from ComputeForVolume and, when
     * a non-zero measured capacity is saved, renders that again through showBatteryFinalCap.
     */
    private void showBatteryCap() {
        if (mTvCapacity != null) {
            int cap = ComputeForVolume.getBatteryCap(getContext());
            mTvCapacity.setText(String.format(getString(R.string.default_capacity_value), String.valueOf(cap)));
        }
        if (BatteryUtil.getFinalPhoneCap(mContext) != 0) {
            showBatteryFinalCap(BatteryUtil.getFinalPhoneCap(mContext));
        }
    }

    private void setPhoneModel(View view) {
        TextView phone = view.findViewById(R.id.tv_status_phone);
        ImageView imgPhone = view.findViewById(R.id.img_status_phone);
        if (phone != null)
            phone.setText(Build.MODEL);
        if (imgPhone != null) {
            imgPhone.setImageResource(PhoneUtil.getPhoneIcon(Build.MODEL));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_status_check:
                // Statuses 0, 1 and 3 open the battery check screen. Status 2 switches
                // MainActivity to page 2.
                if (mTempStatus == 0 || mTempStatus == 3 || mTempStatus==1) {
                    AnalyticsUtils.getInstance().logEvent("status_temp_normal_onclick");
                    startActivity(new Intent(getActivity(), BatteryCheckActivity.class));
                } else {
                    AnalyticsUtils.getInstance().logEvent("status_temp_high_onclick");
                    ((MainActivity) getActivity()).setCurrentItem(2);
                }
                break;
            case R.id.tv_charging_current_value:
                showErrorPopupWindow(mTvChargingCurrent, getString(R.string.error_voltage_current));
                break;
            case R.id.tv_charging_voltage_value:
                showErrorPopupWindow(mTvChargingVoltage, getString(R.string.error_voltage_current));
                break;
            case R.id.tv_status_cap_desc:
                // A click while the capacity popup is showing dismisses it and drops the
                // reference. The next click then builds and shows a new one through the
                // three-argument overload.
                if (capPopup != null && capPopup.isShowing()) {
                    capPopup.dismiss();
                    capPopup = null;
                } else
                    showErrorPopupWindow(mTvCapDesc, getString(R.string.loss_hint));
                break;
        }
    }

    /**
     * Builds the popup without showing it. The content is measured unconstrained so that its
     * measured size is ready for the offsets in showErrorPopupWindow. A background is set together
     * with focusable and outside-touchable, so a tap outside closes it.
     */
    private PopupWindow createErrorPopupWindow(View view, String text) {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The parent only supplies layout params; the view is not attached to it.
        View v = inflater.inflate(R.layout.layout_popup_error, ((ViewGroup) view.getParent()), false);

        TextView textView = v.findViewById(R.id.tv_error_hint);
        textView.setText(text);
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow.setContentView(v);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return popupWindow;
    }

    /**
     * Unlike the other overload, this inflates the given layout and shows the popup right away. x
     * is half the anchor width minus 320dp, and y is minus the anchor height minus 113dp, which
     * places it above and to the left of the anchor.
     */
    private PopupWindow createErrorPopupWindow(View view, String text, @LayoutRes int resId) {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(resId, ((ViewGroup) view.getParent()), false);

        TextView textView = v.findViewById(R.id.tv_error_hint);
        textView.setText(text);
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow.setContentView(v);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(view, (view.getRight()-view.getLeft()) / 2 - DisplayUtil.dip2px(mContext,320.0F), 0 - (view.getBottom()-view.getTop()) - DisplayUtil.dip2px(mContext,113.0F));
        return popupWindow;
    }

    /**
     * Each of the three anchors has its own popup, built once and then toggled between shown and
     * dismissed on each call.
     */
    private void showErrorPopupWindow(View view, String text) {
        if (view == mTvChargingVoltage) {
            if (voltagePopup == null) {
                voltagePopup = createErrorPopupWindow(view, text);
            }
            if (voltagePopup.isShowing()) {
                voltagePopup.dismiss();
            } else
                voltagePopup.showAsDropDown(view, (view.getRight() - view.getLeft()) - voltagePopup.getContentView().getMeasuredWidth() * 6 / 10, -voltagePopup.getContentView().getMeasuredHeight() - (view.getBottom() - view.getTop()));
        }
        if (view == mTvChargingCurrent) {
            if (currentPopup == null) {
                currentPopup = createErrorPopupWindow(view, text);
            }
            if (currentPopup.isShowing())
                currentPopup.dismiss();
            else
                currentPopup.showAsDropDown(view, (view.getRight() - view.getLeft()) - currentPopup.getContentView().getMeasuredWidth() * 6 / 10, -currentPopup.getContentView().getMeasuredHeight() - (view.getBottom() - view.getTop()));
        }
        if (view == mTvCapDesc) {
            if (capPopup == null) {
                // the three-argument overload already shows the popup
                capPopup = createErrorPopupWindow(view, text, R.layout.layout_popup_error_1);
                // Returning here skips the toggle below, which would otherwise find the new popup
                // showing and dismiss it at once.
                return;
            }
            if (capPopup.isShowing())
                capPopup.dismiss();
            else {
                Log.e("popup_","showErrorPopupWindow: "+capPopup.getContentView().getMeasuredWidth());
                Log.e("popup_","showErrorPopupWindow: "+capPopup.getContentView().getMeasuredHeight());
                // x is half the anchor width minus 95% of the popup width, so most of the popup
                // extends left of the anchor's centre.
                capPopup.showAsDropDown(view, (view.getRight() - view.getLeft()) / 2 - capPopup.getContentView().getMeasuredWidth() * 19 / 20, (0 - (view.getBottom() - view.getTop())) - capPopup.getContentView().getMeasuredHeight());
            }
        }
    }

    /**
     * Accepts null, so it can be called before the popup was ever created.
     */
    private void hideErrorPopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    @Override
    public void showBatteryFinalCap(float cap) {
        if (mTvCap != null) {
            // For example, cap 2400 with a design capacity of 3000 gives 80. Float division means
            // a design capacity of 0 gives infinity, which the int cast turns into
            // Integer.MAX_VALUE.
            int percent = (int) (100 * cap / ComputeForVolume.getBatteryCap(mContext));
            BatteryUtil.saveFinalCapProgress(mContext, percent);
            mTvCap.setText(String.format(getString(R.string.progress_unit), String.valueOf(percent)));
            mTvCap.setTextColor(Color.parseColor("#43DA69"));
            if (percent < 60) {
                mTvCapStatus.setVisibility(View.VISIBLE);
                mTvCapDesc.setVisibility(View.INVISIBLE);
                mTvCap.setTextColor(Color.parseColor("#FA442D"));
                mTvCapDesc.setOnClickListener(null);
                mTvCapStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).setCurrentItem(1);
                    }
                });
            }
        }
        if (mTvFinalCap != null) {
            // The measured capacity is shown with its fraction dropped.
            mTvFinalCap.setText(String.format(getString(R.string.capacity_value), String.valueOf((int) cap)));
        }
    }


    @Override
    public void showBatteryCurrent(int status, float current, int vol) {
        double voltage = vol / 1000.0;
        double currentMa = current / 1000.0;
        String volCharging = String.format(getString(R.string.voltage_unit), decimalFormat.format(voltage));
        String curCharging = String.format(getString(R.string.current_unit), idleCurrentFormat.format(currentMa));

        String curChargingAmps = String.format(getString(R.string.current_a_unit), decimalFormat.format(currentMa/1000));
        if (mViewNoCharge != null && mViewCharging != null) {
            mViewCharging.setVisibility(isChargingStatus(status) ? View.VISIBLE : View.GONE);
            mViewNoCharge.setVisibility(isChargingStatus(status) ? View.GONE : View.VISIBLE);
        }
        if (isChargingStatus(status)) {
            showChargingCurrentWithVoltage(volCharging, curChargingAmps);
            // The range check works in volts and amps, so the milliamp value is divided by 1000
            // again.
            judgmentChargingIsNormal(status, voltage, currentMa/1000);
        } else {
            showNoChargingCurrentWithVoltage(volCharging, curCharging);
            mTvProgress.setTextColor(Color.parseColor("#43DA69"));
        }
    }

    @Override
    public void showBatteryHealth(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                mTvLossCapacity.setText(getString(R.string.health_unknown));
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                mTvLossCapacity.setText(R.string.health_good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                mTvLossCapacity.setText(R.string.health_over_heat);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                mTvLossCapacity.setText(R.string.health_dead);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                mTvLossCapacity.setText(R.string.health_over_voltage);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                mTvLossCapacity.setText(R.string.health_unspecified);
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                mTvLossCapacity.setText(R.string.health_cold);
                break;
        }
        BatteryUtil.saveHealth(getContext(), health);
        showBatteryCap();

    }

    @Override
    public void showBatteryTemp(int temp) {
        // A mismatch status of 1 is always overwritten here with 0, 2 or 3.
        if (temp >= SettingsUtil.getNotificationTemp(getContext())) {
            mTempStatus = 2;
            if (BatteryUtil.getTempCoolingDown(getContext()) > 0) {
                // 300 * 1000 ms is five minutes. During that time the saved cool-down temperature
                // is shown in place of the live one.
                if (System.currentTimeMillis() - BatteryUtil.getCoolingDownTime(getContext()) < 300 * 1000) {
                    mTempStatus = 3;
                }
            }
        } else
            mTempStatus = 0;
        if (mTempStatus == 3) {
            mTvTemperature.setText(String.valueOf(BatteryUtil.getTempCoolingDown(getContext())));
        } else {
            mTvTemperature.setText(String.valueOf(temp));
        }
        switch (mTempStatus) {
            case 0:
            case 1:
            case 3:
                AnalyticsUtils.getInstance().logEvent("status_temp_normal_display");
                mTvStatus.setText(String.format(getString(R.string.temp_status), getString(R.string.normal)));
                mTvStatus.setTextColor(Color.WHITE);
                mTvCheck.setText(R.string.day_check);
                mRLUpperHalf.setBackgroundResource(R.drawable.bg_status_green);
                mFakeStatusBar.setBackgroundColor(Color.parseColor("#2DC03A"));
                if (mCallback != null) {
                    mCallback.changeColor(1);
                }

                break;

            case 2:
                AnalyticsUtils.getInstance().logEvent("status_temp_high_display");
                String s = String.format(getString(R.string.temp_status), getString(R.string.status_unusual));
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(s);
                    // The highlight covers the last two characters under a Chinese locale and the
                    // last eight otherwise.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fee24e")), s.length() - 2, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvStatus.setText(builder);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder(s);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fee24e")), s.length() - 8, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvStatus.setText(builder);
                }
                mTvCheck.setText(getString(R.string.cool_down));
                mRLUpperHalf.setBackgroundResource(R.drawable.bg_status_red);
                mFakeStatusBar.setBackground(null);
                if (mCallback != null) {
                    mCallback.changeColor(2);
                }
                break;
        }
    }

    @Override
    public void showBatteryLevel(int status, int level, int max,double data) {
        int percent = ComputeForVolume.getLevel(level,max);
        mTvProgress.setText((new StringBuilder(String.valueOf(percent))).append("%"));
        calTime(status, level, max,data);
    }

    /**
     * Three branches: charging, full, and any other status, which is treated as discharging. Each
     * call shows one estimate and records status as oldStatus for the next call.
     */
    private void calTime(int status, int level, int max,double data) {
        double remainTime=0;
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            if (oldStatus != status) {
                // A change into charging restarts the session clock and the start level.
                mFirstChargeTime = System.currentTimeMillis();
                startLevel = level;
                AnalyticsUtils.getInstance().logEvent("status_charging_count");
            }

            if(level-startLevel==0){
                // Until the level moves, the estimate uses capacity and data. For example, design
                // capacity 3000, level 40 and data 1500000 give 3000 * 60 / 100 = 1800, divided by
                // 1500 = 1.2, times 3600 = 4320 s.
                chargingTime=(double) ComputeForVolume.getBatteryCap(getContext())*(100-level)/100/(data/1000.0)*60*60;
            }
            if((level)-startLevel>=2){
                // Long arithmetic: 1800000 ms over 3 levels gained at level 53 gives 600000 / 1000
                // = 600 s per level, times 47 = 28200 s.
                chargingTime=(System.currentTimeMillis() - mFirstChargeTime) / (level-startLevel)/1000*(100-level);
            }

            // Integer division, so only level equal to max reads as 100 and shows the full
            // display.
            if(level*100/max != 100){
                showBatteryTime(chargingTime, BatteryManager.BATTERY_STATUS_CHARGING);
            }else{
                showBatteryTime(0.0f , -1);
            }
        }else if(status != BatteryManager.BATTERY_STATUS_FULL){
            // A discharge window restarts after full, after charging, or on the first reading.
            if (oldStatus == BatteryManager.BATTERY_STATUS_FULL || oldStatus == BatteryManager.BATTERY_STATUS_CHARGING || oldStatus ==-1) {
                mFirstRemindTime = System.currentTimeMillis();
                mOldRemindLevel = level;
            }
            if ( (mOldRemindLevel-level) == 0) {
                // Integer division first. For example, 3000 * 50 / 100 = 1500, and 1500 / 0.05 =
                // 30000 s, shown as 8 h 20 min.
                double realCap = ComputeForVolume.getBatteryCap(getContext()) * level /100;
                remainTime =realCap/0.05;
            } else if ((mOldRemindLevel - level) >= 1) {
                // Elapsed seconds per level lost, times the levels left. For example, 1200000 ms
                // over 2 levels at level 48 gives 600 * 48 = 28800 s. If the level rose instead,
                // remainTime stays 0.
                remainTime = (System.currentTimeMillis() - mFirstRemindTime) / 1000 / (mOldRemindLevel-level)*level;
            }
            showBatteryTime(remainTime, 1);

        }else{
            showBatteryTime(0.0f , -1);
        }
        // Updated last, so every comparison above sees the status from the previous call.
        oldStatus = status;
    }

    /**
     * Normal ranges are 3.5–5.5 V and 0.8–5.0 A. An out-of-range value turns red, gains a tip icon
     * and becomes clickable for its popup; an in-range value closes its popup. Any mismatch turns
     * the charger label into a button leading to page 1.
     */
    private void judgmentChargingIsNormal(int status, double vol, double cur) {
        boolean isVolNormal = true;
        if (vol < 3.5 || vol > 5.5) {
            isVolNormal = false;
            mTvChargingVoltage.setTextColor(Color.parseColor("#fb452e"));
            mTvChargingVoltage.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.index_icon_tips, 0);
        } else {
            mTvChargingVoltage.setTextColor(Color.parseColor("#333333"));
            mTvChargingVoltage.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            hideErrorPopupWindow(voltagePopup);
        }
        // Enabled only while out of range, so the tip popup can be opened only then.
        mTvChargingVoltage.setEnabled(!isVolNormal);

        boolean isCurNormal = true;
        if(cur<0.8 || cur>5.0){
            isCurNormal=false;
            mTvChargingCurrent.setTextColor(Color.parseColor("#fb452e"));
            mTvChargingCurrent.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.index_icon_tips,0);
        }else{
            mTvChargingCurrent.setTextColor(Color.parseColor("#333333"));
            mTvChargingCurrent.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            hideErrorPopupWindow(currentPopup);
        }
        // The level text turns yellow only for an abnormal current, not for an abnormal voltage.
        mTvProgress.setTextColor(Color.parseColor(isCurNormal?"#43DA69":"#FDDA4C"));
        mTvChargingCurrent.setEnabled(!isCurNormal);

        if (isVolNormal && isCurNormal) {
            mTvChargingCharger.setText(R.string.match);
            mTvChargingCharger.setTextColor(Color.parseColor("#333333"));
            mTvChargingCharger.setBackground(null);
            mTvChargingCharger.setEnabled(false);
            mTvChargingMismatch.setText("");
        } else {
            // Logged once per status change, not on every broadcast.
            if (oldStatus != status) {
                AnalyticsUtils.getInstance().logEvent("status_error_count");
            }
            mTvChargingCharger.setText(R.string.for_chrgers);
            mTvChargingCharger.setPadding(5, 5, 5, 5);
            mTvChargingCharger.setTextColor(Color.parseColor("#FFFFFF"));
            mTvChargingCharger.setBackgroundResource(R.drawable.bg_text_mismatch);
            mTvChargingCharger.setEnabled(true);
            mTvChargingCharger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.getInstance().logEvent("status_error_onclick");
                    ((MainActivity) getActivity()).setCurrentItem(1);
                }
            });
            mTvChargingMismatch.setText(R.string.mismatch);
            // The high-temperature state 2 takes precedence over the mismatch state.
            if (mTempStatus != 2)
                mTempStatus = 1;
        }

    }

    private void showChargingCurrentWithVoltage(String voltage, String current) {
        if (mTvChargingCurrent != null)
            mTvChargingCurrent.setText(current);
        if (mTvChargingVoltage != null)
            mTvChargingVoltage.setText(voltage);
    }

    /**
     * While not charging, voltage and current share one view as "voltage/current".
     */
    private void showNoChargingCurrentWithVoltage(String voltage, String current) {
        if (mTvVoltage != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(voltage)
                    .append("/")
                    .append(current);
            mTvVoltage.setText(stringBuilder);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (currentPopup != null) {
                currentPopup.dismiss();
            }
            if (voltagePopup != null) {
                voltagePopup.dismiss();
            }
            if (capPopup != null) {
                capPopup.dismiss();
            }
        }
    }

    private void initAdd(View view, Context context) {
        // Posts a LoadEvent to the default EventBus for any subscriber.
        EventBus.getDefault().post(new LoadEvent());

    }


    /**
     * FULL counts as charging, so a full battery still shows the charger panel and its range
     * check.
     */
    private boolean isChargingStatus(int status) {
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
    /**
     * Runs on the main thread. The body ignores the event; the method exists as this fragment's
     * subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paramsOnline(ParamsEvent event) {
    }


}
