/*
 * Binds each grid cell to a map that holds the cell's image resource under ServiceBean.picKey, and
 * makes the whole cell clickable at its position.
 */
package com.belraRex.newsagency.fragment.adapter;

import android.content.Context;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.ServiceBean;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;
import java.util.Map;

public class ServiceAdapter extends BaseRecyclerAdapter<Map<String,Integer>> {


    public ServiceAdapter(Context context, int layoutId, List<Map<String,Integer>> list) {
        super(context, layoutId, list);
    }

    @Override
    public void bindItem(CommonViewHolder holder, Map<String,Integer> params) {
		holder.setImageRes(R.id.iv_service,params.get(ServiceBean.picKey));
        // The click listener uses the position at bind time.
        holder.itemView.setOnClickListener(getClickListener(holder.getAdapterPosition()));
    }

}
