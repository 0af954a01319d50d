/*
 * Holds one picture of a work: its id, url, local path, tags, description, the text style used
 * with it (font size, bold, alignment, color) and upload flags. It is Parcelable, so it can travel
 * in a Parcel on its own or inside WorksContent, whose parcel code writes and rebuilds its Pic
 * list through CREATOR. The Parcel constructor and writeToParcel must keep the same field order,
 * and every field, transient ones included, crosses the parcel.
 */
package com.belraRex.newsagency.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Pic implements Parcelable{
    /**指图片，原图*/
    public static final transient String orignPic="pic";
    /**
     * Like orignPic above, these are static, so transient changes nothing for them; they are just
     * fixed string keys.
     */
    public static final transient String minPic="pic200";
    public static final transient String smallPic = "pic50";
    public static final transient String minNotPic = "pic100";

    /*代表了原图片的状态，即选择的时候是否可传图*/
    private transient boolean curPicState = true;
    private int id;

    private String url;

    /**
     * Starts as an empty list, so a Pic from the no-arg constructor never returns a null tag list;
     * the full constructor or a parcel that carried a null list can still leave it null.
     */
    private List<String> tag = new ArrayList<>();

    private String picDesc = "";

    /**
     * Defaults for a new Pic are size 14, not bold, left alignment and the given color string; the
     * Parcel constructor overwrites each of them.
     */
    private transient int fontNumber = 14;

    private transient boolean isBold;

    private transient String htmlAlignment="left";

    private transient String fontColor = "#464646";

    /*标识这张图片是否上传成功*/
    private transient boolean isUpSuccess;
    /*标识这张图片是否上传完毕*/
    private transient boolean isUpOver;
    /*当前图片的路径*/
    private String imagePath;


    public Pic() {
    }

    /**
     * Stores the given tag list by reference rather than copying it, so later changes the caller
     * makes to that list show up in this Pic.
     */
    public Pic(int id, String url, List<String> tag, String picDesc, int fontNumber, boolean isBold, String htmlAlignment, String fontColor, String imagePath, boolean isUpOver, boolean isUpSuccess,boolean curPicState) {
        this.id = id;
        this.url = url;
        this.tag = tag;
        this.picDesc = picDesc;
        this.fontNumber = fontNumber;
        this.isBold = isBold;
        this.htmlAlignment = htmlAlignment;
        this.imagePath = imagePath;
        this.fontColor = fontColor;
        this.isUpSuccess = isUpSuccess;
        this.isUpOver = isUpOver;
        this.curPicState = curPicState;
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads of the same type, such
     * as url and imagePath (both strings), would silently mix their values without any error.
     */
    protected Pic(Parcel in) {
        id = in.readInt();
        url = in.readString();
        imagePath = in.readString();
        tag = in.createStringArrayList();
        picDesc = in.readString();
        fontNumber = in.readInt();
        // Booleans travel as one byte: 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isBold = in.readByte()!=0;
        htmlAlignment = in.readString();
        fontColor = in.readString();
        isUpSuccess = in.readByte()!=0;
        isUpOver = in.readByte()!=0;
        curPicState = in.readByte()!=0;

    }

    /**
     * Parcel uses this to rebuild single Pic objects and arrays of them, and WorksContent uses it
     * to rebuild its typed Pic list.
     */
    public static final Creator<Pic> CREATOR = new Creator<Pic>() {
        @Override
        public Pic createFromParcel(Parcel in) {
            return new Pic(in);
        }

        @Override
        public Pic[] newArray(int size) {
            return new Pic[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public String getPicDesc() {
        return picDesc;
    }

    public void setPicDesc(String picDesc) {
        this.picDesc = picDesc;
    }

    public int getFontNumber() {
        return fontNumber;
    }

    public void setFontNumber(int fontNumber) {
        this.fontNumber = fontNumber;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public String getHtmlAlignment() {
        return htmlAlignment;
    }

    public void setHtmlAlignment(String htmlAlignment) {
        this.htmlAlignment = htmlAlignment;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public boolean isUpOver() {
        return isUpOver;
    }

    public void setUpOver(boolean upOver) {
        isUpOver = upOver;
    }

    public boolean isUpSuccess() {
        return isUpSuccess;
    }

    public void setUpSuccess(boolean upSuccess) {
        isUpSuccess = upSuccess;
    }

    /**
     * Returning 0 tells Android that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isCurPicState() {
        return curPicState;
    }

    public void setCurPicState(boolean curPicState) {
        this.curPicState = curPicState;
    }

    /**
     * Also writes the transient fields, so transient keeps nothing out of the parcel; this order
     * is the contract with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(imagePath);
        dest.writeStringList(tag);
        dest.writeString(picDesc);
        dest.writeInt(fontNumber);
        dest.writeByte((byte) (isBold?1:0));
        dest.writeString(htmlAlignment);
        dest.writeString(fontColor);
        dest.writeByte((byte)(isUpSuccess?1:0));
        dest.writeByte((byte)(isUpOver?1:0));
        dest.writeByte((byte)(curPicState?1:0));
    }

    @Override
    public String toString() {
        return "Pic{" +
                " isUpSuccess=" + isUpSuccess +
                ", id=" + id +
                ", url='" + url + '\'' +
                ", tag=" + tag +
                ", picDesc='" + picDesc + '\'' +
                ", fontNumber=" + fontNumber +
                ", isBold=" + isBold +
                ", htmlAlignment='" + htmlAlignment + '\'' +
                ", fontColor='" + fontColor + '\'' +
                '}';
    }
}
