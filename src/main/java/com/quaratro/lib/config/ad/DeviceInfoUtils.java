/*
 * Collects app, device, screen, location and network facts for ad requests, each read from the
 * Application returned by Utils.getApp(). The getters are independent and share no state, so they
 * can be called in any order. Several wrap a platform call in a try and fall back to an empty
 * string, 0 or {0, 0}, so a missing permission or absent interface gives an empty value instead of
 * an exception. getNetworkType has no such guard and sorts the active connection into none, Wi-Fi,
 * unknown or a mobile generation by its subtype.
 */
package com.quaratro.lib.config.ad;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.quaratro.lib.utils.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息 for ad requests; context from Utils.getApp().
 */
public class DeviceInfoUtils {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    private static Application app() {
        return Utils.getApp();
    }

    /**
     * 应用图标资源id
     */
    public static int getIcon() {
        return app().getApplicationInfo().icon;
    }

    public static String getAppName() {
        return app().getApplicationInfo().loadLabel(app().getPackageManager()).toString();
    }

    /**
     * If the WebView user agent cannot be read, the JVM's http.agent property is used, or an empty
     * string when that property is unset.
     */
    public static String getWebViewUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }

    public static int getVersionCode() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // 0 means the version could not be read, since real version codes are looked up
            // through the package manager.
            return 0;
        }
    }

    /**
     * First non-loopback address of the wanted family, "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Walks every interface and each of its addresses in enumeration order and returns the
            // first match, so with several active interfaces the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The instanceof result must equal useIPv4: true keeps only IPv4 addresses,
                    // false keeps every other family, in practice IPv6.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String ip = address.getHostAddress();
                        // An IPv6 host address can carry a zone after '%', which is cut off, e.g.
                        // fe80::1%wlan0 becomes fe80::1; an address without '%' is returned whole.
                        int scope = ip.indexOf('%');
                        return scope < 0 ? ip : ip.substring(0, scope);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * {lat, lon} of the last known location in whole degrees; {0, 0} when unknown or not permitted.
     */
    public static int[] getLocation() {
        try {
            LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers; the first one holding a cached fix
            // wins, and no fresh fix is requested.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    // The int cast truncates toward zero, e.g. 39.9 becomes 39 and -122.4 becomes
                    // -122; a denied permission throws and ends in the {0, 0} fallback.
                    return new int[]{(int) location.getLatitude(), (int) location.getLongitude()};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{0, 0};
    }

    public static int getScreenWidth() {
        return app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return app().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕密度 (dpi)
     */
    public static int getScreenDensity() {
        return app().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * "" where the platform does not permit reading it.
     */
    public static String getPhoneImei() {
        try {
            TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
            // A null id maps to an empty string, the same result as a thrown exception.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hardware address of wlan0 as "aa:bb:..", "" when the platform hides it.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            // getByName returns null when no interface is named wlan0, and that case ends in the
            // empty result below.
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lower-case hex digits, with a colon before every byte but
                // the first, e.g. bytes 0x0A and 0xFF give 0a:ff.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        try {
            String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Any connection that is neither Wi-Fi nor mobile, such as Ethernet, is NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Mobile subtypes map to a generation; IWLAN is grouped with LTE as 4G, and any subtype
        // not listed here falls to NETWORK_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
