/*
 * Reports whether a click comes within one second of the last accepted one, using a single static
 * timestamp shared by every caller.
 */
package com.belraRex.newsagency.utils;

import android.view.View;

public class FastClick implements View.OnClickListener{
    private static long lastClickTime;
    private static final int TIME=1000;

    @Override
    public void onClick(View view) {
        if (isFastDoubleClick()){
            return;
        }
    }
    public static boolean isFastDoubleClick(){
        long time=System.currentTimeMillis();
        long timeD=time-lastClickTime;
        // Example: after a click accepted at 0 ms, a call at 600 ms returns true and is not
        // recorded. One at 1100 ms returns false and becomes the new reference. A zero or negative
        // gap counts as accepted.
        if (0<timeD&&timeD<TIME){
            return true;
        }
        lastClickTime=time;
        return false;
    }
}
