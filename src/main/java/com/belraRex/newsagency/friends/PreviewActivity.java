/*
 * Shows a web preview of a pending article and lets the user pick a display template and, for
 * templates that take one, a cover picture before publishing. readIntent pulls the template list,
 * cover flag, preview id and article data from the launching intent, and initView highlights the
 * template matching the article and loads the preview page. Template taps arrive in onItemClick,
 * which either reloads the preview at once or opens a grid popup of the article's pictures, where
 * picking one sets the cover and reloads. Publishing stores one of two request addresses in
 * requestUrl and starts the presenter; getUrl and getRequestParams expose that address and its
 * fields, and success branches on the address a reply belongs to. EventBus ties it to other
 * screens: it finishes on a Stub or a true PinnedFlag, and on destroy it broadcasts the chosen
 * cover and template.
 */
package com.belraRex.newsagency.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.ContentTemplate;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.Pic;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.bean.WorksContent;
import com.belraRex.newsagency.custom.ArticleWebView;
import com.belraRex.newsagency.friends.adapter.PicAdapter;
import com.belraRex.newsagency.friends.adapter.TemplateAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.DynamicWebUtils;
import com.belraRex.newsagency.utils.PathUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ToastUtiles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewActivity extends MyBaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.web_preview)
    ArticleWebView webPreview;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.recycler_template)
    RecyclerView recycler_template;
    /**
     * Template choices from the intent; selectedIndex and the template adapter's positions index
     * into this list.
     */
    private List<ContentTemplate.DataBean> templates;
    /**
     * True while the current template carries a cover picture; it picks the preview URL form and
     * whether headPic goes into a new-article request.
     */
    private boolean haveHead;
    /**
     * Preview draft id: part of every preview URL and sent as preId when publishing a new article.
     */
    private String previewId;
    private WorksContent content;
    private PicAdapter picAdapter;
    private TemplateAdapter adapter;
    private PopupWindow headPopup;
    /**
     * Last confirmed template position. The adapter's highlight may run ahead of it while the
     * cover popup is open and is set back to this value when the popup closes without a pick. It
     * starts at 0, so the first template is highlighted when no id matches.
     */
    private int selectedIndex;
    /**
     * True selects the re-review submission instead of the new-article one.
     */
    private boolean isTwoCheck;
    private ProgressPresenter presenter;
    /**
     * Set only by submit; getRequestParams switches on its exact text, so it means nothing before
     * a publish tap.
     */
    private String requestUrl;
    /**
     * Overwritten in initView from the intent, so it becomes null when the extra is absent.
     */
    private String contentId = "";//待修改作品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Unregistered in onDestroy; both subscribers run on the main thread.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        presenter = new ProgressPresenter(this, getApplicationContext());
        // Must come before initView, which reads content and templates without null checks.
        readIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Sends the final cover url, cover id and template id to any TextTriple subscriber before
        // this activity leaves the bus; this class does not subscribe to it itself.
        EventBus.getDefault().post(new BeanHolders.TextTriple(content.getHeadPic(), content.getHeadPicId(), content.getTemplateId()));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        isTwoCheck = getIntent().getBooleanExtra("isTwoCheck", false);
        contentId = getIntent().getStringExtra("contentId");
        tv_title.setText("作品预览");
        iv_left.setImageResource(R.mipmap.back);
        iv_right.setVisibility(View.GONE);
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setText("发布");
        // Scans for the template whose id equals the article's; with templates A, B, C and article
        // id B, selectedIndex becomes 1. An empty or null id, or no match, leaves it at 0.
        if (content.getTemplateId() != null && !content.getTemplateId().isEmpty()) {
            for (int i = 0; i < templates.size(); i++) {
                if (templates.get(i).getTEMPLET_ID().equals(content.getTemplateId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        adapter = new TemplateAdapter(this, R.layout.template_item, templates, selectedIndex);
        recycler_template.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_template.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // A known cover id goes straight into the URL; otherwise a cover url is mapped to its
        // picture id below, and with neither the cover-less URL is used.
        if (haveHead && !content.getHeadPicId().isEmpty()) {
            webPreview.loadUrl(PathUtils.getPreviewUrl(LoginState.userId, previewId, content.getTemplateId(), content.getHeadPicId()));
        } else {
            // Looks up the picture whose url equals the cover url and stores its numeric id as
            // text; if none matches, headPicId keeps its empty value and the four-argument URL is
            // still built.
            if (haveHead && content.getHeadPic() != null && !content.getHeadPic().isEmpty()) {
                for (int i = 0; i < content.getPicList().size(); i++) {
                    if (content.getPicList().get(i).getUrl().equals(content.getHeadPic())) {
                        content.setHeadPicId(content.getPicList().get(i).getId() + "");
                        break;
                    }
                }
                webPreview.loadUrl(PathUtils.getPreviewUrl(LoginState.userId, previewId, content.getTemplateId(), content.getHeadPicId()));
            } else {
                webPreview.loadUrl(PathUtils.getPreviewUrl(LoginState.userId, previewId, content.getTemplateId()));
            }
        }
    }

    /**
     * The two literals here must match the case labels in getRequestParams and success exactly,
     * since both switch on this string.
     */
    private void submit() {
        //一审和复审提交请求不同
        if (isTwoCheck) {
            requestUrl = "https://nm.chnphoto.cn/chnphoto_mobile_app/article/Article/sysAuditArticle";
        } else {
            requestUrl = "https://nm.chnphoto.cn/chnphoto_mobile_app/article/Article/twoAddContent";
        }
        presenter.submitArticleWithProgress();
    }

    private void readIntent() {
        // Unchecked cast: the "templates" extra has to be a serializable list of DataBean, and
        // "data" the parcelable article.
        templates = (List<ContentTemplate.DataBean>) getIntent().getSerializableExtra("templates");
        haveHead = getIntent().getBooleanExtra("haveHead", false);
        previewId = getIntent().getStringExtra("previewId");
        content = getIntent().getParcelableExtra("data");
    }

    /**
     * The popup and its picture adapter are built on the first call only; later calls just show
     * the same popup again, so the grid keeps the picture list it was first given.
     */
    public void showHeadPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_head_pop, null);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_edit_works_next, null);
        if (headPopup == null) {
            headPopup = new PopupWindow(contentView, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            picAdapter = new PicAdapter(this, R.layout.move_pic_item, content.getPicList());
            RecyclerView recycler_headPic = (RecyclerView) contentView.findViewById(R.id.recycler_headPic);
            // The choose area calls back into onClick, which closes the popup and restores the
            // confirmed template highlight.
            contentView.findViewById(R.id.rl_choose).setOnClickListener(this);
            // Beyond nine pictures, three full rows of the three-column grid, the grid height is
            // fixed from the screen width so the list scrolls instead of growing.
            if (content.getPicList().size() > 9) {
                ViewGroup.LayoutParams layoutParams = recycler_headPic.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenWidth(this) - PicUtils.dip2px(this, 60);
                recycler_headPic.setLayoutParams(layoutParams);
            }
            recycler_headPic.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
            recycler_headPic.setAdapter(picAdapter);
            picAdapter.setOnItemClickListener(this);
        }
        headPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @OnClick({R.id.rl_left, R.id.ll_right})
    @Override
    public void onClick(View v) {
        // rl_left and ll_right are wired by the binding class; rl_choose is wired only inside
        // showHeadPopup, so headPopup exists whenever that case runs.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_choose:
                headPopup.dismiss();
                adapter.setSelectedPosition(selectedIndex);
                break;
            case R.id.ll_right:
                submit();
                break;
        }
    }

    @Override
    public String getUrl() {
        return requestUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        // The fields depend on which address submit chose; any other value yields an empty map.
        // The new-article call sends ids and the optional cover, while the re-review call sends
        // the whole article: title, description, HTML built from the picture list, that list as
        // JSON and the category.
        switch (requestUrl) {
            case "https://nm.chnphoto.cn/chnphoto_mobile_app/article/Article/twoAddContent":
                //新添加
                map.put("type", "2");
                map.put("userId", LoginState.userId);
                map.put("source", "0");
                map.put("preId", previewId);
                // The cover url is sent only when the current template uses a cover.
                if (haveHead) {
                    map.put("headPic", content.getHeadPic());
                }
                break;
            case "https://nm.chnphoto.cn/chnphoto_mobile_app/article/Article/sysAuditArticle":
                //sys复审
                map.put("userId", LoginState.userId);
                map.put("contentId", contentId);
                map.put("headTitle", content.getHeadTitle());
                map.put("describe", content.getDescribe());
                map.put("content", DynamicWebUtils.getWebCode(content.getPicList()));
                map.put("imgAttributes", new Gson().toJson(content.getPicList()));//json
                //分类id
                map.put("classify", content.getClassify());
                break;
        }
        return map;
    }

    @Override
    public void success(Object response, String URL) {
        // Both branches post PinnedFlag(true), which this activity's own upSuccess also receives,
        // so a successful publish finishes this screen. The new-article branch expects a
        // ReturnPublish response, toasts its message and opens the main screen with the toMine
        // flag.
        switch (URL) {
            case "https://nm.chnphoto.cn/chnphoto_mobile_app/article/Article/sysAuditArticle":
                //复审提交成功
                EventBus.getDefault().post(new BeanHolders.PinnedFlag(true));
                break;
            case "https://nm.chnphoto.cn/chnphoto_mobile_app/article/Article/twoAddContent":
                //添加成功
                ToastUtiles.showShort(this, ((ReturnPublish) response).getMsg());
                EventBus.getDefault().post(new BeanHolders.PinnedFlag(true));
                Intent i = new Intent(getApplicationContext(), NewMainActivity.class);
                i.putExtra("toMine", true);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onItemClick(View v, Object data, int position) {
        // Handles clicks from both adapters: iv_move comes from the picture grid and ll_template
        // from the template strip.
        switch (v.getId()) {
            case R.id.iv_move:
                //备选封面
                headPopup.dismiss();
                haveHead = true;
                // The template comes from the adapter's highlight, moved when the template was
                // tapped before the popup opened, and is only now confirmed into selectedIndex
                // together with the picked cover.
                content.setTemplateId(templates.get(adapter.getSelectedPosition()).getTEMPLET_ID());
                selectedIndex = adapter.getSelectedPosition();
                Pic pic = (Pic) data;
                content.setHeadPic(pic.getUrl());
                content.setHeadPicId(pic.getId() + "");
                webPreview.loadUrl(PathUtils.getPreviewUrl(LoginState.userId, previewId, content.getTemplateId(), content.getHeadPicId()));
                break;
            case R.id.ll_template:
                // The highlight moves at once; for a cover template it is kept only if a picture
                // is then chosen.
                adapter.setSelectedPosition(position);
                // A value of "1" opens the picture popup; any other value clears both cover
                // fields, confirms the template and loads the cover-less preview.
                if (((ContentTemplate.DataBean) data).getIS_HAVING().equals("1")) {
                    //带备选封面
                    showHeadPopup();
                } else {
                    content.setTemplateId(templates.get(position).getTEMPLET_ID());
                    haveHead = false;
                    content.setHeadPic("");
                    content.setHeadPicId("");
                    selectedIndex = adapter.getSelectedPosition();
                    webPreview.loadUrl(PathUtils.getPreviewUrl(LoginState.userId, previewId, content.getTemplateId()));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup and reverts the highlight; only with no popup showing
        // does it leave the screen.
        if (headPopup != null && headPopup.isShowing()) {
            headPopup.dismiss();
            adapter.setSelectedPosition(selectedIndex);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(BeanHolders.Stub stub) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upSuccess(BeanHolders.PinnedFlag flag) {
        // A false flag is ignored; a true one finishes the screen, including the flag that success
        // posts.
        if (flag.getPinned()) {
            finish();
        }
    }
}
