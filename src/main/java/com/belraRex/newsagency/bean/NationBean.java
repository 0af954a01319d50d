/*
 * Holds one page of list items plus a total page count as an int. Each item has a title, a
 * thumbnail URL, abstracts text, a detail URL, a putaway time, a dispatch type and a display type,
 * all read-only Strings.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class NationBean {
    private String code;
    private String msg;
    /**
     * pages is an int, so a missing value reads as 0 and a caller can compare its page index
     * against it directly.
     */
    private int pages;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public int getPages() { return pages; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String title;
        private String thumburl;
        private String abstracts;
        private String detaileUrl;
        private String putawaytime;
        private String dispatchtype;
        private String displayType;
        public String getTitle() { return title; }
        public String getThumburl() { return thumburl; }
        public String getAbstracts() { return abstracts; }
        public String getDetaileUrl() { return detaileUrl; }
        public String getPutawaytime() { return putawaytime; }
        public String getDispatchtype() { return dispatchtype; }
        public String getDisplayType() { return displayType; }
    }
}
