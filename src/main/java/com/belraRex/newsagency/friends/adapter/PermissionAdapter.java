/*
 * Shows each permission option as one row and forwards row clicks to the base adapter's item
 * listener with the bound position.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.ArticlePermissionBean;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

public class PermissionAdapter extends BaseRecyclerAdapter<ArticlePermissionBean.DataBean> {
    public PermissionAdapter(Context context, int itemLayoutId, List<ArticlePermissionBean.DataBean> dataList) {
        super(context, itemLayoutId, dataList);
    }

    @Override
    public void bindItem(CommonViewHolder holder, ArticlePermissionBean.DataBean data) {
        // Text is name and explanation with spaced brackets, e.g. name "A" and explain "B" give "A
        // ( B ) ".
        holder.setText(R.id.tv_permission, data.getName() + " ( " + data.getExplain() + " ) ");
        holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
    }
}
