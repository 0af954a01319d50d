/*
 * Renders a row of filter previews, each showing its filter name and the source image with that
 * filter applied. All rows draw from one shared, shrunk copy of the source image through a single
 * GPUImage instance. setSourceBitmap stores a tenth-scale copy and rebinds all rows, and
 * setSelectedPosition moves the highlight to one row. Until a source bitmap is set, rows show only
 * their names.
 */
package com.belraRex.newsagency.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.PicFilter;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class PicFilterAdapter extends BaseRecyclerAdapter<PicFilter> {

    /**
     * Starts at 0, so the first filter is highlighted; a value of -1 leaves row backgrounds
     * untouched.
     */
    private int selectedPosition = 0;
    private Bitmap sourceBitmap;
    private GPUImage gpuImage;
    public PicFilterAdapter(Context context, int resId, List<PicFilter> dataList) {
        super(context, resId, dataList);
        gpuImage = new GPUImage(context);
    }

    @Override
    public void convert(CommonViewHolder holder, PicFilter picFilter) {
        holder.setText(R.id.tv_scale, picFilter.getName());

        if (sourceBitmap != null) {
            // The shared GPUImage is reset to the source and to this row's filter on every bind,
            // because one instance serves all rows.
            gpuImage.setImage(sourceBitmap);

            gpuImage.setFilter(picFilter.getFilter());

            ImageView ivScale = (ImageView) holder.findView(R.id.iv_scale);
            ivScale.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
        }

        if (selectedPosition != -1) {
            if (selectedPosition == holder.getAdapterPosition()) {
                holder.findView(R.id.rl_frame).setBackgroundResource(R.drawable.checked_bg);
            } else {
                holder.findView(R.id.rl_frame).setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
    }

    public void setSourceBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scales both sides to a tenth, so each preview filters a much smaller image; for example,
        // 1080 by 1920 becomes 108 by 192.
        matrix.setScale(0.1f, 0.1f);
        this.sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
