/*
 * Lays out a list of Friends.DataBean cards followed by a load-more footer. Card sizes come from
 * the screen width and from how many entries data holds. getItemViewType gives type 0 to
 * Friends.DataBean and type 1 to EndLoading, createHolder inflates friends_item or end_load_more
 * to match, and convert either sizes and fills a card or sets up the footer according to
 * footState. setFootState redraws the whole list, so the footer updates wherever it sits.
 */
package com.belraRex.newsagency.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.StaticString;

import java.util.List;

public class FriendsAdapter extends BaseRecyclerAdapter {

    /**
     * Footer state: 0 hides progress and shows StaticString.upload, 1 shows progress with upText,
     * 2 hides progress with upNone; other values leave the footer unchanged.
     */
    private int footState = 0;

    public FriendsAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);

    }

    @Override
    public void convert(CommonViewHolder holder, Object item) {
        switch (holder.getItemViewType()) {
            case 0:
                ImageView iview = ((ImageView) holder.findView(R.id.iv_friends_img));
                ImageView bg = ((ImageView) holder.findView(R.id.iv_friends_bg));
                RelativeLayout rlV = ((RelativeLayout) holder.findView(R.id.rl_friends));

                TextView tv = ((TextView) holder.findView(R.id.tv_friends_tag));
                TextView tvName = ((TextView) holder.findView(R.id.tv_friends_name));
                TextView mTvBlock = ((TextView) holder.findView(R.id.tv_block));
                // These layout params are changed in place and then set back on their views. The
                // casts need tv_block and tv_friends_name to sit in a LinearLayout, and the two
                // images and rl_friends to sit in a RelativeLayout; any other parent throws
                // ClassCastException.
                LinearLayout.LayoutParams ttlp = (LinearLayout.LayoutParams) mTvBlock.getLayoutParams();
                RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) iview.getLayoutParams();
                RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) bg.getLayoutParams();
                RelativeLayout.LayoutParams rlvLp = (RelativeLayout.LayoutParams) rlV.getLayoutParams();
                LinearLayout.LayoutParams tvNamelp = (LinearLayout.LayoutParams) tvName.getLayoutParams();
                int sw = 0;
                bg.setVisibility(View.VISIBLE);
                // data.size() also counts an EndLoading footer when one is present. So a single
                // card together with a footer takes this narrower branch, and only a list holding
                // exactly one entry gets the wide layout.
                if (data.size() != 1) {//不是一张大图
                    // For example, on a 1080px screen at density 3, sw = 1080 − 210 = 870 and the
                    // image height is (int)(870 × 0.456) = 396.
                    sw = ScreenUtils.getScreenWidth(mContext) - PicUtils.dip2px(mContext, 70);
                    rlvLp.setMargins(PicUtils.dip2px(mContext, 12), PicUtils.dip2px(mContext, 12), 0, 0);
                    rlV.setLayoutParams(rlvLp);
                    // The photo and its background share one height, so they stay the same size
                    // and stack exactly.
                    imgLp.height = bgLp.height = (int) ((double) sw * 0.456);
                    tv.setVisibility(View.GONE);
                    tvName.setTextSize(15);
                    tvNamelp.width = PicUtils.dip2px(mContext, 135);
                    tvName.setLayoutParams(tvNamelp);
                } else {//只有一张大图
                    // In the single-card case on the same screen, sw = 1080 − 72 = 1008 and the
                    // height is (int)(1008 × 0.456) = 459.
                    sw = ScreenUtils.getScreenWidth(mContext) - PicUtils.dip2px(mContext, 24);
                    rlvLp.setMargins(0, 0, 0, 0);
                    rlV.setLayoutParams(rlvLp);
                    imgLp.height = bgLp.height = (int) ((double) sw * 0.456);
                    tv.setVisibility(View.GONE);

                    tvName.setTextSize(15);
                    tvNamelp.width = PicUtils.dip2px(mContext, 205);
                    tvName.setLayoutParams(tvNamelp);
                }
                // Width is set after either branch, so both images always take the sw computed
                // just above.
                imgLp.width = sw;
                bgLp.width = sw;
                iview.setLayoutParams(imgLp);
                bg.setLayoutParams(bgLp);
                Friends.DataBean coursedata = (Friends.DataBean) item;
                holder.setImageUrl(R.id.iv_friends_img, PicUtils.delPicMark(coursedata.getTitle_img(), "pic100"));
                tvName.setText(coursedata.getTitle());
                // The position comes from indexOf, not from the holder. It finds the first entry
                // that is equals() to item, so duplicate entries all report the first index.
                holder.findView(R.id.rl_friends).setOnClickListener(createClickListener(data.indexOf(item)));

                break;
            case 1:
                switch (footState) {
                    case 0:
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.GONE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upload);

                        break;
                    case 1:
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.VISIBLE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upText);
                        break;
                    case 2:
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.GONE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upNone);
                        break;
                }
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (data.get(position) instanceof Friends.DataBean) {
            return 0;
        } else if (data.get(position) instanceof EndLoading) {
            return 1;
        }
        // Unknown entries get type 0, which makes convert cast them to Friends.DataBean.
        return 0;
    }


    @Override
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        switch (viewType) {
            case 0:
                holder = CommonViewHolder.inflate(mContext, parent, R.layout.friends_item);
                break;

            case 1:
                holder = CommonViewHolder.inflate(mContext, parent, R.layout.end_load_more);
                break;
            default:
                holder = CommonViewHolder.inflate(mContext, parent, R.layout.friends_item);
                break;
        }
        return holder;
    }


    public void setFootState(int i) {
        this.footState = i;
        // Rebinding every row also re-applies card sizes that depend on data.size(), not just the
        // footer.
        notifyDataSetChanged();
    }

}
