/*
 * Lists picture albums with title and picture count, checking the CheckBox only on the row at
 * selectedPosition. setSelectedPosition moves the mark and rebinds all rows.
 */
package com.belraRex.newsagency.personal.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.PictureHub;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

public class PictureHubAdapter extends BaseRecyclerAdapter<PictureHub.DataBean> {

    private int selectedPosition;

    public PictureHubAdapter(Context context, int resId, List<PictureHub.DataBean> dataList, int selectedPosition) {
        super(context, resId, dataList);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(CommonViewHolder holder, PictureHub.DataBean dataBean) {
        CheckBox cb = (CheckBox) holder.findView(R.id.cb_check);
        // Both branches set the box, because recycled holders would otherwise keep a previous
        // row's checked state.
        if (selectedPosition == holder.getAdapterPosition()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        holder.setText(R.id.tv_hub_name, dataBean.getTitle());
        // Appending "" turns the int count into text for setText.
        holder.setText(R.id.tv_pic_num, dataBean.getNum() + "");
        // The listener is built with the adapter position as it stands at bind time.
        holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
