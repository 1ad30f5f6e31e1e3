/*
 * Callback base for an ad slot. Callers subclass it and override only the events they need: load
 * success or failure, display (optionally with a countdown timer), result, click and close.
 */
package com.quaratro.lib.config.listener;

import android.os.CountDownTimer;

import com.quaratro.lib.config.bean.ConfigAdvertData;

/**
 * 广告回调; every method does nothing unless overridden.
 */
public class OnAdvertListener {

    public void loadSuccess(ConfigAdvertData data) {
    }

    public void failed(String msg) {
    }

    public void onDisplay(String method, CountDownTimer timer) {
    }

    public void onDisplay(String method) {
    }

    public void onResult(String msg) {
    }

    public void onClick(String method, String msg) {
    }

    public void close() {
    }
}
