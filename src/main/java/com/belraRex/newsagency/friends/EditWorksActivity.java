/*
 * Lets the user build a picture post. Pictures are picked, uploaded, captioned one at a time
 * (colour, size, bold, alignment), tagged, reordered and cropped, then the user moves to a next
 * screen or submits. The list `pics` is the model. `views` holds one pager page per picture at the
 * same index, and `failedPositions` holds the indexes whose upload has not succeeded, so any
 * change to `pics` must be mirrored in both. UpPictureUtil uploads and reports back through the
 * UploadListener callbacks. ProgressPresenter sends requests by reading getUrl and
 * getRequestParams, so `url` must be set before each presenter call. EventBus events deliver
 * sorted pictures, post fields and close requests.
 */
package com.belraRex.newsagency.friends;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.GetDyContent;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.Pic;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.bean.WorksContent;
import com.belraRex.newsagency.friends.adapter.ColorAdapter;
import com.belraRex.newsagency.friends.adapter.PicTagAdapter;
import com.belraRex.newsagency.friends.adapter.ViewPagerAdapter;
import com.belraRex.newsagency.listener.UploadListener;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.personal.EditImageActivity;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.DynamicWebUtils;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.MyInputFilter;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ShowTipUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.belraRex.newsagency.utils.UpPictureUtil;
import com.zhihu.matisse.Matisse;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for pager pages, caption text, caption focus, the tag check
 * box, colour grid items and upload progress, so all of these callbacks work on the shared fields
 * below.
 */
