/*
 * Drives a user card in a live room. It shows the user's avatar, nickname and rank. Its buttons
 * mute or unmute the user, grant or remove admin rights, open the admin list and close the card.
 * setView stores the starting state and sets visibility and labels. Every button click goes
 * through one shared listener, which either posts to the server or calls one of two callbacks.
 * Replies come back to a single StringCallback that uses the request id to decide which button to
 * update. isForbid and queryType change only after a reply with code 200.
 */
package com.zennovel.live.widget.pickerview;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.bean.BaseResult;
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

public class LiveRoomViewMain {
    private View view;
    private SimpleDraweeView ivImage;
    private TextView tvRank;
    private TextView nickName;
    private Button btForbid;
    private Button btManagerSetting;
    private Button btManagerList;
    private Button btCancel;
    /**
     * Request ids for the mute and admin calls. onResponse matches replies by these ids.
     */
    private int forbid = 0;
    private int manager = 1;
    /**
     * Current mute state. On a click it picks the request type, and after a reply it picks the
     * label shown.
     */
    private boolean isForbid = false;
    private Context mContext;
    /**
     * 2 shows the remove-admin label and 3 shows the set-admin label. Any other value keeps the
     * layout's label and makes the admin button send nothing.
     */
    private int queryType;
    private String openUserId;
    private String userId;
    /**
     * Created by a field initializer, so it exists when setView attaches it to the four buttons.
     * It dispatches on the clicked view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_manager_setting:

                    // queryType 3 sends type 1 and queryType 2 sends type 2. A successful reply
                    // then swaps queryType between 3 and 2.
                    if (queryType == 3) {
                        requestForSetManager(openUserId, userId, 1);
                    } else if (queryType == 2) {
                        requestForSetManager(openUserId, userId, 2);
                    }

                    break;
                case R.id.bt_forbid:
                    int type;
                    // A muted user gets type 2 and any other user gets type 1.
                    if (isForbid) {
                        type = 2;
                    } else {
                        type = 1;
                    }
                    requestForForbid(type, userId);
                    break;
                case R.id.bt_manager_list:
                    // These callbacks have to be set through setShowManagerListener and
                    // setCancelViewListener before the buttons are clicked.
                    managersListener.onClick();
                    break;
                case R.id.bt_cancel:
                    mCancelView.onClick();
                    break;
            }
        }
    };
    private ICancelViewListener mCancelView;
    private IShowManagersListener managersListener;
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(mContext, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i("LiveRoomViewMain", "id--->" + id + "---onResponse---->" + response.toString());
            Gson gson = new Gson();
            // Both requests reply in the same BaseResult form, so parsing happens before the id
            // check. A non-numeric code throws NumberFormatException.
            BaseResult result = gson.fromJson(response.toString(), BaseResult.class);
            if (id == forbid) {
                if (Integer.parseInt(result.getCode()) == 200) {
                    // The flip happens only on success, so a failed request leaves isForbid and
                    // the label unchanged. The new state picks both the text and the background.
                    isForbid = !isForbid;
                    if (isForbid) {
                        btForbid.setBackgroundResource(R.drawable.bg_cancel_setting_manager);
                        btForbid.setText("取消禁言");
                    } else {
                        btForbid.setBackgroundResource(R.drawable.bg_setting_manager);
                        btForbid.setText("禁言");
                    }
                }
            } else if (id == manager) {
                if (Integer.parseInt(result.getCode()) == 200) {
                    if (queryType == 3) {
                        // Each success moves queryType to the other state, which the next click of
                        // this button reads.
                        queryType = 2;
                        btManagerSetting.setBackgroundResource(R.drawable.bg_cancel_setting_manager);
                        btManagerSetting.setText("取消管理员");
                    } else if (queryType == 2) {
                        queryType = 3;
                        btManagerSetting.setBackgroundResource(R.drawable.bg_setting_manager);
                        btManagerSetting.setText("设置管理员");
                    }
                }
            }
        }
    };

    /**
     * currentType decides which buttons show. queryType decides the admin button's label and
     * request type, and isForbid the starting mute label. openUserId is sent as the operator id.
     */
    public LiveRoomViewMain(Context context, View view, boolean isForbid, String userImage, String userNickName, String userRank, int currentType, int queryType, String openUserId, String userId) {
        setView(context, view, isForbid, userImage, userNickName, userRank, currentType, queryType, openUserId, userId);
    }

