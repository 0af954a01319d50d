/*
 * Holds a server reply: a string code, a message, a count, a page number and one DataBean with
 * user and flag fields. Each field has a plain getter and setter with no checks, so values stay
 * null or zero until something sets them.
 */
package com.belraRex.newsagency.bean;

public class PrepareID {

    private String code;
    private String msg;
    /**
     * count and pageNum are plain ints with no range check; negative or zero values pass through
     * unchanged.
     */
    private int count;
    private int pageNum;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested record for the reply's data block; its int flags default to 0 and its strings to null
     * when nothing sets them.
     */
    public static class DataBean {

        private int SYS_AUD_FLAG;
        private String KEY;
        private int CIRCLE_FLAG;
        private int AUDIT_FLAG;
        private String NICKNAME;
        private String MEMO;
        /**
         * Kept as a plain string; no date parsing or validation happens here.
         */
        private String CRETE_TIME;
        private String USER_ID;

        public int getSYS_AUD_FLAG() {
            return SYS_AUD_FLAG;
        }

        public void setSYS_AUD_FLAG(int SYS_AUD_FLAG) {
            this.SYS_AUD_FLAG = SYS_AUD_FLAG;
        }

        public String getKEY() {
            return KEY;
        }

        public void setKEY(String KEY) {
            this.KEY = KEY;
        }

        public int getCIRCLE_FLAG() {
            return CIRCLE_FLAG;
        }

        public void setCIRCLE_FLAG(int CIRCLE_FLAG) {
            this.CIRCLE_FLAG = CIRCLE_FLAG;
        }

        public int getAUDIT_FLAG() {
            return AUDIT_FLAG;
        }

        public void setAUDIT_FLAG(int AUDIT_FLAG) {
            this.AUDIT_FLAG = AUDIT_FLAG;
        }

        /**
         * getKey and setKey read and write the same KEY field as getKEY and setKEY, so either pair
         * sees the other's changes.
         */
        public String getKey() {
            return KEY;
        }

        public void setKey(String KEY) {
            this.KEY = KEY;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getMEMO() {
            return MEMO;
        }

        public void setMEMO(String MEMO) {
            this.MEMO = MEMO;
        }

        public String getCRETE_TIME() {
            return CRETE_TIME;
        }

        public void setCRETE_TIME(String CRETE_TIME) {
            this.CRETE_TIME = CRETE_TIME;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }
    }
}
