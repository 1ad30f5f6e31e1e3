/*
 * Stores and reads strings in one private preference file kept apart from the default preferences,
 * so VersionUtils.cleanOnlineParams does not clear it.
 */
package com.welritro.addlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    /**
     * 在线参数存储SP
     */
    private static final String SHARED_PREFERENCES_NAME_ONLINE = "shared_preferences_name_online";

    public static void setPrefOnlineParams(Context ctx, String key, String value) {
        SharedPreferences pref = ctx.getSharedPreferences(
                SHARED_PREFERENCES_NAME_ONLINE, Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk asynchronously.
        pref.edit().putString(key, value).apply();

    }

    public static String getPrefOnlineParams(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(
                SHARED_PREFERENCES_NAME_ONLINE, Context.MODE_PRIVATE);
        // Returns null when the key was never set, which the CommonUtils readers turn into their
        // fallbacks.
        return pref.getString(key, null);

    }

}
