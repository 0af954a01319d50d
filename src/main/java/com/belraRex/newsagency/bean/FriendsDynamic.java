/*
 * Holds a paged list of posts: a status code, a message and a page number kept as a String wrap a
 * list of DataBean entries. Each entry has ids, a title, column10 text, an update time, a status
 * and reject cause, praise and collect flags, count strings, the author's nickname and picture, a
 * source and a type. The four class constants name "1" and "0" as the set and unset values for the
 * praise and collect flags.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;
import java.util.List;

public class FriendsDynamic {
    /**
     * isPraise and isCollect share the value "1", and notPraise and notCollect share "0", so a
     * flag test such as FriendsDynamic.isPraise.equals(entry.getIsPraise()) reads the same way for
     * either flag.
     */
    public static final String isPraise = "1", notPraise = "0", isCollect = "1", notCollect = "0";
    private String code;
    private String msg;
    private String pageNum;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getPageNum() { return pageNum; }
    public List<DataBean> getData() { return data; }

    /**
     * Every field is a String, so Java serialization of an entry needs nothing beyond the
     * Serializable marker.
     */
    public static class DataBean implements Serializable {
        private String zmanager_id;
        private String zmanager_user_id;
        private String zmanager_title;
        private String zmanager_column10;
        private String zmanager_updatetime;
        private String zmanager_status;
        private String zmanager_reject_cause;
        /**
         * Inside DataBean these field names hide the outer constants of the same names, so code in
         * DataBean must write FriendsDynamic.isPraise or FriendsDynamic.isCollect to reach the
         * constant.
         */
        private String isPraise;
        private String isCollect;
        /**
         * Counts such as thumb_up_for and pageview are Strings with setters, so changing a count
         * means parsing and rewriting the text, e.g. "12" becomes "13".
         */
        private String thumb_up_for;
        private String pageview;
        private String comments_number;
        private String nickname;
        private String pic_url;
        private String source;
        private String type;
        public String getZmanager_id() { return zmanager_id; }
        public void setZmanager_id(String zmanager_id) { this.zmanager_id = zmanager_id; }
        public String getZmanager_user_id() { return zmanager_user_id; }
        public String getZmanager_title() { return zmanager_title; }
        public void setZmanager_title(String zmanager_title) { this.zmanager_title = zmanager_title; }
        public String getZmanager_column10() { return zmanager_column10; }
        public void setZmanager_column10(String zmanager_column10) { this.zmanager_column10 = zmanager_column10; }
        public String getZmanager_updatetime() { return zmanager_updatetime; }
        public void setZmanager_updatetime(String zmanager_updatetime) { this.zmanager_updatetime = zmanager_updatetime; }
        public String getZmanager_status() { return zmanager_status; }
        public String getZmanager_reject_cause() { return zmanager_reject_cause; }
        public String getIsPraise() { return isPraise; }
        public void setIsPraise(String isPraise) { this.isPraise = isPraise; }
        public String getIsCollect() { return isCollect; }
        public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
        public String getThumb_up_for() { return thumb_up_for; }
        public void setThumb_up_for(String thumb_up_for) { this.thumb_up_for = thumb_up_for; }
        public String getPageview() { return pageview; }
        public void setPageview(String pageview) { this.pageview = pageview; }
        public String getComments_number() { return comments_number; }
        public String getNickname() { return nickname; }
        public String getPic_url() { return pic_url; }
        public void setPic_url(String pic_url) { this.pic_url = pic_url; }
        public String getSource() { return source; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
    }
}
