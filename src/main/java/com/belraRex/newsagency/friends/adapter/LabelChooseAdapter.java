/*
 * Lists suggested labels as text rows. Each row's text view reports clicks through the base
 * adapter's listener with the position the holder had when bound, which PicTagAdapter uses to pick
 * the label.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.LabelBean;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

public class LabelChooseAdapter extends BaseRecyclerAdapter<LabelBean.DataBean> {
    public LabelChooseAdapter(Context context, int itemLayoutId, List<LabelBean.DataBean> dataList) {
        super(context, itemLayoutId, dataList);
    }

    @Override
    public void bindItem(CommonViewHolder holder, LabelBean.DataBean o) {
        holder.setText(R.id.tv_choose_label, o.getName());
        holder.findView(R.id.tv_choose_label).setOnClickListener(createClickListener(holder.getAdapterPosition()));
    }
}
