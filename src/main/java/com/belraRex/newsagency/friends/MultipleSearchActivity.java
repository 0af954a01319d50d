/*
 * Shows a search screen that switches between a keyword panel (history and hot tags inside
 * scroll_search) and a results area (ll_search_content) holding four tabbed MultipleFragment
 * pages. Typing, the keyboard search action or a tag tap drives the switch. A non-empty query
 * hides the keyword panel and asks the fragment on the current page to search. Clearing the text
 * brings the panel back and reloads the keywords. Loading and clearing keywords both go through
 * one ProgressPresenter, so searchUrl must be set just before each presenter call, and success
 * branches on that same address. Every page change runs the query again on the newly selected
 * fragment.
 */
package com.belraRex.newsagency.friends;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.SearchBean;
import com.belraRex.newsagency.fragment.adapter.TabPagerAdapter;
import com.belraRex.newsagency.friends.fragment.MultipleFragment;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.PageUtils;
import com.belraRex.newsagency.utils.StaticString;
import com.tencent.bugly.beta.Beta;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页
 */
public class MultipleSearchActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener,
        TextWatcher, TextView.OnEditorActionListener, TagFlowLayout.OnTagClickListener {
    /**
     * The view fields below are filled when ButterKnife.bind runs in onCreate; they are null
     * before that call and after unbind.
     */
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_del_search)
    ImageView iv_del_search;
    @BindView(R.id.ll_history_search)
    LinearLayout ll_history_search;
    @BindView(R.id.ll_hot_search)
    LinearLayout ll_hot_search;
    @BindView(R.id.tag_history)
    TagFlowLayout tag_history;
    @BindView(R.id.tag_hot)
    TagFlowLayout tag_hot;
    @BindView(R.id.tab_search)
    TabLayout tab_search;
    @BindView(R.id.ll_search_content)
    LinearLayout ll_search_content;
    @BindView(R.id.scroll_search)
    ScrollView scroll_search;
    @BindView(R.id.vp_search)
    ViewPager vp_search;
    /**
     * Holds the address of the request the presenter is about to make. loadSearchKeys and
     * clearSearchKeys overwrite it and getUrl returns it, so the last value set decides which
     * request is sent and which success branch runs.
     */
    private String searchUrl;
    private ProgressPresenter presenter;
    /**
     * The number of titles sets how many fragments initViews creates and the offscreen page limit;
     * title index i becomes type i + 1 in MultipleFragment.newInstance.
     */
    private String[] tabTitles = {"综合", "作品", "用户", "圈子"};
    private TabPagerAdapter tabAdapter;
    /**
     * Last page index reported by onPageSelected. It starts at 0, matching the pager's first page.
     */
    private int currentPage;
    private List<Fragment> fragments;
    /**
     * Last keyword response. onTagClick reads tag text from it by position, so it must hold the
     * same lists the tag adapters were built from.
     */
    private SearchBean searchBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_search);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        // The presenter is given this activity, whose getUrl, getRequestParams, success and fail
        // overrides shape the requests below.
        presenter = new ProgressPresenter(MultipleSearchActivity.this, getApplicationContext());
        initViews();
        loadSearchKeys();
    }

    /**
     * 加载最新历史搜索关键词或热门搜索关键词
     */
    private void loadSearchKeys() {
        // The address is set before the presenter call because getUrl returns this field and
        // success matches on it.
        searchUrl = "https://app.example/mobile_app/base/Fsearch/getSearchKeys";
        presenter.loadSearchBeanSilently();
    }

    /**
     * 清除所有历史搜索关键词
     */
    private void clearSearchKeys() {
        searchUrl = "https://app.example/mobile_app/base/Fsearch/clearSearchKeys";
        presenter.clearSearchKeysSilently();
    }

    /**
     * Wires the listeners and builds the four result pages once. The pager and the tabs share the
     * fragments list, which later callbacks index by page number.
     */
    private void initViews() {
        fragments = new ArrayList<Fragment>();
        // The right-hand button acts as cancel and the left back area is hidden; onClick sends
        // tv_search to onBackPressed.
        tv_search.setText("取消");
        rl_left.setVisibility(View.GONE);
        tag_history.setOnTagClickListener(this);
        tag_hot.setOnTagClickListener(this);
        // Makes the keyboard offer the search action that onEditorAction checks for.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.addTextChangedListener(this);
        et_search.setOnEditorActionListener(this);
        vp_search.addOnPageChangeListener(this);
        for (int i = 0; i < tabTitles.length; i++) {
            // Page i gets type i + 1 and an empty first query; for example the third title gets
            // type 3.
            fragments.add(MultipleFragment.newInstance(i + 1, "", getApplicationContext()));
        }
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        vp_search.setAdapter(tabAdapter);
        tab_search.setupWithViewPager(vp_search);
        // The limit equals the page count (4), so swiping never destroys a page and each fragment
        // keeps its results.
        vp_search.setOffscreenPageLimit(tabTitles.length);
        // Posted so the indicator change runs after the current setup has finished and the tab
        // views exist.
        tab_search.post(new Runnable() {
            @Override
            public void run() {
                PageUtils.setIndicator(tab_search, 25, 25);
            }
        });
    }

    @Override
    @OnClick({R.id.tv_search, R.id.iv_del_search, R.id.ll_del_search})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_search:
                // Cancel goes through onBackPressed, so while results are shown it clears the
                // query instead of leaving the screen.
                onBackPressed();
                break;
            case R.id.iv_del_search:
                // Clearing the text fires afterTextChanged, which restores the keyword panel and
                // reloads the keywords.
                et_search.setText("");
                break;
            case R.id.ll_del_search:
                clearSearchKeys();
                break;
        }
    }

    /**
     * Switches tabs with animation; the switch fires onPageSelected and with it a new search.
     */
    public void selectPage(int page) {
        vp_search.setCurrentItem(page, true);
    }

    @Override
    public void onBackPressed() {
        // A visible keyword panel means no results are shown, so back leaves the screen. Otherwise
        // back clears the query, and afterTextChanged then returns to the keyword panel.
        if (scroll_search.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            et_search.setText("");
        }
    }

    @Override
    public String getUrl() {
        return searchUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // Both keyword requests send only the logged-in user id.
        params.put("userId", LoginState.userId);
        return params;
    }

    @Override
    public void fail(String errorCode, String msg) {
        // These two codes start an upgrade check instead of the base class's failure handling.
        if (errorCode.equals(StaticString.Code304) || errorCode.equals(StaticString.Code305)) {
            checkVersion();
        } else {
            super.fail(errorCode, msg);
        }
    }

    /**
     * 检查版本信息
     */
    private void checkVersion() {
        Beta.strToastYourAreTheLatestVersion = null;//你已经是最新版本
        Beta.strToastCheckingUpgrade = null;//正在检查更新
        Beta.strToastCheckUpgradeError = null;//检查更新失败
        Beta.checkUpgrade();
    }

    @Override
    public void success(Object obj, String url) {
        // Dispatch depends on url being exactly the string set in loadSearchKeys or
        // clearSearchKeys; if one changes, the matching case here must change too.
        switch (url) {
            case "https://app.example/mobile_app/base/Fsearch/getSearchKeys":
                // The hot and history sections are each shown only when their list is non-null and
                // non-empty; otherwise the whole section is hidden.
                if (obj instanceof SearchBean) {
                    searchBean = (SearchBean) obj;
                    if (searchBean.getData().getHotKeys() != null && searchBean.getData().getHotKeys().size() > 0) {
                        ll_hot_search.setVisibility(View.VISIBLE);
                        // Each tag is inflated from search_key and given its keyword text. The
                        // adapter holds the same list that onTagClick indexes by position.
                        tag_hot.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(searchBean.getData().getHotKeys()) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) LayoutInflater.from(MultipleSearchActivity.this)
                                        .inflate(R.layout.search_key, tag_hot, false);
                                tv.setText(s);
                                return tv;
                            }
                        });
                    } else {
                        ll_hot_search.setVisibility(View.GONE);
                    }
                    if (searchBean.getData().getHistoryKeys() != null && searchBean.getData().getHistoryKeys().size() > 0) {
                        ll_history_search.setVisibility(View.VISIBLE);
                        tag_history.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(searchBean.getData().getHistoryKeys()) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) LayoutInflater.from(MultipleSearchActivity.this)
                                        .inflate(R.layout.search_key, tag_history, false);
                                tv.setText(s);
                                return tv;
                            }
                        });
                    } else {
                        ll_history_search.setVisibility(View.GONE);
                    }
                }
                break;
            case "https://app.example/mobile_app/base/Fsearch/clearSearchKeys":
                // Clearing hides only the history section; the hot section stays as it was loaded.
                ll_history_search.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The parent's id tells which flow layout was tapped, and position indexes the matching
        // list in searchBean.
        switch (parent.getId()) {
            case R.id.tag_history:
                et_search.setText(searchBean.getData().getHistoryKeys().get(position));
                break;
            case R.id.tag_hot:
                et_search.setText(searchBean.getData().getHotKeys().get(position));
                break;
        }
        // Puts the cursor after the inserted keyword.
        et_search.setSelection(et_search.getText().length());
        // setText above has already fired afterTextChanged with non-empty text, which only showed
        // the delete icon, so the panels are switched here before the search.
        ll_search_content.setVisibility(View.VISIBLE);
        scroll_search.setVisibility(View.GONE);
        ((MultipleFragment) fragments.get(vp_search.getCurrentItem())).search(et_search.getText().toString(), true);
        // Returning true marks the tap as handled.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text, whether from the delete icon or from back, returns to the keyword panel and
        // fetches fresh keywords. Any other text only shows the delete icon and does not start a
        // search by itself.
        if (editable == null || editable.toString().isEmpty()) {
            scroll_search.setVisibility(View.VISIBLE);
            ll_search_content.setVisibility(View.GONE);
            iv_del_search.setVisibility(View.GONE);
            loadSearchKeys();
        } else {
            iv_del_search.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the keyboard's search action is handled.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            if (et_search.getText().toString().isEmpty()) {
                // An empty search while results are shown returns to the keyword panel; if the
                // panel is already visible, nothing happens.
                if (scroll_search.getVisibility() == View.GONE) {
                    loadSearchKeys();
                    scroll_search.setVisibility(View.VISIBLE);
                    ll_search_content.setVisibility(View.GONE);
                }
            } else {
                scroll_search.setVisibility(View.GONE);
                ll_search_content.setVisibility(View.VISIBLE);
                ((MultipleFragment) fragments.get(vp_search.getCurrentItem())).search(et_search.getText().toString(), true);
            }
        }
        // Returning false lets the editor's default handling of the action continue.
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Stored for onPageScrollStateChanged, which gets no page index of its own. Each page
        // change repeats the current query on the new page, even when the query is empty.
        currentPage = i;
        ((MultipleFragment) fragments.get(i)).search(et_search.getText().toString(), true);
    }

    /**
     * On each scroll state change, the popup of the last selected page is dismissed; before any
     * selection that is page 0.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        ((MultipleFragment) fragments.get(currentPage)).dismissPopup();
    }
}
