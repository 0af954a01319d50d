/*
 * Binds each card type's name into one text view and makes the whole row clickable through the
 * base adapter's position-based listener.
 */
package com.belraRex.newsagency.personal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.CardType;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

public class CardTypeAdapter extends BaseRecyclerAdapter<CardType.DataBean> {

    public CardTypeAdapter(Context context, int resId, List<CardType.DataBean> dataList) {
        super(context, resId, dataList);
    }

    @Override
    public void convert(CommonViewHolder holder, CardType.DataBean dataBean) {
        TextView tvCardType = (TextView) holder.findView(R.id.tv_card_type);
        tvCardType.setText(dataBean.getCar_name());

        // The listener is built with the row's adapter position as it stands at bind time.
        holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
    }
}
