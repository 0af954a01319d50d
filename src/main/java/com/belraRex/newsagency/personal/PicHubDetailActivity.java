/*
 * Shows the pictures of one gallery classify in a four-column grid and lets the user upload new
 * pictures, select pictures, move them to another classify or delete them. Each server call goes
 * through a presenter that calls back into getUrl and getRequestParams, so requestUrl must be set
 * to the right endpoint before each call; getRequestParams builds its parameters from that value.
 * Selection is kept in selectedMap, keyed by position in picList. Both collections are handed to
 * PictureDetailAdapter and changed in place, with a notify call after each change. Results arrive
 * through the success and error callbacks. Moves and deletes started from another screen arrive as
 * EventBus events.
 */
package com.belraRex.newsagency.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.CheckPic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.PictureDetail;
import com.belraRex.newsagency.bean.PictureHub;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.RequestPresenter;
import com.belraRex.newsagency.view.UploadView;
import com.belraRex.newsagency.personal.adapter.PictureHubAdapter;
import com.belraRex.newsagency.personal.adapter.PictureDetailAdapter;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ShowTipUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.belraRex.newsagency.utils.UpPictureToHub;
import com.zhihu.matisse.Matisse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PicHubDetailActivity extends MyBaseActivity implements BaseRecyclerAdapter.OnItemClickListener, UploadView {

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;

    @BindView(R.id.rl_operation)
    RelativeLayout rl_operation;

    @BindView(R.id.rl_none)
    RelativeLayout rl_none;

    @BindView(R.id.recycler_pic)
    RecyclerView recycler_pic;

    /**
     * Handles the move and delete calls, while detailRequest handles the list load.
     */
    private RequestPresenter classifyRequest;
    private CallbackPresenter detailRequest;
    private String hubName;
    private int picCount;
    private int classifyId;
    /**
     * Selects the endpoint that getUrl returns and the parameter set that getRequestParams builds,
     * so it is reassigned before every presenter call.
     */
    private String requestUrl;
    private List<PictureHub.DataBean> hubList;
    private List<Object> picList;
    /**
     * Keys are positions in picList and a selected picture maps to true; unselected positions are
     * removed rather than set to false, so size() counts the selected pictures.
     */
    private Map<Integer, Boolean> selectedMap;
    private Dialog tipDialog;
    private PopupWindow movePopup;
    private PictureHubAdapter hubAdapter;
    private PictureDetailAdapter picAdapter;
    /**
     * Index into hubList picked in the move popup; it stays 0 until a hub row is tapped, and the
     * tv_move branch rejects position 0.
     */
    private int selectedHubPos;
    /**
     * Comma-joined image ids sent as imageId by the move and delete requests.
     */
    private String imageIds;
    private String targetClassifyId;
    /**
     * Maps an md5 to whether its upload has been confirmed; allUploaded reads it.
     */
    private Map<String, Boolean> uploadStatusMap;
    private List<String> filePathList;
    private List<String> md5List;
    /**
     * Maps an md5 to the local file path, so upload callbacks can find the matching grid item by
     * its path.
     */
    private Map<String, String> md5PathMap;
    private UpPictureToHub upPictureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_hub_detail);

        // Registered here and unregistered in onDestroy, so doOp receives events only while the
        // activity exists.
        EventBus.getDefault().register(this);

        classifyRequest = new RequestPresenter(this, this, getApplicationContext());
        detailRequest = new CallbackPresenter(this, this);

        // Binding has to happen before initView, which touches every bound view.
        ButterKnife.bind(this);

        hubName = getIntent().getStringExtra("name");
        picCount = getIntent().getIntExtra("num", 0);
        hubList = (List<PictureHub.DataBean>) getIntent().getSerializableExtra("hubList");
        classifyId = getIntent().getIntExtra("classifyId", -1);

        // initView creates picList and picAdapter, so it must run before the list request whose
        // success callback fills them.
        initView();

        // Set before requestPictureDetail so getRequestParams sends userId and this classifyId.
        requestUrl = "https://api.example/mobile_app/gallery/Gallery/showClassifyImage";
        detailRequest.requestPictureDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void initView() {
        iv_left.setImageResource(R.mipmap.back);
        tv_title.setText(hubName);
        tv_ok.setText("编辑");
        tv_ok.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);

        // A count of zero or less from the intent shows the empty placeholder until a load or
        // upload hides it.
        if (picCount <= 0) {
            rl_none.setVisibility(View.VISIBLE);
        } else {
            rl_none.setVisibility(View.GONE);
        }

        uploadStatusMap = new HashMap<>();
        md5PathMap = new HashMap<>();
        selectedMap = new HashMap<>();
        picList = new ArrayList<>();

        // Four columns, scrolling vertically.
        recycler_pic.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        picAdapter = new PictureDetailAdapter(this, R.layout.pic_detail_item, picList, selectedMap);
        picAdapter.setOnItemClickListener(this);
        recycler_pic.setAdapter(picAdapter);

        hubAdapter = new PictureHubAdapter(this, R.layout.hub_item, hubList, 0);
        hubAdapter.setOnItemClickListener(this);

        // The classify id is passed as a string, e.g. 7 becomes "7".
        upPictureHelper = new UpPictureToHub(this, classifyId + "", picAdapter);
    }

    @Override
    @OnClick({R.id.ll_right, R.id.rl_left, R.id.iv_putin, R.id.iv_move, R.id.iv_del})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right:

                // The header button toggles edit mode: while it reads "Edit" a tap shows the
                // operation bar and relabels it "Done", and while it reads "Done" a tap hides the
                // bar.
                if (tv_ok.getText().toString().contains("编辑")) {
                    tv_ok.setText("完成");
                    rl_operation.setVisibility(View.VISIBLE);
                } else {
                    tv_ok.setText("编辑");
                    rl_operation.setVisibility(View.GONE);

                    // 点击完成，清除所有选中状态
                    selectedMap.clear();
                    picAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_putin:
                // Opens the picker for up to 9 pictures; the result comes back in onActivityResult
                // under the UPPICTOHUB request code.
                PicUtils.openPicture(this, true, ActivityRequsetCode.UPPICTOHUB, 9);
                break;
            case R.id.iv_move:

                if (selectedMap.size() == 0) {
                    ToastUtiles.showShort(this, "还未选择任何图片");
                    return;
                }

                // ShowTipUtils.showPop gets this activity as its second argument, and the popup's
                // tv_move and rl_bg clicks come back into this onClick.
                movePopup = ShowTipUtils.showPop(this, this, hubAdapter);

                break;
            case R.id.iv_del:

                if (selectedMap.size() == 0) {
                    ToastUtiles.showShort(this, "还未选择任何图片");
                    return;
                }

                // The dialog is built once and shown again on later taps; its tv_dia_cancel and
                // tv_dia_sure ids are handled below.
                if (tipDialog == null) {
                    tipDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, false, "是否删除所选图片？");
                } else {
                    tipDialog.show();
                }

                break;
            case R.id.tv_move:

                // Rejects moving to hub position 0 or to the classify being shown; with no hub
                // tapped, selectedHubPos is still 0, so the move is refused.
                if (selectedHubPos == 0 || hubList.get(selectedHubPos).getId() == classifyId) {
                    ToastUtiles.showShort(this, "图片已在此分类中");
                    return;
                }
                movePopup.dismiss();
                // getSelectedImageIds also removes the selected pictures from picList, so the ids
                // have to be read before changeClassify clears selectedMap.
                imageIds = getSelectedImageIds();
                targetClassifyId = hubList.get(selectedHubPos).getId() + "";

                changeClassify();

                break;
            case R.id.rl_bg:
                movePopup.dismiss();
                break;
            case R.id.tv_dia_cancel:
                tipDialog.dismiss();
                break;
            case R.id.tv_dia_sure:
                tipDialog.dismiss();
                imageIds = getSelectedImageIds();
                deleteSelectedImages();
                break;
        }
    }

    /**
     * Sets requestUrl before changeImageClassify so getRequestParams sends imageIds and targetClassifyId.
     */
    private void changeClassify() {
        requestUrl = "https://api.example/mobile_app/gallery/Gallery/changeImageClassify";
        classifyRequest.changeImageClassify();

        // Selection keys are positions in the old list, and the moved pictures were already
        // removed, so the keys are cleared instead of kept.
        selectedMap.clear();
        picAdapter.notifyDataSetChanged();
    }

    // 拼接选中图片的id，并将这些图片从列表中移除
    private String getSelectedImageIds() {
        // Ids are joined in the key order of selectedMap; e.g. positions 2 and 5 with image ids 11
        // and 40 give "11,40" when 2 is iterated first.
        StringBuffer sb = new StringBuffer();
        Set<Integer> set = selectedMap.keySet();
        Iterator<Integer> it = set.iterator();
        // Pictures are collected first and removed by object afterwards, so removing them does not
        // shift the positions still to be read.
        List<Object> removeList = new ArrayList<>();
        while (it.hasNext()) {
            int pos = it.next();
            if (selectedMap.get(pos)) {
                sb.append(((PictureDetail.DataBean) picList.get(pos)).getImage_id());
                sb.append(",");
                removeList.add(picList.get(pos));
            }
        }

        picList.removeAll(removeList);

        // Drops the trailing comma left by the loop.
        int endIndex = sb.lastIndexOf(",");
        return sb.substring(0, endIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ActivityRequsetCode.UPPICTOHUB && resultCode == RESULT_OK) {
            // The picker returns local file paths, and each path becomes a new DataBean.
            List<String> pathList = Matisse.obtainPathResult(data);
            if (pathList.size() > 0) {
                rl_none.setVisibility(View.GONE);
            }

            List<PictureDetail.DataBean> list = new ArrayList<>();
            for (int i = 0; i < pathList.size(); i++) {
                list.add(new PictureDetail.DataBean(pathList.get(i)));
            }

            // The new pictures are put at the front of the list, which moves every old item up;
            // e.g. after 3 picks the old item at 0 is at 3, so old selection keys would point at
            // the wrong pictures.
            selectedMap.clear();
            picList.addAll(0, list);
            picAdapter.notifyDataSetChanged();

            // The list handed over is the same picList shown in the grid, so the upload helper can
            // update those items.
            upPictureHelper.upPictureHub(list, picList);
        }
    }

    /**
     * Sets requestUrl before deleteClassifyImage so getRequestParams sends only imageId.
     */
    private void deleteSelectedImages() {
        requestUrl = "https://api.example/mobile_app/gallery/Gallery/deleteClassifyImage";
        classifyRequest.deleteClassifyImage();

        // The deleted pictures were already taken out of picList by getSelectedImageIds or doOp,
        // so this refresh shows them gone.
        picAdapter.notifyDataSetChanged();
        selectedMap.clear();
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        switch (view.getId()) {
            case R.id.rl_pic:

                // The operation bar is visible only in edit mode, and only then does a tap toggle
                // selection; outside edit mode a tap opens the single-picture view at that
                // position.
                if (rl_operation.isShown()) {
                    if (selectedMap.containsKey(position) && selectedMap.get(position)) {
                        selectedMap.remove(position);
                    } else {
                        selectedMap.put(position, true);
                    }

                    picAdapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(this, SinglePictureActivity.class);
                    intent.putExtra("hubList", (Serializable) hubList);
                    intent.putExtra("picList", (Serializable) picList);
                    intent.putExtra("picPos", position);
                    intent.putExtra("classifyId", classifyId);
                    startActivity(intent);
                }

                break;
            case R.id.ll_hub:

                // Remembers the target hub for the tv_move branch and highlights it in the popup.
                selectedHubPos = position;
                hubAdapter.setSelectedPosition(selectedHubPos);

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
        // Only the three gallery endpoints get parameters; for any other requestUrl the map is
        // empty.
        if (requestUrl.equals("https://api.example/mobile_app/gallery/Gallery/showClassifyImage")) {
            map.put("userId", LoginState.userId);
            map.put("classifyId", classifyId + "");
        } else if (requestUrl.equals("https://api.example/mobile_app/gallery/Gallery/changeImageClassify")) {
            map.put("imageId", imageIds);
            map.put("classifyId", targetClassifyId);
        } else if (requestUrl.equals("https://api.example/mobile_app/gallery/Gallery/deleteClassifyImage")) {
            map.put("imageId", imageIds);
        }
        return map;
    }

    @Override
    public Map<String, String> getParams(int position) {
        Map<String, String> map = new HashMap<>();
        // Fills parameters only when requestUrl is the upload-flag endpoint, and position indexes
        // md5List.
        if (requestUrl.equals("https://api.example/picupload/PFile/getPicUploadFlag")) {
            map.put("userId", LoginState.userId);
            map.put("md5", md5List.get(position));
            map.put("classifyId", classifyId + "");
        }
        return map;
    }

    @Override
    public void success(Object result, String url, int pos) {
        if (result instanceof CheckPic) {
            rl_none.setVisibility(View.GONE);
            // pos indexes filePathList and md5List; the result for the last index posts a
            // CheckedFlag event.
            if (pos == filePathList.size() - 1) {
                EventBus.getDefault().post(new BeanHolders.CheckedFlag(true));
            }

            // Only md5s already tracked are marked done, so an unknown md5 adds no entry.
            if (uploadStatusMap.containsKey(md5List.get(pos))) {
                uploadStatusMap.put(md5List.get(pos), true);
            }

            // Finds the grid item whose local path matches this md5 and gives it the server image
            // id and URL; only the first match is updated.
            for (int i = 0; i < picList.size(); i++) {
                if (picList.get(i) instanceof PictureDetail.DataBean) {
                    if (((PictureDetail.DataBean) picList.get(i)).getPicPath().equals(md5PathMap.get(md5List.get(pos)))) {
                        PictureDetail.DataBean bean = (PictureDetail.DataBean) picList.get(i);
                        bean.setImage_id(((CheckPic) result).getImgId());
                        ((PictureDetail.DataBean) picList.get(i)).setImage_url(((CheckPic) result).getUrl());
                        picAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            // When every tracked upload is confirmed, the cover progress is reset and the success
            // toast is shown.
            if (allUploaded()) {
                picAdapter.updateCoverProgress(0, "");
                picAdapter.notifyDataSetChanged();
                ToastUtiles.showShort(this, "上传成功");
            }
        }
    }

    /**
     * Returns true when no tracked upload is still false, which includes an empty map.
     */
    private boolean allUploaded() {

        Set<String> set = uploadStatusMap.keySet();
        Iterator<String> it = set.iterator();

        boolean allUpload = true;

        while (it.hasNext()) {
            String key = it.next();

            if (!uploadStatusMap.get(key)) {
                allUpload = false;
            }
        }

        return allUpload;
    }

    @Override
    public void upProgress(final long currentSize, final long totalSize, boolean done, final int pos, Object o) {
        // The adapter is updated on the UI thread, because Android views may only be changed from
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Percentage of bytes sent; e.g. 512 of 2048 gives 0.25, shown as 25.
                int progress = (int) (((float) currentSize / totalSize) * 100);

                // The progress is tied to the local path of the file at md5List[pos], so the
                // adapter can mark that item.
                picAdapter.updateCoverProgress(progress, md5PathMap.get(md5List.get(pos)));
            }
        });

    }

    @Override
    public void success(Object result, String url) {
        List<PictureDetail.DataBean> list;
        int value = 0;
        switch (url) {
            case "https://api.example/mobile_app/gallery/Gallery/showClassifyImage":
                if (result instanceof PictureDetail) {
                    // A reload replaces the list: old entries are dropped first, and an empty
                    // response leaves the list empty with the placeholder unchanged.
                    if (picList != null && picList.size() > 0) {
                        picList.clear();
                    }
                    PictureDetail pictureDetail = (PictureDetail) result;
                    if (pictureDetail.getData() != null && pictureDetail.getData().size() > 0) {
                        rl_none.setVisibility(View.GONE);

                        list = new ArrayList<PictureDetail.DataBean>();
                        while (value < pictureDetail.getData().size()) {
                            list.add(pictureDetail.getData().get(value));
                            value++;
                        }

                        picList.addAll(list);

                        picAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case "https://api.example/mobile_app/gallery/Gallery/changeImageClassify":
                ToastUtiles.showShort(this, "移动成功");
                // The CheckedFlag event is posted after a successful move and after a successful
                // delete.
                EventBus.getDefault().post(new BeanHolders.CheckedFlag(true));
                break;
            case "https://api.example/mobile_app/gallery/Gallery/deleteClassifyImage":
                ToastUtiles.showShort(this, "删除成功");
                EventBus.getDefault().post(new BeanHolders.CheckedFlag(true));
                break;
        }
    }

    @Override
    public void error(String url, String message) {
        // Compares the message, not the url, against the move and delete endpoints; on a match it
        // shows a failure toast and reloads the list from the server.
        if ("https://api.example/mobile_app/gallery/Gallery/changeImageClassify".equals(message)
                || "https://api.example/mobile_app/gallery/Gallery/deleteClassifyImage".equals(message)) {
            ToastUtiles.showShort(this, "操作失败");
            requestUrl = "https://api.example/mobile_app/gallery/Gallery/showClassifyImage";
            detailRequest.requestPictureDetail();
        }
    }

    @Override
    public void fail(String result, String message) {

    }

    @Override
    public void upPicSuccess(Object result, String md5, Object pos) {

    }

    @Override
    public void upPicFail(Object md5, String pos) {

    }

    // 根据事件删除图片，或将图片移动到其他分类
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doOp(BeanHolders.CountFlagHolder event) {
        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i) instanceof PictureDetail.DataBean
                    && (((PictureDetail.DataBean) picList.get(i)).getImage_id() + "").equals(event.getRank() + "")) {
                picList.remove(i);
                break;
            }
        }
        if (event.getFlagged()) {
            imageIds = event.getRank() + "";
            deleteSelectedImages();
        } else {
            imageIds = event.getRank() + "";
            targetClassifyId = event.getTotal() + "";

            changeClassify();
        }
    }
}
