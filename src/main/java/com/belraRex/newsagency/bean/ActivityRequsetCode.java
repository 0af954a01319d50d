package com.belraRex.newsagency.bean;

/**
 * Request codes used to match results and permission callbacks. Codes must stay distinct within
 * each kind. Apart from CHOOSECIRCLE, which a switch needs constant, these fields are not final.
 */
public class ActivityRequsetCode {
    public static int CAMERAPERMISSIONCODE=1;
    public  static int ACCESSFINELOCATION=2;
    public static int ACCESSCOARSELOCATION=3;
    public static int LOCATIONSERVICE=4;
    /**
     * Permission codes use 0–4; result codes use 100 and 1000 upward, keeping the two ranges
     * apart.
     */
    public static int WRITESTROAGEPERMISSIONCODE=0;
    public static final int CHOOSECIRCLE=100;
    public static int COVERREQUESTCODE=1000;
    public static int COVERCROPREUQESTCODE=1001;
    public static int PICTUREITEMREQUESTCODE=1002;
    public static int PICTURECROPREQUESTCODE=1003;
    //朋友圈封面请求码
    public static int FRIENDSCOVERREQUESTCODE=1004;
    //朋友圈封面裁剪请求码
    public static int FRIENDSCOVERCROPCODE=1005;
     //头像请求码
    public static int HEAD=1006;
    //主页信息界面裁剪请求码
    public static int CROPHEAD=1007;
    public static int PERSONCOVER=1008;
    public static int PERSONCOVERCROP=1009;
    //编辑器是否投稿上传的请求码
    public static int UPPICTOHUB=1010;
    //上传作品的请求码
    public static int UPWORKS=1011;
    //上传作品封面图片的请求码
    public static int UPWPRKSCOVER=1012;
    public static int PICTUREITEMREQUESTCODE2=1013;
    public static int PICTUREITEMUPREQUESTCODE=1014;
    public static int VIDEOTIME=1015;
    public static int CHOOSEVIDEO=1016;
}
