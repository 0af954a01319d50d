/*
 * Holds a status code, a message and a data block with a URL String and an int imgId, which reads
 * as 0 when absent.
 */
package com.belraRex.newsagency.bean;

public class UpPicture {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String url;
        private int imgId;
        public String getUrl() { return url; }
        public int getImgId() { return imgId; }
    }
}
