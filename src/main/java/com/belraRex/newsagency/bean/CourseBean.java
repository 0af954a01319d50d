/*
 * Reply with result and reason plus a list of course entries. Each entry has a title, an image
 * url, a detail url, a description and a time, all strings.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class CourseBean {
    private String result;
    private String reason;
    private List<DataBean> data;
    public String getResult() { return result; }
    public String getReason() { return reason; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String title;
        private String imageUrl;
        private String detailUrl;
        private String description;
        /**
         * time is kept as the string received; no parsing happens here.
         */
        private String time;
        public String getTitle() { return title; }
        public String getImageUrl() { return imageUrl; }
        public String getDetailUrl() { return detailUrl; }
        public String getDescription() { return description; }
        public String getTime() { return time; }
    }
}
