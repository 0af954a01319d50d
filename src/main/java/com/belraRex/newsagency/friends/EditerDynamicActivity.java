/*
 * Runs a screen for composing an article as a list of `DynamicContent` rows: a title/cover row at
 * index 0, text paragraphs, pictures, and a trailing empty paragraph that takes new input. An
 * `EditDynamicAdapter2` draws the rows, and its callbacks keep `focusedEditText`/`focusedIndex`
 * pointing at the row that the bold, alignment and colour controls change. Picked or cropped
 * pictures upload on worker threads through `RequestPresenter`, with `uploadStatus` and `fileMd5s`
 * keyed by row index. The `upProgress`/`success`/`upFail` callbacks write progress and URLs back
 * into the rows. Every request first sets the shared `apiUrl`, which `getUrl`, `getRequestParams`
 * and `getParams` use to pick the endpoint and its parameters. Leaving checks uploads and offers a
 * draft save, and publishing fetches a template and then opens `ChooseFriendsActivity`.
 */
package com.belraRex.newsagency.friends;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.ContentTemplate;
import com.belraRex.newsagency.bean.DynamicContent;
import com.belraRex.newsagency.bean.GetDyContent;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.custom.TextEditTextView;
import com.belraRex.newsagency.friends.adapter.ColorAdapter;
import com.belraRex.newsagency.friends.adapter.EditDynamicAdapter2;
import com.belraRex.newsagency.friends.adapter.FriendsPagerAdapter;
import com.belraRex.newsagency.friends.fragment.FragmentPaper;
import com.belraRex.newsagency.friends.fragment.FragmentTextSize;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.presenter.RequestPresenter;
import com.belraRex.newsagency.view.UploadView;
import com.belraRex.newsagency.personal.EditImageActivity;
import com.belraRex.newsagency.utils.DateUtils;
import com.belraRex.newsagency.utils.HavePermissionCode;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ShowTipUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.belraRex.newsagency.bean.DynamicContent.PARAGRAPH;
import static com.belraRex.newsagency.bean.DynamicContent.PICTURE;
import static com.belraRex.newsagency.bean.DynamicContent.TITLE;

/**
 * 编辑图文动态：标题、段落、图片的编辑、拖拽排序、图片上传及保存草稿。
 */
