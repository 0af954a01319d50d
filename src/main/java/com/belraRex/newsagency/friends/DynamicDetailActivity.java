/*
 * Shows one friend-circle post in a WebView and wraps it in native controls for the title bar,
 * praise, collect, share, comments and auditing. onCreate reads the intent extras, initView sets
 * which controls are visible and loads the page, and every server call works the same way: a
 * method sets requestUrl, then asks a presenter, which reads getUrl and getRequestParams and
 * reports back to success keyed by that URL. Links tapped inside the page go through handleUrl,
 * which opens other screens, the comment popup or a praise toggle. Praise and collect changes are
 * posted on EventBus and come back into clickGood and collectDy, matched by contentId. In either
 * check mode the article is locked when the screen is created and unlocked when it is destroyed.
 */
package com.belraRex.newsagency.friends;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.BindPhoneActivity;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.LoginBaseActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.Comment;
import com.belraRex.newsagency.bean.DynamicDetail;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.ReadNum;
import com.belraRex.newsagency.bean.UserInfoHead;
import com.belraRex.newsagency.custom.DynamicWebView;
import com.belraRex.newsagency.custom.PhotoViewPager;
import com.belraRex.newsagency.friends.adapter.PhotoPagerAdapter;
import com.belraRex.newsagency.listener.ListCallback;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.LoginUtil;
import com.belraRex.newsagency.utils.MyInputFilter;
import com.belraRex.newsagency.utils.PageUtils;
import com.belraRex.newsagency.utils.PathUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ShareUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.belraRex.newsagency.utils.Urls;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 好友圈动态详情
 */
public class DynamicDetailActivity extends LoginBaseActivity implements ViewPager.OnPageChangeListener, PopupWindow.OnDismissListener, RadioGroup.OnCheckedChangeListener, ListCallback {
	
	/**
	 * Post page. Its jsOk flag, image listener and MyWebClient come from DynamicWebView.
	 */
	@BindView(R.id.web_detail)
	DynamicWebView webDetail;
	/**
	 * Title bar. Scrolling changes its background alpha, and the picture popup forces it to 255
	 * while it is showing.
	 */
	@BindView(R.id.rl_titlebar)
	RelativeLayout mRelativeLayout;
	@BindView(R.id.tv_title_bar)
	TextView tv_title_bar;
	@BindView(R.id.iv_left)
	ImageView iv_left;
	@BindView(R.id.iv_right)
	ImageView iv_right;
	@BindView(R.id.iv_load_error)
	ImageView iv_error;
	@BindView(R.id.ll_right)
	LinearLayout ll_right;
	@BindView(R.id.iv_person_head)
	ImageView iv_person_head;
	@BindView(R.id.tv_ok)
	TextView tv_ok;
	@BindView(R.id.rl_title)
	RelativeLayout rl_title;
	@BindView(R.id.ll_commit)
	LinearLayout ll_commit;
	@BindView(R.id.iv_good)
	ImageView iv_good;
	@BindView(R.id.iv_collect)
	ImageView iv_collect;
	@BindView(R.id.iv_share)
	ImageView iv_share;

	/**
	 * A new pager is found in a freshly inflated popup on each showPicPopupOnUi call.
	 */
	private PhotoViewPager photoPager;
	/**
	 * Holds one PhotoView per picture URL, in the same order as picUrls, so one pager index
	 * selects both the view and its caption.
	 */
	private List<PhotoView> photoViews;
	
	private TextView picDescView;
	private TextView picNumView;
	
	/**
	 * Built on the first showCommentPopup call and reused afterwards. commentEdit belongs to it.
	 */
	private PopupWindow commentPopup;
	
	private EditText commentEdit;
	
	private PopupWindow picPopup;
	
	/**
	 * Comes from the intent. initView turns a missing id into "-1" so that the later
	 * Integer.parseInt calls still succeed.
	 */
	private String contentId;
	/**
	 * Author of the post. It is compared with LoginState.userId to choose between editing the post
	 * and following its author.
	 */
	private String userId;
	
	/**
	 * When true, each finished page load calls the page's posFix() script.
	 */
	private boolean isCommit;
	private boolean isMineDynamic;
	
	/**
	 * Whether the viewer follows the author. toggleConcern picks its endpoint from this value, and
	 * success flips it.
	 */
	private boolean isConcern;
	
	/**
	 * Compared with FriendsDynamic.isPraise. A null value counts as not praised.
	 */
	String praiseState;
	private String collectState;
	
	private CallbackPresenter friendsPresenter;
	/**
	 * Every request goes through this one field. Each request method sets it and then calls a
	 * presenter, and getUrl, getRequestParams and success all branch on its value, so the assignment
	 * must always come before the presenter call.
	 */
	private String requestUrl;
	
	/**
	 * Null until the user-info request succeeds. The share listener refuses platform shares while
	 * it is null.
	 */
	UserInfoHead.DataBean userInfo;
	
	/**
	 * Taken from the tapped reply link in handleUrl and sent as commentId by postReply.
	 */
	private String commentId;
	
	/**
	 * Sent only for second-level replies.
	 */
	private String byUserId;
	
	/**
	 * Decides whether the popup's send button calls postReply or postComment, and which hint the
	 * popup shows.
	 */
	private boolean isReply;
	
	/**
	 * togglePraise and toggleCollect both set this to "1" before their request.
	 */
	private String typeId;
	
	private ProgressPresenter articlePresenter;
	
	private boolean isReDynamic; // 是否来自于再次编辑
	
	/**
	 * Entered from the pending-review list. Shows the audit bar, hides the comment bar and
	 * triggers the lock and unlock requests.
	 */
	private boolean isCheck; // 从待审进入
	
	@BindView(R.id.rl_check)
	RelativeLayout rl_check;
	
