/*
 * Tests ConfigManager's online config rules. These cover loading config from the server into
 * preferences, the per-package channel switch, the ad types chosen by version and channel, the
 * rotation of load types per tag, a slot config's open flag and time window, and the check for the
 * ad label. The first test runs the main window against StubServer and compares the saved
 * preferences with the server's data file. The other tests call ConfigManager's methods on inline
 * JSON written with single quotes.
 */
package com.quaratro.lib.config;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.syvovex.batterymanager.add.ParamsEvent;
import com.syvovex.batterymanager.ui.MainActivity;
import com.welritro.addlib.add.ConfigUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

    /**
     * Counts ParamsEvent posts on the default EventBus; the first test waits for at least one.
     */
    public static class ParamsRecorder {
        /**
         * Volatile because a post may be delivered on another thread while the test thread polls
         * the count.
         */
        volatile int count;

        @Subscribe
        public void on(ParamsEvent event) {
            count++;
        }
    }

    @Test
    public void firstPageLoadsTheConfigFromTheServerIntoPreferences() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ConfigUtils and ConfigManager are static and outlive each test's app: redo
        // MidaApplication's config init on this test's empty install.
        ConfigManager.init(app, ConfigUtils.refreshConfig(app), AnalyticsUtils.getChannel(app));
        ConfigManager manager = ConfigManager.getInstance();
        // A stale ad type list cached for the slot, which the load must drop.
        assertEquals(Collections.singletonList('0'), manager.getAdvert("{}", "official", 201901071, "fix_finish_banner"));
        // The default shared preferences are where the loaded values are checked.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        ParamsRecorder recorder = new ParamsRecorder();
        // Registered before the main window starts, so no event posted during its setup is missed.
        EventBus.getDefault().register(recorder);
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        ActivityController<MainActivity> main = null;
        try {
            main = Robolectric.buildActivity(MainActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            // Polls up to 200 times at 50 ms, about 10 s, until an event has arrived and
            // server_time is stored, idling the looper each round to run posted callbacks.
            for (int i = 0; i < 200 && (recorder.count == 0 || !prefs.contains("server_time")); i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            assertTrue(recorder.count > 0);
        } finally {
            // Cleanup runs even after a timeout: the port is freed, the recorder is unregistered
            // from the global bus and the activity is destroyed.
            server.stop();
            EventBus.getDefault().unregister(recorder);
            if (main != null) {
                main.destroy();
            }
        }
        JsonObject file;
        // The expected values come from the server's own data file, found by a path relative to
        // the working directory of the test run.
        try (Reader reader = new FileReader("stubs/server-data/config.json")) {
            file = new Gson().fromJson(reader, JsonObject.class);
        }
        JsonObject values = file.getAsJsonObject("values");
        assertEquals(file.get("server_time").getAsString(), prefs.getString("server_time", null));
        for (String key : values.keySet()) {
            // Each server key carries the prefix battery_dcjwys_, which the preference key lacks;
            // for example, battery_dcjwys_fix_finish_banner is stored as fix_finish_banner.
            assertEquals(key, values.get(key).getAsString(), prefs.getString(key.substring("battery_dcjwys_".length()), null));
        }
        // A fresh ConfigUtils reads the preferences again, so its fields hold the loaded values.
        ConfigUtils next = ConfigUtils.refreshConfig(app);
        assertEquals(values.get("battery_dcjwys_fix_finish_banner").getAsString(), next.fix_finish_banner);
        // With the loaded channel control, the slot's type list for version 201901071 becomes
        // ['1'].
        assertEquals(Collections.singletonList('1'),
                manager.getAdvert(next.mi_channel_add_control, "official", 201901071, "fix_finish_banner"));
        assertTrue(manager.getChannelSwitch(app.getPackageName(), 201901071, "official", next.mi_version_channel_switch));
    }

    @Test
    public void channelSwitch() {
        ConfigManager manager = ConfigManager.getInstance();
        // Package p is open with lastCode 20 and opens channel a, and it closes channel b from
        // code 10 and channel c from code 15. Package shut is closed.
        String config = "[{'packageName':'p','channelSwitch':{'open':true,'lastCode':20,'openChannel':['a'],"
                + "'closeChannel':[{'channel':'b','lastCode':10},{'channel':'c','lastCode':15}]}},"
                + "{'packageName':'shut','channelSwitch':{'open':false,'lastCode':1,'openChannel':['a']}}]";
        // A package that is missing or closed is off for any channel.
        assertFalse(manager.getChannelSwitch("missing", 30, "a", config));
        assertFalse(manager.getChannelSwitch("shut", 30, "a", config));
        // At or over the package's lastCode only openChannel is on.
        assertTrue(manager.getChannelSwitch("p", 20, "a", config));
        assertFalse(manager.getChannelSwitch("p", 20, "d", config));
        // Under it every channel is on but one whose own closeChannel lastCode is reached.
        assertFalse(manager.getChannelSwitch("p", 12, "b", config));
        // Channel c's own lastCode of 15 is not reached at code 12, so c stays on, while b's
        // lastCode of 10 is reached, so b is off.
        assertTrue(manager.getChannelSwitch("p", 12, "c", config));
        assertTrue(manager.getChannelSwitch("p", 12, "d", config));
    }

    @Test
    public void advertTypesAreTheVersionEntryAndChannelIntersection() {
        ConfigManager manager = ConfigManager.getInstance();
        // Type entries map a minimum version code to a string of type characters, and channel
        // entries list slot names, each followed by an underscore and its allowed characters. At
        // version 25, effect 147 intersected with slot's 74 gives 4 then 7.
        String control = "{'type':[{'lastCode':10,'effect':'1'},{'lastCode':20,'effect':'147'}],"
                + "'channel':[{'channel':'a','advertising':['slot_74','other_14']}]}";
        // The highest lastCode the version reaches decides; its order is kept.
        assertEquals(Arrays.asList('4', '7'), manager.getAdvert(control, "a", 25, "slot"));
        // Version 15 reaches only lastCode 10, whose effect 1 intersected with other's 14 leaves
        // 1.
        assertEquals(Collections.singletonList('1'), manager.getAdvert(control, "a", 15, "other"));
        // An unknown channel yields the single type 0.
        assertEquals(Collections.singletonList('0'), manager.getAdvert(control, "b", 25, "none"));
    }

    @Test
    public void loadTypeRotatesPerTag() {
        ConfigManager manager = ConfigManager.getInstance();
        List<Character> types = Arrays.asList('1', '4', '7');
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Each call returns the type at the tag's stored index and moves that index on,
            // wrapping at the end: 1, 4, 7, 1, 4.
            order.append(manager.getCurrentLoadType(types, "rotate"));
        }
        assertEquals("14714", order.toString());
        // A new tag starts at the first type, because the index is kept per tag.
        assertEquals('1', manager.getCurrentLoadType(types, "another"));
        // The stored index 2 is past the end of a shorter list and starts it over.
        assertEquals('2', manager.getCurrentLoadType(Arrays.asList('2', '3'), "rotate"));
    }

    @Test
    public void slotConfigCountsOnlyWhenOpenAndInsideItsTimeWindow() {
        ConfigManager manager = ConfigManager.getInstance();
        Class<ConfigAdvertData> type = ConfigAdvertData.class;
        // A config passes only when open is true and the current time lies between startTime and
        // endTime, each optional, in yyyy-MM-dd HH:mm:ss form.
        assertNotNull(manager.getConfigResultData("{'open':true}", type));
        assertNotNull(manager.getConfigResultData(
                "{'open':true,'startTime':'2000-01-01 00:00:00','endTime':'2099-01-01 00:00:00'}", type));
        assertNull(manager.getConfigResultData("{'open':true,'startTime':'2099-01-01 00:00:00'}", type));
        assertNull(manager.getConfigResultData("{'open':true,'endTime':'2000-01-01 00:00:00'}", type));
        // A time that cannot be parsed rejects the slot rather than being ignored, as do a closed
        // slot and an empty string.
        assertNull(manager.getConfigResultData("{'open':true,'endTime':'soon'}", type));
        assertNull(manager.getConfigResultData("{'open':false}", type));
        assertNull(manager.getConfigResultData("", type));
    }

    @Test
    public void tipIsKeptOnlyForAnEntryOfBothChannelAndVersion() {
        ConfigManager manager = ConfigManager.getInstance();
        String tips = "[{'channel':'a','version':'2.2.2'},{'channel':'b','version':'1.0'}]";
        // The requested tip survives only when one entry matches both channel and version. A match
        // on channel alone, an empty list or text that is not JSON gives 0.
        assertEquals(2, manager.getTipShow(2, tips, "a", "2.2.2"));
        assertEquals(0, manager.getTipShow(2, tips, "a", "1.0"));
        assertEquals(0, manager.getTipShow(2, "", "a", "2.2.2"));
        assertEquals(0, manager.getTipShow(2, "not json", "a", "2.2.2"));
    }
}
