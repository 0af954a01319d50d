/*
 * Holds a status code, a message and a data block whose single value is a URL String; getData() is
 * null if no block was filled.
 */
package com.belraRex.newsagency.bean;

public class UserArgeement {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String url;
        public String getUrl() { return url; }
    }
}
