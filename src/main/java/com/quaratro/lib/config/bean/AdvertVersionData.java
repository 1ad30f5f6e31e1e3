package com.quaratro.lib.config.bean;

import java.util.List;

/**
 * 渠道广告控制: ad types per version and per channel.
 */
public class AdvertVersionData {

    private List<AdvertTypeData> type;
    private List<AdvertChannelData> channel;

    public List<AdvertTypeData> getType() {
        return type;
    }

    public List<AdvertChannelData> getChannel() {
        return channel;
    }
}
