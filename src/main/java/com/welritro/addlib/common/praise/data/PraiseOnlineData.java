/*
 * Holds one set of online-configured settings for a rating prompt: image links, title text and
 * colors, separate styling groups for a feedback button and a praise button, some flags and two
 * Bitmap slots. It is a plain mutable holder with no logic, so callers fill it through setters and
 * read it through getters, and no value is checked. Until set, strings and bitmaps are null, ints
 * are 0 and booleans false. A freshly created object therefore reports showFeedback, showPraise,
 * cancelable and isNormal all false. Nothing is synchronized, so writes and reads on different
 * threads need ordering from outside.
 */
package com.welritro.addlib.common.praise.data;

import android.graphics.Bitmap;

/**
 * 在线参数实体类
 */
public class PraiseOnlineData {
    /**
     * Bitmap slot read and written only through getBitmap and setBitmap; it is a separate field
     * from priaseBitmap, so setting one leaves the other unchanged.
     */
    private Bitmap bitmap;
    /**
     * Written by both setPraiseContent and setPraiseConten and read by getPraiseContent; whichever
     * setter runs last decides the value.
     */
    private String praiseContent;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Assigns the same field as setPraiseConten further down, so either setter may be used.
     */
    public void setPraiseContent(String strValue) {
        this.praiseContent = strValue;
    }

    private String topBackground;//顶部背景
    private String imgLink;//点赞评分主页图片
    /**
     * Colors are kept as text exactly as received; nothing here parses or checks their format, so
     * a malformed value only shows up where a reader converts it.
     */
    private String closeColor;//close按钮颜色
    private String content;//点赞评分标题
    /**
     * The English-only variants sit beside the default text; this class does not choose between
     * them, so the reader must pick one.
     */
    private String contentEn;//点赞评分标题（英文专用）
    private String contentTextColor;//点赞评分标题字体色
    /**
     * Sizes, widths and radii are plain ints with 0 as the unset value; no unit or range is
     * enforced here.
     */
    private int contentTextSize;//点赞评分标题字体大小

    //反馈信息
    private boolean showFeedback;//是否显示反馈
    /**
     * The fields from here to feedTextSize are grouped with showFeedback, but the class does not
     * tie them together, so they keep their values when showFeedback is false.
     */
    private int feedStrokeWidth;//反馈框描边
    private String feedStrokeColor;//反馈框描边色值
    private String feedBackgroundColor;//反馈框背景色
    private int feedCornerRadius;//反馈框半径
    private String feedContent;//反馈按钮标题
    private String feedContentEn;//反馈按钮标题（英文专用）
    private String feedTextColor;//反馈标题字体色
    private int feedTextSize;//反馈标题字体大小

    //点赞信息
    private boolean showPraise;//是否显示点赞
    /**
     * Praise button styling mirrors the feedback group field for field, except that its
     * default-language title, praiseContent, is declared near the top of the class.
     */
    private int praiseStrokeWidth;//好评反馈框描边
    private String praiseStrokeColor;//好评反馈框描边色值
    private String praiseBackgroundColor;//好评反馈背景色
    private int praiseCornerRadius;//好评反馈半径
    private String praiseContentEn;//好评按钮标题（英文专用）
    private String praiseTextColor;//好评反馈标题字体色
    private int praiseTextSize;//好评反馈标题字体大小

    private boolean cancelable;//是否可取消
    /**
     * Read through isNormal() and written through setNormal(); it defaults to false, so a holder
     * is not flagged normal until setNormal(true) is called.
     */
    private boolean isNormal;//配置是否正常
    private String praiseBitmapLink;// 点赞图片链接

    /**
     * Second Bitmap slot, reached through getPriaseBitmap and setPriaseBitmap and kept apart from
     * bitmap.
     */
    private Bitmap priaseBitmap;


    public String getTopBackground() {
        return topBackground;
    }

