/*
 * Robolectric tests of the cooling page, the third page of the main activity, with faked running
 * services and process memory. run() installs a package (unless the label is null) and appends a
 * running service. start() sends a sticky battery broadcast, launches the app, starts the service
 * it requested and moves to page 2. The first test follows a hot-phone scan into the cooling
 * screen and the finish screen, and then back again. The second checks which processes the scan
 * keeps. The third leaves the app during a scan and checks the button on return.
 */
package com.syvovex.batterymanager.ui.fragment;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Debug;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.TestBattery;
import com.syvovex.batterymanager.bean.AppProcessInfo;
import com.syvovex.batterymanager.service.NotificationService;
import com.syvovex.batterymanager.ui.MainActivity;
import com.syvovex.batterymanager.ui.coolingdown.CoolingDownActivity;
import com.syvovex.batterymanager.ui.coolingdown.CoolingDownFinishActivity;
import com.syvovex.batterymanager.util.BatteryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every test in the class, so every memory query goes through MemoryShadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoolingScanTest.MemoryShadow.class)
public class CoolingScanTest {

    /** Robolectric has no process memory: each pid uses pid kB. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Reads only pids[0] and returns a single result, so a caller gets one pid's figure per
         * call. dalvikPrivateDirty holds the pid as kB, so pid 301 shows up later as 301 * 1024
         * bytes.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = pids[0];
            return new Debug.MemoryInfo[]{info};
        }
    }

    /**
     * Shared by all helpers in one test, and each test runs on a fresh instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Grows with each run() call, duplicates included. setServices hands over the whole list each
     * time, so the shadow always sees every service added so far.
     */
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    /** A running service of process, installed as that package unless label is null. */
    private void run(String process, int pid, String label, int flags) {
        // With a null label no package is installed, leaving the process unknown to the package
        // manager.
        if (label != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = process;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = process;
            info.applicationInfo.nonLocalizedLabel = label;
            // A test passes ApplicationInfo.FLAG_SYSTEM here to mark a system app.
            info.applicationInfo.flags = flags;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = process;
        service.pid = pid;
        services.add(service);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** The app from its launcher entry, its service keeping the battery temperature, on page 2. */
    private MainActivity start(int tempTenths) {
        // The temperature is in tenths of a degree, so 450 is 45.0 °C. The broadcast is sticky so
        // the activity can read it when it starts.
        app.sendStickyBroadcast(TestBattery.changed(80, tempTenths, 4200, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The service intent recorded from the launch is handed to buildService, which creates the
        // service and runs one start command.
        Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Page 2 holds the cooling fragment, and fragment() assumes it is also the third entry in
        // the fragment manager's list.
        main.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static CoolingDownFragment fragment(MainActivity main) {
        return (CoolingDownFragment) main.getSupportFragmentManager().getFragments().get(2);
    }

    @Test
    public void hotPhoneScanListsTheAppsAndCoolingClosesTheTickedOnes() throws Exception {
        // Pids 300 and 100 become 300 and 100 kB, so the first app holds 300 / 400 = 75 % of the
        // total.
        run("com.example.music", 300, "音乐", 0);
        run("com.example.map", 100, "地图", 0);
        MainActivity main = start(450);
        fragment(main).getView().findViewById(R.id.tv_cooling_check).performClick();
        Intent next = null;
        // The scan result arrives only after looper time passes. Each round sleeps 10 ms of real
        // time, advances the looper by 100 ms and checks for a started activity, for at most 300
        // rounds. If nothing starts, next stays null and the next line throws.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(CoolingDownActivity.class.getName(), next.getComponent().getClassName());

        // The intent recorded from the main activity is used to build the cooling screen it asked
        // for.
        CoolingDownActivity cooling = Robolectric.buildActivity(CoolingDownActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView rows = cooling.findViewById(R.id.recycler_cooling_down);
        rows.scrollToPosition(4);
        shadowOf(getMainLooper()).idle();
        // Row 4 of the cooling list holds the nested list of scanned apps.
        RecyclerView apps = rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.list_cooling);
        assertEquals(2, apps.getAdapter().getItemCount());
        // Largest first: 音乐 has 75 % of the memory. Untick it to keep it.
        assertEquals("音乐", ((TextView) apps.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
        // 300 / (300 + 100) = 0.75, shown with two decimals.
        assertEquals("发热：75.00%", ((TextView) apps.getChildAt(0).findViewById(R.id.tv_progress)).getText().toString());
        // With the first app unticked, cooling closes only the second. One app stays in the list,
        // and the finish intent's num is 1.
        apps.getChildAt(0).findViewById(R.id.check_item).performClick();

        cooling.findViewById(R.id.rl_cooling_down).performClick();
        Intent finish = null;
        // Waits in 500 ms looper steps, at most 20 of them (10 s), for the cooling animation to
        // start the finish screen.
        for (int i = 0; i < 20 && finish == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            finish = shadowOf(cooling).getNextStartedActivity();
        }
        assertEquals(app.getString(R.string.clear_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(1, apps.getAdapter().getItemCount());
        assertEquals(1, finish.getIntExtra("num", -1));

        CoolingDownFinishActivity done = Robolectric.buildActivity(CoolingDownFinishActivity.class, finish).setup().get();
        // The finish text states the drop from the 45.0 °C the test started with, so 45 - temp is
        // the number of degrees gained.
        int temp = finish.getIntExtra("temp", 0);
        assertEquals(String.format(app.getString(R.string.solved_info), 1, 45 - temp),
                ((TextView) done.findViewById(R.id.tv_finish_num_warn)).getText().toString());
        assertEquals(temp, BatteryUtil.getTempCoolingDown(app));
        // Advances up to 100 steps of 100 ms until the finish screen closes itself, and then its
        // result code is checked.
        for (int i = 0; i < 100 && !done.isFinishing(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(CoolingDownFinishActivity.RESULT_OK, shadowOf(done).getResultCode());
        // The finish screen's result is passed to the cooling screen by hand, after which its list
        // shrinks to the 3 rows it shows without the scan.
        shadowOf(cooling).receiveResult(finish, CoolingDownFinishActivity.RESULT_OK, null);
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void scanSkipsSystemAppsThisAppUnknownProcessesAndRepeatedPids() {
        // Repeats pid 301 to check it is counted once. The :remote process has no package,
        // com.android.phone carries FLAG_SYSTEM, and the next entry is this app itself. Only the
        // first and last packages should be kept, in that order.
        run("com.example.music", 301, "音乐", 0);
        run("com.example.music", 301, "音乐", 0);
        run("com.example.music:remote", 302, null, 0);
        run("com.android.phone", 303, "电话", ApplicationInfo.FLAG_SYSTEM);
        run(app.getPackageName(), 304, null, 0);
        run("com.example.map", 305, "地图", 0);
        // 300 tenths is 30.0 °C. The second test reads the scan result straight from the fragment
        // without clicking the check button.
        ArrayList<AppProcessInfo> found = fragment(start(300)).getProcessApp();
        assertEquals(2, found.size());
        assertEquals("音乐", found.get(0).getAppName());
        // 301 kB from MemoryShadow, in bytes: 301 * 1024 = 308224.
        assertEquals(301 * 1024, found.get(0).getMemory());
        assertEquals("com.example.map", found.get(1).getPackName());
    }

    @Test
    public void leavingDuringAScanLetsTheCheckStartAgainOnReturn() {
        app.sendStickyBroadcast(TestBattery.changed(80, 300, 4200, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // Kept as a controller so the test can drive the activity's lifecycle after the click.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        main.get().setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        TextView check = fragment(main.get()).getView().findViewById(R.id.tv_cooling_check);
        check.performClick();
        // Leaves and returns while the scan started by the click is still running. The button must
        // come back enabled, with its cool_down label.
        main.pause().stop().restart().start().resume();
        assertTrue(check.isEnabled());
        assertEquals(app.getString(R.string.cool_down), check.getText().toString());
    }
}
