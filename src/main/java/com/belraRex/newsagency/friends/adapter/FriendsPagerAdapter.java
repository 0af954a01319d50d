/*
 * Gives a FragmentPagerAdapter a caller-supplied list of fragments, returning the one at the
 * requested page index. The list is held as passed, and a null list yields zero pages instead of
 * failing.
 */
package com.belraRex.newsagency.friends.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FriendsPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public FriendsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments==null?0:fragments.size();
    }
}
