/*
 * Checks that LogUtil.LOGD writes to the Android log only while the static LOG_ENABLE switch is
 * on, reading the output back through Robolectric's ShadowLog.
 */
package com.quaratro.lib.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogSwitchTest {

    @Test
    public void debugLinesAreWrittenOnlyWhenTheSwitchIsOn() {
        LogUtil.LOG_ENABLE = false;
        LogUtil.LOGD("quaratro", "off");
        LogUtil.LOG_ENABLE = true;
        LogUtil.LOGD("quaratro", "on");
        // The switch is static and outlives this test, so it is turned back off.
        LogUtil.LOG_ENABLE = false;

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("quaratro");
        assertEquals(1, logs.size());
        assertEquals("on", logs.get(0).msg);
    }
}
