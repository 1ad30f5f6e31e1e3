/*
 * Load result callback: onSuccess hands back the slot's data, onFailed gives a message.
 */
package com.quaratro.lib.config.listener;

import com.quaratro.lib.config.bean.ConfigAdvertData;

/**
 * 广告加载回调
 */
public interface OnAdvertLoadListener {

    void onSuccess(ConfigAdvertData data);

    void onFailed(String msg);
}
