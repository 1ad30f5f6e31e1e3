/*
 * Gson bean of one online-parameter ad item: an open flag, a picture URL and the link used on
 * click.
 */
package com.quaratro.lib.config.bean.online;

/**
 * 在线参数广告条目
 */
public class TypeOnlineData {

    private boolean open;
    private String pic; //图片地址
    private String link; //点击链接

    public boolean isOpen() {
        return open;
    }

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }
}
