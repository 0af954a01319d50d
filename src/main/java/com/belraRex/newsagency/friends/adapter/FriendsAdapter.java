/*
 * Feeds a RecyclerView of work cards followed by an optional load-more footer. getItemViewType
 * picks type 0 for Friends.DataBean items and for anything unknown, and type 1 for EndLoading.
 * createItemHolder inflates the matching layout and bindItem fills it. Cards size their cover
 * image from the screen width and, when the adapter was built with showState, show a status label.
 * The footer text follows footState, which callers change through setFootState.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
     * Footer mode: 0 idle, 1 loading with progress shown, 2 no more data; any other value matches
     * no case, so the footer keeps whatever it last showed.
     */
    private int footState = 0;
    /**
     * Only the four-argument constructor sets this; otherwise it stays false and the status label
     * is always hidden.
     */
    private boolean showState;
    private RecyclerView recyclerView;

    public FriendsAdapter(Context content, int layoutID, List dataList) {
        super(content, layoutID, dataList);
    }

    public FriendsAdapter(Context context, int layoutID, List<Object> dataList, boolean showState) {
        super(context, layoutID, dataList);
        this.showState = showState;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void bindItem(CommonViewHolder holder, Object o) {
        switch (holder.getItemViewType()) {
            case 0:
                ImageView iv_friends_img = holder.findView(R.id.iv_friends_img);
                ImageView iv_friends_bg = holder.findView(R.id.iv_friends_bg);
                RelativeLayout rl_friends = holder.findView(R.id.rl_friends);
                TextView tv_friends_tag = holder.findView(R.id.tv_friends_tag);
                TextView tv_friends_name = holder.findView(R.id.tv_friends_name);
                RelativeLayout.LayoutParams layImg = (RelativeLayout.LayoutParams) iv_friends_img.getLayoutParams();
                RelativeLayout.LayoutParams layBg = (RelativeLayout.LayoutParams) iv_friends_bg.getLayoutParams();
                RelativeLayout.LayoutParams layFriends = (RelativeLayout.LayoutParams) rl_friends.getLayoutParams();
                LinearLayout.LayoutParams layName = (LinearLayout.LayoutParams) tv_friends_name.getLayoutParams();
                TextView tv_friends_state = holder.findView(R.id.tv_friends_state);
                // Status codes 1, 2 and 3 each get their own label text; any other code hides the
                // label, as when states are off.
                if (showState) {
                    tv_friends_state.setVisibility(View.VISIBLE);
                    if (((Friends.DataBean) o).getStatus().equals("1")) {
                        tv_friends_state.setText("已下架");
                    } else if (((Friends.DataBean) o).getStatus().equals("2")) {
                        tv_friends_state.setText("待审批");
                    } else if (((Friends.DataBean) o).getStatus().equals("3")) {
                        tv_friends_state.setText("审批未通过");
                    } else {
                        tv_friends_state.setVisibility(View.GONE);
                    }
                } else {
                    tv_friends_state.setVisibility(View.GONE);
                }
                // Card width is screen width minus 24 dp, and height is 0.456 of that; for example
                // if the two calls return 1080 and 72, picWidth is 1008 and picHeight is (int)
                // 459.648 = 459.
                int picWidth = ScreenUtils.getScreenWidth(context) - PicUtils.dip2px(context, 24);
                // The background image is hidden, yet its width is still matched to the card
                // below.
                iv_friends_bg.setVisibility(View.GONE);
                int picHeight = (int) (picWidth * 0.456);
                layImg.height = picHeight;
                tv_friends_name.setTextSize(15);
                tv_friends_name.setMaxLines(1);
                layName.width = PicUtils.dip2px(context, 225);
                tv_friends_name.setLayoutParams(layName);
                layImg.width = picWidth;
                layBg.width = picWidth;
                iv_friends_img.setLayoutParams(layImg);
                iv_friends_bg.setLayoutParams(layBg);
                Friends.DataBean data = (Friends.DataBean) o;
                holder.setImageUrl(R.id.iv_friends_img, PicUtils.delPicMark(data.getTitle_img(), "pic100"));
                tv_friends_name.setText(data.getTitle());
                // The click index comes from indexOf, so it is the position of the first equal
                // item in dataList, not the holder's adapter position.
                holder.findView(R.id.rl_friends).setOnClickListener(createClickListener(dataList.indexOf(o)));
                break;
            case 1:
                // 0: idle, 1: loading, 2: no more data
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
        //判断itemHolder的类型
        if (dataList.get(position) instanceof Friends.DataBean) {
            return 0;
        } else if (dataList.get(position) instanceof EndLoading) {
            return 1;
        } else {
            // Unknown item classes fall back to type 0 and so to the card layout.
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemHolder so both creation paths use the same view-type switch.
        return createItemHolder(parent, viewType);
    }

    @Override
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Type 1 uses end_load_more; 0 and any other value use friends_item.
        switch (viewType) {
            case 0:
                return CommonViewHolder.inflate(context, parent, R.layout.friends_item);
            case 1:
                return CommonViewHolder.inflate(context, parent, R.layout.end_load_more);
            default:
                return CommonViewHolder.inflate(context, parent, R.layout.friends_item);
        }
    }

    /**
     * Changes the footer mode and refreshes the whole list so the footer holder is rebound with
     * the new text and progress visibility.
     */
    public void setFootState(int state) {
        footState = state;
        notifyDataSetChanged();

    }
}
