/*
 * String codes for article kinds and states; several share a value, for example FRIENDSTYPE,
 * MYARTICLE and SAVEDRAFT are all "1".
 */
package com.belraRex.newsagency.bean;

public class ArticleType {
    public static final String COLUNMTYPE="0";
    //朋友圈
    public static final String FRIENDSTYPE="1";
    //大赛作品数据
    public static final String MATCHWORKS="4";
    public static final String MYARTICLE="1";
    //发布文章
    public static final String PUBLISHARTICLE="2";
    //回收站
    public static final String RECYARTICLE="3";
    public static final String DRAFTARTICLE="2";
    public static final String SAVEDRAFT="1";
}
