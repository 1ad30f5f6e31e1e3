/*
 * Exercises ConfigManager.loadAdvert, which reads a slot's JSON config and either hands the chosen
 * entry back through an OnAdvertListener or fills the given parent layout with the ad. One test
 * drives the whole app: the main window loads config into preferences, then the battery check page
 * shows the banner and a tap opens AdWebActivity. The other tests call loadAdvert directly with
 * hand-written slot JSON. The server is shared by every test in the class, Glide is torn down
 * after each test, and await polls the main looper for results that arrive later.
 */
package com.quaratro.lib.config;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaratro.lib.activity.AdWebActivity;
import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.listener.OnAdvertListener;
import com.quaratro.lib.utils.PrefUtils;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.TestBattery;
import com.syvovex.batterymanager.ui.MainActivity;
import com.syvovex.batterymanager.ui.batterycheck.BatteryCheckActivity;
import com.syvovex.batterymanager.util.BatteryUtil;
import com.welritro.addlib.add.ConfigUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    /**
     * Started before the first test of the class on StubServer.DEFAULT_PORT and stopped after the
     * last one.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDownGlide() {
        // Drops Glide's static instance so that the next test builds a fresh one bound to its own
        // application.
        Glide.tearDown();
    }

    /** Polls the main looper until the condition holds, at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of idling the main looper and sleeping 100 ms let later results post
        // their callbacks, which the next idle runs. The final assert fails the test if the
        // condition still does not hold after about 10 s.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static int drawableRes(View view) {
        // Reads, through Robolectric's drawable shadow, the resource id the view's drawable was
        // created from, so a test can tell which bundled image a view shows.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void batteryFixShowsTheOnlineBannerWithItsLabelAndTheTapOpensTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sticky broadcast gives the app an 80% battery that is discharging and unplugged, for
        // its pages to read when they start.
        app.sendStickyBroadcast(TestBattery.changed(80, 312, 4200, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // An empty install: the config singletons of earlier tests in this JVM are dropped.
        ConfigManager.init(app, ConfigUtils.refreshConfig(app), AnalyticsUtils.getChannel(app));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        try {
            // The status page loads the shipped config; the next start reads it from preferences.
            await(() -> PrefUtils.getConfigString(app, "fix_finish_banner") != null);
            ConfigManager.init(app, ConfigUtils.refreshConfig(app), AnalyticsUtils.getChannel(app));
            // Marks a battery fix as done just now, before the check page is built.
            BatteryUtil.saveFixBatteryTime(app, System.currentTimeMillis());

            BatteryCheckActivity check = Robolectric.buildActivity(BatteryCheckActivity.class).setup().get();
            // Moving the looper clock 20 s forward runs the page's delayed steps before the slot
            // is polled.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
            FrameLayout slot = check.findViewById(R.id.frame_add_banner);
            await(() -> slot.getVisibility() == View.VISIBLE);
            // Two more seconds let the slot's alpha reach its end value of 1, which is checked
            // below.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

            assertEquals(1f, slot.getAlpha(), 0f);
            // The slot holds one wrapper FrameLayout, whose first child is the picture and whose
            // second is the ad label.
            FrameLayout banner = (FrameLayout) slot.getChildAt(0);
            ImageView picture = (ImageView) banner.getChildAt(0);
            // A 640-px-wide bitmap shows that the picture was fetched and decoded into the view.
            assertEquals(640, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
            assertEquals(R.drawable.banner_ad, drawableRes(banner.getChildAt(1)));

            // The tap must start AdWebActivity with the entry's link, under the config base URL,
            // as its url extra.
            picture.performClick();
            Intent web = shadowOf(check).getNextStartedActivity();
            assertEquals(AdWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(app.getString(R.string.config_base_url) + "files/page.html", web.getStringExtra("url"));
        } finally {
            // Pause, stop and destroy run even when an assertion fails, so the main activity does
            // not stay alive into later tests.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void theSlotMethodPicksTheDisplayByTheFirstMatchingWord() {
        // Each case pairs a slot method name with the display type expected back, or with the
        // failure message when no word matches. Banner is checked before full, so
        // flash_add_fullbanner gives banner, and both right and float give float.
        String[][] cases = {{"fix_finish_banner", "banner"}, {"flash_add_fullbanner", "banner"},
                {"flash_add_full_", "full"}, {"home_add_right_", "float"}, {"home_add_float_", "float"},
                {"home_add_insert_", "insert"}, {"splash", "config advert onDisplay type is null"}};
        for (String[] c : cases) {
            // A one-element array lets the anonymous listener hand the result out. The assertion
            // right after loadAdvert needs the listener to have been called before loadAdvert
            // returns.
            String[] got = new String[1];
            // Without a parent the loaded data comes back to the listener instead of being shown.
            ConfigManager.getInstance().loadAdvert(RuntimeEnvironment.getApplication(), Collections.singletonList('1'),
                    "{\"method\":\"" + c[0] + "\",\"open\":true,\"info\":[{\"open\":true}]}", null,
                    new OnAdvertListener() {
                        @Override
                        public void loadSuccess(ConfigAdvertData data) {
                            got[0] = data.getDisplayType();
                        }

                        @Override
                        public void failed(String msg) {
                            got[0] = msg;
                        }
                    }, "display_type");
            // The method name is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], got[0]);
        }
    }

    @Test
    public void theTipOfTheChannelAndVersionReachesTheBanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String pic = app.getString(R.string.config_base_url) + "files/ad.png";
        // tipShow 2 asks for both the ad label and a close button. getTipShow turns it into 0
        // unless the saved tip list has an entry for both this channel and this app version.
        String slot = "{\"open\":true,\"tipShow\":2,\"method\":\"fix_finish_banner\",\"info\":[{\"open\":true,\"pic\":\"" + pic + "\"}]}";
        // Set when the close button reaches the listener's close callback.
        boolean[] closed = new boolean[1];
        OnAdvertListener listener = new OnAdvertListener() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };

        // A tip entry for another version turns the label off.
        PrefUtils.saveConfigString(app, AdConfig.ADD_CHANNEL_TIP, "[{\"channel\":\"official\",\"version\":\"2.2.1\"}]");
        // Running init again makes ConfigManager take up the tip list just saved to preferences.
        ConfigManager.init(app, ConfigUtils.refreshConfig(app), "official");
        FrameLayout plain = new FrameLayout(activity);
        ConfigManager.getInstance().loadAdvert(activity, Collections.singletonList('1'),
                slot, plain, listener, "tip");
        // With the tip dropped to 0, the wrapper holds only the picture, with no label and no
        // close button.
        assertEquals(1, ((FrameLayout) plain.getChildAt(0)).getChildCount());

        // This version and channel keep tip 2: label and close button.
        PrefUtils.saveConfigString(app, AdConfig.ADD_CHANNEL_TIP, "[{\"channel\":\"official\",\"version\":\"2.2.2\"}]");
        ConfigManager.init(app, ConfigUtils.refreshConfig(app), "official");
        FrameLayout banner = new FrameLayout(activity);
        // Starting the parent hidden checks that loadAdvert itself makes it visible.
        banner.setVisibility(View.GONE);
        ConfigManager.getInstance().loadAdvert(activity, Collections.singletonList('1'),
                slot, banner, listener, "tip");
        // The wrapper's children are 0 the picture, 1 the label and 2 the close button.
        FrameLayout ratio = (FrameLayout) banner.getChildAt(0);
        assertEquals(R.drawable.banner_ad, drawableRes(ratio.getChildAt(1)));
        assertEquals(R.drawable.banner_close, drawableRes(ratio.getChildAt(2)));
        await(() -> banner.getVisibility() == View.VISIBLE);
        ratio.getChildAt(2).performClick();
        // Tapping close hides the parent and calls the listener's close.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(closed[0]);
    }

    @Test
    public void aFullScreenAdWhosePictureCannotLoadReportsTheFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String pic = RuntimeEnvironment.getApplication().getString(R.string.config_base_url) + "files/missing.png";
        String[] failed = new String[1];
        // The picture URL names missing.png under the config base URL, and this full-screen slot
        // is expected to report failure through failed.
        ConfigManager.getInstance().loadAdvert(activity, Collections.singletonList('1'),
                "{\"open\":true,\"method\":\"flash_add_full_\",\"info\":[{\"open\":true,\"pic\":\"" + pic + "\"}]}",
                new FrameLayout(activity), new OnAdvertListener() {
                    @Override
                    public void failed(String msg) {
                        failed[0] = msg;
                    }
                }, "full");
        // The failure comes later, once the image load gives up, so it is awaited rather than
        // checked at once.
        await(() -> failed[0] != null);
        // The failure message must end with the picture URL. It is also the assertion message, so
        // a mismatch prints what actually came back.
        assertTrue(failed[0], failed[0].endsWith(pic));
    }

    @Test
    public void aRoundSlotWhoseEntriesAreAllClosedShowsNothing() {
        String[] got = new String[1];
        // With round set, the only info entry is closed, so loadAdvert reports this message
        // through failed instead of calling loadSuccess.
        ConfigManager.getInstance().loadAdvert(RuntimeEnvironment.getApplication(), Collections.singletonList('1'),
                "{\"method\":\"fix_finish_banner\",\"open\":true,\"round\":true,\"info\":[{\"open\":false,\"pic\":\"a.png\"}]}",
                null, new OnAdvertListener() {
                    @Override
                    public void loadSuccess(ConfigAdvertData data) {
                        got[0] = "success";
                    }

                    @Override
                    public void failed(String msg) {
                        got[0] = msg;
                    }
                }, "closed");
        assertEquals("no open online data", got[0]);
    }
}