	@BindView(R.id.rl_pass)
	RelativeLayout rl_pass;
	@BindView(R.id.rl_not_pass)
	RelativeLayout rl_not_pass;
	@BindView(R.id.tv_check)
	TextView tv_check;
	
	@BindView(R.id.tv_edit)
	TextView tv_edit;
	
	/**
	 * Set to "1" for pass, "0" for reject and "2" from rb_next. It is sent as "result", and
	 * success checks it for "0" to choose which event flag to post.
	 */
	private String checkResult;
	
	private EditText checkInfoEdit;
	
	private PopupWindow checkPopup;
	
	/**
	 * Built in initView from contentId and the viewer id. A contentHtmlUrl result replaces it, and
	 * the error retry reloads it.
	 */
	private String shareUrl;
	
	private Dialog checkDialog;
	
	private View checkDialogView;
	
	private EditText checkEditText;
	
	private String shareImage;
	
	private String shareTitle;
	
	/**
	 * Defaults to "3". The comment bar stays visible only for "3" or "1".
	 */
	private String checkStatus;
	
	/**
	 * Second-level check. It selects the check-detail page, the auditSysArticle endpoint and
	 * VisibleFlag events instead of EnabledFlag.
	 */
	private boolean isTwoCheck;
	
	private String articleType;
	
	/**
	 * Reply to a second-level comment. It adds byUserId to the request and uses addTwoReply in the
	 * page.
	 */
	private boolean isTwoReply;
	
	/**
	 * Only a second-level reply link sets this name. Until then it stays empty.
	 */
	private String reUserName = "";
	
	private String checkRemark;
	
	/**
	 * Sent as the "lock" parameter: "true" on create and "false" on destroy.
	 */
	String lockState;
	
	/**
	 * Title bar alpha saved before the picture popup forces it to 255, and restored in onDismiss.
	 */
	private int savedAlpha;
	
    /**
     * Maps a picture URL to its caption text.
     */
    private Map<String, String> picDescMap = new HashMap<>();
    
    /**
     * Copy of the current picture list kept for onPageSelected. The parameter of the same name in
     * showPicPopupOnUi shadows it.
     */
    private List<String> picUrls = new ArrayList<>();
    
