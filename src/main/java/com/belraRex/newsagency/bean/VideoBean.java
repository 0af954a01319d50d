/*
 * Holds a status code, a message and a list of videos. Each entry has a creation time, a head
 * image, a nickname, a cover image URL, a title, a video URL and a detail String. All fields are
 * Strings without setters, so entries are only filled directly.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class VideoBean {
    private String code;
    private String msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String createtime;
        private String headimage;
        private String imageurl;
        private String nickname;
        private String title;
        private String videourl;
        private String videodetail;
        public String getCreatetime() { return createtime; }
        public String getHeadimage() { return headimage; }
        public String getImageurl() { return imageurl; }
        public String getNickname() { return nickname; }
        public String getTitle() { return title; }
        public String getVideourl() { return videourl; }
        public String getVideodetail() { return videodetail; }
    }
}
