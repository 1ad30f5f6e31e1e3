/*
 * Gson bean of an ad switch: an open flag and a lastCode, plus a list of channel names to open and
 * a list of ChannelCloseData entries to close.
 */
package com.quaratro.lib.config.bean;

import java.util.List;

public class ChannelSwitchData {

    private boolean open;
    private int lastCode;
    private List<String> openChannel;
    private List<ChannelCloseData> closeChannel;

    public boolean isOpen() {
        return open;
    }

    public int getLastCode() {
        return lastCode;
    }

    public List<String> getOpenChannel() {
        return openChannel;
    }

    public List<ChannelCloseData> getCloseChannel() {
        return closeChannel;
    }
}
