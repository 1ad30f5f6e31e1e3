/*
 * Drives one advert through a pluggable LoadBehavior and DisplayBehavior. Both behaviors must be
 * set before onLoading, which loads the data and then either hands a parentless result to the
 * caller's listener or displays it. Display picks a DisplayBehavior method from the data's display
 * type. It passes the inner listener field, which relays events to the caller's OnAdvertListener
 * when one is set. Display and click events are also reported to AnalyticsUtils, and clicks open
 * the given URL.
 */
package com.quaratro.lib.config;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.behavior.diaplay.DisplayBehavior;
import com.quaratro.lib.config.behavior.load.LoadBehavior;
import com.quaratro.lib.config.listener.OnAdvertListener;
import com.quaratro.lib.config.listener.OnAdvertLoadListener;
import com.quaratro.lib.utils.LogUtil;
import com.quaratro.lib.utils.UrlUtils;

/**
 * 广告的统一操作类（根据行为接口调用各自平台的接口）
 */
public abstract class Advertisement {

	private LoadBehavior loadBehavior; //广告加载
	private DisplayBehavior displayBehavior;// 广告展示
	private Context mContext;
	private OnAdvertListener onAdvertListener;

	public Advertisement(Context context) {
		mContext = context;
	}


	public void setLoadBehavior(LoadBehavior loadBehavior) {
		this.loadBehavior = loadBehavior;
	}

	public void setDisplayBehavior(DisplayBehavior displayBehavior) {
		this.displayBehavior = displayBehavior;
	}

	public void setOnAdvertListener(OnAdvertListener onAdvertListener) {
		this.onAdvertListener = onAdvertListener;
	}

	/**
	 * The caller's listener must be set before loading, because onResult is called on it before
	 * any null check.
	 */
	public void onLoading(final ConfigAdvertData data) {
		loadBehavior.load(mContext, data, new OnAdvertLoadListener() {
			@Override
			public void onSuccess(ConfigAdvertData info) {
				onAdvertListener.onResult(info.getMethod() + " ： 加载成功");
				// A result with no parent is returned to the caller's listener to display itself
				// rather than shown here.
				if (info.getParent() == null && onAdvertListener != null) {
					onAdvertListener.loadSuccess(info);
					return;
				}
				Advertisement.this.onDisplay(info);
			}

			@Override
			public void onFailed(String msg) {
				onAdvertListener.onResult(data.getMethod() + " ： 加载失败，" + msg);
				onAdvertListener.failed(msg);
			}

		});
	}

	/**
	 * A display type outside the four handled cases does nothing, and no listener callback fires.
	 */
	public void onDisplay(ConfigAdvertData data) {
		switch (data.getDisplayType()) {
			case AdConfig.ADD_TYPE_FLASH:
				displayBehavior.displayFull(data, listener);
				break;
			case AdConfig.ADD_TYPE_BANNER:
				displayBehavior.displayBanner(data, listener);
				break;
			case AdConfig.ADD_TYPE_RIGHT:
			case AdConfig.ADD_TYPE_FLOAT:
				displayBehavior.displayFloat(data, listener);
				break;
			case AdConfig.ADD_TYPE_INSERT:
				displayBehavior.displayInsert(data, listener);
				break;
		}
	}

	/**
	 * Passed to every display call. Each callback first runs the base behavior, then forwards to
	 * the caller's listener when it is set. The display and click callbacks also log analytics
	 * events. onResult is not forwarded.
	 */
	public OnAdvertListener listener = new OnAdvertListener() {
		@Override
		public void loadSuccess(ConfigAdvertData info) {
			super.loadSuccess(info);
			if (onAdvertListener != null) {
				onAdvertListener.loadSuccess(info);
			}
		}

		@Override
		public void failed(String msg) {
			super.failed(msg);
			if (onAdvertListener != null) {
				onAdvertListener.failed(msg);
			}
		}

		@Override
		public void onDisplay(String method, CountDownTimer timer) {
			super.onDisplay(method, timer);
			if (onAdvertListener != null) {
				onAdvertListener.onDisplay(method, timer);
			}
			Advertisement.this.onDisplay(method);

		}

		@Override
		public void onDisplay(String msg) {
			super.onDisplay(msg);
			if (onAdvertListener != null) {
				onAdvertListener.onDisplay(msg);
			}
			// Here the message itself is used as the method name for the analytics event.
			Advertisement.this.onDisplay(msg);
		}

		@Override
		public void onResult(String msg) {
			super.onResult(msg);
		}

		@Override
		public void onClick(String method, String msg) {
			super.onClick(method, msg);
			if (onAdvertListener != null) {
				onAdvertListener.onClick(method, msg);
			}
			Advertisement.this.onClick(method, msg);
		}

		@Override
		public void close() {
			super.close();
			if (onAdvertListener != null) {
				onAdvertListener.close();
			}
		}
	};

	/**
	 * Logs the event "<method>_display"; for example, method "splash" gives "splash_display". It
	 * uses the no-argument AnalyticsUtils instance, so nothing is recorded until AnalyticsUtils
	 * has been initialized with an Application.
	 */
	private void onDisplay(String method) {
		LogUtil.LOGD("onDisplay: umeng-" + method + "display");
		AnalyticsUtils.getInstance().logEvent(method + "_display");
	}

	/**
	 * Logs "<method>_onclick" before opening the URL. From the inner listener, the click message
	 * arrives here as the URL, and an empty or null one only logs.
	 */
	public void onClick(String method, String url) {
		LogUtil.LOGD("onDisplay: umeng-" + method + "onclick");
		AnalyticsUtils.getInstance().logEvent(method + "_onclick");
		if (!TextUtils.isEmpty(url)) {
			UrlUtils.openUrl(mContext, url, true);
		}
	}
}
