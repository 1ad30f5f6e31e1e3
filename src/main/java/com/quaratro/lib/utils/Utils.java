package com.quaratro.lib.utils;

import android.app.Application;

public class Utils {

    /**
     * The running Application, asked from the process's ActivityThread on each call, since no
     * init call hands it over.
     */
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
