/*
 * Shows gifts in a RecyclerView, each with its image and its price plus a currency suffix. The
 * owner's handler receives the taps and decides which gift is checked by calling setItemById. That
 * call rebinds every row, so only the row at mChecked shows as selected, and getItemByCheck
 * returns that row's bean.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForGift;

import java.util.List;

/**
 * The gifts of the gift picker. A tap posts what=0 with the tapped position as arg1 to the
 * handler, which checks that gift through setItemById; at most one gift is checked.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {
    private final Context mContext;
    private final List<ResultForGift.ResponseBean> mList;
    private final Handler mHandler;
    /**
     * -1 means no gift is checked; any value outside 0..size-1 behaves the same way.
     */
    private int mChecked = -1;

    public GiftAdapter(Context context, List<ResultForGift.ResponseBean> list, Handler handler) {
        mContext = context;
        mList = list;
        mHandler = handler;
    }

    /**
     * No range check: a position past the end highlights no row, and getItemByCheck then returns
     * null.
     */
    public void setItemById(int position) {
        mChecked = position;
        // Rebinding every row moves the selected state off the old row as well as onto the new
        // one.
        notifyDataSetChanged();
    }

    /**
     * The checked gift, or null while none is checked.
     */
    public ResultForGift.ResponseBean getItemByCheck() {
        // Example: with 3 gifts, mChecked 2 returns the third bean, while 3 or -1 returns null.
        return mChecked >= 0 && mChecked < getItemCount() ? mList.get(mChecked) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ResultForGift.ResponseBean bean = mList.get(position);
        // The image is set only when the bean carries a URL.
        if (bean.getGigtImgUrl() != null) {
            holder.ivGift.setImageURI(bean.getGigtImgUrl());
        }
        // Example: a money value of 10 shows as "10" followed by the suffix.
        holder.tvMoney.setText(String.valueOf(bean.getGigtMoney()).concat("福慧币"));
        // The highlight comes from the view's selected state, which is true only for the row at
        // mChecked.
        holder.itemView.setSelected(position == mChecked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, not the one captured at bind time, so it stays
                // right after rows move; it can be RecyclerView.NO_POSITION (-1) if the row has
                // just been removed.
                mHandler.sendMessage(mHandler.obtainMessage(0, holder.getAdapterPosition(), 0));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the two child views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivGift;
        TextView tvMoney;

        ViewHolder(View itemView) {
            super(itemView);
            ivGift = (SimpleDraweeView) itemView.findViewById(R.id.iv_gift);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_gift_money);
        }
    }
}
