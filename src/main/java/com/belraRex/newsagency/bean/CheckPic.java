/*
 * Flat read-only reply with a code, a message (named message, not msg), a url, a picKey and an int
 * imgId.
 */
package com.belraRex.newsagency.bean;

public class CheckPic {
    private String code;
    private String message;
    private String url;
    private String picKey;
    private int imgId;
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public String getUrl() { return url; }
    public String getPicKey() { return picKey; }
    public int getImgId() { return imgId; }
}
