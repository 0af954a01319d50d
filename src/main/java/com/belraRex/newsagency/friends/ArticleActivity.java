/*
 * Shows a web page in an ArticleWebView under a title bar with back and share buttons, taking the
 * URL, title and share fields from the launching Intent. If the URL contains "????", the part
 * before it becomes a query for event rules, sent through IndexedPresenter. The JSON reply becomes
 * JsEventBean rules that the custom WebViewClient checks on each navigation. A matching load is
 * stopped and a page JavaScript function is called with the user's values, or the user is sent to
 * log in or bind a phone. onPageFinished records the page's id and type query parameters, which
 * decide whether sharing uses the Intent data or asks the server. apiUrl is set before each
 * presenter call and read back by getUrl and getRequestParams to tell the two requests apart.
 */
package com.belraRex.newsagency.friends;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belraRex.newsagency.MyApplication;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.BindPhoneActivity;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.ArticleShareInfo;
import com.belraRex.newsagency.bean.JsEventBean;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.UserInfoHead;
import com.belraRex.newsagency.custom.ArticleWebView;
import com.belraRex.newsagency.presenter.IndexedPresenter;
import com.belraRex.newsagency.utils.HavePermissionCode;
import com.belraRex.newsagency.utils.LoginUtil;
import com.belraRex.newsagency.utils.PageUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ReflectUtils;
import com.belraRex.newsagency.utils.ShareUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.belraRex.newsagency.utils.Urls;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleActivity extends MyBaseActivity {

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title_bar;
    @BindView(R.id.articleView)
    ArticleWebView articleWebView;
    private boolean isStart;//为true时返回会打开主页
    /**
     * Defaults to true. When false, initData hides and disables the share button.
     */
    private boolean canShare;
    /**
     * Starts as the Intent URL and is overwritten in onPageFinished, so sharing uses the page
     * currently shown.
     */
    String url;
    /**
     * 分享的各个参数
     */
    private String title;
    private String shareImage;
    private String shareInfo;
    /**
     * When false, onBackPressed skips the web history and the isStart handling.
     */
    private boolean canBack;
    /**弹窗**/
    private PopupWindow popupWindow;
    /**选择图片**/
    private ArticleWebView.MyWebChromClient chromeClient;
    /**网页加载完成后获取id和type**/
    String shareId = "-1";
    /**
     * "-1" marks that the current page has no id/type pair. Both fields are set together and reset
     * together.
     */
    String shareType = "-1";
    private String loadedUrl;
    private IndexedPresenter jsBridge;
    /**请求接口**/
    private String apiUrl;
    /**
     * Empty until the event request succeeds. success then replaces the whole list.
     */
    List<JsEventBean> jsEvents = new ArrayList<>();
    private String eventJson = "";
    private ArticleWebView.MyWebClient webClient;
    /**
     * The text before "????" in the Intent URL, expected in key=value form.
     */
    private String extraParam = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        jsBridge = new IndexedPresenter(this, getApplicationContext());
        /** 判断是否显示分享按钮*/
        isStart = getIntent().getBooleanExtra("isStart", false);
        canShare = getIntent().getBooleanExtra("canShare", true);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        shareImage = getIntent().getStringExtra("shareImage");
        shareInfo = getIntent().getStringExtra("shareInfo");
        canBack = getIntent().getBooleanExtra("canBack", true);
        // contains() matches the four question marks literally, but split() takes a regex, so they
        // are escaped there. For example, "k=5????page" gives extraParam "k=5" and url "page".
        if (url.contains("????")) {//前段为事件请求参数，后段为网页地址
            extraParam = url.split("\\?\\?\\?\\?")[0];
            url = url.split("\\?\\?\\?\\?")[1];
            // Until success stores the reply, jsEvents stays empty and no navigation is
            // intercepted.
            requestEvent();
        }
        iv_left.setImageResource(R.mipmap.back);
        iv_right.setImageResource(R.mipmap.share_person);
        tv_title_bar.setText(title);
        loadedUrl = url;
        articleWebView.loadUrl(url);
        // An inner-class instance tied to this ArticleWebView, replacing its default client below.
        webClient = this.articleWebView.new MyWebClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (jsEvents.size() > 0) {
                    for (JsEventBean bean : jsEvents) {
                        // This is a substring match on a_param. The first matching rule handles
                        // the load and returns true, so later rules are not checked.
                        if (url.contains(bean.getA_param())) {
                            view.stopLoading();
                            // A logged-in user with a phone gets the JS call. A user who is not
                            // logged in is sent to LoginActivity. A logged-in user without a phone
                            // is sent to BindPhoneActivity. In each case the original load is
                            // stopped.
                            if (LoginUtil.isLogin() && !LoginState.phone.isEmpty()) {
                                //不需要参数
                                if (bean.getJs_params() == null || bean.getJs_params().isEmpty()) {
                                    view.loadUrl("javascript:" + bean.getJs_function() + "()");
                                } else {//有参数
                                    // Each comma-separated name is looked up first as a LoginState
                                    // field, then as a UserInfoHead.DataBean field read from the
                                    // current user's data. An unknown name becomes ''. Every value
                                    // is quoted, escaped and followed by a comma.
                                    if (bean.getJs_params().contains(",")) {
                                        String[] ss = bean.getJs_params().split(",");
                                        StringBuffer stringBuffer = new StringBuffer();
                                        for (String param : ss) {
                                            if (param.equals("personalizedSignature")) {
                                                param = "description";
                                            }
                                            if (ReflectUtils.haveField(LoginState.class, param)) {
                                                stringBuffer.append("'");
                                                stringBuffer.append(escapeJs(ReflectUtils.getFieldVale(LoginState.class, param)));
                                                stringBuffer.append("'");
                                                stringBuffer.append(",");
                                            } else if (ReflectUtils.haveDeclaredField(UserInfoHead.DataBean.class, param)) {
                                                stringBuffer.append("'");
                                                stringBuffer.append(escapeJs(ReflectUtils.getDeclaredFieldVale(LoginState.userInfoHead.getData(), param)));
                                                stringBuffer.append("'");
                                                stringBuffer.append(",");
                                            } else {//加个空的''
                                                stringBuffer.append("''");
                                                stringBuffer.append(",");
                                            }
                                        }
                                        // The trailing comma is cut off. For example, names
                                        // "phone,x" with x unknown build "'v','',", and the call
                                        // becomes fn('v','').
                                        view.loadUrl("javascript:" + bean.getJs_function() + "(" + stringBuffer.substring(0, stringBuffer.lastIndexOf(",")) + ")");
                                    } else {//只传过来一个
                                        if (bean.getJs_params().equals("personalizedSignature")) {
                                            // This renames the stored rule's parameter itself, so
                                            // later matches of the same rule already use
                                            // "description".
                                            bean.setJs_params("description");
                                        }
                                        if (ReflectUtils.haveField(LoginState.class, bean.getJs_params())) {
                                            view.loadUrl("javascript:" + bean.getJs_function() + "('" + escapeJs(ReflectUtils.getFieldVale(LoginState.class, bean.getJs_params())) + "')");
                                        } else if (ReflectUtils.haveDeclaredField(UserInfoHead.DataBean.class, bean.getJs_params())) {
                                            view.loadUrl("javascript:" + bean.getJs_function() + "('" + escapeJs(ReflectUtils.getDeclaredFieldVale(LoginState.userInfoHead.getData(), bean.getJs_params())) + "')");
                                        } else {
                                            view.loadUrl("javascript:" + bean.getJs_function() + "('')");
                                        }
                                    }
                                }
                            } else if (!LoginUtil.isLogin()) {
                                Intent intent = new Intent(ArticleActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ArticleActivity.this, BindPhoneActivity.class);
                                startActivity(intent);
                            }
                            return true;
                        }
                    }
                }
                // With no matching rule, the base client decides.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For a URL ending "?id=7&type=2", shareId becomes "7" and shareType "2". If
                // either parameter is missing, both go back to "-1".
                Uri uri = Uri.parse(url);
                ArticleActivity.this.url = url;
                if (uri.getQueryParameter("id") != null && uri.getQueryParameter("type") != null) {
                    shareId = uri.getQueryParameter("id");
                    shareType = uri.getQueryParameter("type");
                } else {
                    shareId = "-1";
                    shareType = "-1";
                }
            }
        };
        articleWebView.setWebViewClient(webClient);
        if (!canShare) {
            ll_right.setVisibility(View.INVISIBLE);
            ll_right.setClickable(false);
        } else {
            ll_right.setVisibility(View.VISIBLE);
            ll_right.setClickable(true);
        }
        // Kept in a field because popup clicks call cancel on it and onActivityResult forwards
        // results to it.
        chromeClient = this.articleWebView.new MyWebChromClient(this);
        articleWebView.setWebChromeClient(chromeClient);
    }

    /** 转义后拼入javascript字符串 **/
    private static String escapeJs(Object value) {
        // Backslashes are doubled first so the backslashes added next for quotes and line breaks
        // are not doubled again. For example, it's becomes it\'s, and a null value becomes the
        // text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void requestEvent() {
        // apiUrl must be set before the presenter call, since getUrl and getRequestParams read it
        // to build this request.
        apiUrl = "https://app.example/mobile_app/index/Index/getEvent";
        jsBridge.loadJsValue();
    }

    public void requestShare() {
        // With the share URL set, getRequestParams sends shareId and shareType, and the reply is
        // handled in success.
        apiUrl = "https://app.example/national_brand/index/Index/share";
        jsBridge.loadArticleShareInfo();
    }

    @OnClick({R.id.rl_left, R.id.ll_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.ll_right:
                share();
                break;
            // The popup ids arrive here because showSharePopup registers this activity as their
            // click listener.
            case R.id.tv_from_pic:
                popupWindow.dismiss();
                // Both storage and camera permission are needed. If either is missing,
                // checkPermissions runs and this click opens no picker.
                if (ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == HavePermissionCode.havePermission
                        && ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.CAMERA)
                        == HavePermissionCode.havePermission) {
                    PicUtils.openPicture(this, MimeType.JPEG, 36865, 10);
                } else {
                    checkPermissions();
                }
                break;
            case R.id.rl_pop:
                // Each popup option other than "from pic" cancels the pending chooser in
                // chromeClient before closing.
                chromeClient.cancel();
                popupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                chromeClient.cancel();
                popupWindow.dismiss();
                break;
            case R.id.tv_from_hub:
                chromeClient.cancel();
                popupWindow.dismiss();
                break;
        }
    }
    //分享需要加入的参数：缩略图、标题、摘要、链接
    public void share() {
        // With no id/type from the page, sharing uses the title, image and summary passed in the
        // Intent.
        if (shareId.equals("-1") || shareType.equals("-1")) {//自带分享
            Uri shareUri = null;
            if (shareImage != null && !shareImage.isEmpty()) {
                shareUri = Uri.parse(shareImage);
            }
            // An image with a URI scheme is used as given. A relative path such as "img/a.jpg" is
            // prefixed with Urls.BaseImage.
            if (shareUri != null && shareUri.getScheme() != null && !shareUri.getScheme().isEmpty()) {
                ShareUtils.share(this, url, shareImage, title, shareInfo, null, false,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
            } else {
                ShareUtils.share(this, url, Urls.BaseImage+shareImage, title, shareInfo, null, false,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
            }
        } else {
            // With an id/type pair, share data is fetched from the server, and success performs
            // the share.
            requestShare();
        }
    }

    @Override
    public void onBackPressed() {
        // Resetting here means a share before the next page finishes falls back to the Intent
        // data.
        shareId = "-1";
        shareType = "-1";
        if (canBack) {
            // The client's own list of earlier pages is tried first. Only when it has none does
            // isStart open the main page before the exit logic below.
            if (loadPreviousPage(articleWebView, webClient)) {
                return;
            }
            if (isStart) {
                startActivity(new Intent(this, NewMainActivity.class));
            }
        }
        // A page opened from a message with no main activity running starts the main activity and
        // finishes, instead of the normal back behaviour.
        if (getIntent().getBooleanExtra("fromMsg", false) && !PageUtils.isExistActivity(this, NewMainActivity.class)) {
            startActivity(new Intent(getApplicationContext(), NewMainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public boolean loadPreviousPage(WebView webView, ArticleWebView.MyWebClient webClient) {
        // Returning false lets onBackPressed go on to its exit logic.
        if (webClient == null || webView == null) return false;

        String url = webClient.popLastPageUrl();
        // A non-null URL is loaded, and the back press counts as handled.
        if (url != null) {
            webView.loadUrl(url);
            return true;
        }
        return false;
    }

    public void showSharePopup() {
        //利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(this);
        // A new view is inflated on every call, but only the first one goes into the popup. Later
        // calls reuse the existing popup and its listeners.
        View view = inflater.inflate(R.layout.pop_choose, null);
        View root = getWindow().getDecorView();
        if (popupWindow == null) {
            // The popup fills the screen and takes focus, so rl_pop, the backdrop, receives taps
            // outside the choices.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            View rl_pop = view.findViewById(R.id.rl_pop);
            View tv_from_hub = view.findViewById(R.id.tv_from_hub);
            View tv_salary = view.findViewById(R.id.tv_from_pic);
            View tv_cancel = view.findViewById(R.id.tv_cancel);
            rl_pop.setOnClickListener(this);
            tv_from_hub.setOnClickListener(this);
            tv_salary.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
        }
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the chrome client can deliver or cancel the pending file
        // choice.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getUrl() {
        // Returns whichever request URL was set last, and null before any request.
        return apiUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        //分享
        if (apiUrl.equals("https://app.example/national_brand/index/Index/share")) {
            map.put("id", shareId);
            map.put("type", shareType);
        } else if (apiUrl.equals("https://app.example/mobile_app/index/Index/getEvent")) {
            if (!extraParam.isEmpty() && extraParam.contains("=") && extraParam.split("=").length > 1) {
                map.put(extraParam.split("=")[0], extraParam.split("=")[1]);
            }
        }
        return map;
    }

    @Override
    public void success(Object data, String url) {
        // This switches on the url argument, so each reply is handled by the request it answers.
        switch (url) {
            case "https://app.example/national_brand/index/Index/share":
                ArticleShareInfo articleShareInfo = (ArticleShareInfo) data;
                // A reply without data shows a toast instead of sharing.
                if (articleShareInfo.getData() == null) {
                    ToastUtiles.showShort(this, "暂时无法分享");
                    return;
                }
                // this.url is the current page; the url parameter here is the request URL.
                ShareUtils.share(this, this.url, articleShareInfo.getData().getPic(), articleShareInfo.getData().getTitle(),
                        articleShareInfo.getData().getAbstracts(), null, false,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
                break;
            case "https://app.example/mobile_app/index/Index/getEvent":
                // A reply that is not a String, or is empty, leaves the earlier jsEvents
                // unchanged.
                if (data instanceof String && data != null) {
                    eventJson = (String) data;
                    if (!eventJson.isEmpty()) {
                        jsEvents = new Gson().fromJson(eventJson, new TypeToken<List<JsEventBean>>() {
                        }.getType());
                    }
                }
                break;
        }
    }
}
