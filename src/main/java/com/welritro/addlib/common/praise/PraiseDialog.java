/*
 * Builds and shows a rating prompt dialog whose colours, texts, sizes and two images come from a
 * PraiseOnlineData object or from Builder defaults. The static showDialog entry fills a Builder,
 * has Glide fetch the top image and then the praise button image, and only once those loads finish
 * or fail builds the dialog, attaches the listener, channel and mode, and calls show. In
 * non-normal mode, show checks a call counter and a per-version flag in the default
 * SharedPreferences to decide whether to display. onCreate then applies the stored styling to the
 * layout and wires the close, feedback and praise buttons to the OnClickListener callbacks.
 */
package com.welritro.addlib.common.praise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welritro.addlib.R;
import com.welritro.addlib.common.praise.data.PraiseOnlineData;
import com.welritro.addlib.common.praise.util.MarketUtils;
import com.welritro.addlib.util.CommonUtils;
import com.welritro.addlib.view.ButtonWithShape;
import com.welritro.addlib.view.CloseImageWithCircle;

public class PraiseDialog extends Dialog {

    /**
     * Key of the int counter in the default SharedPreferences. show bumps it on every non-normal
     * call, whether or not the dialog then appears.
     */
    private static final String PREF_COMMENT_SHOW_COUNT = "pref_comment_show_count";
    /**
     * Colour fields are hex strings turned into colours by Color.parseColor in onCreate. Corner
     * radii and the feedback stroke width go through dip2px there, and the other ints are passed
     * as stored.
     */
    private String topBackground;
    private Bitmap imgBitmap;
    private String closeColor;
    private String content;
    private int contentTextSize;
    private String contentTextColor;
    private String contentEn;
    private boolean showFeedback;
    private int feedStrokeWidth;
    private String feedStrokeColor;
    private String feedBackgroundColor;
    private int feedCornerRadius;
    private String feedContent;
    private String feedContentEn;
    private String feedTextColor;
    private int feedTextSize;
    private boolean showPraise;
    private int praiseStrokeWidth;
    private String praiseStrokeColor;
    private String praiseBackgroundColor;
    private int praiseCornerRadius;
    private String praiseContent;
    private String praiseContentEn;
    private String praiseTextColor;
    private int praiseTextSize;
    /**
     * Starts as true and is replaced by the Builder value in the constructor.
     */
    private boolean cancelable = true;
    private Bitmap praiseStartBitmap;

    /**
     * Used for dp conversion, for preference reads and writes in show, and as the context handed
     * to onClickPraise.
     */
    private Context mContext;
    private OnClickListener mListener;
    private String mChannel;

    /**
     * False makes show apply the counter and per-version rules, and true shows on every call.
     * showDialog always overwrites it from its argument.
     */
    private boolean isNormal = false;

    public boolean isNormal() {
        return isNormal;
    }

    /**
     * @param normal 一般调用即可
     *               如果需要控制显示频率可设置为false
     */
    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    private void setListener(OnClickListener mListener) {
        this.mListener = mListener;
    }

    private void setChannel(String mChannel) {
        this.mChannel = mChannel;
    }

