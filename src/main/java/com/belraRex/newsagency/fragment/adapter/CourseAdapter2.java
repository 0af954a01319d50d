/*
 * Shows a list of course cards followed by one extra footer row that reports load-more progress.
 * getItemCount adds that row to the base count, getItemViewType marks the position equal to
 * data.size() as type 1, and createHolder inflates the footer layout for it and the image card
 * layout for everything else. Every bind goes through bindFooter, which fills the footer from
 * footerState and hands all other positions to the base class. setFooterState stores a new state
 * and refreshes only the footer row.
 */
package com.belraRex.newsagency.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.CourseBean;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.StaticString;

import java.util.List;

public class CourseAdapter2 extends BaseRecyclerAdapter {
    private int footerState=0;//  0是上拉加载  1是正在加载   2 是加载结束

    @Override
    public void bindItem(CommonViewHolder holder, Object item) {
        bindCourse(holder, (CourseBean.DataBean) item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All positions are routed through bindFooter rather than straight to the base bind, so
        // the footer position is checked first.
        bindFooter((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CourseAdapter2(Context context, int layoutId, List list) {
        super(context, layoutId, list);
    }

    public void bindCourse(CommonViewHolder holder, CourseBean.DataBean bean){
        holder.setImageUrl(R.id.iv_image,bean.getImageUrl());
        holder.setText(R.id.tv_image,bean.getTitle());
        // The listener is built from the position at bind time, so the row must be rebound if
        // items before it move.
        holder.itemView.setOnClickListener(getClickListener(holder.getAdapterPosition()));
    }

    public void setFooterState(int footerState){
        this.footerState=footerState;
        // The footer sits right after the last course, so with 10 courses it is at position 10.
        notifyItemChanged(data.size());
    }

    @Override
    public void bindFooter(CommonViewHolder holder, int position) {
        if (position == data.size()) {
            // A state outside 0 to 2 matches no case and leaves the footer views as they were last
            // bound, including the old text of a recycled holder.
            switch (footerState) {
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
        }else {
            super.bindFooter(holder,position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if(position == data.size()){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        switch (viewType){
            case 0:
                holder = CommonViewHolder.inflate(context,parent,R.layout.image_item);
                break;
            case 1:
                holder = CommonViewHolder.inflate(context,parent,R.layout.end_load_more);
                break;
            // Any type other than 1 gets the course card layout.
            default:
                holder = CommonViewHolder.inflate(context,parent,R.layout.image_item);
                break;
        }
        return  holder;
    }
}
