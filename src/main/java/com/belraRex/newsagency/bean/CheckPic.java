package com.belraRex.newsagency.bean;

public class CheckPic {
    private String code;
    private String message;
    private String url;
    private String picKey;
    private String imgId;
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public String getUrl() { return url; }
    public String getPicKey() { return picKey; }
    public String getImgId() { return imgId; }
}
