/*
 * Builds an Advertisement that pairs this network's loader, which fetches ad data, with its
 * display behavior.
 */
package com.welritro.addlib.add.beyes;

import android.content.Context;

import com.quaratro.lib.config.Advertisement;

/**
 * 外部实现了数据的装载
 * 外部主要是实现数据的展示
 */
public class BeyesAdvert extends Advertisement {

    public BeyesAdvert(Context activity) {
        super(activity);
        setLoadBehavior(new BeyesLoader());
        setDisplayBehavior(new BeyesDisplay());
    }    
}
