/*
 * Application entry point that enables multidex and keeps the application in static fields for
 * global lookup. In onCreate it starts the analytics, push, feedback, download and remote-config
 * libraries in a fixed order. Remote config goes last because it takes the channel from the
 * analytics helper. When the version code changes, it clears a stored server time once.
 */
package com.syvovex.batterymanager;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.welritro.addlib.add.ConfigUtils;
import com.quaratro.lib.utils.PrefUtils;
import com.welritro.addlib.util.VersionUtils;
import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.lib.config.ConfigManager;
import com.quaratro.lib.feedback.FeedUtils;
import com.quaratro.lib.okhttp.download.DownloadManager;
import com.quaratro.lib.push.PushUtils;

public class MidaApplication extends Application {
    /**
     * 应用
     */
    private static Application application;

    /**
     * Null until onCreate runs; it is set before any library init so those libraries can reach it.
     */
    public static Application getApplication() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load once onCreate starts library code.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        application = this;
        /*
        * 友盟统计初始化
        */
        AnalyticsUtils.getInstance(application, BuildConfig.umeng_app_key, BuildConfig.umeng_app_secret).setLogcat(BuildConfig.DEBUG);

        /*
         * 友盟页面启动
         */
        AnalyticsUtils.openActivityDurationTrack(false);

        /* 推送 */
        PushUtils.init(application, "com.syvovex.batterymanager", BuildConfig.umeng_app_key, BuildConfig.umeng_app_secret);

        FeedUtils.init(application, BuildConfig.feedback_ali_app_key, BuildConfig.feedback_ali_app_secret, R.drawable.arrow_back);
        DownloadManager.getInstance().init(this);

        // Runs only when the installed version code differs from the stored one. Clearing
        // server_time and then storing the current code makes this happen once per version change.
        if (VersionUtils.getVersionCode(this) != VersionUtils.getOnlinePreviousVersionCode(this)) {
            PrefUtils.saveConfigString(this, "server_time", null);
            VersionUtils.setOnlinePreviousVersionCode(this);
        }

        /*
        * 初始化配置
        */
        ConfigManager.init(application, ConfigUtils.getInstance(application), AnalyticsUtils.getChannel(application));
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Application context set in onCreate; it is null before then.
     */
    private static Context context;
}
