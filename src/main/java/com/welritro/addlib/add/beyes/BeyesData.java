/*
 * Holds the app key, app id and request URL that BeyesLoader parses with Gson from the config's
 * params string.
 */
package com.welritro.addlib.add.beyes;

/**
 * 实际传递的参数数据
 */
public class BeyesData {
    private String bayes_app_key;
    private String bayes_app_id;
    private String bayes_url;

    public String getBayes_app_key() {
        return bayes_app_key;
    }

    public String getBayes_app_id() {
        return bayes_app_id;
    }

    public String getBayes_url() {
        return bayes_url;
    }
}
