/*
 * Drives a rich-text editor list where each DynamicContent is a title block with a cover image, a
 * text paragraph, or a picture with a caption, followed by one extra footer row for adding
 * content. Binding pushes the model's text, style, upload progress and image source into the
 * views. Text watchers, key, focus and touch listeners push edits and gestures back to the model
 * or to the host through the three listener interfaces. Focus handling shares state across rows
 * through noteLayout, gestureDetector and selectedPosition, and the host activity is told when an
 * edit loses focus so it can react.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.DynamicContent;
import com.belraRex.newsagency.custom.TextEditTextView;
import com.belraRex.newsagency.friends.EditerDynamicActivity;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.PicUtils;

import java.io.File;
import java.util.List;

public class EditDynamicAdapter2 extends BaseRecyclerAdapter<DynamicContent> implements View.OnClickListener, View.OnTouchListener, TextEditTextView.OnKeyBoardHideListener {

    private EditerDynamicActivity activity;
    /**
     * Adapter position of the picture whose info panel was last toggled, or -1 when no picture has
     * been selected yet.
     */
    private int selectedPosition = -1;
    /**
     * Captured on attach and used to look up other rows' holders and to set the list background.
     * Binding happens only after the RecyclerView has attached the adapter, so this field is set
     * by then.
     */
    private RecyclerView recyclerView;
    /**
     * Caption container of the most recently bound picture row. Its tag holds that row's holder,
     * which the focus listener uses to collapse an empty caption.
     */
    private LinearLayout noteLayout;
    /**
     * Overwritten on every bind that has an edit field and on touches that carry a stored
     * detector, so it only reflects the latest one. Each field's own detector is kept in its view
     * tag.
     */
    private GestureDetector gestureDetector;
    /**
     * These three listeners are called without null checks, so the host must set all of them
     * before the user can focus, type or touch in the list.
     */
    private OnEditKeyListener keyListener;
    private OnEditFocusListener focusListener;
    private OnEditTouchListener touchListener;
    /**
     * Receives the title item's cover picture; its drawable is also copied to the list background.
     */
    private ImageView coverView;

    public void setTouchListener(OnEditTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setFocusListener(OnEditFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setKeyListener(OnEditKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public EditDynamicAdapter2(Context context, int mLayoutId, List<DynamicContent> datas, EditerDynamicActivity activity, ImageView coverView) {
        super(context, mLayoutId, datas);
        this.activity = activity;
        this.coverView = coverView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Chooses the block layout by view type. The local variable editText is left non-null for the
     * three editable types, and the shared gesture and touch wiring after the switch relies on
     * that.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bindItem(final CommonViewHolder holder, DynamicContent dynamic) {
        TextEditTextView editText = null;
        switch (holder.getItemViewType()) {
            case 1://标题类型
                editText = (TextEditTextView) holder.findView(R.id.et_title);
                final ProgressBar progressBar = (ProgressBar) holder.findView(R.id.progressBar);
                progressBar.setMax(dynamic.getMaxProgress());
                progressBar.setProgress(dynamic.getProgress());
                holder.findView(R.id.iv_img_title).setTag(R.id.iv_img_title, holder);
                holder.findView(R.id.iv_img_title).setOnClickListener(this);
                //更换封面
                holder.findView(R.id.ll_replace).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                //删除封面 取消封面
                holder.findView(R.id.iv_del).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                // The watcher is bound before setText so that the old watcher of a recycled view
                // is already removed. Otherwise setText would write this item's text into
                // whichever position the view showed before.
                bindTextWatcher(editText, holder.getAdapterPosition());
                //设置焦点改变监听
                editText.setOnFocusChangeListener(createFocusListener(holder.getAdapterPosition()));
                //设置键盘按键监听
                editText.setOnKeyListener(createKeyListener(holder.getAdapterPosition()));
                // 设置他默认的文本
                editText.setText(dynamic.getHeadTitle());
                //设置TextSize
                editText.setTextSize(dynamic.getFontNumber());

                //日期与封面的点击事件
                holder.findView(R.id.tv_date).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                holder.findView(R.id.ll_cover).setOnClickListener(createClickListener(holder.getAdapterPosition()));

                holder.setText(R.id.tv_date, dynamic.getPublishArticleTime());

                //上传未完成时显示进度条
                if (dynamic.getProgress() != dynamic.getMaxProgress()&&!dynamic.isUpPicResult()){
                    // The bar is visible only while progress is short of its maximum and the
                    // picture upload has not reported a result. For example, progress 40 of 100
                    // with no result shows the bar.
                    progressBar.setVisibility(View.VISIBLE);
                }else {
                    progressBar.setVisibility(View.GONE);
                }
                //代表上传成功
                if (dynamic.isUpResutl()) {
                    // The retry row, with its delete and retry buttons, appears only when the
                    // upload did not succeed.
                    holder.findView(R.id.ll_again).setVisibility(View.GONE);
                }else {
                    //上传失败
                    holder.findView(R.id.ll_again).setVisibility(View.VISIBLE);
                    holder.findView(R.id.iv_fail_del).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                    holder.findView(R.id.iv_fail_again).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                }

                //没有标题图时显示选择封面的布局
                if ((dynamic.getHeadViewUrl()==null || dynamic.getHeadViewUrl().isEmpty()) && (dynamic.getPicImage()== null || dynamic.getPicImage().isEmpty())){
                    // With neither a remote cover URL nor a local path, the cover chooser shows
                    // instead of the image.
                    holder.findView(R.id.ll_cover).setVisibility(View.VISIBLE);
                    holder.findView(R.id.rl_cover).setVisibility(View.GONE);
                }else {
                    holder.findView(R.id.ll_cover).setVisibility(View.GONE);
                    holder.findView(R.id.rl_cover).setVisibility(View.VISIBLE);
                    //标题图是网络图片  标题图是本地图片
                    if (dynamic.getPicImage()!=null&&!dynamic.getPicImage().isEmpty()) {
                        //本地图片是否存在  不存在则远程获取
                        if (new File(dynamic.getPicImage()).exists()) {
                            // A local path wins only if the file still exists; otherwise the
                            // remote cover URL is loaded.
                            holder.setImageUrl(R.id.iv_img_title, dynamic.getPicImage());
                        }else {
                            holder.setImageUrl(R.id.iv_img_title, dynamic.getHeadViewUrl());
                        }

                    } else {
                        holder.setImageUrl(R.id.iv_img_title, dynamic.getHeadViewUrl());
                    }
                }

                // The list background takes whatever drawable coverView holds at the moment this
                // line runs.
                Glide.with(context).load(dynamic.getPicUrl()).into(coverView);
                recyclerView.setBackground(coverView.getDrawable());
                break;
            case 2:
                editText = (TextEditTextView) holder.findView(R.id.et_content);
                bindTextWatcher(editText, holder.getAdapterPosition());
                editText.setOnFocusChangeListener(createFocusListener(holder.getAdapterPosition()));
                editText.setOnKeyListener(createKeyListener(holder.getAdapterPosition()));
                // The model's color must be a string Color.parseColor accepts; anything else
                // throws during binding.
                editText.setTextColor(Color.parseColor(dynamic.getFontColor()));
                editText.setTextSize(dynamic.getFontNumber());
                // isBold is an int flag where 1 means bold and any other value means normal.
                if (dynamic.isBold()==1)
                    editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                else
                    editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                //对齐方式
                switch (dynamic.getHtmlAlignment()) {
                    case "left":
                        // Alignment values other than left, center and right leave the gravity
                        // unchanged. A null value would throw, because switching on a String
                        // dereferences it.
                        editText.setGravity(Gravity.LEFT);
                        break;
                    case "center":
                        editText.setGravity(Gravity.CENTER);
                        break;
                    case "right":
                        editText.setGravity(Gravity.RIGHT);
                        break;
                }

                editText.setText(dynamic.getInputContent());
                //需要获取焦点的编辑框 将光标移到末尾并请求焦点
                if (dynamic.isLastEditFocuable()) {
                    //拿到后立即修改
                    dynamic.setLastEditFocuable(false);
                    //保证是需要跟随光标的Et拿到最新的输入长度
                    editText.setSelection(editText.getText().length());
                    // When this field already holds focus, the activity's focus is an editor, and
                    // the previous item's type is 0, focus is cleared first so that the
                    // requestFocus below takes effect again. The index is one less than this row's
                    // position.
                    if (editText.hasFocus() && activity.getCurrentFocus() instanceof TextEditTextView&&dataList.get(holder.getAdapterPosition()-1).getType() == 0) {
                        editText.clearFocus();
                    }
                    editText.requestFocus();
                }
                break;
            case 3:
                //输入编辑框
                editText = (TextEditTextView) holder.findView(R.id.et_iv_info);
                final ProgressBar progressBar_iv = (ProgressBar) holder.findView(R.id.progressBar);
                progressBar_iv.setMax(dynamic.getMaxProgress());
                progressBar_iv.setProgress(dynamic.getProgress());
                //上传未完成时显示进度条
                if (dynamic.getProgress() != dynamic.getMaxProgress()&&!dynamic.isUpPicResult()){
                    progressBar_iv.setVisibility(View.VISIBLE);
                }else {
                    progressBar_iv.setVisibility(View.GONE);
                }
                //代表上传成功
                if (dynamic.isUpResutl()) {
                    holder.findView(R.id.ll_again).setVisibility(View.GONE);
                }else {
                    //上传失败
                    holder.findView(R.id.ll_again).setVisibility(View.VISIBLE);
                    holder.findView(R.id.iv_fail_del).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                    holder.findView(R.id.iv_fail_again).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                }

                bindTextWatcher(editText, holder.getAdapterPosition());
                // Remembered for createFocusListener, so only the last bound picture row is
                // checked for an empty caption.
                noteLayout = (LinearLayout) holder.findView(R.id.ll_note);
                noteLayout.setTag(holder);
                holder.findView(R.id.ll_note).setOnClickListener(this);
                holder.findView(R.id.iv_delete).setOnClickListener(createClickListener(holder.getAdapterPosition()));

                holder.findView(R.id.iv_crop).setOnClickListener(createClickListener(holder.getAdapterPosition()));

                editText.setOnKeyListener(createKeyListener(holder.getAdapterPosition()));
                editText.setOnFocusChangeListener(createFocusListener(holder.getAdapterPosition()));
                // This touch listener is replaced after the switch by createTouchListener. That
                // listener still forwards caption touches to onTouch.
                editText.setOnTouchListener(this);

                editText.setText(dynamic.getInputContent());
                editText.setTextSize(dynamic.getFontNumber());
                editText.setTextColor(Color.parseColor(dynamic.getFontColor()));
                switch (dynamic.getHtmlAlignment()) {
                    case "left":
                        editText.setGravity(Gravity.LEFT);
                        break;
                    case "center":
                        editText.setGravity(Gravity.CENTER);
                        break;
                    case "right":
                        editText.setGravity(Gravity.RIGHT);
                        break;
                }
                // An empty caption keeps its row hidden until the note button reveals it.
                if (dynamic.getInputContent() == null || dynamic.getInputContent().isEmpty()) {
                    holder.findView(R.id.ll_iv_info).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.ll_iv_info).setVisibility(View.VISIBLE);
                }
                ImageView imageView = (ImageView) holder.findView(R.id.iv_dynamic);
                imageView.setTag(R.id.iv_dynamic, holder);
                imageView.setOnClickListener(this);
                imageView.setOnTouchListener(createTouchListener());

                if (dynamic.getPicImage() != null&& !dynamic.getPicImage().isEmpty()) {
                    //本地图片存在则加载本地图片 否则加载网络图片
                    if (new File(dynamic.getPicImage()).exists()) {
                        // A local image is used when its file exists; otherwise the remote picture
                        // URL is loaded after PicUtils.delPicMark processes it with "pic".
                        holder.setImageUrl(R.id.iv_dynamic, dynamic.getPicImage());
                    } else {
                        holder.setImageUrl(R.id.iv_dynamic, PicUtils.delPicMark(dynamic.getPicUrl(), "pic"));
                    }
                } else {
                    holder.setImageUrl(R.id.iv_dynamic, PicUtils.delPicMark(dynamic.getPicUrl(), "pic"));
                }
                break;
        }
        if (editText != null) {
            //单击确认时交给触摸回调处理
            final TextEditTextView editText2 = editText;
            // A confirmed single tap on the field is reported to touchListener as an edit touch,
            // so a double tap does not trigger it.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    touchListener.onEditTouch(editText2, e);
                    return super.onSingleTapConfirmed(e);
                }
            });
            // The detector is stored under the view's own id as tag key, which is the key
            // createTouchListener reads back. The title field gets no detector, so its touches go
            // straight to touchListener.
            if (editText.getId() == R.id.et_content) {
                editText.setTag(R.id.et_content, gestureDetector);
            } else if (editText.getId() == R.id.et_iv_info) {
                editText.setTag(R.id.et_iv_info, gestureDetector);
            }
            // Hiding the keyboard through this field triggers onKeyHide, which rebinds every row.
            editText.setOnKeyBoardHideListener(this);
            editText.setOnTouchListener(createTouchListener());
        }
    }

    @Override
    public void bindPosition(CommonViewHolder holder, int position) {
        //最后一项为添加项 单独绑定点击事件
        if (position + 1 != getItemCount())
            super.bindPosition(holder, position);
        else {
            // The footer has no item of its own, so its view_end and iv_add clicks report the last
            // content index. For example, with 3 items the footer sits at position 3 and reports
            // 2.
            holder.findView(R.id.view_end).setOnClickListener(createClickListener(dataList.size() - 1));
            holder.findView(R.id.iv_add).setOnClickListener(createClickListener(dataList.size() - 1));
        }
    }

    @Override
    public void onViewDetachedFromWindow(CommonViewHolder holder) {
        // Routed through onItemDetached, which also calls the superclass method.
        onItemDetached(holder);
    }

    /**
     * item被移除后, 将正在输入的用户强行关闭输入法
     */
    public void onItemDetached(CommonViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The keyboard is closed and the activity notified only when the detached row holds the
        // current focus. For a paragraph row, findFocus returns the focused view inside et_content
        // or null. For a picture row, the caption field itself is compared.
        View focusView = activity.getCurrentFocus();
        View divid = null;
        switch (holder.getItemViewType()) {
            case 2:
                divid = holder.findView(R.id.et_content).findFocus();
                break;
            case 3:
                divid = holder.findView(R.id.et_iv_info);
                break;
        }
        //现在焦点 and  被移除的
        if (divid != null && divid == focusView&&null!=focusView) {
            KeyBoardUtils.hideKeyBoard(context, divid);
            activity.onEditFocusLost();
        }
    }


    @Override
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        switch (viewType) {
            case 0:
                // Footer row used for appending new content.
                holder = CommonViewHolder.inflate(context, parent, R.layout.edit_end);
                break;
            case 1:
                holder = CommonViewHolder.inflate(context, parent, R.layout.image_cover_item);
                break;
            case 2:
                holder = CommonViewHolder.inflate(context, parent, R.layout.edit_dynamic_item);
                break;
            case 3:
                holder = CommonViewHolder.inflate(context, parent, R.layout.edit_img_item);
                break;
            default:
                holder = CommonViewHolder.inflate(context, parent, R.layout.edit_dynamic_item);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is always the footer. For example, with 3 items getItemCount is 4 and
        // position 3 is type 0.
        if (position + 1 == getItemCount())
            return 0;
        else {
            //0末尾添加项     1标题类型           2段落类型      3 是图片类型
            if (dataList.get(position).getType() == DynamicContent.TITLE) {
                return 1;
            } else if (dataList.get(position).getType() == DynamicContent.PARAGRAPH) {
                return 2;
            } else if (dataList.get(position).getType() == DynamicContent.PICTURE) {
                return 3;
            }
        }
        // Items of any unrecognized content type are shown as paragraphs.
        return 2;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer. dataList is never read at that position.
        return super.getItemCount() + 1;
    }

    /**
     * The position is fixed at creation, so callbacks report the position from the last bind of
     * this row.
     */
    protected View.OnFocusChangeListener createFocusListener(final int position) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //图片说明失去焦点且内容为空时 隐藏说明输入框
                if (noteLayout != null && noteLayout.getTag() instanceof CommonViewHolder) {
                    CommonViewHolder holder = (CommonViewHolder) noteLayout.getTag();
                    // Any focus loss by any edit field collapses the last bound picture's caption
                    // when it is empty, and makes that caption unfocusable until onTouch or the
                    // note button makes it focusable again.
                    if (holder != null && !hasFocus && ((TextEditTextView) holder.findView(R.id.et_iv_info)).getText().toString().isEmpty()) {
                        holder.findView(R.id.ll_iv_info).setVisibility(View.GONE);
                        holder.findView(R.id.et_iv_info).setFocusable(false);
                        holder.findView(R.id.et_iv_info).setFocusableInTouchMode(false);
                    }
                }
                // Called on every focus change after the caption check, including gaining focus.
                focusListener.onFocusChanged(v, hasFocus, position);
            }
        };
    }

    protected View.OnKeyListener createKeyListener(final int position) {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下删除键时会有两次回调 一次是 按下 一次是 弹起 所以这里我们监听删除键弹起的时候
                if (event != null && keyCode == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_UP == event.getAction()) {
                    if (v instanceof TextEditTextView)
                        keyListener.onDeletePressed(position);
                }
                if (event != null && keyCode == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_UP == event.getAction()) {
                    // Enter is consumed on release, and also on press by the return below, so the
                    // field never inserts a newline. The host handles Enter through
                    // onEnterPressed.
                    keyListener.onEnterPressed(position);
                    return true;
                }
                return event != null && keyCode == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == event.getAction();
            }
        };
    }

    protected View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Caption touches first make the field focusable again through onTouch.
                if (v.getId() == R.id.et_iv_info) {
                    EditDynamicAdapter2.this.onTouch(v, event);
                }
                // Fields with a stored detector feed it the event and consume the event only when
                // the detector reports it handled. Other views, such as the title field or the
                // picture, send the raw event to touchListener.
                if (v.getTag(v.getId()) instanceof GestureDetector) {
                    gestureDetector = (GestureDetector) v.getTag(v.getId());
                    if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                        return true;
                    }
                } else {
                    touchListener.onEditTouch(v, event);
                }
                // Returning false lets the view keep its default touch handling, such as cursor
                // placement.
                return false;
            }
        };
    }

    @Override
    public void onKeyHide(int keyCode, KeyEvent event) {
        // Rebinding everything after the keyboard hides restores visibility and focus state from
        // the model.
        notifyDataSetChanged();
    }

    /**
     * 为每个 EditText 绑定一个文本内容改变监听
     *
     * @param editText 输入框
     * @param position 当前输入框属于第几条
     */
    public void bindTextWatcher(TextEditTextView editText, final int position) {
        TextWatcher watcher;
        // The watcher is kept in the untyped view tag, so each recycled field has exactly one
        // watcher at a time instead of accumulating them.
        if (editText.getTag() instanceof TextWatcher) {
            watcher = (TextWatcher) editText.getTag();
            editText.removeTextChangedListener(watcher);
        }
        //文本内容改变监听   绑定之时  判断 之前是否已经绑定过监听  解绑后再进行绑定
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Position 0 with a non-empty publish time is treated as the title, so its text
                // goes to the head title. Every other position writes the body text. The position
                // is the one captured at bind time.
                if (position == 0&&!dataList.get(position).getPublishArticleTime().isEmpty()) {
                    dataList.get(position).setHeadTitle(s.toString());
                } else {
                    dataList.get(position).setInputContent(s.toString());
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dynamic:
                CommonViewHolder holderDynamic = (CommonViewHolder) v.getTag(R.id.iv_dynamic);
                // Only one picture info panel stays open: the previously selected one is hidden if
                // it is a different row and still laid out, since findViewHolderForAdapterPosition
                // returns null otherwise.
                if (selectedPosition != -1) {
                    if (selectedPosition != holderDynamic.getAdapterPosition()) {
                        RecyclerView.ViewHolder oldHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                        if (oldHolder != null && null != oldHolder.itemView && oldHolder.itemView.findViewById(R.id.rl_img_info) != null)
                            oldHolder.itemView.findViewById(R.id.rl_img_info).setVisibility(View.GONE);
                    }
                }
                selectedPosition = holderDynamic.getAdapterPosition();
                // Toggles this picture's info panel.
                if (holderDynamic.findView(R.id.rl_img_info).isShown()) {
                    holderDynamic.findView(R.id.rl_img_info).setVisibility(View.GONE);
                } else {
                    holderDynamic.findView(R.id.rl_img_info).setVisibility(View.VISIBLE);
                }
                // Tapping a picture also ends any text editing: focus is cleared, the activity is
                // told, and the keyboard is hidden.
                if (activity.getCurrentFocus() != null)
                    activity.getCurrentFocus().clearFocus();
                activity.onEditFocusLost();
                KeyBoardUtils.hideKeyBoard(context, holderDynamic.findView(R.id.et_iv_info));

                break;
            case R.id.ll_note:
                CommonViewHolder holder_info = (CommonViewHolder) v.getTag();
                if (!holder_info.findView(R.id.ll_iv_info).isShown()){
                    // The caption must become focusable before requestFocus, which has no effect
                    // on a non-focusable view. The caption row is then shown and the keyboard
                    // opened.
                    holder_info.findView(R.id.et_iv_info).setFocusable(true);
                    holder_info.findView(R.id.et_iv_info).setFocusableInTouchMode(true);
                    holder_info.findView(R.id.et_iv_info).requestFocus();

                    holder_info.findView(R.id.ll_iv_info).setVisibility(View.VISIBLE);
                    KeyBoardUtils.showKeyBoard(context, holder_info.findView(R.id.et_iv_info));
                }
                // The picture's info panel is closed whether or not the caption was already
                // visible.
                holder_info.findView(R.id.rl_img_info).setVisibility(View.GONE);
                break;
            case R.id.iv_img_title:
                CommonViewHolder holderCover = (CommonViewHolder) v.getTag(R.id.iv_img_title);

                // Toggles the cover edit controls each time the cover image is tapped.
                if (holderCover.findView(R.id.rl_img_edit).isShown()){
                    holderCover.findView(R.id.rl_img_edit).setVisibility(View.GONE);
                }else {
                    holderCover.findView(R.id.rl_img_edit).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Undoes the focus listener's setFocusable(false) so the touched field can take focus.
        // Returning false lets the touch continue normally.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        return false;
    }

    /**
     * The host implements these to learn which position gained or lost focus, received Enter or
     * Delete, or was touched.
     */
    public interface OnEditFocusListener {
        void onFocusChanged(View v, boolean hasFocus, int position);
    }

    public interface OnEditKeyListener {
        void onEnterPressed(int Position);

        void onDeletePressed(int position);
    }

    public interface OnEditTouchListener {
        void onEditTouch(View v, MotionEvent event);
    }

}
