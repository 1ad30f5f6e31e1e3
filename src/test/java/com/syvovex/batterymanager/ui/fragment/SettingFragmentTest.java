/*
 * Robolectric test that opens the main activity on its settings page and clicks four entries in
 * turn. After each click it reads the next started intent or the latest toast. An activity with a
 * market-scheme view filter is registered first, so the rating entry's intent can be resolved.
 */
package com.syvovex.batterymanager.ui.fragment;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.quaratro.lib.feedback.FeedbackActivity;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.ui.MainActivity;
import com.syvovex.batterymanager.ui.setting.SettingNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page: each entry opens or calls what it names.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void eachEntryOpensWhatItNames() {
        Application app = RuntimeEnvironment.getApplication();
        // a store that shows app details, so the rating entry has somewhere to go
        ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The position extra set to settings opens the main activity on the settings page, so
        // these ids can be found from the activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                launch.putExtra("position", "settings")).setup().get();
        shadowOf(getMainLooper()).idle();

        // getNextStartedActivity removes what it returns, so each check reads the intent from the
        // click just before it.
        activity.findViewById(R.id.tv_setting_notification).performClick();
        assertEquals(SettingNotificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // no update info was loaded: the check says so in a toast
        activity.findViewById(R.id.tv_setting_update).performClick();
        // Compared as a literal, so it depends on which resources the default locale picks.
        assertEquals("您安装的已是最新版本", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_setting_praise).performClick();
        // The rating entry opens a market details URI with this app's own package as the id.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tv_setting_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
