/*
 * Reply with a code, a message and a list of categories, each an int id, a name and a check flag.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class ArticleClassifyBean {
    private String code;
    private String msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * check is the only settable field, so a category can be marked in place; the boolean
         * default is false.
         */
        private boolean check;
        public int getId() { return id; }
        public String getName() { return name; }
        public boolean isCheck() { return check; }
        public void setCheck(boolean check) { this.check = check; }
    }
}
