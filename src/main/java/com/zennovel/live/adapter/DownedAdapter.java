/*
 * Shows downloaded episodes in a RecyclerView list, each held as a map from database column names
 * to string values. Callers fill the list through addItem and can look rows up or drop them by
 * episode id. Each bound row shows the cover, name, number, media type, play count and length read
 * from its map. Taps on a row's delete area or on the row itself are not handled here; they go to
 * the Handler given at construction as message 0 or 1, carrying the episode id.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.database.SourceDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownedAdapter extends RecyclerView.Adapter<DownedAdapter.ViewHolder> {

    /**
     * Rows in display order, each read with the column-name keys of SourceDbHelper and
     * QueueDbHelper.
     */
    private List<Map<String, String>> lists = new ArrayList<>();
    private Context context;
    /**
     * Receives the click messages built in onBindViewHolder.
     */
    private Handler mHandler;

    public DownedAdapter(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    public void addItem(Map map) {
        lists.add(map);
    }

    /**
     * Scans from the start and returns the first row whose episode id equals the argument, or null
     * when none matches. Every stored row must hold an episode id, since equals is called on it.
     */
    public Map<String, String> getItemById(String episodeId) {
        int position = -1;
        for (int i = 0; i < lists.size(); i++) {
            String id = lists.get(i).get(SourceDbHelper.COLUMN_EPISODE_ID);
            if (id.equals(episodeId)) {
                position = i;
                break;
            }
        }
        Map map = null;
        if (position >= 0) {
            map = lists.get(position);
        }
        return map;
    }

    /**
     * Uses the same scan as getItemById and removes only the first match. Reporting that position
     * lets the list animate that one row out. An unknown id changes nothing.
     */
    public void removeItem(String episodeId) {
        int position = -1;
        for (int i = 0; i < lists.size(); i++) {
            String id = lists.get(i).get(SourceDbHelper.COLUMN_EPISODE_ID);
            if (id.equals(episodeId)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            lists.remove(position);
            notifyItemRemoved(position);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_downed, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The cover is set only when an image path is present. A query is appended asking the
        // image host for a 500 by 500 resized copy.
        if (lists.get(position).get(SourceDbHelper.COLUMN_IMAGE_PATH) != null) {
            holder.ivImage.setImageURI(lists.get(position).get(SourceDbHelper.COLUMN_IMAGE_PATH).concat("?x-oss-process=image/resize,h_500,w_500"));
        }

        holder.tvEpisodeName.setText(lists.get(position).get(SourceDbHelper.COLUMN_EPISODE_NAME));
        // Wraps the episode number in the episode label, so "3" becomes 第3集.
        holder.tvEpisodeNumber.setText("第".concat(lists.get(position).get(SourceDbHelper.COLUMN_EPISODE_NUMBER).concat("集")));

        // The stored flag is parsed as an int: 0 shows the music icon and any other value the
        // video icon. A missing or non-numeric value throws here.
        int type = Integer.parseInt(lists.get(position).get(QueueDbHelper.COLUMN_IS_VIDEO));


        if (type == 0) {
            holder.ivLabel.setBackgroundResource(R.drawable.icon_music);
        } else {
            holder.ivLabel.setBackgroundResource(R.drawable.icon_video);
        }


        // The episode id is kept in the view's tag, so the listener reads the id of the row bound
        // to the view now, not the one bound when the listener was made.
        holder.llDelete.setTag(lists.get(position).get(SourceDbHelper.COLUMN_EPISODE_ID));
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String episodeId = v.getTag().toString();
                // Message 0 asks the Handler's owner to delete this episode.
                mHandler.sendMessage(mHandler.obtainMessage(0, episodeId));
            }
        });

        holder.llItem.setTag(lists.get(position).get(SourceDbHelper.COLUMN_EPISODE_ID));
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String episodeId = v.getTag().toString();
                // Message 1 asks the Handler's owner to open this episode.
                mHandler.sendMessage(mHandler.obtainMessage(1, episodeId));
            }
        });

        String playFerquency = lists.get(position).get(SourceDbHelper.COLUMN_PLAY_FREQUENCY);
        holder.tvPlayFrequency.setText(playFerquency.concat("次"));


        // The stored length is divided by 60 with integer division, so 150 shows as 2分钟 and 59 as
        // 0分钟.
        int time = (Integer.parseInt(lists.get(position).get(SourceDbHelper.COLUMN_TIME_LONG))) / 60;
        String s = time + "分钟";
        holder.tvTime.setText(s);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvEpisodeName;
        TextView tvEpisodeNumber;
        SimpleDraweeView ivImage;
        LinearLayout llDelete;
        ImageView ivLabel;
        LinearLayout llItem;
        TextView tvPlayFrequency, tvTime;


        public ViewHolder(View itemView) {
            super(itemView);
            tvEpisodeName = itemView.findViewById(R.id.tv_episode_name);
            tvEpisodeNumber = itemView.findViewById(R.id.tv_episode_number);
            ivImage = itemView.findViewById(R.id.iv_image);
            llDelete = itemView.findViewById(R.id.ll_delete);
            ivLabel = itemView.findViewById(R.id.iv_label);
            llItem = itemView.findViewById(R.id.ll_item);
            tvPlayFrequency = itemView.findViewById(R.id.tv_play_frequency);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
