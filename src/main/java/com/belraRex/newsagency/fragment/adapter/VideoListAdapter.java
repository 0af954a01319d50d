/*
 * Binds a mixed list of video rows, a load-more footer and any other element into a RecyclerView.
 * getItemViewType picks the row type from each element's runtime class: EndLoading gives 0,
 * VideoBean.DataBean gives 1, anything else gives 2. createHolder inflates the layout for that
 * type, and bindItem fills it. The footer's progress bar and text follow footState, which
 * setFootState changes before redrawing the list. Each video row configures a SampleCoverVideo
 * with the shared playTag, its adapter position and a lazily set video URL.
 */
package com.belraRex.newsagency.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.VideoBean;
import com.belraRex.newsagency.custom.SampleCoverVideo;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.StaticString;

import java.util.List;

public class VideoListAdapter extends BaseRecyclerAdapter {
    /**
     * Static and shared, so every row's player gets this same tag in bindItem, alongside that
     * row's own adapter position.
     */
    public static String playTag = "video";
    /**
     * Footer mode read in bindItem: 0 hides the progress bar and shows upload text, 1 shows
     * progress with upText, and 2 hides progress and shows upNone. Any other value leaves the
     * footer views as they were last bound.
     */
    private int footState = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // i is an int, so this call resolves to the position overload below, which hands the work
        // to BaseRecyclerAdapter.
        bindItem((CommonViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Here i is the view type returned by getItemViewType, not a position.
        return createHolder(viewGroup, i);
    }

    public VideoListAdapter(Context context, int layoutId, List dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    public void bindItem(CommonViewHolder holder, Object t) {
        // Type 2 rows (null_view) match neither case and get no binding.
        switch (holder.getItemViewType()) {
            case 0://底部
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
            case 1:
                // The cast holds because getItemViewType returns 1 only for DataBean elements.
                VideoBean.DataBean itemData = (VideoBean.DataBean) t;
                // The whole row, the play button and the cover thumbnail all get click listeners
                // built from the same current adapter position.
                holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
                holder.findView(R.id.playBtn).setOnClickListener(createClickListener(holder.getAdapterPosition()));
                holder.setCircleImageUrl(R.id.iv_user_head, itemData.getHeadimage());
                holder.setText(R.id.tv_user_name, itemData.getNickname());
                holder.findView(R.id.tv_friends_title).setVisibility(View.GONE);
                try {
                    // Keeps the text before the first space, so "day time" becomes "day". A string
                    // without a space is kept whole. A null createtime throws, and the catch shows
                    // an empty label instead.
                    holder.setText(R.id.tv_video_time, itemData.getCreatetime().split(" ")[0]);
                } catch (Exception e) {
                    holder.setText(R.id.tv_video_time, "");
                }
                SampleCoverVideo itemVideo = (SampleCoverVideo) holder.findView(R.id.detail_player);

                //隐藏title
                itemVideo.getTitleTextView().setVisibility(View.GONE);
                //设置返回键
                itemVideo.getBackButton().setVisibility(View.GONE);
                // The player's built-in start button is hidden as well. The row's separate playBtn
                // carries the click listener set above.
                itemVideo.getStartButton().setVisibility(View.GONE);
                //是否有只支持全屏的锁屏按键
                itemVideo.setNeedLockFull(true);

                //设置全屏按键功能
                itemVideo.getFullscreenButton().setOnClickListener(view -> onFullscreenClick(itemVideo, view));
                //判断是否是同一个tag的播放
                itemVideo.setPlayTag(playTag);
                //设置播放的位置
                itemVideo.setPlayPosition(holder.getAdapterPosition());
                //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
                itemVideo.setAutoFullWithSize(true);
                //音频焦点冲突时是否释放
                itemVideo.setReleaseWhenLossAudio(false);
                //全屏动画
                itemVideo.setShowFullAnimation(true);
                //小屏时不触摸滑动
                itemVideo.setIsTouchWiget(false);

                //大图
                itemVideo.loadCoverImage(itemData.getImageurl(), R.mipmap.banner_default);
                holder.setText(R.id.tv_video_title, itemData.getTitle());
                // The title goes both to the row's text view and to the player, and the URL is
                // registered without being played.
                itemVideo.setUpLazy(itemData.getVideourl(), true, null, null, itemData.getTitle());
                itemVideo.getThumbImageViewLayout().setOnClickListener(createClickListener(holder.getAdapterPosition()));

                break;
        }
    }

    private void onFullscreenClick(SampleCoverVideo videoView, View view) {
        // Reached only through the fullscreen button listener set in bindItem. It uses the
        // adapter's context rather than the clicked view.
        videoView.startWindowFullscreen(context, false, true);
    }


    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // The position overload adds nothing and defers entirely to the base adapter.
        super.bindItem(holder, position);
    }

    @Override
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // The view types match getItemViewType: 0 is the footer layout, and 1 is the video
                // item layout.
                return CommonViewHolder.inflate(context, parent, R.layout.end_load_more);
            case 1:
                return CommonViewHolder.inflate(context, parent, R.layout.xinhua_video_item);
            default:
                // Type 2, and any other value, gets an empty placeholder layout.
                return CommonViewHolder.inflate(context, parent, R.layout.null_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // instanceof is false for null, so a null element falls through to type 2.
        if (dataList.get(position) instanceof EndLoading) {
            return 0;
        } else if (dataList.get(position) instanceof VideoBean.DataBean) {
            return 1;
        } else {
            return 2;
        }
    }

    public void setFootState(int footState) {
        this.footState = footState;
        // notifyDataSetChanged rebinds every row, including the video players, not only the
        // footer.
        notifyDataSetChanged();
    }
}
