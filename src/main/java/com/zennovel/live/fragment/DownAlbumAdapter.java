/*
 * Lists downloaded albums in a RecyclerView and passes user actions back to the owner through a
 * Handler. A tap on a row sends message 1 with the album id string, and a tap on the delete area
 * sends message 0 with the AlbumBean itself. clear and addItem change the list without notifying,
 * so the caller has to call notifyDataSetChanged afterwards. removeById removes one row and sends
 * the notification itself.
 */
package com.zennovel.live.fragment;

import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.AlbumBean;
import com.zennovel.live.database.SourceDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@link RecyclerView.Adapter} that can display a {@link AlbumBean}.
 */
public class DownAlbumAdapter extends RecyclerView.Adapter<DownAlbumAdapter.ViewHolder>{

    /**
     * Owned by the adapter; callers change it only through clear, addItem and removeById.
     */
    private final List<AlbumBean> mValues;
    private Handler mHandler;

    public DownAlbumAdapter(Handler handler) {
        mValues = new ArrayList<>();
        mHandler=handler;
    }

    public void clear(){
        mValues.clear();
    }

    public void addItem(AlbumBean bean){
        mValues.add(bean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_down, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Linear search that returns the first album whose id equals id, or null if none does; every
     * stored album id has to be non-null, since equals is called on it.
     */
    public AlbumBean getItemById(String id){
        AlbumBean bean=null ;
        for (int i = 0; i < mValues.size(); i++) {
            if (mValues.get(i).getAlbumId().equals(id)){
                bean=mValues.get(i);
                break;
            }
        }
        return bean;
    }

    /**
     * Unlike getItemById this loop does not stop at a match, so with duplicate ids the last one is
     * removed; an unknown id leaves the list untouched.
     */
    public void removeById(String id){
        int position=-1;
        for (int i = 0; i < mValues.size(); i++) {
            if (mValues.get(i).getAlbumId().equals(id)){
                position=i;
            }
        }
        if (position>=0) {
            mValues.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mTvName.setText(mValues.get(position).getAlbumName());
            // Appends an image-resize query to the stored image path before loading it.
            holder.mIvIcon.setImageURI(Uri.parse(mValues.get(position).getAlbumImagePath().concat("?x-oss-process=image/resize,h_210,w_240")));

        // The episode count is the size of the album's map list: three entries show 已下载3集.
        holder.mTvRank.setText("已下载"+String.valueOf(mValues.get(position).getMap().size()).concat("集"));
        // isVideo is parsed as an int; 0 picks the music icon and any other number the video icon,
        // and a non-numeric value throws NumberFormatException.
        int state= Integer.parseInt(mValues.get(position).getIsVideo());
        if (state==0) {
            holder.ivLabel.setBackgroundResource(R.drawable.icon_music );
        }else {
            holder.ivLabel.setBackgroundResource(R.drawable.icon_video);
        }
        // The row's tag holds the album id, and the click reads it from the tag at click time
        // rather than from the bound position.
        holder.mItem.setTag(String.valueOf(mValues.get(position).getAlbumId()));
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String albumId= v.getTag().toString();
                mHandler.sendMessage(mHandler.obtainMessage(1,albumId));
            }
        });
        holder.rlDelete.setTag(mValues.get(position));
        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumBean event = (AlbumBean) v.getTag();
                mHandler.sendMessage(mHandler.obtainMessage(0,event));
            }
        });

        // The play count comes only from the first episode map; the album needs at least one
        // episode, or get(0) throws.
        String playNum = (String) ((Map) mValues.get(position).getMap().get(0)).get(SourceDbHelper.COLUMN_PLAY_NUM);
        holder.tvPlayNum.setText(playNum.concat(" 次"));

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's views once per holder, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvMsgNum;
        public LinearLayout mItem;
        public SimpleDraweeView mIvIcon;
        public TextView mTvName;
        public TextView mTvRank;
        public TextView tvPlayNum;
        public ImageView ivDelete;
        public RelativeLayout rlDelete;
        public ImageView ivLabel;  // 标签背景

        public ViewHolder(View view) {
            super(view);
            mItem = view.findViewById(R.id.ll_item_detail);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mTvName = view.findViewById(R.id.tv_episode_name);
            mTvRank = view.findViewById(R.id.tv_episode);
            ivDelete=view.findViewById(R.id.iv_delete);
            rlDelete=view.findViewById(R.id.rl_delete);
            ivLabel = view.findViewById(R.id.iv_label);
            tvPlayNum = view.findViewById(R.id.tv_play_num);
        }
    }
}
