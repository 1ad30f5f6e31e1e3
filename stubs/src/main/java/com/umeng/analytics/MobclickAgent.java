package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent: writes each event and each page or
 * activity span to logcat, the tag naming the event, page or activity, instead of reporting it.
 */
public class MobclickAgent {

    private static final Map<String, Long> STARTS = new HashMap<>();
    /**
     * When true, activities count as pages; otherwise onResume/onPause only mark the session.
     */
    private static boolean activityDurationTrack = true;

    public static void onEvent(Context context, String eventId) {
        Log.i(eventId, "MobclickAgent event");
    }

    public static void onResume(Context context) {
        String name = context.getClass().getSimpleName();
        STARTS.put(name, SystemClock.elapsedRealtime());
        Log.i(name, "MobclickAgent " + spanKind() + " resume");
    }

    public static void onPause(Context context) {
        String name = context.getClass().getSimpleName();
        Log.i(name, "MobclickAgent " + spanKind() + " pause, " + spanMillis(name) + " ms");
    }

    public static void onPageStart(String pageName) {
        STARTS.put(pageName, SystemClock.elapsedRealtime());
        Log.i(pageName, "MobclickAgent page start");
    }

    public static void onPageEnd(String pageName) {
        Log.i(pageName, "MobclickAgent page end, " + spanMillis(pageName) + " ms");
    }

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    private static String spanKind() {
        return activityDurationTrack ? "activity page" : "session";
    }

    /**
     * Time since the matching start, or -1 when none was recorded.
     */
    private static long spanMillis(String name) {
        Long start = STARTS.remove(name);
        return start == null ? -1 : SystemClock.elapsedRealtime() - start;
    }
}
