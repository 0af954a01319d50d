/*
 * Reply with a code, a message and one DataBean holding an id and a time, both strings.
 */
package com.belraRex.newsagency.bean;

public class Comment {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        private String time;
        public String getId() { return id; }
        public String getTime() { return time; }
    }
}
