/*
 * Fills a RecyclerView from one mixed list and picks a row kind from each item's runtime class.
 * The kinds are an EndLoading footer, a NationalHead header, NationalTag.DataBean section labels,
 * String ad image URLs and NationBean.DataBean articles. getItemViewType turns the class into a
 * number, createHolder inflates the matching layout, and fillHolder fills it. Binding the header
 * stores its tag list in tags, and label rows read that list for their "n/total" text, so the
 * header must be bound before any label row. Tapping a header tag looks up a target position in
 * positionMap, which comes from setPositionMap, and scrolls the list there.
 */
package com.belraRex.newsagency.national.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.NationBean;
import com.belraRex.newsagency.bean.NationalHead;
import com.belraRex.newsagency.bean.NationalTag;
import com.belraRex.newsagency.holder.CommonViewHolder;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.StaticString;
import com.belraRex.newsagency.utils.Urls;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Map;

public class NationalAdapter extends BaseRecyclerAdapter {
    /**
     * Read only when the footer (type 0) is bound. A value outside 0–2 leaves the footer's spinner
     * and text as they were last set.
     */
    private int footState = 0; //0是初始释放加载,1正在刷新请稍后,2暂无数据

    private Activity activity;
    /**
     * Replaced each time the header binds. Label rows call indexOf on it, so a label not in this
     * list shows as "0/n".
     */
    private List<NationalTag.DataBean> tags;
    /**
     * The list that tag taps scroll; fillHolder passes it to scrollListTo.
     */
    private RecyclerView recyclerView;
    /**
     * Kept so the tag adapter's getView can inflate each tag with this layout as the parent.
     */
    private TagFlowLayout tagLayout;

