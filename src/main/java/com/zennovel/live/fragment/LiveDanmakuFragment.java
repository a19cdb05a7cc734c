/*
 * Builds the overlay from the arguments that newInstance stores, hands chat sending and cleanup to
 * a LiveRoom made from the root view and cId, and requests the gift catalogue at once. Sending a
 * gift goes through the picker dialog, a local balance check and a SEND_GIFT request. On a 200
 * reply the stored money preference drops by the server's giveMoney. Both requests share
 * mStringCallback, which tells them apart by id. onDestroyView releases the room and stops the
 * subscribe card's timer when the card exists.
 */
package com.zennovel.live.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.MoneyActivity;
import com.zennovel.live.bean.ResultForGift;
import com.zennovel.live.bean.ResultForSendGift;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.widget.SubscribeViewMain;
import com.zennovel.live.widget.pickerview.GiftPickerViewMain;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSGiftAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The viewer's overlay of a live room (page 0 of LiveActivity): the anchor, the chat and danmaku,
 * a line to chat in, the gift picker and, while the live has not started, the subscribe card.
 */
public class LiveDanmakuFragment extends BaseFragment {
    /**
     * Request ids passed to LiveRoom.post and compared in onResponse to tell the two replies
     * apart.
     */
    private static final int GET_GIFT = 1;
    private static final int SEND_GIFT = 2;
    /**
     * Created in onCreateView and released in onDestroyView, so it lives as long as the view does.
     */
    private LiveRoom mRoom;
    /**
     * Catalogue from the last GET_GIFT reply with code 200. It is null until then and is passed to
     * the picker as it is.
     */
    private List<ResultForGift.ResponseBean> mList;
    /**
     * Built only when state is 0 and null otherwise, which is why onDestroyView checks it.
     */
    private SubscribeViewMain mSubscribe;

