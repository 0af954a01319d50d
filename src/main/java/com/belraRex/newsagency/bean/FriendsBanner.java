/*
 * Reply with a code, a message and a list of banner entries, each with a picture url, a thumbnail
 * url, tittle, detaileurl, position and type, all strings.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;
import java.util.List;

public class FriendsBanner {
    private String code;
    private String msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * Serializable, so an entry can be placed in an Intent extra or a Bundle.
     */
    public static class DataBean implements Serializable {
        private String picurl;
        private String thumburl;
        private String tittle;
        private String detaileurl;
        private String position;
        private String type;
        public String getPicurl() { return picurl; }
        public String getThumburl() { return thumburl; }
        public String getTittle() { return tittle; }
        public String getDetaileurl() { return detaileurl; }
        public String getPosition() { return position; }
        public String getType() { return type; }
    }
}
