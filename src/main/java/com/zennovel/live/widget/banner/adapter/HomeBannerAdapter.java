package com.zennovel.live.widget.banner.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennovel.live.R;
import com.zennovel.live.widget.banner.bean.BannerBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Pager adapter for banner pages. Each page is one inflated image view, cached by position and
 * reused for that position.
 */
public class HomeBannerAdapter extends PagerAdapter {
    private List<View> mCaches = new LinkedList<>();
    private Context mContext;
    private List<BannerBean> list = new ArrayList<>();
    private Handler mHandler;
    private String TAG = "HomeBannerAdapter";


    public HomeBannerAdapter(Context context , Handler mHandler){
        this.mContext = context;
        this.mHandler = mHandler;
    }
    /**
     * Does not call notifyDataSetChanged; addItems notifies after refilling.
     */
    public void clear(){
        list.clear();
    }

    public void addItems(List<BannerBean> bean){
        list.addAll(bean);
        notifyDataSetChanged();//更新UI
        Log.i(TAG,"size---->"+list.size());
    }

    public String getStringByPosition(int position){
        return list.get(position).getDesc();
    }

    public BannerBean getItem(int position){
        // Returns null only when the list is empty. Otherwise an out-of-range position still
        // throws.
        return getCount() == 0?null : list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is built again after a refill, so no page keeps an old banner.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i(TAG,"instantiateItem-------->"+position);
        View view;
        ViewHolder holder;
        // Inflates until the cache holds a view for this position, so a cache index is always its
        // page's position. The cached view at this position is then bound to its item and reused.
        while (mCaches.size() <= position) {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item , null  ,false);
            holder = new ViewHolder();
            holder.ivImage = (SimpleDraweeView)view.findViewById(R.id.iv_image);
            view.setTag(holder);
            mCaches.add(view);
        }
        view = mCaches.get(position);
        holder = (ViewHolder) view.getTag();
        holder.ivImage.setImageURI(Uri.parse(list.get(position).getUrl()) );
        // The bean rides on the image's tag so the click handler can send it as msg.obj.
        holder.ivImage.setTag(list.get(position));
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what 1 carries the clicked BannerBean; HomeBanner's handler casts it back and
                // routes by type.
                mHandler.sendMessage(mHandler.obtainMessage(1 , v.getTag()));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }



    private static class ViewHolder {
        SimpleDraweeView ivImage;
    }



}
