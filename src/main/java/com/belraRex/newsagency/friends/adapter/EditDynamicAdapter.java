/*
 * Drives an article editor list: a title row with an optional cover, paragraph and picture rows,
 * and one extra footer row after the data. getItemCount adds the footer, getItemViewType maps each
 * position to a type, createHolder inflates that type's layout, and bindItem and convert fill it.
 * Binding writes user edits back into dataList through text watchers, and forwards focus changes
 * to FocusChangeCallback. It also hands back the title field, agree box and add button that
 * binding last captured. When a picture row is bound as the cover, that row copies its image into
 * item 0 and schedules a refresh of that row.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.DynamicContent;
import com.belraRex.newsagency.friends.EditDynamicActivity;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.DateUtils;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.MyInputFilter;
import com.belraRex.newsagency.utils.PicUtils;

import java.io.File;
import java.util.List;

/**
 * Uses dataList as the single editable model, and each row's widgets read from it and write back
 * to it.
 */
public class EditDynamicAdapter extends BaseRecyclerAdapter<DynamicContent> {
    /**
     * Replaced on every title-row bind, so it holds the last bound title field and is null before
     * the first bind.
     */
    private EditText titleEditText;
    /**
     * Set only when the footer row is bound, so it and addImageView stay null until the footer has
     * been shown once.
     */
    private CheckBox agreeCheckBox;
    private ImageView addImageView;
    private EditDynamicActivity activity;
    /**
     * Used only by the drag handle's long click to start a manual drag of a row.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Optional: if it is not set, focus changes are ignored.
     */
    private FocusChangeCallback focusChangeCallback;

    public EditDynamicAdapter(Context context, int layoutId, List<DynamicContent> dataList, EditDynamicActivity activity, ItemTouchHelper itemTouchHelper){
        super(context, layoutId, dataList);
        this.activity = activity;
        this.itemTouchHelper=itemTouchHelper;
    }

    public void setFocusChangeCallback(FocusChangeCallback focusChangeCallback){
        this.focusChangeCallback=focusChangeCallback;
    }

    public CheckBox getAgreeCheckBox() {
        return agreeCheckBox;
    }
    public EditText getTitleEditText(){
        return titleEditText;
    }

    public ImageView getAddImageView() {
        return addImageView;
    }

