/*
 * Reply with a code, a message and a single DataBean, not a list, holding a picture, a title and
 * abstracts text.
 */
package com.belraRex.newsagency.bean;

public class ArticleShareInfo {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String pic;
        private String title;
        private String abstracts;
        public String getPic() { return pic; }
        public String getTitle() { return title; }
        public String getAbstracts() { return abstracts; }
    }
}