    /**
     * Every value travels in the arguments bundle, so it survives re-creation of the fragment.
     * onCreateView and requestForSendGift read the values back under the same keys.
     */
    public static Fragment newInstance(String anchorImage, String cId, String roomId, String money, String title,
                                       String time, String anchorName, int state, int subscribe) {
        LiveDanmakuFragment fragment = new LiveDanmakuFragment();
        Bundle args = new Bundle();
        args.putString("anchorImage", anchorImage);
        args.putString("cId", cId);
        args.putString("roomId", roomId);
        args.putString("money", money);
        args.putString("title", title);
        args.putString("time", time);
        args.putString("anchorName", anchorName);
        args.putInt("state", state);
        args.putInt("subscribe", subscribe);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_danmaku, container, false);
        Bundle args = getArguments();
        // cId goes to the LiveRoom, while roomId stays in the arguments for the gift request.
        // anchorImage must not be null, because Uri.parse needs a string.
        mRoom = new LiveRoom(this, rootView, args.getString("cId"));
        ((SimpleDraweeView) rootView.findViewById(R.id.iv_anchor_image)).setImageURI(Uri.parse(args.getString("anchorImage")));
        ((TextView) rootView.findViewById(R.id.tv_anchor_name)).setText(args.getString("anchorName"));
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(args.getString("title"));
        rootView.findViewById(R.id.iv_close).setOnClickListener(listener);
        rootView.findViewById(R.id.iv_gift).setOnClickListener(listener);
        ((EditText) rootView.findViewById(R.id.et_send_message)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimmed, so "  hi " is sent as "hi" and a line of only spaces sends nothing.
                String text = v.getText().toString().trim();
                // A logged-out user is sent to login, and the typed text is kept.
                if (!mIsLogin) {
                    startToLogin();
                } else if (text.length() > 0) {
                    mRoom.send(text);
                    // Cleared only after the text has been handed to the room.
                    v.setText("");
                }
                // Returns true in every branch, so the editor action is consumed even when nothing
                // is sent.
                return true;
            }
        });
        // Requested right away with no parameters. A tap on the gift button before a successful
        // reply opens the picker with a null list.
        LiveRoom.post(getActivity(), "/user/getGift", GET_GIFT, new HashMap<String, String>(), mStringCallback);
        // state 0: the live has not started yet.
        if (args.getInt("state") == 0) {
            // Inflated without a parent, because it becomes the content of a dialog rather than
            // part of this view tree.
            View view = inflater.inflate(R.layout.ios_live_subscribe, null);
            mSubscribe = new SubscribeViewMain(view, getActivity(), args.getInt("subscribe"), args.getString("title"),
                    "直播尚未开始，预约后开播时提醒您", args.getString("time"), args.getString("anchorName"));
            LiveRoom.dialog(view).show();
        }
        return rootView;
    }

    /**
     * Shared by the close and gift buttons; any other id falls through the switch with no effect.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    // Finishes the whole hosting activity, not just this fragment.
                    getActivity().finish();
                    break;
                case R.id.iv_gift:
                    // The stored long balance is passed as text, so 1200 becomes "1200".
                    initSelectGift(String.valueOf(PreferencesUtils.getLong(getActivity(), "money")));
                    break;
            }
        }
    };

    /**
     * Builds a fresh dialog and picker on every tap; nothing is kept between taps.
     */
    private void initSelectGift(String money) {
        View setPickerView = LayoutInflater.from(getActivity()).inflate(R.layout.ios_pick_gift, null);
        // Final so that both picker listeners can dismiss it.
        final IOSGiftAlertDialog dialog = new IOSGiftAlertDialog(getActivity()).builder().setView(setPickerView);
        GiftPickerViewMain giftPickerView = new GiftPickerViewMain(setPickerView, getActivity(), mList, 2, money);
        giftPickerView.setOnRechargeListener(new GiftPickerViewMain.IRechargeMoneyListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // The picker is closed before MoneyActivity opens, so it is gone when the user
                // returns.
                startActivity(new Intent(getActivity(), MoneyActivity.class));
            }
        });
        giftPickerView.setOnSendMoneyListener(new GiftPickerViewMain.ISendMoneyListener() {
            @Override
            public void onClick(Object o, String count) {
                // The picker returns a plain Object; anything other than a
                // ResultForGift.ResponseBean makes this cast throw ClassCastException.
                ResultForGift.ResponseBean bean = (ResultForGift.ResponseBean) o;
                // A missing gift or an empty count leaves the dialog open and sends nothing.
                if (bean != null && count != null && count.length() > 0) {
                    requestForSendGift(bean, count);
                    // Dismissed once requestForSendGift returns, whether it posted, went to login
                    // or toasted.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void requestForSendGift(ResultForGift.ResponseBean bean, String number) {
        // Login is checked again because the picker can be opened while logged out.
        if (!mIsLogin) {
            startToLogin();
        } else if (PreferencesUtils.getLong(getActivity(), "money") - bean.getGigtMoney() >= 0) {
            Map<String, String> map = new HashMap<>();
            map.put("token", PreferencesUtils.getString(getActivity(), "token"));
            map.put("giftId", bean.getId());
            // Sent as "1" from this fragment.
            map.put("status", String.valueOf(1));
            map.put("roomOrAlbumId", getArguments().getString("roomId"));
            map.put("number", number);
            // The reply comes back through mStringCallback with id SEND_GIFT.
            LiveRoom.post(getActivity(), ServerConfig.sendGifts, SEND_GIFT, map, mStringCallback);
        } else {
            // The toast says the balance is insufficient.
            ToastUtil.showShortToast(getActivity(), "余额不足");
        }
    }

    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failure of either request shows the same network error toast and leaves mList and
            // the balance unchanged.
            ToastUtil.showShortToast(context, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            if (id == GET_GIFT) {
                ResultForGift gift = new Gson().fromJson(response, ResultForGift.class);
                // getCode is parsed as an int, so a non-numeric code throws NumberFormatException.
                // Any code other than 200 leaves mList as it was.
                if (Integer.parseInt(gift.getCode()) == 200) {
                    mList = gift.getResponse();
                }
            } else if (id == SEND_GIFT) {
                ResultForSendGift result = new Gson().fromJson(response, ResultForSendGift.class);
                // The animation comes with the gift's notice in the room's chat.
                if (Integer.parseInt(result.getCode()) == 200) {
                    long money = PreferencesUtils.getLong(context, "money");
                    // The balance drops by the server's giveMoney, not the local price. For
                    // example, 500 with a giveMoney of 30 leaves 470.
                    PreferencesUtils.putLong(context, "money", money - result.getResponse().getGiveMoney());
                } else {
                    // Shows the server's msg as it is.
                    ToastUtil.showShortToast(context, result.getMsg());
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released here because the LiveRoom was built from this view in onCreateView.
        mRoom.release();
        if (mSubscribe != null) {
            // Reached only when the card was built, that is when the room's state was 0.
            mSubscribe.callTimer();
        }
    }
}
