/*
 * Tests how OnlineLoader picks an entry from a slot's info list. pick builds OnlineConfigData from
 * JSON with a method, a round flag and optional entries, runs load, and returns the chosen entry's
 * pic or "failed". Closed entries are never picked. With round on, each method name keeps its own
 * position across calls.
 */
package com.welritro.addlib.add.online;

import com.google.gson.Gson;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.listener.OnAdvertLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OnlineAdSlotTest {

    /**
     * A, C and D are open and B and E are closed; pic names each entry in the results.
     */
    private static final String A = "{\"open\":true,\"pic\":\"a\"}", B = "{\"open\":false,\"pic\":\"b\"}",
            C = "{\"open\":true,\"pic\":\"c\"}", D = "{\"open\":true,\"pic\":\"d\"}",
            E = "{\"open\":false,\"pic\":\"e\"}";

    /** The picture OnlineLoader picks for a slot, or its failure message. */
    private static String pick(String method, boolean round, String... info) {
        // With no entries the info key is left out, so pick("four", false) parses
        // {"method":"four","round":false}.
        OnlineConfigData data = new Gson().fromJson("{\"method\":\"" + method + "\",\"round\":" + round
                + (info.length == 0 ? "" : ",\"info\":[" + String.join(",", info) + "]") + "}", OnlineConfigData.class);
        // A one-element array lets the anonymous listener store the result. It is read straight
        // after load returns, so a callback that arrives later would leave null.
        String[] got = new String[1];
        new OnlineLoader().load(RuntimeEnvironment.getApplication(), data, new OnAdvertLoadListener() {
            @Override
            public void onSuccess(ConfigAdvertData loaded) {
                got[0] = ((OnlineConfigData) loaded).getData().getPic();
            }

            @Override
            public void onFailed(String msg) {
                got[0] = "failed";
            }
        });
        return got[0];
    }

    @Test
    public void withoutRoundTheFirstOpenEntryIsAlwaysTaken() {
        // The second identical call gives the same result: closed B is skipped and C is the first
        // open entry.
        assertEquals("c", pick("one", false, B, C, D));
        assertEquals("c", pick("one", false, B, C, D));
    }

    @Test
    public void roundRotatesOverTheOpenEntriesFromTheSecondOnPerSlot() {
        // Open entries are A, C and D. Successive calls on "two" give c, d, a, c, so the rotation
        // starts at the second open entry and wraps.
        assertEquals("c", pick("two", true, A, B, C, D));
        assertEquals("d", pick("two", true, A, B, C, D));
        assertEquals("a", pick("two", true, A, B, C, D));
        assertEquals("c", pick("two", true, A, B, C, D));
        // A new method name has no stored position and starts again at c.
        assertEquals("c", pick("other", true, A, B, C, D));
    }

    @Test
    public void noOpenEntryOrNoListFails() {
        // Every entry is closed, so nothing can be picked.
        assertEquals("failed", pick("three", false, B, E));
        assertEquals("failed", pick("four", false));
    }
}