    /**
     * With null data the Builder defaults are shown at once. Otherwise every field is copied into
     * the builder and the image loads decide when the dialog appears, so this call can return
     * before anything is visible.
     */
    public static void showDialog(Context mContext, PraiseOnlineData data, String channel
            , boolean isNormal, OnClickListener listener) {
        Builder builder = new Builder(mContext);
        if (data != null) {
            // The bitmap held by data is set first as the top image. A successful load in
            // loadBitmap replaces it, and a failed or skipped load leaves it in place.
            builder.topBackground(data.getTopBackground())
                    .imgLink(data.getBitmap())
                    .closeColor(data.getCloseColor())
                    .content(data.getContent())
                    .contentEn(data.getContentEn())
                    .contentTextSize(data.getContentTextSize())
                    .contentTextColor(data.getContentTextColor())
                    .showFeedback(data.isShowFeedback())
                    .feedStrokeWidth(data.getFeedStrokeWidth())
                    .feedStrokeColor(data.getFeedStrokeColor())
                    .feedBackgroundColor(data.getFeedBackgroundColor())
                    .feedCornerRadius(data.getFeedCornerRadius())
                    .feedTextContent(data.getFeedContent())
                    .feedTextContentEn(data.getFeedContentEn())
                    .feedTextColor(data.getFeedTextColor())
                    .feedTextSize(data.getFeedTextSize())
                    .showPraise(data.isShowPraise())
                    .praiseStrokeWidth(data.getPraiseStrokeWidth())
                    .praiseStrokeColor(data.getPraiseStrokeColor())
                    .praiseBackgroundColor(data.getPraiseBackgroundColor())
                    .praiseCornerRadius(data.getPraiseCornerRadius())
                    .praiseContent(data.getPraiseContent())
                    .praiseContentEn(data.getPraiseContentEn())
                    .praiseTextColor(data.getPraiseTextColor())
                    .praiseTextSize(data.getPraiseTextSize())
                    .cancelable(data.isCancelable());

            loadBitmap(mContext, builder, data, channel, isNormal, listener);
        } else {
            showDialog(builder, channel, isNormal, listener);
        }
    }

