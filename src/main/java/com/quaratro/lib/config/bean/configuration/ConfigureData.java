package com.quaratro.lib.config.bean.configuration;

/**
 * One config value from the server: name is the full (prefixed) key.
 */
public class ConfigureData {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
