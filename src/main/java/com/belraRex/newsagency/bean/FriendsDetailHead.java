/*
 * Holds a paged response about one group: a status code and message, an int count and page number,
 * and a data block. The data block has a title, an image, a description, backup2, the creator's
 * id, an int in_circle value, a list of head images, redu and userNum. The constructor passes a
 * type value up to DynamicHead, so this object is built as one DynamicHead kind among others.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class FriendsDetailHead extends DynamicHead {
    private String code;
    private String msg;
    private int count;
    private int pageNum;
    private DataBean data;
    /**
     * This is the only constructor, so any code that builds this object by hand must supply the
     * type that DynamicHead takes.
     */
    public FriendsDetailHead(int type) { super(type); }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String title;
        private String title_img;
        private String description;
        private String backup2;
        private String create_user_id;
        private int in_circle;
        private List<HeadImageBean> head_image;
        private String redu;
        private String userNum;
        public String getTitle() { return title; }
        public String getTitle_img() { return title_img; }
        public String getDescription() { return description; }
        public String getBackup2() { return backup2; }
        public String getCreate_user_id() { return create_user_id; }
        public int getIn_circle() { return in_circle; }
        /**
         * in_circle is the only DataBean field with a setter, so it is the one value a holder can
         * change after the data is filled.
         */
        public void setIn_circle(int in_circle) { this.in_circle = in_circle; }
        public List<HeadImageBean> getHead_image() { return head_image; }
        public String getRedu() { return redu; }
        public String getUserNum() { return userNum; }

        public static class HeadImageBean {
            /**
             * The field name is upper-case, PIC_URL, unlike the snake_case names around it.
             */
            private String PIC_URL;
            public String getPIC_URL() { return PIC_URL; }
        }
    }
}
