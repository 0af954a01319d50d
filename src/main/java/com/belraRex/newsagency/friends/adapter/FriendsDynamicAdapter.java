/*
 * Shows a mixed list of objects in a RecyclerView as four row kinds: a profile header, a post, a
 * load-more footer and a year divider. getItemViewType maps each item's class to a number,
 * createHolder inflates the layout for that number, and bindViewHolder fills the row for the same
 * number. Clickable views get listeners from createClickListener or createLongClickListener, which
 * receive the row's adapter position. showEdit and editMode are shared by every row and decide
 * which post controls appear. editPosition remembers the row whose edit overlay is open, so a
 * later long press, single tap or hideEditLayout can close it through the layout manager captured
 * on attach.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.DynamicYear;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.UserInfoHead;
import com.belraRex.newsagency.fragment.adapter.ImageGridAdapter;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.DateUtils;
import com.belraRex.newsagency.utils.NumberUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.StaticString;

import java.util.ArrayList;
import java.util.List;

public class FriendsDynamicAdapter extends BaseRecyclerAdapter {


    /**
     * Reassigned on every post bind, so it ends up holding the detector of the last bound row;
     * each row keeps its own detector in its itemView tag.
     */
    private GestureDetector gestureDetector;
    private boolean showEdit; //是否显示编辑功能
    /**
     * The value -1 means no row has its edit overlay open; otherwise it is the adapter position
     * that onLongPress recorded.
     */
    private int editPosition =-1; //正在进行编辑选项的item
    private int footState = 0;//0是加载更多  1是上拉加载中 2是没有更多数据
    private RecyclerView.LayoutManager layoutManager;

    private String editMode = "-1"; //编辑模式，"-1"为非编辑状态，用于更换编辑图标

    /**
     * Row creation is delegated to createHolder, so both entry points inflate the same layouts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public FriendsDynamicAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.showEdit = showEdit;
    }

    /**
     * editMode must not be null, because bindViewHolder calls editMode.equals on it for every post
     * row.
     */
    public FriendsDynamicAdapter(Context context, int layoutId, List<Object> datas, String editMode) {
        super(context, layoutId, datas);
        this.editMode = editMode;
    }

    public FriendsDynamicAdapter(Context context, int layoutId, List<Object> datas, boolean showEdit, String editMode) {
        super(context, layoutId, datas);
        this.showEdit = showEdit;
        this.editMode = editMode;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the gesture callbacks and hideEditLayout can find the view at editPosition; it
        // stays null until the adapter is attached.
        layoutManager = recyclerView.getLayoutManager();
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, Object o) {

        switch (holder.getItemViewType()) {
            // The o!=null test adds nothing, since instanceof is already false for null; a header
            // without data is left unbound.
            case 0:
                if (o instanceof UserInfoHead&&o!=null) {
                    UserInfoHead userInfoHead= (UserInfoHead) o;
                    if (userInfoHead.getData()!=null){
                        UserInfoHead.DataBean data = userInfoHead.getData();

                        //判断关注、粉丝新需要做的判断
                        TextView tv_care=(TextView) holder.findView(R.id.tv_care);
                        // Type 0 shows the follow button and the follow and fan counts, while type
                        // 1 shows ll_user and the score instead; any other type leaves visibility
                        // as the recycled view had it.
                        if (userInfoHead.getType()==0){
                            tv_care.setVisibility(View.VISIBLE);
                            holder.findView(R.id.ll_user).setVisibility(View.GONE);
                            holder.findView(R.id.tv_score).setVisibility(View.GONE);
                            holder.findView(R.id.ll_care).setVisibility(View.VISIBLE);
                            holder.findView(R.id.ll_fans).setVisibility(View.VISIBLE);
                        }else if (userInfoHead.getType()==1){
                            holder.findView(R.id.tv_care).setVisibility(View.GONE);
                            holder.findView(R.id.ll_user).setVisibility(View.VISIBLE);
                            holder.findView(R.id.tv_score).setVisibility(View.VISIBLE);
                            holder.findView(R.id.ll_care).setVisibility(View.GONE);
                            holder.findView(R.id.ll_fans).setVisibility(View.GONE);
                        }
                        // Every clickable view gets a listener built from this row's adapter
                        // position, so the handler can tell which item was tapped.
                        holder.findView(R.id.iv_personal_head).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                        holder.findView(R.id.iv_person_cover).setOnClickListener(createClickListener(holder.getAdapterPosition()));

                        //头像
                        holder.setCircleImageUrl(R.id.iv_personal_head,data.getHeadPic());

                        //用户昵称
                        holder.setText(R.id.tv_person_name,data.getNickName());

                        //用户等级
                        if (data.getCameraLevel().isEmpty()){
                            // getCameraLevel must not be null here; INVISIBLE still keeps the
                            // level badge's space in the layout.
                            holder.findView(R.id.tv_user_level).setVisibility(View.INVISIBLE);
                        }else {
                            holder.findView(R.id.tv_user_level).setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_user_level,data.getCameraLevel());
                        }

                        //用户关注
                        holder.setText(R.id.tv_care_num,data.getConcern()+"");

                        //用户粉丝数
                        holder.setText(R.id.tv_fans_num,data.getFans()+"");

                        //用户简介
                        holder.setText(R.id.tv_user_info,data.getDescription());


                        //是否被关注
                        if (data.getIsConcern()==0){    //未被关注
                            // An IsConcern of 0 gives the orange follow label; any other value
                            // shows the grey unfollow label.
                            tv_care.setText("+ 关注");
                            tv_care.setTextColor(Color.parseColor("#ff9800"));
                            tv_care.setBackgroundResource(R.drawable.tv_join_bg);
                        }else {
                            tv_care.setText("取消关注");
                            tv_care.setTextColor(Color.parseColor("#888888"));
                            tv_care.setBackgroundResource(R.drawable.tv_joined_bg);
                        }
                        RelativeLayout.LayoutParams parames= (RelativeLayout.LayoutParams) holder.findView(R.id.iv_person_cover).getLayoutParams();
                        // The cover height is 0.62 of the screen width, truncated to an int; for
                        // example, a 1080 px wide screen gives 669 px (669.6 truncated).
                        parames.height= (int) (0.62*ScreenUtils.getScreenWidth(context));
                        holder.findView(R.id.iv_person_cover).setLayoutParams(parames);

                        //背景封面
                        holder.setImageUrl(R.id.iv_person_cover,data.getBackgroundPic());

                        //关注
                        holder.findView(R.id.ll_care).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                        holder.findView(R.id.ll_fans).setOnClickListener(createClickListener(holder.getAdapterPosition()));

                        //其他点击事件
                        holder.findView(R.id.ll_mcare).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                        holder.findView(R.id.ll_mfans).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                        holder.findView(R.id.ll_mcollect).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                        holder.findView(R.id.ll_pic_hub).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                        holder.findView(R.id.tv_care).setOnClickListener(createClickListener(holder.getAdapterPosition()));

                    }
                }

                break;

            case 1:
                // Items that fell back to type 1 in getItemViewType without being posts end up
                // here and leave the row unbound.
                if (!(o instanceof FriendsDynamic.DataBean)){
                    return;
                }
                //一整条动态的显示
                holder.findView(R.id.ll_dynamic_title).setVisibility(View.GONE);
                holder.findView(R.id.ll_person_dynamic_title).setVisibility(View.VISIBLE);

                //时间
                try {
                    ((TextView)holder.findView(R.id.tv_date))
                            .setText(DateUtils.getMonthAndDay(Long.parseLong(((FriendsDynamic.DataBean) o).getZmanager_updatetime())*1000));
                }catch (Exception e){
                    ((TextView)holder.findView(R.id.tv_date))
                            .setText(DateUtils.getMonthAndDay(System.currentTimeMillis()));
                }

                //动态标题
                TextView tv_friends_name=(TextView) holder.findView(R.id.tv_friends_name);
                tv_friends_name.setText(((FriendsDynamic.DataBean) o).getZmanager_title());
                //设置阅读数
                if ( ((FriendsDynamic.DataBean) o).getPageview()!=null){
                    ((TextView)holder.findView(R.id.tv_read_num))
                            .setText(NumberUtils.numChange(Integer.valueOf(((FriendsDynamic.DataBean) o).getPageview()))+"阅读");
                }

                //设置评论数
                if ( ((FriendsDynamic.DataBean) o).getComments_number()!=null){
                    ((TextView)holder.findView(R.id.tv_comment_num))
                            .setText(NumberUtils.numChange(Integer.valueOf(((FriendsDynamic.DataBean) o).getComments_number()))+"评论");
                }

                //设置点赞数
                if ( ((FriendsDynamic.DataBean) o).getThumb_up_for()!=null){
                    ((TextView)holder.findView(R.id.tv_like_num))
                            .setText(NumberUtils.numChange(Integer.valueOf(((FriendsDynamic.DataBean) o).getThumb_up_for()))+"点赞");
                }

                //距离发布时间，解析失败时为0
                if (((FriendsDynamic.DataBean) o).getZmanager_updatetime()!=null){
                    // Both values are in seconds; for example, now = 1000100 and an update time of
                    // 1000000 give 100, which NumberUtils.getTime turns into text.
                    long currentTime=System.currentTimeMillis()/1000;
                    long timeDiff=0;
                    try {
                         timeDiff=currentTime-Long.parseLong(((FriendsDynamic.DataBean) o).getZmanager_updatetime());
                    }catch (Exception e){
                    }
                    ((TextView)holder.findView(R.id.tv_dynamic_time)).setText(NumberUtils.getTime(timeDiff));
                }

                //个人自己的动态才显示
                if (showEdit){
                    //是通过审核的才显示操作栏
                    if (((FriendsDynamic.DataBean) o).getZmanager_status()!=null && ((FriendsDynamic.DataBean) o).getZmanager_status().equals("1")){
                        // Status "1" shows the operation bar. Status "0" shows the pending label.
                        // Status "-1" shows the rejected label and makes the reason view tappable.
                        // Any other status shows tv_status with whatever text it already held.
                        holder.findView(R.id.ll_operation).setVisibility(View.VISIBLE);
                        holder.findView(R.id.tv_status).setVisibility(View.GONE);
                        holder.findView(R.id.tv_reason).setVisibility(View.GONE);
                    }else {   //没有通过审核就显示审核状态
                        holder.findView(R.id.ll_operation).setVisibility(View.GONE);
                        holder.findView(R.id.tv_status).setVisibility(View.VISIBLE);
                        if (((FriendsDynamic.DataBean) o).getZmanager_status()!=null &&((FriendsDynamic.DataBean) o).getZmanager_status().equals("0")) {
                            ((TextView)holder.findView(R.id.tv_status)).setText("待审批");
                            holder.findView(R.id.tv_reason).setVisibility(View.GONE);
                        }else if (((FriendsDynamic.DataBean) o).getZmanager_status()!=null &&((FriendsDynamic.DataBean) o).getZmanager_status().equals("-1")) {
                            holder.findView(R.id.tv_reason).setVisibility(View.VISIBLE);
                            ((TextView)holder.findView(R.id.tv_status)).setText("驳回");
                            holder.findView(R.id.tv_reason).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                        }
                    }
                }

                //如果是编辑状态才完全显示这些控件
                if (!editMode.equals("-1")) {
                    // This block runs after the status block, so modes "2" and "3" override the
                    // visibility of ll_operation and tv_status set there. Mode "2" shows the edit
                    // icon and mode "3" shows the back icon. Modes "1" and "4" hide the icon row.
                    // Other values change nothing but still wire both click listeners.
                    switch (editMode){
                        case "2":            //显示编辑图标
                            holder.findView(R.id.ll_icon).setVisibility(View.VISIBLE);
                            holder.findView(R.id.ll_operation).setVisibility(View.GONE);
                            holder.findView(R.id.tv_status).setVisibility(View.GONE);
                            ((ImageView) holder.findView(R.id.iv_edit_back)).setImageResource(R.mipmap.edit);
                            break;
                        case "3":        //返回
                            holder.findView(R.id.ll_icon).setVisibility(View.VISIBLE);
                            holder.findView(R.id.ll_operation).setVisibility(View.GONE);
                            holder.findView(R.id.tv_status).setVisibility(View.GONE);
                            ((ImageView) holder.findView(R.id.iv_edit_back)).setImageResource(R.mipmap.return_back);
                            break;
                        case "1":     //隐藏图标
                            holder.findView(R.id.ll_icon).setVisibility(View.GONE);
                            break;
                        case "4":
                            holder.findView(R.id.ll_icon).setVisibility(View.GONE);
                            break;
                    }
                    holder.findView(R.id.rl_edit_back).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                    holder.findView(R.id.rl_dynamic_del).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                }

                //初始化编辑界面
                RelativeLayout editLayout = (RelativeLayout) holder.findView(R.id.rl_edit);

                //显示图片
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_dynamic);
                // A fresh six-column grid and a fresh ImageGridAdapter are made on every bind, so
                // a recycled row never shows the previous post's images.
                recyclerView.setLayoutManager(new GridLayoutManager(context,6, GridLayoutManager.VERTICAL,false));
                List<String> imgList=new ArrayList<>();
                if (((FriendsDynamic.DataBean) o).getZmanager_column10()!=null){
                    // Zmanager_column10 holds comma-separated entries; for example, "a,b" gives
                    // the list [a, b], and a null value gives an empty grid.
                    String[] img = ((FriendsDynamic.DataBean) o).getZmanager_column10().split(",");
                    for (int i = 0; i < img.length; i++) {
                        imgList.add(img[i]);
                    }
                }
                ImageGridAdapter madapter=new ImageGridAdapter(context,R.layout.dynamic_img_item,imgList);
                recyclerView.setAdapter(madapter);

                //隐藏编辑图层
                editLayout.setVisibility(View.GONE);
                //点击监听事件
                holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
                holder.findView(R.id.rl_operation).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                holder.findView(R.id.ll_edit).setOnClickListener(createClickListener(holder.getAdapterPosition()));       //图标编辑修改
                holder.findView(R.id.ll_del).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                holder.itemView.setOnLongClickListener(createLongClickListener(holder.getAdapterPosition()));

                // Tapping the open overlay itself closes it.
                editLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editLayout.isShown()){
                            editLayout.setVisibility(View.GONE);
                        }
                    }
                });

                //使用手势判断是长按还是单击
                gestureDetector=new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                        // The overlay opens only when showEdit is true and editMode is "1". First,
                        // any overlay still laid out at the old editPosition is closed, so at most
                        // one is visible. Then this row is recorded and the overlay is sized to
                        // the item's measured height so it covers the whole row.
                        if (showEdit&&editMode.equals("1")) {
                            if (editPosition!=-1&&layoutManager.findViewByPosition(editPosition)!=null&&layoutManager.findViewByPosition(editPosition).findViewById(R.id.rl_edit)!=null)
                            layoutManager.findViewByPosition(editPosition).findViewById(R.id.rl_edit).setVisibility(View.GONE);
                            editPosition = holder.getAdapterPosition();
                            //初始化编辑界面，设置大小
                            ViewGroup.LayoutParams layoutParams = editLayout.getLayoutParams();
                            layoutParams.height = holder.itemView.getMeasuredHeight();
                            editLayout.setLayoutParams(layoutParams);
                            //显示编辑图层
                            editLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A confirmed single tap closes any open overlay and then forwards the tap
                        // to itemView.performClick, which fires the item click listener set above.
                        if (editPosition!=-1&&layoutManager.findViewByPosition(editPosition)!=null&&layoutManager.findViewByPosition(editPosition).findViewById(R.id.rl_edit)!=null)
                            layoutManager.findViewByPosition(editPosition).findViewById(R.id.rl_edit).setVisibility(View.GONE);
                        holder.itemView.performClick();
                        return super.onSingleTapConfirmed(e);
                    }
                });
                //将手势判断加入到itemView中
                holder.itemView.setTag(gestureDetector);
                // The inner image grid would otherwise take the touches, so its events are passed
                // to this row's own detector read from the itemView tag, not to the shared field.
                holder.findView(R.id.recycler_dynamic).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector= (GestureDetector) holder.itemView.getTag();
                        if (gestureDetector!=null) {
                            // The detector's result decides whether the grid still handles the
                            // event itself.
                            return gestureDetector.onTouchEvent(event);
                        }
                        return false;
                    }
                });
                break;

            case 2://条目加载更多
                // State 0 shows the idle hint without a spinner, state 1 shows the spinner with
                // loading text, and state 2 shows the no-more-data text; other values leave the
                // footer as it was.
                switch (footState){

                    case 0:
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.GONE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upload);
                        break;
                    case 1:
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.VISIBLE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upText);
                        break;
                    case 2:
                        holder.findView(R.id.foot_view_item_pgs).setVisibility(View.GONE);
                        holder.setText(R.id.foot_view_item_tv, StaticString.upNone);
                        break;

                }
                break;

            case 3:
                String currentYear = DateUtils.getYear(System.currentTimeMillis());
                // The cast without a check holds because getItemViewType returns 3 only for
                // DynamicYear items.
                DynamicYear dynamicYear = (DynamicYear) o;
                if (currentYear.equals(dynamicYear.getYear())){
                    // The year label is hidden for the current year and shown for earlier years,
                    // but its text is always set with the 年 suffix.
                    holder.findView(R.id.tv_year).setVisibility(View.GONE);
                }else {
                    holder.findView(R.id.tv_year).setVisibility(View.VISIBLE);
                }
                ((TextView)holder.findView(R.id.tv_year)).setText(dynamicYear.getYear()+"年");

                break;

        }

    }

    //隐藏编辑图层
    public void hideEditLayout(){
        // The short-circuit means layoutManager is read only once a row has been recorded, and the
        // null checks cover a row that has scrolled out of the layout.
        if (editPosition!=-1&&layoutManager.findViewByPosition(editPosition)!=null&&layoutManager.findViewByPosition(editPosition).findViewById(R.id.rl_edit)!=null) {
            layoutManager.findViewByPosition(editPosition).findViewById(R.id.rl_edit).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's class chooses the row type; any other class falls back to 1, the post type.
        if (items.get(position) instanceof UserInfoHead){
            return 0;
        }else if (items.get(position) instanceof FriendsDynamic.DataBean){
            return 1;
        }else if(items.get(position) instanceof EndLoading){
            return 2;
        }else if(items.get(position) instanceof DynamicYear){
            return 3;
        }
        return 1;
    }

    @Override
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return CommonViewHolder.inflate(context, parent, R.layout.user_head);
            case 1:
                return CommonViewHolder.inflate(context, parent, R.layout.dynamic_item);
            case 2:
                return CommonViewHolder.inflate(context, parent, R.layout.end_load_more);
            case 3:
                return CommonViewHolder.inflate(context, parent, R.layout.dynamic_year_item);
            default:
                // Unknown view types also inflate the post layout, matching the fallback in
                // getItemViewType.
                return CommonViewHolder.inflate(context, parent, R.layout.dynamic_item);
        }
    }


    public void setFootState(int footState) {
        this.footState = footState;
        // notifyDataSetChanged rebinds every row, not only the footer, so that the new footer
        // state is drawn.
        notifyDataSetChanged();
    }

}
