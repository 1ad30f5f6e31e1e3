/*
 * Strategy for showing an ad that has loaded. Each method takes the slot's ConfigAdvertData and
 * reports through the OnAdvertListener, with one method each for banner, insert, float and
 * full-screen display.
 */
package com.quaratro.lib.config.behavior.diaplay;

import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.listener.OnAdvertListener;

/**
 * 广告展示行为, one method per display type.
 */
public interface DisplayBehavior {

    void displayBanner(ConfigAdvertData data, OnAdvertListener listener);

    void displayInsert(ConfigAdvertData data, OnAdvertListener listener);

    void displayFloat(ConfigAdvertData data, OnAdvertListener listener);

    void displayFull(ConfigAdvertData data, OnAdvertListener listener);
}
