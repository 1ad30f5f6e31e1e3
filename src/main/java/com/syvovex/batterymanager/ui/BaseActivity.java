/*
 * Every hook calls the platform super method first and then its own helper. Subclasses keep this
 * behaviour only if their overrides call super.
 */
package com.syvovex.batterymanager.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaratro.lib.analystic.AnalyticsUtils;
import com.syvovex.batterymanager.util.RecentTasksStyler;

/**
 * Base of every screen: push start, the recent-tasks entry and the analytics activity span.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.onPushAppStart(this);
        RecentTasksStyler.styleRecentTasksEntry(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so each visible period opens and closes one span.
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }
}
