/*
 * Hosts a ViewPager with pages at indexes 0 to 3, linked to a bottom navigation bar, and picks the
 * starting page from an int extra and then a string extra. Each creation starts
 * NotificationService and may show a reminder dialog that points to the notification settings. The
 * activity is registered with EventBus from onCreate until onDestroy. A LoadEvent reloads the
 * remote config and triggers an update check, and an UpgradeEvent shows the update dialog for a
 * file. The back key shows a praise dialog instead of calling super.
 */
package com.syvovex.batterymanager.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import com.jaeger.library.StatusBarUtil;
import com.welritro.addlib.add.ConfigUtils;
import com.welritro.addlib.common.update.data.UpgradeEvent;
import com.welritro.addlib.util.CommonUtils;
import com.quaratro.lib.config.ConfigManager;
import com.quaratro.lib.config.listener.OnConfigListener;
import com.quaratro.lib.feedback.FeedUtils;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.adapter.MainViewPageAdapter;
import com.syvovex.batterymanager.add.ParamsEvent;
import com.syvovex.batterymanager.bean.LoadEvent;
import com.syvovex.batterymanager.service.NotificationService;
import com.syvovex.batterymanager.ui.batterycheck.FixBatteryDialog;
import com.syvovex.batterymanager.ui.fragment.StatusFragment;
import com.syvovex.batterymanager.ui.setting.SettingNotificationActivity;
import com.syvovex.batterymanager.ui.view.NavBottomLayout;
import com.syvovex.batterymanager.util.LogUtil;
import com.syvovex.batterymanager.util.SettingsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener
, StatusFragment.CallBack {

	/**
	 * Key for the int page index. Callers may instead pass a string extra named "position", which
	 * is applied afterwards and so wins.
	 */
	public static final String EXTRA_POSITION = "extra_position";
	private ViewPager mViewPager;
	private MainViewPageAdapter adapter;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int position = intent.getIntExtra(EXTRA_POSITION,0);
		setCurrentItem(position);

		// Only "settings" and "cooling" are mapped here; any other string, including "find",
		// leaves the page chosen by the int extra.
		String extraPosition = intent.getStringExtra("position");
		if (extraPosition != null){
			switch (extraPosition){
				case "settings":
					setCurrentItem(3);
					break;
				case "cooling":
					setCurrentItem(2);
					break;
				default:
					break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must stay paired with the unregister in onDestroy, so the bus drops its reference to
		// this activity.
		EventBus.getDefault().register(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Converted to seconds before formatting; for example, 3725 is logged as 1:02:05.
		long elapsedRealtime = SystemClock.elapsedRealtime() / 1000;
		LogUtil.LOGD("待机时间: "+ DateUtils.formatElapsedTime(elapsedRealtime));
		StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

		mViewPager = (ViewPager) findViewById(R.id.view_pager_main);
		mViewPager.addOnPageChangeListener(this);
		// Keeps up to four pages on each side of the current one alive, so no page at 0–3 is
		// rebuilt when swiping between them.
		mViewPager.setOffscreenPageLimit(4);
		NavBottomLayout navBottomLayout = (NavBottomLayout) findViewById(R.id.nav_main);

		Intent serviceIntent = new Intent(this, NotificationService.class);
		startService(serviceIntent);
		// Shows the reminder only while the charge warning is off and reminding is still allowed.
		// Choosing the cancel button clears the flag, so the dialog stops appearing.
		if (!SettingsUtil.getChargeWarn(this) && SettingsUtil.getShouldRemind(this)) {
			showRemindDialog();
		}

		adapter = new MainViewPageAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// Runs after setAdapter, because the pager can only move to a page once it has an adapter.
		int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
		setCurrentItem(position);

		navBottomLayout.setViewPager(mViewPager);

		// Applied after the int extra, so a recognised string overrides it.
		String extraPosition = getIntent().getStringExtra("position");
		if (extraPosition != null){
			switch (extraPosition){
				case "find":
					setCurrentItem(1);
					break;
				case "cooling":
					setCurrentItem(2);
					break;
				case "settings":
					setCurrentItem(3);
					break;
				default:
					break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Color changes reported by StatusFragment are ignored here.
	 */
	@Override
	public void changeColor(int color) {

	}

	private void showRemindDialog() {

		FixBatteryDialog fixBatteryDialog = new FixBatteryDialog();
		fixBatteryDialog.setMessage(getString(R.string.over_temp_hint));
		fixBatteryDialog.setImgResId(R.drawable.cooling_detection1);
		fixBatteryDialog.setFixDialogCancel(getString(R.string.no_long_reminded));
		fixBatteryDialog.setFixDialogPraise(getString(R.string.open_immediately));
		fixBatteryDialog.setShowRight(true);
		fixBatteryDialog.setShowClose(false);
		fixBatteryDialog.setFixDialogListener(new FixBatteryDialog.FixDialogListener() {

			@Override
			public void onClickCancel() {
				SettingsUtil.setShouldRemind(MainActivity.this, false);
			}

			@Override
			public void onClickPraise() {
				startActivity(new Intent(MainActivity.this, SettingNotificationActivity.class));
			}
		});
		// Uses the framework FragmentManager, not the support one. commitAllowingStateLoss lets
		// the dialog be added even after state has been saved, and in that case it is not restored
		// later.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(fixBatteryDialog, "fixDialog");
		transaction.commitAllowingStateLoss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void params(LoadEvent loadEvent){
		// Each LoadEvent reloads the config; on success a ParamsEvent is posted for other
		// subscribers; ConfigUtils then parses the stored common_info, whose update entry the
		// silent update check reads.
		ConfigManager.getInstance().loadConfig(this, new OnConfigListener() {
			@Override
			public void onLoadSuccess() {
				super.onLoadSuccess();
				EventBus.getDefault().post(new ParamsEvent());
				ConfigUtils.refreshConfig(getApplicationContext());
				CommonUtils.updateApp(MainActivity.this, false);
			}
		});
	}

	public void setCurrentItem(int position) {
		if (null != mViewPager) {
			// Out-of-range values such as -1 or 4 are ignored, and so is any call made before the
			// pager exists.
			if (position < 0 || position > 3) {
				return;
			}
			mViewPager.setCurrentItem(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (null != mViewPager && null != adapter) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Only the selected page's fragment contributes menu items; invalidateOptionsMenu
				// then rebuilds the menu for it.
				adapter.getItem(i).setHasOptionsMenu((i == position));
			}
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpgradeEvent(UpgradeEvent upgradeEvent) {
		// Hands the file path carried by the event to the shared update dialog.
		CommonUtils.showUpdateDialog(MainActivity.this, upgradeEvent.mFilePath);
	}

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishes the caller, so going back from the main screen does not return to it.
		activity.finish();
	}

	@Override
	public void onBackPressed() {
		// super is never called, so the back key itself does not close this activity; what happens
		// next is up to the praise dialog helper.
		CommonUtils.showPraiseDialog(this,FeedUtils.getFeedbackActivity(), false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
