/*
 * Lists people in a RecyclerView, with an optional EndLoading footer row that shows the load-more
 * state. getItemViewType gives EndLoading entries type 1 and every other entry type 0,
 * createHolder inflates the footer or person layout from that type, and convert fills the row.
 * Person rows show avatar, name, description and a follow-state badge whose meaning depends on
 * inverseFollow. They also show either a role label or a state area, depending on permissionMode.
 * setFootState stores the footer mode and redraws only the last list position, so the footer entry
 * is expected to sit at the end of dataList.
 */
package com.belraRex.newsagency.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.AboutPerson;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.StaticString;

import java.util.List;

public class AboutPersonAdapter extends BaseRecyclerAdapter {

    private boolean inverseFollow;//true: 反向关注./  false: 正常显示关注状态
    /**
     * When true, person rows hide the role area and show the ll_state area with a click listener.
     * When false, ll_state is hidden and the role area depends on currentUserId.
     */
    private boolean permissionMode;
    /**
     * Stays null when the five-argument constructor is used, which hides the role area on every
     * person row. It is compared with LoginState.userId to decide whether long-press is enabled.
     */
    private String currentUserId;
    /**
     * Footer mode read in convert: 0 is the idle load-more hint, 1 is loading with the progress
     * view shown, 2 is no more data. Any other value leaves the footer views as they were.
     */
    private int footState = 0;

    public AboutPersonAdapter(Context context, int resId, List<Object> dataList, boolean inverseFollow, boolean permissionMode) {
        super(context, resId, dataList);
        this.inverseFollow = inverseFollow;
        this.permissionMode = permissionMode;
    }

