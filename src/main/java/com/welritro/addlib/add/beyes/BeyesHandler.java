/*
 * Registers this ad network with the shared config framework: it names the config class to
 * deserialize into, creates the Advertisement, and reads this network's stored info string from
 * preferences.
 */
package com.welritro.addlib.add.beyes;

import android.content.Context;

import com.welritro.addlib.add.ConfigUtils;
import com.quaratro.lib.config.Advertisement;
import com.quaratro.lib.config.ConfigHandler;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.utils.PrefUtils;

public class BeyesHandler extends ConfigHandler {
    public static final char ADVERT_TYPE_BEYES = '4';
    @Override
    public Class<? extends ConfigAdvertData> getConfigAdvert() {
        return BeyesConfigData.class;
    }

    @Override
    public Advertisement getAdvertisement(Context context) {
        return new BeyesAdvert(context);
    }

    @Override
    public String getHandlerInfo(Context context) {
        return PrefUtils.getConfigString(context, ConfigUtils.ADD_INFO_BAYES);
    }

}
