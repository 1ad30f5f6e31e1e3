/*
 * Gson fills DataBean by field name, so the snake_case names must match the JSON keys exactly as
 * they stand. The outer class itself declares no fields.
 */
package com.syvovex.batterymanager.bean;

/**
 * 信息流 (news stream) data; StreamAdapter shows its DataBean items (Gson).
 */
public class StreamData {

    /**
     * Static nested, so Gson can create it without an instance of the outer class.
     */
    public static class DataBean {

        private String title;
        private String author_name;
        private String date;
        /**
         * First thumbnail; an item can carry up to three pictures, in the s, s2 and s3 fields.
         */
        private String thumbnail_pic_s;
        private String thumbnail_pic_s2;
        private String thumbnail_pic_s3;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getDate() {
            return date;
        }

        public String getThumbnail_pic_s() {
            return thumbnail_pic_s;
        }

        /**
         * null when the item has one picture only.
         */
        public String getThumbnail_pic_s2() {
            return thumbnail_pic_s2;
        }

        public String getThumbnail_pic_s3() {
            return thumbnail_pic_s3;
        }

        public String getUrl() {
            return url;
        }
    }
}
