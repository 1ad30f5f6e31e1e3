package com.welritro.addlib.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.lib.config.ConfigManager;
import com.syvovex.batterymanager.ui.MainActivity;
import com.welritro.addlib.add.ConfigUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app started from its launcher entry against the stand-in server, run until the shipped
 * config is stored and common_info parsed.
 */
final class DialogsAppStart implements AutoCloseable {
    final Application app = RuntimeEnvironment.getApplication();
    final StubServer server;
    final ActivityController<MainActivity> main;

    DialogsAppStart() throws Exception {
        // ConfigUtils and ConfigManager are static and outlive each test's app: redo
        // MidaApplication's config init on this test's empty install.
        ConfigManager.init(app, ConfigUtils.refreshConfig(app), AnalyticsUtils.getChannel(app));
        // FileProvider keeps the roots it found in a static cache; this test's files dir is new.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            main = Robolectric.buildActivity(MainActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            idleUntil(() -> com.quaratro.lib.utils.PrefUtils.getConfigString(app, "common_info") != null);
        } catch (Exception | AssertionError e) {
            server.stop();
            throw e;
        }
        // ConfigUtils parses the stored common_info when it is built, as at the next start.
        ConfigUtils.refreshConfig(app);
    }

    /** The shipped common_info value of the stand-in server's data file. */
    static String shippedCommonInfo() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/server-data/config.json"), "UTF-8")) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("values")
                    .get("battery_dcjwys_common_info").getAsString();
        }
    }

    /**
     * The stand-in APK is unsigned: give the app a signature and let the package manager report
     * the same one for the file that will arrive, so only the download decides.
     */
    static File signedApk(Application app) {
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "D2.2.3.apk");
        Signature[] own = {new Signature("0a1b2c3d")};
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = own;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = own;
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        return apk;
    }

    /** Runs the main looper until done holds, waiting for OkHttp, Glide and Rx threads (at most 10 s), then once more. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
        // lets a window that just showed lay itself out
        shadowOf(getMainLooper()).idle();
    }

    @Override
    public void close() {
        server.stop();
        main.destroy();
    }
}
