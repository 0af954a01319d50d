/*
 * Holds a paged list response: a code and msg, an int count and page number, and a list of
 * DataBean rows. Each row has an int ID, type and creator text, a creation time kept as a string,
 * two int ZTYPE values and eight ZTYPE_COLUMN slots. Everything is plain getters and setters over
 * fields with no validation, so values come back exactly as they were set.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class ColumnFriends {

    private String code;
    private String msg;
    private int count;
    /**
     * Unlike the String page number in AboutPerson, this one is an int and reads as 0 until set.
     */
    private int pageNum;
    /**
     * Null until setData runs; getData hands back the same list object, so edits to it change this
     * bean.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int ID;
        private String TYPE;
        /**
         * The creation time is held as raw text; any date handling must parse it, and no format is
         * enforced here.
         */
        private String CREATE_TIME;
        private String CREATER;
        /**
         * ZTYPE_SORT and ZTYPE_SHOW are ints that read as 0 when never set, so a stored 0 cannot
         * be told apart from an absent value.
         */
        private int ZTYPE_SORT;
        private int ZTYPE_SHOW;
        private String ZTYPE_COLUMN1;
        private String ZTYPE_COLUMN2;
        private String ZTYPE_COLUMN3;
        private String ZTYPE_COLUMN4;
        private String ZTYPE_COLUMN5;
        /**
         * The only column typed Object, so it can hold any value; callers must check its runtime
         * type before casting, while the other seven columns are strings.
         */
        private Object ZTYPE_COLUMN6;
        private String ZTYPE_COLUMN7;
        private String ZTYPE_COLUMN8;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getCREATER() {
            return CREATER;
        }

        public void setCREATER(String CREATER) {
            this.CREATER = CREATER;
        }

        public int getZTYPE_SORT() {
            return ZTYPE_SORT;
        }

        public void setZTYPE_SORT(int ZTYPE_SORT) {
            this.ZTYPE_SORT = ZTYPE_SORT;
        }

        public int getZTYPE_SHOW() {
            return ZTYPE_SHOW;
        }

        public void setZTYPE_SHOW(int ZTYPE_SHOW) {
            this.ZTYPE_SHOW = ZTYPE_SHOW;
        }

        public String getZTYPE_COLUMN1() {
            return ZTYPE_COLUMN1;
        }

        public void setZTYPE_COLUMN1(String ZTYPE_COLUMN1) {
            this.ZTYPE_COLUMN1 = ZTYPE_COLUMN1;
        }

        public String getZTYPE_COLUMN2() {
            return ZTYPE_COLUMN2;
        }

        public void setZTYPE_COLUMN2(String ZTYPE_COLUMN2) {
            this.ZTYPE_COLUMN2 = ZTYPE_COLUMN2;
        }

        public String getZTYPE_COLUMN3() {
            return ZTYPE_COLUMN3;
        }

        public void setZTYPE_COLUMN3(String ZTYPE_COLUMN3) {
            this.ZTYPE_COLUMN3 = ZTYPE_COLUMN3;
        }

        public String getZTYPE_COLUMN4() {
            return ZTYPE_COLUMN4;
        }

        public void setZTYPE_COLUMN4(String ZTYPE_COLUMN4) {
            this.ZTYPE_COLUMN4 = ZTYPE_COLUMN4;
        }

        public String getZTYPE_COLUMN5() {
            return ZTYPE_COLUMN5;
        }

        public void setZTYPE_COLUMN5(String ZTYPE_COLUMN5) {
            this.ZTYPE_COLUMN5 = ZTYPE_COLUMN5;
        }

        /**
         * Returns whatever object was stored, possibly null, without conversion.
         */
        public Object getZTYPE_COLUMN6() {
            return ZTYPE_COLUMN6;
        }

        public void setZTYPE_COLUMN6(Object ZTYPE_COLUMN6) {
            this.ZTYPE_COLUMN6 = ZTYPE_COLUMN6;
        }

        public String getZTYPE_COLUMN7() {
            return ZTYPE_COLUMN7;
        }

        public void setZTYPE_COLUMN7(String ZTYPE_COLUMN7) {
            this.ZTYPE_COLUMN7 = ZTYPE_COLUMN7;
        }

        public String getZTYPE_COLUMN8() {
            return ZTYPE_COLUMN8;
        }

        public void setZTYPE_COLUMN8(String ZTYPE_COLUMN8) {
            this.ZTYPE_COLUMN8 = ZTYPE_COLUMN8;
        }
    }
}
