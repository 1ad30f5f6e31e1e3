package com.syvovex.batterymanager.bean;

import java.util.List;

/**
 * One product group of the find page, from the config value find_info (Gson).
 */
public class FindShopData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /** Matched against the lowercased device model. */
        private String keywords;
        private String title;
        /** 0 原装正品 tag, 1 shop name, 2 service tag; see FindRecyclerAdapter. */
        private int type;
        private String shopName;
        private String price;
        private String sales;
        private String picUri;
        private String uri;

        public String getKeywords() {
            return keywords;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getShopName() {
            return shopName;
        }

        public String getPrice() {
            return price;
        }

        public String getSales() {
            return sales;
        }

        public String getPicUri() {
            return picUri;
        }

        public String getUri() {
            return uri;
        }
    }
}
