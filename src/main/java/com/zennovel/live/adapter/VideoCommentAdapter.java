/*
 * Holds the comments of a video detail page and binds each one to an item_comment row with avatar,
 * nickname, text and a formatted time. addItem can insert at a given index or append, and clear
 * empties the list. Neither method notifies the RecyclerView, so callers refresh it afterwards.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForVideoDetail;
import com.zennovel.live.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:视频详情评论
 */

public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.ViewHolder> {
    private Context context;
    private List<ResultForVideoDetail.ResponseBean.CommentDetailsBean> comments = new ArrayList<>();

    public VideoCommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void addItem(int tag, ResultForVideoDetail.ResponseBean.CommentDetailsBean data) {
        // A non-negative tag is an insert index that shifts later comments down, so tag 0 puts a
        // new comment on top; it must not exceed the current size, or add throws. A negative tag,
        // for example -1, appends at the end.
        if (tag >= 0) {
            comments.add(tag, data);
        } else {
            comments.add(data);
        }
    }

    /**
     * 清空之前的数据
     */
    public void clear() {
        comments.clear();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only a non-null picUrl is parsed; a null one clears ivImage.
        if (comments.get(position).getPicUrl() != null) {
            holder.ivImage.setImageURI(Uri.parse(comments.get(position).getPicUrl()));
        } else {
            // Setting null explicitly means a recycled row does not keep the previous user's
            // avatar.
            holder.ivImage.setImageURI((Uri) null);
        }
        holder.tvName.setText(comments.get(position).getNickName());
        holder.tvContent.setText(comments.get(position).getCommentText());
        // The raw createTime goes through DateUtil.getCommentDate, the same formatter
        // MessageAdapter uses for its message and notice times.
        String createTime = DateUtil.getCommentDate(comments.get(position).getCreateTime());
        holder.tvTime.setText(createTime);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivImage;
        public TextView tvName;
        public TextView tvContent;
        public TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_user);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
