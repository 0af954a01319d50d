/*
 * Keeps login session data in mutable static fields shared across the process, with no
 * synchronization.
 */
package com.belraRex.newsagency.bean;

public class LoginState {
    /**
     * notCheck and notCreate are both 0 and haveCheck and haveCreate are both 1, so either pair
     * matches the same flag value.
     */
    public static final int notCheck=0;
    public static final int notCreate=0;
    public static final int haveCheck=1;
    public static final int haveCreate=1;
    public static int checkFlag;
    public static int twoCheckFlag;
    public static String loginTime;
    public static String userToken;
    /**
     * userId, phone, IP and prepareId start as empty strings, while the other strings and
     * userInfoHead start null and need a null check.
     */
    public static String userId="";
    public static String phone="";
    public static String nickName;
    public static String userHead;
    public static String IP="";
    public static int circleFlag;
    public static String isFirstRegister;
    public static String prepareId="";
    public static UserInfoHead userInfoHead;

}
