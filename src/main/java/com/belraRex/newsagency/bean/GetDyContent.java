/*
 * Holds the response for one post's content: a status code and message, and a data block. The
 * block has the body content, an image attribute string, a title, a description, template and
 * privilege ids, position and coordinate text, a head picture, and classify, original and isShow
 * values. It also has a list of id and title pairs. No setters exist, so values only come from
 * whatever fills the private fields directly.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class GetDyContent {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String content;
        /**
         * imgAttributes is one String rather than a list, so any structure inside it must be
         * parsed by the reader.
         */
        private String imgAttributes;
        private String title;
        private String describe;
        private String templateId;
        private String privilegeId;
        private String position;
        private String coordinate;
        private String headPic;
        private String classify;
        private String original;
        private String isShow;
        /**
         * Each CircleNameTwoBean pairs an id with a title, both Strings.
         */
        private List<CircleNameTwoBean> circleNameTwo;
        public String getContent() { return content; }
        public String getImgAttributes() { return imgAttributes; }
        public String getTitle() { return title; }
        public String getDescribe() { return describe; }
        public String getTemplateId() { return templateId; }
        public String getPrivilegeId() { return privilegeId; }
        public String getPosition() { return position; }
        public String getCoordinate() { return coordinate; }
        public String getHeadPic() { return headPic; }
        public String getClassify() { return classify; }
        public String getOriginal() { return original; }
        public String getIsShow() { return isShow; }
        public List<CircleNameTwoBean> getCircleNameTwo() { return circleNameTwo; }

        public static class CircleNameTwoBean {
            private String id;
            private String title;
            public String getId() { return id; }
            public String getTitle() { return title; }
        }
    }
}
