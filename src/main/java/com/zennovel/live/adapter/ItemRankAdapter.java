/*
 * Binds gift ranking rows through BaseRecyclerAdapter using item_rank, showing each bean's rank
 * number, nickname, gift amount and avatar.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForRank;
import com.zennovel.live.widget.pullrecyclerview.BaseRecyclerAdapter;
import com.zennovel.live.widget.pullrecyclerview.BaseViewHolder;

import java.util.List;

public class ItemRankAdapter extends BaseRecyclerAdapter<ResultForRank.ResponseBean> {
    public ItemRankAdapter(Context context, List<ResultForRank.ResponseBean> arrays) {
        super(context, R.layout.item_rank, arrays);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResultForRank.ResponseBean item) {
        SimpleDraweeView iv_image = holder.getView(R.id.iv_image);
        // The displayed rank is the item's index in mData plus 4, so the first item shows 4 and
        // the second shows 5.
        holder.setText(R.id.tv_rank, String.valueOf(mData.indexOf(item) + 4));
        holder.setText(R.id.tv_name, item.getNickName());
        // The amount is cast to int, which drops any fraction: 12.9 shows as 12.
        holder.setText(R.id.tv_coin, String.valueOf((int) item.getGigtMoney()));
        if (item.getPicUrl() != null) {
            iv_image.setImageURI(Uri.parse(item.getPicUrl()));
        } else {
            // A missing avatar clears the image, so a reused row does not keep the previous user's
            // picture.
            iv_image.setImageURI((Uri) null);
        }
    }
}
