/*
 * Tests the app update flow against the local server. A tap on the settings update button shows a
 * toast, downloads the newer APK, checks its MD5 and opens the installer, and it posts a single
 * notification. A stored digest that does not match leaves no file, shows a failure toast and
 * starts nothing. The last test shows that only a strictly higher version code counts as an
 * update, both in VersionUtils and in updateApp.
 */
package com.welritro.addlib.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.syvovex.batterymanager.R;
import com.syvovex.batterymanager.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import stubserver.StubServer;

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
public class UpdateAppTest {
    /**
     * Expected digest of the served APK and the value in the shipped common info, which the
     * wrong-MD5 test replaces.
     */
    private static final String MD5 = "2cebdeb9f4e8a5d858c30eadcb76d696";

    @Test
    public void checkForUpdatesDownloadsTheNewerApkAndOpensTheInstaller() throws Exception {
        // Called before the start so the package manager reports matching signatures for the file
        // once it arrives.
        File apk = signedApk(RuntimeEnvironment.getApplication());
        try (DialogsAppStart start = new DialogsAppStart()) {
            Application app = start.app;
            MainActivity main = start.main.get();
            ((ViewPager) main.findViewById(R.id.view_pager_main)).setCurrentItem(3);
            shadowOf(getMainLooper()).idle();
            main.findViewById(R.id.tv_setting_update).performClick();
            // The toast shows at once on the tap, before the download starts.
            assertEquals("更新中", ShadowToast.getTextOfLatestToast());

            // peek waits without consuming the intent; getNextStartedActivity then takes it.
            idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            // The MIME type the platform installer handles for APK files.
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals("content://com.syvovex.batterymanager.fileprovider/downloads/D2.2.3.apk",
                    installer.getData().toString());
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()));
            // BigInteger(1, …) keeps the value positive, and %032x pads it to 32 hex digits, so
            // leading zero bytes survive the comparison.
            assertEquals(MD5, String.format("%032x", new java.math.BigInteger(1, digest)));
            List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications();
            // The download posts exactly one notification, reading "下载完成" (download complete).
            assertEquals(1, shown.size());
            assertEquals("下载完成", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
    }

    @Test
    public void aWrongMd5KeepsNoFileAndRunsNoListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = signedApk(app);
        // Changes the expected digest to a different one, so the check after the download fails.
        CommonUtils.parseCommonBean(app, shippedCommonInfo().replace(MD5, "00000000000000000000000000000000"));
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            // true shows that an update was found and the download began.
            assertTrue(CommonUtils.updateApp(app, true));
            // The failure toast "下载失败" (download failed) marks the end of the failed download.
            idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The server is stopped before the checks, so it is released even if the wait fails.
            server.stop();
        }
        // The downloaded file is deleted after the failed check, and no installer is opened.
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyAStrictlyHigherVersionCodeIsAnUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installed version code is 201901071.
        assertEquals(201901071, VersionUtils.getVersionCode(app));
        // An equal code gives false and a code one higher gives true, so the comparison is
        // strictly greater.
        assertFalse(VersionUtils.judgeVersionSize(app, 201901071));
        assertTrue(VersionUtils.judgeVersionSize(app, 201901072));

        // With the config version lowered to the installed one, updateApp returns false and shows
        // "您安装的已是最新版本" (already the newest version).
        CommonUtils.parseCommonBean(app, shippedCommonInfo().replace("201901072", "201901071"));
        assertFalse(CommonUtils.updateApp(app, true));
        assertEquals("您安装的已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
