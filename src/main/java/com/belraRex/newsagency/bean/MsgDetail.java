/*
 * Holds one page of message details: a status code, a message, a page number kept as a String, and
 * a list of entries. Each entry has an id, a title, content, a creation time, a read status, a
 * sys_msg_address, a list image, a message type and a content id, all Strings. Every entry field
 * except msg_type and content_id has a setter, so those two stay as filled.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class MsgDetail {
    private String code;
    private String msg;
    /**
     * pageNum is a String here while FriendsDetailHead keeps an int, so callers turning it into a
     * number must parse it.
     */
    private String pageNum;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getPageNum() { return pageNum; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String msg_title;
        private String msg_content;
        private String create_time;
        /**
         * read_status is a String with a setter; this class defines no values for it, so marking
         * an entry means storing whatever text the data uses.
         */
        private String read_status;
        private String sys_msg_address;
        private String app_list_img;
        private String msg_type;
        private String content_id;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getMsg_title() { return msg_title; }
        public void setMsg_title(String msg_title) { this.msg_title = msg_title; }
        public String getMsg_content() { return msg_content; }
        public void setMsg_content(String msg_content) { this.msg_content = msg_content; }
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getRead_status() { return read_status; }
        public void setRead_status(String read_status) { this.read_status = read_status; }
        public String getSys_msg_address() { return sys_msg_address; }
        public void setSys_msg_address(String sys_msg_address) { this.sys_msg_address = sys_msg_address; }
        public String getApp_list_img() { return app_list_img; }
        public void setApp_list_img(String app_list_img) { this.app_list_img = app_list_img; }
        public String getMsg_type() { return msg_type; }
        public String getContent_id() { return content_id; }
    }
}
