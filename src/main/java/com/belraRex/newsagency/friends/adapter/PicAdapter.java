/*
 * Binds a grid of square picture thumbnails, each loaded from its Pic URL and sent to the base
 * click listener with its row position.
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

import java.util.List;

public class PicAdapter extends BaseRecyclerAdapter<Pic> {

    public PicAdapter(Context context,int layoutId,List<Pic> dataList){
        super(context, layoutId, dataList);
    }

    @Override
    public void convert(CommonViewHolder holder, Pic pic) {
        ImageView imageView = (ImageView)holder.findView(R.id.iv_move);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Three tiles share the screen width minus 72 dp. For example, with 1080 px and 72 dp
        // equal to 216 px, each tile is (1080-216)/3 = 288 px wide.
        layoutParams.width = (int)((ScreenUtils.getScreenWidth(context) - PicUtils.dip2px(context,72))/3);
        // Height equals width, so every thumbnail is square.
        layoutParams.height = layoutParams.width;
        imageView.setLayoutParams(layoutParams);
        holder.setImageUrl(R.id.iv_move,pic.getUrl());
        imageView.setOnClickListener(createClickListener(holder.getAdapterPosition()));//图片加点击事件
    }
}
