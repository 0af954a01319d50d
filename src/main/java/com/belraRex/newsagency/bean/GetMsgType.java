/*
 * String codes "1" to "11" naming message kinds; compare them with equals, not ==, since they are
 * strings.
 */
package com.belraRex.newsagency.bean;

public class GetMsgType {
    //未读留言消息
    public static final String COMMITMSG="1";
    //被点赞消息
    public static final String CLICKGOOD="2";
    //被关注消息
    public static final String CAREPERSON="3";
    //被审核消息
    public static final String CHECKOUT="4";
    //稿件被受理
    public static final String ARTICLEPASS="5";
    public static final String BECOMECAMERA="6";
    //新加入社团消息提示框
    public static final String JOINFRIENDS="7";
    //朋友圈推荐消息提示框
    public static final String FRIENDSHOT="8";
    //积分更新消息提示框
    public static final String SCORENUM="9";
    /**
     * Two-digit codes such as "10" and "11" sort before "2" when compared as text.
     */
    public static final String BECOMEMANAGER="10";
    public static final String SYSTEMMSG="11";


}
