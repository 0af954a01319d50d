/*
 * Pages a fixed list of prebuilt PhotoView widgets in a ViewPager: each page adds its view to the
 * container and returns that view as the page key, destroyItem removes it, and a null list gives
 * zero pages.
 */
package com.belraRex.newsagency.friends.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {

    private List<PhotoView> photos;

    public PhotoPagerAdapter(List<PhotoView> photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos==null?0:photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(photos.get(position));
        return photos.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only when the view and the key are the same object.
        return view==object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
