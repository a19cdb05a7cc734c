/*
 * Binds video and audio collections into item_video_content rows through BaseRecyclerAdapter's
 * convert callback, showing the cover, name, episode count, play and like counts, and a type
 * label. Tapping a row sends the Handler a message with what 0 and the row's item as obj, carried
 * by the tag set on ll_item.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForVideo;
import com.zennovel.live.widget.pullrecyclerview.BaseRecyclerAdapter;
import com.zennovel.live.widget.pullrecyclerview.BaseViewHolder;

import java.util.List;

public class VideoContentAdapter extends BaseRecyclerAdapter<ResultForVideo.ResponseBean> {
    private Handler mHandler;
    private Context mContext;

    public VideoContentAdapter(Context context, Handler handler, List<ResultForVideo.ResponseBean> datas) {
        super(context, R.layout.item_video_content, datas);
        mHandler = handler;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultForVideo.ResponseBean item) {
        SimpleDraweeView ivImage = (SimpleDraweeView) helper.getView(R.id.iv_image);
        // The URL string is passed as is, without the resize query that RecommendAdapter adds.
        ivImage.setImageURI(item.getImgUrl());
        helper.setText(R.id.tv_title, item.getClassName());
        // Builds the episode label, so a collectionNum of 12 gives "共12集".
        String num = "共".concat(String.valueOf(item.getCollectionNum())).concat("集");
        helper.setText(R.id.tv_content, num);
        helper.setText(R.id.tv_play, String.valueOf(item.getPlaynum()));
        helper.setText(R.id.tv_zan, String.valueOf(item.getFabulouNum()));
        // 0 selects the music label and 1 selects the video label; any other value sets none here.
        if (item.getIsVideo() == 0) {
            helper.setImageResource(R.id.iv_label, R.drawable.icon_music);
        } else if (item.getIsVideo() == 1) {
            helper.setImageResource(R.id.iv_label, R.drawable.icon_video);
        }
        helper.setTag(R.id.ll_item, item);
        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendMessage(mHandler.obtainMessage(0, v.getTag()));
            }
        });
    }
}
