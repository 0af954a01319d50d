/*
 * Lets the user pick up to ten pictures for a contest entry, upload each one with combined byte
 * progress, caption them, choose a cover and then submit the entry. Picking adds WorksItem entries
 * to works, marks their positions pending in uploadDone and starts one upload thread per file
 * through uploader. The callbacks upProgress, success and upFail update the loading popup and set
 * each flag to true. When no flag is left false, the list is resized and the popup closes.
 * uploadUrl is shared state that tells getParams and getRequestParams which request to fill, so it
 * is set before each upload batch and before submission. Submitting through submitter needs every
 * upload finished, a server URL on each item, the agreement box checked and a description, and
 * success for the submission address closes this screen and EnrollActivity.
 */
package com.belraRex.newsagency.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.EnrollBean;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.bean.WorksItem;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.friends.adapter.PhotoPagerAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.personal.adapter.WorksAdapter;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.RequestPresenter;
import com.belraRex.newsagency.utils.MyInputFilter;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.belraRex.newsagency.view.UploadView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The activity is its own listener for the preview pager, the description box, the preview popup,
 * list rows and caption edits, and the UploadView passed to RequestPresenter in onCreate.
 */
public class UpWorksActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener, TextWatcher, PopupWindow.OnDismissListener, BaseRecyclerAdapter.OnItemClickListener, UploadView, WorksAdapter.OnTextChangeListener {
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.recycler_works)
    RecyclerView recycler_works;
    @BindView(R.id.iv_works_cover)
    ImageView iv_works_cover;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.et_works_info)
    EditText et_info;
    /**
     * Comes from the launching Intent's "enrollInfo" extra. afterTextChanged keeps its description
     * equal to et_info, and all its fields go into the submission.
     */
    private EnrollBean enrollInfo;

    /**
     * Ordered picture list shared with WorksAdapter and sent to CoverActivity. Its indexes are the
     * pos keys used by uploadDone, md5s, progressMap and every upload callback.
     */
    private List<WorksItem> works;
    private WorksAdapter worksAdapter;
    private PopupWindow loadingPopup, picPopup;
    private View loadingView, hiddenView;
    private ProgressBar progressBar;
    /**
     * totalBytes adds the size of every picked file across all batches and is the progress bar
     * maximum. totalProgress is the bytes sent so far. completedCount starts at 1, is the number
     * shown first in the loading counter and is reset to 1 when a batch ends. picCount is the size
     * of the latest batch.
     */
    private int totalBytes, totalProgress, completedCount = 1, picCount;//已完成上传的图片数
    /**
     * Holds the last byte count reported for each position, so upProgress can replace an upload's
     * running count instead of adding it again.
     */
    private Map<Integer, Integer> progressMap;
    private RequestPresenter uploader;
    private CallbackPresenter submitter;

    private TextView picNumText;
    private TextView pageNumText, descText;//图片数量，当前第几张图片以及文字说明
    private ViewPager picPager;
    private ArrayList<PhotoView> photoViews;
    /**
     * Index in works of the item whose fm flag is 1. It starts at 0, which matches the first
     * picture, since that picture is given fm 1 when it is added.
     */
    private int coverPos;//封面的位置
    /**
     * Decides which request getParams and getRequestParams fill. It holds the image-upload address
     * while pictures upload and the submission address while submitting.
     */
    private String uploadUrl;

    /**
     * Each position is false while its upload runs and true once it succeeds or fails. allUploaded
     * treats a missing or empty map as all done.
     */
    private Map<Integer, Boolean> uploadDone;
    /**
     * Synchronized because several upload threads put into it at the same time.
     */
    private Map<Integer, String> md5s;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_works);
        // Binding must come before initData, which dereferences the bound views.
        ButterKnife.bind(this);
        uploader = new RequestPresenter(this, UpWorksActivity.this, getApplicationContext());
        submitter = new CallbackPresenter(this, getApplicationContext());
        initData();
    }

    private void initData() {
        // Any later use of enrollInfo, such as the submit check or afterTextChanged, assumes this
        // extra was present.
        enrollInfo = (EnrollBean) getIntent().getSerializableExtra("enrollInfo");
        et_info.setFilters(new InputFilter[]{new MyInputFilter(2000, this)});
        et_info.addTextChangedListener(this);
        tv_title.setText("选择图片");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                iv_works_cover.getLayoutParams();
        // The cover height is 0.712 of the screen width. On a 1080-pixel-wide screen this is (int)
        // 768.96 = 768 pixels.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) * 0.712);
        iv_works_cover.setLayoutParams(layoutParams);

        iv_left.setImageResource(R.mipmap.back);
        iv_right.setVisibility(View.GONE);
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setText("提交");
        tv_ok.setTextColor(Color.parseColor("#ffffff"));
        tv_ok.setBackgroundResource(R.drawable.up_works_bg);

        works = new ArrayList<>();
        md5s = Collections.synchronizedMap(new HashMap<Integer, String>());
        uploadDone = new HashMap<>();
        progressMap = new HashMap<>();

        worksAdapter = new WorksAdapter(this, R.layout.works_item, works);
        worksAdapter.setOnTextChangeListener(this);
        worksAdapter.setOnItemClickListener(this);
        // Vertical scrolling is turned off because the list sits in the ScrollView. Its height is
        // set by hand to 115dp per item after a batch ends or an item is deleted.
        recycler_works.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler_works.setAdapter(worksAdapter);
    }

    @Override
    @OnClick({R.id.tv_choose_pic, R.id.ll_replace_cover, R.id.rl_left, R.id.ll_right, R.id.tv_agree_rule})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_pic://选择图片
                // The picker asks only for the room left. For example, 3 existing pictures allow 7
                // more.
                if (works.size() < 10) {
                    PicUtils.openPicture(this, true, ActivityRequsetCode.UPWORKS, 10 - works.size());
                } else {
                    ToastUtiles.showShort(this, "最多上传十张图片");
                }
                break;
            case R.id.ll_replace_cover://更换封面
                if (works.size() == 0) {
                    ToastUtiles.showShort(this, "请先选择图片");
                } else {
                    Intent intent = new Intent(this, CoverActivity.class);
                    // CoverActivity gets the whole list and returns the chosen index as
                    // "currCoverPos", which onActivityResult passes to setCover.
                    intent.putExtra("dataList", (Serializable) works);
                    startActivityForResult(intent, ActivityRequsetCode.UPWPRKSCOVER);
                }

                break;
            case R.id.rl_left://返回
                finish();
                break;
            case R.id.ll_right://提交
                // Checks run in this order: uploads finished with URLs present, then the agreement
                // box, then the description. A missing agreement also scrolls to the bottom, where
                // the checkbox is.
                if (allUploaded() && allHaveUrls()) {
                    if (!cb_agree.isChecked()) {
                        scroll.fullScroll(View.FOCUS_DOWN);
                        ToastUtiles.showShort(this, "请先同意大赛征集条款");
                        return;
                    }
                    if (enrollInfo.getDescription() == null || enrollInfo.getDescription().isEmpty()) {
                        ToastUtiles.showShort(this, "请输入作品说明");
                        return;
                    }
                    // getRequestParams fills fields only while uploadUrl holds this address, so it has
                    // to be set before the submit request starts.
                    uploadUrl = "https://api.example/mobile_app/photo/Photo/upload";
                    submitter.submitContestEntry();
                } else {
                    ToastUtiles.showShort(this, "有图片尚未上传成功");
                }
                break;
            case R.id.tv_agree_rule:
                Intent intent = new Intent(this, ArticleActivity.class);
                intent.putExtra("canShare", false);
                intent.putExtra("url", "http://resource.example/staticHtml/static_201905101408576334.html");
                intent.putExtra("title", "规则详情");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityRequsetCode.UPWORKS && resultCode == RESULT_OK) {
            // With the image-upload address set, getParams adds userId, classifyId and the
            // per-file md5 for each upload in this batch.
            uploadUrl = "https://api.example/mobile_app/gallery/Gallery/saveImage";

            Map<String, Integer> pathIndexes = new HashMap<>();
            List<String> picPaths = Matisse.obtainPathResult(data);

            for (String path : picPaths) {
                // A picture whose MD5 comes back null is skipped here and gets no entry in works,
                // pathIndexes or uploadDone.
                if (PicUtils.getFileMD5(new File(path)) == null) {
                    continue;
                }
                WorksItem item = new WorksItem();
                item.setImgPath(path);
                works.add(item);

                // When the list was empty, the first added picture gets fm 1, matching the default
                // coverPos of 0.
                if (works.indexOf(item) == 0) {
                    works.get(0).setFm(1);
                }
                // Maps each path to its works index, so each thread below reports the right
                // position to the callbacks.
                pathIndexes.put(path, works.indexOf(item));
                uploadDone.put(works.indexOf(item), false);

                File file = new File(path);
                totalBytes += file.length();

            }

            // picCount counts only the files this batch added and is the denominator of the
            // loading counter.
            picCount = pathIndexes.size();
            // No popup is shown when every picked file was skipped.
            if (!pathIndexes.isEmpty()) {
                showLoadingPopup();
            }

            // Files whose MD5 cannot be computed are never added to works or uploadDone and are
            // never uploaded. Each remaining file uploads on its own thread.
            for (int i = 0; i < picPaths.size(); i++) {
                if (!pathIndexes.containsKey(picPaths.get(i))) {
                    continue;
                }
                int finalI = i;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The MD5 is computed on this thread and stored under the item's works
                        // index before the upload call is made.
                        md5s.put(pathIndexes.get(picPaths.get(finalI)), PicUtils.getFileMD5(new File(picPaths.get(finalI))));
                        uploader.uploadWithProgress(new File(picPaths.get(finalI)), getApplicationContext(), "file", pathIndexes.get(picPaths.get(finalI)), works.get(pathIndexes.get(picPaths.get(finalI))));
                    }
                }).start();
            }

        } else if (requestCode == ActivityRequsetCode.UPWPRKSCOVER && resultCode == RESULT_OK) {
            // Falls back to index 0 if the extra is missing.
            int pos = data.getIntExtra("currCoverPos", 0);
            setCover(pos);
        }
    }

    /**
     * The popup is built on the first call and reused afterwards. Each call sets the bar maximum
     * to the running byte total and the counter to completedCount over picCount, for example "1/4"
     * for a new batch of four. hiddenView is inflated but not attached, and serves only as the
     * anchor for showAtLocation.
     */
    private void showLoadingPopup() {
        if (loadingPopup == null) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.import_loading, null);
            hiddenView = LayoutInflater.from(this).inflate(R.layout.activity_editer_dynamic, null);
            loadingPopup = new PopupWindow(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            picNumText = loadingView.findViewById(R.id.tv_pic_num);// 第几张/共几页
            progressBar = loadingView.findViewById(R.id.pic_progress);
        }

        progressBar.setMax(totalBytes);
        picNumText.setText(completedCount + "/" + picCount);
        loadingPopup.showAtLocation(hiddenView, Gravity.CENTER, 0, 0);
    }

    /**
     * Handles preview, retry and delete taps from a row. position is the item's index in works.
     */
    @Override
    public void onItemChildClick(View view, Object item, int position) {
        switch (view.getId()) {
            case R.id.iv_works://预览
                showPreview(position);
                break;
            case R.id.iv_again://再次上传
                // The row is marked upResult true and its flag pending before the same position is
                // uploaded again on a new thread. This path shows no loading popup.
                works.get(position).setUpResult(true);
                worksAdapter.notifyItemChanged(position);
                uploadDone.put(position, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        md5s.put(position, PicUtils.getFileMD5(new File(((WorksItem) item).getImgPath())));
                        uploader.uploadWithProgress(new File(((WorksItem) item).getImgPath()), getApplicationContext(), "file", position, works.get(position));
                    }
                }).start();
                break;
            case R.id.iv_del://删除
                // Deletion is refused while any uploadDone flag is false.
                if (!allUploaded()) {
                    ToastUtiles.showShort(this, "有图片尚未上传成功");
                    break;
                }
                works.remove(position);
                worksAdapter.notifyDataSetChanged();
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) recycler_works.getLayoutParams();
                // The height is 115dp per remaining item. For example, three items give 345dp
                // converted to pixels.
                layoutParams.height = PicUtils.dip2px(this, 115) * works.size();
                recycler_works.setLayoutParams(layoutParams);

                // If the cover was deleted and another item now sits at that position, that item
                // becomes the cover. An empty list clears the cover. If a picture before the cover
                // is deleted, the cover index shifts down by one; for example, cover 3 becomes 2
                // when item 1 is deleted. If the deleted cover was the last item, the item before
                // it becomes the cover.
                if (position < works.size() && coverPos == position && works.size() != 0) {//删除了封面
                    setCover(position);
                } else if (works.size() == 0) {
                    setCover(-1);
                } else if (coverPos == position) {
                    coverPos = position - 1;
                    setCover(position - 1);
                } else if (coverPos > position) {
                    coverPos--;
                }
                break;
        }
    }

    /**
     * 显示大图预览
     */
    public void showPreview(int pos) {
        // parent is inflated only to act as the anchor view for showAtLocation.
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_dynamic_detail, null);
        View contentView = LayoutInflater.from(this).inflate(R.layout.show_pic_pop, null);
        picPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        picPopup.setOutsideTouchable(true);
        picPager = (ViewPager) contentView.findViewById(R.id.vp_pic);
        descText = (TextView) contentView.findViewById(R.id.tv_img);
        pageNumText = (TextView) contentView.findViewById(R.id.tv_page_num);

        photoViews = new ArrayList<>();
        for (WorksItem item : works) {
            PhotoView photoView = new PhotoView(this);
            // An item with no local path, or whose local file no longer exists, loads its server
            // URL after delPicMark with "pic200". Other items load the local file.
            if (item.getImgPath() == null || item.getImgPath().isEmpty()) {
                Glide.with(this)
                        .load(PicUtils.delPicMark(item.getUrl(), "pic200"))
                        .into(photoView);
            } else {
                if (new File(item.getImgPath()).exists()) {
                    Glide.with(this)
                            .load(item.getImgPath())
                            .into(photoView);
                } else {
                    Glide.with(this).load(PicUtils.delPicMark(item.getUrl(), "pic200")).into(photoView);
                }
            }
            photoView.setZoomable(true);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    picPopup.dismiss();
                }
            });
            photoViews.add(photoView);
            // After the loop, the pager's adapter holds one PhotoView per item in works order, so
            // pager positions match works indexes.
            PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(photoViews);
            picPager.setAdapter(pagerAdapter);
        }

        // The counter and caption start on the tapped item. For example, the third of five shows
        // "3/5".
        pageNumText.setText((pos + 1) + "/" + works.size());
        descText.setText(works.get(pos).getSm());
        picPager.addOnPageChangeListener(UpWorksActivity.this);
        picPager.setCurrentItem(pos);

        picPopup.setOnDismissListener(UpWorksActivity.this);
        // The status bar stays black while the preview is open, and onDismiss changes it back.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#000000"));
        picPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageNumText.setText((position + 1) + "/" + works.size());
        descText.setText(works.get(position).getSm());
        // Keeps the counter and caption in step with the page. It also adds a view-tap dismiss on
        // the selected photo, besides the photo-tap listener set when the preview was built.
        photoViews.get(position).setOnViewTapListener((view, x, y) -> picPopup.dismiss());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDismiss() {
        // Runs when the preview popup closes.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#00FFFFFF"));
    }

    /**
     * With -1, shows a plain background color and no image, and leaves coverPos as it is.
     * Otherwise it clears fm on the old cover, sets fm on the new one and loads the new image,
     * using an existing local file before the server URL. Both the old this.coverPos and the
     * argument must be valid indexes into works. Passing the current index keeps fm 1 on that
     * item.
     */
    public void setCover(int coverPos) {
        if (coverPos == -1) {
            iv_works_cover.setBackgroundColor(Color.parseColor("#438EDB"));
            iv_works_cover.setImageResource(0);
        } else {
            works.get(this.coverPos).setFm(0);
            this.coverPos = coverPos;
            works.get(coverPos).setFm(1);

            if (works.get(coverPos).getImgPath() == null || works.get(coverPos).getImgPath().isEmpty()) {
                Glide.with(this)
                        .load(works.get(coverPos).getUrl())
                        .into(iv_works_cover);
            } else {
                if (new File(works.get(coverPos).getImgPath()).exists()) {
                    Glide.with(this)
                            .load(works.get(coverPos).getImgPath())
                            .into(iv_works_cover);
                } else {
                    Glide.with(this).load(works.get(coverPos).getUrl()).into(iv_works_cover);
                }
            }
        }
    }

    /**
     * 编写文字
     */
    @Override
    public void onItemTextChanged(int position, String text) {
        // The caption is stored as the item's sm field. getRequestParams sends it inside imginfo,
        // and the preview shows it under the picture.
        works.get(position).setSm(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Copies the description box into enrollInfo, which the submit check and getRequestParams
        // read.
        enrollInfo.setDescription(editable.toString());
    }

    /**
     * Returns false if any flag is false, and true otherwise, including for an empty map. It
     * checks every entry instead of stopping at the first pending one.
     */
    private boolean allUploaded() {
        boolean b = true;
        for (int pos : uploadDone.keySet()) {
            if (uploadDone.get(pos) == false) {
                b = false;
            }
        }
        return b;
    }

    /**
     * Returns true only when every item has a non-empty server URL, which success sets. An empty
     * list passes.
     */
    private boolean allHaveUrls(){
        for (int i = 0; i < works.size(); i++) {
            if(works.get(i).getUrl() == null || works.get(i).getUrl().isEmpty()){
                return false;
            }
        }
        return true;
    }

    @Override
    public String getUrl() {
        // Returns the address for the current phase, image upload or submission, as last set in
        // uploadUrl.
        return uploadUrl;
    }

    @Override
    public Map<String, String> getParams(int pos) {
        Map<String, String> map = new HashMap<>();
        if (uploadUrl.equals("https://api.example/mobile_app/gallery/Gallery/saveImage")) {
            map.put("userId", LoginState.userId);
            map.put("classifyId", "");
            map.put("md5", md5s.get(pos));
        }
        return map;
    }

    @Override
    public Map<String, String> getRequestParams() {
        //投稿
        Map<String, String> map = new HashMap<>();
        if (uploadUrl.equals("https://api.example/mobile_app/photo/Photo/upload")) {
            map.put("userid", LoginState.userId);
            map.put("type", enrollInfo.getType());
            map.put("idcard", enrollInfo.getIdcard());
            map.put("author", enrollInfo.getAuthor());
            map.put("email", enrollInfo.getEmail());
            map.put("address", enrollInfo.getAddress());
            map.put("title", enrollInfo.getTitle());
            map.put("shottime", enrollInfo.getShottime());
            map.put("description", enrollInfo.getDescription());
            map.put("imginfo", new Gson().toJson(works));
        }
        return map;
    }


    @Override
    public void upFail(int pos, String e) {
        uploadDone.put(pos, true);
        ToastUtiles.showShort(this, e);
        works.get(pos).setUpResult(false);
        worksAdapter.notifyItemChanged(pos);
        // The counter shows the current value and then advances. For a batch of four, the
        // callbacks show 1/4, 2/4, 3/4 and 4/4.
        picNumText.setText((completedCount++) + "/" + picCount);
        // When the last pending upload ends, the list height is set to 115dp per item, the popup
        // closes and the counter resets for the next batch.
        if (allUploaded()) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) recycler_works.getLayoutParams();
            layoutParams.height = PicUtils.dip2px(this, 115) * works.size();
            recycler_works.setLayoutParams(layoutParams);

            loadingPopup.dismiss();
            worksAdapter.notifyDataSetChanged();

            completedCount = 1;
        }
    }

    @Override
    public void upProgress(long byteWrite, long countLentgh, boolean done, int pos, Object o) {
        if (progressMap.containsKey(pos)) {
            totalProgress = (int) (totalProgress - progressMap.get(pos) + byteWrite);
        } else {
            totalProgress += byteWrite;
        }
        progressBar.setProgress(totalProgress);
        progressMap.put(pos, (int) byteWrite);
    }

    @Override
    public void success(Object e, String url, int pos) {//单张图片上传成功
        if (e instanceof UpPicture) {
            UpPicture upPicture = (UpPicture) e;
            if (upPicture.getData() != null) {
                works.get(pos).setUrl(upPicture.getData().getUrl());
            }
        }
        if (uploadDone.containsKey(pos)) {
            uploadDone.put(pos, true);
        }

        picNumText.setText((completedCount++) + "/" + picCount);

        if (allUploaded()) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) recycler_works.getLayoutParams();
            layoutParams.height = PicUtils.dip2px(this, 115) * works.size();
            recycler_works.setLayoutParams(layoutParams);

            loadingPopup.dismiss();
            worksAdapter.notifyDataSetChanged();

            completedCount = 1;
            // Loads the cover image for coverPos after the batch ends. Calling setCover with the
            // same index keeps fm on that item.
            setCover(coverPos);
        }
    }

    @Override
    public void success(Object e, String url) {//提交成功
        if (url.equals("https://api.example/mobile_app/photo/Photo/upload")) {
            ToastUtiles.showShort(this, "上传成功");
            EventBus.getDefault().post(new BeanHolders.SelectedFlag(true));
            EnrollActivity.finishActiveInstance();
            finish();
        }
    }

    @Override
    public void upPicFail(Object o, String s) {

    }

    @Override
    public void upPicSuccess(Object o, String s, Object o1) {

    }

}
