/*
 * Ad of the online-parameter type that pairs OnlineLoader, which picks an entry, with
 * OnlineDisplay, which shows it.
 */
package com.welritro.addlib.add.online;

import android.content.Context;

import com.quaratro.lib.config.Advertisement;

/**
 * 在线参数
 */

public class OnlineAdvert extends Advertisement {
    public OnlineAdvert(Context context) {
        super(context);
        setLoadBehavior(new OnlineLoader());
        setDisplayBehavior(new OnlineDisplay());
    }
}
