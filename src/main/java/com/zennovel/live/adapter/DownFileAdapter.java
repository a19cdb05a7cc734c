/*
 * Backs a RecyclerView of downloadable episodes in which the user marks rows with a check button.
 * Items are appended with addItem. Check marks change through setItemCheckByPosition and
 * setSelectAll, and download states through setDownLoadingById; each redraws touched rows with a
 * "full" payload, so only the status views and check icon are rebound. A check-button click only
 * sends the row id to the Handler; the icon changes once setItemCheckByPosition is called with
 * that id. getAllSelect and isSelectAll read the flags back.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForDownNum;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表的适配器
 */

public class DownFileAdapter extends RecyclerView.Adapter<DownFileAdapter.ViewHolder> {
    /**
     * Kept in insertion order; no method here reorders it.
     */
    private List<ResultForDownNum.ResponseBean> mValues = new ArrayList<>();
    private Handler mHandler;
    /**
     * Used to inflate row layouts.
     */
    private Context mContext;

    public DownFileAdapter(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /** True when a row with this id had another state before. */
    public boolean setDownLoadingById(String id, int state) {
        // Only the first row with the id is touched, and it is redrawn even when the state did not
        // change; an unknown id returns false with no redraw.
        int i = 0;
        for (ResultForDownNum.ResponseBean bean : mValues) {
            if (bean.getId().equals(id)) {
                Log.e("m_tag", bean.toString());
                boolean changed = bean.getState() != state;
                bean.setState(state);
                notifyItemChanged(i, "full");
                return changed;
            }
            i++;
        }
        return false;
    }

    /**
     * Takes an id and flips the flag of every row with that id, since the loop has no break, so
     * two rows sharing an id both flip. The redraw updates the icon only while a row is not
     * downloaded.
     */
    public void setItemCheckByPosition(String id) {
        for (int i = 0; i < mValues.size(); i++) {
            if (mValues.get(i).getId().equals(id)) {
                mValues.get(i).setCheck(!mValues.get(i).isCheck());
                notifyItemChanged(i,"full");
            }
        }
    }

    /**
     * Sets every row, including downloading or finished ones, and sends one item-changed notify
     * per row; an empty list does nothing.
     */
    public void setSelectAll(boolean isSelect) {
        for (int i = 0; i < mValues.size(); i++) {
            mValues.get(i).setCheck(isSelect);
            notifyItemChanged(i,"full");
        }
    }

    /**
     * True when every row is checked, and also for an empty list.
     */
    public boolean isSelectAll() {
        for (int i = 0; i < mValues.size(); i++) {
            if (!mValues.get(i).isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new list holding the same bean objects in list order, so changing a returned bean
     * changes the adapter's row.
     */
    public List<ResultForDownNum.ResponseBean> getAllSelect() {
        List<ResultForDownNum.ResponseBean> list = new ArrayList<>();
        for (int i = 0; i < mValues.size(); i++) {
            if (mValues.get(i).isCheck()) {
                list.add(mValues.get(i));
            }
        }
        return list;
    }

    /**
     * Unlike addItem, this notifies at once, so the view empties immediately.
     */
    public void clear() {
        mValues.clear();
        notifyDataSetChanged();
    }

    /**
     * Largest collection number, 0 for an empty list; numbers 2, 9, 4 give 9.
     */
    public int getMaxNumber(){
        int number = 0;
        for(ResultForDownNum.ResponseBean bean : mValues){
            if (bean.getCollection_number()>number){
                number = bean.getCollection_number();
            }
        }
        return number;
    }

    /**
     * Appends without notifying, so the row appears only after a later notify by the caller.
     */
    public void addItem(ResultForDownNum.ResponseBean item) {
        mValues.add(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's Context rather than the parent's.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_down, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // The payload path leaves the four text fields untouched and updates only the status views
        // and check button.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (mValues.get(position).getState() == QueueDbHelper.DOWNLOAD_START ||
                    mValues.get(position).getState() == QueueDbHelper.DOWNLOADING) {
                holder.llDownFinishLabel.setVisibility(View.GONE);
                holder.pbBar.setVisibility(View.VISIBLE);
                // Hiding the check button also drops its listener, so a recycled holder cannot
                // send an old id.
                holder.rbCheck.setVisibility(View.GONE);
                holder.rbCheck.setOnClickListener(null);
                holder.tvWait.setVisibility(View.GONE);
                return;
            }
            if (mValues.get(position).getState() == QueueDbHelper.DOWNLOADED_FINISH) {
                holder.llDownFinishLabel.setVisibility(View.VISIBLE);
                holder.tvWait.setVisibility(View.GONE);
                holder.pbBar.setVisibility(View.GONE);
                holder.rbCheck.setVisibility(View.GONE);
                holder.rbCheck.setOnClickListener(null);
                return;
            }
            if (mValues.get(position).getState() == QueueDbHelper.DOWNLOAD_WAITING) {
                holder.pbBar.setVisibility(View.GONE);
                holder.llDownFinishLabel.setVisibility(View.GONE);
                holder.rbCheck.setVisibility(View.GONE);
                holder.rbCheck.setOnClickListener(null);
                holder.tvWait.setVisibility(View.VISIBLE);
                holder.tvWait.setText("等待下载");
                return;
            }
            if (mValues.get(position).getState() == QueueDbHelper.DOWNLOAD_NON_DOWN) {
                holder.llDownFinishLabel.setVisibility(View.GONE);
                holder.rbCheck.setVisibility(View.VISIBLE);
                holder.pbBar.setVisibility(View.GONE);
                holder.tvWait.setVisibility(View.GONE);
                // The icon mirrors the check flag, which is why a toggled row needs only this
                // payload rebind.
                if (mValues.get(position).isCheck()) {
                    holder.rbCheck.setImageResource(R.drawable.icon_checked_label);
                } else {
                    holder.rbCheck.setImageResource(R.drawable.icon_uncheck_label);
                }
                // The tag holds the id, not the position, so the message names the same row even
                // if positions change.
                holder.rbCheck.setTag(mValues.get(position).getId());
                holder.rbCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // what is 0 with the id String in obj.
                        mHandler.sendMessage(mHandler.obtainMessage(0, view.getTag()));
                    }
                });
                return;
            }
            // A state outside the five handled values matches no branch and leaves the holder as
            // it was.
            if (mValues.get(position).getState() == QueueDbHelper.DOWNLOAD_PAUSE) {
                holder.pbBar.setVisibility(View.GONE);
                holder.llDownFinishLabel.setVisibility(View.GONE);
                holder.rbCheck.setVisibility(View.GONE);
                holder.rbCheck.setOnClickListener(null);
                holder.tvWait.setVisibility(View.VISIBLE);
                holder.tvWait.setText("已暂停");
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Text fields are set first and for every state, then the status views by state, in the
        // same mapping as the payload path.
        holder.tvPlayNum.setText(String.valueOf(mValues.get(position).getPlay_frequency()));
        holder.tvEpisodeName.setText(String.valueOf(mValues.get(position).getAlbum_name()));
        holder.tvRank.setText(String.valueOf(mValues.get(position).getCollection_number()));
        // getTime_long goes straight to DateUtil as a number of seconds, with no string parsing.
        holder.tvTime.setText(DateUtil.getDateBySecond(mValues.get(position).getTime_long()));
        if (mValues.get(position).getState() == QueueDbHelper.DOWNLOAD_START ||
                mValues.get(position).getState() == QueueDbHelper.DOWNLOADING) {
            holder.llDownFinishLabel.setVisibility(View.GONE);
            holder.pbBar.setVisibility(View.VISIBLE);
            holder.rbCheck.setVisibility(View.GONE);
            holder.rbCheck.setOnClickListener(null);
            holder.tvWait.setVisibility(View.GONE);
        } else {
            if (mValues.get(position).getState() == QueueDbHelper.DOWNLOADED_FINISH) {
                holder.llDownFinishLabel.setVisibility(View.VISIBLE);
                holder.tvWait.setVisibility(View.GONE);
                holder.pbBar.setVisibility(View.GONE);
                holder.rbCheck.setVisibility(View.GONE);
                holder.rbCheck.setOnClickListener(null);
            } else {
                if (mValues.get(position).getState() == QueueDbHelper.DOWNLOAD_WAITING) {
                    holder.pbBar.setVisibility(View.GONE);
                    holder.llDownFinishLabel.setVisibility(View.GONE);
                    holder.rbCheck.setVisibility(View.GONE);
                    holder.rbCheck.setOnClickListener(null);
                    holder.tvWait.setVisibility(View.VISIBLE);
                    holder.tvWait.setText("等待下载");
                } else {
                    if (mValues.get(position).getState() == QueueDbHelper.DOWNLOAD_NON_DOWN) {
                        holder.llDownFinishLabel.setVisibility(View.GONE);
                        holder.rbCheck.setVisibility(View.VISIBLE);
                        holder.pbBar.setVisibility(View.GONE);
                        holder.tvWait.setVisibility(View.GONE);
                        if (mValues.get(position).isCheck()) {
                            holder.rbCheck.setImageResource(R.drawable.icon_checked_label);
                        } else {
                            holder.rbCheck.setImageResource(R.drawable.icon_uncheck_label);
                        }
                        holder.rbCheck.setTag(mValues.get(position).getId());
                        holder.rbCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mHandler.sendMessage(mHandler.obtainMessage(0, view.getTag()));
                            }
                        });
                    } else {
                        if (mValues.get(position).getState() == QueueDbHelper.DOWNLOAD_PAUSE) {
                            holder.pbBar.setVisibility(View.GONE);
                            holder.llDownFinishLabel.setVisibility(View.GONE);
                            holder.rbCheck.setVisibility(View.GONE);
                            holder.rbCheck.setOnClickListener(null);
                            holder.tvWait.setVisibility(View.VISIBLE);
                            holder.tvWait.setText("已暂停");
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout so binds do not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRank, tvEpisodeName, tvPlayNum, tvTime, tvWait;
        public ImageButton rbCheck;
        public ProgressBar pbBar;
        public LinearLayout llDownFinishLabel;

        public ViewHolder(View view) {
            super(view);
            tvRank = (TextView) view.findViewById(R.id.tv_rank);
            tvEpisodeName = (TextView) view.findViewById(R.id.tv_episode_name);
            tvPlayNum = (TextView) view.findViewById(R.id.tv_play);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            rbCheck = (ImageButton) view.findViewById(R.id.rv_check);
            pbBar = (ProgressBar) view.findViewById(R.id.pb_loading);
            llDownFinishLabel = (LinearLayout) view.findViewById(R.id.ll_down_finish_layout);
            tvWait = (TextView) view.findViewById(R.id.tv_wait);
        }
    }
}
