/*
 * Lays out a grid of image URLs in which every cell's size depends only on how many URLs there
 * are. getItemViewType returns one type for the whole list, taken from data.size().
 * onAttachedToRecyclerView turns that type into a span size when a GridLayoutManager is in use.
 * convert sizes each ImageView, loads its image, and hides cells past a limit set by the type. A
 * single-image list is sized from the bitmap's aspect ratio once Glide delivers it, and the view
 * tag records which URL the cell currently expects.
 */
package com.belraRex.newsagency.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;

import java.util.List;

public class ImageGridAdapter extends BaseRecyclerAdapter<String> {


    public ImageGridAdapter(Context context, int layoutResId, List<String> data) {
        super(context, layoutResId, data);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers get no span lookup and keep their own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every position shares one type, so all cells get the same span: the full
                    // width for type 0, half for type 1, and a third for types 2 and above. With a
                    // span count of 6, for example, two images take 3 spans each and three or more
                    // take 2 each.
                    switch (getItemViewType(position)) {
                        case 0:
                            return gridLayoutManager.getSpanCount();
                        case 1:
                            return gridLayoutManager.getSpanCount() / 2;
                        case 2:

                            return gridLayoutManager.getSpanCount() / 3;
                        default:
                            return gridLayoutManager.getSpanCount() / 3;
                    }
                }
            });
        }
    }


    @Override
    public void convert(final CommonViewHolder holder, String url) {
        // The cast on imgLp below needs iv_dynamic to sit in a LinearLayout.
        final ImageView iview = ((ImageView) holder.findView(R.id.iv_dynamic));

        final LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) iview.getLayoutParams();
        // The URL is rewritten before it is tagged and loaded, so the tag comparison later uses
        // the rewritten form.
        url = PicUtils.delPicMark(url, "pic50");
        final String cellUrl = url;
        // The tag is keyed by the view id and holds the URL this bind expects. Rebinding a
        // recycled holder overwrites it.
        iview.setTag(R.id.iv_dynamic, cellUrl);
        switch (holder.getItemViewType()) {
            case 0://一张大图
                // For type 0, the height is written into imgLp once the bitmap arrives and is
                // applied there with setLayoutParams. The formula is bitmap height / width ×
                // (screen width − 24dp). For example, an 800×400 bitmap on a 1080px screen at
                // density 3 gives 0.5 × 1008 = 504.
                Glide.with(mContext)
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // A bitmap that arrives after the holder has been rebound to
                                // another URL is dropped, so it cannot resize the wrong cell.
                                if (!cellUrl.equals(iview.getTag(R.id.iv_dynamic))) {
                                    return;
                                }
                                int width = resource.getWidth();
                                int hight = resource.getHeight();

                                // Float division keeps the ratio; in int arithmetic 400 / 800
                                // would give 0 and collapse the image.
                                imgLp.height = (int) ((float) hight / ((float) width) * (float) (ScreenUtils.getScreenWidth(mContext) - PicUtils.dip2px(mContext, 24)));
                                iview.setLayoutParams(imgLp);
                            }
                        });


                // FIT_XY stretches the bitmap to fill the box that was computed for it.
                iview.setScaleType(ImageView.ScaleType.FIT_XY);

                break;
            case 1://2图
                // These writes change the same params object as imgLp. On a 1080px screen at
                // density 3, a cell is 540 wide and 540 − 60 = 480 high.
                iview.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 2;

                iview.getLayoutParams().height = ScreenUtils.getScreenWidth(mContext) / 2 - PicUtils.dip2px(mContext, 20);
                break;
            default:
                // Types 2 to 4 on the same screen give 360 wide and 360 − 45 = 315 high.
                iview.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 3;

                iview.getLayoutParams().height = ScreenUtils.getScreenWidth(mContext) / 3 - PicUtils.dip2px(mContext, 15);
                break;
        }
        // For type 0 the height here is still whatever imgLp held before, until onResourceReady
        // replaces it.
        iview.setLayoutParams(imgLp);


        switch (holder.getItemViewType()) {
            case 0://一张大图
                // Only the first N positions show an image and the rest are hidden. Type 0 (fewer
                // than 2 URLs) shows only position 0, type 2 shows 3, type 3 shows 6, and type 4
                // shows at most 9.
                if (holder.getAdapterPosition() < 1) {

                    holder.setImageUrl(R.id.iv_dynamic, url);
                    holder.findView(R.id.iv_dynamic).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.iv_dynamic).setVisibility(View.GONE);
                }
                break;
            case 1://2图
                if (holder.getAdapterPosition() < 2) {

                    holder.setImageUrl(R.id.iv_dynamic, url);
                    holder.findView(R.id.iv_dynamic).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.iv_dynamic).setVisibility(View.GONE);
                }
                break;
            case 2://三图
                // With 5 URLs, for example, positions 3 and 4 are hidden.
                if (holder.getAdapterPosition() < 3) {

                    holder.setImageUrl(R.id.iv_dynamic, url);
                    holder.findView(R.id.iv_dynamic).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.iv_dynamic).setVisibility(View.GONE);

                }
                break;
            case 3://六图
                // With 8 URLs, for example, positions 6 and 7 are hidden.
                if (holder.getAdapterPosition() < 6) {

                    holder.setImageUrl(R.id.iv_dynamic, url);
                    holder.findView(R.id.iv_dynamic).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.iv_dynamic).setVisibility(View.GONE);

                }
                break;
            case 4://超过六图
                // With 12 URLs, for example, positions 9 to 11 are hidden.
                if (holder.getAdapterPosition() < 9) {

                    holder.setImageUrl(R.id.iv_dynamic, url);
                    holder.findView(R.id.iv_dynamic).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.iv_dynamic).setVisibility(View.GONE);

                }
                break;
        }
    }

    /**
     * Thresholds by list size: 0–1 gives 0, 2 gives 1, 3–5 gives 2, 6–8 gives 3, and 9 or more gives 4.
     */
    @Override
    public int getItemViewType(int position) {
        // position is ignored, so every cell in one list gets the same type and therefore the same
        // span, size and visibility limit.
        if (data.size() < 2) {
            return 0;
        } else if (data.size() < 3) {
            return 1;
        } else if (data.size() < 6) {
            return 2;
        } else if (data.size() < 9) {
            return 3;
        } else {
            return 4;
        }
    }
}
