/*
 * Renders one heterogeneous list of search, user, circle and post beans, plus section headers and
 * a footer, in a single RecyclerView. getItemViewType maps each element's class to a type from 0
 * to 6; ItemBreak is split into 1 or 2 by its type. createItemViewHolder inflates one layout per
 * type. bindViewHolder switches on the holder's type and casts the element to match. For types 3,
 * 4 and 5, two different bean classes carry the same fields; each branch copies them into local
 * defaults and then fills the shared layout once. The footState field is the only state shared
 * between calls, and it drives what the type-0 footer row shows.
 */
package com.belraRex.newsagency.friends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.AboutPerson;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.ItemBreak;
import com.belraRex.newsagency.bean.MultipleSearBean;
import com.belraRex.newsagency.fragment.adapter.ImageGridAdapter;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.NumberUtils;
import com.belraRex.newsagency.utils.StaticString;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条目adapter
 * 条目类型:0.加载更多 1.分隔标题 2.查看更多 3.用户 4.圈子 5.动态
 */

public class FriendsMultiTypeAdapter extends BaseRecyclerAdapter {
    /**
     * This field is read only when a type-0 row is bound. setFootState changes it and refreshes
     * just the last row.
     */
    private int footState = 0;//0隐藏进度 1正在加载 2全部加载完

    public FriendsMultiTypeAdapter(Context context,int layoutId,List dataList){
        super(context,layoutId,dataList);
    }

