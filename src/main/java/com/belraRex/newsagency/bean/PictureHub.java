/*
 * Holds a status code and a list of Serializable picture groups, each with an int id, a title, an
 * int num and an image URL.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;
import java.util.List;

public class PictureHub {
    private String code;
    private List<DataBean> data;
    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private int num;
        private String image_url;
        /**
         * An entry built here has id, title and num, but image_url stays null, since no setter
         * exists for it.
         */
        public DataBean(int id, String title, int num) { this.id = id; this.title = title; this.num = num; }
        public int getId() { return id; }
        public String getTitle() { return title; }
        public int getNum() { return num; }
        public String getImage_url() { return image_url; }
    }
}
