/*
 * Backs a RecyclerView of album episodes, each row showing number, title, play count, duration and
 * a download control whose look follows the item's download state. The owner fills the list
 * through addItem and clear. It then pushes state and play-count changes through
 * setDownLoadingById and addPlayNum, which find the row by id and ask for a partial rebind with a
 * payload. Clicks never change data here; they go as messages to the Handler given at
 * construction, carrying the row position read from a view tag. sortOrReverse flips the order and
 * rebinds everything, so those tags are rewritten.
 */
package com.zennovel.live.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForAlbum;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 下载列表的适配器
 */

public class DownAdapter extends RecyclerView.Adapter<DownAdapter.ViewHolder> {
    /**
     * Positions sent to the Handler are indices into this list, so they match a row only as of the
     * last bind; reordering is followed here by a full rebind.
     */
    private List<ResultForAlbum.ResponseBean.CollectionNumsBean> mList = new ArrayList<>();
    /**
     * Receives every click from this adapter as a message; the bind methods set the what, arg and
     * obj layout.
     */
    private Handler mHandler;
    /**
     * True while the list is in ascending order. addItem puts each item first, so a fill leaves
     * it descending: it starts false and clear sets it false again.
     */
    private boolean isSort = false;

    public DownAdapter(Handler handler) {
        mHandler = handler;
    }

    /**
     * Resetting the flag makes the next sortOrReverse sort ascending. No notify is sent, so the
     * view changes only when the caller notifies.
     */
    public void clear() {
        mList.clear();
        isSort = false;
    }

    /**
     * Largest collection number, or 0 when the list is empty or every number is 0 or below;
     * numbers 3, 7, 5 give 7.
     */
    public int getMaxNumber(){
        int number = 0;
        for(ResultForAlbum.ResponseBean.CollectionNumsBean bean : mList){
            if (bean.getCollectionNumber()>number){
                number = bean.getCollectionNumber();
            }
        }
        return number;
    }

