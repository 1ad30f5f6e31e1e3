/*
 * Checks how FindRecyclerAdapter orders product rows by battery health. With good health the
 * groups stay in order, but the first group keeps only the entry whose keyword matches the device
 * model. With dead health the third group leads in reverse order, then come the whole first group
 * and the second group, and the fourth group is left out.
 */
package com.syvovex.batterymanager.adapter;

import android.app.Application;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.bean.FindShopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * FindRecyclerAdapter orders the find page's products by the battery's health.
 */
@RunWith(RobolectricTestRunner.class)
public class FindRecyclerAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Four product groups in the find page's JSON shape, where only the first group's entries
     * carry keywords.
     */
    private static List<FindShopData> groups() {
        return new Gson().fromJson("[{\"data\":[{\"keywords\":\"vivo\",\"title\":\"g0-vivo\"},"
                        + "{\"keywords\":\"oppo\",\"title\":\"g0-oppo\"}]},"
                        + "{\"data\":[{\"title\":\"g1\"}]},"
                        + "{\"data\":[{\"title\":\"g2-a\"},{\"title\":\"g2-b\"}]},"
                        + "{\"data\":[{\"title\":\"g3\"}]}]",
                new TypeToken<List<FindShopData>>() {
                }.getType());
    }

    /** Titles of the product rows, in list order. */
    private List<String> products(FindRecyclerAdapter adapter) {
        FrameLayout parent = new FrameLayout(app);
        List<String> titles = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // View type 3 marks a product row. Each one is bound to a fresh holder and its title
            // read, so the list shows what the rows display.
            if (adapter.getItemViewType(position) == 3) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 3);
                adapter.bindViewHolder(holder, position);
                titles.add(((TextView) holder.itemView.findViewById(R.id.tv_find_title)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void goodHealthKeepsTheModelsOwnFirstGroupOtherwiseTheServiceGroupLeads() {
        // The device model set here is what the first group's keywords are matched against.
        ShadowBuild.setModel("VIVO X21");
        FindRecyclerAdapter adapter = new FindRecyclerAdapter(groups(), app,
                BatteryManager.BATTERY_HEALTH_GOOD, null);
        assertEquals(Arrays.asList("g0-vivo", "g1", "g2-a", "g2-b", "g3"), products(adapter));

        // setData replaces both the groups and the health value on the existing adapter.
        adapter.setData(groups(), BatteryManager.BATTERY_HEALTH_DEAD, null);
        assertEquals(Arrays.asList("g2-b", "g2-a", "g0-vivo", "g0-oppo", "g1"), products(adapter));
    }
}
