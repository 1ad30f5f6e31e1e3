/*
 * Holds one package's share texts, filled by Gson from JSON keys that match the field names. Each
 * field has a separate English variant, and any key missing from the JSON reads as null.
 */
package com.welritro.addlib.common.share.data;

/**
 * 分享在线参数实体类，每个包名一条。
 */
public class ShareOnlineData {
    private String packageName;//应用包名
    private String title;//分享标题
    private String message;//分享内容
    private String url;//分享链接
    /**
     * Nothing here chooses by locale; the caller picks between the plain and En getters.
     */
    private String titleEn;//分享标题（英文专用）
    private String messageEn;//分享内容（英文专用）
    private String urlEn;//分享链接（英文专用）

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public String getUrlEn() {
        return urlEn;
    }
}
