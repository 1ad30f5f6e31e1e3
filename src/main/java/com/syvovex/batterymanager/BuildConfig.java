package com.syvovex.batterymanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "doctor";
  public static final int VERSION_CODE = 201901071;
  public static final String VERSION_NAME = "2.2.2";
  public static final String umeng_app_key = "YOUR_UMENG_APP_KEY";
  public static final String feedback_ali_app_secret = "YOUR_FEEDBACK_ALI_APP_SECRET";
  public static final String umeng_app_secret = "YOUR_UMENG_APP_SECRET";
  public static final String feedback_ali_app_key = "YOUR_FEEDBACK_ALI_APP_KEY";
  public static final String oppo_app_key = "YOUR_OPPO_APP_KEY";
  public static final String APPLICATION_ID = "com.quaratro.dcjwys";
  public static final String oppo_app_secret = "YOUR_OPPO_APP_SECRET";
}
