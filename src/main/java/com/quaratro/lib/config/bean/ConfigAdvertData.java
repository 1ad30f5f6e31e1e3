/*
 * Settings of one ad slot, parsed by Gson from the slot's config value, plus a few fields the
 * caller fills in afterwards for loading and display. The parsed fields only have getters; tipShow
 * and the runtime fields also have setters.
 */
package com.quaratro.lib.config.bean;

import android.widget.FrameLayout;

import com.quaratro.lib.config.bean.online.TypeOnlineData;

import java.util.List;

/**
 * 广告位配置 (parsed by Gson from the slot's config value).
 */
public class ConfigAdvertData {

    private String method; //广告方法，如 fix_finish_banner
    private boolean open;
    private String startTime; //yyyy-MM-dd HH:mm:ss
    private String endTime;
    private boolean match; //填充父布局
    private int countTime; //全屏倒计时（秒）
    private boolean round; //在线参数轮播
    /**
     * Items of the online-parameter ad; each one has its own open flag, picture and link.
     */
    private List<TypeOnlineData> info;
    /**
     * 0 none, 1 "ad" label, 2 label and close. Read by getTipShow and getShowAdTip alike.
     */
    private int tipShow;

    // Set by ConfigManager before loading, not read from the config.
    private char type;
    /**
     * transient keeps Gson from reading or writing the view container, which only exists at
     * runtime and is set through setParent.
     */
    private transient FrameLayout parent;
    private String displayType;
    private String params;

    public String getMethod() {
        return method;
    }

    public boolean isOpen() {
        return open;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isMatch() {
        return match;
    }

    public int getCountTime() {
        return countTime;
    }

    public boolean isRound() {
        return round;
    }

    public List<TypeOnlineData> getInfo() {
        return info;
    }

    public int getTipShow() {
        return tipShow;
    }

    public void setTipShow(int tipShow) {
        this.tipShow = tipShow;
    }

    /**
     * Returns the same tipShow field as getTipShow; the two differ only in name.
     */
    public int getShowAdTip() {
        return tipShow;
    }

    /**
     * type has a setter but no getter in this class.
     */
    public void setType(char type) {
        this.type = type;
    }

    public FrameLayout getParent() {
        return parent;
    }

    public void setParent(FrameLayout parent) {
        this.parent = parent;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