    /**
     * Every view type is routed through createItemViewHolder, so each type gets its own layout
     * instead of the single layoutId passed to the constructor.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, Object o) {
        // The type comes from getItemViewType for the same position, so each cast below matches a
        // class tested there. Type 6 has no case, so such rows are left unbound.
        switch (holder.getItemViewType()){
            // Section header: an ItemBreak with type 0. Only its text is used, and the
            // last-dynamic icon is hidden.
            case 1:
                ((TextView)holder.findView(R.id.tv_dynamic)).setText(((ItemBreak)o).getContent());
                holder.findView(R.id.iv_last_dynamic).setVisibility(View.GONE);
                break;
            // "See more" row: an ItemBreak with a non-zero type. The whole row forwards clicks to
            // the item listener.
            case 2:
                ((TextView)holder.findView(R.id.tv_more)).setText(((ItemBreak)o).getContent());
                holder.itemView.setOnClickListener(getOnItemClickListener(holder.getAdapterPosition()));
                break;
            // User row, for either an AboutPerson or a search UsersBean. The fan and work counts
            // get their label prepended, so 12 fans becomes "粉丝：12".
            case 3:{
                String iconUrl="";
                String userName="";
                String userInfo="";
                String follow="0";
                String workNum="0";
                String fansNum="0";
                TextView tvState = (TextView) holder.findView(R.id.tv_state);

                if (o instanceof AboutPerson.DataBean){
                    AboutPerson.DataBean dataBean = (AboutPerson.DataBean) o;
                    iconUrl = dataBean.getPIC_URL();
                    userName = dataBean.getNICKNAME();
                    userInfo = dataBean.getDESCRIPTION();
                    follow = dataBean.getIsConcern();
                    fansNum = "粉丝："+dataBean.getFans();
                    workNum = "作品："+dataBean.getArticles();
                } else  if (o instanceof MultipleSearBean.DataBean.UsersBean){
                    MultipleSearBean.DataBean.UsersBean dataBean = (MultipleSearBean.DataBean.UsersBean) o;
                    iconUrl = dataBean.getPIC_URL();
                    userName = dataBean.getNICKNAME();
                    userInfo = dataBean.getDESCRIPTION();
                    workNum = "作品："+dataBean.getArticles();
                    fansNum = "粉丝："+dataBean.getFans();
                    follow = dataBean.getIsConcern();
                }

                // Only "0" (not following) and "1" (following) change the button. Any other value
                // leaves the text and style that a recycled holder had before.
                if (follow.equals("0")){
                    tvState.setText("+ 关注");
                    tvState.setTextColor(Color.parseColor("#ffffff"));
                    tvState.setBackgroundResource(R.drawable.not_care_bg);
                } else if (follow.equals("1")){
                    tvState.setText("已关注");
                    tvState.setTextColor(Color.parseColor("#ea5837"));
                    tvState.setBackgroundResource(R.drawable.care_bg);
                }

                holder.setCircleImageUrl(R.id.iv_head,iconUrl);
                holder.setText(R.id.tv_user_name,userName);
                holder.setText(R.id.tv_user_info,userInfo);
                holder.setText(R.id.tv_fans_num,fansNum);
                holder.setText(R.id.tv_works_num,workNum);

                // The row and the follow button share one position-based listener, so a tap on
                // either reports the same index.
                holder.itemView.setOnClickListener(getOnItemClickListener(holder.getAdapterPosition()));
                tvState.setOnClickListener(getOnItemClickListener(holder.getAdapterPosition()));
            }
                break;
            // Circle row, for either a search CirclesBean or a Friends bean; both expose the same
            // title, image, count, join and default fields.
            case 4:{
                String picUrl="";
                String name="";
                String articleNum = "0";
                String fansNum = "0";

                String description="";
                String isJoin="0";
                int isDefault = 0;
                if (o instanceof MultipleSearBean.DataBean.CirclesBean){
                    MultipleSearBean.DataBean.CirclesBean dataBean = (MultipleSearBean.DataBean.CirclesBean) o;
                    picUrl = dataBean.getTitle_img();
                    name = dataBean.getTitle();
                    articleNum = "作品"+ dataBean.getArticle_num();
                    fansNum = "粉丝"+dataBean.getMember_num();
                    description = dataBean.getDescription();
                    isJoin = dataBean.getIsJoin();
                    isDefault = dataBean.getDefault_flag();
                } else if (o instanceof Friends.DataBean){
                    Friends.DataBean dataBean = (Friends.DataBean) o;
                    picUrl = dataBean.getTitle_img();
                    name = dataBean.getTitle();
                    articleNum = "作品"+ dataBean.getArticle_num();
                    fansNum = "粉丝"+dataBean.getMember_num();
                    description = dataBean.getDescription();
                    isJoin = dataBean.getIsJoin();
                    isDefault = dataBean.getDefault_flag();
                }

                // The join icon is shown and clickable only for a circle that is neither joined
                // nor a default one. For example, isJoin "0" with default_flag 1 hides it.
                if (isJoin.equals("0") && isDefault == 0){
                    holder.findView(R.id.iv_join).setVisibility(View.VISIBLE);
                    holder.findView(R.id.iv_join).setOnClickListener(getOnItemClickListener(holder.getAdapterPosition()));
                } else {
                    holder.findView(R.id.iv_join).setVisibility(View.GONE);
                }
                holder.setImageUrl(R.id.iv_friends_img,picUrl);
                holder.setText(R.id.tv_friends_name,name);
                holder.setText(R.id.tv_friends_info,description);
                holder.setText(R.id.tv_article_num,articleNum);
                holder.setText(R.id.tv_fans_num,fansNum);
                holder.itemView.setOnClickListener(getOnItemClickListener(holder.getAdapterPosition()));
            }
                break;
            // Post row, for either a FriendsDynamic bean or a search ArticlesBean, with an image
            // grid and relative time.
            case 5:{
                String headUrl="";
                String title="";
                String userName="";
                List<String> picList= new ArrayList<>();
                String pageView="";
                String comments_number="";
                String thumb_up_for="";
                long time = 0;
                if (o instanceof FriendsDynamic.DataBean){
                    FriendsDynamic.DataBean dataBean = (FriendsDynamic.DataBean) o;
                    headUrl = dataBean.getPic_url();
                    title = dataBean.getZmanager_title();
                    userName = dataBean.getNickname();
                    if ( dataBean.getZmanager_column10()!=null){
                        // zmanager_column10 holds comma-separated image URLs. "a.jpg,b.jpg" gives
                        // two grid cells; a null value gives none.
                        String[] imgs = dataBean.getZmanager_column10().split(",");
                        for (int i=0;i<imgs.length;i++){
                            picList.add(imgs[i]);
                        }
                    }
                    pageView = dataBean.getPageview();
                    comments_number = dataBean.getComments_number();
                    thumb_up_for = dataBean.getThumb_up_for();
                    if (dataBean.getZmanager_updatetime()!=null) {
                        // The update time is taken as epoch seconds, so time is the age in
                        // seconds. With now 1000 and an update at 400, time is 600. If parsing
                        // fails, time stays at 0.
                        long nowTime = System.currentTimeMillis() / 1000;
                        try {
                            time = nowTime - Long.parseLong(((FriendsDynamic.DataBean) o).getZmanager_updatetime());
                        } catch (Exception e){

                        }
                    }
                } else if (o instanceof MultipleSearBean.DataBean.ArticlesBean){
                    MultipleSearBean.DataBean.ArticlesBean dataBean = (MultipleSearBean.DataBean.ArticlesBean) o;
                    headUrl = dataBean.getPic_url();
                    title = dataBean.getZmanager_title();
                    userName = dataBean.getNickname();
                    if ( dataBean.getZmanager_column10()!=null){
                        String[] imgs = dataBean.getZmanager_column10().split(",");
                        for (int i=0;i<imgs.length;i++){
                            picList.add(imgs[i]);
                        }
                    }
                    pageView = dataBean.getPageview();
                    comments_number = dataBean.getComments_number();
                    thumb_up_for = dataBean.getThumb_up_for();
                    if (dataBean.getZmanager_updatetime()!=null){
                        long nowTime = System.currentTimeMillis()/1000;
                        try {
                            time = nowTime-Long.parseLong(((MultipleSearBean.DataBean.ArticlesBean) o).getZmanager_updatetime());
                        } catch (Exception e){

                        }
                    }
                }

                holder.setCircleImageUrl(R.id.iv_user_head,headUrl);
                ((TextView)holder.findView(R.id.tv_friends_title)).setText(title);
                ((TextView)holder.findView(R.id.tv_user_name)).setText(userName);
                // Counts are formatted only when present. When the value is empty, the TextView
                // keeps whatever a recycled holder last showed.
                if (pageView != null && !pageView.isEmpty()) {
                    ((TextView) holder.findView(R.id.tv_read_num)).setText(NumberUtils.numChange(Integer.valueOf(pageView)) + "阅读");
                }
                if (comments_number != null && !comments_number.isEmpty()) {
                    ((TextView) holder.findView(R.id.tv_comment_num)).setText(NumberUtils.numChange(Integer.valueOf(comments_number)) + "评论");
                }
                if (thumb_up_for != null && !thumb_up_for.isEmpty()) {
                    ((TextView) holder.findView(R.id.tv_like_num)).setText(NumberUtils.numChange(Integer.valueOf(thumb_up_for)) + "点赞");
                }
                ((TextView)holder.findView(R.id.tv_dynamic_time)).setText(NumberUtils.getTime(time));

                // Each bind installs a new 6-column grid and a new ImageGridAdapter, so the images
                // always match the current post.
                RecyclerView rlv = (RecyclerView) holder.findView(R.id.recycler_dynamic);
                rlv.setLayoutManager(new GridLayoutManager(context,6, GridLayoutManager.VERTICAL,false));
                ImageGridAdapter adapter = new ImageGridAdapter(context, R.layout.dynamic_img_item,picList);
                rlv.setAdapter(adapter);

                holder.itemView.setOnClickListener(getOnItemClickListener(holder.getAdapterPosition()));
                // The operation bar, the title and the row itself all report the same position to
                // the item listener.
                holder.findView(R.id.rl_operation).setOnClickListener(getOnItemClickListener(holder.getAdapterPosition()));
                holder.findView(R.id.rl_dynamic_title).setOnClickListener(getOnItemClickListener(holder.getAdapterPosition()));
                // The nested grid would otherwise take taps meant for the post. On ACTION_UP this
                // listener clicks the row, and returning false lets the grid still handle the
                // event.
                holder.findView(R.id.recycler_dynamic).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            holder.itemView.performClick();
                        }
                        return false;
                    }
                });
            }
                break;
            // Footer row. A footState outside 0 to 2 leaves the footer as it was last bound.
            case 0:
                switch (footState) {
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
        }
    }

    /**
     * Types that match no case, in practice 6, fall back to the base adapter's holder.
     */
    @Override
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder=null;
        switch (viewType){
            case 1:
                holder = CommonViewHolder.inflate(context,parent,R.layout.new_friends);
                break;
            case 2:
                holder = CommonViewHolder.inflate(context,parent,R.layout.classify_more_item);
                break;
            case 3:
                holder = CommonViewHolder.inflate(context,parent,R.layout.care_item);
                break;
            case 4:
                holder = CommonViewHolder.inflate(context,parent,R.layout.search_friends_item);
                break;
            case 5:
                holder = CommonViewHolder.inflate(context,parent,R.layout.dynamic_item);
                break;
            case 0:
                holder=CommonViewHolder.inflate(context,parent,R.layout.end_load_more);
                break;
            default:
                holder=super.createItemViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    /**
     * EndLoading is checked first and anything unmatched becomes 6. The returned number must stay
     * in step with the cases in bindViewHolder and createItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof EndLoading){
            return 0;
        }
        if (dataList.get(position) instanceof ItemBreak){
            // ItemBreak type 0 is a plain header; any other type is a "see more" row.
            if (((ItemBreak) dataList.get(position)).getType()==0){
                return 1;
            } else {
                return 2;
            }

        } else if (dataList.get(position) instanceof MultipleSearBean.DataBean.UsersBean || dataList.get(position) instanceof AboutPerson.DataBean){
            return 3;
        } else if (dataList.get(position) instanceof MultipleSearBean.DataBean.CirclesBean || dataList.get(position) instanceof Friends.DataBean){
            return 4;
        } else if (dataList.get(position) instanceof MultipleSearBean.DataBean.ArticlesBean || dataList.get(position) instanceof FriendsDynamic.DataBean){
            return 5;
        } else {
            return 6;
        }
    }

    /**
     * Only the last position is refreshed, so this assumes the EndLoading footer sits at the end
     * of dataList.
     */
    public void setFootState(int i){
        this.footState=i;
        notifyItemChanged(dataList.size()-1);
    }
}
