/*
 * Holds a carousel response: a code and msg plus a list of IndexCarouseDetail entries. Each entry
 * has an id, title, picture and detail links, type, status, two times, a sequence, a thumbnail,
 * content and collect text. Both levels can be built at once through their full constructors, or
 * empty and then filled through setters. Every field is a String, so numbers and times must be
 * parsed by the caller.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class IndexCarouseData {

    private String code;
    private String msg;
    /**
     * Null after the empty constructor until setData runs; the full constructor and setData keep
     * the given list itself, not a copy.
     */
    private List<IndexCarouseDetail> data;

    public IndexCarouseData(String code, String msg, List<IndexCarouseDetail> data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public IndexCarouseData() {
    }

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

    public List<IndexCarouseDetail> getData() {
        return data;
    }

    public void setData(List<IndexCarouseDetail> data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so every detail holds a reference to an enclosing
     * IndexCarouseData, and plain Java code must create it as outer.new IndexCarouseDetail(...).
     */
    public class IndexCarouseDetail{

        private String advertisementid;
        private String tittle;
        private String picurl;
        private String detaileurl;
        private String type;
        private String status;
        /**
         * Time values are raw strings, with no format enforced here.
         */
        private String updatetim;
        private String putawaytime;
        /**
         * Kept as text, so ordering by it needs parsing first; compared as strings, "10" sorts
         * before "9".
         */
        private String seq;
        private String thumburl;
        private String content;
        private String collect;

        /**
         * Assigns all twelve fields in parameter order. Since every parameter is a String, swapped
         * arguments compile without error, so the order must match the field list.
         */
        public IndexCarouseDetail(String advertisementid, String tittle, String picurl, String detaileurl, String type, String status, String updatetim, String putawaytime, String seq, String thumburl, String content, String collect) {
            this.advertisementid = advertisementid;
            this.tittle = tittle;
            this.picurl = picurl;
            this.detaileurl = detaileurl;
            this.type = type;
            this.status = status;
            this.updatetim = updatetim;
            this.putawaytime = putawaytime;
            this.seq = seq;
            this.thumburl = thumburl;
            this.content = content;
            this.collect = collect;
        }

        /**
         * Leaves all twelve fields null until they are set.
         */
        public IndexCarouseDetail() {
        }

        public String getAdvertisementid() {
            return advertisementid;
        }

        public void setAdvertisementid(String advertisementid) {
            this.advertisementid = advertisementid;
        }

        public String getTittle() {
            return tittle;
        }

        public void setTittle(String tittle) {
            this.tittle = tittle;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getDetaileurl() {
            return detaileurl;
        }

        public void setDetaileurl(String detaileurl) {
            this.detaileurl = detaileurl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUpdatetim() {
            return updatetim;
        }

        public void setUpdatetim(String updatetim) {
            this.updatetim = updatetim;
        }

        public String getPutawaytime() {
            return putawaytime;
        }

        public void setPutawaytime(String putawaytime) {
            this.putawaytime = putawaytime;
        }

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public String getThumburl() {
            return thumburl;
        }

        public void setThumburl(String thumburl) {
            this.thumburl = thumburl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }
    }
}
