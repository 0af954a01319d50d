/*
 * Shows the friends-info layout on creation, with all other behaviour left to MyBaseActivity.
 */
package com.belraRex.newsagency.friends;

import android.os.Bundle;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;

public class FriendsInfoActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friends_info);
    }
}
