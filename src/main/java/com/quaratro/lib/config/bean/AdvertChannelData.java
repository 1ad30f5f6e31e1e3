package com.quaratro.lib.config.bean;

import java.util.List;

/**
 * Ad codes of one channel, each "tag_types", e.g. "fix_finish_banner_14".
 */
public class AdvertChannelData {

    private String channel;
    private List<String> advertising;

    public String getChannel() {
        return channel;
    }

    public List<String> getAdvertising() {
        return advertising;
    }
}
