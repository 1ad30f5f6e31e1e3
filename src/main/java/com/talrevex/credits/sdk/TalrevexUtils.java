/*
 * Builds an auto-login URL for a credits mall. It collects an optional redirect, the device ID as
 * uid and a zero credits value, then passes them to BuildUrlTool with the app key and secret so
 * the URL is signed.
 */
package com.talrevex.credits.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑吧工具类
 **/

public class TalrevexUtils {

	/**
	 * 获取兑吧积分商城地址
	 * 
	 * @param context
	 *            上下文
	 * @return 返回兑吧积分商城地址
	 */
	public static String getTalrevexUrl(Context context, String mAppKey,
									 String mAppSecret, String redirect) {
		BuildUrlTool tool = new BuildUrlTool(mAppKey, mAppSecret);
		Map<String, String> params = new HashMap<String, String>();
		// Skips both an empty redirect and the literal text null, so neither one becomes a signed
		// parameter.
		if (!TextUtils.isEmpty(redirect) && !TextUtils.equals(redirect,"null")) {
			params.put("redirect", redirect);
		}
		// 设置用户唯一值
		params.put("uid", getPhoneIMEI(context));
		// Credits is always sent as the string 0.
		params.put("credits", Long.valueOf(0l).toString());
		return tool.buildUrlWithSign("https://www.talrevex.com.cn/autoLogin/autologin?",
				params);

	}

	/**
	 * 获取设备的唯一识别码，DeviceId
	 * 
	 * @param context
	 *            上下文
	 */
	private static String getPhoneIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony result is used as is. Nothing here substitutes a value when no ID is
		// reported.
		return tm.getDeviceId();
	}

}
