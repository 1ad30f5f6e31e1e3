/*
 * Builds the app's two web activities with their extras and reads the address the shadowed WebView
 * loaded last. WebActivity loads its "extra_url" unchanged with JavaScript on. WebTalrevexActivity
 * loads an https autologin address that carries the app key resource, its "uri" as the redirect,
 * zero credits and a signature, and it sets its toolbar title from "title".
 */
package com.syvovex.batterymanager.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.syvovex.batterymanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own web pages: the plain one and the credits mall.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void webActivityLoadsItsUrlWithJavaScript() {
        String url = "http://127.0.0.1:18642/files/page.html";
        // The plain page reads its address from "extra_url", while the mall below uses "uri".
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("extra_url", url)).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void creditsMallLoadsTheAutoLoginUrlForItsUri() {
        String uri = "http://127.0.0.1:18642/files/mall?a=1&b=2";
        WebTalrevexActivity page = Robolectric.buildActivity(WebTalrevexActivity.class,
                new Intent(app, WebTalrevexActivity.class).putExtra("uri", uri).putExtra("title", "积分商城"))
                .setup().get();
        // Parsing the address lets each query parameter be read on its own, already decoded.
        Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("https", loaded.getScheme());
        assertEquals("/autoLogin/autologin", loaded.getPath());
        assertEquals(app.getString(R.string.talrevex_app_key), loaded.getQueryParameter("appKey"));
        // The redirect must be encoded inside the address. Otherwise its "&" would split "b=2"
        // into a parameter of its own and the value read back would stop at "a=1".
        assertEquals(uri, loaded.getQueryParameter("redirect"));
        assertEquals("0", loaded.getQueryParameter("credits"));
        // uid, timestamp and sign change from run to run, so only their presence is checked.
        assertTrue(loaded.getQueryParameterNames().containsAll(Arrays.asList("uid", "timestamp", "sign")));
        // The app secret must not be sent as a query parameter.
        assertFalse(loaded.getQueryParameterNames().contains("appSecret"));
        assertEquals("积分商城", ((Toolbar) page.findViewById(R.id.tool_web)).getTitle());
    }
}
