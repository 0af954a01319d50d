/*
 * Decides whether a login stored in LoginState still counts, using the saved login time and user
 * id.
 */
package com.belraRex.newsagency.utils;

import com.belraRex.newsagency.bean.LoginState;

public class LoginUtil {
    public static boolean isLogin() {
        int days = 0;
        //没有登录便不需要判断时间
        if ("0".equals(LoginState.loginTime)) {
            return false;
        } else {
            double dis = System.currentTimeMillis() - Long.parseLong(LoginState.loginTime);
            // Elapsed days are rounded up: 29.2 days gives 30 and still counts, while 30.1 gives
            // 31 and does not. An empty or null userId fails as well.
            days = (int) Math.ceil(dis / (1000l * 60 * 60 * 24));
        }

        if (LoginState.userId != null && !LoginState.userId.isEmpty() && days <= 30) {
            return true;
        }
        return false;
    }
}