    /**
     * The loads are chained. The praise button image is requested only inside the success callback
     * of the top image, so if the top image link is empty or fails, no praise image is fetched and
     * the dialog shows without it. Every path ends in a showDialog call.
     */
    private static void loadBitmap(final Context mContext
            , final Builder builder, final PraiseOnlineData data,
                                   final String channel, final boolean isNormal, final OnClickListener listener) {
        if (!TextUtils.isEmpty(data.getImgLink())) {
            // The request runs on the application context, while the builder keeps the caller's
            // context, and the dialog is built with the caller's context.
            Glide.with(mContext.getApplicationContext())
                    .asBitmap()
                    .load(data.getImgLink())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            builder.imgLink(bitmap);
                            if (!TextUtils.isEmpty(data.getPraiseBitmapLink())) {
                                Glide.with(mContext.getApplicationContext())
                                        .asBitmap()
                                        .load(data.getPraiseBitmapLink())
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                                builder.praiseStartImage(bitmap);
                                                showDialog(builder, channel, isNormal, listener);
                                            }

                                            @Override
                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                                showDialog(builder, channel, isNormal, listener);
                                            }
                                        });
                            } else {
                                showDialog(builder, channel, isNormal, listener);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            showDialog(builder, channel, isNormal, listener);
                        }
                    });
        } else {
            showDialog(builder, channel, isNormal, listener);
        }
    }

    private static void showDialog(Builder builder, String channel, boolean isNormal, OnClickListener listener) {
        // The images may arrive after the calling screen has closed, and its window with it.
        if (builder.context instanceof Activity
                && (((Activity) builder.context).isFinishing() || ((Activity) builder.context).isDestroyed())) {
            return;
        }
        // The listener, channel and mode are set after construction but before show. show reads
        // isNormal and mListener, and onCreate, which runs during the first show, wires the
        // buttons to mListener.
        PraiseDialog dialog = builder.build();
        dialog.setListener(listener);
        dialog.setChannel(channel);
        dialog.setNormal(isNormal);
        dialog.show();
    }

    private PraiseDialog(@NonNull Context context) {
        this(context, R.style.TranDialogStyle);
        this.mContext = context;
    }

    private PraiseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Copies every Builder value into fields, and onCreate reads only these fields, never the
     * Builder, so later changes to the builder do not affect this dialog.
     */
    PraiseDialog(@NonNull Context context, Builder builder) {
        this(context);
        this.mContext = context;
        topBackground = builder.topBackground;
        imgBitmap = builder.imgLink;
        closeColor = builder.closeColor;
        content = builder.content;
        contentEn = builder.contentEn;
        contentTextSize = builder.contentTextSize;
        contentTextColor = builder.contentTextColor;
        showFeedback = builder.showFeedback;
        feedStrokeWidth = builder.feedStrokeWidth;
        feedStrokeColor = builder.feedStrokeColor;
        feedBackgroundColor = builder.feedBackgroundColor;
        feedCornerRadius = builder.feedCornerRadius;
        feedContent = builder.feedContent;
        feedContentEn = builder.feedContentEn;
        feedTextColor = builder.feedTextColor;
        feedTextSize = builder.feedTextSize;
        showPraise = builder.showPraise;
        praiseStrokeWidth = builder.praiseStrokeWidth;
        praiseStrokeColor = builder.praiseStrokeColor;
        praiseBackgroundColor = builder.praiseBackgroundColor;
        praiseCornerRadius = builder.praiseCornerRadius;
        praiseContent = builder.praiseContent;
        praiseContentEn = builder.praiseContentEn;
        praiseTextColor = builder.praiseTextColor;
        praiseTextSize = builder.praiseTextSize;
        praiseStartBitmap = builder.praiseStartImage;
        cancelable = builder.cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.praise_dialog_layout);

        FrameLayout mTopView = findViewById(R.id.view_praise_top);
        ImageView mTopImg = findViewById(R.id.img_top);
        CloseImageWithCircle closeImage = findViewById(R.id.img_close);
        TextView mContentTv = findViewById(R.id.tv_praise_content);
        ButtonWithShape mSuggestionTv = findViewById(R.id.tv_feedback);
        ButtonWithShape mPraiseTv = findViewById(R.id.tv_praise);

        // Any exception here, such as a colour string Color.parseColor cannot read, skips the rest
        // of the block. Views already styled keep their settings, the remaining ones keep their
        // layout defaults, and the catch makes the dialog cancelable. The click listeners are set
        // after the try, so the buttons still respond.
        try {
            int radius = dip2px(mContext, 4);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners, so only the two top corners are rounded, by 4 dp.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            gradientDrawable.setColor(Color.parseColor(topBackground));
            mTopView.setBackground(gradientDrawable);

            // The close icon's background uses the same colour as the top area.
            closeImage.setBackgroundColor(Color.parseColor(topBackground));
            closeImage.setTintColor(Color.parseColor(closeColor));
            if (imgBitmap != null) {
                mTopImg.setImageBitmap(imgBitmap);
            } else {
                mTopImg.setImageResource(R.drawable.praise_default_top);
            }

            mSuggestionTv.setVisibility(showFeedback ? View.VISIBLE : View.GONE);
            // Corner radius and stroke width are converted from dp, and the text size is passed
            // unchanged. The last argument is null here, where the praise button passes its start
            // bitmap.
            mSuggestionTv.setView(dip2px(mContext, feedCornerRadius), Color.parseColor(feedBackgroundColor),
                    Color.parseColor(feedStrokeColor), dip2px(mContext, feedStrokeWidth),
                    feedTextSize, Color.parseColor(feedTextColor), null);

            mPraiseTv.setVisibility(showPraise ? View.VISIBLE : View.GONE);
            // Here only the corner radius goes through dip2px. The stroke width and text size are
            // passed as stored, and praiseStartBitmap stays null unless the praise image load
            // succeeded.
            mPraiseTv.setView(dip2px(mContext, praiseCornerRadius), Color.parseColor(praiseBackgroundColor),
                    Color.parseColor(praiseStrokeColor), praiseStrokeWidth, praiseTextSize,
                    Color.parseColor(praiseTextColor), praiseStartBitmap);

            // The single-argument setTextSize takes scaled pixels, so the default 14 means 14sp.
            mContentTv.setTextSize(contentTextSize);
            mContentTv.setTextColor(Color.parseColor(contentTextColor));

            // A Chinese system language picks the Chinese strings, and every other language gets
            // the English ones.
            if (CommonUtils.isChineseLanguage()) {
                mSuggestionTv.setTextString(feedContent);
                mPraiseTv.setTextString(praiseContent);
                mContentTv.setText(content);
            } else {
                mSuggestionTv.setTextString(feedContentEn);
                mPraiseTv.setTextString(praiseContentEn);
                mContentTv.setText(contentEn);
            }

            // Applied last, so any failure above leaves the catch to set the dialog cancelable
            // instead.
            setCancelable(cancelable);
        } catch (Exception e) {
            e.printStackTrace();
            setCancelable(true);
        }

        // Each button runs its callback first and dismisses afterwards, so the callback runs while
        // the dialog is still open.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickCancel(PraiseDialog.this);
                }
                dismiss();
            }
        });

        mSuggestionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickFeedback(PraiseDialog.this);
                }
                dismiss();
            }
        });

        mPraiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the stored context, that context's own package name, and the channel
                    // set by showDialog.
                    mListener.onClickPraise(mContext, getPackageName(mContext), mChannel);
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // With the incremented count, values 1, 4, 7 and so on show the dialog, while 2, 3, 5, 6
        // and so on call noShowDialog. The first non-normal call therefore shows, and then every
        // third one after it.
        if (!isNormal) {
            int showCount = getPrefCommentShowCount(mContext);
            // The new count is saved before either check, so calls held back by the per-version
            // flag still advance it.
            setPrefCommentShowCount(mContext, ++showCount);
            // Once setPrefCommentCanShow has run for the current version name, no non-normal call
            // shows until the version name changes.
            if (!getPrefCommentCanShow(mContext)) {
                if (mListener != null) {
                    mListener.noShowDialog();
                }
                return;
            }

            if (showCount % 3 != 1) {
                if (mListener != null) {
                    mListener.noShowDialog();
                }
                return;
            }
        }
        // Normal mode reaches this call directly and leaves the counter untouched.
        super.show();
    }

    private static void setPrefCommentShowCount(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putInt(PREF_COMMENT_SHOW_COUNT, count).apply();
    }

    private static int getPrefCommentShowCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_COMMENT_SHOW_COUNT, 0);
    }

    /**
     * Stores false under a key equal to the app's version name. getPrefCommentCanShow reads an
     * absent key as true, so each new version name starts allowed again.
     */
    public static void setPrefCommentCanShow(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(getVersionName(context), false).apply();

    }

    private static boolean getPrefCommentCanShow(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(getVersionName(context), true);
    }

    /**
     * Falls back to "1.0.0" when the package info lookup throws, and that string then serves as
     * the flag key.
     */
    private static String getVersionName(Context context) {
        String versionName = "1.0.0";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("mi_online", "getVersionName: " + e.toString());
        }
        return versionName;
    }

    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Rounds to the nearest pixel for positive values. For example, 4 dp at density 1.5 gives 6.0
     * + 0.5 = 6.5, which casts to 6, and at density 2.625 gives 10.5 + 0.5 = 11.0, which casts to
     * 11.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Holds the defaults used when no PraiseOnlineData is given or a setter is never called. Each
     * setter returns the builder for chaining, and every build call creates a new dialog from the
     * current values.
     */
    public static final class Builder {
        /**
         * The context the dialog is built with, which showDialog checks for a finishing or
         * destroyed activity.
         */
        private Context context;
        private String topBackground = "#FDF9E0";
        /**
         * Holds the top image bitmap. When null, onCreate falls back to the bundled default
         * drawable.
         */
        private Bitmap imgLink;
        private String closeColor = "#FFDD7B";
        private String content = "攻城狮夜以继日开发新功能,\n求鼓励求好评~";
        private String contentEn = "The siege lion is developing new features day and night.Ask for praise";
        private String contentTextColor = "#666666";
        private int contentTextSize = 14;
        private boolean showFeedback = true;
        private int feedStrokeWidth = 1;
        private String feedStrokeColor = "#e5e5e5";
        private String feedBackgroundColor = "#ffffff";
        private int feedCornerRadius = 4;
        private String feedContent = "有待改进";
        private String feedContentEn = "Feedback";
        private String feedTextColor = "#999999";
        private int feedTextSize = 14;
        private boolean showPraise = true;
        private int praiseStrokeWidth = 1;
        private String praiseStrokeColor = "#E16647";
        private String praiseBackgroundColor = "#F9704E";
        private int praiseCornerRadius = 4;
        private String praiseContent = "鼓励一下";
        private String praiseContentEn = "Praise";
        private String praiseTextColor = "#ffffff";
        private int praiseTextSize = 14;
        /**
         * Stays null unless the praise image load succeeds, and is then passed to the praise
         * button's setView.
         */
        private Bitmap praiseStartImage;
        private boolean cancelable = true;

        public Builder(Context ctx) {
            this.context = ctx;
        }

        public Builder topBackground(String val) {
            topBackground = val;
            return this;
        }

        public Builder imgLink(Bitmap val) {
            imgLink = val;
            return this;
        }

        public Builder closeColor(String val) {
            closeColor = val;
            return this;
        }

        public Builder content(String val) {
            content = val;
            return this;
        }

        public Builder contentEn(String val) {
            contentEn = val;
            return this;
        }

        public Builder contentTextSize(int val) {
            contentTextSize = val;
            return this;
        }

        public Builder contentTextColor(String val) {
            contentTextColor = val;
            return this;
        }

        public Builder showFeedback(boolean val) {
            showFeedback = val;
            return this;
        }

        public Builder feedStrokeWidth(int val) {
            feedStrokeWidth = val;
            return this;
        }

        public Builder feedStrokeColor(String val) {
            feedStrokeColor = val;
            return this;
        }

        public Builder feedBackgroundColor(String val) {
            feedBackgroundColor = val;
            return this;
        }

        public Builder feedCornerRadius(int val) {
            feedCornerRadius = val;
            return this;
        }

        public Builder feedTextContent(String val) {
            feedContent = val;
            return this;
        }

        public Builder feedTextContentEn(String val) {
            feedContentEn = val;
            return this;
        }

        public Builder feedTextColor(String val) {
            feedTextColor = val;
            return this;
        }

        public Builder feedTextSize(int val) {
            feedTextSize = val;
            return this;
        }

        public Builder showPraise(boolean val) {
            showPraise = val;
            return this;
        }

        public Builder praiseStrokeWidth(int val) {
            praiseStrokeWidth = val;
            return this;
        }

        public Builder praiseStrokeColor(String val) {
            praiseStrokeColor = val;
            return this;
        }

        public Builder praiseBackgroundColor(String val) {
            praiseBackgroundColor = val;
            return this;
        }

        public Builder praiseContent(String val) {
            praiseContent = val;
            return this;
        }

        public Builder praiseContentEn(String val) {
            praiseContentEn = val;
            return this;
        }

        public Builder praiseTextColor(String val) {
            praiseTextColor = val;
            return this;
        }

        public Builder praiseTextSize(int val) {
            praiseTextSize = val;
            return this;
        }

        public Builder praiseStartImage(Bitmap val) {
            praiseStartImage = val;
            return this;
        }

        public Builder cancelable(boolean val) {
            cancelable = val;
            return this;
        }

        public Builder praiseCornerRadius(int val) {
            praiseCornerRadius = val;
            return this;
        }

        public PraiseDialog build() {
            return new PraiseDialog(context, this);
        }
    }

    /**
     * By default, the praise callback opens the store page through MarketUtils and then marks the
     * current version so non-normal shows stop, and the other callbacks do nothing. An override of
     * onClickPraise that does not call super skips both steps.
     */
    public static class OnClickListener {
        public void onClickPraise(Context context, String packageName, String channel) {
            MarketUtils.commentToMarket(context, packageName, channel);
            setPrefCommentCanShow(context);
        }

        public void onClickCancel(Dialog dialog) {
        }

        public void onClickFeedback(Dialog dialog) {
        }

        /**
         * Called from show when the counter or the per-version flag holds the dialog back.
         */
        public void noShowDialog() {
        }
    }
}
