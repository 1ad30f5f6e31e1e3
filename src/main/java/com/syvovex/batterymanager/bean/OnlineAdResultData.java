package com.syvovex.batterymanager.bean;

import com.quaratro.lib.config.bean.online.TypeOnlineData;

/**
 * One banner of an OnlineAdData: the same entry as an online ad slot's (open, picture URL, link).
 */
public class OnlineAdResultData extends TypeOnlineData {
}
