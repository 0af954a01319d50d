/*
 * Reply with a code and one recommendation: an image url, a user name, a user id and
 * qrecommend_column1, all strings. There is no message field.
 */
package com.belraRex.newsagency.bean;

public class DayRecommend {
    private String code;
    private DataBean data;
    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String img_url;
        private String user_name;
        private String user_id;
        private String qrecommend_column1;
        public String getImg_url() { return img_url; }
        public String getUser_name() { return user_name; }
        public String getUser_id() { return user_id; }
        public String getQrecommend_column1() { return qrecommend_column1; }
    }
}
