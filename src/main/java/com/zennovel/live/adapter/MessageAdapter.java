/*
 * Shows one of three kinds of entries in a single row layout, chosen by the type fixed at
 * construction: 0 binds notices from mList, 2 binds headlines from hList, and any other value
 * binds messages from list. getItemCount and onBindViewHolder branch on type the same way, so only
 * the list matching type is ever read and the other two can stay empty. The add methods only
 * append and do not notify the RecyclerView, so callers fill the lists and then refresh it
 * themselves. clear empties all three lists before a reload.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovel.live.R;
import com.zennovel.live.activity.HotNewsActivity;
import com.zennovel.live.bean.HeadlineBean;
import com.zennovel.live.bean.NoticeInfoBean;
import com.zennovel.live.bean.ResuleForMessage;
import com.zennovel.live.utils.DateUtil;
import com.zennovel.live.utils.ImageLoaderManager;
import com.zennovel.live.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:消息盒子的list设置
 */

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * Selects the data mode; it never changes after construction, so one adapter instance serves
     * only one kind of entry.
     */
    private int type;
    private Context context;
    /**
     * Messages, used when type is neither 0 nor 2.
     */
    List<ResuleForMessage.ResponseBean> list = new ArrayList<>();
    List<NoticeInfoBean.ResponseBean> mList = new ArrayList<>();
    List<HeadlineBean.ResponseBean> hList = new ArrayList<>();

    public MessageAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void addItem(ResuleForMessage.ResponseBean responseBean) {
        list.add(responseBean);
    }

    public void addNoticeItem(NoticeInfoBean.ResponseBean data) {
        mList.add(data);
    }

    public void addHeadlineItem(HeadlineBean.ResponseBean data) {
        hList.add(data);
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.ViewHolder holder, final int position) {
        // Each branch sets the visibility of both sections explicitly, so the row shows only the
        // section for this mode whatever the layout defaults are.
        if (type == 0) {
            holder.mRelativeLayout.setVisibility(View.GONE);
            holder.mLayout.setVisibility(View.VISIBLE);
            holder.tvMessageTime.setVisibility(View.VISIBLE);
            holder.messageTitle.setText(mList.get(position).getIname());
            holder.tvMessageTime.setText(DateUtil.getCommentDate(mList.get(position).getCreateTime()));
            holder.expTv.setText(mList.get(position).getContent());
        } else if (type == 2) {
            holder.tvMessageTime.setVisibility(View.GONE);
            holder.mLayout.setVisibility(View.GONE);
            holder.mRelativeLayout.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(hList.get(position).getTitle());
            // Shows only the first ten characters of the headline time; the string must have at
            // least ten characters, or substring throws.
            String str = hList.get(position).getTime().substring(0, 10);
            holder.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderManager.newInstance(context).showImage(hList.get(position).getImg(),
                    holder.mImageView, holder.mImageView.getWidth(), holder.mImageView.getHeight());
            holder.tvTime.setText(str);
            holder.tvContent.setText(hList.get(position).getAliteContent());
            // The listener captures the bound position and reads hList when tapped, then opens
            // HotNewsActivity with that headline's id under the "id" extra.
            holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HotNewsActivity.class);
                    intent.putExtra("id", hList.get(position).getId());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.mRelativeLayout.setVisibility(View.GONE);
            holder.mLayout.setVisibility(View.VISIBLE);
            holder.tvMessageTime.setVisibility(View.VISIBLE);
            holder.messageTitle.setText(list.get(position).getMessageTitle());
            holder.expTv.setText(list.get(position).getMessageContent());
            holder.tvMessageTime.setText(DateUtil.getCommentDate(list.get(position).getCreateTimeString()));
        }
    }

    @Override
    public int getItemCount() {
        // Uses the same mode choice as binding: type 0 counts notices, 2 counts headlines, and
        // anything else counts messages.
        return type == 0 ? mList.size() : type == 2 ? hList.size() : list.size();
    }

    /**
     * Holds the views of both sections of item_message: the message section (mLayout) with title,
     * time and expandable text, and the headline section (mRelativeLayout) with image, title,
     * content and time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView messageTitle, tvMessageTime;
        ImageButton ibExpandCollapse;
        ExpandableTextView expTv;
        RelativeLayout mRelativeLayout;
        TextView tvTitle, tvContent, tvTime;
        ImageView mImageView;
        RelativeLayout mLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            messageTitle = (TextView) itemView.findViewById(R.id.tv_message_title);
            tvMessageTime = (TextView) itemView.findViewById(R.id.tv_message_time);
            ibExpandCollapse = (ImageButton) itemView.findViewById(R.id.expand_collapse);
            expTv = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_headline);
            tvTitle = (TextView) itemView.findViewById(R.id.headline_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_headline_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_headline_time);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_headline);
            mLayout = (RelativeLayout) itemView.findViewById(R.id.rl_message_other);
        }
    }

    /**
     * 清空之前的数据方法
     */
    public void clear() {
        // Clears all three lists regardless of type and does not notify the RecyclerView, so the
        // caller refreshes it after refilling.
        if (mList.size() != 0) mList.clear();
        if (list.size() != 0) list.clear();
        if (hList.size() != 0) hList.clear();
    }
}
