/*
 * Robolectric tests that store a cooling_finish_banner value and reload the config, then open the
 * cooling activity in status 0 and read its RecyclerView. Each test builds a fresh screen through
 * open(), which writes the channel-control and banner strings, runs ConfigManager.init over the
 * refreshed config, launches the activity and drains the main looper. Without banners the list has
 * 3 rows. With banners each open entry adds one row, so the four sample entries give 6. Banner
 * rows are 2, 4 and 5, and the Wi-Fi and Bluetooth toggles sit in row 3.
 */
package com.syvovex.batterymanager.ui.coolingdown;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.lib.config.AdConfig;
import com.quaratro.lib.config.ConfigManager;
import com.quaratro.lib.utils.PrefUtils;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.ui.WebActivity;
import com.syvovex.batterymanager.ui.fragment.CoolingDownFragment;
import com.welritro.addlib.add.ConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The green cooling screen's banners from the config value cooling_finish_banner: open entries
 * only, and only inside the start/end window.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolingBannerTest {

    /**
     * Four entries, the second closed. Only the first, third and fourth should become rows, and
     * the first test expects their links in that order at rows 2, 4 and 5.
     */
    private static final String ENTRIES = "\"info\":[{\"open\":true,\"pic\":\"p\",\"link\":\"http://a/\"},"
            + "{\"open\":false,\"pic\":\"p\",\"link\":\"http://b/\"},"
            + "{\"open\":true,\"pic\":\"p\",\"link\":\"http://c/\"},"
            + "{\"open\":true,\"pic\":\"p\",\"link\":\"http://d/\"}]";

    /**
     * Set by each open() call so the tests can read the intents started by the screen they opened
     * last.
     */
    private CoolingDownActivity activity;

    /** Opens the green screen (status 0) with this banner value stored as a loaded config. */
    private RecyclerView open(String banner) {
        Application app = RuntimeEnvironment.getApplication();
        // The channel-control entry names this package and lists the current channel under
        // openChannel. It is stored next to the banner so both are in place before the config is
        // read.
        PrefUtils.saveConfigString(app, AdConfig.VERSION_CHANNEL_CONTROL, "[{\"packageName\":\""
                + app.getPackageName() + "\",\"channelSwitch\":{\"open\":true,\"lastCode\":1,"
                + "\"openChannel\":[\"" + AnalyticsUtils.getChannel(app) + "\"],\"closeChannel\":[]}}]");
        PrefUtils.saveConfigString(app, ConfigUtils.COOLING_FINISH_BANNER, banner);
        // As at the next start: the app reads the stored config once.
        ConfigManager.init(app, ConfigUtils.refreshConfig(app), AnalyticsUtils.getChannel(app));
        // Status 0 selects the green, already-cooled screen that the class comment refers to.
        Intent intent = new Intent(app, CoolingDownActivity.class)
                .putExtra(CoolingDownFragment.PROCESS_APP_STATUS, 0);
        activity = Robolectric.buildActivity(CoolingDownActivity.class, intent).setup().get();
        // Runs the work posted during setup so the adapter holds its final rows before the list is
        // returned.
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.recycler_cooling_down);
    }

    /**
     * Wraps ENTRIES in an open outer object with the given start and end strings. Either string
     * may be empty.
     */
    private static String window(String start, String end) {
        return "{\"open\":true,\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\"," + ENTRIES + "}";
    }

    @Test
    public void openEntriesInsideTheWindowAreShownEachWithItsOwnLink() {
        // An empty start with an end far ahead counts as inside the window: the 3 base rows plus 3
        // open entries make 6.
        RecyclerView list = open(window("", "2099-12-31 23:59:59"));
        assertEquals(6, list.getAdapter().getItemCount());
        String[] links = {"http://a/", "http://c/", "http://d/"};
        int[] rows = {2, 4, 5};
        for (int i = 0; i < rows.length; i++) {
            // A holder exists only for rows that are laid out, so each banner row is scrolled to
            // and the looper drained before the lookup.
            list.scrollToPosition(rows[i]);
            shadowOf(getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(rows[i]).itemView.findViewById(R.id.img_add_banner).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is matched with
            // its own link in loop order.
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(links[i], web.getStringExtra("extra_url"));
        }
    }

    @Test
    public void outsideTheWindowOrWithoutAnEndNoBannerIsShown() {
        // A start in the future, and an end left empty, both keep the list at the 3 rows it has
        // without banners.
        assertEquals(3, open(window("2099-01-01 00:00:00", "2099-12-31 23:59:59")).getAdapter().getItemCount());
        assertEquals(3, open(window("2019-01-01 00:00:00", "")).getAdapter().getItemCount());
    }

    /** With banners the toggles stand in row 3: each switch that the system reports moves its icon. */
    @Test
    public void withBannersTheTogglesFollowWifiAndBluetooth() {
        RecyclerView list = open(window("", "2099-12-31 23:59:59"));
        list.scrollToPosition(3);
        shadowOf(getMainLooper()).idle();
        // Two rounds flip the Wi-Fi icon one way and then back. The broadcast reports the opposite
        // of the state read before the click, and the icon is read only after that report is
        // handled.
        for (int i = 0; i < 2; i++) {
            boolean on = toggle(list, R.id.img_cooling_wifi).isSelected();
            toggle(list, R.id.img_cooling_wifi).performClick();
            activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                    on ? WifiManager.WIFI_STATE_DISABLED : WifiManager.WIFI_STATE_ENABLED));
            shadowOf(getMainLooper()).idle();
            assertEquals(!on, toggle(list, R.id.img_cooling_wifi).isSelected());
        }
        // Bluetooth is checked once, in the same way: read the state, click, broadcast the
        // opposite state, and expect the icon to follow.
        boolean on = toggle(list, R.id.img_cooling_bluetooth).isSelected();
        toggle(list, R.id.img_cooling_bluetooth).performClick();
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                on ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON));
        shadowOf(getMainLooper()).idle();
        assertEquals(!on, toggle(list, R.id.img_cooling_bluetooth).isSelected());
    }

    /**
     * Looks the view up again on each call through row 3's holder, which exists only after the
     * scroll to row 3 in the calling test.
     */
    private static View toggle(RecyclerView list, int id) {
        return list.findViewHolderForAdapterPosition(3).itemView.findViewById(id);
    }
}
