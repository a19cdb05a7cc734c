/*
 * Shows a list of play-history records as rows with a cover image, album and episode labels,
 * last-played time, a progress bar with a percentage, and the total duration. Records are appended
 * with addItem and appear only after the caller notifies the adapter, while clear empties the list
 * and refreshes at once. Tapping a row's start button does nothing locally: it sends a message
 * with what 0 and the row position in arg1 to the Handler given at construction, whose owner can
 * then fetch the record with getItemByPosition.
 */
package com.zennovel.live.fragment;

import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForPlayerRecord;
import com.zennovel.live.utils.DateUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SourcePlayerAdapter extends RecyclerView.Adapter<SourcePlayerAdapter.ViewHolder> {

    /**
     * Backing list, changed only through addItem and clear; its indexes are the positions sent to
     * the Handler.
     */
    private List<ResultForPlayerRecord.ResponseBean> mValues = new ArrayList<>();
    /**
     * Receives every start-button click as a message; the adapter never handles clicks itself.
     */
    private Handler mHandler;

    public SourcePlayerAdapter(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Appends without notifying, so a batch of adds becomes visible only when the owner later
     * calls notifyDataSetChanged.
     */
    public void addItem(ResultForPlayerRecord.ResponseBean items) {
        mValues.add(items);
    }

    public void clear() {
        mValues.clear();
        notifyDataSetChanged();
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside the list, for example one
     * carried by a message sent before clear.
     */
    public ResultForPlayerRecord.ResponseBean getItemByPosition(int pos) {
        return mValues.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_player_mark, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Appends an image-processing query to the cover URL so a picture resized to height 210
        // and width 240 is requested.
        holder.ivImage.setImageURI(Uri.parse(mValues.get(position).
                getImgUrl().concat("?x-oss-process=image/resize,h_210,w_240")));
        holder.tvAlbumName.setText(mValues.get(position).getClassName());
        // Wraps the collection number in the episode label text.
        holder.tvEpisodeName.setText("第".concat(String.valueOf
                (mValues.get(position).getCollectionNumber()).concat("集")));
        holder.tvEndTime.setText("上次播放:".concat(mValues.get(position).getCreateTime()));

        // Any isVideo value other than 0 or 1 leaves the label background as an earlier binding of
        // this recycled holder set it.
        if (mValues.get(position).getIsVideo() == 0) {
            holder.ivLabel.setBackgroundResource(R.drawable.icon_music);
        } else if (mValues.get(position).getIsVideo() == 1) {
            holder.ivLabel.setBackgroundResource(R.drawable.icon_video);
        }

        // An empty play time is treated as 0, so the parse below and the progress-bar parse both
        // succeed.
        String pTime = mValues.get(position).getPlayTime();
        if (pTime.equals("")) {
            pTime = "0";
        }

        if (Integer.parseInt(pTime) <= 0) {
            holder.tvPlayPercentage.setText("已播放至0%");
        } else {
            // The percentage is written only when a total time exists; otherwise the text stays as
            // the recycled holder last showed it.
            if (mValues.get(position).getSunTime() != null
                    && !mValues.get(position).getSunTime().equals("")) {
                int sumTime = Integer.parseInt(mValues.get(position).getSunTime());
                int playTime = Integer.parseInt(mValues.get(position).getPlayTime());

                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                // Example: 1000 of 3000 gives 0.3333, times 100 is 33.333, and formatting with at
                // most two fraction digits gives 33.33, using the default locale's separator.
                float percent = (float) playTime / sumTime;
                percent *= 100;
                String result = numberFormat.format(percent);
                String string = "已播放至".concat(result).concat("%");
                holder.tvPlayPercentage.setText(string);
            }
        }

        // A null or empty total is treated as 0, which sets the bar's maximum to 0.
        String sumTime = mValues.get(position).getSunTime();
        if (sumTime == null || sumTime.equals("")) {
            sumTime = "0";
        }

        holder.pbBar.setMax(Integer.parseInt(sumTime));
        holder.pbBar.setProgress(Integer.parseInt(pTime));

        // The position is stored in the tag at bind time and read back on click, so the message
        // carries the position this holder was last bound to.
        holder.btnStartPlay.setTag(position);
        holder.btnStartPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());
                mHandler.sendMessage(mHandler.obtainMessage(0, position, 0));
            }
        });


        // Integer division drops the remainder, so a total of 9500 passes 9.
        holder.tvTime.setText(DateUtil.getDateBySecond(Integer.parseInt(sumTime) / 1000));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each row view once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivImage;
        public TextView tvAlbumName;
        public TextView tvEpisodeName;
        public TextView tvEndTime;
        public TextView tvPlayPercentage;
        public LinearLayout llItem;
        public Button btnStartPlay;
        public TextView tvTime;
        public ImageView ivLabel;
        public ProgressBar pbBar;

        public ViewHolder(View view) {
            super(view);
            ivImage = (SimpleDraweeView) view.findViewById(R.id.iv_image);
            tvAlbumName = (TextView) view.findViewById(R.id.tv_album_name);
            tvEpisodeName = (TextView) view.findViewById(R.id.tv_episode_name);
            tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
            tvPlayPercentage = (TextView) view.findViewById(R.id.tv_play_percentage);
            btnStartPlay = (Button) view.findViewById(R.id.bt_start_play);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivLabel = (ImageView) view.findViewById(R.id.iv_label);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            pbBar = (ProgressBar) view.findViewById(R.id.pb_bar);
        }
    }
}
