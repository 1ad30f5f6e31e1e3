/*
 * Builds the JSON body of an ad request. getParamsInfo gathers fixed protocol values, a per-call
 * token and request id, and device, screen, network and carrier details, reading them through the
 * private helpers below or through DeviceInfoUtils. The token is an MD5 hex digest of the app id,
 * the key code and the current time, so it changes on every call. The user agent comes from a
 * temporary WebView, which also caches the string in default shared preferences.
 */
package com.welritro.addlib.add.beyes.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quaratro.lib.config.ad.DeviceInfoUtils;

import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 广告请求参数工具类
 */

public class BeyesParamsUtils {

    public static JSONObject getParamsInfo(Context context, String appid, String adid, String keyCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", "2.0");
            json.put("time", String.valueOf(System.currentTimeMillis()));
            // The token reads the clock again, so "time" and the time hashed into the token can
            // differ by a few milliseconds.
            json.put("token", getTokenId(appid, keyCode));
            // Gives 32 hex characters: a random UUID with its four hyphens removed.
            json.put("reqid", UUID.randomUUID().toString().replace("-", ""));
            json.put("appid", appid);
            json.put("adspotid", adid);
            json.put("appver", String.valueOf(DeviceInfoUtils.getVersionCode()));
            json.put("impsize", 1);
            json.put("ip", DeviceInfoUtils.getIPAddress(true));
            json.put("ua", getWebViewUserAgent(context));
            // The location is fetched twice, once per coordinate; index 0 fills lat and index 1
            // fills lon.
            json.put("lat", DeviceInfoUtils.getLocation()[0]);
            json.put("lon", DeviceInfoUtils.getLocation()[1]);
            json.put("sw", DeviceInfoUtils.getScreenWidth());
            json.put("sh", DeviceInfoUtils.getScreenHeight());
            json.put("ppi", DeviceInfoUtils.getScreenDensity());
            json.put("make", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("os", 2);
            json.put("osv", getSystemOsv());
            json.put("imei", DeviceInfoUtils.getPhoneImei());
            json.put("mac", DeviceInfoUtils.getMacAddress());
            json.put("androidid", DeviceInfoUtils.getAndroidId());
            json.put("carrier", getCarrier(context));
            json.put("network", getNetWorkType());
            // Gives 2 for screens in the large or extra-large size class and 1 otherwise.
            json.put("devicetype", getIsPad(context));
        } catch (Exception e) {
            // If any put fails, the keys after it are never added, yet the partly filled object is
            // still returned, so callers must handle missing keys.
            e.printStackTrace();
        }
        return json;
    }
    /**
     * 获取UserAgent
     */
    public static String getWebViewUserAgent(Context context) {
        try {
            // A WebView has to be built only to read its default user agent; if this fails, for
            // example off the main thread, the outer catch returns "".
            WebView webview = new WebView(context);
            WebSettings settings = webview.getSettings();
            // Saves the agent under "USER-AGENT" in default preferences before returning it, so
            // other code can read it later without a WebView.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("USER-AGENT", settings.getUserAgentString()).apply();
            try {
                return settings.getUserAgentString();
            } finally {
                // The finally destroys the WebView after the string is read, on both the normal
                // and the failing path.
                webview.destroy();
            }
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * 获取操作系统值
     */
    private static String getSystemOsv() {
        // Joins the first two parts of the release: "8.1.0" gives "81", "9.0" gives "90" and a
        // release with no dot, such as "10", gives "100".
        String OsValue = "";
        try {
            // The dot is escaped because split takes a regular expression, where a bare "."
            // matches any character.
            String temp[] = Build.VERSION.RELEASE.split("\\.");
            OsValue = temp[0] + (temp.length > 1 ? temp[1] : "0");
        } catch (Exception e) {
            return "";
        }
        return OsValue;
    }

    /**
     * 获取运营商
     */
    private static String getCarrier(Context context) {
        String carrier = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Stays "" when the TelephonyManager is null or the call throws.
                carrier = tm.getSimOperator();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 返回值为 MCC（移动国家编码）+ MNC（移动网络编码）
        return carrier;
    }
    /**
     * 获取网络类型
     */
    private static int getNetWorkType(){
        // Maps the type to a code: wifi 1, 2G 2, 3G 3, 4G 4, and anything else, null included, 0.
        DeviceInfoUtils.NetworkType type = DeviceInfoUtils.getNetworkType();
        if (type == DeviceInfoUtils.NetworkType.NETWORK_WIFI) {
            return 1;
        }else if (type == DeviceInfoUtils.NetworkType.NETWORK_2G) {
            return 2;
        } else if (type == DeviceInfoUtils.NetworkType.NETWORK_3G) {
            return 3;
        } else if (type == DeviceInfoUtils.NetworkType.NETWORK_4G) {
            return 4;
        }else {
            return 0;
        }
    }
    /***
     * 返回设备类型
     */
    private static Integer getIsPad(Context context) {
        // Masking screenLayout keeps only the size class, so SMALL, NORMAL and UNDEFINED give 1
        // while LARGE and XLARGE give 2.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    /**
     * 获取tokenID
     */

    private static String getTokenId(String appid, String code) {
        // Plain concatenation: appid "a1", code "k" and time 123 hash the text "a1k123"; a null
        // part becomes "null".
        String tokenSource = appid + code + System.currentTimeMillis();
        return getMD5(tokenSource);
    }
    /**
     * md5加密token
     */
    private static String getMD5(String unMd5) {
        // 用来将字节转换成16进制表示的字符
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII ids hash as that charset
            // encodes them.
            byte[] btInput = unMd5.getBytes();
            // 使用指定的字节更新摘要
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            // 获得MD5摘要的字节数组
            byte[] md = mdInst.digest();
            // An MD5 digest has 16 bytes, so the result has 32 hex characters.
            char str[] = new char[md.length * 2];
            int k = 0;
            // >>> binds tighter than &, so the byte 0xA7 (-89) gives (byte0 >>> 4) & 0xf = 0xA,
            // written 'a', and a low nibble of 7, written '7', for "a7".
            for (byte byte0 : md) { // 从第一个字节开始,一个字节一个字节对MD5转换成16进制字符
                // 高4位，>>> 为逻辑右移
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // 低4位
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str); // 换后的结果转换为字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only when the digest fails; org.json's put with a null value drops the key, so
        // "token" would then be absent.
        return null;
    }
}
