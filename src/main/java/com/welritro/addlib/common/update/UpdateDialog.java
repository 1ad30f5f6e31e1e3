/*
 * Shows an app-update prompt whose look and text can come from server data. The public showDialog
 * finds the update entry for this app's package, copies the style values into a Builder, then uses
 * Glide to fetch a header image and a button icon one after the other before building and showing
 * the dialog. Every success or failure path ends in exactly one private showDialog call, so the
 * dialog still appears when images fail. onCreate applies the copied colors, sizes and texts,
 * picks Chinese or English strings by device language, and sends close and update taps to an
 * OnClickListener.
 */
package com.welritro.addlib.common.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welritro.addlib.R;
import com.welritro.addlib.common.update.data.UpdateOnlineData;
import com.welritro.addlib.util.CommonUtils;
import com.welritro.addlib.view.ButtonWithShape;
import com.welritro.addlib.view.CloseImageWithCircle;
import com.quaratro.lib.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Dialog configured only through Builder; its constructors are private or package-level, so
 * callers go through showDialog or Builder.build().
 */
public class UpdateDialog extends Dialog {
    /**
     * Path handed to OnClickListener.onClickUpdate; it is set after build() and read only when the
     * update button is tapped.
     */
    private String filePath;

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    private boolean isNormal=false;
    /**
     * Copied from the Builder; when true, onCreate makes the dialog non-cancelable and hides the
     * close button, and an update tap leaves the dialog open.
     */
    private boolean isForce=false;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A null bean skips all remote styling and shows the Builder defaults at once. Otherwise the
     * style overrides the defaults and the matching update entry sets the force flag. The title
     * and subtitle text size and color are never taken from the style, so they keep the Builder
     * defaults.
     */
    public static void showDialog(Context context, UpdateOnlineData bean,String filePath, OnClickListener mListener) {
        Builder builder=new Builder(context);
        if (bean!=null) {
            UpdateOnlineData.UpdateBean appUpdateBean = null;
            List<UpdateOnlineData.UpdateBean> list = bean.getUpdate();
            UpdateOnlineData.StyleBean styleBean = bean.getStyle();
            // Takes the first entry whose package name equals this app's; if none matches, isForce
            // keeps its false default.
            for (UpdateOnlineData.UpdateBean updateBean : list) {
                if (TextUtils.equals(updateBean.getPackageName(), context.getPackageName())) {
                    appUpdateBean = updateBean;
                    break;
                }
            }
            // Each style value replaces the Builder default unconditionally, so whatever the style
            // holds reaches the dialog as is.
            if (styleBean != null) {
                builder.topBackground(bean.getStyle().getTopBackground())
                        .closeColor(styleBean.getCloseColor())
                        .title(styleBean.getTitle())
                        .titleEn(styleBean.getTitleEn())
                        .subTitle(styleBean.getSubTitle())
                        .subTitleEn(styleBean.getSubTitleEn())
                        .content(styleBean.getContent())
                        .contentEn(styleBean.getContentEn())
                        .contentTextSize(styleBean.getContentTextSize())
                        .contentTextColor(styleBean.getContentTextColor())
                        .updateStrokeWidth(styleBean.getUpdateStrokeWidth())
                        .updateStrokeColor(styleBean.getUpdateStrokeColor())
                        .updateBackgroundColor(styleBean.getUpdateBackgroundColor())
                        .updateCornerRadius(styleBean.getUpdateCornerRadius())
                        .updateContent(styleBean.getUpdateContent())
                        .updateContentEn(styleBean.getUpdateContentEn())
                        .updateTextColor(styleBean.getUpdateTextColor())
                        .updateTextSize(styleBean.getUpdateTextSize())
                        .cancelable(styleBean.isCancelable());
            }
            if (appUpdateBean!=null){
                builder.isForce(appUpdateBean.isIsForced());
            }
            // Showing is handed off here because it must wait for the asynchronous image loads.
            loadBitmap(context,builder,bean,filePath,mListener);
        }else {
            showDialog(builder,filePath,mListener);
        }

    }

