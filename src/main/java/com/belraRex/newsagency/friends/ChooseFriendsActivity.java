/*
 * Shows the user's circles in a pull-to-refresh list and lets the user tick up to three of them.
 * It then does one of three things, depending on the mode: publishes or updates article content
 * into those circles, shares an existing article to them, or, in choose-only mode, hands the
 * chosen ids and names back to the caller as an activity result. Intent extras set the mode in
 * onCreate. The url field names the next request and is read back through getUrl; getRequestParams
 * and success also branch on it to build parameters and handle the reply. The row list and the
 * selection map are shared with the adapter, and selection keys are positions in that list, so a
 * refresh clears both together.
 */
package com.belraRex.newsagency.friends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.DynamicContent;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.event.Events;
import com.belraRex.newsagency.friends.adapter.ChooseFriendsAdapter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ShowTipUtils;
import com.belraRex.newsagency.utils.ToastUtiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * @Description:选择圈子
 */

public class ChooseFriendsActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Set in onCreate, cleared in onDestroy and read by finishActivity(). It is null while no
     * instance exists.
     */
    public static ChooseFriendsActivity instance;
    /**
     * Filled by ChooseFriendsActivity_ViewBinding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.recycler_choose)
    RecyclerView recycler_choose;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    /**
     * Mode flags read from intent extras: editing existing content, that content being a
     * server-side draft, sharing an existing article, and only choosing circles for the caller.
     */
    private boolean isEdit;
    private boolean isDraft;
    private String contentId;
    private boolean isShare;
    private boolean onlyChoose;
    private ChooseFriendsAdapter adapter;
    /**
     * Adapter rows: index 0 is always an empty-string placeholder, and loaded circles
     * (Friends.DataBean) follow from index 1.
     */
    private List<Object> items;
    /**
     * Ticked rows, keyed by list position with the value true; it holds at most three entries and
     * is the same map handed to the adapter.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * Article entries (title, paragraphs, pictures) received in the "data" extra, serialized by
     * getRequestParams.
     */
    private List<DynamicContent> contents;
    private String templateId;
    /**
     * Endpoint of the next request; getRequestParams and success compare against it to pick
     * parameters and reply handling.
     */
    private String url;
    private ProgressPresenter progressPresenter;
    private Dialog tipDialog;
    /**
     * Page number sent with the circle list request; starts at 1.
     */
    private int page = 1;
    /**
     * Comma-joined ids and titles of the ticked circles, recomputed on each confirm or back
     * action.
     */
    private String circleIds;
    private String circleName;
    /**
     * With "2", circle ids and the template id are sent along with the content; the value becomes
     * "1" only when the tip dialog is confirmed, and then those fields are left out.
     */
    private String publishType = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_friends);
        // Pairs with the unregister in onDestroy; while registered, any posted Events.Stub closes
        // this screen.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        instance = this;
        progressPresenter = new ProgressPresenter(this, getApplicationContext());
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        contentId = getIntent().getStringExtra("contentId");
        isShare = getIntent().getBooleanExtra("isShare", false);
        onlyChoose = getIntent().getBooleanExtra("onlyChoose", false);
        initViews();
        // The first request loads page one of the user's circles; getRequestParams sends userId
        // and page for this url.
        url = "https://api.example/mobile_app/circle/Circle/myCircleMore";
        progressPresenter = new ProgressPresenter(this, getApplicationContext());
        progressPresenter.loadWithOptionalProgress();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        tv_title.setText("选择圈子");
        iv_left.setImageResource(R.mipmap.back);
        iv_right.setVisibility(View.GONE);
        tv_ok.setVisibility(View.VISIBLE);
        if (isShare) {
            tv_ok.setText("分享");
            tv_ok.setPadding(0, 0, 0, 0);
        }
        if (onlyChoose) {
            tv_ok.setText("确定");
        }
        // The content to publish and the template id are used only by the add and update requests.
        contents = (List<DynamicContent>) getIntent().getSerializableExtra("data");
        templateId = getIntent().getStringExtra("templateId");
        items = new ArrayList<>();
        // Placeholder row at position 0; loaded circles are inserted after it.
        items.add("");
        adapter = new ChooseFriendsAdapter(this, R.layout.choose_friends_item, items, selectedMap);
        adapter.setOnItemClickListener(this);
        recycler_choose.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_choose.setAdapter(adapter);
        swipe_refresh.setOnRefreshListener(this);

    }

    /**
     * 发布新动态(上传)
     */
    public void submitContent() {
        // Only an edited draft goes to updateContent here; anything else, including a draft saved
        // from new content, is added.
        if (isEdit && isDraft) {//草稿是后台的，所以要根据id修改
            url = "https://api.example/mobile_app/article/Article/updateContent";
        } else {
            url = "https://api.example/mobile_app/article/Article/addContent";
        }
        progressPresenter.submitArticleWithProgress();
    }

    public void showTipDialog() {
        // The dialog is built once, with its question chosen by isDraft at that moment; later
        // calls re-show the same instance.
        if (tipDialog == null) {
            if (isDraft) {
                tipDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "是否更新草稿？");
            } else {
                tipDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "是否保存为草稿？");
            }
        } else {
            tipDialog.show();
        }
    }

    @OnClick({R.id.rl_left, R.id.ll_right})
    @Override
    public void onClick(View v) {
        // Clicks are ignored while a refresh runs, because the list and the selection are being
        // rebuilt.
        if (swipe_refresh.isRefreshing()) {
            return;
        }
        switch (v.getId()) {
            // Back arrow: in choose-only mode it returns the selection the same way onBackPressed
            // does; otherwise it just closes.
            case R.id.rl_left:
                if (onlyChoose) {
                    circleIds = getCircleIds(selectedMap);
                    circleName = getCircleNames(selectedMap);
                    if (circleIds == null) {
                        ToastUtiles.showShort(this, "请至少选择一个圈子");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("circleId", circleIds);
                        intent.putExtra("circleName", circleName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            // Confirm button: shares, returns the selection or publishes, depending on the mode
            // flags; each path needs at least one ticked circle.
            case R.id.ll_right:
                circleIds = getCircleIds(selectedMap);
                circleName = getCircleNames(selectedMap);
                if (isShare) {
                    url = "https://api.example/mobile_app/article/Article/shareArticle";
                    if (circleIds == null) {
                        ToastUtiles.showShort(this, "请至少选择一个圈子");
                    } else {
                        progressPresenter.submitArticleWithProgress();
                    }
                } else if (onlyChoose) {
                    if (circleIds == null) {
                        ToastUtiles.showShort(this, "请至少选择一个圈子");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("circleId", circleIds);
                        intent.putExtra("circleName", circleName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Unlike submitContent, any edit goes to updateContent here, whether or not it
                    // is a draft.
                    if (isEdit) {
                        url = "https://api.example/mobile_app/article/Article/updateContent";
                    } else {
                        url = "https://api.example/mobile_app/article/Article/addContent";
                    }
                    if (circleIds == null) {
                        ToastUtiles.showShort(this, "请至少选择一个圈子");
                    } else {
                        // Empty paragraphs are stripped before getRequestParams serializes
                        // contents.
                        contents = EditDynamicActivity.removeEmptyParagraphs(contents);
                        progressPresenter.submitArticleWithProgress();
                    }
                }
                break;
            // Cancel leaves without saving. With EditDynamicActivity.returnToMine set, it opens
            // NewMainActivity with toMine; otherwise it closes this screen.
            case R.id.tv_dia_cancel:
                tipDialog.dismiss();
                if (EditDynamicActivity.returnToMine) {
                    //直接取消返回mainActivity
                    Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
                    intent.putExtra("toMine", true);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.tv_dia_sure:
                // Switching to type 1 before submitContent makes getRequestParams drop circleIds,
                // templateId and contentId.
                publishType = "1";
                tipDialog.dismiss();
                submitContent();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In choose-only mode, back cannot leave without a selection; with none ticked it only
        // shows a toast and stays.
        if (onlyChoose) {
            circleIds = getCircleIds(selectedMap);
            circleName = getCircleNames(selectedMap);
            if (circleIds == null) {
                ToastUtiles.showShort(this, "请至少选择一个圈子");
            } else {
                Intent intent = new Intent();
                intent.putExtra("circleId", circleIds);
                intent.putExtra("circleName", circleName);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(final View itemView, Object item, int position) {
        if (swipe_refresh.isRefreshing()) {
            return;
        }
        int id = itemView.getId();
        if (id == R.id.rl_choose) {
            // Tapping a ticked row unticks it. An unticked row is added only while fewer than
            // three are ticked, so a fourth tap leaves the map unchanged and shows a toast.
            if (selectedMap.containsKey(position) && selectedMap.get(position)) {//取消选择
                selectedMap.remove(position);
            } else {
                if (selectedMap.size() < 3) {
                    selectedMap.put(position, true);//选择
                } else {
                    ToastUtiles.showShort(this, "最多选取三个圈子");
                }
            }
            // Redraws all rows so the adapter, which reads the same selectedMap, shows the new
            // ticks.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取选中的circleIds
     */
    public String getCircleIds(Map<Integer, Boolean> selectedMap) {
        // Joins the ids of rows whose value is true, in the map's iteration order, then drops the
        // trailing comma; e.g. ids 7 and 12 build "7,12," and return "7,12". It returns null when
        // the map is null, empty or has no true value, and callers treat null as no selection.
        StringBuffer sb = new StringBuffer();
        if (selectedMap != null && selectedMap.size() > 0) {
            for (int index : selectedMap.keySet()) {
                if (selectedMap.get(index)) {
                    sb.append(String.valueOf(((Friends.DataBean) items.get(index)).getId()));
                    sb.append(",");
                }
            }
            return sb.toString().isEmpty() ? null : sb.toString().substring(0, sb.toString().lastIndexOf(","));
        } else {
            return null;
        }
    }

    public String getCircleNames(Map<Integer, Boolean> selectedMap) {
        // Same walk as getCircleIds but joins titles; for an unchanged map both strings list the
        // circles in the same order.
        StringBuffer sb = new StringBuffer();
        if (selectedMap != null && selectedMap.size() > 0) {
            for (int index : selectedMap.keySet()) {
                if (selectedMap.get(index)) {
                    sb.append(String.valueOf(((Friends.DataBean) items.get(index)).getTitle()));
                    sb.append(",");
                }
            }
            return sb.toString().isEmpty() ? null : sb.toString().substring(0, sb.toString().lastIndexOf(","));
        } else {
            return null;
        }
    }

    /**
     * 获取picUrls
     */
    public String getPicUrls(List<DynamicContent> contents) {
        // Builds a comma list of picture addresses, each passed through PicUtils.delPicMark with
        // "pic50". The cover address is added only when it is not already among the pictures.
        StringBuffer sb = new StringBuffer();
        if (contents != null) {
            boolean isHeadView = false;//封面图已在内容图片中时不再重复添加
            for (DynamicContent content : contents) {
                // The cover is the head view url of the first entry when that entry is a TITLE; it
                // counts as present if any entry's picUrl equals it.
                if (contents.get(0).getType() == DynamicContent.TITLE && contents.get(0).getHeadViewUrl().equals(content.getPicUrl())) {
                    isHeadView = true;
                    break;
                }
            }
            for (DynamicContent content : contents) {
                if (content.getType() == DynamicContent.PICTURE) {
                    if (!content.getPicUrl().isEmpty()) {
                        sb.append(PicUtils.delPicMark(content.getPicUrl(), "pic50"));
                        sb.append(",");
                    }
                } else if (content.getType() != DynamicContent.PARAGRAPH) {
                    if (!isHeadView && !content.getHeadViewUrl().isEmpty()) {//封面不在内容图片中且地址不为空时添加封面
                        sb.append(PicUtils.delPicMark(content.getHeadViewUrl(), "pic50"));
                        sb.append(",");
                    }
                }
            }
        }
        String picUrls = sb.toString();
        Log.e("TAG", "getPicUrls: **********" + picUrls);
        // Drops the trailing comma. E.g. a title first with cover c, followed by pictures a and b
        // that differ from c, builds "c,a,b," and returns "c,a,b"; with no addresses the result is
        // "".
        return picUrls.contains(",") ? picUrls.substring(0, picUrls.lastIndexOf(",")) : "";
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Parameters depend on which endpoint url currently names; an unmatched url yields an
        // empty map.
        Map<String, String> params = new HashMap<>();
        if (url.equals("https://api.example/mobile_app/article/Article/addContent") || url.equals("https://api.example/mobile_app/article/Article/updateContent")) {
            try {//将内容序列化为json数组
                JSONArray jsonArray = new JSONArray();
                // Gson turns each entry into a JSON string that is stored as a string element, so
                // data is an array of strings, not of objects.
                for (DynamicContent dynamicContent:contents) {
                    Gson gson = new Gson();
                    jsonArray.put(gson.toJson(dynamicContent));
                }
                params.put("data", jsonArray.toString());
                params.put("userId", LoginState.userId);
                params.put("picUrls", getPicUrls(contents));
                params.put("type", publishType);
                if (publishType.equals("2")) {
                    params.put("circleIds", circleIds);
                    params.put("templateId", templateId);
                    if (url.equals("https://api.example/mobile_app/article/Article/updateContent")) {//编辑的是草稿再次上传，需要contentId
                        params.put("contentId", contentId);//修改草稿需要以文章id为标识
                    }
                }
            } catch (Exception e) {
                // A failure is only printed; the map is returned with whatever had been put before
                // it.
                e.printStackTrace();
            }
        } else if (url.equals("https://api.example/mobile_app/circle/Circle/myCircleMore")) {
            params.put("userId", LoginState.userId);
            params.put("page", String.valueOf(page));
        } else if (url.equals("https://api.example/mobile_app/article/Article/shareArticle")) {
            params.put("circleIds", circleIds);
            params.put("contentId", contentId);
        }
        return params;
    }

    @Override
    public void success(Object data, String url) {
        // A publish or update succeeded: post PinnedFlag, post PublicTextPair too for a new
        // publish when not returning to mine, then close.
        if (url.equals("https://api.example/mobile_app/article/Article/addContent") || url.equals("https://api.example/mobile_app/article/Article/updateContent")) {
            if(EditDynamicActivity.returnToMine){
                ToastUtiles.showShort(this, "已保存");
            }else{
                ToastUtiles.showShort(this, "上传成功");
            }
            EventBus.getDefault().post(new Events.PinnedFlag(true));
            if(!EditDynamicActivity.returnToMine&&url.equals("https://api.example/mobile_app/article/Article/addContent")){
                EventBus.getDefault().post(new Events.PublicTextPair("false", ""));
            }
            finish();
        } else if (url.equals("https://api.example/mobile_app/circle/Circle/myCircleMore")) {
            // Circles are inserted at index 1, after the placeholder, only when the reply is a
            // Friends object with a non-null message.
            if (data instanceof Friends) {
                Friends friends = (Friends) data;
                if (friends.getMsg() != null) {
                    List<Object> temp = new ArrayList<>();
                    for (int i = 0; i < friends.getData().size(); i++) {
                        temp.add(friends.getData().get(i));
                    }
                    items.addAll(1, temp);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (url.equals("https://api.example/mobile_app/article/Article/shareArticle")) {
            if (data instanceof ReturnPublish) {
                ToastUtiles.showShort(this, ((ReturnPublish) data).getMsg());
            }
            finish();
        }
        // Reached for every url, so the refresh spinner always stops.
        swipe_refresh.setRefreshing(false);
    }

    /**
     * Lets other screens close the current instance; does nothing when none exists.
     */
    public static void finishActivity() {
        if (instance != null) {
            instance.finish();
        }
    }

    /**
     * Clears the list and the selection and puts back the placeholder.
     */
    @Override
    public void onRefresh() {
        // The selection is cleared with the list because its keys are positions in items; the
        // placeholder is restored at index 0 so that new circles land after it.
        url = "https://api.example/mobile_app/circle/Circle/myCircleMore";
        progressPresenter.loadWithOptionalProgress();
        items.clear();
        selectedMap.clear();
        items.add("");
    }

    /**
     * Runs on the main thread, so finish is called there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(Events.Stub stub) {
        finish();
    }

}
