/*
 * Binds picture items into a three-column grid of square cells, loading a local file when one
 * exists and the remote URL otherwise.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.Pic;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;

import java.io.File;
import java.util.List;

public class PicGridAdapter extends BaseRecyclerAdapter<Pic> {


    public PicGridAdapter(Context context, int itemLayoutId, List<Pic> dataList) {
        super(context, itemLayoutId, dataList);
    }

    @Override
    public void bindItem(CommonViewHolder holder, Pic o) {
        ImageView ivPic = holder.findView(R.id.iv_move);
        ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
        // Cell side is a third of screen width minus 12 dp; e.g. if the calls give 1080 and 36,
        // each cell is 1044 / 3 = 348 px.
        layoutParams.width = (int) ((ScreenUtils.getScreenWidth(context) - PicUtils.dip2px(context, 12)) / 3.0F);
        layoutParams.height = layoutParams.width;
        ivPic.setLayoutParams(layoutParams);
        // A null or empty path, or a path whose file no longer exists, falls back to getUrl.
        if (null == o.getImagePath() || o.getImagePath().isEmpty()) {
            holder.setImageUrl(R.id.iv_move, o.getUrl());
        } else if (new File(o.getImagePath()).exists()) {
            holder.setImageUrl(R.id.iv_move, o.getImagePath());
        } else {
            holder.setImageUrl(R.id.iv_move, o.getUrl());
        }
    }
}
