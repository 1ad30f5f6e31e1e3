/*
 * Holds the string keys under which advert configuration is stored, plus the values that classify
 * adverts. getConfigKey combines a caller-supplied prefix with the storage keys to produce the
 * full list of config entries to read. Advertisement switches on the display type values to choose
 * how to show an ad. ConfigCommon reads its fields by the bare storage keys.
 */
package com.quaratro.lib.config;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {
	public static final String ADD_CHANNEL_CONTROL = "add_channel_control_20181105";//渠道控制
	public static final String VERSION_CHANNEL_CONTROL = "version_channel_control";//版本渠道
	public static final String SERVER_TIME = "server_time";//服务器时间
	public static final String APP_COMMON_INFO = "common_info";//通用信息
	public static final String ADD_CHANNEL_TIP = "channel_add_tip";//通用提示

// 广告方法

	public static final String METHOD_HOME_ADD_RIGHT = "home_add_right_";//主页右侧
	public static final String METHOD_HOME_ADD_FLOAT = "home_add_float_";//主页浮窗
	public static final String METHOD_HOME_ADD_INSERT = "home_add_insert_";//主页插屏
	public static final String METHOD_HOME_ADD_BANNER = "home_add_banner_";//主页banner
	public static final String METHOD_FLASH_ADD_FULL = "flash_add_full_";//起屏全屏

// 广告类型

	public static final String ADD_TYPE_RIGHT = "right";//广告type->右侧
	public static final String ADD_TYPE_FLOAT = "float";//广告type->浮窗
	public static final String ADD_TYPE_INSERT = "insert";//广告type->插屏
	public static final String ADD_TYPE_BANNER = "banner";//广告type->banner
	public static final String ADD_TYPE_FLASH = "full";//广告type->全屏


// 具体广告位置

	public static final String ADD_HOME_RIGHT = "add_home_right";//广告位置->主页右侧
	public static final String ADD_HOME_FLOAT = "add_home_float";//广告位置->主页浮窗
	public static final String ADD_HOME_INSERT = "add_home_insert";//广告位置->主页插屏
	public static final String ADD_HOME_BANNER = "add_home_banner";//广告位置->主页banner
	public static final String ADD_FLASH_FULL = "add_flash_full";//广告位置->起屏全屏

	/**
	 * Kept as strings rather than ints, and the values are not contiguous, so compare them by
	 * string equality.
	 */
	public static final String ADVERT_TYPE_NO = "0"; //不展示
	public static final String ADVERT_TYPE_ONLINE = "1"; //线上
	public static final String ADVERT_TYPE_GDT = "2"; //广点通
	public static final String ADVERT_TYPE_GDT_NATIVE = "5"; //广点通（原生）
	public static final String ADVERT_TYPE_BEIYE = "4";
	public static final String ADVERT_TYPE_DAM = "6";
	public static final String ADVERT_TYPE_ZHANGYU = "7";

	/**
	 * Returns a new list of ten keys, each the prefix followed by one storage key. For example,
	 * prefix "a_" gives "a_server_time" as the third entry. The order is channel control, version
	 * control, server time, tip, the four home positions (right, banner, insert, float), flash
	 * full, then common info.
	 */
	public static List<String> getConfigKey(String prefix) {
		List<String> configKey = new ArrayList<>();
		configKey.add(prefix + ADD_CHANNEL_CONTROL);
		configKey.add(prefix + VERSION_CHANNEL_CONTROL);
		configKey.add(prefix + SERVER_TIME);
		configKey.add(prefix + ADD_CHANNEL_TIP);
		configKey.add(prefix + ADD_HOME_RIGHT);
		configKey.add(prefix + ADD_HOME_BANNER);
		configKey.add(prefix + ADD_HOME_INSERT);
		configKey.add(prefix + ADD_HOME_FLOAT);
		configKey.add(prefix + ADD_FLASH_FULL);
		configKey.add(prefix + APP_COMMON_INFO);

		return configKey;
	}
}
