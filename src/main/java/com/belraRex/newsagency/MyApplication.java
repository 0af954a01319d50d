package com.belraRex.newsagency;

import android.app.Application;
import android.content.Context;

import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;

public class MyApplication extends Application {
    public static Context appContext;
    /** Set by WelcomeActivity when the splash ended on a 304/305 reply: NewMainActivity then checks for an upgrade. */
    public static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        restoreLogin();
    }

    /**
     * Loads the session LoginActivity saved under "user" back into LoginState; LoginUtil.isLogin
     * then applies its 30-day rule. Never logged in reads as loginTime "0".
     */
    private void restoreLogin() {
        LoginState.userId = read("userId");
        LoginState.prepareId = read("prepareId");
        LoginState.userToken = read("key");
        LoginState.circleFlag = number(read("circle_flag"));
        LoginState.checkFlag = number(read("check_flag"));
        LoginState.twoCheckFlag = number(read("two_check_flag"));
        String time = read("loginTime");
        LoginState.loginTime = time.isEmpty() ? "0" : time;
        LoginState.phone = read("phone");
        LoginState.nickName = read("nickName");
        LoginState.userHead = read("userHead");
    }

    private String read(String key) {
        return SharedPreferenceUtils.readContent(this, "user", key);
    }

    private static int number(String value) {
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
