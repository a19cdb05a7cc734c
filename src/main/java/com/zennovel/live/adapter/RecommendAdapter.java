/*
 * Binds recommended albums into item_recommend_home rows through BaseRecyclerAdapter's convert
 * callback. A tapped row is reported to the supplied Handler as a message whose what is the type
 * given to the constructor and whose obj is that row's item.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForRecommend;
import com.zennovel.live.widget.pullrecyclerview.BaseRecyclerAdapter;
import com.zennovel.live.widget.pullrecyclerview.BaseViewHolder;

import java.util.List;

public class RecommendAdapter extends BaseRecyclerAdapter<ResultForRecommend.ResponseBean> {
    private Handler mHandler;
    private int mType;

    public RecommendAdapter(Handler handler, int type, List<ResultForRecommend.ResponseBean> items, Context context) {
        super(context, R.layout.item_recommend_home, items);
        this.mHandler = handler;
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultForRecommend.ResponseBean item) {
        helper.setText(R.id.tv_album_name, item.getClassName());
        helper.setVisible(R.id.tv_album_name, true);
        helper.setVisible(R.id.ll_count, true);
        // isVideo 0 shows the music label and 1 shows the video label; other values set no label
        // here.
        if (item.getIsVideo() == 0) {
            helper.setImageResource(R.id.iv_label, R.drawable.icon_home_label_music);
        } else if (item.getIsVideo() == 1) {
            helper.setImageResource(R.id.iv_label, R.drawable.icon_home_label_video);
        }

        // Appends the count suffix, so a playnum of 1200 gives "1200次".
        String s = String.valueOf(item.getPlaynum()).concat("次");
        helper.setText(R.id.tv_play_num, s);
        SimpleDraweeView ivImage = (SimpleDraweeView) helper.getView(R.id.iv_item);
        // Requests the image resized to width 480 and height 420 through a query string added to
        // the URL.
        ivImage.setImageURI(Uri.parse(item.getImgUrl().concat("?x-oss-process=image/resize,h_420,w_480")));

        //绑定数据
        helper.setTag(R.id.rl_item, item);
        // The item is stored as the row's tag, so the click listener reads it back from the view
        // and forwards it as the message object.
        helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendMessage(mHandler.obtainMessage(mType, view.getTag()));
            }
        });
    }

}
