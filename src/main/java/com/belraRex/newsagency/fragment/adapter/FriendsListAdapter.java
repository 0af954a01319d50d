/*
 * Drives a mixed feed held in the base data list: one head row, a row of circles, dynamic posts,
 * ad images and a load-more footer. getItemViewType picks a type from each element's class and,
 * for dynamic posts, from its type string. createHolder inflates a layout per type, and bindItem
 * switches on the holder's type to fill it. The head is either a banner with a horizontal circle
 * list, used when an items list was passed to the constructor, or a circle detail header.
 * setBanners and updateItems store state in fields that the next head bind reads, so they must run
 * before the head shows banners or circles.
 */
package com.belraRex.newsagency.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.DynamicHead;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.FriendsBanner;
import com.belraRex.newsagency.bean.FriendsDetailHead;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.FriendsHead;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.friends.FriendsDetailActivity;
import com.belraRex.newsagency.friends.adapter.AvatarAdapter;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.BannerUtil;
import com.belraRex.newsagency.utils.NumberUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.StaticString;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives clicks from the horizontal circle list that the banner head creates.
 */
public class FriendsListAdapter extends BaseRecyclerAdapter implements BaseRecyclerAdapter.OnItemClickListener {


    private String tag="TAG";
    private int footerState=0;  //  0是上拉加载  1是正在加载   2 是加载结束
    private boolean hideOperation;
    private List<String> bannerImages;
    private List<String> bannerTitles;
    private List<FriendsBanner.DataBean> banners;
    /**
     * Circle list shown in the banner head; the horizontal adapter is built over this same list
     * object, so changes made through updateItems reach it.
     */
    private List<Object> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Replaces the contents of items in place rather than swapping the reference, because the
     * horizontal adapter holds that list. A null or empty argument is ignored, so the list cannot
     * be emptied this way. items must be non-null, which only the constructor taking an items list
     * ensures.
     */
    public void updateItems(List<Object> someList){
        if(someList!=null&&someList.size()>0){
            items.clear();
            items.addAll(someList);
            if(horizontalAdapter!=null){
                horizontalAdapter.notifyDataSetChanged();
            }else {
                // If no banner head has been bound yet there is no horizontal adapter, so one is
                // built over someList.
                horizontalAdapter=new FriendsAdapter(context,R.layout.friends_item,someList);
                horizontalAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilt on every detail head bind with that bind's avatar list.
     */
    AvatarAdapter userHeadAdapter;
    LinearLayout joinLayout;

    /**
     * Points at the adapter of the most recently bound banner head, which updateItems refreshes.
     */
    FriendsAdapter horizontalAdapter;

    public FriendsListAdapter(Context context, int layoutId, List list) {
        super(context, layoutId, list);

    }

    /**
     * Builds thumbnail and title lists index-aligned with banners, so a banner click at position i
     * reads banners.get(i) for its detail link. banners must be non-null. notifyDataSetChanged
     * rebinds the head so the banner picks up the new lists.
     */
    public void setBanners(List<FriendsBanner.DataBean> banners){
        this.banners = banners;
        bannerImages = new ArrayList<>();
        bannerTitles = new ArrayList<>();
        for (int i=0;i<banners.size();i++){
            bannerImages.add(banners.get(i).getThumburl());
            bannerTitles.add(banners.get(i).getTittle());
        }
        notifyDataSetChanged();
    }

    /**
     * Only this constructor sets items, which makes createHolder choose the banner head layout for
     * type 0.
     */
    public FriendsListAdapter(Context context, int layoutId, List<Object> list, List<Object> items) {
        super(context, layoutId, list);
        this.items=items;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Leaves items null, so type 0 rows get the circle detail head layout; hideOperation hides the
     * operation bar of each dynamic.
     */
    public FriendsListAdapter(Context context, int layoutId, List<Object> list, boolean hideOperation) {
        super(context, layoutId, list);
        this.hideOperation=hideOperation;
    }

    /**
     * Line count of the detail head description; -1 means it has not been measured yet.
     */
    private int lineCount=-1;

    public List<FriendsBanner.DataBean> getBanners() {
        return banners;
    }

    @Override
    public void bindItem(CommonViewHolder holder, Object item) {
        // Switches on the holder's view type, which getItemViewType set from this same item's
        // class.
        switch (holder.getItemViewType()) {
            case 0:
                // A head of type 2 is bound as the banner head and one of type 3 as the circle
                // detail head; any other head type leaves the row unbound.
                if(((DynamicHead)item).getType()==2){
                    holder.findView(R.id.iv_join_more).setOnClickListener(getClickListener(holder.getAdapterPosition()));
                    joinLayout = holder.findView(R.id.ll_friends_join);
                    RecyclerView fragmentRecycler= holder.findView(R.id.recycler_join);
                    fragmentRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                    // A new horizontal adapter is attached on each bind and replaces the one that
                    // updateItems refreshes.
                    horizontalAdapter=new FriendsAdapter(context,R.layout.friends_item,items);
                    fragmentRecycler.setAdapter(horizontalAdapter);
                    horizontalAdapter.setOnItemClickListener(this);
                    Banner banner = holder.findView(R.id.banner_item);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
                    // The banner height is 0.71 of the screen width, truncated, so a screen 1080
                    // px wide gives 766 px.
                    params.height = (int)(ScreenUtils.getScreenWidth(context)*0.71);
                    banner.setLayoutParams(params);
                    // The banner is configured only after setBanners has supplied a non-empty
                    // list.
                    if(bannerImages!=null&&bannerTitles!=null&& bannerImages.size()>0){
                        BannerUtil.bannerSet(banner, bannerTitles, bannerImages, context, new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Intent intent = new Intent(context, ArticleActivity.class);
                                // position indexes banners, bannerImages and bannerTitles alike,
                                // which setBanners keeps aligned.
                                intent.putExtra("url",banners.get(position).getDetaileurl());
                                intent.putExtra("title", bannerTitles.get(position));
                                intent.putExtra("shareImage", bannerImages.get(position));
                                intent.putExtra("shareInfo", bannerTitles.get(position));
                                context.startActivity(intent);
                            }
                        },0);
                    }
                    FriendsHead mFriendsHead = (FriendsHead) item;
                    // The column image shows only when the head carries column data; otherwise the
                    // whole column block is hidden.
                    if(mFriendsHead.getColumn()!=null&&mFriendsHead.getColumn().getData()!=null){
                        holder.findView(R.id.column).setVisibility(View.VISIBLE);
                        ImageView column = holder.findView(R.id.iv_column);
                        holder.setImageUrl(R.id.iv_column,mFriendsHead.getColumn().getData().getZtype_column1());
                        column.setOnClickListener(getClickListener(holder.getAdapterPosition()));
                    }else {
                        holder.findView(R.id.column).setVisibility(View.GONE);
                    }

                }else if(((DynamicHead)item).getType()==3){
                    ImageView ivHeadCover = holder.findView(R.id.iv_head_cover);
                    TextView tvJoin = holder.findView(R.id.tv_join);
                    TextView tvFriendsInfo = holder.findView(R.id.tv_friends_info);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivHeadCover.getLayoutParams();
                    // The cover is 0.712 of the screen width, so 1080 px gives 768 px.
                    params.height = (int)(ScreenUtils.getScreenWidth(context)*0.712);
                    ivHeadCover.setLayoutParams(params);
                    tvJoin.setOnClickListener(getClickListener(holder.getAdapterPosition()));
                    FriendsDetailHead friendsDetailHead = (FriendsDetailHead) item;
                    FriendsDetailHead.DataBean data = friendsDetailHead.getData();
                    holder.findView(R.id.rl_friends_user).setOnClickListener(getClickListener(holder.getAdapterPosition()));
                    // Without detail data, only the cover size and the click listeners are set.
                    // Texts, join state and avatars keep whatever the layout or a recycled holder
                    // had.
                    if(data!=null){
                        // An in_circle value of 1 shows the joined label in grey; any other value
                        // shows the orange join label.
                        if(data.getIn_circle()==1){
                            tvJoin.setText("已加入");
                            tvJoin.setBackgroundResource(R.drawable.tv_joined_bg);
                            tvJoin.setTextColor(Color.parseColor("#888888"));
                        }else{
                            tvJoin.setText("+ 加入");
                            tvJoin.setBackgroundResource(R.drawable.tv_join_bg);
                            tvJoin.setTextColor(Color.parseColor("#ff9800"));
                        }
                        holder.setImageUrl(R.id.iv_head_cover, PicUtils.delPicMark(data.getTitle_img(), "pic100"));
                        holder.setText(R.id.tv_friends_info, ((FriendsDetailHead) item).getData().getDescription());
                        // Tapping the description acts like tapping the expand arrow.
                        holder.findView(R.id.tv_friends_info).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.findView(R.id.iv_display).performClick();
                            }
                        });
                        // The line count is read once, after the first bind's text has been laid
                        // out, and the head is bound again with it. It is reused afterwards, even
                        // if a later bind shows a different description.
                        if (lineCount == -1) {
                            tvFriendsInfo.post(new Runnable() {
                                @Override
                                public void run() {
                                    lineCount = tvFriendsInfo.getLineCount();
                                    notifyItemChanged(holder.getAdapterPosition());
                                }
                            });
                        }
                        // More than two lines collapses the description to two and shows an arrow
                        // that toggles it.
                        if (lineCount > 2) {
                            tvFriendsInfo.setMaxLines(2);
                            holder.findView(R.id.iv_display).setVisibility(View.VISIBLE);
                            holder.findView(R.id.iv_display).setOnClickListener(new View.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                public void onClick(View v) {
                                    // A maximum of 2 means collapsed, so the description expands
                                    // to 100 lines and the arrow turns from 0 to 180 degrees;
                                    // otherwise it collapses and the arrow turns back.
                                    // setFillAfter keeps the arrow at its end angle after the 100
                                    // ms animation.
                                    if (tvFriendsInfo.getMaxLines() == 2) {
                                        tvFriendsInfo.setMaxLines(100);
                                        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        rotateAnimation.setFillAfter(true);
                                        rotateAnimation.setInterpolator(new LinearInterpolator());
                                        rotateAnimation.setDuration(100);
                                        holder.findView(R.id.iv_display).setAnimation(rotateAnimation);
                                    } else {
                                        tvFriendsInfo.setMaxLines(2);
                                        RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        rotateAnimation.setFillAfter(true);
                                        rotateAnimation.setInterpolator(new LinearInterpolator());
                                        rotateAnimation.setDuration(100);
                                        holder.findView(R.id.iv_display).setAnimation(rotateAnimation);
                                    }
                                }
                            });
                        } else {
                            holder.findView(R.id.iv_display).setVisibility(View.GONE);
                        }

                        holder.setText(R.id.tv_friends_name, data.getTitle());
                        // The heat value is framed by dashes, so a redu of 35 shows "- 热度35 -".
                        holder.setText(R.id.tv_friends_hot, "- "+"热度" + data.getRedu() + " -");
                        holder.setText(R.id.tv_join_num,data.getUserNum()+"人");
                        List<String > avatars = new ArrayList<>();
                        // A null avatar list yields an empty avatar row, and the adapter is still
                        // attached.
                        if(data.getHead_image()!=null){
                            for (int i=0;i<data.getHead_image().size();i++){
                                avatars.add(data.getHead_image().get(i).getPIC_URL());
                            }
                        }
                        RecyclerView userHead = holder.findView(R.id.recycler_join_user);
                        userHead.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                        userHeadAdapter = new AvatarAdapter(context, R.layout.user_head_item, avatars);
                        userHead.setAdapter(userHeadAdapter);
                    }

                }
                break;
            case 1:
                // These are the same footer states as in the footerState field, and the progress
                // view shows only while loading. Any other value leaves the footer untouched.
                switch (footerState) {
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
            case 2:
                // The new-circles row hides both its label and its image, yet the image still gets
                // a click listener.
                holder.findView(R.id.tv_dynamic).setVisibility(View.GONE);
                holder.findView(R.id.iv_last_dynamic).setVisibility(View.GONE);
                holder.findView(R.id.iv_last_dynamic).setOnClickListener(getClickListener(holder.getAdapterPosition()));
                break;
            case 3:
            case 6:
                // View type 3 is also the fallback for unknown item classes, so anything that is
                // not a dynamic bean is left unbound. Type 6 is bound as a normal dynamic.
                if(!(item instanceof FriendsDynamic.DataBean)){
                    return;
                }
                FriendsDynamic.DataBean mFriendsDynamic= (FriendsDynamic.DataBean) item;
                holder.setCircleImageUrl(R.id.iv_user_head,mFriendsDynamic.getPic_url());
                TextView friendsTitle = (TextView) holder.findView(R.id.tv_friends_title);
                friendsTitle.setText(mFriendsDynamic.getZmanager_title());
                TextView userName = (TextView) holder.findView(R.id.tv_user_name);
                userName.setText(mFriendsDynamic.getNickname());
                // The tag shows for any non-null source other than "0".
                if(mFriendsDynamic.getSource()!=null&&!mFriendsDynamic.getSource().equals("0")){
                    holder.findView(R.id.ll_tag).setVisibility(View.VISIBLE);
                }else {
                    holder.findView(R.id.ll_tag).setVisibility(View.GONE);
                }
                // Counts arrive as strings and are parsed with Integer.valueOf, which throws
                // NumberFormatException on non-numeric text; nothing here catches it. A null count
                // leaves that text view as it was last bound.
                if(mFriendsDynamic.getPageview()!=null){
                    TextView readNum = (TextView) holder.findView(R.id.tv_read_num);
                    String readNumStr= NumberUtils.numChange(Integer.valueOf(mFriendsDynamic.getPageview()));
                    readNum.setText(readNumStr+"阅读");
                }
                if(mFriendsDynamic.getComments_number()!=null){
                    TextView commentNum = (TextView) holder.findView(R.id.tv_comment_num);
                    String readNumStr= NumberUtils.numChange(Integer.valueOf(mFriendsDynamic.getComments_number()));
                    commentNum.setText(readNumStr+"评论");
                }
                if(mFriendsDynamic.getThumb_up_for()!=null){
                    TextView likeNum = (TextView) holder.findView(R.id.tv_like_num);
                    String readNumStr= NumberUtils.numChange(Integer.valueOf(mFriendsDynamic.getThumb_up_for()));
                    likeNum.setText(readNumStr+"点赞");
                }
                if(mFriendsDynamic.getZmanager_updatetime()!=null){
                    // The update time is compared in seconds since the epoch, and if it does not
                    // parse, elapsed stays 0. With now at 1000 and an update time of 400, 600
                    // seconds go to NumberUtils.getTime.
                    long nowTime = System.currentTimeMillis() / 1000;
                    long elapsedTime= 0L;
                    try {
                        elapsedTime = nowTime - Long.parseLong(((FriendsDynamic.DataBean)item).getZmanager_updatetime());
                    }catch (Exception e){}
                    TextView tvTime = holder.findView(R.id.tv_dynamic_time);
                    tvTime.setText(NumberUtils.getTime(elapsedTime));
                }
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_dynamic);
                // Six-column vertical grid for the post's images.
                recyclerView.setLayoutManager(new GridLayoutManager(context,6,GridLayoutManager.VERTICAL,false));
                List<String> imgList=new ArrayList<>();
                if(mFriendsDynamic.getZmanager_column10()!=null){
                    // Entries are comma-separated, so "a,b,c" gives three cells. split drops
                    // trailing empty entries, so "a,b," gives two.
                    String[] list = mFriendsDynamic.getZmanager_column10().split(",");
                    for (int i=0;i<list.length;i++){
                        imgList.add(list[i]);
                    }
                }
                recyclerView.setAdapter(new ImageGridAdapter(context,R.layout.dynamic_img_item,imgList));
                holder.itemView.setOnClickListener(getClickListener(holder.getAdapterPosition()));
                if(hideOperation){
                    holder.findView(R.id.rl_operation).setVisibility(View.GONE);
                }else {
                    holder.findView(R.id.rl_operation).setVisibility(View.VISIBLE);
                    holder.findView(R.id.rl_operation).setOnClickListener(getClickListener(holder.getAdapterPosition()));
                }
                holder.findView(R.id.rl_dynamic_title).setOnClickListener(getClickListener(holder.getAdapterPosition()));
                // When the finger lifts over the image grid, the whole row's click is fired.
                // Returning false lets the grid still handle the event.
                holder.findView(R.id.recycler_dynamic).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction()==MotionEvent.ACTION_UP){
                            holder.itemView.performClick();
                        }
                        return false;
                    }
                });
                break;
            case 4:
            {
                // Types 4 and 5 share the ad layout and binding. getItemViewType returns them only
                // for FriendsDynamic.DataBean, so this cast holds.
                ImageView ivAd = holder.findView(R.id.iv_ad);
                holder.setImageUrl(R.id.iv_ad,((FriendsDynamic.DataBean)item).getPic_url());
                ivAd.setOnClickListener(getClickListener(holder.getAdapterPosition()));
            }
                break;
            case 5:
            {
                ImageView ivAd = holder.findView(R.id.iv_ad);
                holder.setImageUrl(R.id.iv_ad,((FriendsDynamic.DataBean)item).getPic_url());
                ivAd.setOnClickListener(getClickListener(holder.getAdapterPosition()));
            }
            break;

        }
    }


    @Override
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        switch (viewType) {
            case 0:
                // A non-null items list selects the banner head; otherwise the circle detail head
                // is used.
                if(items!=null){
                    holder = CommonViewHolder.inflate(context, parent, R.layout.banner_item);
                }else {
                    holder = CommonViewHolder.inflate(context, parent, R.layout.friends_detail_head);
                }
                break;
            case 1:
                holder = CommonViewHolder.inflate(context, parent, R.layout.end_load_more);
                break;
            case 2:
                holder = CommonViewHolder.inflate(context, parent, R.layout.new_friends);
                break;
            case 3:
                holder = CommonViewHolder.inflate(context, parent, R.layout.dynamic_item);
                break;
            case 4:
                holder = CommonViewHolder.inflate(context, parent, R.layout.friends_ad_item);
                break;
            case 5:
                holder = CommonViewHolder.inflate(context, parent, R.layout.friends_ad_item);
                break;
            // Type 6 and any unknown type use the dynamic layout.
            default:
                holder = CommonViewHolder.inflate(context, parent, R.layout.dynamic_item);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Both head classes share type 0, and bindItem tells them apart by the head's getType.
        if(data.get(position) instanceof FriendsDetailHead||data.get(position) instanceof FriendsHead){
            return 0;
        }else if(data.get(position) instanceof EndLoading){
            return 1;
        }else if(data.get(position) instanceof String){
            return 2;
        }else if(data.get(position) instanceof FriendsDynamic.DataBean){
            // Dynamic type strings map as follows: "2" gives 3, "1" gives 4, "12" gives 5, any
            // other non-empty string gives 6, and null or empty gives 3. For example, "7" gives 6.
            if(((FriendsDynamic.DataBean)data.get(position)).getType()!=null&&((FriendsDynamic.DataBean)data.get(position)).getType().equals("2")){
                return 3;
            }else if(((FriendsDynamic.DataBean)data.get(position)).getType()!=null&&((FriendsDynamic.DataBean)data.get(position)).getType().equals("1")){
                return 4;
            }else if(((FriendsDynamic.DataBean)data.get(position)).getType()!=null&&!((FriendsDynamic.DataBean)data.get(position)).getType().isEmpty()){
                if(((FriendsDynamic.DataBean)data.get(position)).getType()!=null&&((FriendsDynamic.DataBean)data.get(position)).getType().equals("12")){
                    return 5;
                }
                return 6;
            }else {
                return 3;
            }
        }else {
            // Unknown classes fall back to type 3, which bindItem leaves unbound.
            return 3;
        }
    }

    @Override
    public void onItemClick(View view, Object o, int position) {
        // Only a click on the circle row opens the detail page, passing the circle id as text
        // along with its default flag.
        if(view.getId()==R.id.rl_friends){
            Intent intent=new Intent(context, FriendsDetailActivity.class);
            Friends.DataBean bean = (Friends.DataBean) o;
            intent.putExtra("circleId",""+bean.getId());
            intent.putExtra("default",bean.getDefault_flag());
            context.startActivity(intent);
        }
    }

    /**
     * Here the footer is the EndLoading element in data, so it must be the last element for this
     * refresh to reach it.
     */
    public void setFooterState(int footerState){
        this.footerState=footerState;
        notifyItemChanged(data.size()-1);
    }
}
