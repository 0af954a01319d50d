/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each view as its own page key and
 * giving zero pages for a null list.
 */
package com.belraRex.newsagency.friends.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views==null?0:views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view that still has a parent is not added again, because addView throws when the child
        // already has a parent.
        if (views.get(position).getParent()==null){
            container.addView(views.get(position));
        }
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page.
        return POSITION_NONE;
    }
}
