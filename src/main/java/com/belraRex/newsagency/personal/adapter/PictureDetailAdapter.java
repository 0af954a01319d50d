/*
 * Binds a grid of pictures in a RecyclerView whose data mixes PictureDetail.DataBean rows with an
 * EndLoading footer, drawing each picture as a square one quarter of the screen width. A row with
 * a local picPath shows that image under a cover overlay whose height follows a progress
 * percentage. A row without one shows the remote image_url and hides the cover. Selection ticks
 * come from a checkedStates map keyed by adapter position, which the caller supplies and updates;
 * the adapter only reads it. updateCoverProgress stores one shared percentage and refreshes the
 * row whose picPath matches.
 */
package com.belraRex.newsagency.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.PictureDetail;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.ScreenUtils;

import java.util.List;
import java.util.Map;

public class PictureDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Held by reference from the constructor's caller, so the caller's changes show on the next
     * bind; a true value at a position shows iv_check, and a false value or a missing key hides
     * it.
     */
    private Map<Integer,Boolean>checkedStates;
    /**
     * One value for the whole adapter, set only by updateCoverProgress; it starts at 0, which
     * gives a full-height cover.
     */
    private int coverPercent;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates so that the choice of layout per view type lives only in createItemHolder.
        return createItemHolder(parent, viewType);
    }

    public PictureDetailAdapter(Context context,int layoutResId, List<Object> data, Map<Integer,Boolean>checkedStates) {
        super(context, layoutResId, data);
        this.checkedStates=checkedStates;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void bindItem(CommonViewHolder holder, Object item) {
        // Only type 0 rows are filled; the EndLoading footer (type 1) keeps its inflated layout as
        // is.
        if (holder.getItemViewType()==0){
            // getItemViewType also returns 0 for objects of unknown class, so this check keeps
            // them from reaching the cast below.
            if (!(item instanceof PictureDetail.DataBean))
                return;
            ImageView ivPic=(ImageView) holder.findView(R.id.iv_pic);
            ImageView ivPicCover=(ImageView) holder.findView(R.id.iv_pic_cover);
            RelativeLayout.LayoutParams picLayout= (RelativeLayout.LayoutParams) ivPic.getLayoutParams();
            // Worked example: on a 1080 px wide screen both sides become 270 px, so the picture is
            // always square.
            picLayout.width=(int)(ScreenUtils.getScreenWidth(context)*0.25);
            picLayout.height=(int)(ScreenUtils.getScreenWidth(context)*0.25);
            ivPic.setLayoutParams(picLayout);
            // The same variable now holds the cover's params; only its width is set here, and its
            // height is set below only when a local path exists.
            picLayout= (RelativeLayout.LayoutParams) ivPicCover.getLayoutParams();
            picLayout.width=(int)(ScreenUtils.getScreenWidth(context)*0.25);
            PictureDetail.DataBean dataBean= (PictureDetail.DataBean) item;
            if (dataBean.getPicPath()!=null&&!dataBean.getPicPath().isEmpty()){
                holder.setImageUrl(R.id.iv_pic,dataBean.getPicPath());
                ivPicCover.setVisibility(View.VISIBLE);
                // the cover shrinks as the progress percentage grows
                picLayout.height=(int)((float)(ScreenUtils.getScreenWidth(context)*0.25)/100f*(100-coverPercent));
                ivPicCover.setLayoutParams(picLayout);
            }else{
                holder.setImageUrl(R.id.iv_pic,dataBean.getImage_url());
                ivPicCover.setVisibility(View.GONE);
            }
            // The key is the position at bind time, so the map's owner must keep its keys in step
            // with any insertions or removals.
            if (checkedStates.containsKey(holder.getAdapterPosition())){
                if (checkedStates.get(holder.getAdapterPosition()))
                    holder.findView(R.id.iv_check).setVisibility(View.VISIBLE);
                else
                    holder.findView(R.id.iv_check).setVisibility(View.GONE);
            }
            else{
                holder.findView(R.id.iv_check).setVisibility(View.GONE);
            }
            // The listener is built for the position this row has when it is bound.
            holder.itemView.setOnClickListener(getItemClickListener(holder.getAdapterPosition()));
        }
    }

    @Override
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder=null;
        // Type 1 inflates the end_load_more footer, and any other type falls back to the picture
        // row layout.
        switch (viewType) {
            case 0:
                holder=CommonViewHolder.inflate(context, parent, R.layout.pic_detail_item);
                break;
            case 1:
                holder= CommonViewHolder.inflate(context, parent, R.layout.end_load_more);
                break;
            default:
                holder=CommonViewHolder.inflate(context,parent,R.layout.pic_detail_item);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked example: data [bean, bean, EndLoading] yields types 0, 0, 1.
        if (data.get(position)instanceof PictureDetail.DataBean){
            return 0;
        }
        else if (data.get(position)instanceof EndLoading){
            return 1;
        }
        return 0;
    }

    /**
     * coverPercent is stored even when path is null or empty, but then no row is refreshed;
     * otherwise only the first bean whose picPath equals path is redrawn, and the loop stops
     * there.
     */
    public void updateCoverProgress(int coverPercent, String path) {
        this.coverPercent=coverPercent;
        if (path!=null&&!path.isEmpty()){
            for (int i=0;i<data.size();i++){
                if (data.get(i)instanceof PictureDetail.DataBean)
                    if (path.equals(((PictureDetail.DataBean) data.get(i)).getPicPath())){
                        notifyItemChanged(i);
                        break;
                    }
            }
        }
    }
}
