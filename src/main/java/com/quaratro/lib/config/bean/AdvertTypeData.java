package com.quaratro.lib.config.bean;

/**
 * Ad type codes (effect, e.g. "14") for versions from lastCode up.
 */
public class AdvertTypeData {

    private int lastCode;
    private String effect;

    public int getLastCode() {
        return lastCode;
    }

    public String getEffect() {
        return effect;
    }
}
