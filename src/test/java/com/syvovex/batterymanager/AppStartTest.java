/*
 * Checks that the app runs as a MidaApplication under Robolectric, that its launcher intent
 * targets MainActivity, and that the main window opens with a four-page ViewPager on page 0.
 */
package com.syvovex.batterymanager;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.syvovex.batterymanager.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherEntryStartsTheMainWindowOnTheStatusPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MidaApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager_main);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Destroying the activity ends its lifecycle so it does not linger after the test.
        controller.destroy();
    }
}
