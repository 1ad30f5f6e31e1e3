/*
 * Config data for online ads that carries the one TypeOnlineData entry that OnlineLoader picks;
 * OnlineDisplay reads its picture and link.
 */
package com.welritro.addlib.add.online;

import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.bean.online.TypeOnlineData;

/**
 * 在线参数
 */

public class OnlineConfigData extends ConfigAdvertData {
    private TypeOnlineData data;

    public TypeOnlineData getData() {
        return data;
    }

    public void setData(TypeOnlineData data) {
        this.data = data;
    }
}
