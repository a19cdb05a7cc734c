/*
 * RecyclerView adapter that shows a list of strings as buttons and reports a tap through a
 * Handler. addItem only appends, so the caller must notify the adapter after adding. setHandler
 * must be called before any tap, because the click listener uses mHandler directly.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennovel.live.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    private List<String> contents = new ArrayList<>();
    private Context mContext;
    private Handler mHandler;

    public AlbumAdapter(Context context) {
        mContext = context;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void addItem(String content) {
        contents.add(content);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_picker_album, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvContent.setText(contents.get(position));
        // The position is stored as a string tag and parsed back on click; it is the position at
        // bind time.
        holder.tvContent.setTag(String.valueOf(position));
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = Integer.parseInt(v.getTag().toString());
                // For example, tapping the third item sends what=0, arg1=2, arg2=0 and
                // obj=contents.get(2).
                mHandler.sendMessage(mHandler.obtainMessage(0, position, 0, contents.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public Button tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (Button) itemView.findViewById(R.id.tv_content);
        }
    }
}
