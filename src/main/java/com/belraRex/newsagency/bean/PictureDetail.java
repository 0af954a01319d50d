/*
 * Holds a status code and a list of pictures. Each entry carries a server image id and URL plus a
 * local picPath, and is Serializable so it can be written with Java serialization.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;
import java.util.List;

public class PictureDetail {
    private String code;
    private List<DataBean> data;
    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private int image_id;
        private String image_url;
        private String picPath;
        /**
         * This is the only constructor and it takes just the local path, so an entry built here
         * starts with image_id 0 and image_url null until the setters fill them.
         */
        public DataBean(String picPath) { this.picPath = picPath; }
        public int getImage_id() { return image_id; }
        public void setImage_id(int image_id) { this.image_id = image_id; }
        public String getImage_url() { return image_url; }
        public void setImage_url(String image_url) { this.image_url = image_url; }
        public String getPicPath() { return picPath; }
    }
}
