/*
 * Checks that a configured bayes ad slot loads its picture from the local StubServer and reports
 * both an impression and a click. The bayes settings are stored first, then loadAdvert fills a
 * hidden FrameLayout. The test waits until the slot turns visible and one more impression hit
 * arrives, then checks the bitmap width. A click on the picture must open AdWebActivity with the
 * landing page and add one click hit. Glide and the server are shut down in finally, so a failed
 * assertion still leaves the port and image loader free for later tests.
 */
package com.welritro.addlib.add.beyes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaratro.lib.activity.AdWebActivity;
import com.quaratro.lib.config.ConfigManager;
import com.quaratro.lib.config.listener.OnAdvertListener;
import com.quaratro.lib.utils.PrefUtils;
import com.syvovex.batterymanager.R;
import com.welritro.addlib.add.beyes.utils.BeyesParamsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubserver.StubServer;

import static com.quaratro.lib.config.AdSlotTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeyesAdSlotTest {

    @Test
    public void beyesSlotShowsTheServedPictureAndSendsImpressionAndClickTracking() throws Exception {
        // Started before any config is stored, because the ad request goes to this server; the
        // finally block stops it on every path.
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            String base = app.getString(R.string.config_base_url);
            // The ad URL is built from config_base_url, so the bayes request reaches the local
            // server; the app id and key are the same values passed to getParamsInfo below.
            PrefUtils.saveConfigString(app, "add_info_bayes",
                    "{\"bayes_app_id\":\"id\",\"bayes_app_key\":\"key\",\"bayes_url\":\"" + base + "beyes/ad\"}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout slot = new FrameLayout(activity);
            // Starting GONE lets a switch to VISIBLE show that the ad was rendered.
            slot.setVisibility(View.GONE);
            // Hit counters can carry over from earlier tests in the process, so each is read as a
            // baseline and later compared as baseline + 1.
            int imp = StubServer.trackHits("imp");
            int click = StubServer.trackHits("click");

            // bayesInfo 1001 is the slot id that getParamsInfo is given at the end.
            ConfigManager.getInstance().loadAdvert(activity, Collections.singletonList('4'),
                    "{\"method\":\"fix_finish_banner\",\"open\":true,\"bayesInfo\":1001}", slot,
                    new OnAdvertListener(), "fix_finish_banner");
            // Both conditions must hold together, so a shown slot whose impression has not yet
            // arrived keeps the wait going.
            await(() -> slot.getVisibility() == View.VISIBLE && StubServer.trackHits("imp") == imp + 1);
            // The slot's first child is a FrameLayout, and that layout's first child is the
            // picture.
            ImageView picture = (ImageView) ((FrameLayout) slot.getChildAt(0)).getChildAt(0);
            // A width of 640 shows that a decoded bitmap from the server is in place.
            assertEquals(640, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

            picture.performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(AdWebActivity.class.getName(), web.getComponent().getClassName());
            // The url extra is the landing page on the same server base.
            assertEquals(base + "files/page.html", web.getStringExtra("url"));
            // Click tracking is sent asynchronously after the tap, so it is awaited rather than
            // checked at once.
            await(() -> StubServer.trackHits("click") == click + 1);
            // the request names the system version, here 15 with no minor part
            assertEquals("150", BeyesParamsUtils.getParamsInfo(activity, "id", "1001", "key").getString("osv"));
        } finally {
            // Clears Glide's singleton so later tests do not reuse its caches or threads.
            Glide.tearDown();
            server.stop();
        }
    }
}
