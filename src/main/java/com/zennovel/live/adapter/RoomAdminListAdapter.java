/*
 * Lists room admins, each with an avatar, nickname, gender icon and a cancel button. Rows are
 * appended with addItem, which does not notify the RecyclerView, and removed with removeItemById,
 * which does. Tapping cancel sends the Handler a message with what 0 and that row's bean as obj.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.bean.ResultForManagerList;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:直播间设置管理
 */

public class RoomAdminListAdapter extends RecyclerView.Adapter<RoomAdminListAdapter.ViewHolder> {
    private Context mContext;
    private List<ResultForManagerList.ResponseBean> array = new ArrayList<>();
    private Handler mHandler;


    public RoomAdminListAdapter(Context context, Handler handler) {
        mContext = context;
        this.mHandler = handler;
    }

    /**
     * 根据id择好删除数据源里的数据
     *
     * @param userId
     */
    public void removeItemById(String userId) {
        // Scans the whole list without breaking, so with duplicate ids position ends as the last
        // match and only that one entry is removed. userId must not be null, since equals is
        // called on it.
        int position = -1;
        for (int i = 0; i < array.size(); i++) {
            if (userId.equals(array.get(i).getUserId())) {
                position = i;
            }
        }
        // A position of -1 means no match, and then nothing changes. notifyItemRemoved updates
        // just that row instead of rebinding the whole list.
        if (position >= 0) {
            array.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 添加item
     *
     * @param responseBean
     */
    public void addItem(ResultForManagerList.ResponseBean responseBean) {
        array.add(responseBean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_room_admin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.ivImage.setImageURI(Uri.parse(array.get(position).getHeadPic()));
        holder.tvUserName.setText(array.get(position).getNickName());
        // Only the exact value "男" selects the man icon; any other value, including an empty
        // string, shows the woman icon.
        if (array.get(position).getSex().equals("男")) {
            holder.ivGender.setBackgroundResource(R.drawable.icon_man);
        } else {
            holder.ivGender.setBackgroundResource(R.drawable.icon_woman);
        }
        // The tag carries the bean, so the click handler forwards the row's own entry even after
        // the holder is rebound for another position.
        holder.tvCancel.setTag(array.get(position));
        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendMessage(mHandler.obtainMessage(0, view.getTag()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ivImage;
        private TextView tvUserName;
        private ImageView ivGender;
        private TextView tvCancel;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            ivGender = (ImageView) itemView.findViewById(R.id.iv_gender);
            tvCancel = (TextView) itemView.findViewById(R.id.tv_cancel);
        }
    }
}
