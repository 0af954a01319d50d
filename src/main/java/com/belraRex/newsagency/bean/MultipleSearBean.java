/*
 * Holds a combined search response: under one status code and message, the data block carries
 * three separate lists, for articles, circles and users, each with its own entry type. The lists
 * are independent fields, so any one can be null or empty while the others have entries. Only a
 * few per-entry values have setters: an article's isPraise and thumb_up_for, a circle's isJoin and
 * a user's isConcern. These setters let a holder update one entry in place.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class MultipleSearBean {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ArticlesBean> articles;
        private List<CirclesBean> circles;
        private List<UsersBean> users;
        public List<ArticlesBean> getArticles() { return articles; }
        public List<CirclesBean> getCircles() { return circles; }
        public List<UsersBean> getUsers() { return users; }

        /**
         * Article entries have the same field names as FriendsDynamic.DataBean but leave out
         * status, reject cause, source and type, and are not Serializable; the two types are
         * unrelated, so one cannot be passed where the other is expected.
         */
        public static class ArticlesBean {
            private String zmanager_id;
            private String zmanager_user_id;
            private String zmanager_title;
            private String zmanager_column10;
            private String zmanager_updatetime;
            private String isPraise;
            private String isCollect;
            private String thumb_up_for;
            private String pageview;
            private String comments_number;
            private String nickname;
            private String pic_url;
            public String getZmanager_id() { return zmanager_id; }
            public String getZmanager_user_id() { return zmanager_user_id; }
            public String getZmanager_title() { return zmanager_title; }
            public String getZmanager_column10() { return zmanager_column10; }
            public String getZmanager_updatetime() { return zmanager_updatetime; }
            public String getIsPraise() { return isPraise; }
            /**
             * isPraise and thumb_up_for are the two article fields with setters; both are Strings,
             * so a praise change writes e.g. "1" and "13" in place of "0" and "12".
             */
            public void setIsPraise(String isPraise) { this.isPraise = isPraise; }
            public String getIsCollect() { return isCollect; }
            public String getThumb_up_for() { return thumb_up_for; }
            public void setThumb_up_for(String thumb_up_for) { this.thumb_up_for = thumb_up_for; }
            public String getPageview() { return pageview; }
            public String getComments_number() { return comments_number; }
            public String getNickname() { return nickname; }
            public String getPic_url() { return pic_url; }
        }

        public static class CirclesBean {
            private String id;
            private String title;
            private String title_img;
            private String description;
            private String member_num;
            private String article_num;
            private String isJoin;
            /**
             * default_flag is an int, unlike the String counts and isJoin beside it, so a missing
             * value reads as 0.
             */
            private int default_flag;
            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getTitle_img() { return title_img; }
            public String getDescription() { return description; }
            public String getMember_num() { return member_num; }
            public String getArticle_num() { return article_num; }
            public String getIsJoin() { return isJoin; }
            public void setIsJoin(String isJoin) { this.isJoin = isJoin; }
            public int getDefault_flag() { return default_flag; }
        }

        public static class UsersBean {
            /**
             * User fields mostly use upper-case names, while articles and fans are lower-case;
             * USER_ID is an int, whereas an article's zmanager_user_id is a String, so comparing
             * the two needs a conversion.
             */
            private int USER_ID;
            private String NICKNAME;
            private String PIC_URL;
            private String DESCRIPTION;
            private String articles;
            private String fans;
            /**
             * isConcern is a String here but an int in UserInfoHead.DataBean, so code that moves
             * the value between the two must convert it.
             */
            private String isConcern;
            public int getUSER_ID() { return USER_ID; }
            public String getNICKNAME() { return NICKNAME; }
            public String getPIC_URL() { return PIC_URL; }
            public String getDESCRIPTION() { return DESCRIPTION; }
            public String getArticles() { return articles; }
            public String getFans() { return fans; }
            public String getIsConcern() { return isConcern; }
            public void setIsConcern(String isConcern) { this.isConcern = isConcern; }
        }
    }
}
