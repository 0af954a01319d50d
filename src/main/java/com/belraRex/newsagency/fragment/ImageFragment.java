/*
 * Shows a pull-to-refresh, endlessly scrolling list of CourseBean entries for one fixed category,
 * and opens a tapped entry in ArticleActivity. loadData builds the request url from the current
 * page. The success, fail and error callbacks update the list, the footer state and the page
 * counter. Another page is fetched only while the last response's result is "suc", and loading
 * blocks a second page request while one is in flight.
 */
package com.belraRex.newsagency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.CategoryId;
import com.belraRex.newsagency.bean.CourseBean;
import com.belraRex.newsagency.custom.VegaLayoutManager;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.fragment.adapter.CourseAdapter2;
import com.belraRex.newsagency.presenter.SimplePresenter;
import com.belraRex.newsagency.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private View rootView;
    @BindView(R.id.swipe_refresh)SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_image)RecyclerView recyclerView;
    private SimplePresenter presenter;
    private String url;
    private CourseAdapter2 adapter;
    private List<CourseBean.DataBean> dataList;
    /**
     * page is 1-based; lastVisiblePosition is updated while scrolling and read when scrolling
     * stops.
     */
    private int page = 1,lastVisiblePosition;
    /**
     * The result string from the last response, or "fail" after a matching failure; only "suc"
     * lets the footer request the next page.
     */
    private String result;
    private boolean loading;

    /**
     * The two strings go into the arguments Bundle, which Android keeps when it recreates the
     * fragment; onCreate reads them back.
     */
    public static ImageFragment newInstance(String param1, String param2) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        rootView = view;
        ButterKnife.bind(this,view);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter gets the application context; the refresh spinner is shown before the
        // first load, and any result callback turns it off.
        presenter = new SimplePresenter(this,getActivity().getApplicationContext());
        swipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.bg_blue);
        // dataList is shared with the adapter, so success changes it in place and then notifies.
        dataList = new ArrayList<>();
        adapter = new CourseAdapter2(getActivity().getApplicationContext(), R.layout.image_item, dataList);
        adapter.setOnItemClickListener(this);
        // onScrolled casts this layout manager to LinearLayoutManager, so VegaLayoutManager has to
        // be one for the cast to hold.
        recyclerView.setLayoutManager(new VegaLayoutManager(getActivity().getApplicationContext(),LinearLayoutManager.VERTICAL ,false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // scrolled to the footer: load the next page while the last result was "suc"
                if (newState == 0 && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // Example: after a response with result "suc" on page 2, scrolling to the
                    // footer requests page 3; any other result sets footer state 2 and requests
                    // nothing.
                    if ("suc".equals(result)) {
                        adapter.setFooterState(1);
                        if (!loading) {
                            loading = true;
                            page += 1;
                            loadData();
                        }
                    } else {
                        adapter.setFooterState(2);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void loadData() {
        // url is rebuilt from the current page on every load, because getUrl returns this field.
        url = PathUtils.getCourse(CategoryId.SYARTICLE_VIDEO.getType(), String.valueOf(page), "");
        presenter.fetchCourseBean();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void fail(String url, String error) {
        swipeRefreshLayout.setRefreshing(false);
        // After a failure or an error, the footer returns to state 0.
        adapter.setFooterState(0);
        // A failure whose message contains get_category_posts sets result to "fail", so the next
        // scroll to the footer stops paging.
        if (error.contains("get_category_posts"))
            result = "fail";
        // A failed page request steps page back to the last loaded page, so the next scroll to the
        // footer asks for the same page again; for example, a failed page 3 leaves page at 2.
        if (loading && page > 1)
            page -= 1;
        loading = false;
        super.fail(url, error);
    }

    @Override
    public void error(String url, String error) {
        swipeRefreshLayout.setRefreshing(false);
        adapter.setFooterState(0);
        // Same rollback as in fail: the failed page number is given back, and loading is cleared.
        if (loading && page > 1)
            page -= 1;
        loading = false;
        super.error(url, error);
    }

    @Override
    public void success(Object o, String url) {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        // result is taken from every CourseBean, even one with no data; a null data list leaves
        // the shown list unchanged.
        if (o instanceof CourseBean){
            CourseBean bean = ((CourseBean) o);
            result = bean.getResult();
            if (bean.getData() != null){
                // Page 1 replaces the list; later pages append to it.
                if (page == 1)
                    dataList.clear();
                dataList.addAll(bean.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1, so success clears the list before adding.
        page = 1;
        loadData();
    }

    @Override
    public void onItemClick(View view, Object o, int position) {
        // Passes the entry's detail URL, title, image and description, with sharing enabled.
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        intent.putExtra("url",((CourseBean.DataBean)o).getDetailUrl());
        intent.putExtra("title",((CourseBean.DataBean)o).getTitle());
        intent.putExtra("shareImage",((CourseBean.DataBean)o).getImageUrl());
        intent.putExtra("shareInfo",((CourseBean.DataBean)o).getDescription());
        intent.putExtra("canShare",true);
        startActivity(intent);
    }
}