public class EditerDynamicActivity extends MyBaseActivity implements TabLayout.OnTabSelectedListener,
        DrawerLayout.DrawerListener, BaseRecyclerAdapter.OnItemClickListener, EditDynamicAdapter2.OnEditFocusListener, EditDynamicAdapter2.OnEditKeyListener, EditDynamicAdapter2.OnEditTouchListener,
        FragmentPaper.PictureSelectListener, FragmentTextSize.TextSizeListener, UploadView {
    @BindView(R.id.activity_editer_dynamic)
    DrawerLayout activity_editer_dynamic;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_left)
    ImageView iv_finish;
    @BindView(R.id.tv_ok)
    TextView tv_state;
    @BindView(R.id.recycler_edit)
    RecyclerView mRecyclerEdit;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.ll_menu)
    LinearLayout ll_menu;
    @BindView(R.id.iv_keyboard)
    ImageView iv_keyboard;
    @BindView(R.id.iv_bold)
    ImageView iv_bold;
    @BindView(R.id.iv_align)
    ImageView iv_align;
    @BindView(R.id.iv_text_color)
    ImageView iv_text_color;
    @BindView(R.id.ll_color)
    LinearLayout ll_color;
    @BindView(R.id.recycler_color)
    RecyclerView recycler_color;
    @BindView(R.id.iv_color)
    ImageView iv_color;
    @BindView(R.id.view_bg)
    ImageView iv_color_bg;
    @BindView(R.id.rl_titlebar)
    RelativeLayout rl_bar;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager vp_slide;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.ll_slide)
    LinearLayout ll_slide;

    /**
     * An icon built in code and put at the front of the right side of the title bar; it opens the
     * rules page.
     */
    private ImageView ruleIcon;
    /**
     * Whatever `getId()` returns for `ruleIcon`; `onClick` tests this before its switch, because
     * the icon is not among the ButterKnife-bound ids.
     */
    private int ruleIconId;

    /**
     * The edit field that last gained focus, set in `onFocusChanged`; it stays null until a field
     * gains focus, and bold, alignment and colour change this field directly.
     */
    private TextEditTextView focusedEditText;
    /**
     * Set by a backspace on an empty field; a second backspace while set removes that paragraph
     * row in `onDeletePressed`.
     */
    private boolean backspaceArmed = false;
    /**
     * Index in `contents` of the focused row; `iv_add` also sets it to the insertion point for
     * picked pictures.
     */
    private int focusedIndex;
    /**
     * Holds the same `contents` list object, so every change to `contents` here must be followed
     * by a notify call on this adapter.
     */
    private EditDynamicAdapter2 editAdapter;
    private List<DynamicContent> contents;
    /**
     * `lastContent` is the trailing empty paragraph; `titleContent` is only built for a new
     * article, not for loaded content.
     */
    private DynamicContent lastContent, titleContent;//最后一个内容或标题


    private List<String> colorList;
    private ColorAdapter colorAdapter;
    private String currentColor = "#464646";
    /**
     * Row index to upload state: false while uploading, true once it succeeded or failed; an empty
     * map counts as all done.
     */
    private Map<Integer, Boolean> uploadStatus;
    /**
     * MD5 of the single cover or cropped picture being uploaded; it is written on the upload
     * thread.
     */
    private String picMd5; // 当前上传图片的md5
    /**
     * The endpoint for the next request; each request sets it first, and the parameter builders
     * compare against it.
     */
    private String apiUrl;
    /**
     * False until the text-size tab's first callback, which is treated as initial setup rather
     * than a user choice.
     */
    private boolean fontSizeInitialized;
    private ProgressPresenter publisher;

    /**
     * Sets up both presenters before a possible content load, because that load makes `publisher`
     * request at once. `initData` then builds a fresh list, which the loaded content later
     * replaces.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editer_dynamic);
        ButterKnife.bind(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        // Uploads pictures with per-row progress; this activity is both its view and its context
        // source.
        uploader = new RequestPresenter(this, this, getApplicationContext());
        publisher = new ProgressPresenter(this, this);
        /**  判断是不是编辑已发的动态*/
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        if (isEdit) {
            contentId = getIntent().getStringExtra("contentId");
            // Set before the load so that `getUrl` and `getRequestParams` answer for this request,
            // the latter adding `contentId`.
            apiUrl = "https://app.example/mobile_app/article/Article/getContent";
            publisher.loadGetDyContentSilently();
        }
        // At this point `contentJson` is still null, so this always builds the new-article list;
        // when loaded content arrives, `success` sets `contentJson` and calls `initData` again.
        initData();
        initView();
    }

    /**
     * Builds `contents` either from `contentJson` or as a new title plus empty paragraph, and
     * always ends the list with an empty paragraph for typing. On a second call it clears and
     * refills the existing list rather than making a new one, so the adapter created in `initView`
     * keeps showing the current list.
     */
    private void initData() {
        // Synchronized because the upload worker threads write MD5s into this map while the UI
        // thread may read it.
        fileMd5s = Collections.synchronizedMap(new HashMap<>());
        Type type;
        if (contentJson != null && !contentJson.isEmpty()) {
            // First call with JSON: create the list; `contents` being non-null means the adapter
            // already holds it.
            if (contents == null) {
                type = new TypeToken<List<DynamicContent>>() {
                }.getType();
                contents = new Gson().fromJson(contentJson, type);
            } else {
                contents.clear();
                type = new TypeToken<List<DynamicContent>>() {
                }.getType();
                List<DynamicContent> data = new Gson().fromJson(contentJson, type);
                contents.addAll(data);
            }
            //设置编辑字体大小 判断最后一个属性；因为编辑一次就加一个空数据进去
            if (contents.get(contents.size() - 1).getType() == PARAGRAPH) {
                fontSize = contents.get(contents.size() - 1).getFontNumber();
            }
            //初始底部最后一个空数据内容
            lastContent = new DynamicContent();
            lastContent.setFontNumber(fontSize);
            lastContent.setType(PARAGRAPH);
            contents.add(lastContent);
        } else {
            //第一次创建
            contents = new ArrayList<>();
            titleContent = new DynamicContent();
            titleContent.setFontNumber(20);
            titleContent.setType(TITLE);
            titleContent.setPublishArticleTime(DateUtils.getAllDate(System.currentTimeMillis()));
            lastContent = new DynamicContent();
            lastContent.setType(PARAGRAPH);
            //设置编辑字体大小
            lastContent.setFontNumber(fontSize);
            contents.add(titleContent);
            contents.add(lastContent);
        }
        //初始色组
        colorList = new ArrayList<>();
        for (int i = 0; i < colorPalette.length; i++) {
            colorList.add(colorPalette[i]);
        }
    }

    /**
     * Size for new paragraphs; it is replaced by the last saved paragraph's size or by the
     * text-size tab.
     */
    private int fontSize = 18;//默认字体大小
    /**
     * Only set in `success` from loaded content, as a JSON array of objects that Gson can read.
     */
    private String contentJson;//草稿草稿里面的发布内容

    /**
     * Sets up the title bar, drawer tabs, edit list, colour grid and drag helper. It creates
     * `uploadStatus` and `progressMap` before any upload can report back to them.
     */
    private void initView() {
        initTabs();
        tv_title.setVisibility(View.GONE);
        iv_finish.setImageResource(R.mipmap.back);
        iv_right.setImageResource(R.mipmap.menu_left);
        //规则说明的icon
        ruleIcon = new ImageView(this);
        ruleIcon.setImageResource(R.mipmap.fb_rule);
        ruleIconId = ruleIcon.getId();
        Log.e("TAG", "initView: " + ruleIconId);
        // Added at index 0 so the icon sits before the views already in `ll_right`; adding it to
        // the `LinearLayout` gives it `LinearLayout.LayoutParams`, which the cast below relies on.
        ll_right.addView(ruleIcon, 0);
        LinearLayout.LayoutParams ruleLayoutParams = (LinearLayout.LayoutParams) ruleIcon.getLayoutParams();
        // A 20 dp square with a 12 dp gap on its right, converted to pixels for this screen's
        // density.
        ruleLayoutParams.setMargins(0, 0, PicUtils.dip2px(EditerDynamicActivity.this, 12.0F), 0);
        ruleLayoutParams.height = PicUtils.dip2px(EditerDynamicActivity.this, 20.0F);
        ruleLayoutParams.width = PicUtils.dip2px(EditerDynamicActivity.this, 20.0F);
        ruleIcon.setLayoutParams(ruleLayoutParams);
        ruleIcon.setOnClickListener(this);

        // The reset swatch shows `currentColor`.
        iv_color.setImageDrawable(new ColorDrawable(Color.parseColor(currentColor)));
        //开关监听
        activity_editer_dynamic.addDrawerListener(this);
        tv_state.setVisibility(View.VISIBLE);
        uploadStatus = new HashMap<>();
        progressMap = new HashMap<>();
        // 编辑界面布局
        editAdapter = new EditDynamicAdapter2(this, R.layout.image_cover_item, contents, this, iv_bg);
        mRecyclerEdit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        editAdapter.setFocusListener(this);
        mRecyclerEdit.setAdapter(editAdapter);
        editAdapter.setOnItemClickListener(this);
        editAdapter.setKeyListener(this);
        editAdapter.setTouchListener(this);
        //条目滑动监听
        mRecyclerEdit.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //颜色板
        recycler_color.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
        colorAdapter = new ColorAdapter(this, R.layout.color_item, colorList);
        colorAdapter.setOnItemClickListener(this);
        recycler_color.setAdapter(colorAdapter);
        //拖拽容器设置
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(mRecyclerEdit);

    }

    List<Fragment> fragments;
    private FriendsPagerAdapter pagerAdapter;

    /**
     * Adds one custom tab per entry in `tabIcons`, using the entry as the tab's background, then
     * builds the pages. Tab order matches page order: paper, then text size.
     */
    private void initTabs() {
        for (int i = 0; i < tabIcons.length; i++) {
            TabLayout.Tab tab = tab_layout.newTab();
            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
            TextView textView = (TextView) tabView.findViewById(R.id.tv_tab);
            textView.setBackgroundResource((tabIcons[i]));
            tab.setCustomView(tabView);
            if (i == 0) {
                textView.setFocusable(true);
            }
            tab_layout.addTab(tab);
        }
        initFragments();
        tab_layout.addOnTabSelectedListener(this);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(FragmentPaper.newInstance("", ""));
        fragments.add(FragmentTextSize.newInstance("", ""));
        pagerAdapter = new FriendsPagerAdapter(getSupportFragmentManager(), fragments);
        vp_slide.setAdapter(pagerAdapter);
        // Swiping pages selects the matching tab; `onTabSelected` does the reverse.
        vp_slide.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
    }

    /**
     * Serves the bound toolbar views and also the buttons of the tip dialogs and delete dialog,
     * which get this activity as their click listener.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.rl_left, R.id.iv_right, R.id.iv_text_color, R.id.iv_takeback, R.id.iv_keyboard, R.id.iv_bold, R.id.iv_align, R.id.iv_pic, R.id.iv_color, R.id.tv_ok})
    public void onClick(View v) {
        if (v.getId() == ruleIconId) {
            Intent intent = new Intent(this, ArticleActivity.class);
            intent.putExtra("canShare", false);
            intent.putExtra("url", "https://static.example/template/rule.html");
            intent.putExtra("title", "规则详情");
            startActivity(intent);
        } else {
            switch (v.getId()) {
                // Hides the keyboard and the format menu, then opens the drawer on a 50 ms delayed
                // post, after the keyboard hide and focus clear requested here.
                case R.id.iv_right:
                    if (focusedEditText != null) {
                        KeyBoardUtils.hideKeyBoard(EditerDynamicActivity.this, focusedEditText);
                        focusedEditText.clearFocus();
                        hideMenu();
                    }
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity_editer_dynamic.openDrawer(Gravity.CENTER);
                        }
                    }, 50);
                    break;
                case R.id.rl_left:
                    // Leaving is blocked while any tracked upload is pending or any picture row
                    // lacks a URL; in that case the exit dialog asks whether to give the upload
                    // up.
                    if (!allUploadsDone() || !allPicturesUploaded()) {
                        exitDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "上传图片未完成，是否放弃?");
                        return;
                    }
                    // Removes empty paragraphs, including the trailing input row, in place. A new
                    // untouched article [title, empty paragraph] becomes [title]; with an empty
                    // title and cover it simply finishes.
                    removeEmptyParagraphs(contents);
                    if (contents.size() == 1) {
                        if (contents.get(0).getHeadTitle().isEmpty()
                                && contents.get(0).getHeadViewUrl().isEmpty()) {
                            finish();
                        } else {
                            showDraftDialog();
                        }
                    } else if (contents.size() > 1) {
                        showDraftDialog();
                    } else {
                        finish();
                    }
                    break;
                case R.id.iv_takeback:
                    KeyBoardUtils.hideKeyBoard(this, focusedEditText);
                    editAdapter.notifyDataSetChanged();
                    break;
                // Publishing starts by asking for a content template; `success(Object, String)`
                // takes over once it arrives.
                case R.id.tv_ok:
                    editAdapter.notifyDataSetChanged();
                    if (!allUploadsDone() || !allPicturesUploaded()) {
                        ToastUtiles.showShort(this, "还有图片正在上传，请稍后……");
                        return;
                    }
                    apiUrl = "https://app.example/mobile_app/article/Article/contentTemplate";
                    publisher.loadContentTemplateSilently();
                    break;
                case R.id.iv_pic:
                    // Asks for permissions if either storage or camera is not granted; otherwise
                    // opens the picker, whose result inserts pictures at `focusedIndex`.
                    if (HavePermissionCode.hasWriteStoragePermission != HavePermissionCode.havePermission
                            || HavePermissionCode.hasCameraStoragePermission != HavePermissionCode.havePermission)
                        checkPermissions();
                    else
                        PicUtils.openPicture(EditerDynamicActivity.this, true, ActivityRequsetCode.PICTUREITEMREQUESTCODE, 100);

                    break;
                case R.id.iv_bold:
                    // Toggles the focused row between bold 1 and 0, and sets the field's typeface
                    // to match; this needs a field to have gained focus before.
                    if (contents.get(focusedIndex).isBold() == 1) {
                        iv_bold.setImageResource(R.mipmap.bold_false);
                        contents.get(focusedIndex).setBold(0);
                        focusedEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else {
                        iv_bold.setImageResource(R.mipmap.bold_true);
                        contents.get(focusedIndex).setBold(1);
                        focusedEditText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    // If the colour panel is open, it is swapped back for the keyboard so typing
                    // can continue.
                    if (ll_color.isShown()) {
                        ll_color.setVisibility(View.GONE);
                        KeyBoardUtils.showKeyBoard(this, focusedEditText);
                        iv_keyboard.setImageResource(R.mipmap.keyboard_true);
                        iv_text_color.setImageResource(R.mipmap.color_false);
                    }
                    break;
                case R.id.iv_align:
                    // 依次切换：左 -> 居中 -> 右 -> 左
                    switch (contents.get(focusedIndex).getHtmlAlignment()) {
                        case "left":
                            iv_align.setImageResource(R.mipmap.align_center);
                            contents.get(focusedIndex).setHtmlAlignment("center");
                            focusedEditText.setGravity(Gravity.CENTER);
                            break;
                        case "center":
                            iv_align.setImageResource(R.mipmap.align_right);
                            contents.get(focusedIndex).setHtmlAlignment("right");
                            focusedEditText.setGravity(Gravity.RIGHT);
                            break;
                        case "right":
                            iv_align.setImageResource(R.mipmap.align_left);
                            contents.get(focusedIndex).setHtmlAlignment("left");
                            focusedEditText.setGravity(Gravity.LEFT);
                            break;
                    }
                    if (ll_color.isShown()) {
                        ll_color.setVisibility(View.GONE);
                        KeyBoardUtils.showKeyBoard(this, focusedEditText);
                        iv_keyboard.setImageResource(R.mipmap.keyboard_true);
                        iv_text_color.setImageResource(R.mipmap.color_false);
                    }
                    break;
                case R.id.iv_color:
                    // The swatch clears the grid selection and sets the field and row to
                    // `currentColor`, which nothing in this class reassigns, so it works as a
                    // reset.
                    iv_color_bg.setImageDrawable(new ColorDrawable(Color.parseColor(ColorAdapter.checkedColor)));
                    colorAdapter.setSelectedPosition(-1);//取消选中
                    focusedEditText.setTextColor(Color.parseColor(currentColor));
                    contents.get(focusedIndex).setFontColor(currentColor);
                    break;
                // Shows the colour panel in place of the keyboard.
                case R.id.iv_text_color:
                    iv_text_color.setImageResource(R.mipmap.color_true);
                    ll_color.setVisibility(View.VISIBLE);
                    KeyBoardUtils.hideKeyBoard(this, focusedEditText);
                    iv_keyboard.setImageResource(R.mipmap.keyboard_false);
                    break;
                // Switches between the colour panel and the keyboard, with the icons showing which
                // one is active.
                case R.id.iv_keyboard:
                    if (ll_color.isShown()) {
                        iv_keyboard.setImageResource(R.mipmap.keyboard_true);
                        iv_text_color.setImageResource(R.mipmap.color_false);
                        KeyBoardUtils.showKeyBoard(this, focusedEditText);
                        ll_color.setVisibility(View.GONE);
                    } else {
                        iv_keyboard.setImageResource(R.mipmap.keyboard_false);
                        KeyBoardUtils.hideKeyBoard(this, focusedEditText);
                        editAdapter.notifyDataSetChanged();
                    }
                    break;
                // Both tip dialogs use the same layout, so a non-null `exitDialog` shows that the
                // abandon-uploads question is open. Cancelling that question only closes it, while
                // cancelling the draft question leaves without saving.
                case R.id.tv_dia_cancel:
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                        exitDialog = null;
                    } else {
                        draftDialog.dismiss();
                        finish();
                    }
                    break;
                // Confirming the exit question leaves and abandons the uploads; confirming the
                // draft question saves through `submitContent`.
                case R.id.tv_dia_sure:
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                        exitDialog = null;
                        finish();
                    } else {
                        draftDialog.dismiss();
                        submitContent();
                    }
                    break;
                case R.id.tv_cancel:
                    deleteDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Every finish, including those from dialogs and EventBus, slides the screen out downward.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }


    /**
     * On gaining focus, the field becomes `focusedEditText` with its row index, and the caret
     * moves to the end. A content field shows the format menu with bold and alignment icons
     * matching its row, while the title and picture-caption fields hide the menu. On losing focus,
     * the highlight background is removed and the colour panel closes.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onFocusChanged(View v, boolean hasFocus, int position) {
        if (hasFocus) {
            if (v instanceof EditText) {
                if (v.getId() == R.id.et_title || v.getId() == R.id.et_content) {
                    v.setBackgroundResource(R.drawable.bg_edit_dynamic);
                }
                if (v.getId() == R.id.et_title || v.getId() == R.id.et_iv_info) {
                    ll_menu.setVisibility(View.GONE);
                }
                // The cast assumes every `EditText` in the rows is a `TextEditTextView`.
                focusedEditText = (TextEditTextView) v;
                focusedIndex = position;
                focusedEditText.setSelection(focusedEditText.getText().length());
            }

            if (v.getId() == R.id.et_content) {
                ll_menu.setVisibility(View.VISIBLE);
                iv_keyboard.setImageResource(R.mipmap.keyboard_true);
                if (contents.get(position).isBold() == 1) {
                    iv_bold.setImageResource(R.mipmap.bold_true);
                } else {
                    iv_bold.setImageResource(R.mipmap.bold_false);
                }

                switch (contents.get(position).getHtmlAlignment()) {
                    case "left":
                        iv_align.setImageResource(R.mipmap.align_left);
                        break;
                    case "center":
                        iv_align.setImageResource(R.mipmap.align_center);
                        break;
                    case "right":
                        iv_align.setImageResource(R.mipmap.align_right);
                        break;
                }
            }
        } else {
            if (v instanceof EditText) {
                v.setBackground(null);
            }

            if (ll_color.isShown()) {
                iv_text_color.setImageResource(R.mipmap.color_false);
                ll_color.setVisibility(View.GONE);
            }
        }
    }

    /** The adapter hid the keyboard of a field that lost its row or its panel: the format menu goes too. */
    public void onEditFocusLost() {
        ll_menu.setVisibility(View.GONE);
    }

    /**
     * Both come from the launching intent; only with both set does `submitContent` update rather
     * than add.
     */
    private boolean isEdit;
    private boolean isDraft;
    private String contentId;
    /**
     * Counter text in the loading popup, in the form "done/total".
     */
    private TextView picNumText;
    /**
     * Number of pictures in the current multi-picture batch; it is also the offset for inserting
     * each next picture.
     */
    private int picTotal;
    /**
     * Total bytes reported so far across the batch, built from per-file deltas in `progressMap`.
     */
    private int uploadedBytes;
    private int totalBytes;
    private PopupWindow loadingPopup;
    private View loadingView;
    private View anchorView;
    /**
     * Counter for the popup text; it counts up on each success or failure and is reset to 1 when
     * the batch ends.
     */
    private int uploadCount = 1;
    private ProgressBar progressBar;
    /**
     * Row index to the last byte count reported for that file in the batch, used to turn
     * cumulative reports into deltas.
     */
    private Map<Integer, Integer> progressMap;

    /**
     * Picks the update endpoint for an edited draft and the add endpoint otherwise;
     * `getRequestParams` then serialises the rows for that endpoint.
     */
    public void submitContent() {
        if (isEdit && isDraft) {
            apiUrl = "https://app.example/mobile_app/article/Article/updateContent";
        } else {
            apiUrl = "https://app.example/mobile_app/article/Article/addContent";
        }
        publisher.submitArticleWithProgress();
    }

    /**
     * Closes the format menu first; otherwise it follows the same upload check and draft decision
     * as the back arrow in `onClick`.
     */
    @Override
    public void onBackPressed() {
        if (ll_menu.isShown()) {
            hideMenu();
        } else {
            if (!allUploadsDone() || !allPicturesUploaded()) {
                exitDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "上传图片未完成，是否放弃?");
                return;
            }
            removeEmptyParagraphs(contents);
            if (contents.size() == 1) {
                if (contents.get(0).getHeadTitle().isEmpty()
                        && contents.get(0).getHeadViewUrl().isEmpty()) {
                    finish();
                } else {
                    showDraftDialog();
                }
            } else if (contents.size() > 1) {
                showDraftDialog();
            } else {
                finish();
            }
        }
    }

    private Dialog deleteDialog;
    private Dialog exitDialog;
    private View deleteView;
    private Dialog draftDialog;

    /**
     * The dialog and its wording ("update" for a draft, "save" otherwise) are fixed on first
     * creation; later calls show the same dialog again.
     */
    public void showDraftDialog() {
        if (draftDialog == null) {
            if (isDraft) {
                draftDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "是否更新草稿？");
            } else {
                draftDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "是否保存为草稿？");
            }
        } else {
            draftDialog.show();
        }
    }

    public void hideMenu() {
        ll_menu.setVisibility(View.GONE);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    /**
     * Locked open so touch gestures cannot close it; `onDrawerClosed` switches the icon back and
     * unlocks it.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        iv_right.setImageResource(R.mipmap.menu_right);
        activity_editer_dynamic.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        iv_right.setImageResource(R.mipmap.menu_left);
        activity_editer_dynamic.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Row whose picture is being cropped; it is read when the crop result comes back.
     */
    private int cropIndex;

    /**
     * Handles child clicks from both the colour grid and the edit list, so `position` is a palette
     * index for `iv_color` and a row index for the other ids.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onItemChildClick(View view, Object data, final int position) {
        switch (view.getId()) {
            case R.id.iv_color:
                // Highlights the chosen colour, dims the reset swatch, and sets the focused field
                // and its row to that colour.
                colorAdapter.setSelectedPosition(position);
                iv_color_bg.setImageDrawable(new ColorDrawable(Color.parseColor(ColorAdapter.uncheckedColor)));
                focusedEditText.setTextColor(Color.parseColor(colorList.get(position)));
                contents.get(focusedIndex).setFontColor(colorList.get(position));
                break;
            case R.id.ll_cover:
            case R.id.ll_replace:        //选择或更换图片
                if (HavePermissionCode.hasWriteStoragePermission != HavePermissionCode.havePermission
                        || HavePermissionCode.hasCameraStoragePermission != HavePermissionCode.havePermission)
                    checkPermissions();
                else
                    PicUtils.openPicture(EditerDynamicActivity.this, true, ActivityRequsetCode.COVERREQUESTCODE, 1);

                // Set after the picker starts; the cover result handled in `onActivityResult` uses
                // it.
                coverPosition = position;
                break;
            case R.id.iv_add: //在当前条目之后插入图片
                // Pictures are inserted after this row; for example, tapping add on row 2 puts the
                // first picked picture at index 3.
                focusedIndex = position + 1;
                if (HavePermissionCode.hasWriteStoragePermission != HavePermissionCode.havePermission
                        || HavePermissionCode.hasCameraStoragePermission != HavePermissionCode.havePermission)
                    checkPermissions();
                else
                    PicUtils.openPicture(EditerDynamicActivity.this, true, ActivityRequsetCode.PICTUREITEMREQUESTCODE, 100);

                break;
            case R.id.iv_del:   //删除键无法删除首位，但是可以创建首位
            case R.id.iv_fail_del:
            case R.id.iv_delete:
                showDeleteDialog(position);
                break;
            case R.id.tv_date:// 选择发布日期
                showDatePicker(position);
                break;
            case R.id.view_end:
                // A tap below a row does nothing if that row is an empty paragraph, so it never
                // stacks a second empty input row.
                if (contents.get(position).getInputContent().isEmpty()
                        && contents.get(position).getType() != PICTURE
                        && contents.get(position).getType() != TITLE) {
                    return;
                }
                DynamicContent content = new DynamicContent();
                content.setType(PARAGRAPH);
                // 把编辑字体大小传进去
                content.setFontNumber(fontSize);
                content.setLastEditFocuable(true);
                contents.add(content);
                editAdapter.notifyItemInserted(contents.indexOf(content));
                // Refreshes `contents.size() + 1` positions, the span the drag callback treats as
                // the adapter's, where position `contents.size()` lies past the last row.
                editAdapter.notifyItemRangeChanged(0, contents.size() + 1);
                KeyBoardUtils.showKeyBoard(this, focusedEditText);
                break;
            case R.id.iv_crop:
                cropIndex = position;
                Intent intent = new Intent(EditerDynamicActivity.this, EditImageActivity.class);
                // Passes the row's uploaded picture URL, after `PicUtils.delPicMark` with "pic",
                // as the image to crop.
                intent.putExtra("drawable", PicUtils.delPicMark(contents.get(position).getPicUrl(), "pic"));
                intent.putExtra("scaleX", 0);
                intent.putExtra("scaleY", 0);
                intent.putExtra("confirmScale", false);
                intent.putExtra("customScale", true);
                startActivityForResult(intent, ActivityRequsetCode.PICTURECROPREQUESTCODE);
                break;
            case R.id.iv_fail_again:
                // Retry uploads the row's local file again: it marks the row as uploading and
                // pending, and on a worker thread stores the MD5 before uploading so that
                // `getParams(position)` can read it.
                uploadType = 2;
                contents.get(position).setUpResutl(true);
                editAdapter.notifyItemChanged(position);
                uploadStatus.put(position, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fileMd5s.put(position, PicUtils.getFileMD5(new File(contents.get(position).getPicImage())));
                        uploader.uploadWithProgress(new File(contents.get(position).getPicImage()), getApplicationContext(), "file", position, contents.get(position));
                    }
                }).start();
                break;
        }
    }

    /**
     * Removes, in place, paragraph rows whose text is null or empty, and returns the same list;
     * title and picture rows stay. For example, [title, "a", "", picture] becomes [title, "a",
     * picture]. Matches are collected first and removed afterwards, so the list is not changed
     * while it is being iterated.
     */
    public static List<DynamicContent> removeEmptyParagraphs(List<DynamicContent> contents) {
        List<DynamicContent> toRemove = new ArrayList<>();
        for (DynamicContent content : contents) {
            if (content.getType() == DynamicContent.PARAGRAPH
                    && (content.getInputContent() == null || content.getInputContent().isEmpty())) {
                toRemove.add(content);
            }
        }

        contents.removeAll(toRemove);
        return contents;
    }

    private Calendar calendar;
    private DatePickerDialog datePickerDialog;

    /**
     * The dialog and its date listener are built on the first call only; later calls show the same
     * dialog. Dates after today cannot be picked, and the chosen date is written as the row's
     * publish time through `DateUtils.getAllDate`.
     */
    public void showDatePicker(final int position) {

        calendar = Calendar.getInstance();

        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    calendar.set(year, month, day);
                    String datestimes = DateUtils.getAllDate(calendar.getTime().getTime());
                    contents.get(position).setPublishArticleTime(datestimes);
                    editAdapter.notifyDataSetChanged();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        datePickerDialog.show();
    }


    /**
     * Handles four results. A cover pick leads to a cover crop and upload, a multi-pick inserts
     * and uploads picture rows, and a picture crop replaces and uploads one row. Each upload sets
     * `uploadType`, `apiUrl` and the row's pending flag before its worker thread starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择头部背景开
        if (requestCode == ActivityRequsetCode.COVERREQUESTCODE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);

            // Makes sure the app's folder under the public DCIM directory exists before the
            // cropper runs.
            final File fileSD = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + File.separator + "newsagency");
            if (!fileSD.exists()) {
                try {
                    fileSD.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(EditerDynamicActivity.this, EditImageActivity.class);
            // Only the first picked path is cropped for the cover.
            intent.putExtra("drawable", paths.get(0));
            intent.putExtra("confirmScale", false);
            startActivityForResult(intent, ActivityRequsetCode.COVERCROPREUQESTCODE);
        } else if (requestCode == ActivityRequsetCode.COVERCROPREUQESTCODE && resultCode == RESULT_OK) {
            uploadType = 0;
            picPath = data.getStringExtra("picPath");
            //通知媒体库扫描该文件,可以在相册中看到
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(picPath))));
            //判断大小
            if (PicUtils.picIsBig(picPath, this)) {
                return;
            }
            apiUrl = "https://app.example/mobile_app/gallery/Gallery/saveImage";
            contents.get(coverPosition).setPicImage(picPath);
            editAdapter.notifyDataSetChanged();
            uploadStatus.put(coverPosition, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // An MD5 that cannot be computed drops the pending entry on the UI thread, so
                    // that leaving and publishing are not blocked for good.
                    if (PicUtils.getFileMD5(new File(picPath)) == null) {
                        runOnUiThread(() -> uploadStatus.remove(coverPosition));
                        return;
                    }
                    picMd5 = PicUtils.getFileMD5(new File(picPath));
                    fileMd5s.put(coverPosition, picMd5);
                    uploader.uploadWithProgress(new File(picPath), getApplicationContext(), "file", coverPosition, contents.get(coverPosition));
                }
            }).start();
        }
        //图片选择放在内容里面开（选择多图）Type = picture
        else if (requestCode == ActivityRequsetCode.PICTUREITEMREQUESTCODE && resultCode == RESULT_OK) {
            // Resets the batch counters, then inserts one centred picture row (size 14) per
            // readable file at `focusedIndex + picTotal`, which keeps picking order. For example,
            // with `focusedIndex` 3 and three files, the rows land at 3, 4 and 5. The list is
            // redrawn once the whole batch finishes, in `success` or `upFail`.
            uploadType = 1;
            Map<String, Integer> paths2PosMap = new HashMap<>();
            final List<String> pathsList = Matisse.obtainPathResult(data);
            picTotal = 0;
            totalBytes = 0;
            uploadedBytes = 0;
            progressMap.clear();
            for (int i = 0; i < pathsList.size(); i++) {
                if (PicUtils.getFileMD5(new File(pathsList.get(i))) == null) {
                    continue;
                }
                DynamicContent item = new DynamicContent();
                item.setType(PICTURE);
                item.setPicImage(pathsList.get(i));
                item.setHtmlAlignment("center");
                item.setFontNumber(14);
                contents.add(focusedIndex + picTotal, item);
                paths2PosMap.put(pathsList.get(i), contents.indexOf(item));
                uploadStatus.put(contents.indexOf(item), false);
                File file = new File(pathsList.get(i));
                // Adds the file's byte length to the batch total, which becomes the progress bar's
                // maximum.
                totalBytes += file.length();
                picTotal++;
            }
            if (picTotal > 0) {
                showLoadingPopup();
            }
            apiUrl = "https://app.example/mobile_app/gallery/Gallery/saveImage";
            for (int j = 0; j < pathsList.size(); j++) {
                // A file whose MD5 cannot be computed was never added to the list or to upload
                // tracking, and is never uploaded.
                if (!paths2PosMap.containsKey(pathsList.get(j))) {
                    continue;
                }
                // Each recorded file gets its own worker thread, which stores its MD5 under its
                // row index and then uploads the file.
                final int index = j;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fileMd5s.put(paths2PosMap.get(pathsList.get(index)),
                                PicUtils.getFileMD5(new File(pathsList.get(index))));
                        uploader.uploadWithProgress(new File(pathsList.get(index)),
                                getApplicationContext(), "file",
                                paths2PosMap.get(pathsList.get(index)), contents.get(paths2PosMap.get(pathsList.get(index))));
                    }
                }).start();
            }
        } else if (requestCode == ActivityRequsetCode.PICTURECROPREQUESTCODE && resultCode == RESULT_OK) {
            // A crop replaces one picture row's local image and uploads it in single mode.
            uploadType = 2;
            picPath = data.getStringExtra("picPath");
            //通知媒体库扫描该文件,可以在相册中看到
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(picPath))));
            //判断大小
            if (PicUtils.picIsBig(picPath, this)) {
                return;
            }
            apiUrl = "https://app.example/mobile_app/gallery/Gallery/saveImage";
            contents.get(cropIndex).setPicImage(picPath);
            editAdapter.notifyItemChanged(cropIndex);
            uploadStatus.put(cropIndex, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    picMd5 = PicUtils.getFileMD5(new File(picPath));
                    fileMd5s.put(cropIndex, picMd5);
                    uploader.uploadWithProgress(new File(picPath), getApplicationContext(), "file", cropIndex, contents.get(cropIndex));
                }
            }).start();
        }
    }

    /**
     * Builds the popup once, then resets the bar to 0 out of `totalBytes` and shows the counter
     * for the new batch. `anchorView` is a separately inflated copy of the activity layout, passed
     * as the popup's anchor.
     */
    private void showLoadingPopup() {

        if (loadingPopup == null) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.import_loading, null);
            anchorView = LayoutInflater.from(this).inflate(R.layout.activity_editer_dynamic, null);
            loadingPopup = new PopupWindow(loadingView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            picNumText = (TextView) loadingView.findViewById(R.id.tv_pic_num);
            progressBar = (ProgressBar) loadingView.findViewById(R.id.pic_progress);
        }
        progressBar.setMax(totalBytes);
        progressBar.setProgress(0);
        picNumText.setText(uploadCount + "/" + picTotal);
        loadingPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    //弹窗
    public void showDeleteDialog(final int position) {
        if (deleteDialog == null) {
            deleteDialog = new Dialog(this);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteView = LayoutInflater.from(this).inflate(R.layout.del_dialog, null);
            deleteDialog.setContentView(deleteView);
            //点击空白处不会取消
            deleteDialog.setCanceledOnTouchOutside(false);
        }
        deleteView.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is refused while any upload is pending.
                if (!allUploadsDone()) {
                    ToastUtiles.showShort(EditerDynamicActivity.this, "正在上传图片");
                    return;
                }
                uploadStatus.remove(position);
                // Row 0, the title, is never removed; deleting there only clears its cover image
                // and URL. Any other row is removed from the list.
                if (position != 0) {
                    contents.remove(position);
                    editAdapter.notifyItemRemoved(position);
                    editAdapter.notifyDataSetChanged();
                } else {
                    contents.get(position).setPicImage("");
                    contents.get(position).setHeadViewUrl("");
                    editAdapter.notifyItemChanged(position);
                }
                deleteDialog.dismiss();
            }
        });
        // Cancel goes to `onClick`, which dismisses the dialog.
        deleteView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        deleteDialog.show();
    }

    /**
     * Dismisses the dialogs and the popup that may still be showing, so they are not left attached
     * to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Backgrounds for the two drawer tabs, in the same order as the pages: paper, then text size.
     */
    int[] tabIcons = {R.drawable.paper_bg, R.drawable.text_size};
    /**
     * 25 colours shown as the 5×5 text-colour grid.
     */
    private String[] colorPalette = {"#000000", "#4f310f", "#530700", "#073675", "#005f3c",
            "#464646", "#9c5d23", "#a00200", "#4441ab", "#02a86b",
            "#7e7e7e", "#b18449", "#fa2523", "#2b6fe7", "#18da74",
            "#c6c6c6", "#fe9202", "#ff6b58", "#4f9fff", "#82b58d",
            "#ffffff", "#ffbd2c", "#b89999", "#67d8ff", "#76eb7c"};


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        vp_slide.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Picking the same paper twice clears it. For example, picking A sets row 0's `picUrl` to A;
     * picking A again clears it and redraws the list. Only a row 0 of type `TITLE` stores the
     * path. The list background is taken from `iv_bg`'s drawable just after Glide is asked to load
     * the path.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onPictureSelected(String path) {
        if (!lastBgUrl.isEmpty() && lastBgUrl.equals(path)) {
            lastBgUrl = "";
            contents.get(0).setPicUrl("");
            editAdapter.notifyDataSetChanged();
            return;
        }
        if (contents.get(0).getType() == TITLE) {
            contents.get(0).setPicUrl(path);
        }
        lastBgUrl = path;
        Glide.with(this).load(path).into(iv_bg);
        mRecyclerEdit.setBackground(iv_bg.getDrawable());
    }

    /**
     * After the first callback, the chosen size becomes `fontSize` for new paragraphs and is
     * applied to every existing paragraph row; title and picture rows keep their sizes.
     */
    @Override
    public void onTextSizeSelected(int fontNumber) {
        //设置编辑文字的大小，首次回调只做初始化标记
        if (fontSizeInitialized) {
            fontSize = fontNumber;
            for (DynamicContent content : contents) {
                if (content.getType() == DynamicContent.PARAGRAPH) {
                    content.setFontNumber(fontNumber);
                }
            }
            editAdapter.notifyDataSetChanged();
        } else {
            fontSizeInitialized = true;
        }
    }

    /**
     * Local path of the cover or cropped picture; it is shared with the upload thread that the
     * same result starts.
     */
    private String picPath;
    /**
     * Also decides whether progress and success update the batch popup (1) or the single row
     * itself (0 and 2).
     */
    private int uploadType = 0;//0 封面，1 多图导入，2 单张图片
    /**
     * Row index to file MD5, written by upload threads before each upload and read by
     * `getParams(position)`.
     */
    private Map<Integer, String> fileMd5s;
    private RequestPresenter uploader;
    /**
     * Row whose cover is being replaced; the cover result and its upload thread read it.
     */
    private int coverPosition;
    /**
     * Path of the paper currently in use; an empty string means none is set.
     */
    private String lastBgUrl = "";

    /**
     * True when every tracked entry is true, and also when nothing is tracked; failed uploads
     * count as done, since `upFail` marks them true.
     */
    private boolean allUploadsDone() {
        boolean allDone = true;
        for (Integer i : uploadStatus.keySet()) {
            if (!uploadStatus.get(i)) {
                allDone = false;
            }
        }
        return allDone;
    }

    /**
     * False if any picture row has a null or empty URL, which is the case for failed or unfinished
     * uploads; the title's cover is not checked here.
     */
    private boolean allPicturesUploaded() {
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).getType() == DynamicContent.PICTURE) {
                if (contents.get(i).getPicUrl() == null || contents.get(i).getPicUrl().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Joins the title cover URL and the picture URLs in list order with commas, each passed
     * through `PicUtils.delPicMark` with "pic50"; empty URLs are skipped. For example, a cover and
     * two pictures give three entries and two commas. With none at all it returns "".
     */
    public String joinPicUrls(List<DynamicContent> contents) {
        //创建可变长字符串
        StringBuffer strb = new StringBuffer();
        //list转到可变长字符串中
        if (this.contents != null) {
            for (DynamicContent content : contents) {
                if (content.getType() != DynamicContent.PARAGRAPH) {
                    if (content.getType() == DynamicContent.PICTURE) {
                        if (!content.getPicUrl().isEmpty()) {
                            strb.append(PicUtils.delPicMark(content.getPicUrl(), "pic50"));
                            strb.append(",");
                        }
                    } else {
                        if (!content.getHeadViewUrl().isEmpty()) {
                            strb.append(PicUtils.delPicMark(content.getHeadViewUrl(), "pic50"));
                            strb.append(",");
                        }

                    }
                }
            }
        }
        String strString = strb.toString();
        //去掉末尾的逗号
        if (strString.contains(",")) {
            return strString.substring(0, strString.lastIndexOf(","));
        } else {
            return "";
        }
    }

    @Override
    public String getUrl() {
        return apiUrl;
    }

    /**
     * Every request carries `userId`; what else is sent depends on `apiUrl`. Endpoints not matched
     * here, such as the template one, get only `userId`.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (apiUrl.equals("https://app.example/picupload/PFile/getPicUploadFlag")) {
            params.put("md5", picMd5);
            params.put("classifyId", "0");
        } else if (apiUrl.equals("https://app.example/mobile_app/article/Article/getContent")) {
            params.put("contentId", contentId);
        } else if (apiUrl.equals("https://app.example/mobile_app/article/Article/addContent")
                || apiUrl.equals("https://app.example/mobile_app/article/Article/updateContent")) {
            // Empty paragraphs are removed from the shared list itself, so the adapter's rows
            // change too.
            contents = removeEmptyParagraphs(contents);
            JSONArray jsonArray = new JSONArray();
            for (DynamicContent content : contents) {
                // Each row becomes its own JSON string inside the array, the format that `success`
                // reverses when content is loaded for editing.
                jsonArray.put(new Gson().toJson(content));
            }
            params.put("type", "1");
            params.put("data", jsonArray.toString());
            params.put("picUrls", joinPicUrls(removeEmptyParagraphs(contents)));
            // A draft update also names the draft being updated.
            if (isDraft) {
                params.put("contentId", contentId);
            }
        }
        return params;
    }


    @Override
    public Map<String, String> getParams(int position) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (apiUrl.equals("https://app.example/mobile_app/gallery/Gallery/saveImage")) {
            params.put("classifyId", "");
            params.put("md5", fileMd5s.get(position));
        }
        return params;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void upProgress(long value, long totle, boolean boo, int position, Object object) {

        if (uploadType == 1) {
            if (progressMap.containsKey(position)) {
                uploadedBytes += value - progressMap.get(position);
            } else {
                uploadedBytes += value;
            }
            progressBar.setProgress(uploadedBytes);
            progressMap.put(position, (int) value);
        } else {
            contents.get(position).setMaxProgress((int) totle);
            contents.get(position).setProgress((int) value);
            if (mRecyclerEdit.getScrollState() == 0) { // 判断滚轮状态加载
                runOnUiThread(() -> refreshItem(position));
            }
        }
    }

    private void refreshItem(int position) {
        editAdapter.notifyItemChanged(position);
    }

    @Override
    public void upFail(int position, String msg) {
        uploadStatus.put(position, true);
        ToastUtiles.showShort(EditerDynamicActivity.this, msg);
        contents.get(position).setUpResutl(false);
        editAdapter.notifyItemChanged(position);
        Log.e("TAG", "upFail: " + position + msg);
        if (picNumText != null) {
            picNumText.setText(uploadCount++ + "/" + picTotal);
        }
        if (allUploadsDone()) {
            if (loadingPopup != null && loadingPopup.isShowing()) {
                loadingPopup.dismiss();
            }
            editAdapter.notifyDataSetChanged();
            uploadCount = 1;
        }

    }


    @Override
    public void success(Object object, String msg, int position) {
        if (object instanceof UpPicture) {
            UpPicture upPicture = (UpPicture) object;
            if (upPicture.getData() != null) {
                if (contents.get(position).getType() == TITLE) {
                    contents.get(position).setHeadViewUrl(upPicture.getData().getUrl());
                } else {
                    contents.get(position).setPicUrl(upPicture.getData().getUrl());
                }
            }
        }
        if (uploadStatus.containsKey(position)) {
            uploadStatus.put(position, true);
        }
        //非多图导入时只刷新该条目
        if (uploadType != 1) {
            contents.get(position).setUpPicResult(true);
            editAdapter.notifyItemChanged(position);
        }
        if (uploadType == 1) {
            picNumText.setText(uploadCount++ + "/" + picTotal);
            if (allUploadsDone()) {
                loadingPopup.dismiss();
                editAdapter.notifyDataSetChanged();
                uploadCount = 1;
            }
        }
    }


    @Override
    public void success(Object object, String msg) {
        if (object instanceof ContentTemplate) {
            // Publishing needs row 0 to be a title with a non-empty cover URL and a non-empty
            // title; otherwise a toast says so.
            if (contents != null && contents.get(0).getType() == TITLE
                    && !contents.get(0).getHeadViewUrl().isEmpty()
                    && !contents.get(0).getHeadTitle().isEmpty()) {
                Intent intent = new Intent(this, ChooseFriendsActivity.class);
                ContentTemplate mContentTemplate = (ContentTemplate) object;
                // If the template list is empty, nothing happens; otherwise the first template's
                // id and the whole row list go to the next screen.
                if (mContentTemplate.getData() != null && mContentTemplate.getData().size() > 0) {
                    intent.putExtra("templateId", ((ContentTemplate.DataBean) mContentTemplate.getData().get(0)).getTEMPLET_ID());
                    intent.putExtra("data", (Serializable) contents);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("contentId", contentId);
                    intent.putExtra("isDraft", isDraft);
                    startActivity(intent);
                }
            } else {
                ToastUtiles.showShort(this, "标题或封面不能为空");
            }
        } else if (object instanceof GetDyContent) {
            String content = ((GetDyContent) object).getData().getContent();
            try {
                // The stored content is an array of JSON strings, matching what `getRequestParams`
                // sends. Each element is turned back into an object, so Gson can read
                // `contentJson` as a `List<DynamicContent>`.
                JSONArray jsonArray = new JSONArray(content);
                JSONArray jsonArrayNew = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String json = jsonArray.getString(i);
                    jsonArrayNew.put(new JSONObject(json));
                }
                contentJson = jsonArrayNew.toString();
                initData();
                editAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (object instanceof ReturnPublish) {
            ToastUtiles.showShort(EditerDynamicActivity.this, "已保存");
            // Posts the same event that `upArtical` receives, which finishes this screen after
            // saving.
            EventBus.getDefault().post(new BeanHolders.PinnedFlag(true));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upArtical(BeanHolders.PinnedFlag pinnedFlag) {
        if (pinnedFlag.getPinned()) {
            isActive = false;
            finish();
        }

    }

    @Override
    public void upPicSuccess(Object object, String msg, Object object2) {
    }

    @Override
    public void upPicFail(Object object, String msg) {
    }


    private boolean isActive = true;
    /**
     * On message `what` 0, announces a row inserted at `arg1` and refreshes the same span as the
     * other inserts.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                editAdapter.notifyItemInserted(msg.arg1);
                editAdapter.notifyItemRangeChanged(0, contents.size() + 1);
            }
        }
    };
    private int itemHeight;

    @Override
    public void onEnterPressed(int i) {
        DynamicContent item = new DynamicContent();
        item.setLastEditFocuable(true);
        item.setType(PARAGRAPH);
        item.setFontNumber(fontSize);
        contents.add(i + 1, item);
        editAdapter.notifyItemInserted(contents.indexOf(item));
        editAdapter.notifyItemRangeChanged(0, contents.size() + 1);
        mRecyclerEdit.scrollBy(0, 50);
    }

    @Override
    public void onDeletePressed(int i) {
        int length = focusedEditText.getText().length();
        // 空段落上第二次删除时移除该段落
        if (backspaceArmed && length == 0 && i != 1 && i != 0 && contents.get(i).getType() != PICTURE) {
            if (contents.get(i - 1).getType() != PICTURE) {
                contents.remove(i);
                contents.get(i - 1).setLastEditFocuable(true);
                editAdapter.notifyItemRemoved(i);
                editAdapter.notifyItemRangeChanged(0, contents.size() + 1);
                backspaceArmed = false;
                return;
            }
        }
        if (length == 0 && !backspaceArmed) {
            backspaceArmed = true;
        } else if (length != 0) {
            backspaceArmed = false;
        }
    }

    @Override
    public void onEditTouch(View v, MotionEvent motionEvent) {
        if (ll_color.isShown()) {
            ll_color.setVisibility(View.GONE);
            iv_text_color.setImageResource(R.mipmap.color_false);
            iv_keyboard.setImageResource(R.mipmap.keyboard_true);
        }

        if (v.getId() == R.id.et_content) {
            Log.e("TAG", "touchEvent: 点击");
            ll_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Allows vertical drag only, with no swipe, and keeps row 0 and everything from position
     * `contents.size()` on in place.
     */
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder
                viewHolder) {
            // 只能上下拖拽
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        // Each call moves one step, announcing the move and then swapping the two rows.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // 交换数据位置
            if (viewHolder.getAdapterPosition() == 0) {
                return false;
            }
            if (viewHolder.getAdapterPosition() == contents.size()) {
                return false;
            }
            if (target.getAdapterPosition() == 0) {
                return false;
            }
            if (target.getAdapterPosition() >= contents.size()) {
                return false;
            }
            // Moves are refused during uploads, because upload state, MD5s and results are keyed
            // by row index.
            if (!allUploadsDone()) {
                ToastUtiles.showShort(EditerDynamicActivity.this, "图片正在上传，请稍侯");
                return false;
            }
            editAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            Collections.swap(contents, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // 开启长按拖拽
            return true;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }

        // When a drag starts or ends, the keyboard and menu are hidden first.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                      int actionState) {
            if (focusedEditText != null) {
                KeyBoardUtils.hideKeyBoard(EditerDynamicActivity.this, focusedEditText);
                hideMenu();
            }
            // View type 3 rows taller than 300 dp are squashed to 30% height while held, and rows
            // taller than 600 dp to 10%, so they are easier to drag. `clearView` resets them to full height.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE &&
                    viewHolder.getItemViewType() == 3) {
                itemHeight = viewHolder.itemView.getHeight();
                if (PicUtils.px2dip(EditerDynamicActivity.this, itemHeight) > 600) {
                    viewHolder.itemView.setScaleY(0.1f);
                } else if (PicUtils.px2dip(EditerDynamicActivity.this, itemHeight) > 300) {
                    viewHolder.itemView.setScaleY(0.3f);
                } else {
                    viewHolder.itemView.setScaleY(1.0f);
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
            // After a drop, the span is refreshed only when the list is not computing layout,
            // since RecyclerView rejects change notifications during layout.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && !mRecyclerEdit.isComputingLayout()) {
                editAdapter.notifyItemRangeChanged(0, contents.size() + 1);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder.getItemViewType() == 3) {
                viewHolder.itemView.setScaleY(1.0f);
            }
        }
    };

}
