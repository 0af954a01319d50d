/*
 * Form values for an enrollment entry, Serializable so it can be put in an Intent extra or a
 * Bundle. The constructor takes six fields; description is filled later through its setter.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;

public class EnrollBean implements Serializable {
    /**
     * Starts at "1" and has no setter, so every instance reports type "1".
     */
    private String type = "1";
    private String idcard;
    private String author;
    private String email;
    private String address;
    private String title;
    private String shottime;
    private String description;
    /**
     * Fields must be non-null, since isAllValue calls isEmpty on five of them.
     */
    public EnrollBean(String idcard, String author, String email, String address, String title, String shottime) {
        this.idcard = idcard;
        this.author = author;
        this.email = email;
        this.address = address;
        this.title = title;
        this.shottime = shottime;
    }
    /** The text for the first empty field, or "" when all are filled. */
    public String isAllValue() {
        // The order decides the message: with idcard "x" and author "", the result is the name
        // prompt whatever the later fields hold. shottime and description are never checked.
        return idcard.isEmpty() ? "请输入身份证号" : author.isEmpty() ? "请输入姓名" : email.isEmpty() ? "请输入邮箱"
                : address.isEmpty() ? "请输入地址" : title.isEmpty() ? "请输入作品名称" : "";
    }
    public String getType() { return type; }
    public String getIdcard() { return idcard; }
    public String getAuthor() { return author; }
    public String getEmail() { return email; }
    public String getAddress() { return address; }
    public String getTitle() { return title; }
    public String getShottime() { return shottime; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
