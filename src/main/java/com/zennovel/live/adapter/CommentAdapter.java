/*
 * Adapter for a list of comments that shows each comment's avatar, nickname, text and formatted
 * creation time. Items are inserted at a given index or appended, and clear empties the list;
 * neither notifies the view, so the caller must refresh it. Binding reads each CommentDetailsBean
 * and passes the creation time to DateUtil.getCommentDate for display.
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
import com.zennovel.live.bean.ResultForComment;
import com.zennovel.live.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private List<ResultForComment.ResponseBean.CommentDetailsBean> comments = new ArrayList<>();
    private Context context;

    public void clear() {
        comments.clear();
    }

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void addItem(int pos, ResultForComment.ResponseBean.CommentDetailsBean bean) {
        if (pos >= 0) {
            // pos must be between 0 and the current size; a larger index throws
            // IndexOutOfBoundsException. For example, pos 0 puts the comment first.
            comments.add(pos, bean);
        } else {
            // Any negative pos appends; for example, -1 adds the comment at the end.
            comments.add(bean);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null picUrl clears the image instead of loading it, since Uri.parse would throw on null.
        if (comments.get(position).getPicUrl() != null) {
            holder.ivImage.setImageURI(Uri.parse(comments.get(position).getPicUrl()));
        } else {
            // Clearing also stops a recycled holder from showing the previous comment's avatar.
            holder.ivImage.setImageURI((Uri) null);
        }
        holder.tvName.setText(comments.get(position).getNickName());
        holder.tvContent.setText(comments.get(position).getCommentText());
        // The raw creation time is formatted again on each bind, and the text shown depends on
        // DateUtil.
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
