/*
 * Per-position strategy that supplies the Advertisement to drive, the data class used to parse its
 * configuration, and a descriptive string.
 */
package com.quaratro.lib.config;

import android.content.Context;

import com.quaratro.lib.config.bean.ConfigAdvertData;

public abstract class ConfigHandler {

	/**
	 * 获取广告操作类
	 */
	public abstract Advertisement getAdvertisement(Context context);

	/**
	 * 配置类获取
	 */
	public abstract Class<? extends ConfigAdvertData> getConfigAdvert();

	public abstract String getHandlerInfo(Context context);
}
