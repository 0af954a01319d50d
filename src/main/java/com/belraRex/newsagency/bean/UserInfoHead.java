/*
 * Holds a user profile response that extends DynamicHead: a status code, message, count and page
 * number wrap a Serializable data block. The block has phone, nickname, head and background
 * pictures, cameraLevel, concern, fans, collect and credit values, a description, a share URL, an
 * isConcern value, card number and type, a username, an email and an address. All top-level fields
 * have setters. In the profile only some fields have setters: phone, nickname, the two pictures,
 * fans, description, isConcern, card_no and card_type.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;

public class UserInfoHead extends DynamicHead {
    private String code;
    private String msg;
    private int count;
    private int pageNum;
    private DataBean data;
    /**
     * Like FriendsDetailHead, this class has only this constructor, which passes type on to
     * DynamicHead.
     */
    public UserInfoHead(int type) { super(type); }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * All fields are Strings or ints, so a whole profile block can be written with Java
     * serialization.
     */
    public static class DataBean implements Serializable {
        private String phone;
        private String nickName;
        private String headPic;
        private String backgroundPic;
        private String cameraLevel;
        private String concern;
        /**
         * fans is an int with a setter, while concern and collect are Strings without one, so only
         * fans can be stepped in place, e.g. setFans(getFans() + 1) turns 41 into 42.
         */
        private int fans;
        private String collect;
        private String credit;
        private String description;
        private String shareUrl;
        /**
         * isConcern is an int with a setter, so it reads as 0 when absent.
         */
        private int isConcern;
        private String card_no;
        private String card_type;
        private String username;
        private String email;
        private String address;
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getHeadPic() { return headPic; }
        public void setHeadPic(String headPic) { this.headPic = headPic; }
        public String getBackgroundPic() { return backgroundPic; }
        public void setBackgroundPic(String backgroundPic) { this.backgroundPic = backgroundPic; }
        public String getCameraLevel() { return cameraLevel; }
        public String getConcern() { return concern; }
        public int getFans() { return fans; }
        public void setFans(int fans) { this.fans = fans; }
        public String getCollect() { return collect; }
        public String getCredit() { return credit; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getShareUrl() { return shareUrl; }
        public int getIsConcern() { return isConcern; }
        public void setIsConcern(int isConcern) { this.isConcern = isConcern; }
        public String getCard_no() { return card_no; }
        public void setCard_no(String card_no) { this.card_no = card_no; }
        public void setCard_type(String card_type) { this.card_type = card_type; }
        public String getUsername() { return username; }
        public String getEmail() { return email; }
        public String getAddress() { return address; }
    }
}
