/*
 * Holds a status code, a message and a list of tags, each pairing an int id with a tag String; the
 * id reads as 0 when absent, while the String fields read as null.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class NationalTag {
    private String code;
    private String msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String tag;
        public int getId() { return id; }
        public String getTag() { return tag; }
    }
}
