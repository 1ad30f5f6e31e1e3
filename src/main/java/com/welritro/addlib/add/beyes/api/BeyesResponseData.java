/*
 * Gson model of the ad endpoint's reply: a code, a message and a list of ad entries, each with
 * impression and click tracking URL lists, a link and images. BeyesDisplay uses only the first
 * entry, its last image URL, its link and the first impression and click tracking URLs.
 */
package com.welritro.addlib.add.beyes.api;

import java.util.List;

public class BeyesResponseData {

    private int code;
    private String msg;
    /**
     * Null if the reply has no imp key, and display calls get(0) on it.
     */
    private List<BayesDataResult> imp;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BayesDataResult> getImp() {
        return imp;
    }

    @Override
    public String toString() {
        // The int code is printed between quotes, for example code='0'.
        return "BeiyeData{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", imp=" + imp +
                '}';
    }

    public static class BayesDataResult {
        private String crid;
        private String impid;
        /**
         * Impression tracking URLs; display sends a GET to the first one when the ad is shown.
         */
        private List<String> imptk;
        private String link;
        private String adsource;
        /**
         * Display keeps the iurl of the last element.
         */
        private List<BayesImageData> image;
        private int action;
        /**
         * Click tracking URLs; the first one is requested when the ad is clicked.
         */
        private List<String> clicktk;

        public String getCrid() {
            return crid;
        }

        public String getImpid() {
            return impid;
        }

        public List<String> getImptk() {
            return imptk;
        }

        public String getLink() {
            return link;
        }

        public String getAdsource() {
            return adsource;
        }

        public List<BayesImageData> getImage() {
            return image;
        }

        public int getAction() {
            return action;
        }

        public List<String> getClicktk() {
            return clicktk;
        }

        @Override
        public String toString() {
            return "BeiyeDataResult{" +
                    "crid='" + crid + '\'' +
                    ", impid='" + impid + '\'' +
                    ", imptk=" + imptk +
                    ", link='" + link + '\'' +
                    ", adsource='" + adsource + '\'' +
                    ", image=" + image +
                    ", action=" + action +
                    ", clicktk=" + clicktk +
                    '}';
        }
    }

    /**
     * One image of an ad entry; BeyesDisplay reads its iurl.
     */
    public static class BayesImageData {
        private int type;
        private String iurl;

        public int getType() {
            return type;
        }

        public String getIurl() {
            return iurl;
        }

        @Override
        public String toString() {
            return "BeiyeImageData{" +
                    "type=" + type +
                    ", iurl='" + iurl + '\'' +
                    '}';
        }
    }
}
