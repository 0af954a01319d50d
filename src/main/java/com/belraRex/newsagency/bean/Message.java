/*
 * Holds a list of message entries under a status code and message. Each entry has a title, a
 * um_type, an int count, content text, a creation time and a list image. Count, content and
 * creation time have setters, so a holder can update an entry in place without building a new one.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class Message {
    private String code;
    private String msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String title;
        private String um_type;
        /**
         * count is the only int field; the rest are Strings, so a missing count reads as 0 rather
         * than null.
         */
        private int count;
        private String msg_content;
        private String create_time;
        private String app_list_img;
        public String getTitle() { return title; }
        public String getUm_type() { return um_type; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public String getMsg_content() { return msg_content; }
        public void setMsg_content(String msg_content) { this.msg_content = msg_content; }
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getApp_list_img() { return app_list_img; }
    }
}
