/*
 * Shows the latest pop messages of a live room, each with its text, the sender's rank and the
 * sender's avatar. addItem keeps a sliding window of at most mMax messages by dropping the oldest
 * before adding a new one. A tap on a message sends it to the Handler from the constructor as
 * message 0.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.inter.IPopMessage;

import java.util.ArrayList;
import java.util.List;

public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.ViewHolder> {
    private List<IPopMessage> mMessage = new ArrayList<>();
    private Handler mHandler;
    /**
     * Window size: with 10 messages held, the 11th addition removes the first.
     */
    private int mMax = 10;
    private Context context;

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView ivMessage;
        public TextView tvRank;
        public SimpleDraweeView ivImage;
        public LinearLayout llMessage;


        public ViewHolder(View itemView) {
            super(itemView);
            ivMessage = itemView.findViewById(R.id.tv_message);
            tvRank = itemView.findViewById(R.id.tv_rank);
            ivImage = itemView.findViewById(R.id.iv_image);
            llMessage = itemView.findViewById(R.id.ll_message);
        }
    }


    public LiveMessageAdapter(Context context, Handler handler) {
        this.mHandler = handler;
        this.context = context;
    }


    /**
     * When the list is full, the head entry is removed and its removal is reported at position 0.
     * Only then is the new message appended at the end, so the count never grows past mMax.
     */
    public void addItem(IPopMessage iPopMessage) {
        if (mMessage.size() >= mMax) {
            mMessage.remove(0);
            notifyItemRemoved(0);
        }
        mMessage.add(iPopMessage);
    }

    @Override
    public LiveMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_live_message, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.ivMessage.setText(mMessage.get(position).getTextMessage());
        holder.tvRank.setText(String.valueOf(mMessage.get(position).getRank()));
        holder.ivImage.setImageURI(Uri.parse(mMessage.get(position).getUserImage()));

        // The bound message is kept in the tag, so the listener sends the message this view
        // currently shows.
        holder.llMessage.setTag(mMessage.get(position));
        holder.llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPopMessage iPopMessage = (IPopMessage) v.getTag();
                mHandler.sendMessage(mHandler.obtainMessage(0, iPopMessage));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMessage.size();
    }

}
