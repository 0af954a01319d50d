/*
 * Holds a paged list response: a code and msg, a count, a page number kept as text, and a list of
 * per-user DataBean entries. The three FRIENDS constants give the int levels 0, 1 and 2, the same
 * range as the int type field on each DataBean. All state sits in plain fields read and written
 * through getters and setters, with no checks and no required order of calls.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class AboutPerson {


    public final static int FRIENDSMASTER=2;
    public final static int FRIENDSMANAGER=1;
    public final static int FRIENDSCOMMON=0;
    private String code;
    private String msg;
    private int count;
    /**
     * The page number is kept as a String here, so callers must parse it before doing arithmetic
     * on it.
     */
    private String pageNum;
    /**
     * Null until setData is called; the getter returns this same list, so changes made through it
     * show in the bean.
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

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Reads as 0 when never set, which equals FRIENDSCOMMON.
         */
        private int type;
        private int USER_ID;
        private String NICKNAME;
        /**
         * concern, isConcern, articles and fans start as the text "0", so a DataBean whose values
         * were never set reports "0" rather than null. Being strings, the counts must be parsed
         * before any adding.
         */
        private String concern="0";
        private String PIC_URL;
        private String DESCRIPTION;
        private String isConcern="0";
        private String articles="0";
        private String fans="0";

        public String getIsConcern() {
            return isConcern;
        }

        public void setIsConcern(String isConcern) {
            this.isConcern = isConcern;
        }

        public String getArticles() {
            return articles;
        }

        public void setArticles(String articles) {
            this.articles = articles;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getPIC_URL() {
            return PIC_URL;
        }

        public void setPIC_URL(String PIC_URL) {
            this.PIC_URL = PIC_URL;
        }

        public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }

        public String getConcern() {
            return concern;
        }

        public void setConcern(String concern) {
            this.concern = concern;
        }
    }
}
