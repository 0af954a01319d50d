/*
 * Reply with a code, a message and one video entry: a title, a video url, an image url, video
 * detail text and a userid, all strings.
 */
package com.belraRex.newsagency.bean;

public class CurrentVideo {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String title;
        private String videourl;
        private String imageurl;
        private String videodetail;
        private String userid;
        public String getTitle() { return title; }
        public String getVideourl() { return videourl; }
        public String getImageurl() { return imageurl; }
        public String getVideodetail() { return videodetail; }
        public String getUserid() { return userid; }
    }
}
