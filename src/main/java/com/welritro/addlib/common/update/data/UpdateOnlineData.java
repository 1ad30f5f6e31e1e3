/*
 * Gson model of the update config: a list of per-package version records plus one dialog style
 * shared by all of them. The fields are private with getters only, so Gson sets them by
 * reflection. The JSON keys must match the field names, such as isOpen and isForced, not the
 * getter names. Missing objects and strings stay null, and missing numbers and booleans stay 0 or
 * false.
 */
package com.welritro.addlib.common.update.data;

import java.util.List;

/**
 * 升级在线参数实体类：各包名的版本信息和升级弹框样式。
 */
public class UpdateOnlineData {
    /**
     * One entry per package; the caller finds its own by packageName.
     */
    private List<UpdateBean> update;//各应用的版本信息
    private StyleBean style;//升级弹框样式

    public List<UpdateBean> getUpdate() {
        return update;
    }

    public StyleBean getStyle() {
        return style;
    }

    /**
     * One app's latest version. Booleans read as false and the version code as 0 when absent.
     */
    public static class UpdateBean {
        private String packageName;//应用包名
        /**
         * The JSON key is "isOpen"; the getter name isIsOpen keeps the field name intact.
         */
        private boolean isOpen;//是否开启升级
        /**
         * 0 when absent, so it never exceeds any positive installed version code.
         */
        private int lastVersionCode;//最新版本号
        private String lastVersionName;//最新版本名
        private String url;//APK下载链接
        /**
         * Kept as a plain string; nothing here checks its length or case.
         */
        private String md5;//APK的md5
        private boolean isForced;//是否强制升级

        public String getPackageName() {
            return packageName;
        }

        public boolean isIsOpen() {
            return isOpen;
        }

        public int getLastVersionCode() {
            return lastVersionCode;
        }

        public String getLastVersionName() {
            return lastVersionName;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public boolean isIsForced() {
            return isForced;
        }
    }

    /**
     * Dialog style. Colours are strings for Color.parseColor, sizes are sp and widths/radii dp;
     * nothing here checks them.
     */
    public static class StyleBean {
        /**
         * Colour strings such as "#RRGGBB"; a malformed one fails only when a caller parses it.
         */
        private String topBackground;//顶部背景
        private String imgLink;//顶部图片链接
        private String closeColor;//close按钮颜色
        private String title;//标题
        /**
         * Every display text has a separate English field; nothing here falls back from one to the
         * other.
         */
        private String titleEn;//标题（英文专用）
        private String subTitle;//副标题
        private String subTitleEn;//副标题（英文专用）
        private String content;//升级内容
        private String contentEn;//升级内容（英文专用）
        private String contentTextColor;//升级内容字体色
        /**
         * 0 when absent; the caller decides what a zero size means.
         */
        private int contentTextSize;//升级内容字体大小

        //升级按钮
        private int updateStrokeWidth;//升级按钮描边
        private String updateStrokeColor;//升级按钮描边色值
        private String updateBackgroundColor;//升级按钮背景色
        /**
         * In dp; 0 when absent gives square corners.
         */
        private int updateCornerRadius;//升级按钮半径
        private String updateContent;//升级按钮标题
        private String updateContentEn;//升级按钮标题（英文专用）
        private String updateTextColor;//升级按钮字体色
        private int updateTextSize;//升级按钮字体大小
        /**
         * An image URL; null when absent, and nothing here downloads it.
         */
        private String updateStartLink;//升级按钮左侧图片链接

        /**
         * Reads false when the key is absent.
         */
        private boolean cancelable;//是否可取消

        public String getTopBackground() {
            return topBackground;
        }

        public String getImgLink() {
            return imgLink;
        }

        public String getCloseColor() {
            return closeColor;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getSubTitleEn() {
            return subTitleEn;
        }

        public String getContent() {
            return content;
        }

        public String getContentEn() {
            return contentEn;
        }

        public String getContentTextColor() {
            return contentTextColor;
        }

        public int getContentTextSize() {
            return contentTextSize;
        }

        public int getUpdateStrokeWidth() {
            return updateStrokeWidth;
        }

        public String getUpdateStrokeColor() {
            return updateStrokeColor;
        }

        public String getUpdateBackgroundColor() {
            return updateBackgroundColor;
        }

        public int getUpdateCornerRadius() {
            return updateCornerRadius;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public String getUpdateContentEn() {
            return updateContentEn;
        }

        public String getUpdateTextColor() {
            return updateTextColor;
        }

        public int getUpdateTextSize() {
            return updateTextSize;
        }

        public String getUpdateStartLink() {
            return updateStartLink;
        }

        public boolean isCancelable() {
            return cancelable;
        }
    }
}
