/*
 * Strategy that loads a slot's ad from its ConfigAdvertData and reports the result to an
 * OnAdvertLoadListener; release is paired with it.
 */
package com.quaratro.lib.config.behavior.load;

import android.content.Context;

import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.listener.OnAdvertLoadListener;

/**
 * 广告加载行为
 */
public interface LoadBehavior {

    void load(Context context, ConfigAdvertData data, OnAdvertLoadListener listener);

    void release();
}
