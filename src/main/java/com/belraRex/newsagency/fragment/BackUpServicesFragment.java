/*
 * Builds a services screen. initView pads the title bar below the status bar, sizes the banner
 * from the screen width and fills a one-entry service list whose tap opens PrintPhotoActivity;
 * three other tiles only show a toast. Two presenters are created in onActivityCreated. Requests
 * read advertiseUrl through getUrl, and getRequestParams adds a type for the advertise endpoint
 * plus account fields. Each success copies the saved OkHttp cookies into the WebView cookie
 * manager and loads the shop page in the embedded web view; for advertise responses it also fills
 * the banner with images, titles and click-through links.
 */
package com.belraRex.newsagency.fragment;

import okhttp3.Cookie;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.belraRex.newsagency.bean.FriendsBanner;
import com.belraRex.newsagency.bean.ServiceBean;
import com.belraRex.newsagency.custom.ArticleWebView;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.fragment.adapter.ServiceAdapter;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.service.PrintPhotoActivity;
import com.belraRex.newsagency.utils.BannerUtil;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.belraRex.newsagency.utils.okhttp.PersistentCookieStore;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackUpServicesFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener {
    private static final String PARAM1_KEY = "param1";
    private static final String PARAM2_KEY = "param2";
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.recycler_service)
    RecyclerView recycler_service;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.web_service)
    ArticleWebView web_service;
    private String param1;
    private String param2;
    private View rootView;
    private ProgressPresenter circlePresenter;
    private CallbackPresenter advertisePresenter;
    private String advertiseUrl;
    private List<String> imageUrls;
    private List<String> bannerTitles;
    /**
     * Each entry maps ServiceBean.picKey to a drawable resource and ServiceBean.typeKey to a type
     * code. onItemClick acts only on type 1.
     */
    private List<Map<String, Integer>> serviceList;
    private ServiceAdapter serviceAdapter;

    /**
     * Recreated on every success, so the cookie list reflects what is stored at that moment.
     */
    private PersistentCookieStore cookieStore;
    private List<Cookie> cookies;

    public BackUpServicesFragment() {
    }

    public static BackUpServicesFragment newInstance(String param1, String param2) {
        BackUpServicesFragment fragment = new BackUpServicesFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(PARAM1_KEY);
            param2 = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_back_up_services, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        circlePresenter = new ProgressPresenter(this, getContext());
        advertisePresenter = new CallbackPresenter(this, getContext());
    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the title bar content clear of the
        // status bar.
        mRelativeLayout.setPadding(0, ScreenUtils.getStatusHeight(getContext()), 0, 0);
        tv_title.setText("服务");
        rl_left.setVisibility(View.GONE);
        ll_right.setVisibility(View.GONE);
        // The cast requires the banner's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The height is 71% of the screen width, truncated by the int cast. For example, a 1080 px
        // wide screen gives 766.8, which becomes 766 px.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(getContext())*0.71);
        banner.setLayoutParams(layoutParams);
        serviceList = new ArrayList<>();
        Map<String,Integer> map = new HashMap<>();
        // picKey holds a drawable resource ID, and typeKey 1 marks this row as the print-photo
        // entry handled in onItemClick.
        map.put(ServiceBean.picKey,R.mipmap.print_photo_frame);
        map.put(ServiceBean.typeKey,1);
        serviceList.add(map);
        serviceAdapter = new ServiceAdapter(getContext(),R.layout.service_item,serviceList);
        recycler_service.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        recycler_service.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(this);
    }

    /**
     * 同步cookie
     */
    private void syncCookies(String url,List<Cookie> savedCookies){
        // createInstance must run before CookieSyncManager.getInstance below, because getInstance
        // throws if no instance exists yet.
        CookieSyncManager.createInstance(getContext());  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.setAcceptCookie(true);// 允许接受 cookies
        Log.e("TAG", "syncCookie: hahahahahahahha======" );
        for (Cookie cookie : savedCookies){
            Log.e("TAG", "syncCookie: " + cookie.name() );
            // Only the name and value are copied, so each cookie is stored under the given url,
            // and its own domain, path and expiry are not carried over.
            String value = cookie.name() + "=" + cookie.value();
            cookieManager.setCookie(url,value);
        }
        //同步
        CookieSyncManager.getInstance().sync();

    }

    /**
     * 加载广告请求
     */
    private void loadAdvertise() {
        advertiseUrl = "https://nm.mediahub.example/mobile_app/circle/Circle/advertise";
        advertiseUrl = "http://shop.mediahub.example/index.php?s=/index/user/login.html";
        // getUrl and getRequestParams both read advertiseUrl, so the field must be assigned before
        // this request is made.
        advertisePresenter.requestAjax();
    }

    @OnClick({R.id.ll_print, R.id.traffic_ticket, R.id.hotel_accommodation})
    @Override
    public void onClick(View v) {
        // All three tiles lead to the same short toast.
        switch (v.getId()) {
            case R.id.ll_print:
                ToastUtiles.showShort(getContext(),"敬请期待");
                break;
            case R.id.traffic_ticket:
                ToastUtiles.showShort(getContext(),"敬请期待");
                break;
            case R.id.hotel_accommodation:
                ToastUtiles.showShort(getContext(),"敬请期待");
                break;
        }
    }

    @Override
    public String getUrl() {
        return advertiseUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        // advertiseUrl must be set first, because calling equals on a null field throws. The type
        // parameter is added only for the advertise endpoint, while the account and password
        // fields go with every request.
        if (advertiseUrl.equals("https://nm.mediahub.example/mobile_app/circle/Circle/advertise")) {
            map.put("type", "5");
        }
        map.put("accounts", "YOUR_ACCOUNT");
        map.put("pwd", "YOUR_PASSWORD");
        return map;
    }

    @Override
    public void success(final Object data, final String url) {

        // getActivity() returns null once the fragment is detached, so this line needs an attached
        // fragment.
        cookieStore = new PersistentCookieStore(getActivity().getApplicationContext());
        cookies = cookieStore.getCookies();
        for (Cookie cookie : cookies){
            Log.e("TAG", "success: " + cookie.name());

        }
        // The cookie sync and page load run for every successful response, whichever url it came
        // from, before the switch checks the url.
        syncCookies("http://shop.mediahub.example/",cookies);
        web_service.loadUrl("http://shop.mediahub.example/");
        // Only the advertise endpoint has a case. Other urls get just the cookie sync and the page
        // load.
        switch (url) {
            case "https://nm.mediahub.example/mobile_app/circle/Circle/advertise":
                if (data instanceof FriendsBanner) {
                    imageUrls = new ArrayList<>();
                    bannerTitles = new ArrayList<>();
                    // Thumbnails and titles are appended in step, so index i in both lists matches
                    // item i of the response data.
                    for (int i = 0; i < ((FriendsBanner) data).getData().size() ; i++) {
                        imageUrls.add(((FriendsBanner) data).getData().get(i).getThumburl());
                        bannerTitles.add(((FriendsBanner) data).getData().get(i).getTittle());
                    }
                    // With no items, each list gets one empty entry so both hold exactly one
                    // element. A click at position 0 then returns at the size check in the
                    // listener, because the data itself is still empty.
                    if (imageUrls.size() == 0 || bannerTitles.size() == 0) {
                        imageUrls.add("");
                        bannerTitles.add("");
                    }
                    BannerUtil.bannerSet(banner, bannerTitles, imageUrls, getContext(), new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Guards the click when the response held no items, since position
                            // would otherwise index past the data.
                            if (((FriendsBanner) data).getData() == null || ((FriendsBanner) data).getData().size() <= 0) {
                                return;
                            } else {
                                Intent intent = new Intent(getActivity(), ArticleActivity.class);
                                // position indexes the response data and both lists alike, which
                                // works because all three were filled in the same order.
                                intent.putExtra("url", ((FriendsBanner) data).getData().get(position).getDetaileurl());
                                intent.putExtra("title", bannerTitles.get(position));
                                intent.putExtra("shareImage", imageUrls.get(position));
                                intent.putExtra("shareInfo", bannerTitles.get(position));
                                startActivity(intent);
                            }
                        }
                    }, 1);
                }
                break;
        }

    }

    @Override
    public void onItemClick(View view, Object obj, int position) {
        // obj must be one of the maps from serviceList. An entry without typeKey would throw when
        // its null Integer is unboxed for the comparison.
        Map<String,Integer> map = (Map<String,Integer>) obj;
        if(map.get(ServiceBean.typeKey) == 1){
            startActivity(new Intent(getActivity(), PrintPhotoActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The embedded web view's cache is cleared when the fragment is destroyed.
        web_service.clearCache(true);
    }
}
