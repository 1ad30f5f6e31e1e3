/*
 * Supplies the type '2' handler for ConfigUtils; get always returns null.
 */
package com.welritro.addlib.add;

import com.quaratro.lib.config.ConfigHandler;

/**
 * 广点通请求方法
 *
 */

public class GdtUtils {

    public static ConfigHandler get() {
        return null;
    }

}
