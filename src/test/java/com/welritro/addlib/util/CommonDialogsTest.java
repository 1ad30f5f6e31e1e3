/*
 * Robolectric tests, under the zh-rCN locale, of the dialogs and share text that the server config
 * drives. Most tests build a DialogsAppStart, which launches MainActivity against the local server
 * and waits until common_info is stored. Try-with-resources then stops the server and destroys the
 * activity. shown finds a dialog by type and by the window it was built on, so dialogs left by
 * earlier tests are ignored. The tests cover the praise dialog on the back key and the share
 * chooser. They also cover the update dialog and its forced variant.
 */
package com.welritro.addlib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaratro.lib.feedback.FeedbackActivity;
import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.ui.MainActivity;
import com.syvovex.batterymanager.ui.coolingdown.CoolingDownActivity;
import com.welritro.addlib.common.praise.PraiseDialog;
import com.welritro.addlib.common.update.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static com.welritro.addlib.util.DialogsAppStart.idleUntil;
import static com.welritro.addlib.util.DialogsAppStart.shippedCommonInfo;
import static com.welritro.addlib.util.DialogsAppStart.signedApk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CommonDialogsTest {

    /** The newest shown dialog of this type on this window; a window another test left may hear the same event. */
    private static Dialog shown(Class<? extends Dialog> type, Activity window) {
        // The loop keeps overwriting found, so the last match in the list wins; null means no
        // match.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A Dialog wraps the context it is built with, so the base context is the activity
            // that opened it.
            if (type.isInstance(dialog) && ((ContextWrapper) dialog.getContext()).getBaseContext() == window) {
                found = dialog;
            }
        }
        return found;
    }

    private static String text(Dialog dialog, int id) {
        // Throws if the id is absent or the view is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void backKeyShowsThePraiseDialogFromTheConfigThenClosesTheWindow() throws Exception {
        try (DialogsAppStart start = new DialogsAppStart()) {
            MainActivity main = start.main.get();
            // The first back press opens the praise dialog instead of closing, but only after the
            // config pictures load, hence the wait.
            main.onBackPressed();
            idleUntil(() -> shown(PraiseDialog.class, main) != null);
            Dialog praise = shown(PraiseDialog.class, main);
            assertTrue(praise.isShowing());
            TextView content = praise.findViewById(R.id.tv_praise_content);
            assertEquals("觉得好用就给我们一个好评吧~", content.getText().toString());
            // Opaque dark grey, read from the text view's current colour.
            assertEquals(0xFF333333, content.getCurrentTextColor());
            assertEquals("我要吐槽", text(praise, R.id.tv_feedback));
            assertEquals("给个好评", text(praise, R.id.tv_praise));
            // the config's picture, not the bundled shape
            assertTrue(((ImageView) praise.findViewById(R.id.img_top)).getDrawable() instanceof BitmapDrawable);
            assertTrue(((TextView) praise.findViewById(R.id.tv_praise)).getCompoundDrawablesRelative()[0] instanceof BitmapDrawable);

            // Feedback closes the dialog and starts FeedbackActivity.
            praise.findViewById(R.id.tv_feedback).performClick();
            assertFalse(praise.isShowing());
            assertEquals(FeedbackActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // With the dialog gone, a second back press finishes the window.
            main.onBackPressed();
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void aWindowClosedWhileThePraisePicturesLoadShowsNoPraiseDialog() throws Exception {
        // pictures an earlier test left in memory would arrive before the window closes
        Glide.tearDown();
        try (DialogsAppStart start = new DialogsAppStart()) {
            MainActivity main = start.main.get();
            main.onBackPressed();
            // Finished right after the back press, before any picture can arrive.
            main.finish();
            // 60 rounds of 50 ms give about 3 s for background loads to finish, draining the main
            // looper each round, so a late dialog would be caught.
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            assertNull(shown(PraiseDialog.class, main));
        }
    }

    @Test
    public void coolingSnackbarSharesTheConfigTextForThisPackage() throws Exception {
        try (DialogsAppStart start = new DialogsAppStart()) {
            // the screen as the cooling page opens it after a scan at a normal temperature
            Intent intent = new Intent(start.app, CoolingDownActivity.class)
                    .putParcelableArrayListExtra("process_app_data", new ArrayList<Parcelable>())
                    .putExtra("process_app_status", 0);
            // Extras match the existing comment: an empty process list and status 0.
            ActivityController<CoolingDownActivity> cooling = Robolectric.buildActivity(CoolingDownActivity.class, intent).setup();
            // Runs work posted during setup so the snackbar action exists and responds.
            shadowOf(getMainLooper()).idle();
            cooling.get().findViewById(R.id.snackbar_action).performClick();
            Intent chooser = shadowOf(cooling.get()).getNextStartedActivity();
            // DialogsAppStart destroys only MainActivity, so this activity is destroyed here once
            // the intent is captured.
            cooling.destroy();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("分享给好友", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The text comes from the config for this package and ends with the page URL on the
            // local server.
            assertEquals("手机发烫、电池不耐用？一键降温和电池检测，快来试试：http://127.0.0.1:18642/files/page.html",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void withoutShareDataTheBundledTitleCarriesTheGivenMessage() {
        // No app start and no server, so no share config is stored and the resource title is used
        // with the message passed in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.showShare(activity, "电池健康良好");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.common_share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("电池健康良好", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aNewerVersionInTheConfigShowsTheUpdateDialogAtStartWhoseButtonOpensTheFile() throws Exception {
        // Done before the start so the signatures match once the download finishes, and only the
        // file itself decides the outcome.
        File apk = signedApk(RuntimeEnvironment.getApplication());
        try (DialogsAppStart start = new DialogsAppStart()) {
            MainActivity main = start.main.get();
            // The dialog appears at start with no user action, once the config shows a newer
            // version.
            idleUntil(() -> shown(UpdateDialog.class, main) != null);
            Dialog update = shown(UpdateDialog.class, main);
            assertEquals("发现新版本", text(update, R.id.tv_update_title));
            assertEquals("v2.2.3", text(update, R.id.tv_update_sub_title));
            assertEquals("立即更新", text(update, R.id.tv_update));
            assertEquals(View.VISIBLE, update.findViewById(R.id.img_close).getVisibility());
            // The tap closes the dialog, and the installer intent is started from the application
            // and points at a FileProvider URI for the downloaded file.
            update.findViewById(R.id.tv_update).performClick();
            assertFalse(update.isShowing());
            Intent installer = shadowOf(start.app).getNextStartedActivity();
            assertEquals("content://com.syvovex.batterymanager.fileprovider/downloads/D2.2.3.apk",
                    installer.getData().toString());

            // a forced update hides close and stays open after the tap
            CommonUtils.parseCommonBean(start.app, shippedCommonInfo().replace("\"isForced\":false", "\"isForced\":true"));
            CommonUtils.showUpdateDialog(main, apk.getAbsolutePath());
            // Waits for a dialog other than the first, so the check cannot pass on the old one.
            idleUntil(() -> shown(UpdateDialog.class, main) != update);
            Dialog forced = shown(UpdateDialog.class, main);
            assertEquals(View.GONE, forced.findViewById(R.id.img_close).getVisibility());
            forced.findViewById(R.id.tv_update).performClick();
            assertTrue(forced.isShowing());
        }
    }
}