public class EditWorksActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener, TextWatcher, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, BaseRecyclerAdapter.OnItemClickListener, UploadListener {
    @BindView(R.id.ll_label)
    LinearLayout ll_label;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.iv_text_size)
    ImageView iv_text_size;
    @BindView(R.id.iv_text_color)
    ImageView iv_text_color;
    @BindView(R.id.iv_bold)
    ImageView iv_blod;
    @BindView(R.id.iv_align)
    ImageView iv_align;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_no_pic)
    ImageView iv_no;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.vp_pic)
    ViewPager vp_pic;
    @BindView(R.id.tv_pic_num)
    TextView tv_pic_num;
    @BindView(R.id.flow_layout)
    TagFlowLayout flowLayout;
    @BindView(R.id.cb_label)
    CheckBox cb_label;
    @BindView(R.id.et_desc)
    EditText et_desc;

    /**
     * Filled from `colors` in initData. ColorAdapter indexes this list, and the colour popup
     * preselects the entry returned by indexOf for the picture's font colour, which is -1 when
     * that colour is not in the list.
     */
    private List<String> colorList;
    /**
     * Tags to be applied to every picture. Filled when cb_label is checked and cleared when it is
     * unchecked. While the box stays checked, these tags are also copied onto each newly picked
     * picture.
     */
    private List<String> selectedTags;
    /**
     * Twenty-five hex strings passed to Color.parseColor. Shown in a five-column grid, they form
     * five rows.
     */
    private String[] colors = new String[]{
            "#000000", "#4f310f", "#530700", "#073675", "#005f3c", "#464646", "#9c5d23", "#a00200", "#4441ab",
            "#02a86b", "#7e7e7e", "#b18449", "#fa2523", "#2b6fe7", "#18da74", "#c6c6c6", "#fe9202", "#ff6b58",
            "#4f9fff", "#82b58d", "#ffffff", "#ffbd2c", "#b89999", "#67d8ff", "#76eb7c"
    };

    /**
     * Created once by showSizePopup and reused after that. colorPopup below follows the same
     * pattern.
     */
    private PopupWindow sizePopup;
    private PopupWindow colorPopup;
    /**
     * Backing list of labelAdapter. showPicInfo clears it and refills it with the current
     * picture's tags, then notifies the adapter.
     */
    private List<String> tagNames;
    /**
     * Page i shows pics.get(i). Every insert, removal or reorder of pics has to be repeated here,
     * or the index-based overlay tags stop matching.
     */
    public List<View> views;
    private ColorAdapter colorAdapter;
    private UpPictureUtil uploader;
    public List<Pic> pics;
    private ViewPagerAdapter pagerAdapter;
    private PicTagAdapter labelAdapter;
    /**
     * Index of the page shown. It changes only in onPageSelected, and most editing actions read
     * and write pics.get(currentPosition).
     */
    private int currentPosition;
    /**
     * Height of the picture box: 77% of the screen width, set in initViewPager.
     */
    private int picHeight;
    private Dialog deleteDialog;
    private ProgressPresenter presenter;
    private int screenWidth;
    /**
     * Chooses which request the presenter sends. It is read back through getUrl and
     * getRequestParams, so it must be set before each presenter call.
     */
    private String url;
    private boolean hasPics, isEdit, isDraft, jumpToMine, twoCheck;
    private Dialog tagDialog;
    /**
     * Indexes into pics whose upload has not yet succeeded. Entries are added when pictures are
     * picked or re-cropped, removed on success, and shifted by removePic. The next-step and
     * publish paths scroll to the first entry.
     */
    private List<Integer> failedPositions;
    private Dialog backDialog;
    private WorksContent worksContent;
    /**
     * Replaced in initData by the "contentId" intent extra, which Intent.getStringExtra returns as
     * null when absent.
     */
    private String contentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before any init step touches them, presenter
        // must exist before initData (which may fetch content), and initViewPager must run before
        // initTitleBar, which reads views and picHeight.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_works);
        ButterKnife.bind(this);
        // Needed for sortSure, worksName, jumpMine and upSuccess. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new ProgressPresenter(this, getApplicationContext());
        initData();
        initViewPager();
        initTagList();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        // Only these three modes fetched an existing article, so only they send the lock request
        // with lock set to false when the screen goes away.
        if(isEdit || isDraft || twoCheck){
           lockArticle();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * getRequestParams builds the full post form when url equals this value, and success handles
     * the reply under the same value.
     */
    private void publishContent() {
        url = "https://api.example/mobile_app/article/Article/twoAddContent";
        presenter.submitArticleWithProgress();
    }

    /**
     * The reply arrives in success, which fills worksContent and the pages. A failure closes the
     * screen through fail.
     */
    private void fetchContent() {
            url = "https://api.example/mobile_app/article/Article/getContent";
            presenter.loadGetDyContentSilently();
    }

    /**
     * Sent without a progress display. getRequestParams adds contentId and lock "false" for this
     * URL.
     */
    private void lockArticle(){
        url = "https://api.example/mobile_app/article/Article/lockArticle";
        presenter.lockArticleSilently();
    }


    private void initData() {
        // Reads the three mode flags and contentId from the starting intent before anything
        // depends on them.
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        twoCheck = getIntent().getBooleanExtra("isTwoCheck", false);
        contentId = getIntent().getStringExtra("contentId");
        worksContent = new WorksContent();
        // pics is taken from the new WorksContent. All later picture edits happen through this
        // list.
        pics = worksContent.getPicList();
        tagNames = new ArrayList<>();
        // The activity is passed three times, serving as the context and as the listener for
        // upload results and progress.
        uploader = new UpPictureUtil(this, this, this);
        colorList = new ArrayList<>();
        selectedTags = new ArrayList<>();
        // The anonymous subclass changes only toString, joining entries with a trailing comma: [2,
        // 5] prints as "2,5,".
        failedPositions = new ArrayList<Integer>() {
            @Override
            public String toString() {
                StringBuffer sb = new StringBuffer();
                for (Integer fp : failedPositions) {
                    sb.append(fp);
                    sb.append(",");
                }
                return sb.toString();
            }
        };
        for (int i = 0; i < colors.length; i++) {
            colorList.add(colors[i]);
        }
        // Editing, drafts and second checks start from stored content. A fresh post starts empty.
        if (isEdit || isDraft || twoCheck) {
            fetchContent();
        }

    }

    private void initViewPager() {
        // Fixes the pager height at 77% of the screen width. For example, a 1080 px wide screen
        // gives 831 px, because 831.6 is truncated by the int cast.
        ViewGroup.LayoutParams params = vp_pic.getLayoutParams();
        screenWidth = ScreenUtils.getScreenWidth(this);
        picHeight = (int) (ScreenUtils.getScreenWidth(this) * 0.77);
        params.height = picHeight;
        vp_pic.setLayoutParams(params);
        views = new ArrayList<>();
        pagerAdapter = new ViewPagerAdapter(views);
        // Builds pages for any pictures already in pics before the adapter is attached to the
        // pager.
        refreshPics(pics);
        vp_pic.setAdapter(pagerAdapter);
        vp_pic.addOnPageChangeListener(this);
    }

    private void initTagList() {
        labelAdapter = new PicTagAdapter(tagNames, this);
        flowLayout.setAdapter(labelAdapter);
    }

    /**
     * Appends pages only for newPics, so callers must already have added those same pictures to
     * the end of pics to keep the indexes aligned. The counter uses currentPosition: three
     * pictures added to an empty list with position 0 show "1/3". hasPics is only ever set to true
     * here.
     */
    private void refreshPics(List<Pic> newPics) {

        views.addAll(createPicViews(newPics));
        pagerAdapter.notifyDataSetChanged();
        tv_pic_num.setText((currentPosition + 1) + "/" + views.size());
        if (views.size() != 0) {
            hasPics = true;
            iv_no.setVisibility(View.GONE);
            tv_pic_num.setVisibility(View.VISIBLE);
        } else {
            iv_no.setVisibility(View.VISIBLE);
            tv_pic_num.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one fresh page from newPics.get(0) and swaps it in at position, leaving the other
     * pages untouched.
     */
    private void replacePic(int position, List<Pic> newPics) {

        views.set(position, createPicViews(newPics).get(0));
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field: it is the index to delete, while showPicInfo at the end
     * reads the field. The order of the steps keeps pics, views and failedPositions aligned.
     */
    public void removePic(int currentPosition) {
        if (failedPositions.contains(currentPosition)) {
            // The Integer cast selects List.remove(Object), removing the value rather than the
            // element at that index.
            failedPositions.remove((Integer) currentPosition);
        }
        pics.remove(currentPosition);
        views.remove(currentPosition);
        // Failed indexes above the removed one move down by one. For example, [1, 4] after
        // removing index 2 becomes [1, 3].
        for (int i = 0; i < failedPositions.size(); i++) {
            if (failedPositions.get(i) > currentPosition) {
                failedPositions.set(i, failedPositions.get(i) - 1);
            }
        }
        // Retry overlays carry their index as a tag, so every page after the removed one is
        // re-tagged with its new index for onPicsLoaded and onSuccess to find.
        for (int i = currentPosition; i < views.size(); i++) {
            views.get(i).findViewById(R.id.rl_again).setTag(i);
        }
        tv_pic_num.setText((currentPosition + 1) + "/" + views.size());
        // hasPics goes false only when the last picture is removed, which lets onBackPressed skip
        // the draft dialog.
        if (views.size() == 0) {
            hasPics = false;
            iv_no.setVisibility(View.VISIBLE);
            tv_pic_num.setVisibility(View.GONE);
        } else {
            iv_no.setVisibility(View.GONE);
            tv_pic_num.setVisibility(View.VISIBLE);
        }
        pagerAdapter.notifyDataSetChanged();
        showPicInfo(this.currentPosition);
    }

    /**
     * Appends without checking for duplicates, either to every picture or only to the one shown.
     */
    public void addTag(String tag, boolean addToAll) {
        if (addToAll) {
            for (Pic pic : pics) {
                pic.getTag().add(tag);
            }
        } else {
            pics.get(currentPosition).getTag().add(tag);
        }

    }

    /**
     * Removes the tag at position from the shown picture. If removeFromAll is set, it then deletes
     * the first equal string from every picture, which includes the shown one again.
     */
    public void removeTag(int position, boolean removeFromAll) {
        String remove = pics.get(currentPosition).getTag().get(position);
        pics.get(currentPosition).getTag().remove(position);
        if (removeFromAll) {
            for (Pic pic : pics) {
                for (String s : pic.getTag()) {
                    if (s.equals(remove)) {
                        pic.getTag().remove(s);
                        // Leaving the loop right after the removal avoids the
                        // ConcurrentModificationException the for-each iterator would throw on its
                        // next step.
                        break;
                    }
                }
            }
        }
    }

    public void setLabelChecked(boolean checked) {
        this.cb_label.setChecked(checked);
    }

    public boolean isLabelChecked() {
        return cb_label.isChecked();
    }

    public View getFlowLayout() {
        return flowLayout;
    }

    /**
     * Builds one page per picture. Each page has an image view, a retry overlay tagged with the
     * picture's index, and a progress overlay tagged with the Pic object itself.
     */
    private List<View> createPicViews(List<Pic> pics) {
        List<View> views = new ArrayList<>();
        for (Pic pic : pics) {
            final View upView = LayoutInflater.from(this).inflate(R.layout.up_faile_view, null);
            final ImageView iv = (ImageView) upView.findViewById(R.id.iv_up);
            final RelativeLayout.LayoutParams picParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            // Uses the local file when the path is set and the file exists. Otherwise it uses the
            // remote URL after PicUtils.delPicMark with "pic".
            final String path = pic.getImagePath() != null && !pic.getImagePath().isEmpty() && new File(pic.getImagePath()).exists() ? pic.getImagePath() : PicUtils.delPicMark(pic.getUrl(), "pic");
            // Glide loads asynchronously, so the image size below is applied when the bitmap
            // arrives. The setLayoutParams call after this block runs first, with the layout's
            // default size.
            Glide.with(getApplicationContext()).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    int picWidth = bitmap.getWidth();
                    int picHeight = bitmap.getHeight();
                    // Fits along the side closer to the box. With a 1080 px screen and an 831 px
                    // box, a 1000x2000 bitmap differs by 80 in width and 1169 in height, so it
                    // gets width 1080 and height 2160. A 4000x900 bitmap differs by 2920 and 69,
                    // so it gets height 831 and width 3693. When the two differences are equal,
                    // the size stays unchanged.
                    if (Math.abs(screenWidth - picWidth) < Math.abs(EditWorksActivity.this.picHeight - picHeight)) {
                        picParams.width = screenWidth;
                        picParams.height = (int) (((float) picHeight / (float) picWidth) * screenWidth);
                    } else if (Math.abs(screenWidth - picWidth) > Math.abs(EditWorksActivity.this.picHeight - picHeight)) {
                        // The local picHeight holds the bitmap height, so the box height is read
                        // through EditWorksActivity.this.
                        picParams.height = EditWorksActivity.this.picHeight;
                        picParams.width = (int) (((float) picWidth / (float) picHeight) * EditWorksActivity.this.picHeight);
                    }
                    iv.setImageBitmap(bitmap);
                }
            });
            iv.setLayoutParams(picParams);
            final RelativeLayout rl_again = (RelativeLayout) upView.findViewById(R.id.rl_again);
            ImageView iv_again = (ImageView) upView.findViewById(R.id.iv_again);
            // The retry overlay covers the full box: screen width by picHeight.
            RelativeLayout.LayoutParams rl_againParams = (RelativeLayout.LayoutParams) rl_again.getLayoutParams();
            rl_againParams.height = picHeight;
            rl_againParams.width = screenWidth;
            rl_again.setLayoutParams(rl_againParams);
            // The tag is an index fixed at build time. It only stays correct while pics keeps this
            // order, which is why sortSure rebuilds every view and removePic re-tags the pages
            // after the removed one.
            rl_again.setTag(this.pics.indexOf(pic));
            // The index is looked up when the user taps, not when the page is built, so the retry
            // follows the picture after removals.
            iv_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the picture as uploading again before restarting it, then hides the
                    // overlay until the upload callbacks report.
                    pic.setUpOver(false);
                    pic.setUpSuccess(false);
                    pic.setCurPicState(true);
                    uploader.againUpPicture(EditWorksActivity.this.pics.indexOf(pic), EditWorksActivity.this.pics);
                    rl_again.setVisibility(View.GONE);
                    pagerAdapter.notifyDataSetChanged();
                }
            });
            RelativeLayout rl_progress = (RelativeLayout) upView.findViewById(R.id.rl_progress);
            RelativeLayout.LayoutParams rl_progressParams = (RelativeLayout.LayoutParams) rl_progress.getLayoutParams();
            rl_progressParams.height = picHeight;
            rl_progressParams.width = screenWidth;
            rl_progress.setLayoutParams(rl_progressParams);
            // onProgress finds this overlay with findViewWithTag(pic), which is why it carries the
            // Pic object instead of an index.
            rl_progress.setTag(pic);
            // The retry overlay starts visible only when the picture neither succeeded nor has its
            // curPicState flag set.
            if (!pic.isUpSuccess() && !pic.isCurPicState()) {
                rl_again.setVisibility(View.VISIBLE);
            } else {
                rl_again.setVisibility(View.GONE);
            }
            views.add(upView);
        }
        return views;
    }

    private void initTitleBar() {
        iv_left.setImageResource(R.mipmap.back);
        tv_title.setText("发布");
        iv_right.setVisibility(View.GONE);
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setText("下一步");

        if (views.size() != 0) {
            iv_no.setVisibility(View.GONE);
        }
        // The placeholder shown when there are no pictures takes the same height as the pager.
        ViewGroup.LayoutParams noParams = iv_no.getLayoutParams();
        noParams.height = picHeight;
        iv_no.setLayoutParams(noParams);

        // View.setOnScrollChangeListener exists only from API 23. On older versions, scrolling
        // does not hide the keyboard.
        if (Build.VERSION.SDK_INT >= 23) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // A negative difference means the scroll position moved up. The keyboard is
                    // hidden only while the caption field has focus.
                    if (et_desc.hasFocus() && scrollY - oldScrollY < 0) {
                        KeyBoardUtils.hideKeyBoard(EditWorksActivity.this, et_desc);
                    }
                }
            });
        }
        et_desc.setOnFocusChangeListener(this);
        et_desc.setFilters(new InputFilter[]{new MyInputFilter(0, this)});
        et_desc.addTextChangedListener(this);
        // Loads the caption and formatting of the picture at currentPosition into the editor.
        showPicInfo(currentPosition);
    }

    /**
     * Copies one picture's saved caption, colour, weight and alignment into the editor and toolbar
     * icons. Tags are read through currentPosition and the rest through position, and
     * onPageSelected sets both to the same value before calling.
     */
    private void showPicInfo(int position) {
        tagNames.clear();
        if (pics.size() == 0) {
            // With no pictures there is nothing to show, so only the caption is blanked.
            et_desc.setText("");
            return;
        }
        tagNames.addAll(pics.get(currentPosition).getTag());
        labelAdapter.notifyDataChanged();
        // This setText fires afterTextChanged, which writes the text back to
        // pics.get(currentPosition) only while the editor has focus.
        et_desc.setText(pics.get(position).getPicDesc());
        et_desc.setSelection(et_desc.getText().length());
        //显示颜色
        et_desc.setTextColor(Color.parseColor(pics.get(position).getFontColor()));
        //显示加粗
        if (pics.get(position).isBold()) {
            et_desc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            iv_blod.setImageResource(R.mipmap.bold_true);
        } else {
            et_desc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            iv_blod.setImageResource(R.mipmap.bold_false);
        }
        //显示对齐格式

        switch (pics.get(position).getHtmlAlignment()) {
            case "left":
                et_desc.setGravity(Gravity.LEFT);
                iv_align.setImageResource(R.mipmap.align_left);
                break;
            case "center":
                et_desc.setGravity(Gravity.CENTER_HORIZONTAL);
                iv_align.setImageResource(R.mipmap.align_center);
                break;
            case "right":
                et_desc.setGravity(Gravity.RIGHT);
                iv_align.setImageResource(R.mipmap.align_right);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * ButterKnife binds this to cb_label. Checking the box gathers the shown picture's tags and
     * asks for confirmation; unchecking it forgets them.
     */
    @OnCheckedChanged(R.id.cb_label)
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_label:
                if (isChecked) {
                    // With no pictures, or a shown picture without tags, the box stays checked
                    // without opening the dialog.
                    if(pics.size() == 0){return;}
                    if(pics.get(currentPosition).getTag().size() == 0 && pics.get(currentPosition).getTag().size() == 0)return;
                    if(pics.get(currentPosition).getTag().size() != 0){
                        // Adds to whatever selectedTags already holds. The list is emptied only
                        // when the box is unchecked.
                        selectedTags.addAll(pics.get(currentPosition).getTag());
                    }else if(pics.get(0).getTag().size() != 0){
                        selectedTags.addAll(pics.get(0).getTag());
                    }

                    // The dialog shows the list as ArrayList.toString renders it, such as "[sea,
                    // sky]". Its buttons come back to onClick as tv_dia_sure and tv_dia_cancel.
                    tagDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, false, "所有图片将使用以下标签", selectedTags.toString(), false, false);
                } else {
                    selectedTags.clear();
                }
                break;
        }
    }

    /**
     * Besides the bound buttons, this method also receives dialog buttons and size options,
     * because `this` is passed to ShowTipUtils and to the size popup. The dialog buttons are
     * resolved by checking which dialog is showing, in the order tag, back, delete.
     */
    @OnClick({R.id.rl_left, R.id.ll_right, R.id.iv_previous, R.id.iv_next, R.id.ll_add_pic, R.id.ll_del_pic, R.id.ll_sort_pic, R.id.ll_edit_pic, R.id.iv_text_size, R.id.iv_text_color, R.id.iv_bold, R.id.iv_align})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择颜色
            case R.id.iv_text_color:
                if (warnIfNoPics()) return;
                // Opens the palette with the shown picture's colour preselected.
                showColorPopup(iv_text_color, colorList.indexOf(pics.get(currentPosition).getFontColor()));
                break;
            case R.id.tv_dia_cancel:
                // Unchecking the box also runs onCheckedChanged, which clears selectedTags.
                if (tagDialog != null && tagDialog.isShowing()) {
                    cb_label.setChecked(false);
                    tagDialog.dismiss();
                    tagDialog = null;
                } else if (backDialog != null && backDialog.isShowing()) {
                    backDialog.dismiss();
                    if (jumpToMine) {
                        Intent mineIntent = new Intent(getApplicationContext(), NewMainActivity.class);
                        mineIntent.putExtra("toMine", true);
                        startActivity(mineIntent);
                    } else {
                        finish();
                    }
                } else if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                break;
            case R.id.tv_dia_sure:
                if (tagDialog != null && tagDialog.isShowing()) {
                    // Replaces every picture's tags with the confirmed set instead of merging.
                    for (Pic pic : pics) {
                        pic.getTag().clear();
                        pic.getTag().addAll(selectedTags);
                    }
                    tagDialog.dismiss();
                    tagDialog = null;
                } else if (backDialog != null && backDialog.isShowing()) {
                    backDialog.dismiss();
                    if (!uploader.isAllSuccess(pics)) {
                        ToastUtiles.showShort(this, "请先处理未上传成功的图片");
                        vp_pic.setCurrentItem(failedPositions.get(0));
                        return;
                    }
                    publishContent();
                } else if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                    // Deletion waits until no upload is running, then removes the page the pager
                    // shows.
                    if (!uploader.isAllOver(pics)) {
                        ToastUtiles.showShort(this, "还有图片正在上传");
                        return;
                    }
                    removePic(vp_pic.getCurrentItem());
                }
                break;
            // Each size option stores the number on the shown picture, applies it to the editor in
            // sp (the unit setTextSize(float) uses), closes the popup, and returns focus and the
            // keyboard to the caption.
            case R.id.tv_size13:
                pics.get(currentPosition).setFontNumber(13);
                sizePopup.dismiss();
                et_desc.setTextSize(13);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size12:
                pics.get(currentPosition).setFontNumber(12);
                sizePopup.dismiss();
                et_desc.setTextSize(12);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size14:
                pics.get(currentPosition).setFontNumber(14);
                sizePopup.dismiss();
                et_desc.setTextSize(14);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size15:
                pics.get(currentPosition).setFontNumber(15);
                sizePopup.dismiss();
                et_desc.setTextSize(15);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size16:
                pics.get(currentPosition).setFontNumber(16);
                sizePopup.dismiss();
                et_desc.setTextSize(16);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size17:
                pics.get(currentPosition).setFontNumber(17);
                sizePopup.dismiss();
                et_desc.setTextSize(17);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size18:
                pics.get(currentPosition).setFontNumber(18);
                sizePopup.dismiss();
                et_desc.setTextSize(18);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size19:
                pics.get(currentPosition).setFontNumber(19);
                sizePopup.dismiss();
                et_desc.setTextSize(19);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size20:
                pics.get(currentPosition).setFontNumber(20);
                sizePopup.dismiss();
                et_desc.setTextSize(20);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size21:
                pics.get(currentPosition).setFontNumber(21);
                sizePopup.dismiss();
                et_desc.setTextSize(21);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size22:
                pics.get(currentPosition).setFontNumber(22);
                sizePopup.dismiss();
                et_desc.setTextSize(22);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size23:
                pics.get(currentPosition).setFontNumber(23);
                sizePopup.dismiss();
                et_desc.setTextSize(23);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            case R.id.tv_size24:
                pics.get(currentPosition).setFontNumber(24);
                sizePopup.dismiss();
                et_desc.setTextSize(24);
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
            //选择对齐方式
            case R.id.iv_align:
                if (warnIfNoPics()) return;
                switch (pics.get(currentPosition).getHtmlAlignment()) {
                    case "left":
                        et_desc.setGravity(Gravity.CENTER_HORIZONTAL);
                        iv_align.setImageResource(R.mipmap.align_center);
                        pics.get(currentPosition).setHtmlAlignment("center");
                        break;
                    case "center":
                        et_desc.setGravity(Gravity.RIGHT);
                        iv_align.setImageResource(R.mipmap.align_right);
                        pics.get(currentPosition).setHtmlAlignment("right");
                        break;
                    case "right":
                        et_desc.setGravity(Gravity.LEFT);
                        iv_align.setImageResource(R.mipmap.align_left);
                        pics.get(currentPosition).setHtmlAlignment("left");
                        break;

                }
                break;
            //加粗
            case R.id.iv_bold:
                if (warnIfNoPics()) return;
                if (pics.get(currentPosition).isBold()) {
                    et_desc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    iv_blod.setImageResource(R.mipmap.bold_false);
                    pics.get(currentPosition).setBold(false);
                } else {
                    et_desc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    iv_blod.setImageResource(R.mipmap.bold_true);
                    pics.get(currentPosition).setBold(true);
                }
                break;

            //选择字号
            case R.id.iv_text_size:
                if (warnIfNoPics()) return;
                showSizePopup(iv_text_size);
                break;
            case R.id.ll_add_pic:
                // Caps the post at 24 pictures. With 20 already added, the picker is told to allow
                // 4 more.
                if (pics.size() >= 24) {
                    ToastUtiles.showShort(this, "最多只能上传24张图片");
                    return;
                }
                PicUtils.openPicture(this, true, ActivityRequsetCode.PICTUREITEMREQUESTCODE, 24 - pics.size());
                break;
            case R.id.ll_del_pic:
                if (warnIfNoPics()) return;
                // The delete dialog is created on first use and shown again afterwards. Its
                // buttons are handled above under tv_dia_sure and tv_dia_cancel.
                if (deleteDialog == null) {
                    deleteDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "是否删除此图片？");
                } else {
                    deleteDialog.show();
                }
                break;
            case R.id.ll_sort_pic:
                if (warnIfNoPics()) return;
                // Sorting waits for all uploads to finish. The sorted list comes back through the
                // sortSure event, not as an activity result.
                if (!uploader.isAllOver(pics)) {
                    ToastUtiles.showShort(this, "还有图片正在上传");
                    return;
                }
                Intent sortIntent = new Intent(this, SortPicActivity.class);
                // The cast requires pics to be an ArrayList of Parcelable Pic objects.
                sortIntent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) pics);
                startActivity(sortIntent);
                break;
            //编辑照片
            case R.id.ll_edit_pic:
                if (warnIfNoPics()) return;
                // Cropping works on the uploaded copy, so the picture must have finished uploading
                // and succeeded. The result returns under PICTURECROPREQUESTCODE.
                if (!pics.get(currentPosition).isUpOver()) {
                    ToastUtiles.showShort(this, "当前图片正在上传");
                    return;
                }
                if (!pics.get(currentPosition).isUpSuccess()) {
                    ToastUtiles.showShort(this, "当前图片上传未成功");
                    return;
                }
                Intent intent = new Intent(this, EditImageActivity.class);
                intent.putExtra("drawable", PicUtils.delPicMark(pics.get(currentPosition).getUrl(), "pic"));
                intent.putExtra("scaleX", 0);
                intent.putExtra("scaleY", 0);
                intent.putExtra("confirmScale", false);
                intent.putExtra("customScale", true);
                startActivityForResult(intent, ActivityRequsetCode.PICTURECROPREQUESTCODE);
                break;
            case R.id.ll_right:
                if (warnIfNoPics()) return;
                // Moving on requires every upload to have succeeded. Otherwise the pager scrolls
                // to the first failed index.
                if (warnIfNoPics() || !uploader.isAllSuccess(pics)) {
                    ToastUtiles.showShort(this, "当前图片没有上传成功");
                    vp_pic.setCurrentItem(failedPositions.get(0));
                    return;
                }
                Intent nextIntent = new Intent(this, EditWorksNextActivity.class);
                // Passes worksContent together with contentId and the second-check flag on to the
                // next screen.
                nextIntent.putExtra("data", worksContent);
                nextIntent.putExtra("contentId", contentId);
                nextIntent.putExtra("isTwoCheck", twoCheck);
                startActivity(nextIntent);
                break;
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.iv_previous:
                // ViewPager clamps the index, so on the first or last page these buttons do
                // nothing.
                vp_pic.setCurrentItem(vp_pic.getCurrentItem() - 1, true);
                break;
            case R.id.iv_next:
                vp_pic.setCurrentItem(vp_pic.getCurrentItem() + 1, true);
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        switch (view.getId()) {
            case R.id.iv_color:
                colorAdapter.setSelectedPosition(position);
                pics.get(currentPosition).setFontColor(this.colorList.get(position));
                et_desc.setTextColor(Color.parseColor(this.colorList.get(position)));
                colorPopup.dismiss();
                et_desc.requestFocus();
                KeyBoardUtils.showKeyBoard(this, et_desc);
                break;
        }
    }

    /**
     * 字号
     */
    private void showSizePopup(View view) {
        // The window is built once with click listeners on the thirteen options, sizes 12 to 24.
        // Later calls dismiss it and show the same window below the anchor again.
        View v = LayoutInflater.from(this).inflate(R.layout.text_size_pop, null);
        if (sizePopup == null) {
            sizePopup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sizePopup.setFocusable(true);
            sizePopup.setOutsideTouchable(true);
            v.findViewById(R.id.tv_size12).setOnClickListener(this);
            v.findViewById(R.id.tv_size13).setOnClickListener(this);
            v.findViewById(R.id.tv_size14).setOnClickListener(this);
            v.findViewById(R.id.tv_size15).setOnClickListener(this);
            v.findViewById(R.id.tv_size16).setOnClickListener(this);
            v.findViewById(R.id.tv_size17).setOnClickListener(this);
            v.findViewById(R.id.tv_size18).setOnClickListener(this);
            v.findViewById(R.id.tv_size19).setOnClickListener(this);
            v.findViewById(R.id.tv_size20).setOnClickListener(this);
            v.findViewById(R.id.tv_size21).setOnClickListener(this);
            v.findViewById(R.id.tv_size22).setOnClickListener(this);
            v.findViewById(R.id.tv_size23).setOnClickListener(this);
            v.findViewById(R.id.tv_size24).setOnClickListener(this);
        } else {
            sizePopup.dismiss();
        }
        sizePopup.showAsDropDown(view, 0, 0);
    }

    /**
     * 颜色
     */
    private void showColorPopup(View view, int position) {
        // On first use, builds a popup 135 dp narrower than the screen and 120 dp tall, holding a
        // five-column colour grid. Later calls only move the selection to position and show the
        // popup again.
        View v = LayoutInflater.from(this).inflate(R.layout.color_pop, null);
        if (colorPopup == null) {
            colorPopup = new PopupWindow(v, ScreenUtils.getScreenWidth(this) - PicUtils.dip2px(this, 135), PicUtils.dip2px(this, 120));
            colorPopup.setFocusable(true);
            colorPopup.setOutsideTouchable(true);
            RecyclerView colorRecycler = (RecyclerView) v.findViewById(R.id.recycler_color);
            colorRecycler.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
            colorAdapter = new ColorAdapter(this, R.layout.color_pop_item, colorList, position);
            colorRecycler.setAdapter(colorAdapter);
            colorAdapter.setOnItemClickListener(this);
        } else {
            colorPopup.dismiss();
            colorAdapter.setSelectedPosition(position);
        }
        colorPopup.showAsDropDown(view, 0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled results are ignored. Each request code leads to its own branch below.
        if (resultCode == RESULT_OK) {
            List<Pic> uploadPics = new ArrayList<>();
            if (requestCode == ActivityRequsetCode.PICTUREITEMREQUESTCODE) {
                List<String> picPaths = Matisse.obtainPathResult(data);
                // Each picked path becomes a new Pic. While the tag box is checked and pictures
                // already exist, the new Pic also gets the confirmed tags.
                for (String path : picPaths) {
                    Pic pic = new Pic();
                    Log.e("TAG", "onActivityResult: " + path);
                    pic.setImagePath(path);
                    if (cb_label.isChecked() && pics.size() != 0) {
                        pic.getTag().addAll(selectedTags);
                    }
                    uploadPics.add(pic);
                }
                // Pictures are appended to pics before refreshPics appends their pages, so indexes
                // stay aligned. For example, with 2 pictures present, 3 picked ones get indexes 2,
                // 3 and 4, all marked failed until their upload succeeds.
                pics.addAll(uploadPics);
                for (Pic pic : uploadPics) {
                    failedPositions.add(pics.indexOf(pic));
                }
                uploader.upPicture(uploadPics, pics);
                refreshPics(uploadPics);
            } else if (requestCode == ActivityRequsetCode.PICTURECROPREQUESTCODE) {
                List<Pic> newPics = new ArrayList<>();
                // The cropped file replaces the local path. The picture is marked as uploading
                // again, its page is rebuilt, and it stays in failedPositions until the new upload
                // succeeds.
                pics.get(currentPosition).setUpSuccess(false);
                pics.get(currentPosition).setUpOver(false);
                pics.get(currentPosition).setCurPicState(true);
                pics.get(currentPosition).setImagePath(data.getStringExtra("picPath"));
                newPics.add(pics.get(currentPosition));
                replacePic(currentPosition, newPics);
                if (!failedPositions.contains(currentPosition)) {
                    failedPositions.add(currentPosition);
                }
                uploader.againUpPicture(currentPosition, pics);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any swipe hides the keyboard so it does not stay open over the next picture.
        if (KeyBoardUtils.isSoftShowing(this)) {
            KeyBoardUtils.hideKeyBoard(this, et_desc);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The field is set before showPicInfo, which reads tags through currentPosition.
        this.currentPosition = position;
        tv_pic_num.setText((position + 1) + "/" + views.size());
        showPicInfo(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_desc:
                // With no pictures, the caption field refuses focus and warnIfNoPics shows a
                // toast.
                if (hasFocus) {
                    if (warnIfNoPics()) {
                        et_desc.clearFocus();
                    }
                }
                break;
        }
    }

    /**
     * Returns true and shows a toast when pics is empty, and callers then stop. The isEmpty check
     * means the clearing setText, which re-enters through afterTextChanged while focused, runs at
     * most once.
     */
    public boolean warnIfNoPics() {
        if (pics.size() == 0) {
            if (!et_desc.getText().toString().isEmpty()) {
                et_desc.setText("");
            }
            ToastUtiles.showShort(this, "您还没有添加图片");
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // With pictures in a post that is not a second check, leaving first asks whether to save
        // or update the draft. The answer is handled under tv_dia_sure and tv_dia_cancel in
        // onClick.
        if (hasPics && !twoCheck) {
            if (backDialog == null) {
                if (isDraft) {
                    backDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "是否更新草稿？");
                } else {
                    backDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "是否保存为草稿？");
                }
            } else {
                backDialog.show();
            }
            return;
        }
        // Set by jumpMine. This opens the main screen on its "mine" tab without calling super.
        if (jumpToMine) {
            Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
            intent.putExtra("toMine", true);
            startActivity(intent);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only user edits to a focused field reach the model. Because onPageSelected updates
        // currentPosition before showPicInfo sets the text, a focused editor writes each picture's
        // own caption back to that same picture.
        if (et_desc.hasFocus()) {
            if (!warnIfNoPics()) {
                pics.get(currentPosition).setPicDesc(s.toString());
            }
        }
    }

    /**
     * Replaces the pictures with the order chosen in SortPicActivity, rebuilds every page so the
     * index tags match, and recomputes failedPositions from the upload flags after the rebuild.
     * currentPosition itself is not changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sortSure(BeanHolders.PicListHolder holder) {
        pics.clear();
        pics.addAll(holder.getPics());
        views.clear();
        failedPositions.clear();
        views.addAll(createPicViews(pics));
        pagerAdapter.notifyDataSetChanged();
        showPicInfo(currentPosition);
        for (Pic pic : pics) {
            if (!pic.isUpSuccess()) {
                failedPositions.add(pics.indexOf(pic));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void worksName(BeanHolders.WorksContentHolder holder) {
        worksContent.setDescribe(holder.getContent().getDescribe());
        worksContent.setHeadTitle(holder.getContent().getHeadTitle());
        worksContent.setOriginal(holder.getContent().isOriginal());
        worksContent.setPosition(holder.getContent().getPosition());
        worksContent.setCoordinate(holder.getContent().getCoordinate());
        worksContent.setPrivilegeId(holder.getContent().getPrivilegeId());
        worksContent.setPermission(holder.getContent().getPermission());
        worksContent.setCircleName(holder.getContent().getCircleName());
        worksContent.setCircleIds(holder.getContent().getCircleIds());
        worksContent.setTemplateId(holder.getContent().getTemplateId());
        worksContent.setHeadPic(holder.getContent().getHeadPic());
        worksContent.setHeadPicId(holder.getContent().getHeadPicId());
        worksContent.setShowLocation(holder.getContent().isShowLocation());
        worksContent.setClassify(holder.getContent().getClassify());
        Log.e("TAG", "worksName: " + worksContent.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpMine(BeanHolders.Spacer holder) {
        jumpToMine = true;
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upSuccess(BeanHolders.PinnedFlag holder){
        if(holder.getPinned()){
            finish();
        }
    }

    @Override
    public void onPicsLoaded(List<Pic> upPics) {
        for (Pic pic : upPics) {
            if (pic.isUpSuccess()) {
                if (pics.indexOf(pic) != -1 && views.get(pics.indexOf(pic)).findViewWithTag(pics.indexOf(pic)) != null)
                    views.get(pics.indexOf(pic)).findViewWithTag(pics.indexOf(pic)).setVisibility(View.GONE);
                if (failedPositions.contains(pics.indexOf(pic))) {
                    // The Integer cast removes by value, not by index.
                    failedPositions.remove((Integer) pics.indexOf(pic));
                }
            } else {
                if (pics.indexOf(pic) != -1 && views.get(pics.indexOf(pic)).findViewWithTag(pics.indexOf(pic)) != null)
                    views.get(pics.indexOf(pic)).findViewWithTag(pics.indexOf(pic)).setVisibility(View.VISIBLE);
                if (!failedPositions.contains(pics.indexOf(pic))) {
                    failedPositions.add(pics.indexOf(pic));
                }
            }
        }

    }

    @Override
    public void onSuccess(Object pic, boolean success) {
        if (pics.indexOf(pic) != -1) {
            if (views.get(pics.indexOf(pic)).findViewWithTag(pics.indexOf(pic)) == null) {
                return;
            }
            if (success) {
                views.get(pics.indexOf(pic)).findViewWithTag(pics.indexOf(pic)).setVisibility(View.GONE);
                if (failedPositions.contains(pics.indexOf(pic))) {
                    failedPositions.remove((Integer) pics.indexOf(pic));
                }
            } else {
                views.get(pics.indexOf(pic)).findViewWithTag(pics.indexOf(pic)).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onProgress(final long bytesWritten, final long contentLength, final boolean done, final Object pic) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    views.get(pics.indexOf(pic)).findViewWithTag(pic).setVisibility(View.GONE);
                } else {
                    views.get(pics.indexOf(pic)).findViewWithTag(pic).setVisibility(View.VISIBLE);
                    View tag = views.get(pics.indexOf(pic)).findViewWithTag(pic);
                    ViewGroup.LayoutParams params = tag.getLayoutParams();
                    // The progress overlay shrinks as bytes are sent. For example, with an 831 px
                    // box and a quarter written, it becomes 831 × 0.75 = 623 px tall.
                    params.height = (int) (picHeight * (1 - (float) bytesWritten / contentLength));
                    tag.setLayoutParams(params);
                }
            }
        });
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (url.equals("https://api.example/mobile_app/article/Article/twoAddContent")) {
            params.put("type", "1");
            params.put("source", "0");
            params.put("preId", "");
            params.put("headTitle", worksContent.getHeadTitle());
            params.put("describe", worksContent.getDescribe());
            params.put("content", DynamicWebUtils.getWebCode(worksContent.getPicList()));
            params.put("templateId", worksContent.getTemplateId());
            params.put("circleIds", worksContent.getCircleIds());
            params.put("privilegeId", worksContent.getPrivilegeId());
            if (worksContent.isOriginal()) {
                params.put("original", "1");
            } else {
                params.put("original", "0");
            }
            if (worksContent.isShowLocation()) {
                params.put("isShow", "1");
            } else {
                params.put("isShow", "0");
            }
            params.put("classify", worksContent.getClassify());
            params.put("position", worksContent.getPosition());
            params.put("coordinate", worksContent.getCoordinate());
            params.put("contentId", contentId);
            params.put("imgAttributes", new Gson().toJson(worksContent.getPicList()));
            params.put("headPic", worksContent.getHeadPic());
        } else if(url.equals("https://api.example/mobile_app/article/Article/getContent")){
            params.put("contentId",contentId);
        }else if(url.equals("https://api.example/mobile_app/article/Article/lockArticle")){
            params.put("contentId",contentId);
            params.put("lock","false");
        }
        return params;
    }

    @Override
    public void fail(String error, String url) {
        // A failed fetch closes the screen, since there is no stored content to edit. Other
        // failures only go through the base handling.
        super.fail(error, url);
        if(url.equals("https://api.example/mobile_app/article/Article/getContent")){
            finish();
        }
    }

    @Override
    public void success(Object bean, String url) {
        switch (url) {
            // After publishing: show the server's message, post the close event that other screens
            // and this one receive, and open the main screen on its "mine" tab.
            case "https://api.example/mobile_app/article/Article/twoAddContent":
                ToastUtiles.showShort(this, ((ReturnPublish) bean).getMsg());
                EventBus.getDefault().post(new BeanHolders.PinnedFlag(true));
                Intent intent =  new Intent(getApplicationContext(),NewMainActivity.class);
                intent.putExtra("toMine",true);
                startActivity(intent);
                break;
            case "https://api.example/mobile_app/article/Article/getContent":
                final GetDyContent dynamicBean = (GetDyContent) bean;
                List<Pic> dynamicPics = DynamicWebUtils.getDynamicData(dynamicBean.getData().getContent());
                List<Pic> dbPics = new Gson().fromJson(dynamicBean.getData().getImgAttributes(), new TypeToken<List<Pic>>() {
                }.getType());
                // Pictures parsed from the HTML are paired by index with the stored attributes.
                // They are only used when both lists have the same size; otherwise nothing is added
                // to pics, though the post fields below are still filled.
                List<Pic> loadedPics = new ArrayList<>();
                if(dynamicPics != null && dbPics != null && dynamicPics.size() == dbPics.size()) {
                    loadedPics = dynamicPics;
                    pics.addAll(dynamicPics);
                    // The parsed pictures are the objects just added to pics, so these updates
                    // reach the model. Each one gets the stored id, local path and tags, and is
                    // marked as uploaded so the retry overlay stays hidden.
                    for (int i = 0; i < dbPics.size(); i++) {
                        dynamicPics.get(i).setId(dbPics.get(i).getId());
                        dynamicPics.get(i).setImagePath(dbPics.get(i).getImagePath());
                        dynamicPics.get(i).getTag().addAll(dbPics.get(i).getTag());
                        dynamicPics.get(i).setUpSuccess(true);
                        dynamicPics.get(i).setUpOver(true);
                    }
                }
                worksContent.setHeadTitle(dynamicBean.getData().getTitle());
                worksContent.setDescribe(dynamicBean.getData().getDescribe());
                worksContent.setTemplateId(dynamicBean.getData().getTemplateId());
                // The privilege id is turned into a string by concatenation before it is stored.
                worksContent.setPrivilegeId(dynamicBean.getData().getPrivilegeId() + "");
                worksContent.setPosition(dynamicBean.getData().getPosition());
                worksContent.setCoordinate(dynamicBean.getData().getCoordinate());
                worksContent.setHeadPic(dynamicBean.getData().getHeadPic());
                worksContent.setClassify(dynamicBean.getData().getClassify());

                // Only "0" and "1" are recognised for this flag and for isShow below. Any other
                // value keeps the default of worksContent.
                if(dynamicBean.getData().getOriginal().equals("0")) {
                    worksContent.setOriginal(false);
                }else if(dynamicBean.getData().getOriginal().equals("1")) {
                    worksContent.setOriginal(true);
                }

                if(dynamicBean.getData().getIsShow().equals("0")){
                    worksContent.setShowLocation(false);
                }else if(dynamicBean.getData().getIsShow().equals("1")){
                    worksContent.setShowLocation(true);
                }

                // Joins the ids and titles of the circles into comma-separated strings, matching
                // the comma-separated circleIds the submit form sends.
                if(dynamicBean.getData().getCircleNameTwo() != null && dynamicBean.getData().getCircleNameTwo().size() > 0){
                    StringBuffer circleIds = new StringBuffer();
                    StringBuffer circleNames = new StringBuffer();
                    for (GetDyContent.DataBean.CircleNameTwoBean circle : dynamicBean.getData().getCircleNameTwo()) {
                        circleIds.append(circle.getId());
                        circleIds.append(",");
                        circleNames.append(circle.getTitle());
                        circleNames.append(",");
                    }
                    // Only the trailing comma is cut: ids 7 and 9 build "7,9," and keep "7,9".
                    worksContent.setCircleIds(circleIds.substring(0,circleIds.lastIndexOf(",")));
                    worksContent.setCircleName(circleNames.substring(0,circleNames.lastIndexOf(",")));
                }
                // Appends pages for exactly the pictures just added to pics, and appends none when
                // the lists did not pair up.
                refreshPics(loadedPics);
                showPicInfo(currentPosition);

            break;
        }
    }

}
