/*
 * Shows a national news page as a RecyclerView list in one of two modes, chosen by the isTag
 * extra. In tag mode it fetches the tag list and then loads one column per tag in turn: each
 * success, error or fail advances tagIndex and requests the next tag, so only one column request
 * is in flight at a time. Each column adds a tag header followed by its articles. Otherwise it
 * pages through column 0, ten rows per page, inserting rows before an EndLoading footer as the
 * user scrolls to the end. url is set before every presenter call, and getUrl() and
 * getRequestParams() both switch on it.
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
import com.belraRex.newsagency.bean.NationalHead;
import com.belraRex.newsagency.bean.NationalTag;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.national.adapter.NationalAdapter;
import com.belraRex.newsagency.presenter.IndexedPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NationalListActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.recycler_national)
    RecyclerView recycler_naitonal;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;

    /**
     * Intent extras read in initViews. pic is the first list item in column mode, while bannerPic
     * and nationalWord fill the head in tag mode.
     */
    private String managerId, title, bannerPic, nationalWord,pic;
    private NationalHead head;
    private boolean isTag;
    /**
     * Mixed list for NationalAdapter. It starts with a NationalHead or the pic string, followed by
     * tag headers (NationalTag.DataBean) and articles (NationBean.DataBean); in column mode an
     * EndLoading footer is the last item.
     */
    private List<Object> items;
    private NationalAdapter adapter;
    /**
     * Maps a tag id to the index in items of that tag's header. It is handed to the adapter after
     * each column and cleared on a tag reload. Example: with the head at 0 and tag A having five
     * articles, A maps to 1 and the next tag to 7.
     */
    private Map<Integer, Integer> columnPositions;
    private String url, tagId;
    /**
     * page only changes in column mode, so tag-mode column requests always send page 1. pages is
     * the page count from the last column response, and tagIndex is the position in head's tag
     * list of the column being requested.
     */
    private int page = 1;
    private int pages, tagIndex;
    private IndexedPresenter presenter;
    /**
     * Tag id to tag bean, filled on each tag load and never cleared, so a reload overwrites
     * entries that have the same id.
     */
    private Map<Integer, NationalTag.DataBean> tagMap;
    private int lastVisiblePosition;
    /**
     * Set while a next-page request is pending in column mode, so an idle scroll at the end does
     * not request again. Success, error and fail reset it.
     */
    private boolean loadingPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_list);
        ButterKnife.bind(this);
        presenter = new IndexedPresenter(this, getApplicationContext());
        initViews();
        // isTag, managerId and the list are set in initViews, so the first load must come after
        // it.
        if (isTag) {
            loadTags();
        } else {
            loadColumn(0);
        }
    }

    /**
     * The tag response is handled in success(Object, String), which starts the per-tag column
     * chain.
     */
    private void loadTags() {
        // getRequestParams() and success() match on this exact string, so a change here must be made
        // there too.
        url = "https://nm.photo-app.example/mobile_app/colligate/Colligate/tag";
        presenter.load();
    }

    /**
     * The id is a tag id in tag mode and 0 in column mode. success(Object, String, int) looks up
     * its position argument in tagMap as a tag id.
     */
    public void loadColumn(int id) {
        url = "http://xhi.photo-app.example/mobile_app/colligate/getColumnColligateById";
        presenter.loadWithIndex(id);
    }

    private void initViews() {
        tagMap = new HashMap<>();
        columnPositions = new HashMap<>();
        iv_left.setImageResource(R.mipmap.back);
        ll_right.setVisibility(View.INVISIBLE);
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        title = getIntent().getStringExtra("title");
        bannerPic = getIntent().getStringExtra("banner_pic");
        nationalWord = getIntent().getStringExtra("national_word");
        managerId = getIntent().getStringExtra("managerId");
        isTag = getIntent().getBooleanExtra("isTag", false);
        pic=getIntent().getStringExtra("pic");
        tv_title.setText(title);
        head = new NationalHead();
        head.setHeadImg(bannerPic);
        head.setNationalWord(nationalWord);
        items = new ArrayList<>();
        // Tag mode starts with the head (banner, word and, later, the tag list). Column mode
        // starts with the pic string, and the first page's response adds the EndLoading footer.
        if (isTag){
            items.add(head);
        }else {
            items.add(pic);
        }
        adapter = new NationalAdapter(this, R.layout.national_head_item, items, this, recycler_naitonal);
        recycler_naitonal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_naitonal.setAdapter(adapter);
        swipe_refresh.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        // Paging on scroll exists only in column mode; tag mode loads each tag's column once per
        // tag load.
        if (!isTag){
            recycler_naitonal.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // lastVisiblePosition + 1 equal to the item count means the last item, the
                    // footer, is on screen. Example: pic, ten articles and the footer make 12
                    // items, so the check passes when position 11 is visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingPage && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        // The adapter gets foot state 1 when another page is requested and 2 once
                        // page has reached pages.
                        if (page + 1 <= pages) {
                            adapter.setFootState(1);
                            loadingPage = true;
                            page++;
                            loadColumn(0);
                        } else {
                            adapter.setFootState(2);
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    lastVisiblePosition = ((LinearLayoutManager) recycler_naitonal.getLayoutManager()).findLastVisibleItemPosition();
                }
            });
        }
    }

    @OnClick({R.id.rl_left})
    @Override
    public void onClick(View v) {
        // Only the left title-bar area is bound here, and it closes the screen.
        if (v.getId() == R.id.rl_left) {
            finish();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // Column requests in tag mode ask for five rows of the current tagId with model 1; in
        // column mode they ask for ten rows per page with model 0. The tag request sends only
        // zmanagerId, and any other url gets an empty map.
        if (url.equals("http://xhi.photo-app.example/mobile_app/colligate/getColumnColligateById")) {
            params.put("zmanagerId", managerId);
            params.put("page", page + "");
            if (isTag) {
                params.put("rows", "5");
                params.put("type", tagId);
                params.put("model","1");
            } else {
                params.put("rows", "10");
                params.put("model", "0");
            }
        } else if (url.equals("https://nm.photo-app.example/mobile_app/colligate/Colligate/tag")) {
            params.put("zmanagerId", managerId);
        }
        return params;
    }

    @Override
    public void success(Object o, String message) {
        switch (message) {
            case "https://nm.photo-app.example/mobile_app/colligate/Colligate/tag":
                // A tag reload resets the list to the head alone and drops the old header
                // positions. It then starts the column chain at tag 0 when there is at least one
                // tag.
                items.clear();
                columnPositions.clear();
                items.add(head);
                swipe_refresh.setRefreshing(false);
                NationalTag tag = (NationalTag) o;
                // error, fail and the column callback walk head's tag list by tagIndex, so it must
                // be set before the chain starts.
                head.setTagList(tag.getData());
                adapter.notifyDataSetChanged();
                for (int i = 0; i < tag.getData().size(); i++) {
                    tagMap.put(tag.getData().get(i).getId(), tag.getData().get(i));
                }
                tagIndex = 0;
                if (!tag.getData().isEmpty()) {
                    // tagId must be set before loadColumn, because getRequestParams reads it as
                    // the type parameter.
                    tagId = tag.getData().get(tagIndex).getId() + "";
                    loadColumn(tag.getData().get(tagIndex).getId());
                }
                break;
        }
    }

    @Override
    public void error(String message, String msg) {
        super.error(message, msg);
        // A failed column is skipped and the chain moves on to the next tag. loadingPage is
        // cleared so a later idle scroll at the end can request again.
        loadingPage = false;
        adapter.notifyDataSetChanged();
        tagIndex++;
        if (tagIndex < head.getTagList().size()) {
            tagId = head.getTagList().get(tagIndex).getId() + "";
            loadColumn(head.getTagList().get(tagIndex).getId());
        }
    }

    @Override
    public void fail(String message, String msg) {
        super.fail(message, msg);
        // Same handling as error: clear the paging guard, refresh, and continue with the next tag
        // if one is left.
        loadingPage = false;
        adapter.notifyDataSetChanged();
        tagIndex++;
        if (tagIndex < head.getTagList().size()) {
            tagId = head.getTagList().get(tagIndex).getId() + "";
            loadColumn(head.getTagList().get(tagIndex).getId());
        }
    }

    @Override
    public void success(Object o, String message, int position) {
        switch (message) {
            case "http://xhi.photo-app.example/mobile_app/colligate/getColumnColligateById":
                // In tag mode, position is used as the tag id key into tagMap.
                if (isTag) {
                    if (o != null) {
                        NationBean b = (NationBean) o;
                        if (b.getData() != null) {
                            List<NationBean.DataBean> datas = new ArrayList<>();
                            for (int i = 0; i < b.getData().size(); i++) {
                                datas.add(b.getData().get(i));
                            }
                            // The header is added only when data exists, so a tag with a null
                            // response or null data gets no section, yet the chain still moves on.
                            items.add(tagMap.get(position));
                            // indexOf returns the index of the first matching element, which is
                            // normally the header just appended.
                            columnPositions.put(position, items.indexOf(tagMap.get(position)));
                            items.addAll(datas);
                        }
                    }
                    // The adapter is refreshed after each column so loaded sections show as
                    // they arrive.
                    adapter.notifyDataSetChanged();
                    adapter.setPositionMap(columnPositions);
                    // Advancing here and in error and fail keeps the requests strictly sequential.
                    // The chain ends when tagIndex reaches the tag count.
                    tagIndex++;
                    if (tagIndex < head.getTagList().size()) {
                        tagId = head.getTagList().get(tagIndex).getId() + "";
                        loadColumn(head.getTagList().get(tagIndex).getId());
                    }
                }else {
                    swipe_refresh.setRefreshing(false);
                    loadingPage = false;
                    NationBean b = (NationBean) o;
                    if (o != null) {
                        // Column mode: pages caps how far the scroll listener may advance page.
                        pages = b.getPages();
                        if (b.getData() != null) {
                            // Page 1, from the first load or a refresh, rebuilds the list as pic
                            // plus footer and discards older articles.
                            if (page == 1) {
                                items.clear();
                                items.add(pic);
                                items.add(new EndLoading());
                            }
                            List<NationBean.DataBean> datas = new ArrayList<>();
                            for (int i = 0; i < b.getData().size(); i++) {
                                datas.add(b.getData().get(i));
                            }
                            // Inserting at size - 1 keeps EndLoading last. Example: [pic, footer]
                            // plus ten rows puts pic at 0, articles at 1 to 10 and the footer at
                            // 11.
                            items.addAll(items.size() - 1, datas);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onRefresh() {
        // A tag refresh reloads the tags, and their success handler clears the list. A column
        // refresh resets page to 1 so the response replaces the list.
        if (isTag){
            loadTags();
        }else {
            page=1;
            loadColumn(0);
        }
    }

    @Override
    public void onItemClick(View v, Object o, int position) {
        // label_more belongs to a tag header, so o is cast to the tag bean. The next screen gets
        // the manager id, the tag id as type, and the title joined to the tag name.
        if (v.getId() == R.id.label_more) {
            Intent intent = new Intent(this, NationalMoreActivity.class);
            intent.putExtra("zmanagerId", managerId);
            NationalTag.DataBean bean = (NationalTag.DataBean) o;
            intent.putExtra("type", bean.getId() + "");
            intent.putExtra("title", title + "—" + bean.getTag());
            startActivity(intent);
        }
        // Article rows open the article screen with its URL and title, plus thumbnail and abstract
        // as shareImage and shareInfo; canBack is false.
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
