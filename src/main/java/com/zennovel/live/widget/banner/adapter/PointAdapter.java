/*
 * Keeps one boolean per banner page, true marking the selected page, and binds each to a dot image
 * with the pressed or normal background. Dots are appended with addItem and the selection is moved
 * with reset. Only reset calls notifyDataSetChanged, so additions and clearing appear on screen
 * after the next reset.
 */
package com.zennovel.live.widget.banner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennovel.live.R;

import java.util.ArrayList;
import java.util.List;

public class PointAdapter extends RecyclerView.Adapter<PointAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Boolean> list = new ArrayList<>();


    public PointAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Sets only the entry at position to true and all others to false, so with three dots reset(1)
     * gives false, true, false; a position outside 0 to size minus one leaves every dot
     * unselected.
     */
    public void reset(int position){
        for(int i = 0 ; i< list.size() ; i++){
            if(i == position){
                list.set(i , true);
            }else{
                list.set(i , false);
            }
        }
        notifyDataSetChanged();//更新UI
    }

    public void clear(){
        list.clear();
    }

    public void addItem(boolean isSelect){
        list.add(isSelect);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.item_banner_point , parent ,  false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ivPoint = (ImageView)view.findViewById(R.id.iv_image);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The stored flag for this position picks the background, so a recycled holder always gets
        // its drawable set again.
        if(list.get(position)){
            holder.ivPoint.setBackgroundResource(R.drawable.banner_point_press);
        }else{
            holder.ivPoint.setBackgroundResource(R.drawable.banner_point_normal);
        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder  extends RecyclerView.ViewHolder{

        ImageView ivPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPoint = (ImageView)itemView.findViewById(R.id.iv_image);
        }
    }
}