    /**
     * Inserts at the head, so adding episodes 1, 2, 3 in that order stores 3, 2, 1. No notify is
     * sent here.
     */
    public void addItem(ResultForAlbum.ResponseBean.CollectionNumsBean bean) {
        mList.add(0, bean);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size-1.
     */
    public ResultForAlbum.ResponseBean.CollectionNumsBean getItemByPosition(int pos){
        return mList.get(pos);
    }

    /**
     * Stops at the first row with the same id. It sets that row's count from the passed bean plus
     * one, not from the stored row, so a bean with 4 plays makes the row show 5. The "full"
     * payload goes to the light bind path, which refreshes the play count and download control; no
     * match changes nothing.
     */
    public void addPlayNum(ResultForAlbum.ResponseBean.CollectionNumsBean bean) {
        for (int i=0;i<mList.size();i++) {
            if (mList.get(i).getAId().equals(bean.getAId())){
                mList.get(i).setPlayFrequency(bean.getPlayFrequency()+1);
                notifyItemChanged(i,"full");
                break;
            }
        }
    }

    /**
     * Toggles between the two orders. The first call after a fill sorts ascending by collection
     * number, the next reverses, then it alternates. Every item moves, so the whole set is refreshed.
     */
    public void sortOrReverse() {
        if (isSort) {
            reverse();
            isSort = false;
        } else {
            sort();
            isSort = true;
        }
        notifyDataSetChanged();
    }

    private void sort() {
        Collections.sort(mList, new Comparator<ResultForAlbum.ResponseBean.CollectionNumsBean>() {
            @Override
            public int compare(ResultForAlbum.ResponseBean.CollectionNumsBean o1, ResultForAlbum.ResponseBean.CollectionNumsBean o2) {
                // Negative, zero or positive as o1's number is below, equal to or above o2's;
                // Collections.sort is stable, so equal numbers keep their current relative order.
                return o1.getCollectionNumber()-o2.getCollectionNumber();
            }
        });
    }

    private void reverse() {
        // Reached only when the list is ascending, so reversing gives descending order without
        // comparing again.
        Collections.reverse(mList);
    }

    /**
     * Updates only the first row whose id equals the given id and redraws its control through the
     * payload path; an unknown id does nothing.
     */
    public void setDownLoadingById(String id, int state) {
        int i = 0;
        for (ResultForAlbum.ResponseBean.CollectionNumsBean bean : mList) {
            if (bean.getAId().equals(id)) {
                bean.setState(state);
                notifyItemChanged(i,"full");
                break;
            }
            i++;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_down_source, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Any payload takes the light path, which
        // refreshes only the play count and download control, leaving number, title, duration and
        // the row click as they were.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            holder.tvPlayNum.setText(String.valueOf(mList.get(position).getPlayFrequency())
                    .concat("次"));
            // Started and in-progress downloads look the same: only the progress bar shows and the
            // control has no click.
            if (mList.get(position).getState() == QueueDbHelper.DOWNLOAD_START ||
                    mList.get(position).getState() == QueueDbHelper.DOWNLOADING) {
                holder.llDownFinishLabel.setVisibility(View.GONE);
                holder.ivDownLabel.setVisibility(View.GONE);
                holder.pbBar.setVisibility(View.VISIBLE);
                holder.tvWait.setVisibility(View.GONE);
                // Holders are reused, so clearing the listener stops a holder last bound to a
                // not-downloaded row from keeping its add-download click.
                holder.llDown.setOnClickListener(null);
                return;
            }
            if (mList.get(position).getState() == QueueDbHelper.DOWNLOADED_FINISH) {
                holder.llDownFinishLabel.setVisibility(View.VISIBLE);
                holder.ivDownLabel.setVisibility(View.GONE);
                holder.pbBar.setVisibility(View.GONE);
                holder.tvWait.setVisibility(View.GONE);
                holder.llDown.setOnClickListener(null);
                return;
            }
            // Only the not-downloaded state shows the download icon and takes clicks.
            if (mList.get(position).getState() == QueueDbHelper.DOWNLOAD_NON_DOWN) {
                holder.llDownFinishLabel.setVisibility(View.GONE);
                holder.ivDownLabel.setVisibility(View.VISIBLE);
                holder.pbBar.setVisibility(View.GONE);
                holder.tvWait.setVisibility(View.GONE);
                // The position is stored as a string and parsed back on click, so the listener
                // reports the position as of this bind.
                holder.llDown.setTag(String.valueOf(position));
                holder.llDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = Integer.parseInt(view.getTag().toString());
                        Log.e("m4",view.getTag().toString()+"1");
                        // what is OPERATION_ADD, arg1 the row position, arg2 unused at 0.
                        mHandler.obtainMessage(QueueDbHelper.OPERATION_ADD, position, 0).sendToTarget();
                    }
                });
                return;
            }
            // Waiting and paused share tvWait and differ only in its text.
            if (mList.get(position).getState() == QueueDbHelper.DOWNLOAD_WAITING) {
                holder.pbBar.setVisibility(View.GONE);
                holder.llDownFinishLabel.setVisibility(View.GONE);
                holder.ivDownLabel.setVisibility(View.GONE);
                holder.tvWait.setVisibility(View.VISIBLE);
                holder.tvWait.setText("等待下载");
                holder.llDown.setOnClickListener(null);
                return;
            }
            // A state outside the five handled values matches no branch, so the holder keeps
            // whatever it showed before.
            if (mList.get(position).getState() == QueueDbHelper.DOWNLOAD_PAUSE) {
                holder.pbBar.setVisibility(View.GONE);
                holder.llDownFinishLabel.setVisibility(View.GONE);
                holder.ivDownLabel.setVisibility(View.GONE);
                holder.tvWait.setVisibility(View.VISIBLE);
                holder.tvWait.setText("已暂停");
                holder.llDown.setOnClickListener(null);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Same state-to-view mapping as the payload path, written as nested else branches; after
        // it the text fields and row click are set whatever the state.
        if (mList.get(position).getState() == QueueDbHelper.DOWNLOAD_START ||
                mList.get(position).getState() == QueueDbHelper.DOWNLOADING) {
            holder.llDownFinishLabel.setVisibility(View.GONE);
            holder.pbBar.setVisibility(View.VISIBLE);
            holder.ivDownLabel.setVisibility(View.GONE);
            holder.tvWait.setVisibility(View.GONE);
            holder.llDown.setOnClickListener(null);
        } else {
            if (mList.get(position).getState() == QueueDbHelper.DOWNLOADED_FINISH) {
                holder.llDownFinishLabel.setVisibility(View.VISIBLE);
                holder.tvWait.setVisibility(View.GONE);
                holder.pbBar.setVisibility(View.GONE);
                holder.ivDownLabel.setVisibility(View.GONE);
                holder.llDown.setOnClickListener(null);
            } else {
                if (mList.get(position).getState() == QueueDbHelper.DOWNLOAD_WAITING) {
                    holder.pbBar.setVisibility(View.GONE);
                    holder.llDownFinishLabel.setVisibility(View.GONE);
                    holder.ivDownLabel.setVisibility(View.GONE);
                    holder.tvWait.setVisibility(View.VISIBLE);
                    holder.tvWait.setText("等待下载");
                    holder.llDown.setOnClickListener(null);
                } else {
                    if (mList.get(position).getState() == QueueDbHelper.DOWNLOAD_NON_DOWN) {
                        holder.llDownFinishLabel.setVisibility(View.GONE);
                        holder.ivDownLabel.setVisibility(View.VISIBLE);
                        holder.pbBar.setVisibility(View.GONE);
                        holder.tvWait.setVisibility(View.GONE);
                        holder.llDown.setTag(String.valueOf(position));
                        holder.llDown.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int position = Integer.parseInt(view.getTag().toString());
                                Log.e("m4",view.getTag().toString()+"2");
                                mHandler.obtainMessage(QueueDbHelper.OPERATION_ADD, position, 0).sendToTarget();
                            }
                        });
                    } else {
                        if (mList.get(position).getState() == QueueDbHelper.DOWNLOAD_PAUSE) {
                            holder.pbBar.setVisibility(View.GONE);
                            holder.llDownFinishLabel.setVisibility(View.GONE);
                            holder.ivDownLabel.setVisibility(View.GONE);
                            holder.tvWait.setVisibility(View.VISIBLE);
                            holder.tvWait.setText("已暂停");
                            holder.llDown.setOnClickListener(null);
                        }
                    }
                }
            }
        }
        // The number, title and duration are set only here, so a payload rebind never changes
        // them.
        holder.tvId.setText(String.valueOf(mList.get(position).getCollectionNumber()));
        holder.tvTitle.setText(mList.get(position).getAlbumName());
        holder.tvPlayNum.setText(String.valueOf(mList.get(position).getPlayFrequency()).concat("次"));
        Log.e("m3", mList.get(position).getTimeLong());
        // getTimeLong is a string of seconds; Integer.parseInt throws NumberFormatException during
        // bind if it is not a plain integer.
        holder.tvTime.setText(DateUtil.getDateBySecond(Integer.parseInt(mList.get(position).getTimeLong())));
        holder.llItemDown.setTag(String.valueOf(position));
        // The row click is rebound on every full bind, so its tag follows the current position
        // after a sort.
        holder.llItemDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());
                // what is 0 with the position boxed as an Integer in obj, unlike the download
                // click, which uses arg1.
                mHandler.obtainMessage(0, position).sendToTarget();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * True when every item is checked, and also for an empty list, where the loop never runs.
     */
    public boolean isSelectAll() {
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isCheck()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Holds the row's views, looked up once per inflated layout so binds do not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvId, tvTitle, tvPlayNum, tvTime, tvWait;
        public ImageView ivDownLabel;
        public RelativeLayout llDown;
        public LinearLayout llItemDown, llDownFinishLabel;
        public ProgressBar pbBar;

        public ViewHolder(View itemView) {
            super(itemView);
            tvId = (TextView) itemView.findViewById(R.id.tv_id);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPlayNum = (TextView) itemView.findViewById(R.id.tv_play_num);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            llItemDown = (LinearLayout) itemView.findViewById(R.id.ll_item_down);
            ivDownLabel = (ImageView) itemView.findViewById(R.id.iv_down_label);
            llDown = (RelativeLayout) itemView.findViewById(R.id.ll_down);
            pbBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            llDownFinishLabel = (LinearLayout) itemView.findViewById(R.id.ll_down_finish_layout);
            tvWait = (TextView) itemView.findViewById(R.id.tv_wait);
        }
    }
}