    public View getView() {
        return view;
    }

    private void setView(Context context, View view, boolean isForbid, String userImage, String userNickName, String userRank, int currentType, int queryType, String openUserId, String userId) {
        this.view = view;
        this.mContext = context;
        this.isForbid = isForbid;
        this.openUserId = openUserId;
        this.queryType = queryType;
        this.userId = userId;
        ivImage = (SimpleDraweeView) view.findViewById(R.id.iv_image);
        btForbid = (Button) view.findViewById(R.id.bt_forbid);
        tvRank = (TextView) view.findViewById(R.id.tv_rank);
        nickName = (TextView) view.findViewById(R.id.tv_nick_name);
        btManagerSetting = (Button) view.findViewById(R.id.bt_manager_setting);
        btManagerList = (Button) view.findViewById(R.id.bt_manager_list);
        btCancel = (Button) view.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(listener);
        btManagerSetting.setOnClickListener(listener);
        btManagerList.setOnClickListener(listener);
        btForbid.setOnClickListener(listener);
        ivImage.setImageURI(Uri.parse(userImage));
        nickName.setText(userNickName);
        tvRank.setText(userRank);
        // currentType 1 shows all four buttons, 2 shows only mute and close, and 3 shows none. Any
        // other value keeps the layout's own visibility.
        switch (currentType) {
            case 1:
                btManagerSetting.setVisibility(View.VISIBLE);
                btManagerList.setVisibility(View.VISIBLE);
                btForbid.setVisibility(View.VISIBLE);
                btCancel.setVisibility(View.VISIBLE);
                break;
            case 2:
                btManagerSetting.setVisibility(View.GONE);
                btManagerList.setVisibility(View.GONE);
                btForbid.setVisibility(View.VISIBLE);
                btCancel.setVisibility(View.VISIBLE);
                break;
            case 3:
                btManagerSetting.setVisibility(View.GONE);
                btManagerList.setVisibility(View.GONE);
                btForbid.setVisibility(View.GONE);
                btCancel.setVisibility(View.GONE);
                break;
        }
        switch (queryType) {
            case 2:
                btManagerSetting.setBackgroundResource(R.drawable.bg_cancel_setting_manager);
                btManagerSetting.setText("取消管理员");
                break;
            case 3:
                btManagerSetting.setBackgroundResource(R.drawable.bg_setting_manager);
                btManagerSetting.setText("设置管理员");
                break;
        }
        // Sets the starting mute label and background from the parameter, which has already been
        // copied into the field.
        if (isForbid) {
            btForbid.setText("取消禁言");
            btForbid.setBackgroundResource(R.drawable.bg_cancel_setting_manager);
        } else {
            btForbid.setText("禁言");
            btForbid.setBackgroundResource(R.drawable.bg_setting_manager);
        }
    }


    /**
     * state is 1 or 2, as chosen by the click handler. The token is read from preferences on each
     * call.
     */
    private void requestForForbid(int state, String userId) {
        String token = PreferencesUtils.getString(mContext, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", String.valueOf(state));
        map.put("userId", userId);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder
                .url(ServerConfig.IP.concat("/live/banIpOrDelBanIp"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(forbid)
                .content(map)
                .build();
        call.execute(mContext, false, false, mStringCallback);
    }


    /**
     * operUserId is the openUserId given to the constructor. The reply is matched through the
     * manager id and flips queryType.
     */
    private void requestForSetManager(String openUserId, String userId, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("operUserId", openUserId);
        map.put("type", String.valueOf(type));
        map.put("userId", userId);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder
                .url(ServerConfig.IP.concat("/live/setMmanager"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(manager)
                .content(map)
                .build();
        call.execute(mContext, false, false, mStringCallback);
    }

    public void setShowManagerListener(IShowManagersListener listener) {
        this.managersListener = listener;


    }

    public void setCancelViewListener(ICancelViewListener listener) {
        this.mCancelView = listener;
    }

    public interface ICancelViewListener {
        void onClick();
    }

    public interface IShowManagersListener {
        void onClick();
    }
}
