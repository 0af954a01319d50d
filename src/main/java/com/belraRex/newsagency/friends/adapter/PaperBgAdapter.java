/*
 * Lists paper background images with their names and colors the name of the one selected row
 * differently from the rest. The host moves the selection through setSelectedPosition, which
 * redraws every row.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.PaperBgImage;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

public class PaperBgAdapter extends BaseRecyclerAdapter<PaperBgImage.DataBean> {

    /**
     * Starts at 0, so the first background is marked before any choice is made.
     */
    private int selectedPosition = 0;

    public PaperBgAdapter(Context context, int layoutId, List<PaperBgImage.DataBean> data) {
        super(context, layoutId, data);
    }

    @Override
    public void bindItem(CommonViewHolder holder, PaperBgImage.DataBean paperbg) {

        TextView tv_paper = (TextView) holder.findView(R.id.tv_paper);
        tv_paper.setText(paperbg.getPic_name());
        if (holder.getAdapterPosition() == selectedPosition) {
            tv_paper.setTextColor(Color.parseColor("#00ff00"));
        } else {
            tv_paper.setTextColor(Color.parseColor("#000000"));
        }

        holder.setImageUrl(R.id.iv_paper, paperbg.getPic_url());
        // The click callback reports the position captured at this bind.
        holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));


    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind is used so that both the previously and the newly selected rows recolor.
        notifyDataSetChanged();
    }
}
