/*
 * Holds a status code, a message and a data block whose only value is an id String; getData()
 * returns null when no data block was filled.
 */
package com.belraRex.newsagency.bean;

public class PreviewResultBean {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        public String getId() { return id; }
    }
}
