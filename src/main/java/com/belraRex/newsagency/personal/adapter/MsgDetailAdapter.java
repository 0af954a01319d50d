/*
 * Shows message details with one extra footer row always appended after the data, so getItemCount
 * is the data size plus one. The last position gets view type 0 and the load-more footer layout;
 * other positions get type 1 and the base class's item layout. onBindViewHolder sends every
 * position to bindFooter, which fills the footer itself and hands data positions to the base
 * class. convert casts each item and fills it through bindItem, and setFootState changes the
 * footer text and redraws the whole list.
 */
package com.belraRex.newsagency.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.MsgDetail;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.StaticString;

import java.util.List;

public class MsgDetailAdapter extends BaseRecyclerAdapter {

    private int footState = 0;//0: 无上拉加载.// 1: 正在加载.// 2: 没有更多数据.

    public MsgDetailAdapter(Context context, int resId, List dataList) {
        super(context, resId, dataList);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindFooter((CommonViewHolder) viewHolder,position);
    }

    // 最后一项是脚布局
    @Override
    public int getItemViewType(int position) {
        if(position+1==getItemCount()){
            return 0;
        }
        return 1;
    }

    @Override
    public void convert(CommonViewHolder holder, Object item) {
        bindItem(holder, (MsgDetail.DataBean) item);
    }

    /**
     * The row and the delete area share listeners built from the bind-time position. A read_status
     * of "0" shows the unread marker, and any other value hides it.
     */
    public void bindItem(CommonViewHolder holder, MsgDetail.DataBean data) {
        holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
        holder.findView(R.id.rl_del).setOnClickListener(createClickListener(holder.getAdapterPosition()));
        holder.setImageUrl(R.id.iv_msg, data.getApp_list_img());
        holder.setText(R.id.tv_msg_title, data.getMsg_title());
        holder.setText(R.id.tv_msg_detail_time, data.getCreate_time());
        holder.setText(R.id.tv_msg_content, data.getMsg_content());
        if (data.getRead_status().equals("0")) {
            holder.findView(R.id.tv_msg_status).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.tv_msg_status).setVisibility(View.GONE);
        }
    }

    @Override
    public void bindFooter(CommonViewHolder holder,int position) {
        if(position+1==getItemCount()){
            // The footer sitting at position 0 means there is no data, so the state is forced to
            // "no more". It stays 2 until setFootState changes it; for example, an empty list has
            // a count of 1 and its footer is at position 0.
            if(position==0){
                footState=2;
            }
            switch (footState) {
                case 0: //无上拉加载
                    holder.findView(R.id.foot_view_item_pgs).setVisibility(View.GONE);
                    holder.setText(R.id.foot_view_item_tv, StaticString.upload);
                    break;
                case 1: //正在加载
                    holder.findView(R.id.foot_view_item_pgs).setVisibility(View.VISIBLE);
                    holder.setText(R.id.foot_view_item_tv, StaticString.upText);
                    break;
                case 2: //没有更多
                    holder.findView(R.id.foot_view_item_pgs).setVisibility(View.GONE);
                    holder.setText(R.id.foot_view_item_tv, StaticString.upNone);
                    break;
            }
        }else{
            // Data positions are bound by the base class.
            super.bindFooter(holder,position);
        }

    }

    @Override
    public CommonViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0: //脚布局
                return CommonViewHolder.inflate(context, viewGroup, R.layout.end_load_more);
            case 1:
                return super.createHolder(viewGroup, viewType);
            default:
                return super.createHolder(viewGroup, viewType);
        }
    }

    @Override
    public int getItemCount() {
        // Adds the footer slot. For example, 10 messages give 11 positions, with the footer at
        // position 10.
        return super.getItemCount()+1;
    }

    public void setFootState(int footState) {
        this.footState = footState;
        // Redraws every row rather than only the footer.
        notifyDataSetChanged();
    }
}
