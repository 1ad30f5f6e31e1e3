package com.quaratro.lib.config.bean;

/**
 * 版本渠道: the ad switch of one package.
 */
public class ChannelVersionData {

    private String packageName;
    private ChannelSwitchData channelSwitch;

    public String getPackageName() {
        return packageName;
    }

    public ChannelSwitchData getChannelSwitch() {
        return channelSwitch;
    }
}
