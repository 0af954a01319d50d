/*
 * Binds a list of image URL strings to avatar rows, loading each string into the iv_head view as a
 * circular image through CommonViewHolder.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

public class AvatarAdapter extends BaseRecyclerAdapter<String> {
    public AvatarAdapter(Context context, int itemLayoutId, List<String> dataList) {
        super(context, itemLayoutId, dataList);
    }

    @Override
    public void bindItem(CommonViewHolder holder, String o) {
        holder.setCircleImageUrl(R.id.iv_head, o);
    }
}
