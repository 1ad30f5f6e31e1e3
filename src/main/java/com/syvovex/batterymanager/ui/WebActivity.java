package com.syvovex.batterymanager.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.quaratro.lib.activity.AdWebActivity;

/**
 * Web page for the app's own links (extra "extra_url"); the Toolbar shows the extra "title" or the page's title.
 */
public class WebActivity extends BaseActivity {
    public static final String EXTRA_URL = "extra_url";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = AdWebActivity.setUp(this, getUrl(), getIntent().getStringExtra("title"), true);
    }

    protected String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
