/*
 * Shows the result screen after a cool-down. It reads a temperature and a count from the launching
 * intent, stores that temperature and the current time through BatteryUtil, and displays both with
 * the difference from the current reading. After the first layout it records two bottom edges,
 * which the snowflakes released after onResume's check-mark flip use as their fall target. When a
 * snowflake sequence ends the activity returns RESULT_OK and finishes, while back and the
 * toolbar's up arrow open MainActivity at position 0 instead. Between onStart and onStop a battery
 * receiver shows the charging label only while the battery reports charging or full.
 */
package com.syvovex.batterymanager.ui.coolingdown;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.ui.MainActivity;
import com.syvovex.batterymanager.util.BatteryUtil;
import com.syvovex.batterymanager.util.LogUtil;

/**
 * 降温完成界面
 */

public class CoolingDownFinishActivity extends AppCompatActivity {

    private ImageView mImgCheck;
    private ImageView mImgSnow1;
    private ImageView mImgSnow2;
    private ImageView mImgSnow3;
    private ImageView mImgSnow4;
    private AnimatorSet set;
    /**
     * Bottom edges of the check mark and of its surrounding frame, filled once by the layout
     * listener in onCreate; both stay 0 until that first layout pass.
     */
    private float imgBottom;
    private float frameBottom;
    private TextView mTvCharging;

    /**
     * Each resume plays the 800 ms check-mark flip in a new set and starts it; the snow only
     * begins once the flip ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        set = new AnimatorSet();
        // Rotates about the X axis from edge-on (90°) to flat (0°); the bounce interpolator makes
        // it overshoot and settle.
        ObjectAnimator animatorImg = ObjectAnimator.ofFloat(mImgCheck, "rotationX", 90.0f, 0.0f);
        animatorImg.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The second argument is each flake's fade-in and turn length, so the flakes start
                // falling 0, 500, 1000 and 1500 ms after the flip ends and finish in that order.
                startSnowAnimation(mImgSnow1, 0);
                startSnowAnimation(mImgSnow2, 500);
                startSnowAnimation(mImgSnow3, 1000);
                startSnowAnimation(mImgSnow4, 1500);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorImg.setDuration(800);
        animatorImg.setInterpolator(new BounceInterpolator());
        set.play(animatorImg);
        set.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooling_down_finish);
        StatusBarUtil.setColor(this,
                ContextCompat.getColor(this, R.color.app_blue), 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_cooling_finish);
        toolbar.setTitle(getString(R.string.nav_cooling_down));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        }
        Intent in =getIntent();
        // Both extras default to -1 when absent, so a launch without them shows and stores -1 as
        // the temperature.
        int temp=in.getIntExtra("temp",-1);
        int num=in.getIntExtra("num",-1);

        TextView tvFinishInfo= (TextView) findViewById(R.id.tv_finish_temp);
        tvFinishInfo.setText(getString(R.string.current_temp)
                + temp + "℃");
        // CoolingDownFragment reads this saved time, and its completeAnimAndNext sends the
        // high-temperature status only when more than five minutes have passed since it.
        BatteryUtil.saveTempCoolingDown(this, temp);
        BatteryUtil.saveCoolingDownTime(this, System.currentTimeMillis());

        TextView tvNum = (TextView) findViewById(R.id.tv_finish_num_warn);
        // The second format argument is the current reading minus the passed-in temperature: a
        // current 40 with a passed 38 gives 2.
        tvNum.setText(String.format(getString(R.string.solved_info),
                num, BatteryUtil.getCurrentTemp(this)-temp));

        mTvCharging= (TextView) findViewById(R.id.tv_finish_charging);
        // Stays hidden until the battery receiver reports charging or full.
        mTvCharging.setVisibility(View.GONE);

        mImgCheck = (ImageView) findViewById(R.id.img_finish_check);
        final FrameLayout frameLayout= (FrameLayout) findViewById(R.id.fl_finish_up);
        // Views have no positions yet during onCreate, so the bottoms are read in a global-layout
        // callback.
        ViewTreeObserver viewTreeObserver = mImgCheck.getViewTreeObserver();
        if (viewTreeObserver.isAlive()){
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the capture run once, so later layouts do
                    // not overwrite the stored bottoms.
                    mImgCheck.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    imgBottom = mImgCheck.getBottom();
                    frameBottom = frameLayout.getBottom();
                    LogUtil.LOGD("高度: " + imgBottom);
                    LogUtil.LOGD("高度: " + frameBottom);
                }
            });

        }
        mImgSnow1 = (ImageView) findViewById(R.id.img_finish_snow_1);
        mImgSnow2 = (ImageView) findViewById(R.id.img_finish_snow_2);
        mImgSnow3 = (ImageView) findViewById(R.id.img_finish_snow_3);
        mImgSnow4 = (ImageView) findViewById(R.id.img_finish_snow_4);
    }

    private void startSnowAnimation(View view, int time) {
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        alphaIn.setDuration(time);
        ObjectAnimator alphaStay = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f);
        alphaStay.setDuration(1000);

        ObjectAnimator turn = ObjectAnimator.ofFloat(view, "rotationY", 0.0f, 180.0f);
        turn.setDuration(time);

        // Falls from the current Y to halfway between the check mark's bottom and the frame's
        // bottom; with bottoms 400 and 800 the target is 600.
        ObjectAnimator flightY = ObjectAnimator.ofFloat(view, "Y",
                view.getY(), (frameBottom - imgBottom) / 2 + imgBottom);
        flightY.setDuration(3000);
        ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f, 0.0f);
        ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f, 0.0f);
        scaleXOut.setDuration(3000);
        scaleYOut.setDuration(3000);
        AnimatorSet set = new AnimatorSet();
        // Orders the phases: alphaIn and turn run together for time ms, then the 3000 ms fall, the
        // two shrink-to-zero scales and the 1000 ms full-opacity hold start together; with time
        // 500 the whole set lasts 3500 ms.
        set.play(flightY).after(alphaIn).with(scaleXOut).with(scaleYOut).with(alphaStay);
        set.play(alphaIn).with(turn);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Every flake set ends here, so the first to finish, the zero-length-fade flake at
                // about 3000 ms after the flip, returns the launching intent as RESULT_OK and
                // closes the screen.
                setResult(RESULT_OK,getIntent());
                CoolingDownFinishActivity.this.finish();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to the main screen rather than back to the previous activity.
        if (item.getItemId() == android.R.id.home) {
            goMain();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goMain();
    }

    /**
     * Shared by back and up: opens MainActivity at position 0 and closes this screen.
     */
    private void goMain() {
        // 进入MainActivity
        Intent in = new Intent(this, MainActivity.class);
        in.putExtra(MainActivity.EXTRA_POSITION, 0);
        startActivity(in);
        finish();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Battery-change broadcasts are sticky, so registering delivers the current state at once
        // and the label is correct on each start.
        registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mBroadcastReceiver);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Full counts as charging, so the label stays visible while the battery is full.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            if (mTvCharging != null) mTvCharging.setVisibility(isCharging ? View.VISIBLE : View.GONE);
        }
    };
}
