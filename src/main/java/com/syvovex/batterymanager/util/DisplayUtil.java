package com.syvovex.batterymanager.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp 转 px, rounded to the nearest pixel; for example 20 dp at density 2.0 gives 40.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
