/*
 * Lists the articles of one tag, given by the type extra, for the manager id passed in, ten rows
 * per page with model 1. Each response inserts its rows before the EndLoading footer, page 1
 * resets the list to the footer alone, and scrolling to the footer requests the next page while
 * pages allows it. The loading flag keeps refresh and paging from overlapping, and error and fail
 * step page back so the same page is requested again.
 */
package com.belraRex.newsagency.national;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.NationBean;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.national.adapter.NationalAdapter;
import com.belraRex.newsagency.presenter.IndexedPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NationalMoreActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.recycler_national)
    RecyclerView recycler_national;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;

    /**
     * Extras set by NationalListActivity: zmanagerId, a title, and type, which carries the tag id.
     */
    private String managerId, title, type;
    private int page = 1, pages;
    private NationalAdapter adapter;
    private IndexedPresenter presenter;
    private String url;
    private List<Object> items;
    /**
     * True while a request is pending. Until success, error or fail clears it, it blocks a second
     * page request or a refresh.
     */
    private boolean loading;
    private int lastVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_more);
        ButterKnife.bind(this);
        presenter = new IndexedPresenter(this, getApplicationContext());
        initViews();
        loadData();
    }

    private void initViews() {
        managerId = getIntent().getStringExtra("zmanagerId");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        items = new ArrayList<>();
        // The footer is present from the start, so the first response inserts its rows before it.
        items.add(new EndLoading());
        tv_title.setText(title);
        iv_left.setImageResource(R.mipmap.back);
        ll_right.setVisibility(View.INVISIBLE);
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        swipe_refresh.setOnRefreshListener(this);
        adapter = new NationalAdapter(this, R.layout.national_head_item, items, this, recycler_national);
        recycler_national.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_national.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recycler_national.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The footer is on screen when lastVisiblePosition + 1 equals the item count. Foot
                // state 1 is set whenever another page exists, even if a request is already
                // pending, but page only advances when none is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (page + 1 <= pages) {
                        adapter.setFootState(1);
                        if (!loading) {
                            loading = true;
                            page++;
                            loadData();
                        }
                    } else {
                        adapter.setFootState(2);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    @OnClick({R.id.rl_left})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left) {
            finish();
        }
    }

    /**
     * Always index 0; success ignores the position it gets back.
     */
    public void loadData() {
        url = "http://xhi.photo-app.example/mobile_app/colligate/getColumnColligateById";
        presenter.loadWithIndex(0);
    }

    @Override
    public void onRefresh() {
        // A refresh pulled during a pending request is ignored.
        if (!loading) {
            loading = true;
            page = 1;
            loadData();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        if (url.equals("http://xhi.photo-app.example/mobile_app/colligate/getColumnColligateById")) {
            params.put("zmanagerId", managerId);
            params.put("page", page + "");
            params.put("rows", "10");
            params.put("type", type);
            params.put("model", "1");
        }
        return params;
    }

    @Override
    public void error(String message, String msg) {
        super.error(message, msg);
        // page was advanced before the request, so stepping it back lets the next scroll ask for
        // the same page; page 1 stays 1. Example: a failed page 3 leaves page at 2.
        if (page > 1) page--;
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String message, String msg) {
        super.fail(message, msg);
        if (page > 1) page--;
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void success(Object o, String message, int position) {
        NationBean b = (NationBean) o;
        pages = b.getPages();
        loading = false;
        swipe_refresh.setRefreshing(false);
        if (o != null) {
            if (b.getData() != null) {
                // Page 1 rebuilds the list as the footer alone, dropping earlier articles.
                if (page == 1) {
                    items.clear();
                    items.add(new EndLoading());
                }
                List<NationBean.DataBean> datas = new ArrayList<>();
                for (int i = 0; i < b.getData().size(); i++) {
                    datas.add(b.getData().get(i));
                }
                // Inserting at size - 1 keeps EndLoading last. Example: [footer] plus ten rows
                // puts the articles at 0 to 9 and the footer at 10, so the scroll check passes at
                // position 10.
                items.addAll(items.size() - 1, datas);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(View v, Object o, int position) {
        // Only article rows react; the footer and other items are ignored.
        if (o instanceof NationBean.DataBean) {
            Intent intent = new Intent(this, ArticleActivity.class);
            NationBean.DataBean bean = (NationBean.DataBean) o;
            intent.putExtra("url", bean.getDetaileUrl());
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("shareImage", bean.getThumburl());
            intent.putExtra("shareInfo", bean.getAbstracts());
            intent.putExtra("canBack", false);
            startActivity(intent);
        }
    }
}
