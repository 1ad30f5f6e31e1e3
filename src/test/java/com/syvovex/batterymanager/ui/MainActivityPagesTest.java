/*
 * Opens MainActivity from the launcher intent with extra fields and finds the page on show through
 * the fragment tag that FragmentPagerAdapter gives each item of the ViewPager. Pages are reached
 * by bottom-bar taps, an index extra, a "position" name extra and a new intent to a live activity.
 * The find page builds its RecyclerView rows from the "find_info" JSON preference, opens web pages
 * on clicks and rebuilds when a ParamsEvent is posted on EventBus.
 */
package com.syvovex.batterymanager.ui;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.add.ParamsEvent;
import com.syvovex.batterymanager.ui.fragment.CoolingDownFragment;
import com.syvovex.batterymanager.ui.fragment.FindFragment;
import com.syvovex.batterymanager.ui.fragment.SettingFragment;
import com.syvovex.batterymanager.ui.fragment.StatusFragment;
import com.syvovex.batterymanager.ui.view.NavBottomLayout;
import com.welritro.addlib.add.ConfigUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main window's four pages, reached from the launcher intent, and the find page it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPagesTest {
    /**
     * Ordered by index, so position i and tab i both lead to PAGES[i].
     */
    private static final Class<?>[] PAGES = {StatusFragment.class, FindFragment.class,
            CoolingDownFragment.class, SettingFragment.class};
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> start(Intent extras) {
        // The test extras are merged into the launcher intent. The idle after setup lets any
        // switch of page that was posted to the looper finish.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launch.putExtras(extras)).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static Class<?> page(MainActivity activity) {
        int item = ((ViewPager) activity.findViewById(R.id.view_pager_main)).getCurrentItem();
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<item id>", and
        // with the default item ids the item id is the position. A page that was never created
        // returns null, and getClass then throws.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_main + ":" + item).getClass();
    }

    @Test
    public void eachIndexTabAndExtraLandsOnItsPage() {
        ActivityController<MainActivity> controller = start(new Intent());
        MainActivity activity = controller.get();
        assertEquals(StatusFragment.class, page(activity));
        NavBottomLayout nav = activity.findViewById(R.id.nav_main);
        // Going from 3 down to 0 makes every tap leave the current page. The check on child 0
        // shows that its selection moves away and comes back only at i = 0.
        for (int i = 3; i >= 0; i--) {
            nav.getChildAt(i).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(PAGES[i], page(activity));
            assertEquals(i == 0, nav.getChildAt(0).isSelected());
            assertTrue(nav.getChildAt(i).isSelected());
        }
        for (int i = 0; i < 4; i++) {
            // Each index gets a newly built activity, not the one above.
            assertEquals(PAGES[i], page(start(new Intent().putExtra(MainActivity.EXTRA_POSITION, i)).get()));
        }
        // The names cover pages 1 to 3; the status page is left to the default.
        String[] names = {"find", "cooling", "settings"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(PAGES[i + 1], page(start(new Intent().putExtra("position", names[i])).get()));
        }
        // newIntent on the live activity switches the page in the same way as the launch extras,
        // by index or by name.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_POSITION, 2));
        shadowOf(getMainLooper()).idle();
        assertEquals(CoolingDownFragment.class, page(activity));
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("position", "settings"));
        shadowOf(getMainLooper()).idle();
        assertEquals(SettingFragment.class, page(activity));
    }

    /**
     * A1 does not appear in any expected row below, so under this runner only the product whose
     * keywords are "robolectric" is shown.
     */
    private static final String PRODUCTS = "{\"data\":[{\"keywords\":\"robolectric\",\"title\":\"A0\",\"type\":0,"
            + "\"price\":\"10\",\"sales\":\"1\",\"uri\":\"http://127.0.0.1:18642/files/a0.html\"},"
            + "{\"keywords\":\"vivo\",\"title\":\"A1\",\"type\":0,\"price\":\"11\",\"sales\":\"2\"}]}";

    @Test
    public void findPageShowsTheConfigValueAndReloadsOnParamsEvent() {
        // the value as the config load stores it, read on the app's start
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("find_info", "{\"shop\":[" + PRODUCTS
                + ",{\"data\":[{\"title\":\"B0\",\"type\":1,\"shopName\":\"ShopB\",\"price\":\"20\",\"sales\":\"3\"}]}],"
                + "\"article\":{\"open\":true,\"linkUrl\":\"http://127.0.0.1:18642/files/mall\","
                + "\"talrevexBean\":{\"title\":\"Mall\"}}}").commit();
        // Makes the config read the value just stored before the activity is opened.
        ConfigUtils.refreshConfig(app);
        MainActivity activity = start(new Intent().putExtra("position", "find")).get();
        RecyclerView list = activity.findViewById(R.id.recycler_find);
        // header, banner (a picture), title row (hidden under the banner), then the products
        assertEquals(Arrays.asList("电池健康状况 Good", "", "", "A0 原装正品 ¥10 月销量1笔", "B0 ShopB ¥20 月销量3笔"), rows(list));

        // The banner passes the article's linkUrl as "uri" and the title from its nested bean as
        // "title".
        list.getChildAt(1).findViewById(R.id.img_find_pic).performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebTalrevexActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18642/files/mall", banner.getStringExtra("uri"));
        assertEquals("Mall", banner.getStringExtra("title"));
        // Row 3 is A0, and its uri is passed on under the "url" extra.
        list.getChildAt(3).performClick();
        assertEquals("http://127.0.0.1:18642/files/a0.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Without an "article" the banner row is gone and the title row shows. Posting ParamsEvent
        // makes the page read the preference again.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("find_info", "{\"shop\":[" + PRODUCTS + "]}").commit();
        EventBus.getDefault().post(new ParamsEvent());
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("电池健康状况 Good", "电池与充电配件推荐", "A0 原装正品 ¥10 月销量1笔"), rows(list));
    }

    /** The visible texts of each row, laid out at a size that holds them all. */
    private static List<String> rows(RecyclerView list) {
        // An exact 1080×4000 size lets the RecyclerView bind every row as a child. Rows outside a
        // smaller height would not be in getChildCount.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            texts(list.getChildAt(i), texts);
            // The trim removes the trailing space, so a row without visible text becomes "".
            rows.add(texts.toString().trim());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        // Skips a view that is not VISIBLE together with its subtree, as the banner-covered title
        // row is.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
