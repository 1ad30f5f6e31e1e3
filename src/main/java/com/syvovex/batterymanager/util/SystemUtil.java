package com.syvovex.batterymanager.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 系统开关: brightness, Wi-Fi, mobile data, GPS, hotspot and Bluetooth. A switch the platform
 * keeps from apps opens its system settings page instead.
 */
public class SystemUtil {

    /**
     * Request codes of the settings pages; CoolingDownActivity refreshes the switch row when
     * one of them returns.
     */
    private static final int REQUEST_DATA_SETTINGS = 0;
    private static final int REQUEST_GPS_SETTINGS = 1;
    private static final int REQUEST_HOTSPOT_SETTINGS = 2;

    private static final String MOBILE_DATA = "mobile_data";

    /**
     * The system brightness, 0 to 255; 0 when none is stored.
     */
    public static int getSystemCurrentBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Sets this window's brightness at once (0 to 255), and the system brightness when the app
     * may write system settings.
     */
    public static void changeBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity)) {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    public static boolean wifiIsOpen(Context context) {
        return getWifiManager(context).isWifiEnabled();
    }

    /**
     * Switches Wi-Fi; when the system refuses, the Wi-Fi settings page opens.
     */
    public static void openWifi(Context context, boolean open) {
        if (!getWifiManager(context).setWifiEnabled(open)) {
            startSettings(context, new Intent(Settings.ACTION_WIFI_SETTINGS), -1);
        }
    }

    /**
     * Whether mobile data is switched on (the system's mobile_data setting).
     */
    public static boolean dataIsOpen(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), MOBILE_DATA, 0) == 1;
        }
        return Settings.Secure.getInt(context.getContentResolver(), MOBILE_DATA, 0) == 1;
    }

    /**
     * Below Lollipop mobile data is switched directly; from Lollipop apps may not switch it, so
     * the mobile network settings page opens.
     */
    public static void openData(Context context, boolean open) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                cm.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(cm, open);
                return;
            } catch (Exception e) {
                LogUtil.LOGE("mida_", "setMobileDataEnabled: " + e.toString());
            }
        }
        startSettings(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), REQUEST_DATA_SETTINGS);
    }

    public static boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Apps may not switch GPS: opens the location settings page.
     */
    public static void openGps(Context context) {
        startSettings(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_GPS_SETTINGS);
    }

    /**
     * Whether the Wi-Fi hotspot is on (WifiManager's hidden isWifiApEnabled); false when it
     * cannot be read.
     */
    public static boolean hotspotIsOpen(Context context) {
        try {
            WifiManager wm = getWifiManager(context);
            return (Boolean) wm.getClass().getMethod("isWifiApEnabled").invoke(wm);
        } catch (Exception e) {
            LogUtil.LOGE("mida_", "isWifiApEnabled: " + e.toString());
            return false;
        }
    }

    /**
     * Apps may not switch the hotspot: opens the tethering settings page, or the wireless
     * settings where the device has none.
     */
    public static void openHotspot(Context context) {
        Intent intent = new Intent().setComponent(new ComponentName("com.android.settings",
                "com.android.settings.TetherSettings"));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }
        startSettings(context, intent, REQUEST_HOTSPOT_SETTINGS);
    }

    /**
     * false on a device without Bluetooth.
     */
    public static boolean bluetoothIsOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Turns Bluetooth off when it is on, on when it is off.
     */
    public static void openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.isEnabled()) {
            adapter.disable();
        } else {
            adapter.enable();
        }
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * From an Activity the page reports back through onActivityResult (a request code below 0
     * asks for no result); otherwise it opens in a new task.
     */
    private static void startSettings(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
