/*
 * Serializable record for one picture, with strings url and sm, an int fm and three transient
 * fields for upload result, checkbox position and share path. Java serialization skips transient
 * fields and does not rerun field initializers, so a deserialized item has upResult false,
 * checkPos 0 and imgPath null rather than true and -1.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;

public class WorksItem implements Serializable {
    private String url = "";
    /**图片的描述*/
    private String sm = "";
    /**图片的模板，字体大小*/
    private int fm = 0;
    /**存储上传图片的结果上传成功*/
    private transient boolean upResult = true;
    /**图片管理中用于checkbox选中的地址*/
    private transient int checkPos = -1;
    /**当前分享朋友圈的图片的地址,这个字段不进行存储*/
    private transient String imgPath;

    public int getCheckPos() {
        return checkPos;
    }

    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
    }

    public boolean isUpResult() {
        return upResult;
    }

    public void setUpResult(boolean upResult) {
        this.upResult = upResult;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSm() {
        return sm;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public int getFm() {
        return fm;
    }

    public void setFm(int fm) {
        this.fm = fm;
    }
}
