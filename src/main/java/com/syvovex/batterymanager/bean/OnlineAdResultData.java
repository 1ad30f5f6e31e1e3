package com.syvovex.batterymanager.bean;

/**
 * One banner of an OnlineAdData: picture URL and link (Gson).
 */
public class OnlineAdResultData {

    private boolean open;
    private String pic;
    private String link;

    public boolean isOpen() {
        return open;
    }

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }
}
