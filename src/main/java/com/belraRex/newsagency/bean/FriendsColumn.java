/*
 * Reply with a code and one column entry holding a type, an id and four ztype_column values (1, 5,
 * 7 and 8), all strings. There is no message field.
 */
package com.belraRex.newsagency.bean;

public class FriendsColumn {
    private String code;
    private DataBean data;
    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String type;
        private String id;
        private String ztype_column1;
        private String ztype_column5;
        private String ztype_column7;
        private String ztype_column8;
        public String getType() { return type; }
        public String getId() { return id; }
        public String getZtype_column1() { return ztype_column1; }
        public String getZtype_column5() { return ztype_column5; }
        public String getZtype_column7() { return ztype_column7; }
        public String getZtype_column8() { return ztype_column8; }
    }
}
