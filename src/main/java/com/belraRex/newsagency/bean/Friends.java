/*
 * Paged reply with a code, a message, a pageNum and a list of entries. Each entry carries an id, a
 * title, a title image, a description, an int default_flag, a status, an isJoin value, and member
 * and article counts as strings.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;
import java.util.List;

public class Friends {
    private String code;
    private String msg;
    private int pageNum;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public int getPageNum() { return pageNum; }
    public List<DataBean> getData() { return data; }

    /**
     * Serializable, so an entry can be put in an Intent extra. isJoin is its only settable field,
     * so the join value can be changed in place on the entry.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String title;
        private String title_img;
        private String description;
        private int default_flag;
        private String status;
        private String isJoin;
        private String member_num;
        private String article_num;
        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getTitle_img() { return title_img; }
        public String getDescription() { return description; }
        public int getDefault_flag() { return default_flag; }
        public String getStatus() { return status; }
        public String getIsJoin() { return isJoin; }
        public void setIsJoin(String isJoin) { this.isJoin = isJoin; }
        public String getMember_num() { return member_num; }
        public String getArticle_num() { return article_num; }
    }
}
