/*
 * Opens a web page in its own screen. The static starters pack the URL, an optional title and the
 * needTitle flag into an Intent. onCreate reads them back and passes them to setUp, which builds
 * the Toolbar and WebView and starts the load. setUp takes any AppCompatActivity, so other screens
 * using the same layout can call it. The WebView that setUp returns is kept, so back walks the
 * page history before the screen closes.
 */
package com.quaratro.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaratro.lib.R;

/**
 * Web page for ad and product links; setUp is shared with the app's own web pages.
 */
public class AdWebActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_NEED_TITLE = "need_title";
    private WebView mWebView;

    /** needTitle: show the page's own title; otherwise the Toolbar stays without one. */
    public static void actionStart(Context context, String url, boolean needTitle) {
        // No title is passed, so with needTitle true the Toolbar takes the page's own title once
        // it arrives, and with false it stays untitled.
        start(context, url, null, needTitle);
    }

    public static void actionStart(Context context, String url, String title) {
        start(context, url, title, true);
    }

    /**
     * Does the same as actionStart with a title: both pass needTitle true, which only matters when
     * the title is null or empty.
     */
    public static void actionStartWithTitle(Context context, String url, String title) {
        start(context, url, title, true);
    }

    private static void start(Context context, String url, String title, boolean needTitle) {
        Intent intent = new Intent(context, AdWebActivity.class).putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_NEED_TITLE, needTitle);
        // A context that is not an Activity (the application, for example) can only start an
        // activity in a new task; from an Activity the screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows the web layout: Toolbar with the back arrow and the title (the page's own title when none
     * is given and needTitle), and a JavaScript WebView loading url.
     */
    public static WebView setUp(final AppCompatActivity activity, String url, String title, boolean needTitle) {
        activity.setContentView(R.layout.activity_web);
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_web);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // A non-empty given title wins and no WebChromeClient is set, so page titles never replace
        // it; a null or empty title with needTitle false leaves the Toolbar untitled.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        } else if (needTitle) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    toolbar.setTitle(pageTitle);
                }
            });
        }
        webView.loadUrl(url);
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // needTitle defaults to true when the extra is absent, matching the starters that take a
        // title.
        mWebView = setUp(this, intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_TITLE),
                intent.getBooleanExtra(EXTRA_NEED_TITLE, true));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first; only at the first page does the activity
        // handle back and close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
