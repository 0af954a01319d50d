package com.belraRex.newsagency.activity;

import android.os.Bundle;

/**
 * MyBaseActivity with a status-bar hook that runs after the base styling.
 */
public class LoginBaseActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    public void setStatusBar() {
    }
}
