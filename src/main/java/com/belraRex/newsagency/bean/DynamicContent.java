/*
 * Describes one block of editable article content, a title, a paragraph or a picture by its int
 * type, with font, alignment, text and picture fields for rendering. Fields not marked transient
 * form its Java serialized state. The upload flags, progress counters, cover and reference flags,
 * font name and background height are transient and reset on deserialization. It extends
 * BaseDynamic for layout state, which is not serialized either. Instances are built through the
 * full constructor, or empty and then filled through setters.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;

public class DynamicContent extends BaseDynamic implements Serializable {

    /**
     * These static constants are never part of serialized state, with or without transient. TITLE,
     * PARAGRAPH and PICTURE reuse the values 0, 1 and 2 of the ALIGN constants, so the two sets
     * cannot be told apart by value.
     */
    transient public static int TITLE=0;
    transient public static int PARAGRAPH=1;
    transient public static int PICTURE=2;
    transient public static int ALIGNLEFT=0;
    transient public static int ALIGNCENTER=1;
    transient public static int ALIGNRIGHT=2;
    transient private boolean upPicResult=false;
    /**
     * A new object starts with true here. A deserialized copy gets false, because transient fields
     * take default values and skip their initializers; likewise fontName comes back null, not
     * empty.
     */
    transient private boolean upResutl=true;
    transient private int maxProgress;
    transient private int progress;

    transient private boolean isCover=false;
    transient private boolean isReference;
    transient private String fontName="";
    /**
     * Field initializers declared below still run before this body, so every value passed here
     * overrides its default. The upload flags, progress counters and isCover keep their defaults.
     */
    public DynamicContent(int type, String fontColor, int fontNumber, String fontName, int isBold, String htmlAlignment, boolean isReference, String inputContent, String picUrl, String headViewUrl, String headTitle, String publishArticleTime, float bgPicHeight, String picImage) {
        this.type = type;
        this.fontColor = fontColor;
        this.fontNumber = fontNumber;
        this.fontName = fontName;
        this.isBold = isBold;
        this.htmlAlignment = htmlAlignment;
        this.isReference = isReference;
        this.inputContent = inputContent;
        this.picUrl = picUrl;
        this.headViewUrl = headViewUrl;
        this.headTitle = headTitle;
        this.publishArticleTime = publishArticleTime;
        this.bgPicHeight = bgPicHeight;
        this.picImage = picImage;
    }

    /**
     * Leaves every field at its declared default, for example font color "#464646", size 18,
     * alignment "left" and type 0.
     */
    public DynamicContent() {
    }

    private int type;
    transient private float bgPicHeight;
    private String fontColor = "#464646";
    private int fontNumber =18;
    /**
     * Bold is stored as an int, 0 by default, and the isBold getter returns that int rather than a
     * boolean.
     */
    private int isBold = 0;
    /**
     * Alignment here is text and is separate from the int textAlignment kept in BaseDynamic;
     * setting one does not change the other.
     */
    private String htmlAlignment = "left";
    private String inputContent = "";
    private String picUrl = "";
    private String headViewUrl = "";
    private String headTitle = "";
    private String publishArticleTime = "";
    private String picImage = "";

    public boolean isCover() {
        return isCover;
    }

    public void setCover(boolean cover) {
        isCover = cover;
    }


    public boolean isUpPicResult() {
        return upPicResult;
    }

    public void setUpPicResult(boolean upPicResult) {
        this.upPicResult = upPicResult;
    }

    public boolean isUpResutl() {
        return upResutl;
    }

    public void setUpResutl(boolean upResutl) {
        this.upResutl = upResutl;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public float getBgPicHeight() {
        return bgPicHeight;
    }

    public void setBgPicHeight(float bgPicHeight) {
        this.bgPicHeight = bgPicHeight;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontNumber() {
        return fontNumber;
    }

    public void setFontNumber(int fontNumber) {
        this.fontNumber = fontNumber;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int isBold() {
        return isBold;
    }

    public void setBold(int bold) {
        isBold = bold;
    }

    public String getHtmlAlignment() {
        return htmlAlignment;
    }

    public void setHtmlAlignment(String htmlAlignment) {
        this.htmlAlignment = htmlAlignment;
    }

    public boolean isReference() {
        return isReference;
    }

    public void setReference(boolean reference) {
        isReference = reference;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getHeadViewUrl() {
        return headViewUrl;
    }

    public void setHeadViewUrl(String headViewUrl) {
        this.headViewUrl = headViewUrl;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getPublishArticleTime() {
        return publishArticleTime;
    }

    public void setPublishArticleTime(String publishArticleTime) {
        this.publishArticleTime = publishArticleTime;
    }

    public String getPicImage() {
        return picImage;
    }

    public void setPicImage(String picImage) {
        this.picImage = picImage;
    }

    @Override
    public String toString() {
        // Lists the content fields plus the transient fontName and bgPicHeight; picImage and the
        // upload state are not included.
        return "DynamicContent{" +
                "type=" + type +
                ", fontColor='" + fontColor + '\'' +
                ", fontNumber=" + fontNumber +
                ", fontName='" + fontName + '\'' +
                ", isBold=" + isBold +
                ", htmlAlignment='" + htmlAlignment + '\'' +
                ", isReference=" + isReference +
                ", inputContent='" + inputContent + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", headViewUrl='" + headViewUrl + '\'' +
                ", headTitle='" + headTitle + '\'' +
                ", publishArticleTime='" + publishArticleTime + '\'' +
                ", bgPicHeight=" + bgPicHeight +
                '}';
    }
}
