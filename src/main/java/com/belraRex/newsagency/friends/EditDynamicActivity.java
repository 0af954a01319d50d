/*
 * Runs an article editor whose data is one list, `contents`: a title row first, then picture and
 * paragraph rows the user can add, format, reorder, crop, re-upload and delete. Each picked,
 * cropped or retried picture is uploaded on its own worker thread, and the results come back
 * through success, upFail and upProgress, keyed by the row's index in `contents`; the
 * upload-status, MD5 and progress maps use the same index. The presenters read `requestUrl`
 * through getUrl, getParams and getRequestParams, so the request paths set that field before
 * calling a presenter. Publishing first asks for a content template and then hands the list to
 * ChooseFriendsActivity. Saving a draft goes through submit, and a PinnedFlag on the EventBus
 * closes the screen.
 */
package com.belraRex.newsagency.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.ContentTemplate;
import com.belraRex.newsagency.bean.DynamicContent;
import com.belraRex.newsagency.bean.GetDyContent;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.bean.WorksItem;
import com.belraRex.newsagency.friends.adapter.ColorAdapter;
import com.belraRex.newsagency.friends.adapter.EditDynamicAdapter;
import com.belraRex.newsagency.friends.adapter.PhotoPagerAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.presenter.RequestPresenter;
import com.belraRex.newsagency.personal.CoverActivity;
import com.belraRex.newsagency.personal.EditImageActivity;
import com.belraRex.newsagency.utils.DateUtils;
import com.belraRex.newsagency.utils.HavePermissionCode;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ShowTipUtils;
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
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 类描述：新的编辑动态
 */

