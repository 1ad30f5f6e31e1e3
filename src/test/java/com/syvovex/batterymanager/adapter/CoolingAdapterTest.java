/*
 * Tests two adapters of the cooling page. AppProcessAdapter sorts apps by memory, and its remove
 * loop takes out ticked apps while keeping flagged ones. CoolingDownAdapter lays out its row types
 * from its status value, its app list and the banner data it is given.
 */
package com.syvovex.batterymanager.adapter;

import android.app.Activity;

import com.google.gson.Gson;
import com.syvovex.batterymanager.bean.AppProcessInfo;
import com.syvovex.batterymanager.bean.OnlineAdResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CoolingAdapterTest {

    /**
     * Builds a process entry; keep sets the check flag, and the entries with it set are the ones
     * left in the list at the end.
     */
    private static AppProcessInfo app(String name, long memory, boolean keep) {
        AppProcessInfo info = new AppProcessInfo();
        info.setAppName(name);
        info.setMemory(memory);
        info.setCheck(keep);
        return info;
    }

    /** The one-tap loop of CoolingDownActivity: remove(0, n) until n items are left. */
    @Test
    public void removeClosesTheTickedAppsAndSkipsTheOnesFlaggedToKeep() {
        ArrayList<AppProcessInfo> apps = new ArrayList<>(Arrays.asList(app("a", 400, false),
                app("b", 300, true), app("c", 300, false), app("d", 100, true)));
        AppProcessAdapter adapter = new AppProcessAdapter(Robolectric.setupActivity(Activity.class), apps);
        // Sorted by memory, most first; apps with the same memory keep their order.
        assertEquals("b", apps.get(1).getAppName());
        int kept = 0;
        int steps = 0;
        // Each remove(0, kept) call returns the updated count of kept items. The loop ends once
        // every remaining item is a kept one.
        while (adapter.getItemCount() - kept != 0) {
            kept = adapter.remove(0, kept);
            steps++;
        }
        // One step per item: a and c are removed, and b and d are kept at the front in their
        // sorted order.
        assertEquals(4, steps);
        assertEquals(2, kept);
        assertEquals("b", apps.get(0).getAppName());
        assertEquals("d", apps.get(1).getAppName());
    }

    private static int[] types(CoolingDownAdapter adapter) {
        int[] types = new int[adapter.getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        return types;
    }

    /** 0 top, 1 screen, 2 hardware, 3 app title, 4 app list, 5 banner. */
    @Test
    public void rowsFollowTheStatusAndTheBannerCount() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Two empty ad entries are enough here, since the asserted row types depend only on how
        // many there are.
        OnlineAdResultData[] ads = new Gson().fromJson("[{},{}]", OnlineAdResultData[].class);

        // With status 2 and an app list, the rows end with the app title and the list, and the two
        // banners add no rows.
        CoolingDownAdapter hot = new CoolingDownAdapter(activity, 2, new ArrayList<AppProcessInfo>(), null, null);
        hot.setDataList(Arrays.asList(ads));
        assertArrayEquals(new int[]{0, 1, 2, 3, 4}, types(hot));

        // With status 0 and no app list there are only top, screen and hardware rows. Each banner
        // then adds a row, the first after screen and the second after hardware.
        CoolingDownAdapter cool = new CoolingDownAdapter(activity, 0, null, null, null);
        assertArrayEquals(new int[]{0, 1, 2}, types(cool));
        cool.setDataList(Arrays.asList(ads[0]));
        assertArrayEquals(new int[]{0, 1, 5, 2}, types(cool));
        cool.setDataList(Arrays.asList(ads));
        assertArrayEquals(new int[]{0, 1, 5, 2, 5}, types(cool));
    }
}
