/*
 * Binds message categories into a list, each row showing title, latest content, image, time and an
 * unread badge. For the system-message category, the bean's count is added to the unread rows
 * stored locally through LocalDataStore. When the bean reports zero but local unread rows exist,
 * the newest local message fills the row. Each badge is tagged with its adapter position and
 * attached to MsgDrafitingView. When the bubble is dismissed, the registered OnTagClickListener
 * receives the badge view and that position.
 */
package com.belraRex.newsagency.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.Message;
import com.belraRex.newsagency.bean.MsgDetail;
import com.belraRex.newsagency.bean.MsgType;
import com.belraRex.newsagency.custom.MsgDrafitingListener;
import com.belraRex.newsagency.custom.MsgDrafitingView;
import com.belraRex.newsagency.database.LocalDataStore;
import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<Message.DataBean> {

    /**
     * Optional; while it is null, the bubble-dismiss callback does nothing.
     */
    private OnTagClickListener tagListener;

    public MessageAdapter(Context context, int resId, List<Message.DataBean> dataList) {
        super(context, resId, dataList);
    }

    @Override
    public void convert(CommonViewHolder holder, Message.DataBean data) {
        TextView tvMsgNum = (TextView) holder.findView(R.id.tv_msg_num);
        //设置通知名称
        holder.setText(R.id.tv_msg_title, data.getTitle());
        // Starts from the server-side count, and only the system category adds the local unread
        // count. For example, a count of 3 plus 2 local unread rows gives a badge of 5.
        int totalNum = data.getCount();
        if (data.getUm_type().equals(MsgType.SysMsg)) {
            //系统消息.
            int unreadCount = new LocalDataStore(context).getUnreadCount("systemMessage");//查询数据库未读系统消息数量
            MsgDetail.DataBean sysMsg = new LocalDataStore(context).getLatestUnreadMessage("systemMessage");
            // The local message is used only when the bean count is 0 and the local unread count
            // is non-zero. In every other case the bean's own content, image and time are shown.
            if (data.getCount() == 0 && unreadCount != 0) {
                //显示最近的一条未读系统消息
                holder.setImageUrl(R.id.iv_msg, sysMsg.getApp_list_img());
                holder.setText(R.id.tv_msg_time, sysMsg.getCreate_time());
                holder.setText(R.id.tv_msg_content, sysMsg.getMsg_content());
            } else {
                // Null or empty content shows the no-unread placeholder instead of a blank line.
                if (data.getMsg_content() == null || data.getMsg_content().isEmpty()) {
                    holder.setText(R.id.tv_msg_content, "暂无未读消息");
                } else {
                    holder.setText(R.id.tv_msg_content, data.getMsg_content());
                }
                holder.setImageUrl(R.id.iv_msg, data.getApp_list_img());
                holder.setText(R.id.tv_msg_time, data.getCreate_time());
            }
            //取sql和接口数量总和.
            totalNum += unreadCount;
        } else {
            //其他消息
            if (data.getMsg_content() == null || data.getMsg_content().isEmpty()) {
                holder.setText(R.id.tv_msg_content, "暂无未读消息");
            } else {
                holder.setText(R.id.tv_msg_content, data.getMsg_content());
            }
            holder.setImageUrl(R.id.iv_msg, data.getApp_list_img());
            holder.setText(R.id.tv_msg_time, data.getCreate_time());
        }

        //设置消息数量
        if (totalNum == 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else {
            tvMsgNum.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_msg_num, String.valueOf(totalNum));
        }
        // The tag carries the position for the dismiss callback, which reads it back with an int
        // cast.
        tvMsgNum.setTag(holder.getAdapterPosition());
        MsgDrafitingView.attach(holder.findView(R.id.tv_msg_num), createBubbleListener());

        holder.itemView.setOnClickListener(createClickListener(holder.getAdapterPosition()));
    }

    /**
     * A new listener is created on each bind. It forwards the dismissed view and the position
     * tagged on it to tagListener.
     */
    public MsgDrafitingListener.BubbleDisappearListener createBubbleListener() {
        return new MsgDrafitingListener.BubbleDisappearListener() {
            @Override
            public void dismiss(View anchorView) {
                if (tagListener != null) {
                    tagListener.onTagClick(anchorView, (int) anchorView.getTag());
                }
            }
        };
    }

    public interface OnTagClickListener {
        void onTagClick(View anchorView, int position);
    }

    public void setTagListener(OnTagClickListener tagListener) {
        this.tagListener = tagListener;
    }
}
