/*
 * Holds a status code, a message and a list of pictures, each a name with its URL. The class has
 * no setters, so entries are only read after the fields are filled directly.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class PaperBgImage {
    private String code;
    private String msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String pic_name;
        private String pic_url;
        public String getPic_name() { return pic_name; }
        public String getPic_url() { return pic_url; }
    }
}