public class EditDynamicActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener, PopupWindow.OnDismissListener, BaseRecyclerAdapter.OnItemClickListener, EditDynamicAdapter.FocusChangeCallback, UploadView {
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_left)
    ImageView iv_finish;
    @BindView(R.id.tv_ok)
    TextView tv_state;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.rl_titlebar)
    RelativeLayout rl_bar;
    @BindView(R.id.recycler_edit)
    RecyclerView mRecyclerEdit;

    /**
     * Paragraph editor of the row whose alignment, bold, size or color control was tapped last;
     * size and color picks give focus back to it and reopen the keyboard, so those picks rely on a
     * control tap having set it first.
     */
    private EditText currentEditText;

    /**
     * Non-null only while the "upload unfinished" prompt is open; the tv_dia_cancel and
     * tv_dia_sure cases test it to tell that prompt apart from draftDialog, because both use the
     * same layout and click listener.
     */
    private Dialog tipDialog;
    /**
     * Built on the first showDraftDialog call and shown again afterwards, so its message is fixed
     * by isDraft at that first call.
     */
    private Dialog draftDialog;
    private EditDynamicAdapter adapter;

    /**
     * The color, size and picture popups are built the first time they are needed and then reused;
     * previewPopup is rebuilt on each showPreview call.
     */
    private PopupWindow previewPopup;
    private PopupWindow loadingPopup;
    private PopupWindow picturePopup;
    private PopupWindow sizePopup;
    private PopupWindow colorPopup;

    private TextView previewPageNum;
    private TextView previewDesc;
    private ViewPager previewPager;
    /**
     * Holds one PhotoView per worksItems entry, in the same order, so a pager page index is also a
     * worksItems index.
     */
    private ArrayList<PhotoView> previewPhotos;

    /**
     * Row list shared with EditDynamicAdapter. The adapter is also addressed at position
     * contents.size(), one row past the list, which the drag callback refuses and which the code
     * scrolls to when the agreement checkbox is not ticked.
     */
    private List<DynamicContent> contents;
    private List<String> colorList;
    /**
     * contents index to upload state: false while an upload is pending, true once it has succeeded
     * or failed. Worker threads write it, so it is a synchronized map.
     */
    private Map<Integer, Boolean> uploadStatus;
    /**
     * contents index to the MD5 of the file being uploaded for that row. It is filled on the
     * worker thread before the upload starts, so getParams(index) can add it to the saveImage
     * request.
     */
    private Map<Integer, String> md5Map;
    /**
     * contents index to the last cumulative byte count reported for that row, so upProgress can
     * replace an old report instead of adding it twice; cleared each time the loading popup opens.
     */
    private Map<Integer, Integer> progressMap;
    private ColorAdapter colorAdapter;
    /**
     * Drag-to-reorder callback for the row list, built in initViews and attached through an
     * ItemTouchHelper.
     */
    ItemTouchHelper.Callback dragCallback;

    private ProgressBar progressBar;
    private TextView picNumText;

    private RequestPresenter imageUploader;
    private ProgressPresenter dynamicPresenter;

    @BindView(R.id.ll_right)
    LinearLayout ll_right;

    /**
     * Chooses both the endpoint the presenters call and which parameters getParams and
     * getRequestParams build, so it must be set before each presenter call.
     */
    private String requestUrl;
    /**
     * JSON array of DynamicContent objects rebuilt from a getContent response; when non-empty,
     * initData loads the rows from it instead of starting with a blank title.
     */
    private String draftJson;//用来保存草稿
    /**
     * Index in contents of the picture used as cover; -1 when no picture is the cover.
     */
    private int coverPos = 1;
    /**
     * Also the index after which onActivityResult inserts newly picked pictures; the ll_picture
     * case sets it to the last index so a new batch is appended at the end.
     */
    private int currentPos;//用来记录当前编辑的内容
    /**
     * Font size given to new paragraphs. It starts at 18, and when a loaded draft ends with a
     * paragraph it takes that paragraph's size; e.g. a last paragraph at 16 makes later paragraphs
     * 16.
     */
    private int fontSize = 18;
    private DynamicContent titleContent;
    private DynamicContent paragraphContent;

    /**
     * Picture rows only, rebuilt from contents by rebuildWorks; each entry's checkPos is that
     * picture's index in contents, which the cover and preview code use to map back.
     */
    private List<WorksItem> worksItems;//封面描述

    private boolean isEdit;
    private boolean isDraft;
    /**
     * Static, so it is shared by every instance. getInstance sets it and onDestroy clears it;
     * while it is true, each exit path starts NewMainActivity with "toMine" instead of calling
     * finish.
     */
    public static boolean returnToMine;//是否要返回我的页面
    private String contentId;

    private View loadingRoot;
    private View loadingView;

    private boolean isPublishing;

    /**
     * 25 colors, shown by showColorPopup in a 5-column grid, which makes 5 rows; colorList copies
     * them in this order, so a grid position is also a colorList index.
     */
    private String[] colorPalette = {"#000000", "#4f310f", "#530700", "#073675", "#005f3c", "#464646",
            "#9c5d23", "#a00200", "#4441ab", "#02a86b", "#7e7e7e", "#b18449", "#fa2523", "#2b6fe7",
            "#18da74", "#c6c6c6", "#fe9202", "#ff6b58", "#4f9fff", "#82b58d", "#ffffff", "#ffbd2c", "#b89999", "#67d8ff", "#76eb7c"};
    private String defaultColor = "#464646";
    public static EditDynamicActivity instance;
    /**
     * Sum of the file sizes in the current upload batch in bytes, used as the progress bar
     * maximum; e.g. files of 300 000 and 200 000 bytes give 500 000.
     */
    private int totalPicSize;
    /**
     * Running total of the bytes sent in the current batch, the sum of progressMap values;
     * showLoadingPopup resets it.
     */
    private int totalProgress;
    /**
     * Number of pictures in the current batch, shown as the denominator of the upload counter.
     */
    private int picCount;
    /**
     * One-based counter shown as "uploadedCount/picCount". Each result prints it and then
     * increments it, so three results show 1/3, 2/3 and 3/3; it is set back to 1 once every upload
     * is done.
     */
    private int uploadedCount = 1;
    /**
     * True only for a batch appended through the picture picker; success then scrolls the list to
     * its end once the whole batch has finished.
     */
    private boolean multiUpload = false;

    /**
     * Calling this sets returnToMine, so later exits from this screen open NewMainActivity with
     * "toMine" instead of only finishing. instance is null until an editor has been created and
     * again after it is destroyed.
     */
    public static EditDynamicActivity getInstance() {
        returnToMine = true;
        return instance;
    }

    /**
     * Sets up binding, the shared instance and the EventBus subscription that upArtical needs.
     * onDestroy undoes the last two, so register and unregister stay paired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dynamic);
        ButterKnife.bind(this);
        instance = this;
        EventBus.getDefault().register(this);
        imageUploader = new RequestPresenter(this, this, getApplicationContext());
        dynamicPresenter = new ProgressPresenter(this, this);
        // When editing, the existing article is requested first. requestUrl must be set before the
        // call because getUrl and getRequestParams read it.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        if (isEdit) {
            contentId = getIntent().getStringExtra("contentId");
            requestUrl = "https://app.example/mobile_app/article/Article/getContent";
            // The load is asynchronous: initData below first builds a blank title row, and the
            // GetDyContent response later refills contents through success and initData again.
            dynamicPresenter.loadGetDyContentSilently();
        }
        initData();
        initViews();
    }

    /**
     * Builds the row list either fresh or from draftJson, and resets md5Map and worksItems on
     * every call. It is called from onCreate and again when a loaded article arrives.
     */
    private void initData() {
        md5Map = Collections.synchronizedMap(new HashMap<Integer, String>());
        worksItems = new ArrayList<>();
        // Fresh article: one title row with font size 20 whose publish time is now.
        if (draftJson == null || draftJson.isEmpty()) {
            contents = new ArrayList<>();
            titleContent = new DynamicContent();
            titleContent.setFontNumber(20);
            titleContent.setType(DynamicContent.TITLE);
            titleContent.setPublishArticleTime(DateUtils.getAllDate(System.currentTimeMillis()));
            contents.add(titleContent);
        } else {
            // On a reload, the existing list is cleared and refilled rather than replaced, so the
            // list object passed to EditDynamicAdapter in initViews is the one that changes.
            if (contents == null) {
                contents = new Gson()
                        .fromJson(draftJson, new TypeToken<List<DynamicContent>>() {
                        }.getType());
            } else {
                contents.clear();
                List<DynamicContent> temp = new Gson()
                        .fromJson(draftJson, new TypeToken<List<DynamicContent>>() {
                        }.getType());
                contents.addAll(temp);
            }
            // Only a trailing paragraph sets the default font; a draft that ends with a picture
            // keeps fontSize as it was.
            if (contents.get(contents.size() - 1)
                    .getType() == DynamicContent.PARAGRAPH) {
                fontSize = contents.get(contents.size() - 1)
                        .getFontNumber();
            }
            // worksItems must match the loaded rows before the cover search below and before any
            // preview or cover screen reads them.
            rebuildWorks();
            // The cover row is the first picture whose URL equals the title's cover URL. If none
            // matches, coverPos is -1.
            coverPos = -1;
            // The cover row is the first picture whose URL equals the title's cover URL. This
            // assumes the title row is at index 0 and has a non-null cover URL.
            for (DynamicContent content : contents) {
                if (content.getType() == DynamicContent.PICTURE)
                    if (contents.get(0)
                            .getHeadViewUrl()
                            .equals(content.getPicUrl())) {
                        coverPos = contents.indexOf(content);
                        break;
                    }
            }
            // A loaded article gets its title row's publish time reset to now.
            if (contents != null && contents.size() > 0)
                if (contents.get(0)
                        .getType() == DynamicContent.TITLE) {
                    contents.get(0)
                            .setPublishArticleTime(DateUtils.getAllDate(System.currentTimeMillis()));
                }
        }
        // colorList is the list the color grid and the font color lookups use.
        colorList = new ArrayList<>();
        for (int i = 0; i < colorPalette.length; i++) {
            colorList.add(colorPalette[i]);
        }
    }

    /**
     * Creates the upload maps before any picker result can arrive, sets up the title bar and
     * builds the drag-enabled list.
     */
    private void initViews() {
        uploadStatus = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
        progressMap = new HashMap<>();
        tv_title.setVisibility(View.GONE);
        iv_finish.setImageResource(R.mipmap.back);
        iv_right.setImageResource(R.mipmap.menu_left);
        iv_right.setVisibility(View.GONE);
        tv_state.setVisibility(View.VISIBLE);
        tv_state.setVisibility(View.VISIBLE);
        /*图片拖动处理*/
        dragCallback = new ItemTouchHelper.Callback() {
            // Rows can only be dragged up or down, and swipe is off. Long-press drag is disabled
            // below, so drags start only where the adapter, which receives the helper, starts
            // them.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Refuses any move that involves position 0, the title row, or positions at or
                // past contents.size(), the trailing row. It also refuses while any upload is
                // pending, because upload results are written to contents.get(index) and a swap
                // would send them to the wrong row.
                if (source.getAdapterPosition() == 0 || source.getAdapterPosition() == contents.size() || target.getAdapterPosition() == 0 || target.getAdapterPosition() >= contents.size())
                    return false;
                if (!allUploaded()) {
                    ToastUtiles.showShort(EditDynamicActivity.this, "图片正在上传，请稍侯");
                    return false;
                }
                adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                // ItemTouchHelper calls this once per step, so a drag from 2 to 4 arrives as a
                // swap of 2 and 3 and then a swap of 3 and 4, leaving contents in the same order
                // as the rows on screen.
                Collections.swap(contents, source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Runs when a drag ends and moves coverPos with the rows that shifted. If the
                // cover itself was dragged, it goes to the drop position; a row moved from above
                // the cover to at or below it moves the cover up one; a row moved from below to at
                // or above moves it down one. E.g. cover at 3 and a row dragged from 1 to 4 gives
                // 2.
                super.clearView(recyclerView, viewHolder);
                if (coverPos == dragOrigin)
                    coverPos = viewHolder.getAdapterPosition();
                else if (dragOrigin < coverPos && viewHolder.getAdapterPosition() >= coverPos) {
                    coverPos--;
                } else if (dragOrigin > coverPos && viewHolder.getAdapterPosition() <= coverPos) {
                    coverPos++;
                }
                rebuildWorks();
            }

            private int dragOrigin;

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (viewHolder != null) {
                    // dragOrigin is only recorded when a holder is selected, because the idle call
                    // passes null; clearView compares the final position with it.
                    dragOrigin = viewHolder.getAdapterPosition();
                }
                if (viewHolder != null && viewHolder.itemView != null && viewHolder.itemView.findViewById(R.id.et_info) != null) {
                    KeyBoardUtils.hideKeyBoard(EditDynamicActivity.this, viewHolder.itemView.findViewById(R.id.et_info));
                }
                super.onSelectedChanged(viewHolder, actionState);
                // Action state 0 is idle, when the drag has ended. All rows, including the
                // trailing one, are redrawn then, but not during a layout pass, where RecyclerView
                // rejects change notifications.
                if (actionState == 0 && !mRecyclerEdit.isComputingLayout())
                    adapter.notifyItemRangeChanged(0, contents.size() + 1);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return true;
            }
        };
        // Long-press drag is off, so the helper is attached and also handed to the adapter.
        ItemTouchHelper helper = new ItemTouchHelper(dragCallback);

        adapter = new EditDynamicAdapter(this, R.layout.edit_item, contents, this, helper);
        mRecyclerEdit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerEdit.setAdapter(adapter);
        helper.attachToRecyclerView(mRecyclerEdit);
        adapter.setOnItemClickListener(this);
        adapter.setFocusChangeCallback(this);
        // The popups are dropdowns anchored to rows, so any scroll closes them instead of leaving
        // them in place.
        mRecyclerEdit.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (colorPopup != null && colorPopup.isShowing())
                    colorPopup.dismiss();
                if (sizePopup != null && sizePopup.isShowing())
                    sizePopup.dismiss();
                if (picturePopup != null && picturePopup.isShowing())
                    picturePopup.dismiss();
            }
        });
    }

    /**
     * Only ll_right and rl_left are bound here. The other cases arrive from popup views that set
     * this activity as their click listener, and from dialogs built by ShowTipUtils, which are
     * given this activity.
     */
    @OnClick({R.id.ll_right, R.id.rl_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sets currentPos to the last row so onActivityResult appends the batch after it. Up
            // to 100 pictures can be picked when both permissions are recorded; otherwise
            // permissions are requested instead.
            case R.id.ll_picture: //拍摄
                currentPos = contents.size() - 1;
                picturePopup.dismiss();
                if (HavePermissionCode.hasWriteStoragePermission == HavePermissionCode.havePermission && HavePermissionCode.hasCameraStoragePermission == HavePermissionCode.havePermission) {
                    PicUtils.openPicture(EditDynamicActivity.this, true, ActivityRequsetCode.PICTUREITEMREQUESTCODE, 100);
                } else {
                    checkPermissions();
                }
                break;
            // Appends an empty paragraph with the current default font, refreshes the rows from it
            // to the trailing row and scrolls to the end. Empty paragraphs are dropped again when
            // leaving or saving.
            case R.id.ll_info: //添加文字
                picturePopup.dismiss();
                paragraphContent = new DynamicContent();
                paragraphContent.setType(DynamicContent.PARAGRAPH);
                paragraphContent.setFontNumber(fontSize);
                contents.add(paragraphContent);
                adapter.notifyItemInserted(contents.indexOf(paragraphContent));
                adapter.notifyItemRangeChanged(contents.indexOf(paragraphContent), contents.size());
                mRecyclerEdit.smoothScrollToPosition(contents.size());
                break;
            // Publish needs no pending upload, a URL on every picture row and the agreement
            // checkbox ticked. The template request it sends is answered in success(Object,
            // String), which checks the cover and title.
            case R.id.ll_right: //发布
                adapter.notifyDataSetChanged();
                if (allUploaded() && allPicturesHaveUrl()) {
                    if (adapter.getAgreeCheckBox() != null && adapter.getAgreeCheckBox().isChecked()) {
                        requestUrl = "https://app.example/mobile_app/article/Article/contentTemplate";
                        dynamicPresenter.loadContentTemplateSilently();
                    } else {
                        ToastUtiles.showShort(this, "请先同意上传作品规则");
                        mRecyclerEdit.scrollToPosition(contents.size());
                    }
                } else {
                    ToastUtiles.showShort(this, "还有图片正在上传，请稍后……");
                }
                break;
            // Same exit rules as onBackPressed. Pending uploads bring up the abandon prompt.
            // Otherwise empty paragraphs are dropped, a lone title row with no title text and no
            // cover leaves at once, and anything more brings up the draft prompt.
            case R.id.rl_left:  //返回
                if (!allUploaded() || !allPicturesHaveUrl()) {
                    tipDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "上传图片未完成，是否放弃?");
                    return;
                }
                removeEmptyParagraphs(contents);
                if (contents.size() == 1) {
                    if (contents.get(0).getHeadTitle().isEmpty() && contents.get(0).getHeadViewUrl().isEmpty())
                        leaveEditor();
                    else
                        showDraftDialog();
                } else if (contents.size() > 1) {
                    showDraftDialog();
                } else {
                    leaveEditor();
                }
                break;
            // Each size choice applies to the row at currentPos, set when the size control was
            // tapped, then closes the popup and returns focus and the keyboard to that row's
            // editor.
            case R.id.tv_size16:
                contents.get(currentPos).setFontNumber(16);
                adapter.notifyItemChanged(currentPos);
                sizePopup.dismiss();
                currentEditText.requestFocus();
                KeyBoardUtils.showKeyBoard(EditDynamicActivity.this, currentEditText);
                break;
            case R.id.tv_size17:
                contents.get(currentPos).setFontNumber(17);
                adapter.notifyItemChanged(currentPos);
                sizePopup.dismiss();
                currentEditText.requestFocus();
                KeyBoardUtils.showKeyBoard(EditDynamicActivity.this, currentEditText);
                break;
            case R.id.tv_size18:
                contents.get(currentPos).setFontNumber(18);
                adapter.notifyItemChanged(currentPos);
                sizePopup.dismiss();
                currentEditText.requestFocus();
                KeyBoardUtils.showKeyBoard(EditDynamicActivity.this, currentEditText);
                break;
            case R.id.tv_size19:
                contents.get(currentPos).setFontNumber(19);
                adapter.notifyItemChanged(currentPos);
                sizePopup.dismiss();
                currentEditText.requestFocus();
                KeyBoardUtils.showKeyBoard(EditDynamicActivity.this, currentEditText);
                break;
            case R.id.tv_size20:
                contents.get(currentPos).setFontNumber(20);
                adapter.notifyItemChanged(currentPos);
                sizePopup.dismiss();
                currentEditText.requestFocus();
                KeyBoardUtils.showKeyBoard(EditDynamicActivity.this, currentEditText);
                break;
            // With tipDialog open, cancel closes it and editing continues. Otherwise this is the
            // draft prompt, and declining to save leaves the editor without saving.
            case R.id.tv_dia_cancel:
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                } else {
                    draftDialog.dismiss();
                    if (returnToMine) {
                        Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
                        intent.putExtra("toMine", true);
                        startActivity(intent);
                    } else finish();
                }
                break;
            // Confirming the abandon prompt finishes the screen. Confirming the draft prompt saves
            // through submit, and the screen closes later, when the save response posts a
            // PinnedFlag that upArtical receives.
            case R.id.tv_dia_sure:
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                    finish();
                } else {
                    draftDialog.dismiss();
                    submit();
                }
                break;
        }
    }

    /**
     * updateContent is used only when editing an existing draft, and getRequestParams then sends its
     * contentId. Every other case creates a new article.
     */
    public void submit() {
        if (isEdit && isDraft)
            requestUrl = "https://app.example/mobile_app/article/Article/updateContent";
        else
            requestUrl = "https://app.example/mobile_app/article/Article/addContent";
        // The response arrives in success(Object, String) as a ReturnPublish.
        dynamicPresenter.submitArticleWithProgress();
    }

    /**
     * Called when focus moves between rows; any open anchored popup is closed so it does not stay
     * beside a row that is no longer being edited.
     */
    @Override
    public void onFocusChange2(View view, boolean fromAdapter, int pos) {
        if (colorPopup != null && colorPopup.isShowing())
            colorPopup.dismiss();
        if (sizePopup != null && sizePopup.isShowing())
            sizePopup.dismiss();
        if (picturePopup != null && picturePopup.isShowing())
            picturePopup.dismiss();
    }

    /**
     * Handles taps from the row adapter and from the color grid. clickPosition is a contents index
     * for row controls, but a colorList index for iv_color.
     */
    @Override
    public void onItemClick(View view, Object data, int clickPosition) {
        switch (view.getId()) {
            // Retries one failed picture as a batch of one. The row is marked as not failed and
            // redrawn, and the worker thread stores the MD5 and the pending state for this index
            // before it starts the upload.
            case R.id.iv_again:  //图片上传失败，点击重新上传
                multiUpload = false;
                dismissPopups();
                File failFile = new File(contents.get(clickPosition).getPicImage());
                if (!failFile.exists()) {
                    ToastUtiles.showShort(this, "图片文件不存在，请删除重新选择");
                    return;
                }
                picCount = 1;
                totalPicSize = (int) failFile.length();
                showLoadingPopup();
                contents.get(clickPosition).setUpResutl(true);
                adapter.notifyItemChanged(clickPosition);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        md5Map.put(clickPosition, PicUtils.getFileMD5(new File(contents.get(clickPosition).getPicImage())));
                        uploadStatus.put(clickPosition, false);
                        imageUploader.uploadWithProgress(new File(contents.get(clickPosition).getPicImage()), getApplicationContext(), "file", clickPosition, contents.get(clickPosition));
                    }
                }).start();
                break;
            // Tapping the add control while its popup is open closes it. Otherwise other popups
            // are closed, and the picture popup is shown 50 ms later; Timer runs on its own
            // thread, so the showing is posted back to the UI thread.
            case R.id.iv_add:  //在图片spinner中添加图片
                currentPos = clickPosition;
                if (picturePopup != null && picturePopup.isShowing()) {
                    picturePopup.dismiss();
                    return;
                }
                dismissPopups();
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPicturePopup(view);
                            }
                        });
                    }
                }, 50);
                break;
            // worksItems is rebuilt so the cover screen gets the current pictures; it returns a
            // worksItems index that onActivityResult maps to a row.
            case R.id.ll_replace_cover:
                rebuildWorks();  //重新生成封面描述
                Intent coverIntent = new Intent(EditDynamicActivity.this, CoverActivity.class);
                coverIntent.putExtra("dataList", (Serializable) worksItems);
                startActivityForResult(coverIntent, ActivityRequsetCode.UPWPRKSCOVER);
                break;
            // Converts the tapped row index into a worksItems index through checkPos; e.g. rows
            // [title, paragraph, picture, picture] and a tap on 3 give page 1. If no entry
            // matches, the preview opens on page 0.
            case R.id.iv_dynamic:  //预览
                dismissPopups();
                if (contents.get(clickPosition).getType() == DynamicContent.PICTURE) {
                    int checkPosition = 0;
                    for (int i = 0; i < worksItems.size(); i++) {
                        if (worksItems.get(i)
                                .getCheckPos() == clickPosition) {
                            checkPosition = i;
                            break;
                        }
                    }
                    showPreview(checkPosition);
                }
                break;
            // Each tap moves the alignment one step: left, center, right, then back to left. A
            // value outside these three is left unchanged.
            case R.id.iv_align:   //文字对齐
                currentEditText = (EditText) mRecyclerEdit.findViewHolderForAdapterPosition(clickPosition).itemView.findViewById(R.id.et_info);
                dismissPopups();
                switch (contents.get(clickPosition).getHtmlAlignment()) {
                    case "left":
                        contents.get(clickPosition).setHtmlAlignment("center");
                        break;
                    case "center":
                        contents.get(clickPosition).setHtmlAlignment("right");
                        break;
                    case "right":
                        contents.get(clickPosition).setHtmlAlignment("left");
                        break;
                }
                adapter.notifyItemChanged(clickPosition);
                currentEditText.requestFocus();
                KeyBoardUtils.showKeyBoard(EditDynamicActivity.this, currentEditText);
                break;
            // Bold is stored as 1 or 0; any value other than 1 becomes 1.
            case R.id.iv_bold:   //文字加粗
                currentEditText = (EditText) mRecyclerEdit.findViewHolderForAdapterPosition(clickPosition).itemView.findViewById(R.id.et_info);
                dismissPopups();
                if (contents.get(clickPosition).isBold() == 1) {
                    contents.get(clickPosition).setBold(0);
                } else {
                    contents.get(clickPosition).setBold(1);
                }
                adapter.notifyItemChanged(clickPosition);
                currentEditText.requestFocus();
                KeyBoardUtils.showKeyBoard(EditDynamicActivity.this, currentEditText);
                break;
            // A second tap on the size control of the same row while its popup is open only closes
            // it; a tap on another row moves the popup and currentPos to that row.
            case R.id.iv_text_size:  //设置文字大小
                currentEditText = (EditText) mRecyclerEdit.findViewHolderForAdapterPosition(clickPosition).itemView.findViewById(R.id.et_info);
                if (sizePopup != null && sizePopup.isShowing() && clickPosition == currentPos) {
                    sizePopup.dismiss();
                    dismissPopups();
                    return;
                }
                dismissPopups();
                currentPos = clickPosition;
                showSizePopup(view);
                break;
            // The grid opens with the row's current color selected; List.indexOf gives -1 when
            // that color is not in the palette.
            case R.id.iv_text_color: //设置文字颜色
                currentEditText = (EditText) mRecyclerEdit.findViewHolderForAdapterPosition(clickPosition).itemView.findViewById(R.id.et_info);
                if (colorPopup != null && colorPopup.isShowing() && clickPosition == currentPos) {
                    colorPopup.dismiss();
                    dismissPopups();
                    return;
                }
                dismissPopups();
                currentPos = clickPosition;
                showColorPopup(view, colorList.indexOf(contents.get(clickPosition).getFontColor()));
                break;
            // clickPosition here is a grid position from ColorAdapter, while the color is applied
            // to the paragraph at currentPos.
            case R.id.iv_color:  //选择颜色
                colorAdapter.setSelectedPosition(clickPosition);
                contents.get(currentPos).setFontColor(colorList.get(clickPosition));
                adapter.notifyItemChanged(currentPos);
                colorPopup.dismiss();
                currentEditText.requestFocus();
                KeyBoardUtils.showKeyBoard(EditDynamicActivity.this, currentEditText);
                break;
            // Picks a single picture with PICTUREITEMUPREQUESTCODE; onActivityResult inserts it at
            // currentPos, ahead of the tapped row, and shifts coverPos when needed.
            case R.id.iv_pic:  //更换图片
                currentPos = clickPosition;
                dismissPopups();
                if (HavePermissionCode.hasWriteStoragePermission == HavePermissionCode.havePermission && HavePermissionCode.hasCameraStoragePermission == HavePermissionCode.havePermission) {
                    PicUtils.openPicture(EditDynamicActivity.this, true, ActivityRequsetCode.PICTUREITEMUPREQUESTCODE, 1);
                } else {
                    checkPermissions();
                }
                break;
            // Sends the row's uploaded URL, after PicUtils.delPicMark with "pic", to the crop
            // screen in free-ratio mode. The cropped file's path comes back under "picPath" and is
            // uploaded for currentPos.
            case R.id.iv_crop:
                dismissPopups();
                currentPos = clickPosition;
                Intent intent = new Intent(EditDynamicActivity.this, EditImageActivity.class);
                intent.putExtra("drawable", PicUtils.delPicMark(contents.get(clickPosition).getPicUrl(), "pic"));
                intent.putExtra("scaleX", 0);
                intent.putExtra("scaleY", 0);
                intent.putExtra("confirmScale", false);
                intent.putExtra("customScale", true);
                startActivityForResult(intent, ActivityRequsetCode.PICTURECROPREQUESTCODE);
                break;
            // Deleting the cover picture chooses another cover before the row is removed. The
            // search goes forward for the next picture with a URL and then backward; if none is
            // found, the title's cover path and URL are cleared. Deleting a row above the cover
            // moves coverPos up one.
            case R.id.iv_del:   //删除图片
                dismissPopups();
                if (coverPos == clickPosition) {
                    // Forward search. A match found after the deleted row is stored as i - 1,
                    // because removing the row shifts it up one; e.g. rows [title, A (cover),
                    // paragraph, B], deleting 1 finds B at 3 and sets coverPos to 2, where B ends
                    // up.
                    if (coverPos != contents.size() - 1) {
                        for (int i = coverPos + 1; i < contents.size(); i++) {
                            if (contents.get(i)
                                    .getType() == DynamicContent.PICTURE && contents.get(i)
                                    .getPicUrl() != null &&
                                    !contents.get(i)
                                            .getPicUrl()
                                            .isEmpty()) {
                                contents.get(0)
                                        .setPicImage(contents.get(i)
                                                .getPicImage());
                                contents.get(0)
                                        .setHeadViewUrl(contents.get(i)
                                                .getPicUrl());
                                coverPos = i - 1;
                                break;
                            } else {
                                if (i == contents.size() - 1) {
                                    // Reached only when the forward search hits the last row
                                    // without a match. Backward matches lie above the deleted row,
                                    // so their index does not change. j reaching 0, the title row,
                                    // clears the cover.
                                    for (int j = coverPos - 1; j >= 0; j--) {
                                        if (contents.get(j)
                                                .getType() == DynamicContent.PICTURE && contents.get(j)
                                                .getPicUrl() != null &&
                                                !contents.get(j)
                                                        .getPicUrl()
                                                        .isEmpty()) {
                                            contents.get(0)
                                                    .setPicImage(contents.get(j)
                                                            .getPicImage());
                                            contents.get(0)
                                                    .setHeadViewUrl(contents.get(j)
                                                            .getPicUrl());
                                            coverPos = j;
                                            break;
                                        } else {
                                            if (j == 0) {
                                                contents.get(0)
                                                        .setPicImage("");
                                                contents.get(0)
                                                        .setHeadViewUrl("");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The deleted cover is the last row. If the row just above it is the
                        // title, there is no earlier picture and the cover is cleared directly;
                        // otherwise the backward search runs.
                        if (coverPos - 1 != 0) {
                            for (int i = coverPos - 1; i >= 0; i--) {
                                if (contents.get(i)
                                        .getType() == DynamicContent.PICTURE && contents.get(i)
                                        .getPicUrl() != null &&
                                        !contents.get(i)
                                                .getPicUrl()
                                                .isEmpty()) {
                                    contents.get(0)
                                            .setPicImage(contents.get(i)
                                                    .getPicImage());
                                    contents.get(0)
                                            .setHeadViewUrl(contents.get(i)
                                                    .getPicUrl());
                                    coverPos = i;
                                    break;
                                }
                                if (i == 0) {
                                    contents.get(0)
                                            .setPicImage("");
                                    contents.get(0)
                                            .setHeadViewUrl("");
                                }
                            }
                        } else {
                            contents.get(0)
                                    .setPicImage("");
                            contents.get(0)
                                    .setHeadViewUrl("");
                        }
                    }
                } else {
                    if (coverPos > clickPosition)
                        coverPos = coverPos - 1;
                }
                // The title row is redrawn for its possibly new cover before the tapped row is
                // removed and the rows below it are refreshed.
                adapter.notifyItemChanged(0);
                contents.remove(clickPosition);
                adapter.notifyItemRemoved(clickPosition);
                adapter.notifyItemRangeChanged(clickPosition, contents.size());
                rebuildWorks();
                break;
            // Opens the rules page in ArticleActivity, with sharing turned off.
            case R.id.tv_rule:  //跳转到规则界面
                Intent articleIntent = new Intent(EditDynamicActivity.this, ArticleActivity.class);
                articleIntent.putExtra("canShare", false);
                articleIntent.putExtra("url", "https://resource.example/template/rule.html");
                articleIntent.putExtra("title", "规则详情");
                startActivity(articleIntent);
                break;
            // The placeholder of an empty row: one picked picture turns the row at currentPos into
            // a picture row.
            case R.id.tv_add_tip://空内容提示
                currentPos = clickPosition;
                dismissPopups();
                if (HavePermissionCode.hasWriteStoragePermission == HavePermissionCode.havePermission && HavePermissionCode.hasCameraStoragePermission == HavePermissionCode.havePermission) {
                    PicUtils.openPicture(EditDynamicActivity.this, true, ActivityRequsetCode.PICTUREITEMREQUESTCODE2, 1);
                } else {
                    checkPermissions();
                }
                break;
        }
    }

    /**
     * At most one of the color and size popups is closed per call, and the method returns after
     * it. The picture popup does not return, so the preview can be closed in the same call.
     */
    public void dismissPopups() {
        if (colorPopup != null && colorPopup.isShowing()) {
            colorPopup.dismiss();
            return;
        }
        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
            return;
        }
        if (picturePopup != null && picturePopup.isShowing())
            picturePopup.dismiss();
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
            return;
        }
    }

    /**
     * A root is inflated on every call but wired only the first time. Later roots are only
     * measured; they come from the same layout, so they give the popup's width.
     */
    private void showPicturePopup(View view) {
        View root = LayoutInflater.from(this)
                .inflate(R.layout.type_pop, null);
        if (picturePopup == null) {
            picturePopup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            picturePopup.setFocusable(true);
            picturePopup.setOutsideTouchable(true);
            root.findViewById(R.id.ll_picture)
                    .setOnClickListener(EditDynamicActivity.this);
            root.findViewById(R.id.ll_info)
                    .setOnClickListener(EditDynamicActivity.this);
        }
        // The measured width centers the popup under the add control: x = control width / 2 -
        // popup width / 2; e.g. a 100 px control and a 300 px popup give -100.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picturePopup.showAsDropDown(view, adapter.getAddImageView()
                .getMeasuredWidth() / 2 -
                root.getMeasuredWidth() / 2, 0);
    }

    /**
     * Full-screen progress popup for one upload batch. Callers set totalPicSize and picCount
     * before calling, because the bar maximum and the counter are read here. loadingRoot is only
     * the view handed to showAtLocation.
     */
    private void showLoadingPopup() {
        if (loadingPopup == null) {
            loadingView = LayoutInflater.from(this)
                    .inflate(R.layout.import_loading, null);
            loadingRoot = LayoutInflater.from(this)
                    .inflate(R.layout.activity_editer_dynamic, null);
            loadingPopup = new PopupWindow(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            picNumText = (TextView) loadingView.findViewById(R.id.tv_pic_num);
            progressBar = (ProgressBar) loadingView.findViewById(R.id.pic_progress);
        }
        // Each batch starts from zero bytes with an empty progressMap, so earlier batches are not
        // counted.
        totalProgress = 0;
        progressMap.clear();
        progressBar.setMax(totalPicSize);
        picNumText.setText(uploadedCount + "/" + picCount);
        loadingPopup.showAtLocation(loadingRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * Built and wired once; on later calls it is dismissed and shown again under the newly tapped
     * size control.
     */
    private void showSizePopup(View view) {
        View root = LayoutInflater.from(this)
                .inflate(R.layout.text_size_pop, null);
        if (sizePopup == null) {
            sizePopup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sizePopup.setFocusable(true);
            sizePopup.setOutsideTouchable(true);
            root.findViewById(R.id.tv_size16)
                    .setOnClickListener(EditDynamicActivity.this);
            root.findViewById(R.id.tv_size17)
                    .setOnClickListener(EditDynamicActivity.this);
            root.findViewById(R.id.tv_size18)
                    .setOnClickListener(EditDynamicActivity.this);
            root.findViewById(R.id.tv_size19)
                    .setOnClickListener(EditDynamicActivity.this);
            root.findViewById(R.id.tv_size20)
                    .setOnClickListener(EditDynamicActivity.this);
        } else
            sizePopup.dismiss();
        sizePopup.showAsDropDown(view, 0, 0);
    }

    /**
     * index is the color to mark as selected: it is passed to ColorAdapter when the grid is built,
     * and set on the existing adapter on later calls.
     */
    private void showColorPopup(View view, int index) {
        View root = LayoutInflater.from(this)
                .inflate(R.layout.color_pop, null);
        if (colorPopup == null) {
            // The popup is as wide as the screen less 135 dp and 120 dp high. Its grid sends color
            // taps to onItemClick as iv_color.
            colorPopup = new PopupWindow(root, ScreenUtils.getScreenWidth(this) - PicUtils.dip2px(this, 135.0F), PicUtils.dip2px(this, 120.0F));
            colorPopup.setFocusable(true);
            colorPopup.setOutsideTouchable(true);
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_color);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5, LinearLayoutManager.VERTICAL, false));
            colorAdapter = new ColorAdapter(this, R.layout.color_pop_item, colorList, index);
            recyclerView.setAdapter(colorAdapter);
            colorAdapter.setOnItemClickListener(EditDynamicActivity.this);
        } else {
            colorPopup.dismiss();
            colorAdapter.setSelectedPosition(index);
        }
        colorPopup.showAsDropDown(view, 0, 0);
    }

    /**
     * Handles four results: new or inserted pictures, a picture for an empty row, a cropped
     * picture, and a new cover choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every picture in the batch becomes a new row with font size 18, is marked pending, and
        // has its file size added to totalPicSize.
        if ((requestCode == ActivityRequsetCode.PICTUREITEMREQUESTCODE || requestCode == ActivityRequsetCode.PICTUREITEMUPREQUESTCODE) && resultCode == Activity.RESULT_OK) {  //拍摄或图片更新
            multiUpload = true;
            Map<Object, Integer> paths = new HashMap<>();
            List<String> pathList = Matisse.obtainPathResult(data);
            picCount = pathList.size();
            totalPicSize = 0;
            for (int i = 0; i < pathList.size(); i++) {
                DynamicContent contentPic = new DynamicContent();
                contentPic.setType(DynamicContent.PICTURE);
                contentPic.setPicImage(pathList.get(i));
                contentPic.setFontNumber(18);
                // An inserted picture goes in at currentPos. coverPos moves down one when the
                // insert is at or before it, so it still points at the same picture.
                if (requestCode == ActivityRequsetCode.PICTUREITEMUPREQUESTCODE) {
                    multiUpload = false;
                    contents.add(currentPos, contentPic);
                    if (currentPos <= coverPos)
                        coverPos++;
                } else {
                    contents.add(currentPos + 1 + i, contentPic);
                }
                // Appended pictures go in at currentPos + 1 + i, keeping pick order; e.g.
                // currentPos 2 and three pictures give rows 3, 4 and 5. paths records each file's
                // row index for the upload threads.
                paths.put(pathList.get(i), contents.indexOf(contentPic));
                uploadStatus.put(contents.indexOf(contentPic), false);
                File file = new File(pathList.get(i));
                totalPicSize += file.length();
            }
            // The popup is shown only after the loop, so the progress bar maximum covers the whole
            // batch. The saveImage URL makes getParams add the MD5.
            showLoadingPopup();
            requestUrl = "https://app.example/mobile_app/gallery/Gallery/saveImage";
            for (int i = 0; i < pathList.size(); i++) {
                // A file whose MD5 comes back null is dropped. Its row and pending entry are
                // removed, and later pictures above it are moved down one index in paths and
                // uploadStatus; e.g. rows 3, 4, 5 with the second failing leave the third at 4.
                if (new File(pathList.get(i)).exists()) {
                    if (PicUtils.getFileMD5(new File(pathList.get(i))) == null) {
                        int removed = paths.get(pathList.get(i));
                        uploadStatus.remove(removed);
                        contents.remove(contents.get(removed));
                        for (int k = i + 1; k < pathList.size(); k++) {
                            int old = paths.get(pathList.get(k));
                            if (old > removed) {
                                uploadStatus.remove(old);
                                paths.put(pathList.get(k), old - 1);
                                uploadStatus.put(old - 1, false);
                            }
                        }
                        continue;
                    }
                }
                // j is a fixed copy of i for the anonymous Runnable. Each file gets its own
                // thread, which stores the MD5 under the row index before uploading; the index is
                // passed as the tag returned in the callbacks.
                int j = i;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        md5Map.put(paths.get(pathList.get(j)), PicUtils.getFileMD5(new File(pathList.get(j))));
                        Log.e("TAG", "run: " + PicUtils.getFileMD5(new File(pathList.get(j))));
                        imageUploader.uploadWithProgress(new File(pathList.get(j)), getApplicationContext(), "file", paths.get(pathList.get(j)), contents.get(paths.get(pathList.get(j))));
                    }
                }).start();
            }
        } else if (requestCode == ActivityRequsetCode.PICTUREITEMREQUESTCODE2 && resultCode == Activity.RESULT_OK) { //空内容上传
            // One picture for an empty row: the row at currentPos becomes a picture row, and its
            // upload is a batch of one keyed by currentPos.
            multiUpload = false;
            List<String> pathList = Matisse.obtainPathResult(data);
            File file = new File(pathList.get(0));
            picCount = 1;
            totalPicSize = (int) file.length();
            showLoadingPopup();
            requestUrl = "https://app.example/mobile_app/gallery/Gallery/saveImage";
            contents.get(currentPos).setType(DynamicContent.PICTURE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    md5Map.put(currentPos, PicUtils.getFileMD5(file));
                    uploadStatus.put(currentPos, false);
                    imageUploader.uploadWithProgress(file, getApplicationContext(), "file", currentPos, contents.get(currentPos));
                }
            }).start();
        } else if (requestCode == ActivityRequsetCode.PICTURECROPREQUESTCODE && resultCode == RESULT_OK) {
            // The cropped file replaces the row's local image path, and that path is uploaded for
            // currentPos as a batch of one.
            multiUpload = false;
            File corpFile = new File(data.getStringExtra("picPath"));
            picCount = 1;
            totalPicSize = (int) corpFile.length();
            showLoadingPopup();
            requestUrl = "https://app.example/mobile_app/gallery/Gallery/saveImage";
            contents.get(currentPos).setPicImage(corpFile.getAbsolutePath());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    md5Map.put(currentPos, PicUtils.getFileMD5(corpFile));
                    uploadStatus.put(currentPos, false);
                    imageUploader.uploadWithProgress(corpFile, getApplicationContext(), "file", currentPos, contents.get(currentPos));
                }
            }).start();
        } else if (requestCode == ActivityRequsetCode.UPWPRKSCOVER && resultCode == RESULT_OK) {//封面更换
            // currCoverPos is a worksItems index, 0 if missing. Its checkPos becomes coverPos, and
            // its URL and local path are copied to the title row.
            coverPos = worksItems.get(data.getIntExtra("currCoverPos", 0))
                    .getCheckPos();
            contents.get(0)
                    .setHeadViewUrl(worksItems.get(data.getIntExtra("currCoverPos", 0))
                            .getUrl());
            contents.get(0)
                    .setPicImage(worksItems.get(data.getIntExtra("currCoverPos", 0))
                            .getImgPath());
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Uses the same exit rules as the back arrow. super.onBackPressed is reached only after
     * finish() in the leave branches; when returnToMine is set, the method returns after starting
     * NewMainActivity.
     */
    @Override
    public void onBackPressed() {
        dismissPopups();
        if (!allUploaded() || !allPicturesHaveUrl()) {
            tipDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "上传图片未完成，是否放弃?");
            return;
        }
        removeEmptyParagraphs(contents);
        if (contents.size() == 1) {
            if (contents.get(0)
                    .getHeadTitle()
                    .isEmpty() && contents.get(0)
                    .getHeadViewUrl()
                    .isEmpty()) {
                if (returnToMine) {
                    Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
                    intent.putExtra("toMine", true);
                    startActivity(intent);
                    return;
                } else finish();
            } else {
                showDraftDialog();
                return;
            }
        } else if (contents.size() > 1) {
            showDraftDialog();
            return;
        } else {
            if (returnToMine) {
                Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
                intent.putExtra("toMine", true);
                startActivity(intent);
                return;
            } else finish();
        }
        super.onBackPressed();
    }

    /**
     * The message depends on isDraft: an article opened as a draft asks to update it, any other
     * asks to save one.
     */
    public void showDraftDialog() {
        if (draftDialog == null) {
            if (isDraft)
                draftDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "是否更新草稿？");
            else
                draftDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog, true, "是否保存为草稿？");
        } else
            draftDialog.show();
    }

    /**
     * Leaves the editor: to NewMainActivity with "toMine" when returnToMine is set, otherwise by
     * finishing.
     */
    private void leaveEditor() {
        if (returnToMine) {
            Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
            intent.putExtra("toMine", true);
            startActivity(intent);
        } else finish();
    }

    /**
     * True when no row is pending. An empty map counts as done, and failed uploads are stored as
     * true, so they do not block this check.
     */
    private boolean allUploaded() {
        boolean status = true;
        // Iterating a Collections.synchronizedMap view must hold the map's lock while upload
        // threads write to it.
        synchronized (uploadStatus) {
            for (Integer key : uploadStatus.keySet()) {
                if (!uploadStatus.get(key)) {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * A failed upload leaves its picture row without a URL, so publishing and leaving stay blocked
     * until that row is retried or deleted.
     */
    private boolean allPicturesHaveUrl() {
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i)
                    .getType() == DynamicContent.PICTURE && (contents.get(i)
                    .getPicUrl() == null ||
                    contents.get(i)
                            .getPicUrl()
                            .isEmpty()))
                return false;
        }
        return true;
    }

    /**
     * Clears the static returnToMine and instance, and unregisters from EventBus. instance is
     * cleared only if it still points here, so a newer editor stays reachable.
     */
    @Override
    protected void onDestroy() {
        if (loadingPopup != null && loadingPopup.isShowing())
            loadingPopup.dismiss();
        returnToMine = false;
        if (instance == this)
            instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by both presenters to learn which endpoint to call.
     */
    @Override
    public String getUrl() {
        return requestUrl;
    }

    /**
     * Parameters for one picture upload; index is the row index the upload was started with, used
     * to look up its MD5.
     */
    @Override
    public Map<String, String> getParams(int index) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (requestUrl.equals("https://app.example/mobile_app/gallery/Gallery/saveImage")) {
            params.put("classifyId", "");
            params.put("md5", md5Map.get(index));
        }
        return params;
    }

    /**
     * Body for the article requests. getContent sends only the user and contentId, while
     * addContent and updateContent send the whole article.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (requestUrl.equals("https://app.example/mobile_app/article/Article/getContent"))
            params.put("contentId", contentId);
        else if (requestUrl.equals("https://app.example/mobile_app/article/Article/addContent") || requestUrl.equals("https://app.example/mobile_app/article/Article/updateContent")) {
            // Empty paragraphs are dropped from contents itself, since removeEmptyParagraphs
            // changes the list in place.
            contents = removeEmptyParagraphs(contents);
            // Each row is serialized by Gson into its own JSON string, so "data" is an array of
            // strings; the GetDyContent branch of success parses that shape back.
            JSONArray data = new JSONArray();
            for (DynamicContent content : contents) {
                data.put(new Gson().toJson(content));
            }
            params.put("type", "1");
            params.put("data", data.toString());
            params.put("picUrls", buildPicUrls(removeEmptyParagraphs(contents)));
            // contentId is sent for drafts, including a draft saved through addContent when isEdit
            // is false.
            if (isDraft)
                params.put("contentId", contentId);
        }
        return params;
    }

    @Override
    public void upPicSuccess(Object data, String url, Object object) {

    }

    @Override
    public void upPicFail(Object data, String url) {

    }

    /**
     * A failed upload counts as finished, so the batch can close, and the row is marked failed so
     * it offers a retry. The counter advances as on success.
     */
    @Override
    public void upFail(int position, String fail) {
        uploadStatus.put(position, true);
        ToastUtiles.showShort(this, fail);
        contents.get(position)
                .setUpResutl(false);
        adapter.notifyItemChanged(position);
        if (picNumText != null)
            picNumText.setText((uploadedCount++) + "/" + picCount);
        if (allUploaded()) {
            loadingPopup.dismiss();
            adapter.notifyDataSetChanged();
            uploadedCount = 1;
        }
    }

    /**
     * progress is cumulative for one file, so the last value for that index is replaced rather
     * than added; e.g. reports of 200 then 500 bytes for row 3 add 200 and then 300 to the total.
     */
    @Override
    public void upProgress(long progress, long totalSize, boolean done, int index, Object tag) {
        if (progressMap.containsKey(index)) {
            totalProgress = (int) (totalProgress - progressMap.get(index) + progress);
        } else {
            totalProgress = (int) (totalProgress + progress);
        }
        progressBar.setProgress(totalProgress);
        progressMap.put(index, (int) progress);
    }

    /**
     * Result of one picture upload for row index. The URL goes to the title's cover field if that
     * row is the title, otherwise to the row's picture URL.
     */
    @Override
    public void success(Object data, String url, int index) {
        if (data instanceof UpPicture && ((UpPicture) data).getData() != null) {
            if (contents.get(index)
                    .getType() == DynamicContent.TITLE)
                contents.get(index)
                        .setHeadViewUrl(((UpPicture) data).getData()
                                .getUrl());
            else
                contents.get(index)
                        .setPicUrl(((UpPicture) data).getData()
                                .getUrl());
        }
        // Only rows registered as pending are marked done, so a result for an unregistered index
        // does not add a new entry.
        if (uploadStatus.containsKey(index))
            uploadStatus.put(index, true);
        picNumText.setText((uploadedCount++) + "/" + picCount);
        // Runs once the whole batch has finished. worksItems is rebuilt first, because the cover
        // choice below reads it.
        if (allUploaded()) {
            rebuildWorks();
            loadingPopup.dismiss();
            // With no cover yet, the first picture becomes the cover and coverPos takes its row
            // index.
            if (worksItems != null && worksItems.size() > 0 && (contents.get(0)
                    .getHeadViewUrl() == null ||
                    contents.get(0)
                            .getHeadViewUrl()
                            .isEmpty())) {
                contents.get(0)
                        .setHeadViewUrl(worksItems.get(0)
                                .getUrl());
                contents.get(0)
                        .setPicImage(worksItems.get(0)
                                .getImgPath());
                coverPos = worksItems.get(0)
                        .getCheckPos();
            } else if (coverPos > 0) {
                // With a cover row already chosen, the title is refreshed from it, so a re-cropped
                // or re-uploaded cover picture passes its new URL and path to the title.
                contents.get(0)
                        .setHeadViewUrl(contents.get(coverPos).getPicUrl());
                contents.get(0)
                        .setPicImage(contents.get(coverPos)
                                .getPicImage());
            }
            adapter.notifyDataSetChanged();
            uploadedCount = 1;
            if (multiUpload)
                mRecyclerEdit.scrollToPosition(contents.size());
        }
    }

    /**
     * Handles the template, loaded-article and save responses.
     */
    @Override
    public void success(Object data, String url) {
        if (data instanceof ContentTemplate) {
            // Publishing goes on only with a title row that has both a cover URL and title text.
            // ChooseFriendsActivity is opened only when the template list is non-empty, and
            // receives the first template's id and the whole row list.
            if (contents != null && contents.get(0)
                    .getType() == DynamicContent.TITLE && !contents.get(0)
                    .getHeadViewUrl()
                    .isEmpty() && !contents.get(0)
                    .getHeadTitle()
                    .isEmpty()) {
                Intent intent = new Intent(EditDynamicActivity.this, ChooseFriendsActivity.class);
                if (((ContentTemplate) data).getData() != null && ((ContentTemplate) data).getData()
                        .size() > 0) {
                    String temp = ((ContentTemplate) data).getData()
                            .get(0)
                            .getTEMPLET_ID();
                    intent.putExtra("templateId", temp);
                    intent.putExtra("data", (Serializable) contents);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("contentId", contentId);
                    intent.putExtra("isDraft", isDraft);
                    startActivity(intent);
                }
            } else {
                // A missing cover is reported first: the list scrolls to the trailing row and the
                // picture popup opens there 50 ms later.
                if (contents == null || (contents.get(0)
                        .getType() == DynamicContent.TITLE && contents.get(0)
                        .getHeadViewUrl()
                        .isEmpty())) {
                    ToastUtiles.showShort(this, "请上传图片");
                    mRecyclerEdit.scrollToPosition(contents.size());
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPicturePopup(adapter.getAddImageView());
                                }
                            });
                        }
                    }, 50);
                    return;
                }
                mRecyclerEdit.scrollToPosition(0);
                // With a cover present, a missing title scrolls to the top, focuses the title
                // editor and shows the keyboard 50 ms later.
                if (contents == null || (contents.get(0)
                        .getType() == DynamicContent.TITLE && contents.get(0)
                        .getHeadTitle()
                        .isEmpty())) {
                    ToastUtiles.showShort(this, "请填写标题");
                    adapter.getTitleEditText()
                            .requestFocus();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            KeyBoardUtils.showKeyBoard(EditDynamicActivity.this, adapter.getTitleEditText());
                        }
                    }, 50);
                    return;
                }
            }
        } else if (data instanceof GetDyContent) {
            // The stored article is rebuilt into draftJson, and initData refills contents from it;
            // the adapter is then redrawn. A malformed array is logged and leaves the rows
            // unchanged.
            String content = ((GetDyContent) data).getData()
                    .getContent();
            try {
                JSONArray array = new JSONArray(content);
                JSONArray array_2 = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is itself a JSON string written by getRequestParams, so it is parsed
                    // into an object before being added to array_2.
                    String obj = array.getString(i);
                    JSONObject object = new JSONObject(obj);
                    array_2.put(object);
                }
                draftJson = array_2.toString();
                initData();
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (data instanceof ReturnPublish) {
            // Confirms the save and posts PinnedFlag(true); this activity's own upArtical
            // subscriber then leaves the screen.
            ToastUtiles.showShort(this, "已保存");
            EventBus.getDefault().post(new BeanHolders.PinnedFlag(true));
        }
    }

    /**
     * Changes the given list in place and returns the same list. A paragraph with null or empty
     * text is dropped; one with only spaces is kept. Items are collected first and removed
     * afterwards, since removing inside the for-each loop would throw
     * ConcurrentModificationException.
     */
    public static List<DynamicContent> removeEmptyParagraphs(List<DynamicContent> contents) {
        List<DynamicContent> empty = new ArrayList<>();
        for (DynamicContent item : contents) {
            if (item.getType() == DynamicContent.PARAGRAPH && (item.getInputContent() == null || item.getInputContent()
                    .isEmpty())) {
                empty.add(item);
            }
        }
        contents.removeAll(empty);
        return contents;
    }

    /**
     * Builds a comma-separated list of the picture URLs in row order, each passed through
     * PicUtils.delPicMark with "pic50". The title's cover URL is included only when no row's URL
     * matches it.
     */
    public String buildPicUrls(List<DynamicContent> contents) {
        StringBuffer urls = new StringBuffer();
        boolean flag;
        if (contents != null) {
            flag = false;
            // flag is set when any row's picture URL equals the title's cover URL, so the cover is
            // not listed twice.
            for (DynamicContent item : contents) {
                if (contents.get(0)
                        .getType() == DynamicContent.TITLE && contents.get(0)
                        .getHeadViewUrl()
                        .equals(item.getPicUrl())) {
                    flag = true;
                    break;
                }
            }
            // The title is at index 0, so an unmatched cover comes first; e.g. a separate cover C
            // and pictures A and B give "C,A,B" after marking.
            for (DynamicContent item : contents) {
                if (item.getType() != DynamicContent.PARAGRAPH) {
                    if (item.getType() == DynamicContent.PICTURE) {
                        if (!item.getPicUrl()
                                .isEmpty()) {
                            urls.append(PicUtils.delPicMark(item.getPicUrl(), "pic50"));
                            urls.append(",");
                        }
                    } else if (!flag && !item.getHeadViewUrl()
                            .isEmpty()) {
                        urls.append(PicUtils.delPicMark(item.getHeadViewUrl(), "pic50"));
                        urls.append(",");
                    }
                }
            }
        }
        String picUrls = urls.toString();
        // Removes the trailing comma; with no URLs the result is an empty string.
        if (picUrls.contains(",")) {
            picUrls = picUrls.substring(0, picUrls.lastIndexOf(","));
        } else {
            picUrls = "";
        }
        return picUrls;
    }

    /**
     * Shows a full-screen pager over worksItems, starting at position, which is a worksItems
     * index. The status bar is black while it is open, and onDismiss restores it.
     */
    public void showPreview(int position) {
        View root = LayoutInflater.from(this)
                .inflate(R.layout.activity_dynamic_detail, null);
        //初始化图片展示popup
        View imageView = LayoutInflater.from(this)
                .inflate(R.layout.show_pic_pop, null);
        previewPopup = new PopupWindow(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        previewPopup.setOutsideTouchable(true);
        previewPager = (ViewPager) imageView.findViewById(R.id.vp_pic);
        previewDesc = (TextView) imageView.findViewById(R.id.tv_img);
        previewPageNum = (TextView) imageView.findViewById(R.id.tv_page_num);

        previewPhotos = new ArrayList<>();

        // worksItems is rebuilt only when empty, so the pages follow the last rebuild.
        if (worksItems == null || worksItems.size() == 0) {
            rebuildWorks();
        }

        PhotoView photo;
        for (WorksItem item : worksItems) {
            photo = new PhotoView(this);
            // A local file that still exists is shown from disk; otherwise the uploaded URL is
            // loaded with the "pic200" mark.
            if (item.getImgPath() != null && !item.getImgPath()
                    .isEmpty()) {
                if (new File(item.getImgPath()).exists())
                    Glide.with(this)
                            .load(item.getImgPath())
                            .into(photo);
                else
                    Glide.with(this)
                            .load(PicUtils.delPicMark(item.getUrl(), "pic200"))
                            .into(photo);
            } else {
                Glide.with(this)
                        .load(PicUtils.delPicMark(item.getUrl(), "pic200"))
                        .into(photo);
            }
            photo.setZoomable(true);
            photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    previewPopup.dismiss();
                }
            });
            previewPhotos.add(photo);
        }
        //显示图片的Adapter
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(previewPhotos);
        previewPager.setAdapter(adapter);
        previewPageNum.setText((position + 1) + "/" + worksItems.size());
        previewDesc.setText(worksItems.get(position)
                .getSm());
        previewPager.addOnPageChangeListener(this);
        previewPager.setCurrentItem(position);
        previewPopup.setOnDismissListener(this);
        // The status bar turns black while the preview is open.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#000000"));
        previewPopup.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    /**
     * Rebuilds worksItems from the picture rows in order, copying path, URL and description, with
     * checkPos set to each picture's index in contents.
     */
    public void rebuildWorks() {
        worksItems.clear();
        for (DynamicContent item : contents) {
            if (item.getType() == DynamicContent.PICTURE) {
                WorksItem bean = new WorksItem();
                bean.setImgPath(item.getPicImage());
                bean.setUrl(item.getPicUrl());
                bean.setSm(item.getInputContent());
                bean.setCheckPos(contents.indexOf(item));
                worksItems.add(bean);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        previewPageNum.setText((position + 1) + "/" + worksItems.size());
        previewDesc.setText(worksItems.get(position)
                .getSm());
        previewPhotos.get(position)
                .setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float v, float v1) {
                        dismissPreview(view, v, v1);
                    }
                });
    }

    private void dismissPreview(View view, float v, float v1) {
        previewPopup.dismiss();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * The only popup given this dismiss listener is the preview, so this restores the status bar
     * after a preview closes.
     */
    @Override
    public void onDismiss() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#00FFFFFF"));
    }

    /**
     * Runs on the main thread. Any PinnedFlag(true) on the default bus closes this editor,
     * including the one posted after a save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upArtical(BeanHolders.PinnedFlag flag) {
        if (flag.getPinned()) {
            isPublishing = false;
            if (returnToMine) {
                Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
                intent.putExtra("toMine", true);
                startActivity(intent);
            } else finish();
        }
    }
}
