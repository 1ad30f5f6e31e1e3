/*
 * Interstitial dialog that shows one image loaded from a URL. The caller sets the URL, the tip
 * mode and a listener, then calls show(). show only sets up the label and close button and starts
 * a Glide load; the dialog window appears only once the image is ready. The listener hears
 * onDisplay when the dialog appears, onFailed when the image cannot load (the dialog then never
 * appears), onClick on a tap of the image, and close on cancel.
 */
package com.quaratro.lib.config.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quaratro.lib.R;
import com.quaratro.lib.config.listener.OnAdvertDisplayListener;

/**
 * 插屏广告弹框. show() loads the image first and shows the dialog only once it has arrived.
 */
public class InsertAddDialog extends Dialog {

    private String url;
    private int showAd;
    /**
     * May stay null; every use checks it first.
     */
    private OnAdvertDisplayListener listener;
    private final ImageView imageView;

    public InsertAddDialog(Context context) {
        super(context, R.style.TranDialogStyle);
        setContentView(R.layout.dialog_insert_ad);
        imageView = findViewById(R.id.img_insert_ad);
        // A tap dismisses rather than cancels, so the cancel listener and its close() call do not
        // run; onClick is sent instead.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        findViewById(R.id.img_insert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The close button, back and a touch outside all close through cancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.close();
                }
            }
        });
    }

    public void setData(String url) {
        this.url = url;
    }

    /**
     * @param showAd 0 none, 1 "ad" label, 2 label and close button
     */
    public void setShowAd(int showAd) {
        this.showAd = showAd;
    }

    public void setListener(OnAdvertDisplayListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Any value other than 1 or 2, such as the default 0, hides both views; setShowAd must be
        // called before show to take effect.
        findViewById(R.id.img_insert_ad_tip).setVisibility(showAd == 1 || showAd == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.img_insert_close).setVisibility(showAd == 2 ? View.VISIBLE : View.GONE);
        // SIZE_ORIGINAL loads the image at its own pixel size rather than the size of the
        // ImageView.
        Glide.with(getContext()).load(url).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onFailed();
                }
                // Returning false leaves Glide's own failure handling in place.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Calls Dialog's own show; calling this class's show here would start another
                // image load.
                InsertAddDialog.super.show();
                if (listener != null) {
                    listener.onDisplay();
                }
                // Returning false lets Glide still set the drawable into imageView.
                return false;
            }
        }).into(imageView);
    }
}
