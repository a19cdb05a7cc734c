/*
 * Lists search results, showing each bean's title, play count, like count, episode total, a
 * media-type label and a resized cover. Callers reset the list with clear and fill it one bean at
 * a time with addItem. A tap on a row goes to the OnItemClickLisenser set through
 * setOnItemClickLisenser, with the row's position and bean.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForSearch;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.ViewHolder> {

    private List<ResultForSearch.ResponseBean> list = new ArrayList<>();
    private Context context;
    /**
     * Set by the constructor and setType; onBindViewHolder does not read it.
     */
    private int mType;

    /**
     * Must be set before any row is tapped, since the click handler calls it directly.
     */
    private OnItemClickLisenser mOnItemClickLisenser;

    public HomeSearchAdapter(Context context, int type) {
        this.context = context;
        mType = type;
    }

    public void setType(int type) {
        mType = type;
    }

    public void clear() {
        list.clear();
    }

    public void addItem(ResultForSearch.ResponseBean responseBean) {
        list.add(responseBean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bean is captured once, so the click listener below hands back the same object that
        // was drawn.
        final ResultForSearch.ResponseBean response = list.get(position);

        holder.tvTitle.setText(response.getClassName());
        // Counts get their unit suffixes: a play count of 120 gives 120次, 8 likes give 8人, and a
        // collection of 12 gives 共12集.
        String s = String.valueOf(response.getPlaynum()).concat("次");
        holder.tvPlayNum.setText(s);
        String like = String.valueOf(response.getFabulouNum()).concat("人");
        holder.tvZan.setText(like);
        String content = "共".concat(String.valueOf(response.getCollectionNum())).concat("集");
        holder.tvContent.setText(content);

        // 0 shows the music icon and 1 shows the video icon.
        if (list.get(position).getIsVideo() == 0) {
            holder.ivLabel.setImageResource(R.drawable.icon_music);
        } else if (list.get(position).getIsVideo() == 1) {
            holder.ivLabel.setImageResource(R.drawable.icon_video);
        }

        // Requests a 500 by 500 resized cover through a query on the image URL.
        holder.ivImage.setImageURI(Uri.parse(list.get(position).getImgUrl().concat("?x-oss-process=image/resize,h_500,w_500")));
        holder.tlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position as it was at bind time, together with the captured bean.
                mOnItemClickLisenser.ItemClick(position, response);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        TextView tvContent, tvPlayNum, tvZan;
        SimpleDraweeView ivImage;
        RelativeLayout tlItem;
        ImageView ivLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvPlayNum = itemView.findViewById(R.id.tv_play_num);
            tvZan = itemView.findViewById(R.id.tv_zan);
            ivLabel = itemView.findViewById(R.id.iv_label);
            tlItem = itemView.findViewById(R.id.tl_item);
        }
    }

    /**
     * Receives a tapped row's position and bean.
     */
    public interface OnItemClickLisenser {
        void ItemClick(int position, ResultForSearch.ResponseBean response);
    }

    public void setOnItemClickLisenser(OnItemClickLisenser onItemClickLisenser) {
        mOnItemClickLisenser = onItemClickLisenser;
    }

}
