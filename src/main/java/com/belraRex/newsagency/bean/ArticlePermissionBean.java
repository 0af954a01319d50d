/*
 * Reply with a code, a message and a list of permission entries, each with an id, a name and an
 * explain text.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class ArticlePermissionBean {
    private String code;
    private String msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * Unlike the category bean, ids here are strings.
         */
        private String id;
        private String name;
        private String explain;
        public String getId() { return id; }
        public String getName() { return name; }
        public String getExplain() { return explain; }
    }
}
