/*
 * Shows a list of WorksItem pictures in one of two modes fixed at construction. In cover mode
 * every row is type 0 with cover_item; in works mode every row is type 1 with works_item, which
 * adds a caption EditText, a retry area, a delete button and a clickable picture. Both modes load
 * a local file at imgPath when it exists, and otherwise the remote url passed through
 * PicUtils.delPicMark with "pic100". Caption edits are forwarded with their position to an
 * OnTextChangeListener set by the caller. Clicks on the row or its child views use
 * getItemClickListener for the bound position.
 */
package com.belraRex.newsagency.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.WorksItem;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.PicUtils;

import java.io.File;
import java.util.List;

public class WorksAdapter extends BaseRecyclerAdapter{
    /**
     * Chooses the view type of every row; the three-argument constructor leaves it false, so that
     * adapter always shows works_item rows.
     */
    private boolean showCover;
    /**
     * May stay null; caption edits are then dropped.
     */
    private OnTextChangeListener textChangeListener;
    @Override
    public void bindItem(CommonViewHolder holder, Object item) {
        // Every item is cast to WorksItem, so data must hold only WorksItem objects.
        bindWorksItem(holder,(WorksItem)item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public WorksAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
    }

    public WorksAdapter(Context context, int layoutResId, List<WorksItem>data, boolean showCover) {
        super(context, layoutResId, data);
        this.showCover=showCover;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener){
        this.textChangeListener=listener;
    }

    /**
     * Receives the adapter position captured when the watcher was created, and the full text after
     * each edit.
     */
    public interface OnTextChangeListener{
        void onItemTextChanged(int position, String s);
    }

    public void bindWorksItem(CommonViewHolder holder, WorksItem item){
        if (holder.getItemViewType()==0){
            // The local file is used only when the path is non-empty and the file exists on disk;
            // a missing file falls back to the remote URL, just as an empty path does.
            if (item.getImgPath()!=null&&!item.getImgPath().isEmpty()){
                if (new File(item.getImgPath()).exists())
                    holder.setImageUrl(R.id.iv_cover,item.getImgPath());
                else
                    holder.setImageUrl(R.id.iv_cover, PicUtils.delPicMark(item.getUrl(),"pic100"));
            }
            else{
                holder.setImageUrl(R.id.iv_cover,PicUtils.delPicMark(item.getUrl(),"pic100"));
            }
            holder.itemView.setOnClickListener(getItemClickListener(holder.getAdapterPosition()));
        }
        else{
            // Works rows are not recycled, so each EditText, and the watchers added to it on every
            // bind, stay with one item.
            holder.setIsRecyclable(false);
            // The retry area shows only when upResult is false, and its iv_again button reports
            // through the item click listener.
            if (item.isUpResult()){
                holder.findView(R.id.rl_again).setVisibility(View.GONE);
            }
            else{
                holder.findView(R.id.rl_again).setVisibility(View.VISIBLE);
                holder.findView(R.id.iv_again).setOnClickListener(getItemClickListener(holder.getAdapterPosition()));
            }
            ((EditText) holder.findView(R.id.et_works)).addTextChangedListener(createTextWatcher(holder.getAdapterPosition()));
            if (item.getImgPath()!=null&&!item.getImgPath().isEmpty()){
                if (new File(item.getImgPath()).exists())
                    holder.setImageUrl(R.id.iv_works,item.getImgPath());
                else
                    holder.setImageUrl(R.id.iv_works, PicUtils.delPicMark(item.getUrl(),"pic100"));
            }
            else{
                holder.setImageUrl(R.id.iv_works,PicUtils.delPicMark(item.getUrl(),"pic100"));
            }
            // The delete button and the picture both use getItemClickListener for the same
            // position, so the clicked view is what tells the two actions apart.
            holder.findView(R.id.iv_del).setOnClickListener(getItemClickListener(holder.getAdapterPosition()));
            holder.findView(R.id.iv_works).setOnClickListener(getItemClickListener(holder.getAdapterPosition()));
        }
    }

    /**
     * position is captured once, so later moves of the row do not change what is reported; only
     * afterTextChanged forwards the text, and only when a listener is set.
     */
    public TextWatcher createTextWatcher(final int position) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener!=null)
                    textChangeListener.onItemTextChanged(position,s.toString());
            }
        };
    }
    @Override
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates cover_item, and type 1 and any other value inflate works_item.
        switch (viewType) {
            case 0:
                return CommonViewHolder.inflate(context, parent, R.layout.cover_item);
            case 1:
                return CommonViewHolder.inflate(context, parent, R.layout.works_item);
            default:
                return CommonViewHolder.inflate(context,parent,R.layout.works_item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so all rows share one type chosen by showCover.
        if (showCover)
            return 0;
        else
            return 1;
    }
}
