/*
 * Lets the user choose a cover from the list of works passed in the "dataList" extra, shown in a
 * five-column grid. Tapping any cell returns that cell's position as "currCoverPos" with RESULT_OK
 * and closes the screen. The back button closes the screen without setting a result, so the caller
 * gets the default cancelled result.
 */
package com.belraRex.newsagency.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.WorksItem;
import com.belraRex.newsagency.personal.adapter.WorksAdapter;

import java.util.List;

public class CoverActivity extends MyBaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.recycler_cover)
    RecyclerView recycler_cover;

    private List<WorksItem> covers;
    private WorksAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // This is an unchecked cast, so the caller must put a serializable List of WorksItem under
        // "dataList". If the extra is missing, covers is null and is handed to the adapter as it
        // is.
        covers = (List<WorksItem>) getIntent().getSerializableExtra("dataList");
        iv_left.setImageResource(R.mipmap.back);
        ll_right.setVisibility(View.INVISIBLE);
        tv_title.setText("选择图片");
        // 5 is the number of columns. The grid scrolls vertically and is not reversed.
        recycler_cover.setLayoutManager(new GridLayoutManager(this, 5,
                LinearLayoutManager.VERTICAL, false));
        adapter = new WorksAdapter(this, R.layout.cover_item, covers, true);
        recycler_cover.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    @OnClick(R.id.rl_left)
    public void onClick(View view) {
        /**
         * View事件监听
         */
        if (view.getId() == R.id.rl_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        Intent intent = new Intent();
        // Only the index is returned, so the caller must map it back into the same list it passed
        // in.
        intent.putExtra("currCoverPos", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
