package com.syvovex.batterymanager.add;

/**
 * The find page's banner, from the config value find_info (Gson). With a talrevexBean the link
 * opens in WebTalrevexActivity under its title, otherwise in WebActivity.
 */
public class ArticleData {

    private boolean open;
    private String picUrl;
    private String linkUrl;
    private TalrevexBean talrevexBean;

    public boolean isOpen() {
        return open;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public TalrevexBean getTalrevexBean() {
        return talrevexBean;
    }

    public static class TalrevexBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
