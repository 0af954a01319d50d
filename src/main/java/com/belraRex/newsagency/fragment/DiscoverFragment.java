/*
 * Hosts the discover screen: a ViewPager of six child fragments with a tab strip whose labels come
 * from titles in the same order. The shared GSYVideoManager players are released when the page
 * changes, when this fragment is hidden, and when it stops unless the video detail screen is in
 * front. handleSchoolBack and onActivityResult pick pages by index, so they depend on the order
 * built in setupViewPager.
 */
package com.belraRex.newsagency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.fragment.adapter.TabPagerAdapter;
import com.belraRex.newsagency.utils.PageUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.video.VideoDetailActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class DiscoverFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;

    private View rootView;
    @BindView(R.id.vg_discover)
    ViewPager mViewPager;
    @BindView(R.id.tab_discover)
    TabLayout mTabLayout;

    /**
     * Tab labels, matched by index to the fragments list; both must keep six entries in the same
     * order.
     */
    private String[] titles={"微视","学院","活动",
            "教程","影像","资讯"};
    /**
     * Pages in tab order: index 0 is the video page, index 1 is the school page, and indexes 3 and
     * 5 are the two CourseFragment types.
     */
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    public DiscoverFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DiscoverFragment.
     */
    public static DiscoverFragment newInstance(String param1, String param2) {
        DiscoverFragment fragment = new DiscoverFragment();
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
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this,rootView);
        // The pager is set up here because the pager and tab views were bound on the line just
        // above.
        setupViewPager();//初始化ViewPager
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){//被隐藏时退出视频
            // Hiding this tab releases all players so that no video keeps playing behind another
            // tab.
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is kept only when VideoDetailActivity is the foreground screen, so a video
        // opened there is not cut off.
        if(!PageUtils.isForeground(getContext(), VideoDetailActivity.class.getName())){//视频详情页不在前台时，退出视频
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only VIDEOTIME results are forwarded, and always to page 0, the video page.
        if(requestCode== ActivityRequsetCode.VIDEOTIME){
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setupViewPager(){
        // Top padding equal to the status bar height keeps the tabs below the status bar when the
        // layout draws under it.
        mTabLayout.setPadding(0, ScreenUtils.getStatusHeight(getContext()),0,0);//适配沉浸
        fragments=new ArrayList<>();
        fragments.add(XinHuaVideoFragment.newInstance("",""));
        // The school page gets a fixed address as its first argument.
        fragments.add(SchoolFragment.newInstance("http://school.newsportal.example/",""));
        fragments.add(ActivitysFragment.newInstance("",""));
        fragments.add(CourseFragment.newInstance(CourseFragment.TYPE_COURSE,""));
        fragments.add(ImageFragment.newInstance("",""));
        fragments.add(CourseFragment.newInstance(CourseFragment.TYPE_INFORMATION,""));
        // The adapter uses the child fragment manager, so the pages are nested inside this
        // fragment.
        pagerAdapter=new TabPagerAdapter(getChildFragmentManager(),titles,fragments);
        mViewPager.setAdapter(pagerAdapter);
        // For example, when tab 2 is selected, pages 0 through 4 all stay created.
        mViewPager.setOffscreenPageLimit(2);//当前页两侧各保留2页
        mTabLayout.setupWithViewPager(mViewPager);
        // Registering this fragment as the listener lets onPageSelected release videos on every
        // tab switch.
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 处理返回按钮事件
     * 只在学院页面交给学院页处理后退，否则返回false
     * @return 是否处理了后退事件
     */
    public boolean handleSchoolBack() {
        // Index 1 is the school page, and the cast below depends on that order.
        if(mViewPager.getCurrentItem()==1){
            return ((SchoolFragment)fragments.get(mViewPager.getCurrentItem())).handleBackPress();
        }else {
            return false;
        }
    }

    /**
     * 处理微视新华社视频切屏
     */
    public boolean handleXinHuaBack(){
        // The instanceof check makes this return false on any page other than the video page, for
        // example the course tab at index 3.
        if(fragments.get(mViewPager.getCurrentItem()) instanceof XinHuaVideoFragment){
            return ((XinHuaVideoFragment)fragments.get(mViewPager.getCurrentItem())).canAutoPlay();
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // Switching tabs releases all players so that a video from the previous page stops.
        GSYVideoManager.releaseAllVideos();//退出视频
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