    /**
     * Same as the other constructor, but also sets currentUserId, which turns on the role area for
     * person rows.
     */
    public AboutPersonAdapter(Context context, int resId, List<Object> dataList, boolean inverseFollow, boolean permissionMode, String currentUserId) {
        super(context, resId, dataList);
        this.inverseFollow = inverseFollow;
        this.permissionMode = permissionMode;
        this.currentUserId = currentUserId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an EndLoading gets the person layout, so unknown entries fall into
        // the type 0 branch.
        if (dataList.get(position) instanceof AboutPerson) {
            return 0;
        } else if (dataList.get(position) instanceof EndLoading) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void convert(CommonViewHolder holder, Object item) {
        switch (holder.getItemViewType()) {
            case 1: //底部布局
                // The footer texts come from StaticString; only the loading state makes the
                // progress view visible.
                switch (footState) {
                    case 0: //无上拉加载
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.GONE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upload);
                        break;
                    case 1: //正在加载
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.VISIBLE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upText);
                        break;
                    case 2: //没有更多
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.GONE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upNone);
                        break;
                }
                break;
            case 0:
                // Type 0 rows cast the item to AboutPerson.DataBean, so every non-footer entry has
                // to be of that class.
                final AboutPerson.DataBean data = (AboutPerson.DataBean) item;
                TextView tvPermission = (TextView) holder.findView(R.id.tv_permission);
                ImageView ivPermission = (ImageView) holder.findView(R.id.iv_permission);
                if (!permissionMode) {
                    holder.findView(R.id.ll_state).setVisibility(View.GONE);
                    if (currentUserId == null) {
                        holder.findView(R.id.ll_permission).setVisibility(View.GONE);
                    } else {
                        holder.findView(R.id.ll_permission).setVisibility(View.VISIBLE);
                        // Long-press is offered only when the list belongs to the logged-in user
                        // and the row is not type 2. For example, a type 1 row in the user's own
                        // list gets a long-press listener, while a type 2 row never does.
                        if (data.getType() != 2 && currentUserId.equals(LoginState.userId)) {
                            holder.itemView.setOnLongClickListener(createLongClickListener(holder.getAdapterPosition()));
                        } else {
                            // Clearing the listener matters because holders are recycled and would
                            // otherwise keep the long-press handler of an earlier row.
                            holder.itemView.setOnLongClickListener(null);
                        }
                        if (data.getType() == 2) {
                            tvPermission.setText("圈主");
                            tvPermission.setTextColor(Color.parseColor("#e18c97"));
                            ivPermission.setImageResource(R.mipmap.master);
                        } else if (data.getType() == 1) {
                            tvPermission.setText("管理员");
                            tvPermission.setTextColor(Color.parseColor("#88c3070d"));
                            ivPermission.setImageResource(R.mipmap.manager);
                        } else {
                            // Any type other than 1 or 2 shows no label and no icon; image
                            // resource 0 clears the icon.
                            tvPermission.setText("");
                            tvPermission.setTextColor(Color.parseColor("#e18c97"));
                            ivPermission.setImageResource(0);
                        }
                    }
                } else {
                    // Permission mode swaps the role area for the ll_state area, whose click uses
                    // the same position-based listener factory as the row.
                    holder.findView(R.id.ll_permission).setVisibility(View.GONE);
                    holder.findView(R.id.ll_state).setVisibility(View.VISIBLE);
                    holder.findView(R.id.ll_state).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                }
                holder.setCircleImageUrl(R.id.iv_head, data.getPIC_URL());
                holder.setText(R.id.tv_user_name, data.getNICKNAME());
                holder.setText(R.id.tv_user_info, data.getDESCRIPTION());
                TextView tvRelation = (TextView) holder.findView(R.id.tv_state);
                // Normal mode maps concern values as follows: "0" reads as already following, "1"
                // as mutual, and "-1" or "-2" as a follow button. Any other value clears both the
                // text and the background.
                if (!inverseFollow) {
                    if (data.getConcern().equals("0")) {
                        tvRelation.setText("已关注");
                        tvRelation.setTextColor(Color.parseColor("#ea5837"));
                        tvRelation.setBackgroundResource(R.drawable.care_bg);
                    } else if (data.getConcern().equals("1")) {
                        tvRelation.setText("互相关注");
                        tvRelation.setTextColor(Color.parseColor("#43AAFF"));
                        tvRelation.setBackgroundResource(R.drawable.care_bg);
                    } else if (data.getConcern().equals("-1") || data.getConcern().equals("-2")) {
                        tvRelation.setText("+ 关注");
                        tvRelation.setTextColor(Color.parseColor("#ffffff"));
                        tvRelation.setBackgroundResource(R.drawable.not_care_bg);
                    } else {
                        tvRelation.setText("");
                        tvRelation.setBackgroundResource(0);
                    }
                } else {
                    // Inverse mode shows "0" as a follow button instead of already followed, and
                    // "1" still reads as mutual. Every other value, including "-1" and "-2", gets
                    // an empty badge with no background.
                    if (data.getConcern().equals("0")) {
                        tvRelation.setText("+ 关注");
                        tvRelation.setTextColor(Color.parseColor("#ffffff"));
                        tvRelation.setBackgroundResource(R.drawable.not_care_bg);
                    } else if (data.getConcern().equals("1")) {
                        tvRelation.setText("互相关注");
                        tvRelation.setTextColor(Color.parseColor("#43AAFF"));
                        tvRelation.setBackgroundResource(R.drawable.care_bg);
                    } else {
                        tvRelation.setText("");
                        tvRelation.setBackgroundResource(0);
                    }
                }
                // The row, the badge and, in permission mode, ll_state all get listeners built by
                // the base class from the same bind-time adapter position.
                holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
                tvRelation.setOnClickListener(createClickListener(holder.getAdapterPosition()));
                break;
            default:
                break;
        }
    }

    @Override
    public CommonViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        CommonViewHolder holder;
        switch (viewType) {
            case 1: //脚布局
                holder = CommonViewHolder.inflate(context, viewGroup, R.layout.end_load_more);
                break;
            default:
                holder = CommonViewHolder.inflate(context, viewGroup, R.layout.care_item);
                break;
        }
        return holder;
    }

    public void setFootState(int footState) {
        this.footState = footState;
        // Only the final position is refreshed, so the footer entry must be the last item in
        // dataList for the new state to show.
        notifyItemChanged(dataList.size() - 1);
    }
}