    public void setTopBackground(String topBackground) {
        this.topBackground = topBackground;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getCloseColor() {
        return closeColor;
    }

    public void setCloseColor(String closeColor) {
        this.closeColor = closeColor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentEn() {
        return contentEn;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public String getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(String contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public int getContentTextSize() {
        return contentTextSize;
    }

    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public boolean isShowFeedback() {
        return showFeedback;
    }

    public void setShowFeedback(boolean showFeedback) {
        this.showFeedback = showFeedback;
    }

    public int getFeedStrokeWidth() {
        return feedStrokeWidth;
    }

    public void setFeedStrokeWidth(int feedStrokeWidth) {
        this.feedStrokeWidth = feedStrokeWidth;
    }

    public String getFeedStrokeColor() {
        return feedStrokeColor;
    }

    public void setFeedStrokeColor(String feedStrokeColor) {
        this.feedStrokeColor = feedStrokeColor;
    }

    public String getFeedBackgroundColor() {
        return feedBackgroundColor;
    }

    public void setFeedBackgroundColor(String feedBackgroundColor) {
        this.feedBackgroundColor = feedBackgroundColor;
    }

    public int getFeedCornerRadius() {
        return feedCornerRadius;
    }

    public void setFeedCornerRadius(int feedCornerRadius) {
        this.feedCornerRadius = feedCornerRadius;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

    public String getFeedContentEn() {
        return feedContentEn;
    }

    public void setFeedContentEn(String feedContentEn) {
        this.feedContentEn = feedContentEn;
    }

    public String getFeedTextColor() {
        return feedTextColor;
    }

    public void setFeedTextColor(String feedTextColor) {
        this.feedTextColor = feedTextColor;
    }

    public int getFeedTextSize() {
        return feedTextSize;
    }

    public void setFeedTextSize(int feedTextSize) {
        this.feedTextSize = feedTextSize;
    }

    public boolean isShowPraise() {
        return showPraise;
    }

    public void setShowPraise(boolean showPraise) {
        this.showPraise = showPraise;
    }

    public int getPraiseStrokeWidth() {
        return praiseStrokeWidth;
    }

    public void setPraiseStrokeWidth(int praiseStrokeWidth) {
        this.praiseStrokeWidth = praiseStrokeWidth;
    }

    public String getPraiseStrokeColor() {
        return praiseStrokeColor;
    }

    public void setPraiseStrokeColor(String praiseStrokeColor) {
        this.praiseStrokeColor = praiseStrokeColor;
    }

    public String getPraiseBackgroundColor() {
        return praiseBackgroundColor;
    }

    public void setPraiseBackgroundColor(String praiseBackgroundColor) {
        this.praiseBackgroundColor = praiseBackgroundColor;
    }

    public int getPraiseCornerRadius() {
        return praiseCornerRadius;
    }

    public void setPraiseCornerRadius(int praiseCornerRadius) {
        this.praiseCornerRadius = praiseCornerRadius;
    }

    public String getPraiseContent() {
        return praiseContent;
    }

    /**
     * Writes the same field as setPraiseContent.
     */
    public void setPraiseConten(String praiseContent) {
        this.praiseContent = praiseContent;
    }

    public String getPraiseContentEn() {
        return praiseContentEn;
    }

    public void setPraiseContentEn(String praiseContentEn) {
        this.praiseContentEn = praiseContentEn;
    }

    public String getPraiseTextColor() {
        return praiseTextColor;
    }

    public void setPraiseTextColor(String praiseTextColor) {
        this.praiseTextColor = praiseTextColor;
    }

    public int getPraiseTextSize() {
        return praiseTextSize;
    }

    public void setPraiseTextSize(int praiseTextSize) {
        this.praiseTextSize = praiseTextSize;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public String getPraiseBitmapLink() {
        return praiseBitmapLink;
    }

    public void setPraiseBitmapLink(String praiseBitmapLink) {
        this.praiseBitmapLink = praiseBitmapLink;
    }

    public Bitmap getPriaseBitmap() {
        return priaseBitmap;
    }

    public void setPriaseBitmap(Bitmap priaseBitmap) {
        this.priaseBitmap = priaseBitmap;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of the text, color, size and flag fields in declaration order;
        // the two Bitmap fields, isNormal and praiseBitmapLink are not part of it, so the string
        // stays small and carries no image data.
        return "PraiseOnlineData{" +
                "topBackground='" + topBackground + '\'' +
                ", imgLink='" + imgLink + '\'' +
                ", closeColor='" + closeColor + '\'' +
                ", content='" + content + '\'' +
                ", contentEn='" + contentEn + '\'' +
                ", contentTextColor='" + contentTextColor + '\'' +
                ", contentTextSize=" + contentTextSize +
                ", showFeedback=" + showFeedback +
                ", feedStrokeWidth=" + feedStrokeWidth +
                ", feedStrokeColor='" + feedStrokeColor + '\'' +
                ", feedBackgroundColor='" + feedBackgroundColor + '\'' +
                ", feedCornerRadius=" + feedCornerRadius +
                ", feedContent='" + feedContent + '\'' +
                ", feedContentEn='" + feedContentEn + '\'' +
                ", feedTextColor='" + feedTextColor + '\'' +
                ", feedTextSize=" + feedTextSize +
                ", showPraise=" + showPraise +
                ", praiseStrokeWidth=" + praiseStrokeWidth +
                ", praiseStrokeColor='" + praiseStrokeColor + '\'' +
                ", praiseBackgroundColor='" + praiseBackgroundColor + '\'' +
                ", praiseCornerRadius=" + praiseCornerRadius +
                ", praiseContent='" + praiseContent + '\'' +
                ", praiseContentEn='" + praiseContentEn + '\'' +
                ", praiseTextColor='" + praiseTextColor + '\'' +
                ", praiseTextSize=" + praiseTextSize +
                ", cancelable=" + cancelable +
                '}';
    }
}
