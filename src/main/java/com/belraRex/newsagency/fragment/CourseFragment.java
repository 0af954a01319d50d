/*
 * Shows a pull-to-refresh, endlessly scrolling list of either course or information articles,
 * chosen by the type argument, with an optional banner on top and a footer row at the bottom. Each
 * load method stores the address for its category and page in the url field and then calls the
 * presenter. Results come back through success, fail or error, which stop the refresh spinner,
 * clear the loadingMore guard and update the shared list. The presenter is created in
 * onActivityCreated, so every load must run after that point.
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
import com.belraRex.newsagency.bean.CourseBannerBean;
import com.belraRex.newsagency.bean.CourseBean;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.fragment.adapter.CourseAdapter;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.presenter.SimplePresenter;
import com.belraRex.newsagency.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 教程
 * Use the {@link CourseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Bundle key for the content type; newInstance writes it and onCreate reads it back into
     * contentType.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The two type values that loadBanner and loadCourses recognise; those methods compare
     * contentType against the same literal strings.
     */
    public static final String TYPE_COURSE = "course";
    public static final String TYPE_INFORMATION="information";

    private String contentType;
    private String extraParam;

    @BindView(R.id.recycler_course)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    private CourseAdapter adapter;
    /**
     * Adapter position of the last visible row, updated on every scroll; the scroll listener
     * compares it with the item count to tell when the footer is on screen.
     */
    private int lastVisiblePosition;
    /**
     * Backing list shared with the adapter. It holds course entries, an optional banner object at
     * index 0 and the footer object, which is kept as the last element.
     */
    private List<Object> dataList;
    /**
     * One-based page number sent with course requests. It is incremented before a load-more and
     * decremented by error when a later page fails.
     */
    private int page=1;
    /**
     * A single footer instance, so the contains checks in success find exactly this row.
     */
    private EndLoading footer=new EndLoading();
    /**
     * Prevents overlapping requests. It is set before a scroll-triggered or refresh load and
     * cleared by every success, fail and error callback.
     */
    private boolean loadingMore=false;

    /**
     * Stays true until the first response after creation or refresh, so only that response clears
     * the old list.
     */
    private boolean firstLoad=true;
    private View rootView;
    /**
     * Result string of the last course response. The scroll listener loads further pages only
     * while it equals suc, and it starts as suc so the first scroll to the end can request page 2.
     */
    private String result="suc";
    private SimplePresenter presenter;
    /**
     * Request address built by the most recent load call and returned by getUrl.
     */
    private String url;

    public CourseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CourseFragment.
     */
    public static CourseFragment newInstance(String param1, String param2) {
        // Both arguments go into the arguments Bundle so they survive fragment recreation; param1
        // becomes the content type.
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentType = getArguments().getString(ARG_TYPE);
            extraParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_course, container, false);
        ButterKnife.bind(this,rootView);
        return  rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built here with this fragment passed in, so loadBanner and loadCourses
        // must not run before this line.
        presenter=new SimplePresenter(this,getActivity().getApplicationContext());
        // The spinner shown for the first load is turned off by whichever callback answers first.
        swipeRefreshLayout.setRefreshing(true);
        loadBanner();
        loadCourses();//加载课程列表
    }

    @Override
    public void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.bg_blue);
        // The list starts with only the footer. The first success clears it, and the footer is
        // added back when a course response arrives.
        dataList=new ArrayList<>();
        dataList.add(footer);//初始化时，添加尾部
        adapter=new CourseAdapter(getActivity().getApplicationContext(),R.layout.coursedata_item,dataList);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当前界面已经停止滑动且当前可见项是最后一个
                if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisiblePosition+1==adapter.getItemCount()) {
                    if (result.equals("suc")){
                        // State 1 is set each time the footer is reached with a suc result. Only
                        // the first such event starts a new page, because loadingMore blocks the
                        // rest until a callback clears it.
                        adapter.setFootState(1);
                        if(!loadingMore){
                            loadingMore=true;
                            // The page is advanced before the request so that loadCourses sends
                            // the next page number.
                            page++;
                            loadCourses();//继续加载
                        }
                    }else {//请求返回失败，说明没有更多可以获取的了
                        adapter.setFootState(2);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取当前可见项的最后一项的位置
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    public void loadBanner(){
        // Picks the category for the content type and stores the banner address in url before the
        // fetch call.
        if (contentType.equals("course")){
            url= PathUtils.getCourseBanner(CategoryId.SYARTICLE_LATESTPRODUCT.getType(),"");
        }else if(contentType.equals("information")){
            url=PathUtils.getCourseBanner(CategoryId.SYARTICLE_INFOMATION.getType(),"");
        }
        presenter.fetchCourseBannerBean();
    }
    public void loadCourses(){
        if (contentType.equals("course")){
            // Makes the same category choice as loadBanner and adds the current page as a string,
            // for example page 3 becomes "3".
            url = PathUtils.getCourse(CategoryId.SYARTICLE_LATESTPRODUCT.getType(),String.valueOf(page),"");
        }else if(contentType.equals("information")){
            url=PathUtils.getCourse(CategoryId.SYARTICLE_INFOMATION.getType(),String.valueOf(page),"");
        }
        presenter.fetchCourseBean();
    }

    @Override
    public void onRefresh() {
        // Resetting page and firstLoad makes the next response replace the whole list. Setting
        // loadingMore stops scrolling from starting a paged load while the refresh is pending.
        page=1;
        loadingMore=true;
        firstLoad=true;
        loadBanner();
        loadCourses();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void fail(String errorCode, String matchCode) {
        // Stops the spinner and resets the footer, whether the failed request was for the banner
        // or for courses.
        swipeRefreshLayout.setRefreshing(false);
        adapter.setFootState(0);
        // Only a failed course request marks the list as exhausted, which switches the scroll
        // listener to footer state 2.
        if (matchCode.contains("get_category_posts")){
            result="fail";
        }
        loadingMore=false;
        super.fail(errorCode, matchCode);
    }

    @Override
    public void error(String errorCode, String matchCode) {
        swipeRefreshLayout.setRefreshing(false);
        adapter.setFootState(0);
        // A failed next-page request steps page back so the same page is requested again.
        if (matchCode.contains("get_category_posts")&&page>1){
            page--;
        }
        loadingMore=false;
        super.error(errorCode, matchCode);
    }

    @Override
    public void success(Object object, String matchCode) {
        swipeRefreshLayout.setRefreshing(false);
        loadingMore=false;
        // The first response of a load cycle does the clearing, whether it is the banner or the
        // courses, so stale rows disappear before new ones are added.
        if(page==1&&firstLoad){//第一页时才清空数据
            dataList.clear();
            firstLoad=false;
        }
        if (object instanceof  CourseBean){
            adapter.setFootState(0);//返回成功，重置尾部状态
            CourseBean courseBean=(CourseBean)object;
            result=courseBean.getResult();
            if (courseBean.getData()!=null){
                // Inserting at size-1 relies on the footer being the last element, which keeps new
                // courses above it.
                if (dataList.contains(footer)){//此时尾部被添加，插入数据到尾部之前
                    dataList.addAll(dataList.size()-1,courseBean.getData());
                }else {
                    dataList.addAll(courseBean.getData());
                }
            }
            // Puts the footer back after the clear above, or adds it when the list has none.
            if(!dataList.contains(footer)){//没有尾部时，添加尾部
                dataList.add(footer);
            }
        }else if (object instanceof CourseBannerBean){
            CourseBannerBean courseBannerBean=(CourseBannerBean)object;
            if (courseBannerBean.getData()!=null){
                // The banner object is inserted on every banner response, above any courses
                // already received; on refresh, the earlier clear removes the old banner first.
                dataList.add(0,courseBannerBean.getData());//在顶部添加banner
            }
        }
        // Notifying for the whole list covers inserts at the top, inserts before the footer and
        // clears alike.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(View view, Object data, int adapterPosition) {
        // Only clicks on the course row view open an article. The data is cast to
        // CourseBean.DataBean, so this id may only belong to course entries.
        if(view.getId()==R.id.ll_course){
            Intent intent=new Intent(getActivity(), ArticleActivity.class);
            CourseBean.DataBean dataBean=(CourseBean.DataBean)data;
            // These extras pass the detail address, title, image and description to
            // ArticleActivity, with sharing enabled.
            intent.putExtra("url",dataBean.getDetailUrl());
            intent.putExtra("title",dataBean.getTitle());
            intent.putExtra("shareImage",dataBean.getImageUrl());
            intent.putExtra("shareInfo",dataBean.getDescription());
            intent.putExtra("canShare",true);
            startActivity(intent);
        }
    }
}
