/*
 * Stand-in for an ad network SDK that cannot be had (Tuia, Zhangyu): every load reports failure
 * through the listener, so the slot stays hidden.
 */
package com.welritro.addlib.add;

import android.content.Context;

import com.quaratro.lib.config.Advertisement;
import com.quaratro.lib.config.behavior.load.LoadBehavior;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.listener.OnAdvertLoadListener;

public class UnavailableAdvert extends Advertisement {

    public UnavailableAdvert(Context context, final String network) {
        super(context);
        setLoadBehavior(new LoadBehavior() {
            @Override
            public void load(Context context, ConfigAdvertData data, OnAdvertLoadListener listener) {
                listener.onFailed(network + " sdk is not available");
            }

            @Override
            public void release() {
            }
        });
    }
}