    @Override
    public void convert(CommonViewHolder holder, DynamicContent dynamicContent) {
        // The type comes from getItemViewType. Types 2 and 3 share the edit_item layout and differ
        // only in the tweaks made at the end of this case.
        switch (holder.getItemViewType()){
            case 1:
                // A null or empty head URL hides the whole cover block.
                if (dynamicContent.getHeadViewUrl()==null||dynamicContent.getHeadViewUrl().isEmpty()){
                    holder.findView(R.id.rl_cover).setVisibility(View.GONE);//没有封面，封面不显示
                }else {
                    holder.findView(R.id.rl_cover).setVisibility(View.VISIBLE);//有封面，必须显示封面图
                    // A cropped local file is shown only if its path is set and the file still
                    // exists. Otherwise the remote head URL is used.
                    if (dynamicContent.getPicImage()!=null&&!dynamicContent.getPicImage().isEmpty()){//判断是否有裁剪过的图片
                        File file = new File(dynamicContent.getPicImage());
                        if (file.exists()){//判断裁剪过的图片文件是否存在
                            holder.setImageUrl(R.id.iv_img_title,dynamicContent.getPicImage());//如果存在，就显示裁剪图片文件
                        }else {
                            holder.setImageUrl(R.id.iv_img_title,dynamicContent.getHeadViewUrl());
                        }
                    }else {
                        holder.setImageUrl(R.id.iv_img_title,dynamicContent.getHeadViewUrl());
                    }
                }
                EditText editText =(EditText) holder.findView(R.id.et_title);
                // The watcher is attached before setText below, so that setText fires it once and
                // writes the shown text straight back into the model.
                bindTextWatcher(editText,holder.getAdapterPosition());
                holder.setText(R.id.tv_date, DateUtils.getAllDate(System.currentTimeMillis()));//显示当前日期
                holder.findView(R.id.ll_replace_cover).setOnClickListener(createClickListener(holder.getAdapterPosition()));//加点击点击事件
                holder.setText(R.id.et_title,dynamicContent.getHeadTitle());//若已经输入了标题，就显示标题
                // Kept in a field so callers can reach the title input through getTitleEditText.
                titleEditText =(EditText) holder.findView(R.id.et_title);
                titleEditText.setFilters(new InputFilter[]{new MyInputFilter(64,context)});//进行输入限制
                titleEditText.setOnFocusChangeListener(createFocusListener(holder.getAdapterPosition()));//加监听
                break;
            case 2:/*如果是文字类型*/
            case 3:/*如果是图文类型*/
                EditText editText2 =(EditText) holder.findView(R.id.et_info);
                bindTextWatcher(editText2,holder.getAdapterPosition());
                // Filters replace any set on a previous bind of this recycled view rather than
                // adding to them.
                editText2.setFilters(new InputFilter[]{new MyInputFilter(0,context)});//进行输入限制
                // The stored colour must be a string that Color.parseColor accepts, such as
                // "#333333". Otherwise the call throws IllegalArgumentException.
                editText2.setTextColor(Color.parseColor(dynamicContent.getFontColor()));/*设置字体颜色*/
                // The one-argument setTextSize treats the stored number as sp.
                editText2.setTextSize(dynamicContent.getFontNumber());/*设置字体大小*/
                editText2.setText(dynamicContent.getInputContent());/*先把输入内容显示*/
                editText2.setSelection(editText2.getText().length());/*把光标移到后边*/
                editText2.setHint("添加段落");/*设置默认文字*/
                // Only this handle starts a drag, so long presses elsewhere in the row do not move
                // it.
                holder.findView(R.id.iv_content_move).setOnLongClickListener(createDragListener(holder));/*这个控件长按加监听，进行拖动*/
                holder.findView(R.id.iv_del).setOnClickListener(createClickListener(holder.getAdapterPosition()));/*加点击事件*/
                holder.findView(R.id.iv_bold).setOnClickListener(createClickListener(holder.getAdapterPosition()));/*加点击事件*/
                holder.findView(R.id.iv_align).setOnClickListener(createClickListener(holder.getAdapterPosition()));/*加点击事件*/
                holder.findView(R.id.iv_text_size).setOnClickListener(createClickListener(holder.getAdapterPosition()));/*加点击事件*/
                holder.findView(R.id.iv_crop).setOnClickListener(createClickListener(holder.getAdapterPosition()));/*加点击事件*/
                holder.findView(R.id.iv_text_color).setOnClickListener(createClickListener(holder.getAdapterPosition()));/*加点击事件*/
                holder.findView(R.id.iv_pic).setOnClickListener(createClickListener(holder.getAdapterPosition()));/*加点击事件*/
                editText2.setOnFocusChangeListener(createFocusListener(holder.getAdapterPosition()));/*加监听*/
                // Crop starts disabled with the greyed icon. Only the picture branch below turns
                // it back on, so paragraph rows never offer cropping.
                holder.findView(R.id.iv_crop).setClickable(false);/*裁剪按钮设置为不能点击*/
                ((ImageView)holder.findView(R.id.iv_crop)).setImageResource(R.mipmap.img_crop_false);/*把裁剪按钮设置为不能点击裁剪的图*/
                // Only the value 1 counts as bold, and every other value gives normal text.
                if (dynamicContent.isBold()==1){
                    editText2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));/*设置字体为加粗*/
                    ((ImageView)holder.findView(R.id.iv_bold)).setImageResource(R.mipmap.bold_true);/*把加粗的图片设为加粗的图*/
                }else {
                    editText2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));/*设置字体为普通*/
                    ((ImageView)holder.findView(R.id.iv_bold)).setImageResource(R.mipmap.bold_false);/*把加粗的图片设为不加粗的图*/
                }
                // A value other than these three leaves the gravity and icon as they were on this
                // recycled view.
                switch (dynamicContent.getHtmlAlignment()){/*看数据实体类保存的，显示在布局上*/
                    case "left":
                        editText2.setGravity(Gravity.LEFT);
                        ((ImageView)holder.findView(R.id.iv_align)).setImageResource(R.mipmap.align_left);
                        break;
                    case "right":
                        editText2.setGravity(Gravity.RIGHT);
                        ((ImageView)holder.findView(R.id.iv_align)).setImageResource(R.mipmap.align_right);
                        break;
                    case "center":
                        editText2.setGravity(Gravity.CENTER_HORIZONTAL);
                        ((ImageView)holder.findView(R.id.iv_align)).setImageResource(R.mipmap.align_center);
                        break;
                }
                holder.findView(R.id.tv_add_tip).setOnClickListener(createClickListener(holder.getAdapterPosition()));/*加点击事件*/
                holder.findView(R.id.iv_dynamic).setOnClickListener(createClickListener(holder.getAdapterPosition()));/*加点击事件*/
                /*如果是图文类型*/
                if (holder.getItemViewType()==3){
                    ((ImageView)holder.findView(R.id.iv_crop)).setImageResource(R.mipmap.img_crop);/*把裁剪按钮设为可以裁剪*/
                    editText2.setHint("添加图片描述");/*设置提示*/
                    holder.findView(R.id.iv_crop).setClickable(true);/*把裁剪按钮设置为可以点击*/
                   // A failed upload shows the retry overlay and binds its button to this
                   // position's click listener.
                   if (dynamicContent.isUpResutl()){/*显示已上传*/
                       holder.findView(R.id.rl_again).setVisibility(View.GONE);
                   }else {/*显示上传失败，并加重试点击事件*/
                       holder.findView(R.id.rl_again).setVisibility(View.VISIBLE);
                       holder.findView(R.id.iv_again).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                   }
                    holder.findView(R.id.tv_add_tip).setVisibility(View.GONE);/*隐藏添加布局*/
                    /*显示裁剪过的缩略图*/
                    if (dynamicContent.getPicImage()!=null&&!dynamicContent.getPicImage().isEmpty()){
                        File file = new File(dynamicContent.getPicImage());
                        if (file.exists()){
                            holder.setImageUrl(R.id.iv_dynamic,dynamicContent.getPicImage());
                        }else {
                            // With no usable cropped file, the row falls back to the remote
                            // picture URL after PicUtils.delPicMark processes it with "pic".
                            holder.setImageUrl(R.id.iv_dynamic, PicUtils.delPicMark(dynamicContent.getPicUrl(),"pic"));
                        }
                    }else {
                        holder.setImageUrl(R.id.iv_dynamic, PicUtils.delPicMark(dynamicContent.getPicUrl(),"pic"));
                    }
                    /*设为封面的图立刻做封面图*/
                    if (dynamicContent.isCover()){
                        // The cover picture pushes its URL and cropped path into item 0 and
                        // refreshes that row once this bind pass is over. This assumes the title
                        // item sits at index 0.
                        dataList.get(0).setHeadViewUrl(dynamicContent.getPicUrl());
                        dataList.get(0).setPicImage(dynamicContent.getPicImage());
                        // Posting runs the refresh after the current layout pass, because
                        // RecyclerView rejects change notifications while it is binding. Rebinding
                        // the title does not touch cover flags, so this does not loop.
                        holder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(0);
                            }
                        });
                    }
                }
                break;
        }
    }



    /**
     * 提供焦点变化监听，转发给焦点回调
     */
    protected View.OnFocusChangeListener createFocusListener(final int adapterPosition) {
        // The position is fixed when the listener is created, so it goes stale after a move until
        // the row is bound again.
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeCallback !=null){
                    focusChangeCallback.onFocusChange2(v,hasFocus,adapterPosition);
                }
            }
        };
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // The last position has no model item. For example, with 4 items the count is 5, and
        // position 4 is the footer, which binds its widgets here instead of going through the base
        // binding.
        if ((position+1)!=getItemCount()){//最后一项是结尾布局，其余正常显示
            super.bindItem(holder, position);
        }else {
            addImageView = (ImageView) holder.findView(R.id.iv_add);
            // dataList.size()-1 is the last real item, index 3 when there are 4 items, so footer
            // clicks report that index and not the footer's own position.
            holder.findView(R.id.iv_add).setOnClickListener(createClickListener(dataList.size()-1));
            holder.findView(R.id.tv_rule).setOnClickListener(createClickListener(dataList.size()-1));
            agreeCheckBox = (CheckBox) holder.findView(R.id.cb_agree);
        }
    }

    @Override
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        // Types 2 and 3 inflate the same layout. Any unexpected type gets the null_view
        // placeholder rather than a null holder.
        CommonViewHolder holder =null;
        switch (viewType){
            case 0:
                holder = CommonViewHolder.inflate(context, parent, R.layout.content_end);
                break;
            case 1:
                holder = CommonViewHolder.inflate(context, parent, R.layout.head_pic_item);
                break;
            case 2:
                holder = CommonViewHolder.inflate(context, parent, R.layout.edit_item);
                break;
            case 3:
                holder = CommonViewHolder.inflate(context, parent, R.layout.edit_item);
                break;
            default:
                holder = CommonViewHolder.inflate(context, parent, R.layout.null_view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because that position has no dataList entry. An item whose
        // type is none of the three known ones is treated as a paragraph.
        if ((position+1) == (getItemCount())){
            return 0;//最后一项是结尾布局
        }else if (dataList.get(position).getType()==DynamicContent.TITLE){
            return 1;
        }else if (dataList.get(position).getType()==DynamicContent.PARAGRAPH){
            return 2;
        }else if (dataList.get(position).getType()==DynamicContent.PICTURE){
            return 3;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer, so an empty dataList still shows the footer.
        return super.getItemCount()+1;
    }

    /**
     * 输入框焦点变化回调
     */
    public interface FocusChangeCallback{
        /**
         * Receives the row position captured at bind time along with the view and its new focus
         * state.
         */
        public void onFocusChange2(View v, boolean hasFocus,int adapterPosition);
    }

    /**
     * 视图移出窗口时调用
     */
    @Override
    public void onViewDetachedFromWindow(CommonViewHolder holder) {
        hideKeyboardOnDetach(holder);
    }

    /*
     * 如果隐藏时刚好有输入框处于焦点状态，则隐藏键盘
     *@param holder ViewHolder
     */
    public void hideKeyboardOnDetach(CommonViewHolder holder) {
        // findFocus returns the edit text itself, or a focused child, only while focus is inside
        // it. For the footer type, view stays null and nothing happens.
        super.onViewDetachedFromWindow(holder);
        View v = activity.getCurrentFocus();
        View view = null;
        switch (holder.getItemViewType()){
            case 1:
                view = holder.findView(R.id.et_title).findFocus();
                break;
            case 2:
                view = holder.findView(R.id.et_info).findFocus();
                break;
            case 3:
                view = holder.findView(R.id.et_info).findFocus();
                break;
        }
        // The keyboard is hidden only when the activity's current focus is inside the row being
        // detached, so scrolling away an unfocused row leaves the keyboard alone.
        if (view!=null&&v!=null){
            if(view==v){//表明焦点位于当前编辑框中
                KeyBoardUtils.hideKeyBoard(context,view);//隐藏键盘
            }
        }
    }

    /**
     * 设置动态列表的标题或内容文本框实时获取输入
     */
    public void bindTextWatcher(EditText editText, final int position) {
        // The previous watcher is kept in the view tag. Removing it stops a recycled field from
        // also writing into the item it was bound to before.
        if (editText.getTag()instanceof TextWatcher)
            editText.removeTextChangedListener((TextWatcher) editText.getTag());//避免editText重复监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Position 0 writes the head title only when its publish time is non-empty, and
                // the publish time must not be null. Every other case stores the paragraph or
                // caption text.
                if (position == 0&&!dataList.get(position).getPublishArticleTime().isEmpty())
                    dataList.get(position).setHeadTitle(editable.toString());
                else
                    dataList.get(position).setInputContent(editable.toString());
            }
        };
        editText.addTextChangedListener(textWatcher);//添加监听器
        // The tag is stored so that the next bind of this field can find and remove this watcher.
        editText.setTag(textWatcher);
    }

    /**
     * 长按拖动控件时开始拖动
     */
    public View.OnLongClickListener createDragListener(final CommonViewHolder holder){
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (v.getId()==R.id.iv_content_move){
                    itemTouchHelper.startDrag(holder);
                }
                // Returning true consumes the long press, even when the view is not the drag
                // handle.
                return true;
            }
        };
    }
}
