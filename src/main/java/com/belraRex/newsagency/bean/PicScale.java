/*
 * Holds an aspect ratio as two ints, ratioX to ratioY, e.g. 16 and 9 for 16:9. It also stores a
 * name and a picture path, all set once by the constructor.
 */
package com.belraRex.newsagency.bean;

public class PicScale {
    private int ratioX;
    private int ratioY;
    private String name;
    private String picPath;
    public PicScale(int ratioX, int ratioY, String name, String picPath) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.name = name;
        this.picPath = picPath;
    }
    public int getRatioX() { return ratioX; }
    public int getRatioY() { return ratioY; }
    public String getName() { return name; }
}
