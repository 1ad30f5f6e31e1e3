package com.quaratro.lib.utils;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The log switch of each library: off writes no debug line, on writes warnings at warning level.
 */
@RunWith(RobolectricTestRunner.class)
public class LogSwitchTest {

    @Test
    public void eachLibraryLogsOnlyWhenItsSwitchIsOnAndWarnsAtWarningLevel() {
        LogUtil.LOG_ENABLE = false;
        LogUtil.LOGD("quaratro", "off");
        LogUtil.LOG_ENABLE = true;
        LogUtil.LOGW("quaratro", "on");
        com.welritro.addlib.util.LogUtil.LOG_ENABLE = false;
        com.welritro.addlib.util.LogUtil.LOGD("welritro", "off");
        com.welritro.addlib.util.LogUtil.LOG_ENABLE = true;
        com.welritro.addlib.util.LogUtil.LOGW("welritro", "on");
        com.syvovex.batterymanager.util.LogUtil.LOG_ENABLE = false;
        com.syvovex.batterymanager.util.LogUtil.LOGD("syvovex", "off");
        com.syvovex.batterymanager.util.LogUtil.LOG_ENABLE = true;
        com.syvovex.batterymanager.util.LogUtil.LOGW("syvovex", "on");
        LogUtil.LOG_ENABLE = false;
        com.welritro.addlib.util.LogUtil.LOG_ENABLE = false;

        for (String tag : new String[]{"quaratro", "welritro", "syvovex"}) {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
            assertEquals(tag, 1, logs.size());
            assertEquals(tag, "on", logs.get(0).msg);
            assertEquals(tag, Log.WARN, logs.get(0).type);
        }
    }
}