    private ShareBoardlistener shareListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null media value means a custom board entry. The "friends" keyword opens
            // ChooseFriendsActivity to share the post with friends inside the app.
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("friends")) {
                    Intent intent = new Intent(DynamicDetailActivity.this, ChooseFriendsActivity.class);
                    intent.putExtra("contentId", contentId);
                    intent.putExtra("isShare", true);
                    startActivity(intent);
                }
            } else {
            	// Platform shares put the author's nickname into the title, so they wait until
            	// userInfo has loaded.
            	if (userInfo == null) {
            		ToastUtiles.showShort(DynamicDetailActivity.this, "正在获取作品信息，请稍后重试");
            		return;
            	}
                // For WEIXIN and WEIXIN_CIRCLE, every "APP" in shareUrl is replaced with "Share",
                // so a URL containing ".../APP/..." is sent as ".../Share/...". The other
                // platforms get shareUrl unchanged.
                if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    ShareUtils.startShare(DynamicDetailActivity.this, shareUrl.replace("APP", "Share"), shareImage, userInfo.getNickName() + "的作品-" + shareTitle, "下载示例应用，光与影的传说，文化与价值的传播。", share_media);
                } else {
                    ShareUtils.startShare(DynamicDetailActivity.this, shareUrl, shareImage, userInfo.getNickName() + "的作品-" + shareTitle, "下载示例应用，光与影的传说，文化与价值的传播。", share_media);
                }
            }
        }
    };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ButterKnife.bind must run before initView, which touches the bound views. The presenters
		// are created after initView but before lockArticle, which needs articlePresenter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_detail);
		EventBus.getDefault().register(this);
		ButterKnife.bind(this);
		
		isCommit = getIntent().getBooleanExtra("isCommit", false);
		isMineDynamic = getIntent().getBooleanExtra("isMineDynamic", false);
		isReDynamic = getIntent().getBooleanExtra("isReDynamic", false);
		isCheck = getIntent().getBooleanExtra("isCheck", false);
        shareImage = getIntent().getStringExtra("shareImage");
        shareTitle = getIntent().getStringExtra("title");
		contentId = getIntent().getStringExtra("contentId");
		checkStatus = getIntent().getStringExtra("checkStatus");
		isTwoCheck = getIntent().getBooleanExtra("isTwoCheck", false);
		articleType = getIntent().getStringExtra("articleType");
		// A missing status becomes "3", which initView treats as a published state that keeps the
		// comment bar visible.
		if (null == checkStatus) {
			checkStatus = "3";
		}
		initView();
		articlePresenter = new ProgressPresenter(this, getApplicationContext());
		friendsPresenter = new CallbackPresenter(this, getApplicationContext());
		if (isCheck || isTwoCheck) {
			// lockState is set first because getRequestParams reads it when the presenter builds
			// the lock request.
			lockState = "true";
			lockArticle();
		}
	}
	
	// 加锁
	private void lockArticle() {
		// The caller must set lockState before calling this method.
		requestUrl = "https://api.example/mobile_app/article/Article/lockArticle";
		articlePresenter.lockArticleSilently();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads user info on every resume, so the title, avatar and follow label are refreshed
        // when the user comes back to this screen.
        loadUserInfo();
    }

    private void loadContentUrl() {
        requestUrl = "https://api.example/mobile_app/article/Article/contentHtmlUrl";
        articlePresenter.loadDynamicDetailSilently();
    }

    private void loadUserInfo() {
        requestUrl = "https://api.example/mobile_app/user/User/info";
        friendsPresenter.requestUserInfoHead();
    }

    /**
     * Called from onPageFinished on each finished load. success then posts the returned view count
     * with contentId.
     */
    public void recordPageView() {
        requestUrl = "https://api.example/mobile_app/article/Article/pageView";
        articlePresenter.loadReadNumSilently();
    }

    private void toggleConcern() {
        // Chooses the endpoint from the current isConcern value. success flips isConcern only
        // after the server answers.
        if (isConcern) {
            requestUrl = "https://api.example/mobile_app/concern/Concern/unfollow";
        } else {
            requestUrl = "https://api.example/mobile_app/concern/Concern/concern";
        }
        friendsPresenter.followOrUnfollowUser();
    }

    private void togglePraise() {
        typeId = "1";
        // A null or different praiseState sends a praise, and the praised state sends an unpraise.
        if (null != praiseState && praiseState.equals(FriendsDynamic.isPraise)) {
            requestUrl = "https://api.example/mobile_app/praise/Praise/unfollow";
        } else {
            requestUrl = "https://api.example/mobile_app/praise/Praise/praise";
        }
        articlePresenter.praiseOrUnpraiseSilently();
    }

    private void toggleCollect() {
        typeId = "1";
        // Works the same way as praise: with collectState null, the first tap collects.
        if (null != collectState && collectState.equals(FriendsDynamic.isCollect)) {
            requestUrl = "https://api.example/mobile_app/collect/Collect/unfollow";
        } else {
            requestUrl = "https://api.example/mobile_app/collect/Collect/collect";
        }
        articlePresenter.collectOrUncollectSilently();
    }

    private void initView() {
        if (null == contentId) {
            contentId = "-1";
        }
        // Hides the comment bar when re-editing, when checking, or when checkStatus is anything
        // but "3" or "1". For example, status "2" hides it.
        if (isReDynamic || isCheck || !(checkStatus.equals("3") || checkStatus.equals("1"))) {
            ll_commit.setVisibility(View.GONE);
        }
        if (isCheck) {
            rl_check.setVisibility(View.VISIBLE);
            // Second-level check replaces the pass and reject buttons with tv_check and tv_edit.
            if (isTwoCheck) {
                rl_not_pass.setVisibility(View.GONE);
                rl_pass.setVisibility(View.GONE);
                tv_check.setVisibility(View.VISIBLE);
                tv_edit.setVisibility(View.VISIBLE);
            }
        }
        // Article type "4" hides the right-hand button and makes it unclickable.
        if (null != articleType && articleType.equals("4")) {
            ll_right.setVisibility(View.INVISIBLE);
            ll_right.setClickable(false);
        }
        tv_title_bar.setText("");
        tv_title_bar.setTextColor(Color.parseColor("#ffffff"));
        userId = getIntent().getStringExtra("userId");
        praiseState = getIntent().getStringExtra("isPraise");
        collectState = getIntent().getStringExtra("isCollect");
        // Pads the bar below the status bar and starts its black background at alpha 30 out of
        // 255.
        mRelativeLayout.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
        mRelativeLayout.setBackgroundColor(Color.parseColor("#000000"));
        mRelativeLayout.getBackground().mutate().setAlpha(30);
        iv_left.setImageResource(R.mipmap.back_white);
        iv_right.setVisibility(View.GONE);
        // The title and avatar start fully transparent and fade in as the page scrolls.
        tv_title_bar.setAlpha(0f);
        iv_person_head.setAlpha(0);
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setBackgroundResource(R.drawable.person_tip_bg);
        tv_ok.setTextColor(Color.parseColor("#ffffff"));
        // Needs the userId extra, because equals is called on it. The owner sees the edit label
        // and everyone else sees the follow label. When re-editing, the owner's button is also
        // hidden.
        if (userId.equals(LoginState.userId)) {
            tv_ok.setText("编辑");
            if (isReDynamic) {
                ll_right.setVisibility(View.INVISIBLE);
                ll_right.setClickable(false);
            }
        } else {
             tv_ok.setText("关注");
        }
        if (null != praiseState && praiseState.equals(FriendsDynamic.isPraise)) {
            iv_good.setImageResource(R.mipmap.real_good);
        } else {
            iv_good.setImageResource(R.mipmap.good_pen);
        }
        if (null != collectState && collectState.equals(FriendsDynamic.isCollect)) {
            iv_collect.setImageResource(R.mipmap.real_collect);
        } else {
            iv_collect.setImageResource(R.mipmap.collect);
        }
        tv_ok.setTextSize(11);
        iv_person_head.setVisibility(View.VISIBLE);
        Log.e("TAG", "initView: " +  PathUtils.getDynamicdetail(contentId, LoginState.userId));
		// The normal page and shareUrl use the same detail path. Second-level check loads a
		// separate detail page built with the user token.
		shareUrl = PathUtils.getDynamicdetail(contentId, LoginState.userId);
		if (isTwoCheck) {
			webDetail.loadUrl(PathUtils.getCheckDetail(contentId, LoginState.userToken));
		} else {
			webDetail.loadUrl(PathUtils.getDynamicdetail(contentId, LoginState.userId));
		}
        // Picture taps in the page come back through onDataLoaded.
        webDetail.setiShowPicListener(this);
		// Scroll listeners on a View need API 23 or higher. Below that, the bar keeps a fixed
		// alpha of 120.
		if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			webDetail.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // The image listener is injected again on each scroll until the page reports
                    // jsOk.
                    if (!webDetail.jsOk) {
                        webDetail.addImageListner();
                    }
                    // 标题栏随滚动渐显
                    if (i1 <= (ScreenUtils.getScreenWidth(DynamicDetailActivity.this) * 0.712)) {
                        mRelativeLayout.getBackground().mutate().setAlpha((int) (128f / (float) (ScreenUtils.getScreenWidth(DynamicDetailActivity.this) * 0.712) * i1) + 30);
                        tv_title_bar.setAlpha(1f / (float) (ScreenUtils.getScreenWidth(DynamicDetailActivity.this) * 0.712) * i1);
                        iv_person_head.setAlpha((int) ((255f / (float) (ScreenUtils.getScreenWidth(DynamicDetailActivity.this) * 0.712)) * i1));
                    } else {
                        mRelativeLayout.getBackground().mutate().setAlpha(158);
                        tv_title_bar.setAlpha(1f);
                        iv_person_head.setAlpha(255);
                    }
                }
            });
		} else {
			mRelativeLayout.getBackground().mutate().setAlpha(120);
		}
        // Returning true means the WebView never follows a link itself: every navigation goes to
        // handleUrl instead.
        webDetail.setWebViewClient(webDetail.new MyWebClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    handleUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Each finished load records a page view, hides the error image and pushes the
                    // native praise state into the page script.
                    recordPageView();
                    iv_error.setVisibility(View.GONE);
                    if (isCommit) {
                        webDetail.loadUrl("javascript:posFix()");
                    }
                    if (null != praiseState && praiseState.equals(FriendsDynamic.isPraise)) {
                        webDetail.loadUrl("javascript:contPraise(true)");
                    } else {
                    	webDetail.loadUrl("javascript:contPraise(false)");
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Errors on sub-resources such as images are ignored. Only a main-frame
                    // failure shows the error image.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    // History is cleared so the failed load is not kept. Tapping the error image
                    // reloads the page.
                    iv_error.setVisibility(View.VISIBLE);
                    view.clearHistory();
                }
            });
	}
	
	public void handleUrl(String url) {
		// The scheme is checked in a fixed order: user info, circle info, reply, second-level
		// reply, recommended post, praise, and finally anything else.
		String urlScheme = Urls.getUrlScheme(url);
		if (urlScheme.equals("userinfo")) {
			String userId = Urls.getParamValue(url, "userId");
			Intent intent = new Intent(this, UserInfoActivity.class);
			intent.putExtra("personId", userId);
			startActivity(intent);
			return;
		}
		if (urlScheme.equals("circleinfo")) { // 好友圈详情
			String circleId = Urls.getParamValue(url, "circleId");
			Intent intent = new Intent(this, FriendsDetailActivity.class);
			intent.putExtra("circleId", circleId);
			startActivity(intent);
			return;
		}
		// Resets the flag first, so a top-level reply does not reuse the flag left by an earlier
		// second-level reply.
		isTwoReply = false;
		if (urlScheme.equals(Urls.prefixAddReply)) { // 回复评论
			isTwoReply = false;
			commentId = Urls.getParamValue(url, Urls.commentId);
			byUserId = Urls.getParamValue(url, Urls.byUserId);
			isReply = true;
			showCommentPopup();
		} else if (urlScheme.equals(Urls.prefixAddTwoReply)) { // 回复二级评论
			isTwoReply = true;
			commentId = Urls.getParamValue(url, Urls.commentId);
			byUserId = Urls.getParamValue(url, Urls.byUserId);
			reUserName = Urls.getParamValue(url, Urls.reUserName);
			isReply = true;
			showCommentPopup();
		} else if (urlScheme.equals(Urls.prefixRecommend)) { // 跳转到推荐作品
			// The title is URL-decoded as UTF-8. If decoding throws, the title stays "".
			String title = "";
			try {
				title = URLDecoder.decode(Urls.getParamValue(url, Urls.title), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Opens another instance of this screen for the recommended post, filling its extras
			// from the link parameters.
			Intent intent = new Intent(this, DynamicDetailActivity.class);
			intent.putExtra("contentId", Urls.getParamValue(url, Urls.contentId));
			intent.putExtra("userId", Urls.getParamValue(url, Urls.userId));
			intent.putExtra("isPraise", Urls.getParamValue(url, Urls.isPraise));
			intent.putExtra("isCollect", Urls.getParamValue(url, Urls.isCollect));
			intent.putExtra("isMineDynamic", false);
			intent.putExtra("shareImage", Urls.getParamValue(url, Urls.shareImage));
			intent.putExtra("title", title);
			startActivity(intent);
		} else if (urlScheme.equals(Urls.prefixClickGood)) { // 点赞
			// Praising from inside the page needs a login, like the native praise button.
			if (!LoginUtil.isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			togglePraise();
		} else { // 如果点击了其他的，就另外打开一个webview
			// Any other link opens ArticleActivity with "abcAdvertis" removed from the URL and
			// sharing turned off.
			Intent intent = new Intent(this, ArticleActivity.class);
			intent.putExtra("url", url.replace("abcAdvertis", ""));
			intent.putExtra("title", "");
			intent.putExtra("canShare", false);
			startActivity(intent);
		}
	}
	
	
	@OnClick({R.id.iv_load_error, R.id.ll_right, R.id.rl_left, R.id.rl_good, R.id.rl_collect, R.id.rl_share, R.id.tv_check, R.id.rl_pass, R.id.rl_not_pass, R.id.tv_comment, R.id.tv_edit})
	@Override
	public void onClick(View v) {
		// Besides the ButterKnife-bound ids, this method receives clicks from the comment popup,
		// the check popup and the audit dialog, whose listeners are set when those are built.
		switch (v.getId()) {
			case R.id.tv_edit:
				Intent intent = new Intent(this, EditWorksActivity.class);
				intent.putExtra("isTwoCheck", true);
				intent.putExtra("contentId", contentId);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in, 0);
				break;
			case R.id.rl_check_pop:
				checkPopup.dismiss();
				break;
			case R.id.tv_check_submit:
				// The popup closes before the empty check, so an empty remark both closes it and
				// shows the toast.
				checkPopup.dismiss();
				if (checkInfoEdit.getText().toString().isEmpty()) {
					ToastUtiles.showShort(this, "请输入备注");
					return;
				}
				checkRemark = checkInfoEdit.getText().toString();
				submitAudit();
				break;
			case R.id.tv_check:
				showCheckPopup();
				break;
			case R.id.rl_share:
				ShareUtils.share(this, shareUrl, shareImage, shareTitle, "", shareListener, true, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
				break;
			case R.id.rl_not_pass:
				// Sets the result first so that showAuditDialog titles the dialog to match it.
				checkResult = "0";
				showAuditDialog();
				break;
			case R.id.rl_pass:
				checkResult = "1";
				showAuditDialog();
				break;
			case R.id.rl_collect:
				if (!LoginUtil.isLogin()) {
					startActivity(new Intent(this, LoginActivity.class));
					return;
				}
				toggleCollect();
				break;
			case R.id.rl_good:
				if (!LoginUtil.isLogin()) {
					startActivity(new Intent(this, LoginActivity.class));
					return;
				}
				togglePraise();
				break;
			case R.id.iv_load_error:
				// Retry reloads the same page that initView chose for this mode.
				if (isTwoCheck) {
					webDetail.loadUrl(PathUtils.getCheckDetail(contentId, LoginState.userToken));
				} else {
					webDetail.loadUrl(shareUrl);
				}
				break;
			case R.id.ll_right:
				if (!LoginUtil.isLogin()) {
					startActivity(new Intent(this, com.belraRex.newsagency.activity.LoginActivity.class));
					return;
				}
				// The owner goes to the edit screen, and any other viewer toggles following the
				// author.
				if (userId.equals(LoginState.userId)) {
					Intent intent1 = new Intent(this, EditWorksActivity.class);
					intent1.putExtra("isEdit", true);
					intent1.putExtra("contentId", contentId);
					startActivity(intent1);
                    overridePendingTransition(R.anim.push_bottom_in, 0);
				} else {
					toggleConcern();
				}
				break;
			case R.id.rl_left:
				// When the screen was opened from a message and the main screen is not running, it
				// is started before this one finishes.
				if (getIntent().getBooleanExtra("fromMsg", false)) {
					if (!PageUtils.isExistActivity(this, NewMainActivity.class)) { // 从消息进入且首页不存在时，先打开首页
						startActivity(new Intent(getApplicationContext(), NewMainActivity.class));
					}
				}
				finish();
				break;
			case R.id.tv_comment:
				if (!LoginUtil.isLogin()) {
					startActivity(new Intent(this, com.belraRex.newsagency.activity.LoginActivity.class));
					return;
				}
				// Commenting needs both a login and a bound phone number, meaning a non-empty
				// LoginState.phone.
				if (LoginState.phone.isEmpty()) {
					startActivity(new Intent(this, BindPhoneActivity.class));
					return;
				}
				isReply = false;
				showCommentPopup();
				break;
			case R.id.tv_diss:
				commentPopup.dismiss();
				break;
			case R.id.tv_ok:
				// An empty input keeps the popup open and shows a toast. Otherwise the popup
				// closes and isReply picks the request.
				if (commentEdit.getText().toString().isEmpty()) {
					ToastUtiles.showShort(this, "请输入内容");
					return;
				}
				commentPopup.dismiss();
				if (isReply) {
					postReply();
				} else {
					postComment();
				}
				break;
			case R.id.tv_cancel:
				checkDialog.dismiss();
				break;
			case R.id.tv_sure:
				// The dialog stays open on an empty opinion. A filled one becomes checkRemark
				// before submitAudit reads it.
				if (checkEditText.getText().toString().isEmpty()) {
					ToastUtiles.showShort(this, "请输入审批意见");
					return;
				}
				checkDialog.dismiss();
				checkRemark = checkEditText.getText().toString();
				submitAudit();
				break;
		}
	}
	
	
	public void postComment() {
		// getRequestParams reads the text from commentEdit, and success reads it again for the
		// page script, so the box keeps the sent text until the next showCommentPopup clears it.
		requestUrl = "https://api.example/mobile_app/comment/Comment/comment";
		friendsPresenter.addComment();
	}
	
	public void postReply() {
		requestUrl = "https://api.example/mobile_app/comment/Comment/reply";
		friendsPresenter.addReply();
	}
	
	@SuppressLint("WrongConstant")
	public void showCommentPopup() {
		// mainView is a freshly inflated copy of the layout and is used only as the anchor for
		// showAtLocation.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_edit, null);
		View mainView = LayoutInflater.from(this).inflate(R.layout.activity_dynamic_detail, null);
		// The popup, its input filter and its button listeners are set up only once. Later calls
		// only reset the hint and the text.
		if (null == commentPopup) {
			commentPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			commentEdit = view.findViewById(R.id.et_input);
			commentEdit.setFilters(new InputFilter[] { new MyInputFilter(0, this) });
			view.findViewById(R.id.tv_ok).setOnClickListener(this);
			view.findViewById(R.id.tv_diss).setOnClickListener(this);
		}
		if (isReply) {
			commentEdit.setHint("请输入回复内容");
		} else {
			commentEdit.setHint("请输入评论内容");
		}
		// Clears the text left from the previous comment and puts the cursor at the end.
		commentEdit.setText("");
		commentEdit.setSelection(commentEdit.getText().length());
		commentEdit.requestFocus();
		commentPopup.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
		// Shows the keyboard in a posted Runnable, so it runs after the popup has been attached.
		commentEdit.post(new Runnable() {
			@Override
			public void run() {
				KeyBoardUtils.showKeyBoard(DynamicDetailActivity.this, commentEdit);
			}
		});
	}
	
	@Override
	public void onDataLoaded(Map<String, String> picDesc, int position, final List<String> picUrls) {
        // The popup and its views must be built on the UI thread, so the work is handed over with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPicPopupOnUi(picDesc, position, picUrls);
            }
        });
	}
	
	private void showAuditDialog() {
		// The dialog is built once. On each show its title is set from checkResult and its input
		// is cleared.
		if (null == checkDialog) {
			checkDialog = new Dialog(this);
			checkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			checkDialogView = LayoutInflater.from(this).inflate(R.layout.create_hub, null);
			TextView tv_tip = checkDialogView.findViewById(R.id.tv_tip);
			tv_tip.setText("请输入审批意见");
			checkDialog.setContentView(checkDialogView);
			checkDialog.setCanceledOnTouchOutside(true);
			checkDialog.getWindow().setBackgroundDrawableResource(R.drawable.create_hub_bg);
			checkDialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
			checkDialogView.findViewById(R.id.tv_sure).setOnClickListener(this);
			checkEditText = checkDialogView.findViewById(R.id.et_create);
			checkEditText.setFilters(new InputFilter[] { new MyInputFilter(0, this) });
		}
		if (checkResult.equals("1")) {
			((TextView) checkDialogView.findViewById(R.id.tv_create)).setText("审批通过");
		} else {
			((TextView) checkDialogView.findViewById(R.id.tv_create)).setText("审批驳回");
		}
		checkEditText.setText("");
		checkDialog.show();
	}
	

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPicPopupOnUi(Map<String, String> picDesc, int position, final List<String> picUrls) {
        // Copies the data into fields because onPageSelected reads them after this call returns. A
        // new popup and a new set of PhotoViews are built on every call.
        picDescMap.clear();
        this.picUrls.clear();
        picDescMap.putAll(picDesc);
        this.picUrls.addAll(picUrls);
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_dynamic_detail, null);
        View popView = LayoutInflater.from(this).inflate(R.layout.show_pic_pop, null);
        picPopup = new PopupWindow(popView,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        picPopup.setOutsideTouchable(true);
        photoPager = popView.findViewById(R.id.vp_pic);
        picDescView = popView.findViewById(R.id.tv_img);
        picNumView = popView.findViewById(R.id.tv_page_num);
        photoViews = new ArrayList<>();
        for (String str : picUrls) {
            PhotoView photoView = new PhotoView(getApplicationContext());
            // Glide loads each URL into its own PhotoView, and tapping the photo closes the popup.
            Glide.with(this)
                    .load(str)
                    .into(photoView);
            photoView.setZoomable(true);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    picPopup.dismiss();
                }
            });
            photoViews.add(photoView);
        }
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(photoViews);
        photoPager.setAdapter(adapter);
        // position must be a valid index into picUrls. For example, position 0 of 4 pictures shows
        // "1/4" and the first picture's caption.
        picNumView.setText((position + 1) + "/" + this.picUrls.size());
        picDescView.setText(picDescMap.get(this.picUrls.get(position)));
        photoPager.addOnPageChangeListener(this);
        photoPager.setCurrentItem(position);
        picPopup.setOnDismissListener(this);
        // Saves the current bar alpha before showing the popup with the bar forced to 255.
        // onDismiss restores it.
        savedAlpha = mRelativeLayout.getBackground().getAlpha();
        mRelativeLayout.getBackground().mutate().setAlpha(255);
        picPopup.showAtLocation(mainView, Gravity.CENTER,0,0);
    }
    
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Index 2 of 5 shows "3/5". An index past the end falls back to the last picture's
        // caption.
        picNumView.setText((i + 1) + "/" + picUrls.size());
        if (i < picUrls.size()) {
            picDescView.setText(picDescMap.get(picUrls.get(i)));
        } else {
            picDescView.setText(picDescMap.get(picUrls.get(picUrls.size() - 1)));
        }
        // Adds a view-tap listener to the selected page, so a tap anywhere on that view closes the
        // popup, not only a tap on the photo itself.
        photoViews.get(i).setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                picPopup.dismiss();
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onDismiss() {
        // Registered only on picPopup. It puts back the alpha saved when the popup opened.
        mRelativeLayout.getBackground().mutate().setAlpha(savedAlpha);
    }
    
    @Override
	public void onBackPressed() {
    	// Back first closes the picture popup if it is showing, then follows the same main-screen
    	// rule as the back button.
    	if (null != picPopup && picPopup.isShowing()) {
            picPopup.dismiss();
            return;
        }
		if (getIntent().getBooleanExtra("fromMsg", false)) {
			if (!PageUtils.isExistActivity(this, NewMainActivity.class)) { // 从消息进入且首页不存在时，先打开首页
				startActivity(new Intent(getApplicationContext(), NewMainActivity.class));
			}
		}
		super.onBackPressed();
	}
	
	@SuppressLint("WrongConstant")
	private void showCheckPopup() {
		View mainView = LayoutInflater.from(this).inflate(R.layout.activity_dynamic_detail, null);
		if (null == checkPopup) {
			View popView = LayoutInflater.from(this).inflate(R.layout.check_pop_view, null);
			// The popup is built once. Setting the listener before checking rb_pass makes
			// onCheckedChanged fire, so checkResult starts as "1" with the pass remark filled in.
			checkPopup = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			checkInfoEdit = popView.findViewById(R.id.et_check_info);
			checkInfoEdit.setFilters(new InputFilter[] { new MyInputFilter(0, this) });
			popView.findViewById(R.id.rl_check_pop).setOnClickListener(this);
			((RadioGroup) popView.findViewById(R.id.rg_check)).setOnCheckedChangeListener(this);
			((RadioButton) popView.findViewById(R.id.rb_pass)).setChecked(true);
			popView.findViewById(R.id.tv_check_submit).setOnClickListener(this);
			checkPopup.setOutsideTouchable(true);
			checkPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			checkPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			checkPopup.setFocusable(true);
		}
		checkPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rb_pass gives "1" and rb_next gives "2", both with the pass remark prefilled. Any other
		// button gives "0" with an empty box and a hint asking for a rejection reason.
		if (checkedId == R.id.rb_pass || checkedId == R.id.rb_next) {
			if (checkedId == R.id.rb_pass) {
				checkResult = "1";
			} else {
				checkResult = "2";
			}
			checkInfoEdit.setText("审批通过");
			checkInfoEdit.setSelection(checkInfoEdit.getText().length());
		} else {
			checkResult = "0";
			checkInfoEdit.setText("");
			checkInfoEdit.setHint("请输入驳回原因……");
		}
	}
	
	// 审批流程
	public void submitAudit() {
		// Both endpoints send contentId, checkResult and checkRemark. success posts the result
		// event and finishes the screen.
		if (isTwoCheck) {
			requestUrl = "https://api.example/mobile_app/article/Article/auditSysArticle";
		} else {
			requestUrl = "https://api.example/mobile_app/article/Article/auditArticle";
		}
		friendsPresenter.auditArticle();
	}
	
	
	/**
	 * 点赞回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void clickGood(BeanHolders.LabelSizeHolder supportEvent) {
		// Events carrying -1 are ignored. Other events apply only when their id equals this post's
		// parsed contentId, and they include the events this screen posts itself from success.
		if (supportEvent.getSize() != -1 && supportEvent.getSize() == Integer.parseInt(contentId)) {
			praiseState = supportEvent.getLabel();
			if (praiseState.equals(FriendsDynamic.isPraise)) {
				iv_good.setImageResource(R.mipmap.real_good);
				webDetail.loadUrl("javascript:contPraise(true)");
			} else {
				iv_good.setImageResource(R.mipmap.good_pen);
				webDetail.loadUrl("javascript:contPraise(false)");
			}
		}
	}
	
	/**
	 * 收藏回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void collectDy(BeanHolders.NameCountHolder collectEvent) {
		// Same matching rule as clickGood, but only the collect icon changes.
		if (collectEvent.getCount() != -1 && collectEvent.getCount() == Integer.parseInt(contentId)) {
			collectState = collectEvent.getName();
			if (collectState.equals(FriendsDynamic.isCollect)) {
				iv_collect.setImageResource(R.mipmap.real_collect);
			} else {
				iv_collect.setImageResource(R.mipmap.collect);
			}
		}
	}
	
	/**
	 * 审批后退出当前页回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void upSuccess(BeanHolders.PinnedFlag upSuccessEvent) {
		// A true flag re-posts VisibleFlag(true) and closes this screen.
		if (upSuccessEvent.getPinned()) {
			EventBus.getDefault().post(new BeanHolders.VisibleFlag(true));
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// lockState must be set before lockArticle, because getRequestParams reads it when building the
		// request.
		if (isCheck || isTwoCheck) {
            lockState = "false";
            lockArticle();
        }
		// After unlocking, this resets the bar alpha, stops EventBus delivery and dismisses any
		// popup that is still showing before the window goes away.
		mRelativeLayout.getBackground().mutate().setAlpha(255);
		EventBus.getDefault().unregister(this);
		if (null != commentPopup && commentPopup.isShowing()) {
			commentPopup.dismiss();
		}
		if (null != checkPopup && checkPopup.isShowing()) {
			checkPopup.dismiss();
		}
        if (null != picPopup && picPopup.isShowing()) {
            picPopup.dismiss();
        }
		super.onDestroy();
	}
	
	@Override
	public String getUrl() {
		// The presenter reads this when it sends the request.
		return requestUrl;
	}
	
	@Override
	public Map<String, String> getRequestParams() {
		// Every request starts with the viewer's userId, which only pageView removes. For example,
		// a praise sends {userId, contentId, typeId "1"}, and a URL that matches no branch sends
		// only userId.
		Map<String, String> params = new HashMap<>();
		params.put("userId", LoginState.userId);
		if (requestUrl.equals("https://api.example/mobile_app/user/User/info")) {
			params.put("seeUserId", userId);
		} else if (requestUrl.equals("https://api.example/mobile_app/article/Article/contentHtmlUrl")) {
			params.put("contentId", contentId);
		} else if (requestUrl.equals("https://api.example/mobile_app/concern/Concern/concern") || requestUrl.equals("https://api.example/mobile_app/concern/Concern/unfollow")) {
			params.put("byUserId", userId);
		} else if (requestUrl.equals("https://api.example/mobile_app/praise/Praise/praise") || requestUrl.equals("https://api.example/mobile_app/praise/Praise/unfollow") || requestUrl.equals("https://api.example/mobile_app/collect/Collect/collect") || requestUrl.equals("https://api.example/mobile_app/collect/Collect/unfollow")) {
			params.put("contentId", contentId);
			params.put("typeId", typeId);
		} else if (requestUrl.equals("https://api.example/mobile_app/article/Article/auditArticle") || requestUrl.equals("https://api.example/mobile_app/article/Article/auditSysArticle")) {
			params.put("contentId", contentId);
			params.put("result", checkResult);
			params.put("content", checkRemark);
		} else if (requestUrl.equals("https://api.example/mobile_app/comment/Comment/comment")) {
			params.put("contentId", contentId);
			params.put("content", commentEdit.getText().toString());
		} else if (requestUrl.equals("https://api.example/mobile_app/comment/Comment/reply")) {
			params.put("commentId", commentId);
			params.put("content", commentEdit.getText().toString());
			if (isTwoReply) {
				params.put("byUserId", byUserId);
			}
		} else if (requestUrl.equals("https://api.example/mobile_app/article/Article/pageView")) {
            params.remove("userId");
			params.put("contentId", contentId);
		} else if (requestUrl.equals("https://api.example/mobile_app/article/Article/lockArticle")) {
			params.put("contentId", contentId);
			params.put("lock", lockState);
		}
		return params;
	}
	
	// 转义后才能放进 javascript: 调用里的双引号字符串
	private static String escapeJs(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\\", "\\\\").replace("%", "\\u0025").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
	
	@Override
	public void success(Object object, String url) {
		// Dispatches on the URL the presenter reports. Each branch casts the object to the type
		// that endpoint returns.
		switch (url) {
			case "https://api.example/mobile_app/user/User/info":
				if (object instanceof UserInfoHead) {
					userInfo = ((UserInfoHead) object).getData();
					if (null != iv_person_head) {
                        PicUtils.setCircleImage(getApplicationContext(), userInfo.getHeadPic(), iv_person_head);
                    }
					tv_title_bar.setText(userInfo.getNickName());
					// The follow label is shown only on other users' posts. An isConcern of 0
					// means not followed.
					if (!userId.equals(LoginState.userId)) {
						if (userInfo.getIsConcern() == 0) {
                            isConcern = false;
                            tv_ok.setText("关注");
                        } else {
                            isConcern = true;
                            tv_ok.setText("已关注");
                        }
					}
				}
				break;
			case "https://api.example/mobile_app/article/Article/contentHtmlUrl":
				// The returned URL becomes both the share link and the loaded page.
				DynamicDetail response = (DynamicDetail) object;
				shareUrl = response.getData().getUrl();
				webDetail.loadUrl(response.getData().getUrl());
				break;
			case "https://api.example/mobile_app/concern/Concern/concern":
			case "https://api.example/mobile_app/concern/Concern/unfollow":
				// Flips the local follow state from isConcern, whichever of the two endpoints
				// answered, and keeps userInfo in step when it has loaded.
				if (!isConcern) {
                    if (null != userInfo) userInfo.setIsConcern(1);
					isConcern = true;
					tv_ok.setText("已关注");
                } else {
                    if (null != userInfo) userInfo.setIsConcern(0);
					isConcern = false;
					tv_ok.setText("关注");
                }
				EventBus.getDefault().post(new BeanHolders.ClosedFlag(isConcern));
				break;
			case "https://api.example/mobile_app/praise/Praise/praise":
				// After the server confirms, the icon and page script are updated and the new
				// state is posted with the numeric contentId, which clickGood also receives.
				praiseState = FriendsDynamic.isPraise;
				iv_good.setImageResource(R.mipmap.real_good);
				webDetail.loadUrl("javascript:contPraise(true)");
				EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(praiseState, Integer.parseInt(contentId)));
				break;
			case "https://api.example/mobile_app/praise/Praise/unfollow":
				praiseState = FriendsDynamic.notPraise;
				iv_good.setImageResource(R.mipmap.good_pen);
				webDetail.loadUrl("javascript:contPraise(false)");
				EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(praiseState, Integer.parseInt(contentId)));
				break;
			case "https://api.example/mobile_app/collect/Collect/collect":
				// Collect works like praise but has no page script call.
				collectState = FriendsDynamic.isCollect;
				iv_collect.setImageResource(R.mipmap.real_collect);
				EventBus.getDefault().post(new BeanHolders.NameCountHolder(collectState, Integer.parseInt(contentId)));
				break;
			case "https://api.example/mobile_app/collect/Collect/unfollow":
				collectState = FriendsDynamic.notCollect;
				iv_collect.setImageResource(R.mipmap.collect);
				EventBus.getDefault().post(new BeanHolders.NameCountHolder(collectState, Integer.parseInt(contentId)));
				break;
			case "https://api.example/mobile_app/article/Article/auditArticle":
			case "https://api.example/mobile_app/article/Article/auditSysArticle":
				// A result of "0" posts false and anything else posts true. Second-level check
				// posts VisibleFlag and first-level check posts EnabledFlag, and both then close
				// the screen.
				if (checkResult.equals("0")) { // 未通过
					if (isTwoCheck) {
						EventBus.getDefault().post(new BeanHolders.VisibleFlag(false));
					} else {
						EventBus.getDefault().post(new BeanHolders.EnabledFlag(false));
					}
				} else {
					if (isTwoCheck) {
						EventBus.getDefault().post(new BeanHolders.VisibleFlag(true));
					} else {
						EventBus.getDefault().post(new BeanHolders.EnabledFlag(true));
					}
				}
				finish();
				break;
			case "https://api.example/mobile_app/comment/Comment/comment":
				Comment commentRes = (Comment) object;
				ToastUtiles.showShort(this, commentRes.getMsg());
				// Appends the new comment in the page using the server's id and time. The nickname
				// and text are escaped because they are placed inside quoted script strings.
				webDetail.loadUrl("javascript:addComment(\"" + commentRes.getData().getId() + "\",\"" + LoginState.userHead + "\",\""
						+ escapeJs(LoginState.nickName) + "\",\"" + escapeJs(commentEdit.getText().toString()) + "\",\"" + commentRes.getData().getTime() + "\",\"" + LoginState.userId + "\")");
				break;
			case "https://api.example/mobile_app/comment/Comment/reply":
				Comment response1 = (Comment) object;
				ToastUtiles.showShort(this, response1.getMsg());
				// A top-level reply calls addReply. A second-level reply calls addTwoReply, which
				// also takes the replied user's name.
				if (!isTwoReply) {
					webDetail.loadUrl("javascript:addReply(\"" + escapeJs(LoginState.nickName) + "\",\"" + escapeJs(commentEdit.getText().toString()) + "\",\""
							+ escapeJs(commentId) + "\",\"" + LoginState.userId + "\")");
				} else {
					webDetail.loadUrl("javascript:addTwoReply(\"" + escapeJs(LoginState.nickName) + "\",\"" + escapeJs(reUserName) + "\",\"" + escapeJs(commentEdit.getText().toString()) + "\",\"" + escapeJs(commentId) + "\",\"" + LoginState.userId + "\")");
				}
				break;
			case "https://api.example/mobile_app/article/Article/pageView":
                // Posts the post id with the returned view count. Nothing is posted when the data
                // is missing.
                if (object instanceof ReadNum) {
					ReadNum num = (ReadNum) object;
					if (num.getData() != null) {
                        EventBus.getDefault().post(new BeanHolders.PairOfInts(Integer.parseInt(contentId), num.getData().getPAGEVIEW()));
                    }
				}
				break;
		}
	}
}
