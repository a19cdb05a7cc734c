/*
 * Shows recommended albums on the home screen from the beans of a recommend result. Callers empty
 * and refill the list with clear and addItem. Each bound row shows the album name, play count, a
 * music or video label and a resized cover. A tap goes to the Handler passed in the constructor as
 * message 0, carrying the tapped bean.
 */
package com.zennovel.live.adapter;

import android.content.Context;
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
import com.zennovel.live.bean.ResultForRecommend;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    /**
     * Backing rows. They change only through clear and addItem, which appends in the order given.
     */
    private List<ResultForRecommend.ResponseBean> list = new ArrayList<>();
    private Context context;
    private Handler mHandler;


    public HomeAdapter(Context context, Handler handler) {
        this.context = context;
        mHandler = handler;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView mImage;
        public TextView tvAlbumName;
        public LinearLayout llCount;
        public TextView tvPlayNum;
        public RelativeLayout rlItem;
        public ImageView ivLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_item);
            tvAlbumName = itemView.findViewById(R.id.tv_album_name);
            llCount = itemView.findViewById(R.id.ll_count);
            tvPlayNum = itemView.findViewById(R.id.tv_play_num);
            rlItem = itemView.findViewById(R.id.rl_item);
            ivLabel = itemView.findViewById(R.id.iv_label);
        }
    }

    public void clear() {
        list.clear();
    }

    public void addItem(List<ResultForRecommend.ResponseBean> lists) {
        list.addAll(lists);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tvAlbumName.setText(list.get(position).getClassName());
        // Name and count are made visible on every bind, so a reused view always shows them.
        holder.tvAlbumName.setVisibility(View.VISIBLE);
        holder.llCount.setVisibility(View.VISIBLE);
        // The play count gets the times suffix, so 120 becomes 120次.
        String s = String.valueOf(list.get(position).getPlaynum()).concat("次");
        holder.tvPlayNum.setText(s);

        // 0 picks the music label and 1 picks the video label.
        if (list.get(position).getIsVideo() == 0) {
            holder.ivLabel.setImageResource(R.drawable.icon_home_label_music);
        } else if (list.get(position).getIsVideo() == 1) {
            holder.ivLabel.setImageResource(R.drawable.icon_home_label_video);
        }

        // Appends a query asking the image host for a copy 240 wide and 210 high. A null image URL
        // would throw here.
        holder.mImage.setImageURI(Uri.parse(list.get(position).getImgUrl().concat("?x-oss-process=image/resize,h_210,w_240")));

        // The position is stored as a string tag and parsed back on click, so the listener looks
        // up the row bound to this view at bind time.
        holder.rlItem.setTag(String.valueOf(position));
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int myPosition = Integer.parseInt(v.getTag().toString());
                // Message 0 hands the bean itself to the Handler's owner.
                mHandler.sendMessage(mHandler.obtainMessage(0, list.get(myPosition)));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
