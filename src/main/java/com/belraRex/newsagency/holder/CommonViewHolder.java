/*
 * Wraps one RecyclerView item view and gives adapters chainable setters to fill it. inflate builds
 * the item from a layout id without attaching it to the parent. findView looks each child view up
 * by id once and caches it in a SparseArray, so rebinding a recycled holder skips findViewById.
 * The image setters hand loading to Glide using the Context given at construction, and every
 * setter returns this.
 */
package com.belraRex.newsagency.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private SparseArray<View> views;
    /**
     * This field shadows the base class's itemView; both refer to the same view passed to the
     * constructor.
     */
    public View itemView;
    public static String DEFAULT_IMAGE_URL = "https://timgsa.baidu.com/timg?image&quality=80&size=b10000_10000&sec=1544603612&di=dfad70ffba53b921a05a9a3ea88db123&src=http://imgsrc.baidu.com/imgad/pic/item/6a63f6246b600c337d53aec9104c510fd9f9a18d.jpg";

    public CommonViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<View>();
    }

    public static CommonViewHolder inflate(Context context, ViewGroup viewGroup, int layoutId) {
        // attachToRoot is false because RecyclerView adds the view itself. Passing the parent
        // still lets the layout's params be resolved.
        View itemView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        CommonViewHolder holder = new CommonViewHolder(context, itemView, viewGroup);
        return holder;
    }


    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment. An id not in the layout caches null, so each later call retries
     * findViewById.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


    /**
     * 设置 视图的text数据
     * @param textViewId
     * @param str
     * @return
     */
    public CommonViewHolder setText(int textViewId, String str) {
        // Returning this allows chains such as holder.setText(a, s).setImageRes(b, r).
        TextView tv = findView(textViewId);
        tv.setText(str);
        return this;
    }


    public CommonViewHolder setImageRes(int imageViewId, int imageResId) {
        ImageView image = findView(imageViewId);
        image.setImageResource(imageResId);
        return this;
    }

    /**
     * 设置 imageview视图显示网络图片
     * @param imageViewId
     * @param imageUrl
     * @return
     */
    public CommonViewHolder setImageUrl(int imageViewId, String imageUrl) {
        ImageView image = findView(imageViewId);
        RequestOptions options = new RequestOptions(); //Glide options
        // Glide ties the load to the context's lifecycle. A new load into the same ImageView
        // replaces any earlier pending one, which keeps recycled rows from showing stale images.
        Glide.with(context).load(imageUrl).apply(options).into(image);
        return this;
    }

    public CommonViewHolder setImageUrlWithPlaceholder(int imageViewId, String imageUrl, int placeholderResId) {
        ImageView image = findView(imageViewId);
        RequestOptions options = new RequestOptions();
        // The placeholder drawable is shown while the load is in progress.
        options.placeholder(placeholderResId);
        Glide.with(context).load(imageUrl).apply(options).into(image);
        return this;
    }

    public CommonViewHolder setImageUri(int imageViewId, Uri imageUri) {
        ImageView image = findView(imageViewId);
        RequestOptions options = new RequestOptions(); //Glide options
        Glide.with(context).load(imageUri).apply(options).into(image);
        return this;
    }

    public CommonViewHolder setCircleImageUrl(int imageViewId, String imageUrl) {
        ImageView img = findView(imageViewId);
        // circleCrop scales the image and crops it to a circle before it is shown.
        RequestOptions options = new RequestOptions().circleCrop();
        Glide.with(context).load(imageUrl).apply(options).into(img);
        return this;
    }
}
