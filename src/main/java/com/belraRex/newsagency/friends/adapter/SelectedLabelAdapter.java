/*
 * Lists the selected label strings, each row with a delete icon whose click goes to the base
 * adapter's item listener with the position bound at that time.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

public class SelectedLabelAdapter extends BaseRecyclerAdapter<String> {
    public SelectedLabelAdapter(Context context, int itemLayoutId, List<String> dataList) {
        super(context, itemLayoutId, dataList);
    }

    @Override
    public void bindItem(CommonViewHolder holder, String o) {
        holder.setText(R.id.tv_label, o);
        holder.findView(R.id.iv_del_label).setOnClickListener(createClickListener(holder.getAdapterPosition()));
    }
}
