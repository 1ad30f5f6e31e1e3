/*
 * Shows a full-screen charging view with the battery temperature and level. It turns red with a
 * cooling prompt once the temperature reaches the user's notification threshold. The first values
 * come from the launching intent's extras. After that, a battery-changed receiver that lives from
 * onStart to onStop refreshes the view, and it finishes the activity once the battery is
 * discharging or not charging. Swiping either way, or pressing the toolbar home button, opens
 * MainActivity on page 0 and closes this screen. Under a Chinese locale, configured tips rotate in
 * a text view through a handler loop that onDestroy cancels.
 */
package com.syvovex.batterymanager.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.welritro.addlib.add.ConfigUtils;
import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.lib.config.ConfigManager;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.ui.view.BatteryChargingView;
import com.syvovex.batterymanager.ui.view.OnSwipeTouchListener;
import com.syvovex.batterymanager.util.SettingsUtil;

import java.util.Locale;

public class ChargingScreenSaverActivity extends BaseActivity {


	private View mainLayout;
	private TextView mTvTemp;
	private TextView mTvStatus;
	private TextView mTvLevel;
	private BatteryChargingView mBatteryChargingView;

	/**
	 * Shared by the tip rotation loop; onDestroy clears every callback queued on it.
	 */
	private Handler handler = new Handler();
	private BatteryChangeReceiver mBatteryChangeReceiver;

	/**
	 * Index of the tip on screen. Each run advances it before displaying, so with three tips the
	 * order is 1, 2, 0, 1, and so on; with one tip it stays 0.
	 */
	private int currentTip = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_screen_saver);
        StatusBarUtil.setTranslucent(this, 0);
        AnalyticsUtils.getInstance().logEvent("charging_screen_page");
		Intent intent = getIntent();
		// Both extras fall back to 35. updateView divides temperature by 10, so an extra of 350
		// shows 35 and the fallback of 35 shows 3.
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 35);
		int temp = intent.getIntExtra("temp", 35);

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_charging_screen);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
		}

		mainLayout = findViewById(R.id.rl_screen_bg);
		mTvTemp = (TextView) findViewById(R.id.tv_screen_temperature);
		mTvStatus = (TextView) findViewById(R.id.tv_screen_status);
		mTvLevel = (TextView) findViewById(R.id.tv_screen_level);
		mBatteryChargingView = (BatteryChargingView) findViewById(R.id.view_screen_battery);
		TextView tvTips = (TextView) findViewById(R.id.tv_screen_tips);
		// Must run after the views above are found, because updateView writes to every one of
		// them.
		updateView(temp, level);

		String tips = ((ConfigUtils) ConfigManager.getCommon()).battery_tips;

		// Tips appear only when the default locale's language is exactly "zh"; otherwise tvTips
		// keeps whatever the layout gives it.
		if (TextUtils.equals(Locale.getDefault().getLanguage(),"zh")) {
			showTips(tvTips, tips);
		}

		// Both swipe directions return to MainActivity page 0 and finish this screen; they differ
		// only in the transition animation.
		mainLayout.setOnTouchListener(new OnSwipeTouchListener(this){
			@Override
			public void onSwipeLeft() {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.putExtra(MainActivity.EXTRA_POSITION, 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}

			@Override
			public void onSwipeRight() {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.putExtra(MainActivity.EXTRA_POSITION, 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}

		});

	}

	private void showTips(final TextView tvTips, String tips) {

		if (null == tvTips)
			return;

		// Null or empty config text falls back to the built-in tip string on a fully transparent
		// background (alpha 00).
		if (TextUtils.isEmpty(tips)) {
			tvTips.setText(getString(R.string.charging_screen_tips));
			tvTips.setBackgroundColor(Color.parseColor("#00ffffff"));
			return;
		}

		// The separator has no regex metacharacters, so it matches literally; "a####b" gives ["a",
		// "b"].
		final String[] tempTips = tips.split("####");

		// This is reachable when the config text holds only separators: "####".split("####")
		// yields an empty array, because trailing empty strings are dropped.
		if (tempTips.length <= 0) {
			tvTips.setText("");
			tvTips.setBackgroundColor(Color.parseColor("#00ffffff"));
			return;
		}

		final int tipsSize = tempTips.length;

		// Rotate through the tips every two seconds
		handler.post(new Runnable() {
			@Override
			public void run() {

				if (currentTip++ >= tipsSize - 1) {
					currentTip = 0;
				}

				tvTips.setText(tempTips[currentTip]);

				tvTips.setBackgroundResource(R.drawable.bg_screen_tips);

				// Reschedules itself every 2000 ms with no end condition of its own; only
				// onDestroy's removeCallbacksAndMessages stops it.
				handler.postDelayed(this, 2000);

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is created on every start. Because ACTION_BATTERY_CHANGED is a sticky
		// broadcast, the current battery state is usually delivered as soon as it is registered.
		mBatteryChangeReceiver = new BatteryChangeReceiver();
		registerReceiver(mBatteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs the registration made in onStart. The field is never cleared, but each onStart
		// replaces it, so every registration is matched by one unregister.
		if (mBatteryChangeReceiver != null) {
			unregisterReceiver(mBatteryChangeReceiver);
		}
	}

	private class BatteryChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action, Intent.ACTION_BATTERY_CHANGED)) {
				int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				// If the extra is missing, the level becomes -1 and is shown as-is by both the
				// text and the battery view.
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				updateView(temperature, level);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				// Only these two statuses close the screen; charging, full or unknown keep it
				// open.
				if (status == BatteryManager.BATTERY_STATUS_DISCHARGING || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
					finish();
				}

			}
		}

	}


	private void updateView(int temperature, int level) {
		// Integer division turns tenths of a degree into whole degrees: 452 becomes 45, which is
		// the red state whenever the stored threshold is 45 or lower.
		temperature = temperature / 10;
		if (temperature >= SettingsUtil.getNotificationTemp(ChargingScreenSaverActivity.this)) {
			mainLayout.setBackgroundResource(R.drawable.bg_screen_red);
			mTvStatus.setText(R.string.point_coolding);
			mTvStatus.setBackgroundResource(R.drawable.bg_screen_status);
			mTvStatus.setTextColor(Color.parseColor("#fffd55"));
			// In the hot state, tapping the status opens MainActivity on page 2 and closes this
			// screen.
			mTvStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsUtils.getInstance().logEvent("charging_screen_onclick_cooling");
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra(MainActivity.EXTRA_POSITION, 2);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			});
		} else {
			mainLayout.setBackgroundResource(R.drawable.bg_screen_grren);
			mTvStatus.setText(getString(R.string.normal));
			mTvStatus.setTextColor(Color.parseColor("#ffffff"));
			// The normal state clears both the status background and the click listener, so the
			// cooling shortcut from an earlier hot reading does not linger.
			mTvStatus.setBackground(null);
			mTvStatus.setOnClickListener(null);
		}
		mTvTemp.setText(String.valueOf(temperature));
		// The percent resource is used as a String.format pattern, and the integer level fills it.
		mTvLevel.setText(String.format(getString(R.string.percent), level));
		mBatteryChargingView.setLevel(level);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home behaves like a left swipe: page 0 of MainActivity, then finish. The event is still
		// passed on to super.
		if (id == android.R.id.home) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.putExtra(MainActivity.EXTRA_POSITION, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing every queued runnable stops the tip loop, which would otherwise keep reposting
		// itself and holding the text view.
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
