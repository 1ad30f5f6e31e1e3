package com.welritro.addlib.common.praise.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {
    /**
     * Each store is a pair of constants, a package name and an activity class inside it;
     * getMarketIntent hands them out together as a two-element array, package first.
     */
    private static final String PACKAGE_360_MARKET_ACTIVITY = "com.qihoo.appstore.distribute.SearchDistributionActivity";
    private static final String PACKAGE_360_MARKET = "com.qihoo.appstore";

    private static final String PACKAGE_TENCENT_MARKET_ACTIVITY = "com.tencent.pangu.link.LinkProxyActivity";
    private static final String PACKAGE_TENCENT_MARKET = "com.tencent.android.qqdownloader";

    private static final String PACKAGE_BAIDU_MARKET_ACTIVITY = "com.baidu.appsearch.UrlHandlerActivity";
    private static final String PACKAGE_BAIDU_MARKET = "com.baidu.appsearch";

    private static final String PACKAGE_YYH_MARKET = "com.yingyonghui.market";
    private static final String PACKAGE_YYH_MARKET_ACTIVITY = "com.yingyonghui.market.activity.AppDetailActivity";

    private static final String PACKAGE_WANDOUJIA_MARKET = "com.wandoujia.phoenix2";
    private static final String PACKAGE_WANDOUJIA_MARKET_ACTIVITY = "com.pp.assistant.activity.PPMainActivity";

    private static final String PACKAGE_VIVO_MARKET = "com.bbk.appstore";
    private static final String PACKAGE_VIVO_MARKET_ACTIVITY = "com.bbk.appstore.ui.AppStoreTabActivity";

    private static final String PACKAGE_OPPO_MARKET = "com.oppo.market";
    private static final String PACKAGE_OPPO_MARKET_ACTIVITY = "com.oppo.market.activity.ProductDetailActivity";

    private static final String PACKAGE_HUAWEI_MARKET = "com.huawei.appmarket";
    private static final String PACKAGE_HUAWEI_MARKET_ACTIVITY = "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity";

    private static final String PACKAGE_MEIZU_MARKET = "com.meizu.mstore";
    private static final String PACKAGE_MEIZU_MARKET_ACTIVITY = "com.meizu.flyme.appcenter.activitys.AppMainActivity";

    private static final String PACKAGE_GOOGLE_MARKET = "com.android.vending";
    private static final String PACKAGE_GOOGLE_MARKET_ACTIVITY = "com.google.android.finsky.activities.MainActivity";

    private static final String PACKAGE_SOUGOU_MARKET = "com.sogou.androidtool";
    private static final String PACKAGE_SOUGOU_MARKET_ACTIVITY = "com.sogou.androidtool.details.AppDetailsActivity";

    private static final String PACKAGE_MMY_MARKET = "com.mumayi.market.ui";
    private static final String PACKAGE_MMY_MARKET_ACTIVITY = "com.mumayi.market.ui.SplashActivity";

    private static final String PACKAGE_MI_MARKET = "com.xiaomi.market";
    private static final String PACKAGE_MI_MARKET_ACTIVITY = "com.xiaomi.market.ui.AppDetailActivity";

    private static final String PACKAGE_COOL_MARKET = "com.coolapk.market";
    private static final String PACKAGE_COOL_MARKET_ACTIVITY = "com.coolapk.market.view.app.AppViewActivity";

    private static final String PACKAGE_LENOVO_MARKET = "com.lenovo.leos.appstore";
    private static final String PACKAGE_LENOVO_MARKET_ACTIVITY = "com.lenovo.leos.appstore.activities.AppDetailActivity";

    private static final String PACKAGE_ANZHI_MARKET = "cn.goapk.market";
    private static final String PACKAGE_ANZHI_MARKET_ACTIVITY = "com.anzhi.market.ui.AnzhiUriHandlerActivity";

    /**
     * 用户评价到应用商店
     *
     * @param context       上下文
     * @param packageName   应用包名
     * @param storeName 应用商店名
     */
    public static void commentToMarket(final Context context, String packageName, String storeName) {
        try {
            // Null for empty or excluded names, and an array of two nulls for names that match no
            // keyword; the check below treats both the same way.
            String[] marketArray = getMarketIntent(storeName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            // The market opens in its own task, so an application or service context can start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (marketArray != null && !TextUtils.isEmpty(marketArray[0]) && !TextUtils.isEmpty(marketArray[1])) {
                if (judgeMarket(context, marketArray[0])) {
                    intent.setClassName(marketArray[0], marketArray[1]);
                }
            }
            PackageManager packageManager = context.getPackageManager();
            // resolveActivity returns null when no installed activity accepts the intent, whether
            // implicit or pinned; the user then sees a short toast and nothing is launched.
            if (intent.resolveActivity(packageManager) == null) {
                Toast.makeText(context, "您的系统没有安装应用市场", Toast.LENGTH_SHORT).show();
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Activity variant: no new-task flag is added, so the store starts from the caller's task and
     * its outcome can come back to the caller's onActivityResult under requestCode.
     */
    public static void commentToMarket(final Activity context, String packageName, String storeName, int requestCode) {
        try {
            String[] marketArray = getMarketIntent(storeName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            if (marketArray != null && !TextUtils.isEmpty(marketArray[0]) && !TextUtils.isEmpty(marketArray[1])) {
                if (judgeMarket(context, marketArray[0])) {
                    intent.setClassName(marketArray[0], marketArray[1]);
                }
            }
            PackageManager packageManager = context.getPackageManager();
            if (intent.resolveActivity(packageManager) == null) {
                Toast.makeText(context, "您的系统没有安装应用市场", Toast.LENGTH_SHORT).show();
            } else {
                context.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            // Same implicit fallback as the Context overload, started for a result.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 根据应用商店名称获取应用市场包名跟类名
     *
     * @param storeName 应用商店名称
     * @return 应用市场包名跟类名
     */
    private static String[] getMarketIntent(String storeName) {
        // Null or empty names skip matching entirely, so the caller ends up with an implicit
        // intent.
        if (TextUtils.isEmpty(storeName)) {
            return null;
        }
        String[] marketArray = new String[2];
        // Uppercasing once makes matching case-insensitive, and each branch then tests a
        // substring. The first matching branch wins, so order matters: "store_ali360" contains
        // ALI, which is tested before 360, and maps to the ALI pair.
        storeName = storeName.toUpperCase();

        if (storeName.contains("BAIDU")) {
            marketArray[0] = PACKAGE_BAIDU_MARKET;
            marketArray[1] = PACKAGE_BAIDU_MARKET_ACTIVITY;

        } else if (storeName.contains("YYH")) {
            marketArray[0] = PACKAGE_YYH_MARKET;
            marketArray[1] = PACKAGE_YYH_MARKET_ACTIVITY;

        } else if (storeName.contains("ALI")) {
            marketArray[0] = PACKAGE_WANDOUJIA_MARKET;
            marketArray[1] = PACKAGE_WANDOUJIA_MARKET_ACTIVITY;

        } else if (storeName.contains("VIVO")) {
            marketArray[0] = PACKAGE_VIVO_MARKET;
            marketArray[1] = PACKAGE_VIVO_MARKET_ACTIVITY;

        } else if (storeName.contains("OPPO")) {
            marketArray[0] = PACKAGE_OPPO_MARKET;
            marketArray[1] = PACKAGE_OPPO_MARKET_ACTIVITY;

        } else if (storeName.contains("MEIZU")) {
            marketArray[0] = PACKAGE_MEIZU_MARKET;
            marketArray[1] = PACKAGE_MEIZU_MARKET_ACTIVITY;

        } else if (storeName.contains("GOOGLE")) {
            marketArray[0] = PACKAGE_GOOGLE_MARKET;
            marketArray[1] = PACKAGE_GOOGLE_MARKET_ACTIVITY;

        } else if (storeName.contains("SOUGOU")) {
            marketArray[0] = PACKAGE_SOUGOU_MARKET;
            marketArray[1] = PACKAGE_SOUGOU_MARKET_ACTIVITY;

        } else if (storeName.contains("MMY")) {
            marketArray[0] = PACKAGE_MMY_MARKET;
            marketArray[1] = PACKAGE_MMY_MARKET_ACTIVITY;

        } else if (storeName.contains("XIAOMI")) {
            marketArray[0] = PACKAGE_MI_MARKET;
            marketArray[1] = PACKAGE_MI_MARKET_ACTIVITY;

        } else if (storeName.contains("KUAN")) {
            marketArray[0] = PACKAGE_COOL_MARKET;
            marketArray[1] = PACKAGE_COOL_MARKET_ACTIVITY;

        } else if (storeName.contains("ANZHI")) {
            marketArray[0] = PACKAGE_ANZHI_MARKET;
            marketArray[1] = PACKAGE_ANZHI_MARKET_ACTIVITY;

        } else if (storeName.contains("CHUIZI")) {
            // This keyword and the one in the last branch return null, so no component is pinned
            // for those stores.
            return null;

        } else if (storeName.contains("YYB")) {
            marketArray[0] = PACKAGE_TENCENT_MARKET;
            marketArray[1] = PACKAGE_TENCENT_MARKET_ACTIVITY;

        } else if (storeName.contains("360")) {
            marketArray[0] = PACKAGE_360_MARKET;
            marketArray[1] = PACKAGE_360_MARKET_ACTIVITY;

        } else if (storeName.contains("LENOVO")) {
            marketArray[0] = PACKAGE_LENOVO_MARKET;
            marketArray[1] = PACKAGE_LENOVO_MARKET_ACTIVITY;

        } else if (storeName.contains("HUAWEI")) {
            marketArray[0] = PACKAGE_HUAWEI_MARKET;
            marketArray[1] = PACKAGE_HUAWEI_MARKET_ACTIVITY;

        } else if (storeName.contains("LESHI")) {
            return null;
        }
        // Reached for every matched keyword and also when nothing matched; in the latter case both
        // slots are still null, as with "unknown", which yields {null, null}.
        return marketArray;
    }

    /**
     * 判断市场是否存在。
     */
    private static boolean judgeMarket(Context context, String pkName) {
        // Collects every installed package name, then scans for an exact, case-sensitive match; if
        // the package manager returns a null list, the list stays empty and the result is false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        // Linear scan over all installed packages, repeated on every call because nothing is
        // cached.
        for (int i = 0; i < packageNames.size(); i++) {
            if (TextUtils.equals(packageNames.get(i), pkName)) return true;
        }
        return false;
    }
}
