/*
 * Parses a JSON block of online parameters into praise, share and update sections, stores each as
 * a string in the online preferences, and later reads each section back to drive the rating
 * dialog, the share sheet and the in-app update flow. parseCommonBean has to run before the other
 * methods find data. Until then, the praise and update dialogs get null data and sharing uses the
 * caller's message. updateApp queues a download of a newer APK and passes the finished file on
 * only if its package name and signatures match the installed app.
 */
package com.welritro.addlib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welritro.addlib.R;
import com.welritro.addlib.common.CommonBean;
import com.welritro.addlib.common.praise.PraiseDialog;
import com.welritro.addlib.common.praise.data.PraiseOnlineData;
import com.welritro.addlib.common.praise.util.MarketUtils;
import com.welritro.addlib.common.share.data.ShareOnlineData;
import com.welritro.addlib.common.share.util.ShareUtils;
import com.welritro.addlib.common.update.UpdateDialog;
import com.welritro.addlib.common.update.data.UpdateOnlineData;
import com.welritro.addlib.common.update.data.UpgradeEvent;
import com.quaratro.lib.analystic.AnalyticsUtils;
import com.quaratro.lib.okhttp.download.DownloadManager;
import com.quaratro.lib.okhttp.download.DownloadTask;
import com.quaratro.lib.okhttp.download.DownloadTaskListener;
import com.quaratro.lib.utils.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CommonUtils {
    /**
     * Keys under which parseCommonBean stores each section in the online preference file, and from
     * which the readers below load them.
     */
    public static final String VAR_COMMON_PRAISE_INFO = "common_praise";
    public static final String VAR_COMMON_SHARE_INFO = "common_share";
    public static final String VAR_COMMON_UPDATE_INFO = "common_update";

    /**
     * Each section is serialized separately, so a missing section is stored as the JSON text null,
     * which readers cannot index and treat like absent data. Empty params leave earlier values in
     * place, and parse errors are only logged.
     */
    public static void parseCommonBean(@NonNull Context context, String params) {
        try {
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(params)) {
                CommonBean bean = gson.fromJson(params, CommonBean.class);
                if (bean != null) {
                    PrefUtils.setPrefOnlineParams(context, VAR_COMMON_PRAISE_INFO, gson.toJson(bean.getPraise()));
                    PrefUtils.setPrefOnlineParams(context, VAR_COMMON_SHARE_INFO, gson.toJson(bean.getShare()));
                    PrefUtils.setPrefOnlineParams(context, VAR_COMMON_UPDATE_INFO, gson.toJson(bean.getUpdate()));
                }
            }
        } catch (Exception e) {
            com.quaratro.lib.utils.LogUtil.LOGE("parseCommonBean: " + e);
        }
    }


    /**
     * Uses only the first element of the stored praise array. With no stored value, an empty array
     * or bad JSON, the catch leaves data null and the dialog is still shown. The "no" callback
     * casts context to Activity and finishes it, so callers that can reach it must pass an
     * Activity.
     */
    public static void showPraiseDialog(final Context context, final Class feedbackActivity, final boolean showFeedbackOption) {
        String param = PrefUtils.getPrefOnlineParams(context, VAR_COMMON_PRAISE_INFO);
        PraiseOnlineData data = null;
        try {
            PraiseOnlineData[] data_array = new Gson().fromJson(param, PraiseOnlineData[].class);
            data = data_array[0];
        } catch (Exception e) {

        }


        AnalyticsUtils.getInstance().logEvent("praise_dialog_show");
        PraiseDialog.showDialog(context, data, AnalyticsUtils.getChannel(context), showFeedbackOption,
                new PraiseDialog.OnClickListener() {

                    @Override
                    public void onClickFeedback(Dialog dlg) {
                        super.onClickFeedback(dlg);
                        AnalyticsUtils.getInstance().logEvent("praise_dialog_feedback");
                        context.startActivity(new Intent(context, feedbackActivity));
                    }

                    @Override
                    public void noShowDialog() {
                        super.noShowDialog();
                        AnalyticsUtils.getInstance().logEvent("praise_dialog_no");
                        ((Activity) context).finish();
                    }

                });
    }


    /**
     * Opens the market's comment page for this package, tagged with the analytics channel, then
     * calls PraiseDialog.setPrefCommentCanShow.
     */
    public static void praiseMarket(Context context) {
        MarketUtils.commentToMarket(context, context.getPackageName(), AnalyticsUtils.getChannel(context));
        PraiseDialog.setPrefCommentCanShow(context);
    }

    /**
     * Same as the Context overload, except that requestCode is passed to the market call.
     */
    public static void praiseMarket(Activity context, int requestCode) {
        MarketUtils.commentToMarket(context, context.getPackageName(), AnalyticsUtils.getChannel(context), requestCode);
        PraiseDialog.setPrefCommentCanShow(context);
    }

    /**
     * Shares once for every stored entry whose package name equals this app's, so no match shares
     * nothing and two matches share twice. The caller's msg with the default title is used only
     * when something throws, such as a missing stored value making Gson return null so the loop
     * fails, or a share call failing.
     */
    public static void showShare(Context context, String msg) {
        String param = PrefUtils.getPrefOnlineParams(context, VAR_COMMON_SHARE_INFO);
        try {
            ShareOnlineData[] data_array = new Gson().fromJson(param, ShareOnlineData[].class);
            for (ShareOnlineData data : data_array) {
                if (TextUtils.equals(data.getPackageName(), context.getPackageName())) {
                    // A default-locale language of "zh" picks the untranslated fields and any
                    // other picks the En ones. The URL is appended directly to the message with no
                    // separator.
                    if (isChineseLanguage()) {
                        ShareUtils.shareInfo(context, data.getTitle(), data.getMessage() + data.getUrl());
                    } else {
                        ShareUtils.shareInfo(context, data.getTitleEn(), data.getMessageEn() + data.getUrlEn());
                    }
                }
            }
        } catch (Exception e) {
            ShareUtils.shareInfo(context, context.getString(R.string.common_share_title), msg);
        }
    }


    /**
     * Same matching and fallback as the Context overload, with requestCode passed to every share
     * call.
     */
    public static void showShare(Activity context, String msg, int requestCode) {
        String param = PrefUtils.getPrefOnlineParams(context, VAR_COMMON_SHARE_INFO);
        try {
            ShareOnlineData[] data_array = new Gson().fromJson(param, ShareOnlineData[].class);
            for (ShareOnlineData data : data_array) {
                if (TextUtils.equals(data.getPackageName(), context.getPackageName())) {
                    if (isChineseLanguage()) {
                        ShareUtils.shareInfo(context, data.getTitle(), data.getMessage() + data.getUrl(), requestCode);
                    } else {
                        ShareUtils.shareInfo(context, data.getTitleEn(), data.getMessageEn() + data.getUrlEn(), requestCode);
                    }
                }
            }
        } catch (Exception e) {
            ShareUtils.shareInfo(context, context.getString(R.string.common_share_title), msg, requestCode);
        }
    }


    /**
     * Like showPraiseDialog, takes the first stored update element, or null when none can be read,
     * and passes filePath to UpdateDialog unchanged.
     */
    public static void showUpdateDialog(final Context context, String filePath) {
        String update = PrefUtils.getPrefOnlineParams(context, VAR_COMMON_UPDATE_INFO);
        UpdateOnlineData data = null;
        try {
            UpdateOnlineData[] data_array = new Gson().fromJson(update, UpdateOnlineData[].class);
            data = data_array[0];
        } catch (Exception e) {

        }
        UpdateDialog.showDialog(context, data, filePath, new UpdateDialog.OnClickListener());
    }

    /**
     * Returns true right after queuing a download for the first stored update's entry that matches
     * this package, is open and has lastVersionCode above the installed code; the download
     * continues afterwards, so true means queued, not installed. Example: installed 12 and
     * lastVersionCode 15 make judgeVersionSize true and give a task with id "15". showToast
     * controls the download toast and notification as well as what happens when the download
     * finishes.
     */
    public static boolean updateApp(final Context context, final boolean showToast) {
        String param = PrefUtils.getPrefOnlineParams(context, VAR_COMMON_UPDATE_INFO);
        try {
            UpdateOnlineData[] data_array = new Gson().fromJson(param, UpdateOnlineData[].class);
            UpdateOnlineData data = data_array[0];
            for (UpdateOnlineData.UpdateBean bean : data.getUpdate()) {
                if (TextUtils.equals(bean.getPackageName(), context.getPackageName())) {
                    // The file goes to the app's external downloads directory, named "D" plus the
                    // version name. getExternalFilesDir can return null when storage is
                    // unavailable, and the resulting exception goes to the catch below.
                    if (bean.isIsOpen() && VersionUtils.judgeVersionSize(context, bean.getLastVersionCode())) {
                        //添加任务
                        DownloadManager.getInstance().addTask(new DownloadTask.Builder()
                                .setUrl(bean.getUrl())
                                .setTaskId(String.valueOf(bean.getLastVersionCode()))
                                .setMimeType(FileUtils.MIME_TYPE_APK)
                                .setFilePath(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                                .setFileName("D" + bean.getLastVersionName() + ".apk")
                                .setToast(showToast)
                                .setMd5(bean.getMd5())
                                .setNotification(showToast)
                                .setListener(new DownloadTaskListener() {
                                    // The APK is deleted and ignored unless isSignedAsSelf accepts
                                    // it. A silent run posts an UpgradeEvent carrying the file
                                    // path for an EventBus subscriber; a visible run opens the
                                    // file with the APK MIME type.
                                    @Override
                                    protected void onFinish(DownloadTask task, File apk) {
                                        if (!isSignedAsSelf(context, apk)) {
                                            apk.delete();
                                            return;
                                        }
                                        if (!showToast) {
                                            EventBus.getDefault().post(new UpgradeEvent(apk.getAbsolutePath()));
                                        } else {
                                            FileUtils.OpenFile(context, apk, FileUtils.MIME_TYPE_APK);
                                        }
                                    }
                                })
                                .build());
                        if (showToast) {
                            // Toast says the update is in progress.
                            Toast.makeText(context, "更新中", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Stored update data that could not be read or acted on proves no latest version.
            if (showToast && !TextUtils.isEmpty(param)) {
                // This check-failed toast appears only with showToast and stored update data
                // present. With no stored data, or in silent mode, control falls through to the
                // up-to-date branch.
                Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Reached when no entry matched, none was open or none was newer. With showToast it
        // reports that the installed version is already the latest.
        if (showToast) {
            Toast.makeText(context, "您安装的已是最新版本", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Accepts the archive only when it parses, its package name equals this app's and its
     * signature set equals the installed app's. HashSet comparison ignores order and duplicates:
     * archive {A} against installed {A} passes, but {A} against {A, B} fails. Any missing info or
     * exception gives false.
     */
    private static boolean isSignedAsSelf(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || self.signatures == null || self.signatures.length == 0) {
                return false;
            }
            if (!TextUtils.equals(archive.packageName, context.getPackageName())) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(self.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares only the language part of the default locale, so zh_CN and zh_TW both count.
     */
    public static boolean isChineseLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        return language.equals("zh");
    }
}
