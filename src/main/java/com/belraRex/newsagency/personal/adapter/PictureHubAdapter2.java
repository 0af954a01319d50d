/*
 * Binds a list of picture collections (PictureHub.DataBean) followed by an EndLoading footer. Each
 * collection row shows a title, a picture count, a cover image and a selection tick. The tick is
 * read from a checkedStates map keyed by adapter position; the map comes from the caller. View
 * type 0 is a collection row and 1 is the footer. createItemHolder and getItemViewType share these
 * numbers, and bindItem fills only type 0 rows.
 */
package com.belraRex.newsagency.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.PictureHub;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;
import java.util.Map;

public class PictureHubAdapter2 extends BaseRecyclerAdapter {
    /**
     * Read only here; a true value at a position shows iv_check, and false or absent hides it.
     */
    private Map<Integer, Boolean>checkedStates;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates so layout selection by view type stays in createItemHolder.
        return createItemHolder(parent, viewType);
    }


    public PictureHubAdapter2(Context context, int layoutResId, List<Object> data, Map<Integer,Boolean>checkedStates) {
        super(context, layoutResId, data);
        this.checkedStates=checkedStates;

    }

    @Override
    public void bindItem(CommonViewHolder holder, Object item) {
        if (holder.getItemViewType()==0){
            if (holder.getAdapterPosition()==0){
                holder.itemView.setClickable(false);
            }
            else{
                holder.itemView.setClickable(true);
            }
            // Setting the default image first means a reused row starts from it rather than from
            // the previous row's picture, until the item's own image_url is set at the end of the
            // bind.
            holder.setImageUrl(R.id.iv_pic, CommonViewHolder.DEFAULT_IMAGE_URL);
            if (checkedStates.containsKey(holder.getAdapterPosition())){
                if (checkedStates.get(holder.getAdapterPosition()))
                    holder.findView(R.id.iv_check).setVisibility(View.VISIBLE);
                else
                    holder.findView(R.id.iv_check).setVisibility(View.GONE);
            }
            else{
                holder.findView(R.id.iv_check).setVisibility(View.GONE);
            }
            // The click listener is built for the position held at bind time.
            holder.itemView.setOnClickListener(getItemClickListener(holder.getAdapterPosition()));
            // Type 0 also covers objects of unknown class, so this cast relies on data holding
            // only PictureHub.DataBean and EndLoading objects.
            PictureHub.DataBean dataBean= (PictureHub.DataBean) item;
            holder.setText(R.id.tv_hub_name,dataBean.getTitle());
            // Appending "" turns the count into text, for example 12 becomes "12".
            holder.setText(R.id.tv_pic_num,dataBean.getNum()+"");
            holder.setImageUrl(R.id.iv_pic, dataBean.getImage_url());
        }
    }

    @Override
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder=null;
        // Type 1 gives the end_load_more footer, and every other value uses the collection row
        // layout.
        switch (viewType) {
            case 0:

                holder=CommonViewHolder.inflate(context, parent, R.layout.pic_hub_item);
                break;
            case 1:
                holder= CommonViewHolder.inflate(context, parent, R.layout.end_load_more);
                break;
            default:
                holder=CommonViewHolder.inflate(context,parent,R.layout.pic_hub_item);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked example: [hub, hub, EndLoading] maps to types 0, 0, 1, and anything else maps to
        // 0.
        if (data.get(position)instanceof PictureHub.DataBean){
            return 0;
        }
        else if (data.get(position)instanceof EndLoading){
            return 1;
        }
        return 0;
    }
}
