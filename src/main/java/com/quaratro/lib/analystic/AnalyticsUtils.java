/*
 * Wraps Umeng analytics and push calls behind a process-wide singleton. The three-argument path
 * stores the Application in a static field and initializes UmengConfig with the key, a channel
 * from getChannel and the push secret. After that, logEvent forwards non-empty event keys to
 * UmengConfig.analytics. Until an Application has been stored, logEvent silently does nothing, so
 * an instance from the no-argument getInstance reports events only after some three-argument call
 * has run. The lifecycle, page and push hooks are static pass-throughs that need no instance.
 */
package com.quaratro.lib.analystic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quaratro.push.umeng.UmengPush;
import com.quaratro.umeng.UmengConfig;

public class AnalyticsUtils {

	private static AnalyticsUtils INSTANCE;
	private static Application application;
	/**
	 * Static, so one flag controls the local log output of every instance; only setLogcat changes
	 * it.
	 */
	private static boolean logcat;

	private AnalyticsUtils() {
	}

	/**
	 * Only the first call's arguments take effect; later calls return the existing instance, unless
	 * only the no-argument getInstance has made it. The channel comes from getChannel.
	 */
	public static AnalyticsUtils getInstance(Application app, String appkey, String pushSecret) {
		if (INSTANCE == null || application == null) {
			INSTANCE = new AnalyticsUtils(app, appkey, pushSecret);
		}
		return INSTANCE;
	}

	public static AnalyticsUtils getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AnalyticsUtils();
		}
		return INSTANCE;
	}

	/**
	 * Writes the static application field, so building an instance directly also changes the
	 * Application that every other instance reports through.
	 */
	public AnalyticsUtils(Application app, String key, String pushSecret) {
		application = app;
		UmengConfig.init(app, key, getChannel(app), pushSecret);
	}

	/**
	 * 统计
	 */
	public void logEvent(String key) {
		if (application == null) {
			return;
		}
		if (TextUtils.isEmpty(key)) {
			return;
		}
		LOGS(key, logcat);
		UmengConfig.analytics(application, key);
	}

	private static void LOGS(String msg, boolean enabled) {
		if (enabled) {
			Log.e("analytics", "mida：" + msg);
		}
	}

	/**
	 * 打印开关
	 */
	public void setLogcat(boolean logcat) {
		// Besides the local flag, this also switches Umeng's own logging.
		AnalyticsUtils.logcat = logcat;
		UmengConfig.setLogEnable(logcat);

	}

	public static void onPushAppStart(Activity activity) {
		UmengPush.onAppStart(activity);
	}

	public static void onResume(Activity activity) {
		UmengConfig.onResume(activity);
	}

	public static void onPause(Activity activity) {
		UmengConfig.onPause(activity);
	}


	public static void onPageStart(String name) {
		UmengConfig.onPageStart(name);
	}

	public static void onPageEnd(String name) {
		UmengConfig.onPageEnd(name);
	}

	/**
	 * 设置统计周期
	 */
	public static void openActivityDurationTrack(boolean trackedEnabled){
		UmengConfig.openActivityDurationTrack(trackedEnabled);
	}


	public static String getChannel(Context context) {
		String channel = ChannelUtil.getChannel(context);
		// Only an empty string falls back to the default channel; TextUtils.equals treats null as
		// different from "", so a null channel is returned as null.
		if (TextUtils.equals(channel, "")) {
			channel = "D4YYB";
		}
		return channel;
	}
}
