/*
 * Creates a fresh fragment for each tab position the pager requests and records it in currentTab,
 * which getCurrentTab hands to callers.
 */
package com.syvovex.batterymanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvovex.batterymanager.ui.BaseFragment;
import com.syvovex.batterymanager.ui.fragment.CoolingDownFragment;
import com.syvovex.batterymanager.ui.fragment.FindFragment;
import com.syvovex.batterymanager.ui.fragment.SettingFragment;
import com.syvovex.batterymanager.ui.fragment.StatusFragment;

/**
 * Four fixed tabs: status, find, cooling down and settings.
 */
public class MainViewPageAdapter extends FragmentPagerAdapter {
    /**
     * Holds whichever fragment getItem built last; FragmentPagerAdapter calls getItem only when it
     * has no fragment for a position, so this follows creation order rather than the page on
     * screen, and is null before the first call.
     */
    private BaseFragment currentTab;

    public MainViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseFragment getCurrentTab() {
        return currentTab;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                currentTab = new StatusFragment();
                return currentTab;
            case 1:
                currentTab = new FindFragment();
                return currentTab;
            case 2:
                currentTab = new CoolingDownFragment();
                return currentTab;
            case 3:
                currentTab = new SettingFragment();
                return currentTab;
            // With getCount at 4 the pager asks only for 0 to 3; any other position yields null
            // and leaves currentTab as it was.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
