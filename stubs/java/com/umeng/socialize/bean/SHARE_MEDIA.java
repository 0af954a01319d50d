// Stands in for Umeng share's SHARE_MEDIA (not served here): the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), QQ("QQ"), QZONE("QQ空间");

    public final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }
}
