/*
 * Runs BatteryCheckActivity with Choreographer frames paused, stepping the clock through runFor so
 * that its scan, result dialog, repair and final mark happen in a fixed order. Boxes are counted
 * by the colour of each box view's private mPaint, as need-fix or fixed. A check started from the
 * status page marks 1 to 12 boxes, and after the repair it stores the time both in a preference
 * and in a file on external storage; a second check then needs no repair. Further tests cover a
 * recreated check, the bounds of initRandom and the four-day window of
 * BatteryUtil.getFixStatusTime.
 */
package com.syvovex.batterymanager.ui.batterycheck;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.TestBattery;
import com.syvovex.batterymanager.ui.MainActivity;
import com.syvovex.batterymanager.util.BatteryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryCheckTest {

    /**
     * 86,400,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void checkFromStatusPageRepairsTheReportedBoxesAndARecheckNeedsNoRepair() throws Exception {
        // Marks external storage as mounted so that the repair can write its file under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Gives the status page a battery broadcast at 80% before the main window opens.
        app.sendStickyBroadcast(TestBattery.changed(80, 312, 4200, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.btn_status_check).performClick();
        // The start is only recorded, and the same intent is used for the check activity and later
        // for the recheck.
        Intent check = shadowOf(main).getNextStartedActivity();
        assertEquals(BatteryCheckActivity.class.getName(), check.getComponent().getClassName());

        // Animation frames now come only as the clock moves on, in runFor's steps.
        ShadowChoreographer.setPaused(true);
        BatteryCheckActivity activity = Robolectric.buildActivity(BatteryCheckActivity.class, check).setup().get();
        // While the scan runs, back is ignored.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Fourteen seconds take the scan to its result dialog.
        runFor(14);
        int marked = countBoxes(activity, R.color.fix_box_need_fix);
        // The number of marked boxes equals the length of initRandom's result, which is 1 to 12.
        assertTrue(marked >= 1 && marked <= 12);
        FixBatteryDialog dialog = (FixBatteryDialog) activity.getFragmentManager().findFragmentByTag("WarnDialog");
        // The dialog's message is the check_result string formatted with the marked count.
        assertEquals(activity.getString(R.string.check_result, marked),
                ((TextView) dialog.getDialog().findViewById(R.id.tv_fix_message)).getText().toString());

        // The praise button starts the repair, and back is again ignored while it runs.
        dialog.getDialog().findViewById(R.id.tv_fix_praise).performClick();
        runFor(1);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The wait grows by one second for each marked box, plus six.
        runFor(marked + 6);
        assertEquals(marked, countBoxes(activity, R.color.fix_box_fixed));
        assertEquals(0, countBoxes(activity, R.color.fix_box_need_fix));
        assertEquals(activity.getString(R.string.repair_success), text(activity, R.id.tv_final_fix));
        assertEquals(activity.getString(R.string.repair_num_info, marked), text(activity, R.id.tv_final_fix_desc));
        assertMarkShownAboveTheResult(activity);
        File file = new File(Environment.getExternalStorageDirectory(), "mida/battery/fix_battery");
        // The file holds the time as decimal milliseconds. It has to lie within a second of the
        // preference time.
        long fileTime = Long.parseLong(new String(Files.readAllBytes(file.toPath())));
        assertTrue(Math.abs(fileTime - BatteryUtil.getFixBatteryTime(activity)) < 1000);
        // Once the result is shown, back closes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A new activity from the same intent. With a recent repair time stored, it shows no
        // dialog and marks no boxes.
        BatteryCheckActivity again = Robolectric.buildActivity(BatteryCheckActivity.class, check).setup().get();
        runFor(20);
        assertNull(again.getFragmentManager().findFragmentByTag("WarnDialog"));
        assertEquals(0, countBoxes(again, R.color.fix_box_need_fix));
        assertEquals(again.getString(R.string.no_repair), text(again, R.id.tv_final_fix));
        assertEquals(again.getString(R.string.battery_status_good), text(again, R.id.tv_final_fix_desc));
        assertMarkShownAboveTheResult(again);
    }

    @Test
    public void aRecreatedCheckShowsOneWholeDialog() {
        ShadowChoreographer.setPaused(true);
        ActivityController<BatteryCheckActivity> first = Robolectric.buildActivity(BatteryCheckActivity.class).setup();
        runFor(14);
        Bundle state = new Bundle();
        // The state is saved while the dialog is showing. When it is restored, the FragmentManager
        // brings the dialog back itself, so the activity must not add a second one.
        first.saveInstanceState(state).pause().stop().destroy();
        ActivityController<BatteryCheckActivity> check = Robolectric.buildActivity(BatteryCheckActivity.class).setup(state);
        runFor(14);
        List<Fragment> dialogs = new ArrayList<>(check.get().getFragmentManager().getFragments());
        // Keeps only FixBatteryDialog fragments, so other restored fragments do not count.
        dialogs.removeIf(fragment -> !(fragment instanceof FixBatteryDialog));
        assertEquals(1, dialogs.size());
        View praise = ((FixBatteryDialog) dialogs.get(0)).getDialog().findViewById(R.id.tv_fix_praise);
        // A visible praise button shows that the restored dialog has its whole layout.
        assertEquals(View.VISIBLE, praise.getVisibility());
    }

    @Test
    public void initRandomGivesOneToTwelveSortedDistinctShownBoxes() {
        BatteryCheckActivity activity = Robolectric.buildActivity(BatteryCheckActivity.class).create().get();
        // The result is random, so the check repeats 500 times on one activity through a
        // reflective call.
        for (int run = 0; run < 500; run++) {
            int[] random = ReflectionHelpers.callInstanceMethod(activity, "initRandom");
            assertTrue(random.length >= 1 && random.length <= 12);
            for (int i = 0; i < random.length; i++) {
                // Every index lies from 0 to 43 but is never 40, and each one is larger than the
                // one before, so none repeat.
                assertTrue(random[i] >= 0 && random[i] < 44 && random[i] != 40);
                assertTrue(i == 0 || random[i] > random[i - 1]);
            }
        }
    }

    @Test
    public void fixStatusHoldsFourDaysFromThePreferenceElseFromTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // With neither the preference nor the file set, the result is false.
        assertFalse(BatteryUtil.getFixStatusTime(app));

        // A file three days old counts, and one five days old does not.
        writeFixFile(now - 3 * DAY);
        assertTrue(BatteryUtil.getFixStatusTime(app));
        writeFixFile(now - 5 * DAY);
        assertFalse(BatteryUtil.getFixStatusTime(app));

        // A preference time one minute inside four days counts.
        BatteryUtil.saveFixBatteryTime(app, now - 4 * DAY + 60000);
        assertTrue(BatteryUtil.getFixStatusTime(app));
        // A recent file does not count while the preference holds an old time.
        writeFixFile(now - DAY);
        // A preference time one minute past four days gives false, even though the file is one day
        // old.
        BatteryUtil.saveFixBatteryTime(app, now - 4 * DAY - 60000);
        assertFalse(BatteryUtil.getFixStatusTime(app));
    }

    private static void runFor(int seconds) {
        // Ten 100 ms steps per second let each paused frame and timer run in order instead of all
        // at once.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void writeFixFile(long time) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "mida/battery");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "fix_battery"))) {
            // Written as decimal text, the same form the test reads back after a repair.
            out.write(String.valueOf(time).getBytes());
        }
    }

    private static int countBoxes(BatteryCheckActivity activity, int colorRes) {
        ViewGroup boxes = activity.findViewById(R.id.fl_battery_fix);
        int color = ContextCompat.getColor(activity, colorRes);
        int count = 0;
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // The box's state shows only in the colour of its private mPaint.
            Paint paint = ReflectionHelpers.getField(boxes.getChildAt(i), "mPaint");
            if (paint.getColor() == color) {
                count++;
            }
        }
        return count;
    }

    /** After its move the whole mark is on screen, above the result text. */
    private static void assertMarkShownAboveTheResult(BatteryCheckActivity activity) {
        Rect mark = new Rect();
        Rect result = new Rect();
        // A true result means part of the view is on screen. An equal height means none of it is
        // clipped, and the last check puts its bottom at or above the top of the result text.
        assertTrue(activity.findViewById(R.id.tv_final_ok).getGlobalVisibleRect(mark));
        assertTrue(activity.findViewById(R.id.tv_final_fix).getGlobalVisibleRect(result));
        assertEquals(activity.findViewById(R.id.tv_final_ok).getHeight(), mark.height());
        assertTrue(mark.bottom <= result.top);
    }

    private static String text(BatteryCheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
