/*
 * Read-only reply holding a code, a message and a list of entries, each with a title, a_js text, a
 * url, a background image, a number and a stop time.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class ActivitysBean {
    private String code;
    private String msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String title;
        private String a_js;
        private String url;
        private String bgimg;
        private String number;
        /**
         * stoptime and number are kept as strings; nothing here parses them.
         */
        private String stoptime;
        public String getTitle() { return title; }
        public String getA_js() { return a_js; }
        public String getUrl() { return url; }
        public String getBgimg() { return bgimg; }
        public String getNumber() { return number; }
        public String getStoptime() { return stoptime; }
    }
}
