/*
 * Shows a feedback form's image slots as Fresco views. addItem pushes items to the front of the
 * list. Type 0 items show a bundled resource and call the OnClickListener when tapped, while type
 * 1 items show a local file and ignore taps. getLocalPathArray gathers the file paths of every
 * entry except the last.
 */
package com.zennovel.live.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.FeedBean;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.ViewHolder> {

    /**
     * Callback fired when a type 0 image is tapped.
     */
    public interface OnClickListener {
        void onClick();
    }

    public OnClickListener mListener;

    private List<FeedBean> mValue = new ArrayList<>();

    public FeedBackAdapter(OnClickListener onClickListener) {
        this.mListener = onClickListener;
    }

    /**
     * Returns the local paths of all items but the last, in list order. Because addItem inserts at
     * index 0, the last entry is the first item ever added. The list needs at least one item,
     * since an empty list gives a negative array size.
     */
    public String[] getLocalPathArray() {
        String[] lo = new String[mValue.size() - 1];
        for (int i = 0; i < mValue.size() - 1; i++) {
            lo[i] = mValue.get(i).getLocalFilePath();
        }
        return lo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_item, null);
        return new ViewHolder(view);
    }

    /**
     * Newest items go first, so an item added after A and B appears before both. The whole list is
     * redrawn.
     */
    public void addItem(FeedBean item) {
        mValue.add(0, item);
        notifyDataSetChanged();
    }

    public void removeItem() {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (mValue.get(position).getType() == 0) {
            Uri uri = Uri.parse("res:///" + mValue.get(position).getRes());
            holder.ivImage.setImageURI(uri);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClick();
                }
            });
        } else if (mValue.get(position).getType() == 1) {
            Uri uri = Uri.parse("file:///" + mValue.get(position).getLocalFilePath());
            holder.ivImage.setImageURI(uri);
            // Views are reused, so the listener is cleared here. Otherwise a holder that last
            // showed a type 0 item would still fire the callback.
            holder.ivImage.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mValue.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
        }

        public SimpleDraweeView ivImage;
    }

}
