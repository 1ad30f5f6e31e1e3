/*
 * Static pass-through wrappers over the UMConfigure and MobclickAgent analytics SDK. init sets the
 * SDK up as a phone device with the given key, channel and secret. The other methods report
 * events, activity resume and pause, and named page start and end. No state is kept here; every
 * call goes straight to the SDK.
 */
package com.quaratro.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengConfig {
    public static final String TAG = "UmengConfig";


    public static void setLogEnable(boolean logEnable){
        UMConfigure.setLogEnabled(logEnable);
    }

    public static void setEncryptEnabled(boolean encryptEnabled){
        //设置日志加密
        UMConfigure.setEncryptEnabled(encryptEnabled);

    }

    /**
     * 初始化
     * @param context
     * @param appKey  友盟appKey
     * @param channel 渠道
     * @param appSecret app秘钥
     */
    public static void init(Application context,String appKey,String channel,String appSecret){
        UMConfigure.init(context,appKey,channel,UMConfigure.DEVICE_TYPE_PHONE,appSecret);
        // Runs right after UMConfigure.init and turns encryption off, so calling
        // setEncryptEnabled(true) before init does not last.
        setEncryptEnabled(false);
    }

    /**
     * Both overloads make the same SDK call; passing an Application selects this one.
     */
    public static void analytics(Application context,String eventId){
        MobclickAgent.onEvent(context, eventId);
    }

    public static void analytics(Context context,String eventId){
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onResume(Activity context){
        MobclickAgent.onResume(context);
    }

    public static void onPause(Activity context){
        MobclickAgent.onPause(context);
    }


    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent. onPageEnd(pageName);
    }

    public static void openActivityDurationTrack(boolean enabled) {
        MobclickAgent.openActivityDurationTrack(enabled);
    }

}
