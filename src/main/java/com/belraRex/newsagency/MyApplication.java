package com.belraRex.newsagency;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static Context appContext;
    /** Set by WelcomeActivity when the splash ended on a 304/305 reply: NewMainActivity then checks for an upgrade. */
    public static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
