/*
 * Displays a mixed list where the runtime type of each data entry chooses its row. A
 * CourseBean.DataBean becomes a course card, a List of CourseBannerBean.DataBean becomes a banner
 * header, and an EndLoading object becomes the load-more footer. getItemViewType maps these to
 * types 0, 1 and 2, createHolder inflates the matching layout, and convert binds by the holder's
 * view type. footState is changed through setFootState and controls what the footer shows; only
 * the last data position is refreshed, so the footer has to be the last entry.
 */
package com.belraRex.newsagency.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.CourseBannerBean;
import com.belraRex.newsagency.bean.CourseBean;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.BannerUtil;
import com.belraRex.newsagency.utils.StaticString;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseRecyclerAdapter {
    /**
     * Footer state: 0 hides the progress view and shows StaticString.upload, 1 shows progress with
     * upText, 2 hides progress with upNone. Any other value leaves the footer as it was last
     * bound.
     */
    private int footState = 0;

    public CourseAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);

    }

    @Override
    public void convert(CommonViewHolder holder, final Object mData) {
        switch (holder.getItemViewType()) {
            case 0:

                CourseBean.DataBean coursedata = (CourseBean.DataBean) mData;

                holder.setImageUrl(R.id.course_pic, coursedata.getImageUrl());
                holder.setText(R.id.tv_title, coursedata.getTitle());
                holder.setText(R.id.tv_time, coursedata.getTime());
                // The click position is taken when the row is bound.
                holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
                break;
            case 1:
                Banner banner = (Banner) holder.findView(R.id.course_banner);
                final List urls = new ArrayList();
                final List titles = new ArrayList();
                // This is an unchecked cast, so any List entry is treated as banner items;
                // elements of another type fail with ClassCastException in the loop below.
                final List<CourseBannerBean.DataBean> items = (List<CourseBannerBean.DataBean>) mData;

                // urls and titles are filled in the same order as items, so index i in each refers
                // to items.get(i). The click handler relies on that when it indexes all three with
                // one position.
                for (CourseBannerBean.DataBean item : items) {
                    urls.add(item.getSecondUrl());
                    titles.add(item.getTitle());
                }
                // An empty banner list skips setup, so the banner view is left as it was.
                if (urls.size() > 0) {
                    BannerUtil.bannerSet(banner, titles, urls, mContext, new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The click opens ArticleActivity with the item's detail URL, its
                            // title, and its banner image and title for sharing.
                            // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity.
                            Intent intent = new Intent(mContext, ArticleActivity.class);
                            intent.putExtra("url", items.get(position).getDetailUrl());
                            intent.putExtra("title", (String) titles.get(position));
                            intent.putExtra("shareImage", (String) urls.get(position));
                            intent.putExtra("shareInfo", (String) titles.get(position));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }, 0);
                }
                break;
            case 2:
                switch (footState) {
                    case 0:
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.GONE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upload);

                        break;
                    case 1:
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.VISIBLE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upText);
                        break;
                    case 2:
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.GONE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upNone);
                        break;
                }
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order. An entry that matches none of them gets type 0, so convert then
        // casts it to CourseBean.DataBean.
        if (data.get(position) instanceof CourseBean.DataBean) {
            return 0;
        } else if (data.get(position) instanceof List) {
            return 1;
        } else if (data.get(position) instanceof EndLoading) {
            return 2;
        }
        return 0;
    }

    @Override
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        switch (viewType) {
            case 0:
                holder = CommonViewHolder.inflate(mContext, parent, R.layout.coursedata_item);
                break;
            case 1:
                holder = CommonViewHolder.inflate(mContext, parent, R.layout.coursedata_head_item);
                break;
            case 2:
                holder = CommonViewHolder.inflate(mContext, parent, R.layout.end_load_more);
                break;
            default:
                holder = CommonViewHolder.inflate(mContext, parent, R.layout.coursedata_item);
                break;
        }
        return holder;
    }


    public void setFootState(int i) {
        this.footState = i;
        // Only the last position is redrawn, so the new state becomes visible only if the footer
        // is the last entry in data.
        notifyItemChanged(data.size() - 1);
    }


}
