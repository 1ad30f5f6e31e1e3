/*
 * Ties the online ad type to its classes: config is bound to OnlineConfigData and each request
 * gets a new OnlineAdvert.
 */
package com.welritro.addlib.add.online;

import android.content.Context;

import com.quaratro.lib.config.Advertisement;
import com.quaratro.lib.config.ConfigHandler;
import com.quaratro.lib.config.bean.ConfigAdvertData;

/**
 * 在线参数
 */

public class OnlineHandler extends ConfigHandler {
    /**
     * A char code, '1', not the int 1.
     */
    public static final char ADVERT_TYPE_ONLINE = '1';


    @Override
    public Class<? extends ConfigAdvertData> getConfigAdvert() {
        return OnlineConfigData.class;
    }

    @Override
    public Advertisement getAdvertisement(Context context) {
        return new OnlineAdvert(context);
    }

    @Override
    public String getHandlerInfo(Context context) {
        return null;
    }

}
