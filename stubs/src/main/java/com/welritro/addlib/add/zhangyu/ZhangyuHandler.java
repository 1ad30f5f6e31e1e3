/*
 * Stand-in for the Zhangyu ad network's handler: that network's SDK cannot be had, so every load
 * reports failure through the listener and the slot stays hidden.
 */
package com.welritro.addlib.add.zhangyu;

import android.content.Context;

import com.quaratro.lib.config.Advertisement;
import com.quaratro.lib.config.ConfigHandler;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.utils.PrefUtils;
import com.welritro.addlib.add.UnavailableAdvert;

/**
 * Plugs the Zhangyu network into the config framework (ad type '7').
 */
public class ZhangyuHandler extends ConfigHandler {
    public static final char ADVERT_TYPE_ZHANGYU = '7';

    @Override
    public Class<? extends ConfigAdvertData> getConfigAdvert() {
        return ConfigAdvertData.class;
    }

    @Override
    public Advertisement getAdvertisement(Context context) {
        return new UnavailableAdvert(context, "zhangyu");
    }

    @Override
    public String getHandlerInfo(Context context) {
        // Reads the stored config string under the key "add_info_zhangyu".
        return PrefUtils.getConfigString(context, "add_info_zhangyu");
    }
}
