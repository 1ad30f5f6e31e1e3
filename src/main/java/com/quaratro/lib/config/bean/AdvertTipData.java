package com.quaratro.lib.config.bean;

/**
 * 通用提示: channel and version name that keep the ad tip.
 */
public class AdvertTipData {

    private String channel;
    private String version;

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }
}