    /**
     * Loads the header image first and requests the button icon only after the header succeeds; if
     * the header fails or its link is empty, the icon is never requested. Both bitmaps are stored
     * in the Builder before build(), since the dialog copies Builder fields only at construction.
     */
    private static void loadBitmap(Context context, Builder builder, UpdateOnlineData bean, String filePath, OnClickListener mListener) {
        try{
            // getStyle() is not checked for null on this path; any exception it or Glide throws
            // here falls to the catch below, which still shows the dialog.
            if (!TextUtils.isEmpty(bean.getStyle().getImgLink())) {
                Glide.with(context)
                        .asBitmap()
                        .load(bean.getStyle().getImgLink())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Must happen before showDialog builds the dialog, otherwise the
                                // bitmap would never reach it.
                                builder.imgLink(resource);
                                if (!TextUtils.isEmpty(bean.getStyle().getUpdateStartLink())){
                                Glide.with(context)
                                        .asBitmap()
                                        .load(bean.getStyle().getUpdateStartLink())
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                builder.updateStartImage(resource);
                                                // Both images loaded: header and button icon are
                                                // both shown.
                                                showDialog(builder, filePath, mListener);
                                            }

                                            @Override
                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                                // Header kept, button icon stays null, so the button
                                                // gets no start image.
                                                showDialog(builder, filePath, mListener);
                                            }
                                        });
                                }else {
                                    showDialog(builder, filePath, mListener);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // Header failed: the dialog falls back to the default top drawable
                                // and no icon request is made.
                                showDialog(builder, filePath, mListener);
                            }
                        });
            }else {
                showDialog(builder,filePath,mListener);
            }

        }catch (Exception e){
            // Covers exceptions thrown synchronously while starting the load; callbacks that fire
            // later are not inside this try.
            showDialog(builder,filePath,mListener);
        }

    }
    /**
     * Listener and file path are attached to the built dialog before show(), since the click
     * handlers created in onCreate read these fields when tapped.
     */
    private static void showDialog(Builder builder, String filePath, OnClickListener mListener) {
        UpdateDialog mUpdateDialog = builder.build();
        mUpdateDialog.setListener(mListener);
        mUpdateDialog.setFilePath(filePath);
        mUpdateDialog.show();
    }

    private UpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private OnClickListener mListener;
    private void setListener(OnClickListener mListener) {
        this.mListener = mListener;
    }
    /**
     * Uses the TranDialogStyle theme and keeps the context for the dp-to-pixel conversions in
     * onCreate.
     */
    private UpdateDialog(@NonNull Context context) {
        this(context, R.style.TranDialogStyle);
        this.mContext = context;
    }
    private Context mContext;
    private String topBackground;
    private String closeColor;
    private String title;
    private String titleEn;
    private int titleTextSize;
    private String titleTextColor;
    private String subTitle;
    private String subTitleEn;
    private int subTitleTextSize;
    private String subTitleTextColor;
    private String content;
    private String contentEn;
    private int contentTextSize;
    private String contentTextColor;
    private int updateStrokeWidth;
    private String updateStrokeColor;
    private String updateBackgroundColor;
    private int updateCornerRadius;
    private String updateContent;
    private String updateContentEn;
    private String updateTextColor;
    private int updateTextSize;
    private boolean cancelable=true;
    private Bitmap updateStartBitmap;
    private Bitmap imgBitmap;
    /**
     * Snapshots every Builder value into the dialog, so changing the Builder after build() does
     * not affect this instance; the Bitmap fields refer to the same objects the Builder holds.
     */
    UpdateDialog(@NonNull Context context, Builder builder) {
        this(context);
        this.mContext =context;
        this.topBackground=builder.topBackground;
        this.imgBitmap =builder.imgLink;
        this.closeColor=builder.closeColor;
        this.title=builder.title;
        this.titleEn=builder.titleEn;
        this.titleTextSize=builder.titleTextSize;
        this.titleTextColor=builder.titleTextColor;
        this.subTitle=builder.subTitle;
        this.subTitleEn=builder.subTitleEn;
        this.subTitleTextSize=builder.subTitleTextSize;
        this.subTitleTextColor=builder.subTitleTextColor;
        this.content=builder.content;
        this.contentEn=builder.contentEn;
        this.contentTextSize=builder.contentTextSize;
        this.contentTextColor=builder.contentTextColor;
        this.updateStrokeWidth=builder.updateStrokeWidth;
        this.updateStrokeColor=builder.updateStrokeColor;
        this.updateBackgroundColor=builder.updateBackgroundColor;
        this.updateCornerRadius=builder.updateCornerRadius;
        this.updateContent=builder.updateContent;
        this.updateContentEn=builder.updateContentEn;
        this.updateTextColor=builder.updateTextColor;
        this.updateTextSize=builder.updateTextSize;
        this.updateStartBitmap=builder.updateStartImage;
        this.cancelable=builder.cancelable;
        this.isForce=builder.isForce;
    }

    /**
     * Holds the defaults used when no style data is given. Color fields are strings later passed
     * to Color.parseColor, such as "#33208C".
     */
    public final static class Builder{
        private Bitmap imgLink;
        private Bitmap updateStartImage;
        private String topBackground = "#33208C";
        private String closeColor = "#ffffff";
        private String title = "升级到新版本";
        private String titleEn = "Update";
        /**
         * Title, subtitle and content sizes go to TextView.setTextSize(float), which reads them as
         * sp.
         */
        private int titleTextSize = 16;
        private String titleTextColor = "#333333";
        /**
         * Null or empty subtitles make onCreate hide the subtitle view for that language.
         */
        private String subTitle = null;
        private String subTitleEn = null;
        private String subTitleTextColor = "#666666";
        private int subTitleTextSize = 14;
        private String content = "工程师日常找茬，修复一些隐蔽的bug";
        private String contentEn = "Engineers fix some hidden bugs";
        private String contentTextColor = "#666666";
        private int contentTextSize = 12;
        /**
         * Stroke width and corner radius are in dp and converted in onCreate; for example the
         * default 4dp corner at density 2.0 becomes 8px.
         */
        private int updateStrokeWidth = 1;
        private String updateStrokeColor = "#F74D4F";
        private String updateBackgroundColor = "#F74D4F";
        private int updateCornerRadius = 4;
        private String updateContent = "立即体验";
        private String updateContentEn = "Update";
        private String updateTextColor = "#ffffff";
        private int updateTextSize = 14;
        private boolean cancelable=true;
        private boolean isForce=false;
        private Context context;
        public Builder(Context context) {
            this.context = context;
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
        public Builder title(String val) {
            title = val;
            return this;
        }
        public Builder titleEn(String val) {
            titleEn = val;
            return this;
        }
        public Builder titleTextSize(int val) {
            titleTextSize = val;
            return this;
        }
        public Builder titleTextColor(String val) {
            titleTextColor = val;
            return this;
        }
        public Builder subTitle(String val) {
            subTitle = val;
            return this;
        }
        public Builder subTitleEn(String val) {
            subTitleEn = val;
            return this;
        }
        public Builder subTitleTextSize(int val) {
            subTitleTextSize = val;
            return this;
        }
        public Builder subTitleTextColor(String val) {
            subTitleTextColor = val;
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
        public Builder updateStrokeWidth(int val) {
            updateStrokeWidth = val;
            return this;
        }
        public Builder updateStrokeColor(String val) {
            updateStrokeColor = val;
            return this;
        }
        public Builder updateBackgroundColor(String val) {
            updateBackgroundColor = val;
            return this;
        }
        public Builder updateContent(String val) {
            updateContent = val;
            return this;
        }
        public Builder updateContentEn(String val) {
            updateContentEn = val;
            return this;
        }
        public Builder updateTextColor(String val) {
            updateTextColor = val;
            return this;
        }
        public Builder updateTextSize(int val) {
            updateTextSize = val;
            return this;
        }
        public Builder updateStartImage(Bitmap val) {
            updateStartImage = val;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder updateCornerRadius(int updateCornerRadius) {
            this.updateCornerRadius = updateCornerRadius;
            return this;
        }

        public Builder isForce(boolean isForce) {
            this.isForce = isForce;
            return this;
        }

        /**
         * Each call makes a new dialog from the Builder's current values, so one Builder can
         * produce several dialogs.
         */
        public UpdateDialog build() {
            return new UpdateDialog(context, this);
        }
    }

    /**
     * Runs when the dialog is first shown, after the constructor has copied all style values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        FrameLayout frameLayout=findViewById(R.id.view_update_top);
        ImageView imageView=findViewById(R.id.img_top);
        CloseImageWithCircle closeImage=findViewById(R.id.img_close);
        TextView tvTitle=findViewById(R.id.tv_update_title);
        TextView tvSubTitle=findViewById(R.id.tv_update_sub_title);
        TextView tvContent=findViewById(R.id.tv_update_content);
        ButtonWithShape tvUpdate=findViewById(R.id.tv_update);
        try {
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the two top corners are rounded by r (4dp in pixels).
            int r = dip2px(mContext, 4);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            drawable.setColor(Color.parseColor(topBackground));
            frameLayout.setBackground(drawable);
            // The close button background uses the same top color so it blends into the header
            // area.
            closeImage.setBackgroundColor(Color.parseColor(topBackground));
            closeImage.setTintColor(Color.parseColor(closeColor));
            // Falls back to the bundled drawable when no header bitmap was loaded.
            if (imgBitmap!=null){
                imageView.setImageBitmap(imgBitmap);
            } else {
                imageView.setImageResource(R.drawable.update_default_top);
            }
            // Corner radius and stroke width go through dip2px, while the text size is passed to
            // ButtonWithShape unconverted.
            tvUpdate.setView(dip2px(mContext, updateCornerRadius),
                    Color.parseColor(updateBackgroundColor),
                    Color.parseColor(updateStrokeColor),
                    dip2px(mContext, updateStrokeWidth),
                    updateTextSize,
                    Color.parseColor(updateTextColor),updateStartBitmap);
            tvTitle.setTextSize(titleTextSize);
            tvTitle.setTextColor(Color.parseColor(titleTextColor));
            tvSubTitle.setTextSize(subTitleTextSize);
            tvSubTitle.setTextColor(Color.parseColor(subTitleTextColor));
            tvContent.setTextSize(contentTextSize);
            tvContent.setTextColor(Color.parseColor(contentTextColor));
            // Chooses the Chinese fields or the En fields as a set; the subtitle view is hidden
            // when the chosen language's subtitle is empty.
            if (CommonUtils.isChineseLanguage()) {
                tvTitle.setText(title);
                if (!TextUtils.isEmpty(subTitle)) {
                    tvSubTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setText(subTitle);
                } else {
                    tvSubTitle.setVisibility(View.GONE);
                }
                tvUpdate.setTextString(updateContent);
                tvContent.setText(content);
            } else {
                tvTitle.setText(titleEn);
                if (!TextUtils.isEmpty(subTitleEn)) {
                    tvSubTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setText(subTitleEn);
                } else {
                    tvSubTitle.setVisibility(View.GONE);
                }
                tvUpdate.setTextString(updateContentEn);
                tvContent.setText(contentEn);
            }
            // A forced update overrides the cancelable setting from the style.
            if (isForce){
                setCancelable(false);
                closeImage.setVisibility(View.GONE);
            } else {
                setCancelable(cancelable);
            }
        }catch (Exception e){
            e.printStackTrace();
            setCancelable(true);
        }
        // The listener is told about the cancel before the dialog is dismissed.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onClickCancel(UpdateDialog.this);
                }
                UpdateDialog.this.dismiss();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onClickUpdate(getContext(),filePath);
                }
                // A forced dialog stays open after the update tap, so it can be tapped again and
                // the listener is called again.
                if (!isForce) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Default handlers; subclasses can override either method. onClickUpdate opens the downloaded
     * file as an APK, while onClickCancel does nothing.
     */
    public static class OnClickListener{
        public void onClickUpdate(Context context,String filePath){
            // A null or empty path means there is nothing to open, so the tap is ignored.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File targetFile = new File(filePath);
            FileUtils.OpenFile(context, targetFile, FileUtils.MIME_TYPE_APK);
        }
        public void onClickCancel(Dialog dialog){
        }
    }

    /**
     * Adds 0.5 before truncating so positive values round to the nearest pixel; for example 1dp at
     * density 2.75 gives 2.75 + 0.5 = 3.25, so 3px.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
