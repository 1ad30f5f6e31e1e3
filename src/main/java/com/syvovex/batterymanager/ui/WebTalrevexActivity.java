package com.syvovex.batterymanager.ui;

import com.syvovex.batterymanager.R;
import com.talrevex.credits.sdk.TalrevexUtils;

/**
 * Credits mall page: extra "uri" is where to land after the signed auto-login, extra "title" the Toolbar title.
 */
public class WebTalrevexActivity extends WebActivity {

    @Override
    protected String getUrl() {
        return TalrevexUtils.getTalrevexUrl(this, getString(R.string.talrevex_app_key),
                getString(R.string.talrevex_app_secret), getIntent().getStringExtra("uri"));
    }
}
