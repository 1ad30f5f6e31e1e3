/*
 * Shows an online ad entry that has already been picked, as a banner, an insert dialog, a float or
 * a full-screen image. Each display method first calls init, which copies the parent, method name,
 * picture URL and link into fields. It then hands the shared onAdvertDisplayListener to
 * DisplayAdUtils or InsertAddDialog. That listener forwards show, click, close and failure events
 * to the outside listener, and except on failure it first logs through onResult. Since init
 * overwrites the fields on each call, events from an earlier ad on the same instance report the
 * latest ad's method and URLs.
 */
package com.welritro.addlib.add.online;

import android.os.CountDownTimer;
import android.widget.FrameLayout;

import com.quaratro.lib.config.ad.DisplayAdUtils;
import com.quaratro.lib.config.ad.InsertAddDialog;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.behavior.diaplay.DisplayBehavior;
import com.quaratro.lib.config.listener.OnAdvertDisplayListener;
import com.quaratro.lib.config.listener.OnAdvertListener;

/**
 * 在线参数展示
 */

public class OnlineDisplay implements DisplayBehavior {
    //广告方法名称
    private String method;
    //广告链接
    private String linkUrl;
    //广告图片地址
    private String imgUrl;
    //广告父控件
    private FrameLayout parent;
    //外部回调
    private OnAdvertListener listener;
    //回调方法
    private OnAdvertDisplayListener onAdvertDisplayListener = new OnAdvertDisplayListener() {


        // This variant passes the countdown timer on, so the outer listener gets the one the
        // display code supplies.
        @Override
        public void onDisplay(CountDownTimer countDownTimer) {
            super.onDisplay(countDownTimer);
            OnlineDisplay.this.listener.onResult("广告展示：在线参数，" + OnlineDisplay.this.method + ", " + OnlineDisplay.this.imgUrl);
            OnlineDisplay.this.listener.onDisplay(OnlineDisplay.this.method, countDownTimer);
        }

        @Override
        public void onDisplay() {
            OnlineDisplay.this.listener.onResult("广告展示：在线参数，" + OnlineDisplay.this.method + ", " + OnlineDisplay.this.imgUrl);
            OnlineDisplay.this.listener.onDisplay(OnlineDisplay.this.method);
        }

        @Override
        public void onClick() {
            // Reports the link taken from the picked entry; opening it is left to the outer
            // listener.
            OnlineDisplay.this.listener.onResult("广告点击：在线参数，" + OnlineDisplay.this.method + "," + OnlineDisplay.this.linkUrl);
            OnlineDisplay.this.listener.onClick(OnlineDisplay.this.method, OnlineDisplay.this.linkUrl);
        }

        @Override
        public void close() {
            OnlineDisplay.this.listener.onResult("广告关闭：在线参数，" + OnlineDisplay.this.method);
            OnlineDisplay.this.listener.close();
        }

        @Override
        public void onFailed() {
            // Failure goes only to failed, with no onResult line, and names the picture URL that
            // could not load.
            OnlineDisplay.this.listener.failed("广告图片加载失败：在线参数，" + OnlineDisplay.this.method + ", " + OnlineDisplay.this.imgUrl);
        }
    };

    /**
     * 参数初始化
     *
     * @param data     实例化广告类
     * @param listener 外部接口回调
     */
    private void init(ConfigAdvertData data, OnAdvertListener listener) {
        // The data must be an OnlineConfigData whose entry is already set, or the cast or getPic
        // throws; init runs before any try, so such errors reach the caller and not
        // listener.failed.
        this.parent = data.getParent();
        this.listener = listener;
        this.method = data.getMethod();
        OnlineConfigData onlineConfigData = (OnlineConfigData) data;
        this.imgUrl = onlineConfigData.getData().getPic();
        this.linkUrl = onlineConfigData.getData().getLink();
    }

    @Override
    public void displayBanner(ConfigAdvertData data, OnAdvertListener listener) {
        init(data, listener);
        try {
            // Banner and float pass the match flag and display type; full-screen passes a count
            // time instead.
            DisplayAdUtils.addImageViewBanner(parent.getContext(), imgUrl, parent, data.isMatch(), onAdvertDisplayListener, data.getShowAdTip(), data.getDisplayType());
        } catch (Exception e) {
            e.printStackTrace();
            listener.failed(e.getMessage());
        }
    }

    @Override
    public void displayInsert(ConfigAdvertData data, OnAdvertListener listener) {
        init(data, listener);

        // Unlike the other display methods, this path has no try, so a dialog error reaches the
        // caller.
        InsertAddDialog insertAddDialog = new InsertAddDialog(parent.getContext());
        insertAddDialog.setData(imgUrl);
        insertAddDialog.setShowAd(data.getShowAdTip());
        insertAddDialog.setListener(onAdvertDisplayListener);
        insertAddDialog.show();
    }

    @Override
    public void displayFloat(ConfigAdvertData data, OnAdvertListener listener) {
        init(data, listener);
        try {
            DisplayAdUtils.addImageViewFloat(parent.getContext(), imgUrl, parent, data.isMatch(), onAdvertDisplayListener, data.getShowAdTip(), data.getDisplayType());
        } catch (Exception e) {
            e.printStackTrace();
            listener.failed(e.getMessage());
        }
    }

    @Override
    public void displayFull(ConfigAdvertData data, OnAdvertListener listener) {
        init(data, listener);
        try {
            // getCountTime feeds the full-screen countdown, whose timer comes back through
            // onDisplay(CountDownTimer).
            DisplayAdUtils.addImageViewFull(parent.getContext(), imgUrl, parent, data.getCountTime(), onAdvertDisplayListener, data.getShowAdTip());
        } catch (Exception e) {
            e.printStackTrace();
            listener.failed(e.getMessage());
        }
    }
}
