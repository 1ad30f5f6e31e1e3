/*
 * Picks which online entry to show and stores it on the config before reporting success. Without
 * rounds the first open entry is used. With rounds, closed entries are removed from the info list
 * and the rest rotate by a counter per method name, kept in the private preferences file
 * PREF_APP_ONLINE_DISPLAY_NUM. A null config, no pick, or any exception ends in onFailed instead.
 */
package com.welritro.addlib.add.online;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.bean.online.TypeOnlineData;
import com.quaratro.lib.config.behavior.load.LoadBehavior;
import com.quaratro.lib.config.listener.OnAdvertLoadListener;

import java.util.Iterator;
import java.util.List;

/**
 * 在线参数加载类
 */

public class OnlineLoader implements LoadBehavior {

    private static final String PREF_APP_ONLINE_DISPLAY_NUM = "PREF_APP_ONLINE_DISPLAY_NUM";

    @Override
    public void load(Context context, ConfigAdvertData configAdvertData, OnAdvertLoadListener onAdvertLoadListener) {


        if (configAdvertData == null) {
            onAdvertLoadListener.onFailed("load by online data is null");
            return;
        }

        try {

            OnlineConfigData configData = ((OnlineConfigData) configAdvertData);
            // The method name doubles as the preference key for the rotation counter, so each
            // method rotates on its own.
            configData.setData(getOnlineInfo(context, configData, configData.getMethod()));
            // No open entry was picked: nothing to show.
            if (configData.getData() == null) {
                onAdvertLoadListener.onFailed("no open online data");
                return;
            }
            onAdvertLoadListener.onSuccess(configData);

        } catch (Exception e) {
            e.printStackTrace();
            onAdvertLoadListener.onFailed(e.getMessage());
        }
    }

    private static TypeOnlineData getOnlineInfo(Context context, ConfigAdvertData data, String advertName) {
        // With rounds the iterator removes closed entries from this list in place, so it must
        // support removal; otherwise the throw ends in load's onFailed.
        List<TypeOnlineData> tempList = data.getInfo();
        Iterator<TypeOnlineData> it = tempList.iterator();
        while (it.hasNext()) {
            TypeOnlineData entry = it.next();
            // Without rounds, the first open entry wins, and none is picked if none is open.
            if (!data.isRound()) {
                if (entry.isOpen()) {
                    return entry;
                }
            } else {
                if (!entry.isOpen()) {
                    it.remove();
                }
            }
        }
        // With rounds every entry is filtered before choosing; an empty result makes
        // getRoundCurrentData return null.
        if (!data.isRound()) {
            return null;
        }

        return getRoundCurrentData(context, tempList, advertName);

    }

    private static TypeOnlineData getRoundCurrentData(Context context, List<TypeOnlineData> list, String advertName) {
        if (list != null && list.size() > 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_APP_ONLINE_DISPLAY_NUM, Context.MODE_PRIVATE);
            // The stored count is raised before use: with three open entries and 0 stored, 1 is
            // saved and 1 % 3 picks the second entry, then later calls pick 2, 0, 1.
            int num = sharedPreferences.getInt(advertName, 0);

            sharedPreferences.edit().putInt(advertName, ++num).apply();

            // The index depends on the current list size, so opening or closing entries changes
            // which entry the same count selects.
            num = num % list.size();

            return list.get(num);
        }
        return null;
    }

    @Override
    public void release() {

    }
}
