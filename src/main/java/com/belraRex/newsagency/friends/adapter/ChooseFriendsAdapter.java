/*
 * Shows a selectable list of friend circles in a RecyclerView: each String entry renders as a
 * header row and each Friends.DataBean as a checkable card. The caller supplies the data list and
 * a position-to-Boolean map. bindItem restores each card's checkbox from that map, and the
 * checkbox listener writes changes back into it, so the caller reads the map to learn which
 * positions were chosen.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;
import java.util.Map;

public class ChooseFriendsAdapter extends BaseRecyclerAdapter {

    /**
     * Shared with the caller and changed here. It is keyed by adapter position and holds true only
     * for checked rows, because unchecking removes the key rather than storing false.
     */
    private Map<Integer,Boolean> checkedStates;

    public ChooseFriendsAdapter(Context context, int mLayoutId, List<Object> data,Map<Integer,Boolean> checkedStates) {
        super(context, mLayoutId, data);
        this.checkedStates = checkedStates;
    }

    @Override
    public void bindItem(final CommonViewHolder holder, Object data) {
        switch (holder.getItemViewType()){
            case 0:
                TextView textView = (TextView) holder.findView(R.id.tv_dynamic);
                textView.setText("可选圈子列表");
                holder.findView(R.id.iv_last_dynamic).setVisibility(View.GONE);
                break;
            case 1:
                final CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_choose);
                holder.setImageUrl(R.id.iv_friends,CommonViewHolder.DEFAULT_IMAGE_URL);
                // The listener is replaced before setChecked below, so restoring a recycled row's
                // state fires this row's own listener. That listener sets the matching background
                // and puts or removes the same key again.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            holder.findView(R.id.ll_choose).setBackgroundResource(R.drawable.checked_bg);
                            checkedStates.put(holder.getAdapterPosition(), true);
                        }else {
                            holder.findView(R.id.ll_choose).setBackgroundResource(R.drawable.et_input);
                            checkedStates.remove(holder.getAdapterPosition());
                        }
                    }
                });
                // A missing key counts as unchecked. containsKey is tested first because unboxing
                // the null that get returns for a missing key would throw.
                if (checkedStates.containsKey(holder.getAdapterPosition())&&checkedStates.get(holder.getAdapterPosition())) {
                    checkBox.setChecked(true);
                }else {
                    checkBox.setChecked(false);
                }
                // The position is captured at bind time, so the click callback reports the row's
                // position as of this bind.
                holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));

                Friends.DataBean friend = (Friends.DataBean) data;
                holder.setImageUrl(R.id.iv_friends,friend.getTitle_img());
                holder.setText(R.id.tv_friends_name,friend.getTitle());
                holder.setText(R.id.tv_friends_info,friend.getDescription());

                break;
        }
    }

    @Override
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {

        CommonViewHolder holder;
        switch (viewType){
            case 0:
                holder = CommonViewHolder.inflate(context, parent, R.layout.new_friends);
                break;
            case 1:
                holder = CommonViewHolder.inflate(context, parent, R.layout.choose_friends_item);
                break;
            default:
                holder = CommonViewHolder.inflate(context, parent, R.layout.choose_friends_item);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Strings become header type 0. Friend beans, and any other object, fall to type 1, which
        // createItemHolder also uses as its default layout.
        if (dataList.get(position) instanceof String){
            return 0;
        } else if (dataList.get(position) instanceof Friends.DataBean){
            return 1;
        }
        return 1;
    }
}
