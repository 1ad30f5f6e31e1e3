/*
 * Rotation helper shaped like OnlineLoader's, but over OnlineConfigData items, with its count
 * stored under the method name in default shared preferences rather than in the
 * PREF_APP_ONLINE_DISPLAY_NUM file.
 */
package com.welritro.addlib.add.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

public class OnlineUtils {

    private static final String PREF_APP_ONLINE_DISPLAY_NUM = "PREF_APP_ONLINE_DISPLAY_NUM";

    private static OnlineConfigData getRoundCurrentData(Context context, List<OnlineConfigData> list, String advertName) {
        if (list != null && list.size() > 0) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            int num = sharedPreferences.getInt(advertName, 0);

            // The count is incremented before the modulo, so with two items and nothing stored the
            // first call returns index 1.
            sharedPreferences.edit().putInt(advertName, ++num).apply();

            num = num % list.size();

            return list.get(num);
        }
        return null;
    }
}
