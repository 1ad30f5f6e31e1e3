/*
 * Gson bean pairing a channel name with a lastCode version code, held in ChannelSwitchData's close
 * list.
 */
package com.quaratro.lib.config.bean;

public class ChannelCloseData {

    private String channel;
    private int lastCode;

    public String getChannel() {
        return channel;
    }

    public int getLastCode() {
        return lastCode;
    }
}
