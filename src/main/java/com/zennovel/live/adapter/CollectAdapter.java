/*
 * Adapter for a list of collected items with an optional multi-select mode. Each ResponseBean
 * keeps its own check flag; setIsCheck, setSelectAll and clearItemSelect change the flags and
 * request a partial rebind with a payload, while setOpenSelectAll turns the check icons on or off.
 * The payload form of onBindViewHolder updates only the check icon; a bind without a payload draws
 * the whole row and then the check part. A tap on a row sends its bcId to the Handler as message
 * 1. clear, removeByPosition and addItem change the list without notifying, so the caller must
 * refresh the view.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForCollect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {
    private List<ResultForCollect.ResponseBean> arrays = new ArrayList<>();
    private Context context;
    private Handler mHandler;
    /**
     * Controls whether check icons are visible, for every row at once, unlike the per-item check
     * flags.
     */
    private boolean isSelectAll = false;

    public CollectAdapter(Context context, Handler handler) {
        this.context = context;
        this.mHandler = handler;

    }

    public void clear(){
        arrays.clear();
    }

    /**
     * Toggles only the first item whose bcId equals id; an unknown id changes nothing. An item
     * with a null bcId before the match throws, because equals is called on it.
     */
    public void setIsCheck(String id) {
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).getBcId().equals(id)) {
                arrays.get(i).setCheck(!arrays.get(i).isCheck());
                notifyItemChanged(i, "full");
                break;
            }
        }
    }

    public boolean getIsSelectAll() {
        int count = 0;
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).isCheck()) {
                count++;
            }
        }
        // An empty list counts as all selected, because 0 equals 0.
        return count == arrays.size() ? true : false;
    }

    public void removeByPosition(int position){
        arrays.remove(position);
    }

    public ResultForCollect.ResponseBean getItemById(String bcId) {
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).getBcId().equals(bcId)) {
                return arrays.get(i);
            }
        }
        return null;
    }

    /**
     * Returns -1 when no item has the id.
     */
    public int getPositionById(String bcId) {
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).getBcId().equals(bcId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ids are collected in list order; an empty result means nothing is checked.
     */
    public List<String> getDeleteId() {
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).isCheck()) {
                idList.add(arrays.get(i).getBcId());
            }
        }
        return idList;
    }

    public void setSelectAll(boolean isCheck) {
        for (int i = 0; i < arrays.size(); i++) {
            arrays.get(i).setCheck(isCheck);
            // "full" is a non-empty payload, so each row goes through the check-only bind and its
            // image is not reloaded.
            notifyItemChanged(i, "full");
        }
    }

    //取消所有选中
    public void clearItemSelect(){
        for (int i = 0; i < arrays.size(); i++) {
            arrays.get(i).setCheck(false);
            notifyItemChanged(i, "full");
        }
    }

    /**
     * Changing the mode leaves the check flags as they are; for example, turning it off and on
     * again shows the earlier selection.
     */
    public void setOpenSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        for (int i = 0; i < arrays.size(); i++) {
            notifyItemChanged(i, "full");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void addItem(ResultForCollect.ResponseBean bean) {
        arrays.add(bean);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List payloads) {
        // With no payload the full bind runs, then the check part below; with any payload only check
        // visibility and icon are updated, so the image is not reloaded.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            // The second call passes a non-empty payload to run the check-only branch, so a full
            // bind also sets the check icon's state.
            onBindViewHolder(holder, position, Collections.singletonList("check"));
        } else {
            if (isSelectAll) {
                holder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }
            if (arrays.get(position).isCheck()) {
                holder.ivCheck.setBackgroundResource(R.drawable.icon_select);
            } else {
                holder.ivCheck.setBackgroundResource(R.drawable.icon_unselect);
            }
        }
    }

    public boolean isSelect() {
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).isCheck()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Appends a resize query asking for 240 by 240 to the image URL; getImgUrl must not return
        // null.
        holder.ivCollect.setImageURI(Uri.parse(arrays.get(position).getImgUrl().concat("?x-oss-process=image/resize,h_240,w_240")));
        // An isVideo value other than 0 or 1 leaves the label image from whatever row this holder
        // showed before.
        if (arrays.get(position).getIsVideo() == 0) {
            holder.ivLabel.setImageResource(R.drawable.icon_music);
        } else if (arrays.get(position).getIsVideo() == 1){
            holder.ivLabel.setImageResource(R.drawable.icon_video);
        }
        holder.tvTitle.setText(arrays.get(position).getClassName());
        String colCount = "共".concat(String.valueOf(arrays.get(position).getCollectionNum()).concat("集"));
        holder.tvCount.setText(colCount);
        holder.tvZan.setText(String.valueOf(arrays.get(position).getFabulouNum()));
        // For example, a playnum of 1200 shows "1200次".
        holder.tvPlay.setText(String.valueOf(arrays.get(position).getPlaynum()) + "次");
        // The tag holds the bcId rather than the position, so a tap reports the right item even
        // after a removal shifts positions.
        holder.rlItem.setTag(arrays.get(position).getBcId());
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendMessage(mHandler.obtainMessage(1,v.getTag().toString()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrays.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ivCollect;
        private ImageView ivCheck;
        private ImageView ivLabel;
        private TextView tvTitle;
        private TextView tvCount;
        private TextView tvZan;
        private TextView tvPlay;
        private RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCollect = (SimpleDraweeView) itemView.findViewById(R.id.iv_collect);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            ivLabel = (ImageView) itemView.findViewById(R.id.iv_label);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
            tvPlay = (TextView) itemView.findViewById(R.id.tv_play);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
