/*
 * Shows a list of activity entries followed by one extra end row that has no data behind it.
 * getItemCount adds one row to the base count, and getItemViewType marks position data.size() as
 * type 1 so createHolder inflates the end layout for it. bindItem skips that row, so only real
 * entries go on to the base binding and to bindActivity. Each data row shows a title, a submission
 * count, a deadline text and a background image, and its click listener comes from
 * createClickListener.
 */
package com.belraRex.newsagency.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.ActivitysBean;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

public class ActivityAdapter extends BaseRecyclerAdapter {

    public ActivityAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
    }

    @Override
    public void convert(CommonViewHolder holder, Object item) {
        // The cast assumes every data entry is an ActivitysBean.DataBean; any other type throws
        // ClassCastException here.
        ActivitysBean.DataBean mData = (ActivitysBean.DataBean) item;
        bindActivity(holder, mData);
    }

    public void bindActivity(CommonViewHolder holder, ActivitysBean.DataBean mData) {

        holder.setText(R.id.tv_activity_name, mData.getTitle());
        holder.setText(R.id.tv_pager_num, "已投稿" + mData.getNumber());
        // getStoptime is parsed as a whole number of days: "0" or "-2" shows the closed label,
        // while "3" shows the deadline text with 3. A value that is not an integer makes parseInt
        // throw NumberFormatException.
        if (Integer.parseInt(mData.getStoptime()) <= 0) {
            holder.setText(R.id.tv_time, "已截止");
        } else {
            holder.setText(R.id.tv_time, "截止时间" + mData.getStoptime() + "天");
        }
        holder.setImageUrl(R.id.iv_activity_bg, mData.getBgimg());
        // The position is read when the row is bound, so the listener keeps that position even if
        // rows move later.
        holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
    }

    // the extra last row has no data to bind
    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // With empty data getItemCount is still one, and that single row is the end row, so there
        // is nothing to bind.
        if (data.size() == 0) {
            return;
        }
        // position + 1 == getItemCount() picks out the final row, which is the data-less end row.
        if (position + 1 == getItemCount()) {
            return;
        }
        super.bindItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The extra last row is type 1; every data item is type 0.
        if (position == data.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The one added position is the end row that getItemViewType reports as type 1.
        return super.getItemCount() + 1;
    }

    @Override
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        switch (viewType) {
            case 0:
                holder = CommonViewHolder.inflate(mContext, parent, R.layout.activity_item);
                break;
            case 1:
                holder = CommonViewHolder.inflate(mContext, parent, R.layout.activity_end);
                break;
            // Unknown view types fall back to the normal item layout.
            default:
                holder = CommonViewHolder.inflate(mContext, parent, R.layout.activity_item);
                break;
        }
        return holder;
    }

}
