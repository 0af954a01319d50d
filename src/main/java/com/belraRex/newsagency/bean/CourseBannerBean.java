/*
 * Reply whose status is in result and reason rather than code and msg. It holds a list of banner
 * entries, each carrying a secondUrl, a title and a detailUrl.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class CourseBannerBean {
    private String result;
    private String reason;
    private List<DataBean> data;
    public String getResult() { return result; }
    public String getReason() { return reason; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String secondUrl;
        private String title;
        private String detailUrl;
        public String getSecondUrl() { return secondUrl; }
        public String getTitle() { return title; }
        public String getDetailUrl() { return detailUrl; }
    }
}
