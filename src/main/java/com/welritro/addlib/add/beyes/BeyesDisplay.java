/*
 * Shows a loaded ad as a banner, an insert dialog, a float or a full-screen image, and reports its
 * events to the caller. Each display method first calls init, which copies the parent view,
 * listener, method, image URL, link and tracking URLs from the config into fields. The shared
 * onAdvertDisplayListener reads these fields when the view reports a display, click, close or
 * failure. Display and click events also send a GET to the matching tracking URL with the WebView
 * user agent. Because the fields are shared, any callback sees the values from the latest display
 * call.
 */
package com.welritro.addlib.add.beyes;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.welritro.addlib.add.beyes.api.BeyesRequest;
import com.welritro.addlib.add.beyes.api.BeyesResponseData;
import com.quaratro.lib.config.ad.DeviceInfoUtils;
import com.quaratro.lib.config.ad.DisplayAdUtils;
import com.quaratro.lib.config.ad.InsertAddDialog;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.behavior.diaplay.DisplayBehavior;
import com.quaratro.lib.config.listener.OnAdvertDisplayListener;
import com.quaratro.lib.config.listener.OnAdvertListener;

import java.util.List;

/**
 * 他应该主要实现广告展示的相关效果
 */
public class BeyesDisplay implements DisplayBehavior {
    private FrameLayout parent;
    private OnAdvertListener listener;
    private String method;
    private String imgUrl;
    private String linkUrl;
    private String imgCallUrl;
    private String linkCallUrl;
    /**
     * Forwards view events to the caller's listener, so init must run before the view can fire
     * them, since listener and parent are read here.
     */
    private OnAdvertDisplayListener onAdvertDisplayListener = new OnAdvertDisplayListener() {
        @Override
        public void onDisplay(CountDownTimer timer) {
            super.onDisplay(timer);
            listener.onResult("广告展示：倍业，" + method + ", " + imgUrl);
            listener.onDisplay(method, timer);
            // Impression tracking is skipped when the ad has no tracking URL; the returned
            // Observable is subscribed with no consumer, so the response body is discarded.
            if (!TextUtils.isEmpty(imgCallUrl)) {
                new BeyesRequest().callback(imgCallUrl, DeviceInfoUtils
                        .getWebViewUserAgent(parent.getContext())).subscribe();
            }
        }

        @Override
        public void onDisplay() {
            listener.onResult("广告展示：倍业，" + method + ", " + imgUrl);
            listener.onDisplay(method);
            if (!TextUtils.isEmpty(imgCallUrl)) {
                new BeyesRequest().callback(imgCallUrl, DeviceInfoUtils
                        .getWebViewUserAgent(parent.getContext())).subscribe();
            }
        }

        @Override
        public void onClick() {
            listener.onResult("广告点击：倍业，" + method+","+linkUrl);
            listener.onClick(method, linkUrl);
            if (!TextUtils.isEmpty(linkCallUrl)) {
                new BeyesRequest().callback(linkCallUrl, DeviceInfoUtils.
                        getWebViewUserAgent(parent.getContext())).subscribe();
            }
        }

        @Override
        public void close() {
            listener.onResult("广告关闭：倍业，" + method);
            listener.close();
        }

        @Override
        public void onFailed() {
            listener.failed("广告图片加载失败：倍业，" + method + ", " + imgUrl);
        }
    };

    /**
     * Expects obj to be a BeyesConfigData whose response has at least one imp entry with non-empty
     * imptk and clicktk lists, otherwise the cast or a get(0) throws.
     */
    private void init(ConfigAdvertData obj, OnAdvertListener listener) {
        this.parent = obj.getParent();
        this.listener = listener;
        this.method = obj.getMethod();
        BeyesConfigData data = (BeyesConfigData) obj;
        BeyesResponseData responseData = data.getResponseData();
        BeyesResponseData.BayesDataResult bayesDataResult = responseData.getImp().get(0);
        List<BeyesResponseData.BayesImageData> image = bayesDataResult.getImage();
        // The loop keeps the last image's iurl, so with images a then b, imgUrl becomes b; an
        // empty list leaves the value from an earlier call.
        for (BeyesResponseData.BayesImageData imageData : image) {
            this.imgUrl = imageData.getIurl();
        }
        this.linkUrl = bayesDataResult.getLink();
        this.imgCallUrl = bayesDataResult.getImptk().get(0);
        this.linkCallUrl = bayesDataResult.getClicktk().get(0);
    }

    @Override
    public void displayBanner(ConfigAdvertData obj, OnAdvertListener listener) {
        // init runs outside the try, so its exceptions reach the caller instead of
        // listener.failed.
        init(obj, listener);
        try {
            DisplayAdUtils.addImageViewBanner(parent.getContext(), imgUrl, parent,
                    obj.isMatch(), onAdvertDisplayListener, obj.getShowAdTip(),
                    obj.getDisplayType());
        } catch (Exception e) {
            e.printStackTrace();
            listener.failed(e.getMessage());
        }
    }

    @Override
    public void displayInsert(ConfigAdvertData obj, OnAdvertListener listener) {
        init(obj, listener);
        // The insert dialog is built without a try, so its exceptions also reach the caller.
        InsertAddDialog dialog = new InsertAddDialog(parent.getContext());
        dialog.setData(imgUrl);
        dialog.setShowAd(obj.getShowAdTip());
        dialog.setListener(onAdvertDisplayListener);
        dialog.show();
    }

    @Override
    public void displayFloat(ConfigAdvertData obj, OnAdvertListener listener) {
        init(obj, listener);
        try {
            DisplayAdUtils.addImageViewFloat(parent.getContext(), imgUrl, parent,
                    obj.isMatch(), onAdvertDisplayListener, obj.getShowAdTip(),
                    obj.getDisplayType());
        } catch (Exception e) {
            e.printStackTrace();
            listener.failed(e.getMessage());
        }
    }

    @Override
    public void displayFull(ConfigAdvertData obj, OnAdvertListener listener) {
        init(obj, listener);
        try {
            // Full-screen mode passes the countdown time in place of isMatch and the display type.
            DisplayAdUtils.addImageViewFull(parent.getContext(), imgUrl, parent,
                    obj.getCountTime(), onAdvertDisplayListener, obj.getShowAdTip());
        } catch (Exception e) {
            e.printStackTrace();
            listener.failed(e.getMessage());
        }
    }
}
