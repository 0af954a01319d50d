/*
 * Shows the points screen: it sets the layout, runs ButterKnife binding and tints the status bar.
 */
package com.belraRex.newsagency.personal;

import android.graphics.Color;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;

//积分
public class ScoreActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);
        // "#99000000" is parsed as ARGB: alpha 0x99 (153 of 255) over black, a partly transparent
        // dark bar.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#99000000"));
    }
}
