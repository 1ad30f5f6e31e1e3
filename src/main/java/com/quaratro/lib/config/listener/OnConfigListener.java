package com.quaratro.lib.config.listener;

/**
 * 配置加载回调; every method does nothing unless overridden.
 */
public class OnConfigListener {

    public void onLoadSuccess() {
    }

    public void onConfigResult(String msg) {
    }

    public void onFailed(String msg) {
    }
}
