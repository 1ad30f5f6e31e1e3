/*
 * Builds the settings page as four tappable rows, each wired to a single action: opening the
 * notification settings screen, checking for an app update, sending the user to rate the app, and
 * opening the feedback screen. The page's Toolbar becomes the host's support action bar, so the
 * host activity has to be an AppCompatActivity or the cast fails. A back press is not consumed
 * here.
 */
package com.syvovex.batterymanager.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaratro.lib.feedback.FeedUtils;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.ui.BaseFragment;
import com.syvovex.batterymanager.ui.setting.SettingNotificationActivity;
import com.welritro.addlib.util.CommonUtils;

/**
 * 设置: notification settings, check for updates, rate the app, feedback.
 */
public class SettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_setting, container, false);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.tool_setting);
        toolbar.setTitle(getString(R.string.nav_setting));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        root.findViewById(R.id.tv_setting_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SettingNotificationActivity.class));
            }
        });
        root.findViewById(R.id.tv_setting_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.updateApp(getContext(), true);
            }
        });
        root.findViewById(R.id.tv_setting_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.praiseMarket(getContext());
            }
        });
        root.findViewById(R.id.tv_setting_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback activity class is fetched from FeedUtils when the row is tapped,
                // instead of being named here.
                startActivity(new Intent(getContext(), FeedUtils.getFeedbackActivity()));
            }
        });
        return root;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press for the host to handle as usual.
        return false;
    }
}
