/*
 * Holds the stored advert configuration strings for an app. Subclasses supply how to parse them,
 * the JSON keys, the per-position handlers and lookups by channel key.
 */
package com.quaratro.lib.config;

import android.content.Context;

import com.quaratro.lib.utils.PrefUtils;

import java.util.List;

/**
 * 配置公共model
 */
public abstract class ConfigCommon {

	public String mi_server_time; //服务器时间
	public String mi_channel_add_control; //渠道广告控制
	public String mi_version_channel_switch;//版本渠道广告
	public String mi_common_info; //通用信息
	public String mi_channel_add_tip; //通用提示
	public String mi_home_add_right; //主页右侧
	public String mi_home_add_banner; //主页banner
	public String mi_home_add_insert; //主页插屏
	public String mi_home_add_float; //主页浮窗
	public String mi_flash_add_full; //起屏广告

	/**
	 * @return 获取解析key
	 */
	public abstract String getConfigPref();

	/**
	 * json key
	 */
	public abstract List<String> getConfigKey();

	/**
	 * 获取广告或其他的处理类
	 *
	 * @param position 广告位置
	 */
	public abstract ConfigHandler getHandler(char position);

	/**
	 * 通过key获取具体渠道配置信息
	 */
	public abstract String getConfigByKey(String key);

	/**
	 * Each field is read from config preferences by its bare AdConfig key, without the prefix used
	 * by getConfigKey. For example, mi_home_add_right comes from "add_home_right". Subclass fields
	 * are not yet set when this runs.
	 */
	public ConfigCommon(Context context) {
		mi_server_time = PrefUtils.getConfigString(context, AdConfig.SERVER_TIME);
		mi_common_info = PrefUtils.getConfigString(context, AdConfig.APP_COMMON_INFO);
		mi_channel_add_control = PrefUtils.getConfigString(context, AdConfig.ADD_CHANNEL_CONTROL);
		mi_version_channel_switch = PrefUtils.getConfigString(context, AdConfig.VERSION_CHANNEL_CONTROL);
		mi_channel_add_tip = PrefUtils.getConfigString(context, AdConfig.ADD_CHANNEL_TIP);
		mi_home_add_right = PrefUtils.getConfigString(context, AdConfig.ADD_HOME_RIGHT);
		mi_home_add_float = PrefUtils.getConfigString(context, AdConfig.ADD_HOME_FLOAT);
		mi_home_add_insert = PrefUtils.getConfigString(context, AdConfig.ADD_HOME_INSERT);
		mi_home_add_banner = PrefUtils.getConfigString(context, AdConfig.ADD_HOME_BANNER);
		mi_flash_add_full = PrefUtils.getConfigString(context, AdConfig.ADD_FLASH_FULL);
	}
}
