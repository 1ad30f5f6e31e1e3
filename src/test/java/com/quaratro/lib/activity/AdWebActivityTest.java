/*
 * Checks that AdWebActivity, started through actionStartWithTitle, loads the given URL in its web
 * view and shows the given title on its toolbar. It also checks that back first steps back in the
 * page history and finishes the activity only once the web view cannot go back.
 */
package com.quaratro.lib.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.quaratro.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page for ad and product links.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWebActivityTest {

    @Test
    public void loadsTheLinkUnderItsTitleAndBackGoesBackInThePageFirst() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:18642/files/page.html";
        AdWebActivity.actionStartWithTitle(app, url, "活动");
        // The intent that actionStartWithTitle fires is taken from the application's shadow and
        // used to build the activity, so the URL and title extras it carries reach the page.
        Intent started = shadowOf(app).getNextStartedActivity();
        AdWebActivity page = Robolectric.buildActivity(AdWebActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("活动", ((Toolbar) page.findViewById(R.id.tool_web)).getTitle());

        // The shadow's canGoBack flag decides which branch onBackPressed takes: with it set, one
        // goBack call and no finish are expected.
        shadow.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
