/*
 * Adapter for a single-choice grid of money amounts. Each ItemMoneyBean carries its own selected
 * flag. A tap calls setSelectByPosition, which sets the flag on that item, clears it on the rest
 * and redraws every row, and getSelectItem returns the first flagged item. Because the selection
 * lives in the beans, it survives rebinding and starts from whatever flags the beans had when they
 * were added.
 */
package com.zennovel.live.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovel.live.R;
import com.zennovel.live.bean.ItemMoneyBean;

import java.util.ArrayList;
import java.util.List;

public class CheckMoneyAdapter extends RecyclerView.Adapter<CheckMoneyAdapter.ViewHolder> {
    private List<ItemMoneyBean> moneys = new ArrayList<>();
    private Context mContext;

    public CheckMoneyAdapter(Context context) {
        mContext = context;
    }

    public void addItem(ItemMoneyBean b) {
        moneys.add(b);
    }

    /**
     * A position outside the list, such as -1, clears every flag, and getSelectItem then returns
     * null.
     */
    public void setSelectByPosition(int position) {
        for (int j = 0; j < moneys.size(); j++) {
            if (j == position) {
                moneys.get(j).setSelect(true);
            } else {
                moneys.get(j).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public ItemMoneyBean getSelectItem() {
        // Returns the first selected item in list order, or null if none is selected or the list
        // is empty.
        for (int j = 0; j < moneys.size(); j++) {
            if (moneys.get(j).isSelect()) {
                return moneys.get(j);
            }
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent, so the layout_* attributes on the XML root are
        // not applied.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money, null);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // For money "50" the texts read "¥50元" and "50福慧币". getMoney must not return null, because
        // concat is called on its result.
        holder.tvRmb.setText("¥".concat(moneys.get(position).getMoney().concat("元")));
        holder.tvSum.setText(moneys.get(position).getMoney().concat("福慧币"));
        holder.llItem.setTag(String.valueOf(position));
        // Both branches set the background and both text colours, so a recycled holder never keeps
        // the previous item's look.
        if (moneys.get(position).isSelect()) {
            holder.llItem.setBackgroundResource(R.drawable.bg_item_money_check);
            holder.tvSum.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvRmb.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.llItem.setBackgroundResource(R.drawable.icon_item_money_uncheck);
            holder.tvSum.setTextColor(ContextCompat.getColor(mContext, R.color.base_bg_color));
            holder.tvRmb.setTextColor(ContextCompat.getColor(mContext, R.color.base_auxiliary_text_color));
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set at bind time.
                int position = Integer.parseInt(v.getTag().toString());
                setSelectByPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return moneys.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRmb;
        public TextView tvSum;
        public LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRmb = (TextView) itemView.findViewById(R.id.tv_rmb);
            tvSum = (TextView) itemView.findViewById(R.id.tv_sum);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
