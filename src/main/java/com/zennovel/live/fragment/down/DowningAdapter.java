/*
 * Shows the download queue as a RecyclerView list of DummyContent entries, one row per episode,
 * and turns taps into Handler messages. Callers fill the list with addItem, then push updates
 * through setItemById, refreshUIState and removeItem. Each of these changes an entry's state or
 * progress and asks for a rebind with the "full" payload. A bind with that payload refreshes only
 * progress, status text and the tap action, while a bind without payloads fills every view first.
 * The Handler passed to the constructor receives PAUSE, START, RESTART and DELETE messages
 * carrying the tapped entry, and FINISH once the list becomes empty.
 */
package com.zennovel.live.fragment.down;

import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.event.ControlEvent;
import com.zennovel.live.database.QueueDbHelper;
import com.zennovel.live.fragment.down.dummy.DummyContent;
import com.zennovel.live.inter.IDownInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DowningAdapter extends RecyclerView.Adapter<DowningAdapter.ViewHolder> {

    /**
     * Backing list in display order. An adapter position is an index into it, and several entries
     * can share one item id.
     */
    private List<DummyContent> mValues = new ArrayList<>();
    /**
     * Receives every message this adapter sends; the owner decides what each one does.
     */
    private Handler mHandler;

    /**
     * Appends without notifying, so the caller must call a notify method afterwards, as the
     * fragment does after each batch.
     */
    public void addItem(DummyContent note) {
        mValues.add(note);
    }

    public DowningAdapter(Handler handler) {
        mHandler = handler;
    }


    @Override
    public DowningAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downing, parent, false);
        return new ViewHolder(view);
    }




    /**
     * Matches on the item id parsed from each entry, so every entry with that id is marked
     * downloading and rebound. The start position is only overwritten when the reported size is
     * positive, so a report of 0 keeps the last progress shown. The speed is always copied.
     */
    public void setItemById(IDownInfo iDownInfo) {
        int i = 0;
        for (DummyContent  item : mValues) {
            if (Integer.parseInt(item.getItemId()) == iDownInfo.getItemId()) {
                mValues.get(i).state=QueueDbHelper.DOWNLOADING;
                if(iDownInfo.getCurrentFileSize()>0){
                    mValues.get(i).setStartPos(iDownInfo.getCurrentFileSize());
                }
                mValues.get(i).setSpeed(iDownInfo.getSpeed());
                notifyItemChanged(i,"full");
            }
            i++;
        }

    }
    /**
     * Matches by episode id and copies the reported state into every matching entry. It then
     * requests a partial rebind so the status text and tap action follow the new state.
     */
    public void refreshUIState(IDownInfo iDownInfo){
        int p=0;
        for (DummyContent item:mValues){
            if(item.getEpisode_id().equals(iDownInfo.getEpisodeId())){
                mValues.get(p).state=iDownInfo.getDownState();
                notifyItemChanged(p,"full");
            }
            p++;
        }
    }
    /**
     * Same as the other overload, but the state comes from the caller rather than from a download
     * info object.
     */
    public void refreshUIState(String   down_id,int state){
        int p=0;
        for (DummyContent item:mValues){
            if(item.getEpisode_id().equals(down_id)){
                mValues.get(p).state=state;
                notifyItemChanged(p,"full");
            }
            p++;
        }
    }

    /**
     * The argument is compared with each entry's parsed item id, not used as an index. Only the
     * last matching index is kept, so at most one entry goes per call, and with no match nothing
     * is removed. FINISH is sent whenever the list is empty after the check, even when this call
     * removed nothing.
     */
    public void removeItem(int position) {
        int i = 0;
        int is = -1;
        for (DummyContent item : mValues) {
            if (Integer.parseInt(item.getItemId()) == position) is = i;
            i++;
        }
        if (is >= 0) {
            mValues.remove(is);
            notifyItemRemoved(is);
        }
        if(mValues.size()==0){
            mHandler.sendEmptyMessage(ControlEvent.FINISH);
        }

    }





    /**
     * The holder tag is set first so every listener can read the entry it was bound to. An empty
     * payload list means a fresh bind: the two-argument version fills the static views, then this
     * method reruns with "full" to set progress and state. Any non-empty payload is treated as
     * "full".
     */
    @Override
    public void onBindViewHolder(final DowningAdapter.ViewHolder holder, final int position, List payloads) {
        holder.llDown.setTag(mValues.get(position));
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            onBindViewHolder(holder, position, Collections.singletonList("full"));
        } else {
            // Sizes are cast to int for the progress bar, so the bar's max and progress are both
            // in bytes.
            holder.pbBar.setMax((int) mValues.get(position).getTargetFileSize());
            holder.pbBar.setProgress((int) mValues.get(position).getStartPos());
            int state=mValues.get(position).state;
            // Each state sets the status text and either a tap action that sends the matching
            // control message or no action at all. Waiting and finished rows ignore taps.
            if(state==QueueDbHelper.DOWNLOADING){
                holder.tvCurSize.setText(mValues.get(position).getSpeed());
                //暂停
                holder.llDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DummyContent bean = (DummyContent) v.getTag();
                        mHandler.sendMessage(mHandler.obtainMessage(ControlEvent.PAUSE,bean));
                    }
                });
            }else if(state==QueueDbHelper.DOWNLOAD_FAIL){
                holder.tvCurSize.setText("下载失败...");
                //重新下载
                holder.llDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendMessage(mHandler.obtainMessage(ControlEvent.RESTART,v.getTag()));
                    }
                });
            }else if(state==QueueDbHelper.DOWNLOAD_WAITING){
                holder.tvCurSize.setText("等待下载...");
                holder.llDown.setOnClickListener(null);
            }else if(state==QueueDbHelper.DOWNLOAD_PAUSE){
                holder.tvCurSize.setText("已暂停");
                //重新下载
                holder.llDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendMessage(mHandler.obtainMessage(ControlEvent.RESTART,v.getTag()));
                    }
                });
            }else if(state==QueueDbHelper.DOWNLOADED_FINISH){
                // A finished row shows a full bar whatever the stored start position is.
                holder.pbBar.setMax((int) mValues.get(position).getTargetFileSize());
                holder.pbBar.setProgress((int) mValues.get(position).getTargetFileSize());
                holder.tvCurSize.setText("下载完成");
                holder.llDown.setOnClickListener(null);
            }else if(state==QueueDbHelper.DOWNLOAD_START){
                holder.tvCurSize.setText("开始下载");
                //开始
                holder.llDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendMessage(mHandler.obtainMessage(ControlEvent.START,v.getTag()));
                    }
                });
            }
        }

    }

    /**
     * Fills the views that do not change while downloading: name, album, size, cover, type icon
     * and delete action. Its state branches do not cover downloading or finished, which the
     * payload pass handles right after.
     */
    @Override
    public void onBindViewHolder(final DowningAdapter.ViewHolder holder, final int position) {
        if( mValues.get(position).state==QueueDbHelper.DOWNLOAD_WAITING){
            holder.tvCurSize.setText("等待下载...");
            holder.llDown.setOnClickListener(null);
        }else if(mValues.get(position).state==QueueDbHelper.DOWNLOAD_PAUSE){
            holder.tvCurSize.setText("已暂停");
            //重新下载
            holder.llDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendMessage(mHandler.obtainMessage(ControlEvent.RESTART,v.getTag()));
                }
            });
        }else if(mValues.get(position).state==QueueDbHelper.DOWNLOAD_START){
            holder.tvCurSize.setText("开始下载");
            //开始
            holder.llDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendMessage(mHandler.obtainMessage(ControlEvent.START,v.getTag()));
                }
            });
        }else if(mValues.get(position).state==QueueDbHelper.DOWNLOAD_FAIL){
            holder.tvCurSize.setText("下载失败...");
            //重新下载
            holder.llDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendMessage(mHandler.obtainMessage(ControlEvent.RESTART,v.getTag()));
                }
            });
        }

        holder.llDelete.setTag(mValues.get(position));
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendMessage(mHandler.obtainMessage(ControlEvent.DELETE,v.getTag()));
            }
        });

        // Converts bytes to megabytes with two decimals. For example, 5242880 bytes gives 5.00 and
        // is shown as 5.00M.
        double l = mValues.get(position).getTargetFileSize() / 1024d / 1024d;
        DecimalFormat df  = new DecimalFormat("0.00");
        holder.tvCountSize.setText(df.format(l).concat("M"));
        // Appends a resize query asking the image host for a 500 by 500 version of the cover.
        holder.ivEpisode.setImageURI(Uri.parse(mValues.get(position).image_path.concat("?x-oss-process=image/resize,h_" + 500 + ",w_" + 500) ));

        holder.tvEpisodeName.setText(mValues.get(position).episode_name);
        holder.tvClassName.setText(mValues.get(position).album_name);

        // An is_video value of 0 selects the music icon and 1 the video icon; any other value
        // leaves the icon untouched.
        if (Integer.parseInt(mValues.get(position).is_video) == 0) {
            holder.ivLabel.setImageResource(R.drawable.icon_music);
        } else if (Integer.parseInt(mValues.get(position).is_video) == 1) {
            holder.ivLabel.setImageResource(R.drawable.icon_video);
        }
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row views, looked up once in the constructor so binds avoid repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView ivEpisode;
        public TextView tvEpisodeName;
        public TextView tvClassName;
        public ProgressBar pbBar;
        public LinearLayout llDown;
        public TextView tvCurSize;
        public TextView tvCountSize;
        public ImageView ivLabel;
        public LinearLayout llDelete;


        public ViewHolder(View view) {
            super(view);
            ivEpisode=view.findViewById(R.id.iv_episode);
            tvEpisodeName=view.findViewById(R.id.tv_episode_name);
            tvClassName=view.findViewById(R.id.tv_class_name);
            pbBar=view.findViewById(R.id.pb_bar);
            llDown=view.findViewById(R.id.ll_down);
            tvCurSize=view.findViewById(R.id.tv_cur_size);
            tvCountSize=view.findViewById(R.id.tv_count_size);
            ivLabel=view.findViewById(R.id.iv_label);
            llDelete=view.findViewById(R.id.ll_delete);
        }


    }
}
