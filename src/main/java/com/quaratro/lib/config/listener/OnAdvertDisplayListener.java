package com.quaratro.lib.config.listener;

import android.os.CountDownTimer;

/**
 * 广告展示回调; every method does nothing unless overridden.
 */
public class OnAdvertDisplayListener {

    public void onDisplay(CountDownTimer timer) {
    }

    public void onDisplay() {
    }

    public void onClick() {
    }

    public void close() {
    }

    public void onFailed() {
    }
}
