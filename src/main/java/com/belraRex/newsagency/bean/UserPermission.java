/*
 * Holds a status code, a message and a data block with three int values: audit, SYS_AUD_FLAG and
 * circle. As ints, each reads as 0 when the data block lacked it, never null.
 */
package com.belraRex.newsagency.bean;

public class UserPermission {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int audit;
        private int SYS_AUD_FLAG;
        private int circle;
        public int getAudit() { return audit; }
        public int getSYS_AUD_FLAG() { return SYS_AUD_FLAG; }
        public int getCircle() { return circle; }
    }
}
