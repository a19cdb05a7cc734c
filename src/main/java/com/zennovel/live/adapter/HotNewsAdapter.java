/*
 * Fills hot-news rows through the shared BaseRecyclerAdapter, which inflates item_hot_news for
 * each entry of the given list and calls convert to bind it. Each row shows an optional cover,
 * title, time and summary. A tap passes the row's bean to the listener supplied by the news list
 * screen.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.activity.HotNewsListActivity;
import com.zennovel.live.bean.ResultForHotNews;
import com.zennovel.live.widget.pullrecyclerview.BaseRecyclerAdapter;
import com.zennovel.live.widget.pullrecyclerview.BaseViewHolder;

import java.util.List;

public class HotNewsAdapter extends BaseRecyclerAdapter<ResultForHotNews.ResponseBean> {
    private HotNewsListActivity.OnItemClickListener mListener;

    public HotNewsAdapter(Context context, List<ResultForHotNews.ResponseBean> arrays, HotNewsListActivity.OnItemClickListener listener) {
        super(context, R.layout.item_hot_news, arrays);
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ResultForHotNews.ResponseBean item) {
        // The cover loads only when an image URL exists, resized to 240 by 210 through a query
        // string.
        if (item.getImg() != null) {
            SimpleDraweeView ivImage = holder.getView(R.id.iv_image);
            ivImage.setImageURI(item.getImg().concat("?x-oss-process=image/resize,h_210,w_240"));
        }
        holder.setText(R.id.tv_news_name, item.getTitle());
        holder.setText(R.id.tv_new_time, item.getTime());
        holder.setText(R.id.tv_news_content, item.getAliteContent());
        // The bean is stored as the tag of the tap area, so the listener reads the item currently
        // bound there.
        holder.setTag(R.id.ll_item, item);
        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultForHotNews.ResponseBean bean = (ResultForHotNews.ResponseBean) v.getTag();
                // The listener passed to the constructor must be non-null for taps to work.
                mListener.onClick(bean);
            }
        });
    }
}
