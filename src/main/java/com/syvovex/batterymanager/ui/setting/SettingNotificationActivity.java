/*
 * Shows the notification options and saves each one through SettingsUtil: a show switch, a black
 * or white style, a temperature threshold and three alert switches. Only the show and style
 * changes are followed by a service restart; the threshold and the alert switches are just saved.
 * Each control is set from its saved value before its listener is attached, so setting up the
 * screen neither saves anything nor restarts the service.
 */
package com.syvovex.batterymanager.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.service.NotificationService;
import com.syvovex.batterymanager.ui.BaseActivity;
import com.syvovex.batterymanager.util.SettingsUtil;

/**
 * Notification settings; each change is stored at once through SettingsUtil.
 */
public class SettingNotificationActivity extends BaseActivity {
    /**
     * The threshold seek bar covers MIN_TEMP to MIN_TEMP + TEMP_RANGE degrees C.
     */
    private static final int MIN_TEMP = 30;
    /**
     * Used as the seek bar max, so progress runs 0 to 20 and maps to 30 to 50 degrees; for
     * example, progress 7 stores 37.
     */
    private static final int TEMP_RANGE = 20;

    /**
     * Kept as a field so the seek bar listener can update the label on each drag.
     */
    private TextView mTvTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.app_green), 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_setting_notification);
        toolbar.setTitle(R.string.setting_notification);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Guarded because getSupportActionBar may return null; when an action bar is present,
        // tapping the arrow reports android.R.id.home to onOptionsItemSelected.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        }

        CompoundButton show = (CompoundButton) findViewById(R.id.switch_notification_show);
        // Set before the listener is attached, so restoring the saved state neither stores the
        // value again nor restarts the service.
        show.setChecked(SettingsUtil.getNotificationShow(this));
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsUtil.setNotificationShow(SettingNotificationActivity.this, isChecked);
                restartNotificationService();
            }
        });

        RadioGroup style = (RadioGroup) findViewById(R.id.radio_notification_style);
        // Any saved style other than STYLE_BLACK shows as the white option.
        style.check(SettingsUtil.getNotificationStyle(this) == SettingsUtil.STYLE_BLACK ? R.id.radio_style_black : R.id.radio_style_white);
        style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the black button saves STYLE_WHITE.
                SettingsUtil.setNotificationStyle(SettingNotificationActivity.this, checkedId == R.id.radio_style_black ? SettingsUtil.STYLE_BLACK : SettingsUtil.STYLE_WHITE);
                restartNotificationService();
            }
        });

        mTvTemp = (TextView) findViewById(R.id.tv_notification_temp_value);
        SeekBar temp = (SeekBar) findViewById(R.id.seek_notification_temp);
        temp.setMax(TEMP_RANGE);
        // Progress is the offset from MIN_TEMP; for example, a saved 42 gives progress 12.
        temp.setProgress(SettingsUtil.getNotificationTemp(this) - MIN_TEMP);
        showTemp(SettingsUtil.getNotificationTemp(this));
        temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are saved, so the setProgress call during setup neither saves
                // nor refreshes the label through this path.
                if (fromUser) {
                    // MIN_TEMP is added back so the saved value is in degrees C; for example,
                    // progress 15 stores 45.
                    SettingsUtil.setNotificationTemp(SettingNotificationActivity.this, MIN_TEMP + progress);
                    showTemp(MIN_TEMP + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Like the next two switches, this one only saves its flag and does not restart the
        // service.
        CompoundButton warn = (CompoundButton) findViewById(R.id.switch_charge_warn);
        warn.setChecked(SettingsUtil.getChargeWarn(this));
        warn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsUtil.setChargeWarn(SettingNotificationActivity.this, isChecked);
            }
        });
        CompoundButton full = (CompoundButton) findViewById(R.id.switch_charge_full);
        full.setChecked(SettingsUtil.getChargeFull(this));
        full.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsUtil.setChargeFull(SettingNotificationActivity.this, isChecked);
            }
        });
        CompoundButton low = (CompoundButton) findViewById(R.id.switch_power_low);
        low.setChecked(SettingsUtil.getPowerLow(this));
        low.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsUtil.setPowerLow(SettingNotificationActivity.this, isChecked);
            }
        });
    }

    private void showTemp(int temp) {
        // The label comes from a format string resource that takes the degrees as its one
        // argument.
        mTvTemp.setText(getString(R.string.notification_temp_value, temp));
    }

    /**
     * The service registers its battery receiver only in onCreate and builds the notification in
     * onStartCommand, so a fresh instance is needed for the show and style settings to apply.
     */
    private void restartNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        // Stopping first means the following start creates a new service instance, so the
        // service's onCreate runs again.
        stopService(intent);
        startService(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