    public NationalAdapter(Context context, int layoutId, List<Object> list, Activity activity, RecyclerView recyclerView) {
        super(context, layoutId, list);
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void bindHolderAt(CommonViewHolder holder, int i) {
        // With recycling off, every holder stays with one row, so the image tag checked for type 5
        // and the listeners set below are not carried over to another position.
        holder.setIsRecyclable(false);
        super.bindHolderAt(holder, i);
    }

    @Override
    public void fillHolder(CommonViewHolder holder, Object obj) {
        // Stays null unless the header has at least one tag; the tag click listener reads it
        // through tagFinal.
        NationalTag.DataBean[] tagsTemp = null;
        switch (holder.getItemViewType()) {
            case 0://加载更多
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
            case 1://头部
                NationalHead head = (NationalHead) obj;
                holder.setImageUrl(R.id.iv_national, head.getHeadImg());
                holder.setText(R.id.label_title, head.getNationalWord());
                tagLayout = (TagFlowLayout) holder.findView(R.id.flow_layout);
                tags = head.getTagList();
                if (tags != null && tags.size() > 0) {
                    // Copies the list into an array, because this TagAdapter is built from an
                    // array.
                    tagsTemp = new NationalTag.DataBean[tags.size()];
                    for (int i = 0; i < tags.size(); i++) {
                        tagsTemp[i] = tags.get(i);
                    }
                    tagLayout.setAdapter(new TagAdapter<NationalTag.DataBean>(tagsTemp) {
                        @Override
                        public View getView(FlowLayout parent, int position, NationalTag.DataBean bean) {
                            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.national_tag, tagLayout, false);
                            ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
                            // Fits four tags across: screen width minus 40dp, divided by 4. For
                            // example, if dip2px gives 120px for 40dp on a 1080px screen, each tag
                            // is (1080-120)/4 = 240px wide.
                            layoutParams.width = (ScreenUtils.getScreenWidth(context) - PicUtils.dip2px(context, 40.0F)) / 4;
                            tv.setLayoutParams(layoutParams);
                            tv.setText(bean.getTag());
                            return tv;
                        }
                    });
                }
                // tagFinal stays null when the head has no tags. Taps are then consumed without
                // scrolling, as are taps on a tag whose column has not loaded.
                final NationalTag.DataBean[] tagFinal = tagsTemp;
                tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Every path returns true, so the tap counts as handled whether or not the
                        // list scrolls.
                        if (positionMap == null || tagFinal == null || positionMap.get(tagFinal[position].getId()) == null) {
                            return true;
                        }
                        scrollListTo(recyclerView, positionMap.get(tagFinal[position].getId()));
                        return true;
                    }
                });
                break;
            case 2://标签
                // Example: the third of five tags, named X, shows "3/5 X". Because the position
                // comes from indexOf, equal entries all show the index of the first one.
                holder.setText(R.id.label_title, (tags.indexOf(obj) + 1) + "/" + tags.size() + " " + ((NationalTag.DataBean) obj).getTag());
                // The listener is built with the holder's adapter position at bind time.
                holder.findView(R.id.label_more).setOnClickListener(getItemClickListener(holder.getAdapterPosition()));
                break;
            case 3://广告
                ImageView iv = (ImageView) holder.findView(R.id.iv_ad);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                // Removes the layout's margins, and FIT_XY stretches the ad to fill the view
                // whatever its aspect ratio. The String item is itself the image URL.
                lp.setMargins(0, 0, 0, 0);
                iv.setLayoutParams(lp);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.setImageUrl(R.id.iv_ad, (String) obj);
                break;
            case 4://DisplayType=1
                // The thumbnail path is appended to Urls.BaseImage to form the full image URL.
                holder.setImageUrl(R.id.info_item_img, Urls.BaseImage + ((NationBean.DataBean) obj).getThumburl());
                holder.setText(R.id.info_item_title, ((NationBean.DataBean) obj).getTitle());
                holder.setText(R.id.info_item, ((NationBean.DataBean) obj).getAbstracts());
                holder.setText(R.id.info_item_content, ((NationBean.DataBean) obj).getPutawaytime());
                break;
            case 5://DisplayType=2
                ImageView iv_img = (ImageView) (holder.findView(R.id.iv_type2_img));
                RelativeLayout.LayoutParams lp_image = (RelativeLayout.LayoutParams) iv_img.getLayoutParams();
                // Image height is 0.51 of screen width, so a 1080px screen gives 1080*0.51 =
                // 550.8, truncated to 550px.
                lp_image.height = (int) (ScreenUtils.getScreenWidth(context) * 0.51);
                iv_img.setLayoutParams(lp_image);
                // The view's tag under its own id holds the last thumbnail bound into it. If it
                // matches, the title, image, date and play icon are all left untouched.
                if (((NationBean.DataBean) obj).getThumburl().equals(holder.findView(R.id.iv_type2_img).getTag(R.id.iv_type2_img))) {
                    //如果是刚才复用的holder，就不更新缓存图
                } else {
                    holder.setText(R.id.tv_type2_title, ((NationBean.DataBean) obj).getTitle());
                    holder.setImageUrl(R.id.iv_type2_img, Urls.BaseImage + ((NationBean.DataBean) obj).getThumburl());
                    holder.setText(R.id.tv_type2_date, ((NationBean.DataBean) obj).getPutawaytime());

                    // The play icon shows only when dispatchtype is exactly "2".
                    if (!((NationBean.DataBean) obj).getDispatchtype().equals("2")) {
                        holder.findView(R.id.iv_play).setVisibility(View.GONE);
                    } else {
                        holder.findView(R.id.iv_play).setVisibility(View.VISIBLE);
                    }

                    // Stored after binding, so the next bind of the same thumbnail into this view
                    // is skipped.
                    holder.findView(R.id.iv_type2_img).setTag(R.id.iv_type2_img, ((NationBean.DataBean) obj).getThumburl());
                }
                break;
        }
        // Only article rows get a whole-row listener: types 4 and 5 and any other number,
        // including -1. Footer, header, label and ad rows get none.
        if (holder.getItemViewType() != 0 && holder.getItemViewType() != 1 && holder.getItemViewType() != 2 && holder.getItemViewType() != 3) {
            holder.itemView.setOnClickListener(getItemClickListener(holder.getAdapterPosition()));
        }
    }

    /**
     * Null until setPositionMap is called, and tag taps do nothing until then.
     */
    private Map<Integer, Integer> positionMap;

    //滑动到对应的位置（RecyclerView中对应的首个item在RecyclerView中的位置）
    public void scrollListTo(RecyclerView recyclerView, int position) {
        // -1 means there is no position, and the list does not move.
        if (position != -1) {
            recyclerView.scrollToPosition(position);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Offset 0 puts the row at the top edge, whereas scrollToPosition alone only brings it
            // somewhere into view. The cast requires a LinearLayoutManager.
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * The tag listener reads this field at tap time, so a new map takes effect without rebinding
     * the header.
     */
    public void setPositionMap(Map<Integer, Integer> positionMap) {
        this.positionMap = positionMap;
    }

    @Override
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        // The cases match getItemViewType. Any other number, including -1 for an unknown item,
        // falls back to the distype_item1 layout.
        switch (viewType) {
            case 0:
                holder = CommonViewHolder.inflate(context, parent, R.layout.end_load_more);
                break;
            case 1:
                holder = CommonViewHolder.inflate(context, parent, R.layout.national_head_item);
                break;
            case 2:
                holder = CommonViewHolder.inflate(context, parent, R.layout.tag_item);
                break;
            case 3:
                holder = CommonViewHolder.inflate(context, parent, R.layout.friends_ad_item);
                break;
            case 4:
                holder = CommonViewHolder.inflate(context, parent, R.layout.distype_item1);
                break;
            case 5:
                holder = CommonViewHolder.inflate(context, parent, R.layout.distype_item2);
                break;
            default:
                holder = CommonViewHolder.inflate(context, parent, R.layout.distype_item1);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof EndLoading) {
            return 0;
        } else if (dataList.get(position) instanceof NationalHead) {
            return 1;
        } else if (dataList.get(position) instanceof NationalTag.DataBean) {
            return 2;
        } else if (dataList.get(position) instanceof String) {
            return 3;
        } else if (dataList.get(position) instanceof NationBean.DataBean) {
            // Article types are DisplayType + 3, so "1" becomes 4 and "2" becomes 5. A non-numeric
            // value throws NumberFormatException. Any other number falls to createHolder's default
            // layout, which fillHolder leaves unfilled.
            return Integer.parseInt(((NationBean.DataBean) dataList.get(position)).getDisplayType()) + 3;
        } else {
            return -1;
        }
    }

    public void setFootState(int state) {
        // Rebinds every row, not just the footer.
        this.footState = state;
        notifyDataSetChanged();
    }
}
