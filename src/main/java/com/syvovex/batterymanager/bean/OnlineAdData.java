package com.syvovex.batterymanager.bean;

import java.util.List;

/**
 * Banners from a config value such as cooling_finish_banner (Gson). startTime and endTime are
 * date texts, empty for no bound.
 */
public class OnlineAdData {

    private boolean open;
    private String startTime;
    private String endTime;
    private List<OnlineAdResultData> info;

    public boolean isOpen() {
        return open;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<OnlineAdResultData> getInfo() {
        return info;
    }
}
