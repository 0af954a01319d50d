/*
 * Holds a head image, a word and a list of NationalTag.DataBean tags. Each starts null, and
 * setTagList keeps the caller's list itself, so later changes to that list show here.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class NationalHead {

    private String headImg;
    private String nationalWord;
    private List<NationalTag.DataBean> tagList;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNationalWord() {
        return nationalWord;
    }

    public void setNationalWord(String nationalWord) {
        this.nationalWord = nationalWord;
    }

    public List<NationalTag.DataBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<NationalTag.DataBean> tagList) {
        this.tagList = tagList;
    }
}
