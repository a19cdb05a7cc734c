/*
 * Shows the room's admin list and lets each entry be removed. Building it posts the stored token
 * to /live/queryManager. Replies arrive in one StringCallback, which tells the two requests apart
 * by their ids, getManagerList (0) and cancelManager (1). When the adapter sends a what=0 message
 * with an admin bean, the handler records that user id and posts a removal with type 2. A 200
 * reply then drops that user from the adapter. pendingCancelUserId is the state shared between
 * that request and its reply.
 */
package com.zennovel.live.widget.pickerview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.adapter.RoomAdminListAdapter;
import com.zennovel.live.bean.BaseResult;
import com.zennovel.live.bean.ResultForManagerList;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class LiveMListViewMain {
    private View view;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private RoomAdminListAdapter mAdapter;
    private String TAG = "LiveMListViewMain";
    /**
     * Request ids that come back in onResponse and onError. Within this class they only need to
     * differ from each other.
     */
    private int getManagerList = 0;
    private int cancelManager = 1;
    /**
     * Holds one id. Each cancel overwrites it, and a successful cancel reply removes whichever id
     * it holds when the reply arrives.
     */
    private String pendingCancelUserId;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ResultForManagerList.ResponseBean bean = (ResultForManagerList.ResponseBean) msg.obj;
                    // The operator id is read from stored preferences under "userId". The user
                    // being removed comes from the tapped bean.
                    String operId = PreferencesUtils.getString(mContext,
                            "userId");
                    pendingCancelUserId = bean.getUserId();
                    // Type 2 is the same value LiveRoomViewMain sends when queryType is 2, after
                    // which it shows its set-admin label.
                    requestForSetManager(operId, bean.getUserId(), 2);
                    break;
            }
        }
    };
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(mContext, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG,"id--->"+id+ "---onResponse---->" + response.toString());
            Gson mGson = new Gson();
            if (id == getManagerList) {
                ResultForManagerList bean = mGson.fromJson(response.toString(), ResultForManagerList.class);
                // The code is a string parsed as an int, so a non-numeric code throws
                // NumberFormatException. A code other than 200, or a null response list, leaves
                // the list unchanged.
                if (Integer.parseInt(bean.getCode()) == 200) {
                    if (bean.getResponse() != null) {
                        for (ResultForManagerList.ResponseBean item : bean.getResponse()) {
                            mAdapter.addItem(item);
                        }
                        // Items are appended to whatever the adapter holds, and then the whole
                        // list is redrawn once.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (id == cancelManager) {
                Gson gson = new Gson();
                BaseResult result = gson.fromJson(response.toString(), BaseResult.class);
                if (Integer.parseInt(result.getCode()) == 200) {
                    // Removal is by user id, not position, so it still finds the entry if the list
                    // moved while the request was pending.
                    mAdapter.removeItemById(pendingCancelUserId);
                }
            }
        }
    };

    public LiveMListViewMain(View view, Context context) {
        setView(view, context);
    }

    public View getView() {
        return view;
    }

    public void setView(View view, Context context) {
        this.view = view;
        this.mContext = context;
        mAdapter = new RoomAdminListAdapter(context, handler);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Runs after mAdapter is created and attached, because the reply writes straight into it.
        // The handler and callback fields are already set by their initializers.
        requestForManagerList();
    }

    private void requestForManagerList() {
        String token = PreferencesUtils.getString(mContext, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder
                .url(ServerConfig.IP.concat("/live/queryManager"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(getManagerList)
                .content(map)
                .build();
        call.execute(mContext, false, false, mStringCallback);
    }


    private void requestForSetManager(String openUserId, String userId, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("operUserId", openUserId);
        map.put("type", String.valueOf(type));
        map.put("userId", userId);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder
                .url(ServerConfig.IP.concat("/live/setMmanager"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(cancelManager)
                .content(map)
                .build();
        call.execute(mContext, false, false, mStringCallback);
    }
}
