/*
 * Builds the chat room, the nickname and the two buttons onto the inflated layout, then talks to
 * the backend through LiveRoom.post with the stored token. Both buttons share one listener and one
 * callback, told apart by the request id. A successful start hides its button and posts PushEvent;
 * any close reply finishes the hosting activity. The LiveRoom made in onCreateView lives exactly
 * as long as the view and is released in onDestroyView.
 */
package com.zennovel.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.bean.BaseResult;
import com.zennovel.live.bean.event.PushEvent;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The anchor's overlay of a live room (page 0 of LivePushActivity): the chat and danmaku, the
 * button that starts the broadcast (the backend is told, then PushEvent starts the push) and the
 * one that closes the room.
 */
public class LivePushDanmakuFragment extends BaseFragment {
    /**
     * Request ids. RequestCall hands them back unchanged to onResponse, which branches on them.
     */
    private static final int START = 1;
    private static final int CLOSE = 2;
    private LiveRoom mRoom;
    private View btStartLive;

    /**
     * onCreateView reads only channelId and nickName back out of these arguments.
     */
    public static Fragment newInstance(int state, String nickName, String channelId, String money, String roomId) {
        LivePushDanmakuFragment fragment = new LivePushDanmakuFragment();
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putString("nickName", nickName);
        args.putString("channelId", channelId);
        args.putString("money", money);
        args.putString("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_push_danmaku, container, false);
        // The constructor logs into the chat and starts the danmaku view, so it needs the inflated
        // root and must be paired with release in onDestroyView.
        mRoom = new LiveRoom(this, rootView, getArguments().getString("channelId"));
        ((TextView) rootView.findViewById(R.id.tv_nick_name)).setText(getArguments().getString("nickName"));
        btStartLive = rootView.findViewById(R.id.bt_start_live);
        btStartLive.setOnClickListener(listener);
        rootView.findViewById(R.id.iv_close).setOnClickListener(listener);
        return rootView;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both requests carry only the token stored in preferences.
            Map<String, String> map = new HashMap<>();
            map.put("token", PreferencesUtils.getString(getActivity(), "token"));
            // Any view other than bt_start_live counts as close; iv_close is the only other view
            // wired to this listener.
            if (v.getId() == R.id.bt_start_live) {
                LiveRoom.post(getActivity(), ServerConfig.getStartRoom, START, map, mStringCallback);
            } else {
                LiveRoom.post(getActivity(), ServerConfig.getCloseRoom, CLOSE, map, mStringCallback);
            }
        }
    };

    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(context, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            // Close finishes the activity whatever the body says; only a transport or non-2xx
            // failure reaches onError instead.
            if (id == CLOSE) {
                ((Activity) context).finish();
            } else if (Integer.parseInt(new Gson().fromJson(response, BaseResult.class).getCode()) == 200) {
                // A code other than 200 leaves the button visible, so the anchor can tap it again.
                btStartLive.setVisibility(View.GONE);
                EventBus.getDefault().post(new PushEvent());
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops chat callbacks, pending handler work and the danmaku view, which would otherwise
        // outlive the view.
        mRoom.release();
    }
}
