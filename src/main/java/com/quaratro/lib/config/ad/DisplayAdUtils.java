/*
 * Builds advert views in code inside a caller-supplied FrameLayout for banner, full-screen splash
 * and floating layouts, each loaded either from a URL or from an in-memory byte array. Each public
 * method creates an image container, starts a Glide load, wires clicks to the
 * OnAdvertDisplayListener and ends with showAd, which overlays a badge and, for adType 2 outside
 * the full layout, a close button. The URL variants make parent visible and call onDisplay only
 * when Glide delivers the image, while the byte-array variants do so right away. The full-screen
 * variants also build a CountDownTimer that drives a tappable countdown text and ends by calling
 * listener.close().
 */
package com.quaratro.lib.config.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quaratro.lib.R;
import com.quaratro.lib.config.listener.OnAdvertDisplayListener;
import com.quaratro.lib.utils.DisplayUtil;

/**
 *     desc   : 广告弹框工具
 */
public class DisplayAdUtils{

    /**
     * Banner广告--图片未知
     * @param context 上下文环境
     * @param url 地址
     * @param parent 父容器
     * @param isFillParent 填充父布局
     * @param listener 监听
     * @param adType  广告类型
     * @param position  banner的位置
     */
    public static void addImageViewBanner(final Context context, String url, final FrameLayout parent, boolean isFillParent, final OnAdvertDisplayListener listener, final int adType, final String position) throws Exception {
        // The same params object goes to parent for ratioLayout and to imageView; ratioLayout
        // fills parent's height only when isFillParent is true, otherwise it wraps its content.
        final FrameLayout.LayoutParams ivParams;
        if (isFillParent) {
            ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        final RatioLayout ratioLayout = new RatioLayout(context);
        // The container is attached before the URL is checked, so on an empty or null URL it stays
        // in parent after onFailed, with no click handler and no overlays.
        parent.addView(ratioLayout, ivParams);

        final ImageView imageView = new ImageView(context);
        // This is replaced by the addView below, which gives imageView its own MATCH_PARENT params
        // so it fills ratioLayout.
        imageView.setLayoutParams(ivParams);
        // FIT_XY stretches the image to the container; the shape comes from the ratio set on
        // ratioLayout when a bitmap arrives.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ratioLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        // The format is chosen only by a case-sensitive suffix: "a.gif" takes the Drawable path
        // and keeps its animation, while "a.GIF" or a URL with a query after the extension goes to
        // the bitmap path, which Glide decodes as a single frame.
        if (url.endsWith("gif")) {
            // override with SIZE_ORIGINAL makes Glide load the image at its own pixel size instead
            // of the ImageView's measured size.
            Glide.with(context).setDefaultRequestOptions(new RequestOptions()).load(url).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    // Returning false lets Glide continue its normal failure handling on the
                    // target after the listener is told.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    parent.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onDisplay();
                    }
                    // Returning false lets Glide set the drawable into imageView; returning true
                    // would leave the view empty. No ratio is read on this path.
                    return false;
                }
            }).into(imageView);
        } else {
            // The bitmap goes to a SimpleTarget instead of imageView so its size can be read
            // before display; only onResourceReady is overridden, so a failed load makes no
            // listener call and leaves parent's visibility unchanged.
            Glide.with(context).asBitmap().load(url).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The ratio is width over height, for example a 720 x 240 bitmap gives 3.0.
                    ratioLayout.setRatio((float) resource.getWidth() / (float) resource.getHeight());
                    imageView.setImageBitmap(resource);
                    parent.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onDisplay();
                    }
                }
            });
        }
        // Clicks only report through onClick; they neither hide parent nor remove any view.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        // Overlays are added now, even while the image is still loading; because they are added to
        // ratioLayout after imageView, they draw above it.
        showAd(context, adType, ratioLayout, parent, listener, position);
    }

    /**
     * Banner广告--本地图
     * @param context 上下文环境
     * @param data 图片数据
     * @param parent 父容器
     * @param isFillParent 填充父布局
     * @param listener 监听
     * @param adType  广告类型
     * @param position  banner的位置
     */
    public static void addImageViewBanner(final Context context, byte[] data, final FrameLayout parent, boolean isFillParent, final OnAdvertDisplayListener listener, final int adType, final String position) throws Exception {
        // The view setup matches the URL banner; here the image size is known synchronously from
        // the bytes.
        final FrameLayout.LayoutParams ivParams;
        if (isFillParent) {
            ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        final RatioLayout ratioLayout = new RatioLayout(context);
        parent.addView(ratioLayout, ivParams);

        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(ivParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ratioLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bytes are decoded here only to read the size; Glide decodes them again for display.
        // decodeByteArray returns null for bytes it cannot decode, so the next line then throws a
        // NullPointerException, and a null array already throws at data.length; both escape
        // through the throws clause.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // For example, 640 x 320 data gives a ratio of 2.0 before anything is drawn.
        ratioLayout.setRatio((float) bitmap.getWidth() / (float) bitmap.getHeight());
        // Glide's load is asynchronous, so parent turns visible and onDisplay fires below before
        // the image is actually drawn, and no failure callback is registered.
        Glide.with(context).load(data).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(imageView);
        parent.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onDisplay();
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        // The same overlay step as the URL banner, with the caller's position choosing sizes.
        showAd(context, adType, ratioLayout, parent, listener, position);
    }

    /**
     * 展示广告
     * @param context 上下文环境
     * @param adType  广告类型
     * @param ratioLayout 图片容器
     * @param parent 父容器
     * @param listener 监听
     * @param position  banner所在位置
     */
    private static void showAd(final Context context,final int adType,FrameLayout ratioLayout,final FrameLayout parent,final OnAdvertDisplayListener listener,final String position){
        // position must be non-null because equals is called on it. For "full", only a badge is
        // added, at bottom-end with an inset; no close button is added, and the full-screen
        // layouts close through their countdown text instead.
        if (position.equals("full")){
            // Only adType 1 and 2 get the badge; any other adType adds nothing in either branch.
            if (adType==1||adType==2){
                FrameLayout.LayoutParams  disLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dip2px(context,28), DisplayUtil.dip2px(context,16));
                ImageView advert = new ImageView(context);
                advert.setImageResource(R.drawable.banner_ad);
                disLayoutParams.gravity = GravityCompat.END | Gravity.BOTTOM;
                disLayoutParams.setMargins(0,0,DisplayUtil.dip2px(context,8),DisplayUtil.dip2px(context,8));
                ratioLayout.addView(advert,disLayoutParams);
            }
        }else {
            // Badge sizes by position, all passed through dip2px: "right" is 12 x 8 at
            // bottom-start, "float" is 10 x 6, and any other position is 28 x 16.
            if (adType==1||adType==2){
                ImageView advert = new ImageView(context);
                advert.setImageResource(R.drawable.banner_ad);
                if (position.equals("right")){
                    FrameLayout.LayoutParams  disLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dip2px(context,12), DisplayUtil.dip2px(context,8));
                    disLayoutParams.gravity = GravityCompat.START | Gravity.BOTTOM;
                    ratioLayout.addView(advert,disLayoutParams);
                }else if (position.equals("float")){
                    // Plain ViewGroup.LayoutParams carry no gravity, so FrameLayout converts them
                    // and the badge lands at its default top-start corner; the same holds for the
                    // default branch below.
                    ratioLayout.addView(advert,new ViewGroup.LayoutParams(DisplayUtil.dip2px(context,10),DisplayUtil.dip2px(context,6)));
                }else {
                    ratioLayout.addView(advert,new ViewGroup.LayoutParams(DisplayUtil.dip2px(context,28),DisplayUtil.dip2px(context,16)));
                }
            }

            // Only adType 2 adds a close icon. Tapping it sets the whole parent to GONE, hiding
            // everything in it, then calls listener.close().
            if (adType==2){
                ImageView advert = new ImageView(context);
                advert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parent.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.close();
                        }
                    }
                });
                // The close icon is always square at top-end: 12 for "float", 10 for "right" and
                // 14 otherwise, before dip2px.
                FrameLayout.LayoutParams  disLayoutParams ;
                if (position.equals("float")){
                    disLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dip2px(context,12), DisplayUtil.dip2px(context,12));
                    disLayoutParams.gravity = GravityCompat.END | Gravity.TOP;
                } else if (position.equals("right")){
                    disLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dip2px(context,10), DisplayUtil.dip2px(context,10));
                    disLayoutParams.gravity = GravityCompat.END | Gravity.TOP;
                } else {
                    disLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dip2px(context,14), DisplayUtil.dip2px(context,14));
                    disLayoutParams.gravity = GravityCompat.END | Gravity.TOP;
                }
                advert.setImageResource(R.drawable.banner_close);
                ratioLayout.addView(advert,disLayoutParams);
            }
        }
    }

    /**
     * 闪屏页面广告添加--图片未知
     * @param context 上下文环境
     * @param url 图片地址
     * @param parent 父容器
     * @param second 倒计时
     * @param listener 监听
     * @param adType  广告类型
     */
    public static void addImageViewFull(final Context context, String url, final FrameLayout parent, int second, final OnAdvertDisplayListener listener, int adType) throws Exception {
        // The bottom strip's height is reused below to size the ad area so the strip and the image
        // stack without overlapping.
        final int bottomHeight = DisplayUtil.dip2px(context, 80);

        FrameLayout.LayoutParams bottomLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottomHeight);
        
        LinearLayout bottom = new LinearLayout(context);
        bottom.setBackgroundColor(Color.WHITE);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context,40), DisplayUtil.dip2px(context,40));
        ImageView imageView = new ImageView(context);
        // The app icon and name in the strip come from DeviceInfoUtils, not from the advert data.
        imageView.setImageResource(DeviceInfoUtils.getIcon());
        bottom.addView(imageView, ivParams);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setText(DeviceInfoUtils.getAppName());
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(18);
        nameParams.leftMargin = DisplayUtil.dip2px(context, 8f);
        bottom.addView(textView, nameParams);

        bottomLayout.gravity = Gravity.BOTTOM;
        // The strip is added first with BOTTOM gravity; in a FrameLayout later children draw over
        // earlier ones.
        parent.addView(bottom, bottomLayout);

        // The ad height is the second value of DisplayUtil.getDeviceScreen minus the strip; for
        // example, 1920 with a 240 px strip gives 1680 px, placed at the default top position.
        final FrameLayout.LayoutParams adImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDeviceScreen(context)[1] - bottomHeight);
        final ImageView adImageView = new ImageView(context);
        adImageView.setLayoutParams(adImageParams);
        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // This is a plain FrameLayout, not a RatioLayout, so the image area keeps the fixed height
        // computed above whatever the image's shape.
        FrameLayout ratioLayout = new FrameLayout(context);
        ratioLayout.addView(adImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        parent.addView(ratioLayout, adImageParams);

        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final TextView countText = new TextView(context);
        // The text shows the starting value before the timer's first tick replaces it.
        countText.setText(String.format(context.getString(R.string.count_down_unit), second));
        countText.setTextColor(Color.WHITE);
        countText.setBackgroundResource(R.drawable.full_count_background);
        countText.setGravity(Gravity.CENTER);
        countParams.gravity = GravityCompat.END | Gravity.TOP;
        // The top margin is 24 dp converted minus the status bar height, so it can go negative.
        // getStatusBarHeight takes an Activity, so context must be one or this cast throws
        // ClassCastException.
        countParams.setMargins(0, DisplayUtil.dip2px(context, 24) - DisplayUtil.getStatusBarHeight((Activity) context), DisplayUtil.dip2px(context, 12), 0);
        // The countdown text is added last so it draws above the ad image.
        parent.addView(countText, countParams);

        // The timer runs second + 1 seconds and ticks every second. For second = 5 it runs 6000
        // ms; a tick just under 6000 ms shows 5 because millisUntilFinished / 1000 truncates.
        // second * 1000 is int arithmetic.
        final CountDownTimer countDownTimer = new CountDownTimer(second * 1000 + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countText.setText(String.format(context.getString(R.string.count_down_unit), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // onFinish writes 0 itself instead of relying on the last tick's truncated value,
                // then calls close().
                countText.setText(String.format(context.getString(R.string.count_down_unit), 0));
                if (listener != null) {
                    listener.close();
                }
            }
        };
        // An empty or null url fails this test and falls through to the bitmap load.
        if (!TextUtils.isEmpty(url) && url.endsWith("gif")) {
            Glide.with(context).setDefaultRequestOptions(new RequestOptions()).load(url).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    parent.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        // The listener receives the timer before it starts. The timer starts only
                        // once the image is ready, so after a failed load it never runs and never
                        // calls close().
                        listener.onDisplay(countDownTimer);
                    }
                    countDownTimer.start();
                    return false;
                }
            }).into(adImageView);
        } else {
            // CENTER_CROP on adImageView fills the area above the strip and crops whatever falls
            // outside it.
            Glide.with(context).asBitmap().load(url).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Unlike the banner, no ratio is set here, because the area above the strip
                    // has a fixed size.
                    adImageView.setImageBitmap(resource);
                    parent.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onDisplay(countDownTimer);
                    }
                    countDownTimer.start();
                }

                // This target also overrides onLoadFailed, so a failed bitmap load reaches
                // onFailed.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            });
        }
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                // Tapping the ad cancels the timer so that onFinish and its close() do not fire
                // after the click.
                countDownTimer.cancel();
            }
        });
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.close();
                }
                // Tapping the countdown calls close() directly and cancels the timer, so onFinish
                // does not call close() a second time.
                countDownTimer.cancel();
            }
        });
        // With "full", showAd adds only the bottom-end badge for adType 1 or 2, on the plain
        // FrameLayout.
        showAd(context,adType,ratioLayout,parent,listener,"full");
    }

    /**
     * 闪屏页面广告添加--本地图
     * @param context 上下文环境
     * @param data 图片数据
     * @param parent 父容器
     * @param second 倒计时
     * @param listener 监听
     * @param adType  广告类型
     */
    public static void addImageViewFull(final Context context, byte[] data, final FrameLayout parent, int second, final OnAdvertDisplayListener listener, int adType) throws Exception {
        // The layout is built exactly as in the URL variant; what differs is that the display
        // sequence below runs at once.
        final int bottomHeight = DisplayUtil.dip2px(context, 80);

        FrameLayout.LayoutParams bottomLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottomHeight);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setBackgroundColor(Color.WHITE);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context,40), DisplayUtil.dip2px(context,40));
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(DeviceInfoUtils.getIcon());
        bottom.addView(imageView, ivParams);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setText(DeviceInfoUtils.getAppName());
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(18);
        nameParams.leftMargin = DisplayUtil.dip2px(context, 8f);
        bottom.addView(textView, nameParams);

        bottomLayout.gravity = Gravity.BOTTOM;
        parent.addView(bottom, bottomLayout);

        final FrameLayout.LayoutParams adImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDeviceScreen(context)[1] - bottomHeight);
        final ImageView adImageView = new ImageView(context);
        adImageView.setLayoutParams(adImageParams);
        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        FrameLayout ratioLayout = new FrameLayout(context);
        ratioLayout.addView(adImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        parent.addView(ratioLayout, adImageParams);

        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final TextView countText = new TextView(context);
        countText.setText(String.format(context.getString(R.string.count_down_unit), second));
        countText.setTextColor(Color.WHITE);
        countText.setBackgroundResource(R.drawable.full_count_background);
        countText.setGravity(Gravity.CENTER);
        countParams.gravity = GravityCompat.END | Gravity.TOP;
        // The same Activity precondition applies: any other Context throws ClassCastException
        // here.
        countParams.setMargins(0, DisplayUtil.dip2px(context, 24) - DisplayUtil.getStatusBarHeight((Activity) context), DisplayUtil.dip2px(context, 12), 0);
        parent.addView(countText, countParams);

        // The timing matches the URL variant: second + 1 seconds, one tick per second.
        final CountDownTimer countDownTimer = new CountDownTimer(second * 1000 + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countText.setText(String.format(context.getString(R.string.count_down_unit), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countText.setText(String.format(context.getString(R.string.count_down_unit), 0));
                if (listener != null) {
                    listener.close();
                }
            }
        };
        // Glide still decodes asynchronously, so parent turns visible, onDisplay fires and the
        // timer starts before the image is drawn. No failure callback exists, so undecodable data
        // never reaches onFailed.
        Glide.with(context).load(data).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(adImageView);
        parent.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onDisplay(countDownTimer);
        }
        countDownTimer.start();
        // As in the URL variant, an ad tap reports onClick and cancels the timer, and a countdown
        // tap calls close() and cancels it.
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                countDownTimer.cancel();
            }
        });
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.close();
                }
                countDownTimer.cancel();
            }
        });
        // The overlay is limited to the full-layout badge, as in the URL variant.
        showAd(context,adType,ratioLayout,parent,listener,"full");
    }

    /**
     * 悬浮广告添加--图片未知
     *
     * @param context      上下文环境
     * @param url          图片地址
     * @param parent       父容器
     * @param isFillParent 填充父布局
     * @param listener     监听
     * @param adType       广告类型
     * @param position     广告所在位置
     */
    public static void addImageViewFloat(final Context context, String url, final FrameLayout parent, boolean isFillParent, final OnAdvertDisplayListener listener, int adType, final String position) {
        // The setup matches the banner, except that the container starts square.
        final FrameLayout.LayoutParams ivParams;
        if (isFillParent) {
            ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        final RatioLayout ratioLayout = new RatioLayout(context);
        parent.addView(ratioLayout, ivParams);

        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(ivParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ratioLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A ratio of 1 gives the container a shape before any image arrives; the bitmap path
        // replaces it with the real ratio, and the gif path keeps it.
        ratioLayout.setRatio(1);
        // Unlike the banner, an empty or null url does not trigger onFailed here; it falls through
        // to the bitmap load.
        if (!TextUtils.isEmpty(url) && url.endsWith("gif")) {
            Glide.with(context).load(url).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // This returns false without calling the listener, so a failed gif load
                    // reports nothing to the caller and parent's visibility is unchanged.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    parent.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onDisplay();
                    }
                    return false;
                }
            }).into(imageView);
        } else {
            // Only onResourceReady is overridden, so a failed bitmap load also makes no listener
            // call.
            Glide.with(context).asBitmap().load(url).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The image's own ratio replaces the square, for example 1.5 for a 300 x 200
                    // image.
                    ratioLayout.setRatio((float) resource.getWidth() / (float) resource.getHeight());
                    imageView.setImageBitmap(resource);
                    parent.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onDisplay();
                    }
                }
            });
        }
        // Clicks report onClick only; closing comes from the adType 2 button that showAd adds.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // position picks the badge and close-button sizes in showAd.
        showAd(context, adType, ratioLayout, parent, listener,position);
    }

    /**
     * 悬浮广告添加--本地图
     * @param context 上下文环境
     * @param data 图片数据
     * @param parent 父容器
     * @param isFillParent 填充父布局
     * @param listener 监听
     * @param adType  广告类型
     * @param position  广告所在位置
     */
    public static void addImageViewFloat(final Context context, byte[] data, final FrameLayout parent, boolean isFillParent, final OnAdvertDisplayListener listener, int adType,final String position) throws Exception {
        // This is the same setup as the URL float variant, from bytes instead of a URL.
        final FrameLayout.LayoutParams ivParams;
        if (isFillParent) {
            ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        final RatioLayout ratioLayout = new RatioLayout(context);
        parent.addView(ratioLayout, ivParams);

        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(ivParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ratioLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The ratio stays 1 in this variant because the bytes are never measured, and FIT_XY
        // stretches the image to whatever shape that gives.
        ratioLayout.setRatio(1);
        // As with the other byte variants, this load is asynchronous and has no failure callback.
        Glide.with(context).load(data).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(imageView);
        // parent turns visible and onDisplay fires immediately, before Glide has drawn the image.
        parent.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onDisplay();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // The overlays are added as in the URL float variant, sized by position.
        showAd(context, adType, ratioLayout, parent, listener, position);
    }

}
