/*
 * Lists aspect-ratio choices, sizing each preview image to its ratio and showing the same shrunk
 * copy of the source bitmap in all of them. isCropMode decides which names get a visible frame
 * around the preview, and selectedPosition marks one frame with the checked background. Both
 * setters rebind every row.
 */
package com.belraRex.newsagency.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.PicScale;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

public class PicScaleAdapter extends BaseRecyclerAdapter<PicScale> {

    private int selectedPosition = 0;
    /**
     * Set once at construction; it chooses which frame-visibility rule convert applies.
     */
    private boolean isCropMode;
    private Bitmap sourceBitmap;

    public PicScaleAdapter(Context context, int resId, List<PicScale> dataList, boolean isCropMode) {
        super(context, resId, dataList);
        this.isCropMode = isCropMode;
    }

    @Override
    public void convert(CommonViewHolder holder, PicScale picScale) {
        holder.setText(R.id.tv_scale, picScale.getName());
        ImageView ivScale = (ImageView) holder.findView(R.id.iv_scale);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivScale.getLayoutParams();
        // Height is width times ratioY over ratioX, and the float cast avoids integer division.
        // For example, width 100 with ratioX 3 and ratioY 4 gives 133, where int division would
        // give 100. A ratioX of 0 falls back to a square.
        if (picScale.getRatioX() != 0) {
            params.height = (int) (params.width * ((float) picScale.getRatioY() / picScale.getRatioX()));
            ivScale.setLayoutParams(params);
        } else {
            params.height = params.width;
            ivScale.setLayoutParams(params);
        }
        if (sourceBitmap != null) {
            ivScale.setImageBitmap(sourceBitmap);
        }

        // In crop mode every ratio except "5:4" shows its frame. Otherwise "自由比例", "2:3", "3:4"
        // and "9:16" hide the frame and the rest show it.
        if (isCropMode) {
            if (!picScale.getName().equals("5:4")) {
                holder.findView(R.id.rl_frame).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.rl_frame).setVisibility(View.GONE);
            }
        } else {
            if (!picScale.getName().equals("自由比例")
                    && !picScale.getName().equals("2:3")
                    && !picScale.getName().equals("3:4")
                    && !picScale.getName().equals("9:16")) {
                holder.findView(R.id.rl_frame).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.rl_frame).setVisibility(View.GONE);
            }
        }

        // A value of -1 leaves backgrounds as they are. The background is set even when the frame
        // is hidden.
        if (selectedPosition != -1) {
            if (selectedPosition == holder.getAdapterPosition()) {
                holder.findView(R.id.rl_frame).setBackgroundResource(R.drawable.checked_bg);
            } else {
                holder.findView(R.id.rl_frame).setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
    }

    //更新选中position
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    //重新给bitmap
    public void setSourceBitmap(Bitmap sourceBitmap) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.1f, 0.1f);
        // Keeps a tenth-scale copy that every row shares; for example, 2000 by 1500 becomes 200 by
        // 150.
        this.sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        notifyDataSetChanged();
    }
}
