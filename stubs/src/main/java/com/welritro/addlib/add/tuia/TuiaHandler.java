/*
 * Stand-in for the Tuia ad network's handler: that network's SDK cannot be had, so every load
 * reports failure through the listener and the slot stays hidden.
 */
package com.welritro.addlib.add.tuia;

import android.content.Context;

import com.quaratro.lib.config.Advertisement;
import com.quaratro.lib.config.ConfigHandler;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.utils.PrefUtils;
import com.welritro.addlib.add.UnavailableAdvert;

/**
 * Plugs the Tuia network into the config framework (ad type '3').
 */
public class TuiaHandler extends ConfigHandler {
    public static final char ADVERT_TYPE_TUIA = '3';

    @Override
    public Class<? extends ConfigAdvertData> getConfigAdvert() {
        return ConfigAdvertData.class;
    }

    @Override
    public Advertisement getAdvertisement(Context context) {
        return new UnavailableAdvert(context, "tuia");
    }

    @Override
    public String getHandlerInfo(Context context) {
        // Reads the stored config string under the key "add_info_tuia".
        return PrefUtils.getConfigString(context, "add_info_tuia");
    }
}
