/*
 * Holds a status code, a message and a data block with one int, PAGEVIEW, whose upper-case name
 * must be used as is; a missing value reads as 0.
 */
package com.belraRex.newsagency.bean;

public class ReadNum {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int PAGEVIEW;
        public int getPAGEVIEW() { return PAGEVIEW; }
    }
}
