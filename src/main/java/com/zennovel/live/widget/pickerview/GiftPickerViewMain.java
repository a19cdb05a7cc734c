/*
 * Binds a gift-picker panel. It has a horizontal grid of gifts with maxLine rows, a balance label,
 * an amount field, a send button and a recharge link. The adapter reports gift taps through
 * mHandler, which tells the adapter which gift id to mark. The send button then asks the adapter
 * for the marked gift and passes it, with the typed amount, to the send listener. Both listeners
 * must be registered before their buttons are clicked.
 */
package com.zennovel.live.widget.pickerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennovel.live.R;
import com.zennovel.live.adapter.GiftAdapter;
import com.zennovel.live.bean.ResultForGift;
import com.zennovel.live.widget.decoration.SpaceItemDecoration;

import java.util.List;

public class GiftPickerViewMain {
    private View view;
    private RecyclerView rvList;
    private GiftAdapter mAdapter;
    private Button mSendMoney;
    private TextView tvRecharge;
    private EditText etMoneyText;
    private TextView tvMoney;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mAdapter.setItemById(msg.arg1);
                    break;
            }
        }
    };
    private ISendMoneyListener senListener;
    private IRechargeMoneyListener rechargeMoneyListener;

    public GiftPickerViewMain(View view, Context context, List<ResultForGift.ResponseBean> list, int maxLine, String money) {
        setView(view);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mSendMoney = (Button) view.findViewById(R.id.bt_send_money);
        tvRecharge = (TextView) view.findViewById(R.id.iv_recharge);
        etMoneyText = (EditText) view.findViewById(R.id.et_money_count);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvMoney.setText(money);
        // A HORIZONTAL GridLayoutManager with maxLine spans lays the gifts out in maxLine rows
        // that scroll sideways.
        rvList.setLayoutManager(new GridLayoutManager(context, maxLine, GridLayoutManager.HORIZONTAL, false));
        rvList.addItemDecoration(new SpaceItemDecoration());
        mAdapter = new GiftAdapter(context, list, mHandler);
        rvList.setAdapter(mAdapter);
        mSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultForGift.ResponseBean bean = mAdapter.getItemByCheck();
                // The amount is trimmed but not parsed or checked. It may be empty and is passed
                // as is, along with whatever getItemByCheck returns.
                String count = etMoneyText.getText().toString().trim();
                senListener.onClick(bean, count);
            }
        });
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeMoneyListener.onClick();
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setOnSendMoneyListener(ISendMoneyListener listener) {
        this.senListener = listener;
    }

    public void setOnRechargeListener(IRechargeMoneyListener listener) {
        this.rechargeMoneyListener = listener;
    }

    public interface ISendMoneyListener {
        void onClick(Object o, String count);
    }

    public interface IRechargeMoneyListener {
        void onClick();
    }
}
