/*
 * Shows content templates as a sample image, with none_pic as a placeholder, and a name. The row
 * at selectedPosition gets checked_bg and all other rows are transparent. Unlike ColorAdapter, the
 * initial select value is stored unchanged, so -1 is not remapped to the first row.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;
import android.graphics.Color;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.ContentTemplate;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

/**
 * 模板adapter
 **/

public class TemplateAdapter extends BaseRecyclerAdapter<ContentTemplate.DataBean>{
    private int selectedPosition;
    public TemplateAdapter(Context context, int layoutId, List<ContentTemplate.DataBean> dataList, int select) {
        super(context, layoutId, dataList);
        this.selectedPosition = select;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, ContentTemplate.DataBean dataBean) {
        holder.setImageUrlWithPlaceholder(R.id.iv_template,dataBean.getSAMPLE_GRAPH(), R.mipmap.none_pic);
        holder.setText(R.id.tv_template,dataBean.getTEMPLET_NAME());
        // The listener captures the adapter position at bind time and passes it on when
        // ll_template is tapped.
        holder.findView(R.id.ll_template).setOnClickListener(getOnItemClickListener(holder.getAdapterPosition()));

        if (selectedPosition==holder.getAdapterPosition()){
            holder.findView(R.id.ll_template).setBackgroundResource(R.drawable.checked_bg);
        } else {
            // A fully transparent color clears a checked_bg that a recycled holder may still carry
            // from another row.
            holder.findView(R.id.ll_template).setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind removes the highlight from the old row as well as drawing it on the new
        // one.
        notifyDataSetChanged();
    }

    /**
     * This lets callers read which template index is currently highlighted, for example after a
     * configuration change.
     */
    public int getSelectedPosition(){
        return this.selectedPosition;
    }

}
