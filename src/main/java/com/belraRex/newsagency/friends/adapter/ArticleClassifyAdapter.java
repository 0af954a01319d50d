/*
 * Renders each article category as a toggleable chip in a flow layout. getView builds a text chip
 * styled by the item's checked flag and stores its position on the view. onClick flips that item's
 * flag in the shared list and asks the layout to rebuild, so the new style shows. The selection
 * lives only in the data beans.
 */
package com.belraRex.newsagency.friends.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.bean.ArticleClassifyBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class ArticleClassifyAdapter extends TagAdapter<ArticleClassifyBean.DataBean> implements View.OnClickListener {

    private Activity activity;
    /**
     * Same list handed to the super constructor; onClick reads and changes its beans by position.
     */
    private List<ArticleClassifyBean.DataBean> dataList;

    public ArticleClassifyAdapter(List<ArticleClassifyBean.DataBean> mList, Activity activity) {
        super(mList);
        this.dataList = mList;
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, ArticleClassifyBean.DataBean dataBean) {


        View view = LayoutInflater.from(activity).inflate(R.layout.article_classify_item,
                parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_classify);
        tv.setText(dataBean.getName());

        if (dataBean.isCheck()) {
            tv.setBackgroundResource(R.drawable.classify_item_bg2);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.classify_item_bg);
            tv.setTextColor(Color.parseColor("#181818"));
        }
        // onClick reads this position back to find the bean to toggle.
        tv.setTag(position);
        tv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (dataList.get(((int) view.getTag())).isCheck()) {
            dataList.get(((int) view.getTag())).setCheck(false);
        } else {
            dataList.get(((int) view.getTag())).setCheck(true);
        }
        notifyDataChanged();
    }
}
