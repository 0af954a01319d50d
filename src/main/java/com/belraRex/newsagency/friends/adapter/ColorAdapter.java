/*
 * Shows a list of color strings as swatches and marks one of them as selected. Each bind fills the
 * swatch with its color and paints the view_bg image with checkedColor or uncheckedColor,
 * depending on whether the row's adapter position equals selectedPosition. setSelectedPosition
 * moves the mark and rebinds every row. Both the constructor and the setter map -1 to position 0,
 * so some swatch is always marked.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

/**
 * 颜色adapter
 **/

public class ColorAdapter extends BaseRecyclerAdapter<String>{
    /**
     * These two colors are static and not final, so changing them affects every ColorAdapter from
     * its next bind. Each value must be a string that Color.parseColor accepts, such as "#RRGGBB".
     */
    public static String checkedColor = "#388e8e";
    public static String uncheckedColor = "#cccccc";

    /**
     * Starts at 0, so the first swatch is marked when the three-argument constructor is used.
     */
    private int selectedPosition=0;

    public ColorAdapter(Context context, int layoutId, List<String> dataList) {
        super(context, layoutId, dataList);
    }

    /**
     * A select of -1 stands for no choice and falls back to the first swatch; any other value is
     * stored unchecked against the list size.
     */
    public ColorAdapter(Context context, int layoutId, List<String> dataList,int select) {
        super(context, layoutId, dataList);
        if (select==-1){
            selectedPosition=0;
        } else {
            selectedPosition=select;
        }
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, String color) {
        ((ImageView)holder.findView(R.id.iv_color)).setImageDrawable(new ColorDrawable(Color.parseColor(color)));
        // The click listener is built from the adapter position at bind time, so it reports the
        // index of the color that was tapped.
        holder.findView(R.id.iv_color).setOnClickListener(getOnItemClickListener(holder.getAdapterPosition()));
        // Both branches set view_bg, so a recycled holder never keeps the mark from the row it
        // showed before.
        if (holder.getAdapterPosition()==selectedPosition){
            ((ImageView)holder.findView(R.id.view_bg)).setImageDrawable(new ColorDrawable(Color.parseColor(checkedColor)));
        } else {
            ((ImageView)holder.findView(R.id.view_bg)).setImageDrawable(new ColorDrawable(Color.parseColor(uncheckedColor)));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition==-1){
            this.selectedPosition=0;
        } else {
            this.selectedPosition = selectedPosition;
        }
        // A full rebind is needed here because the row that loses the mark also has to be redrawn,
        // not only the row that gains it.
        notifyDataSetChanged();
    }
}
