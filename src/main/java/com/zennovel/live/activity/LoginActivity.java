/*
 * Login screen offering a back button, phone-number login (handing off to LoginByNumberActivity),
 * WeChat authorisation through BaseApplication.api, and QQ or Sina through UMShareAPI. QQ and Sina
 * profile data flows from umAuthListener into requestForLogin, which posts a form to the server's
 * /user/login endpoint tagged with the id login. On a 200 code the string callback writes the user
 * profile into preferences, posts an UpdateInfo event, opens the next screen, starts QueueService
 * and finishes. Each click disables all five buttons, and onResume re-enables them.
 */
package com.zennovel.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zennovel.live.R;
import com.zennovel.live.application.BaseApplication;
import com.zennovel.live.bean.ResultForLogin;
import com.zennovel.live.bean.event.UpdateInfo;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.system.service.QueueService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends Activity {
    private String TAG = "LoginActivity";
    @BindView(R.id.rl_back)
    RelativeLayout mBack;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.rl_we_chat)
    RelativeLayout rlWeChat;
    @BindView(R.id.rl_qq)
    RelativeLayout rlQQ;
    @BindView(R.id.rl_we_bo)
    RelativeLayout rlWeBo;
    Unbinder unbinder;
    /**
     * Request id given to the login call; onResponse switches on it, so only responses carrying 1
     * are parsed.
     */
    private final int login = 1;
    private UMShareAPI mShareAPI;
    /**
     * Receives QQ and Sina results requested via getPlatformInfo; only onComplete continues the
     * login flow, the other callbacks just report.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Map lookups give null for any key the platform did not return, and those nulls are
            // sent as-is in the login form.
            String uid = data.get("uid");
            String name = data.get("name");
            String gender = data.get("gender");
            String iconurl = data.get("iconurl");
            Log.e("m3", "onComplete: " + uid + "   " + name + "  " + gender + "   " + iconurl + "    ");
            // The platform uid goes in as the user id and the fixed value 2 is sent as "status".
            requestForLogin(uid, gender, name, iconurl, 2);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.i(TAG, "error-->" + t.getMessage());
            Toast.makeText(getApplicationContext(),
                    "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel",
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);

        mBack.setOnClickListener(listener);
        rlLogin.setOnClickListener(listener);
        rlWeChat.setOnClickListener(listener);
        rlQQ.setOnClickListener(listener);
        rlWeBo.setOnClickListener(listener);
        mShareAPI = UMShareAPI.get(this);
    }

    /**
     * Toggles all five buttons together; click handling uses it to block repeat taps while a
     * navigation or authorisation is in flight.
     */
    private void setEnable(boolean isClick) {
        mBack.setEnabled(isClick);
        rlLogin.setEnabled(isClick);
        rlWeChat.setEnabled(isClick);
        rlQQ.setEnabled(isClick);
        rlWeBo.setEnabled(isClick);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabled before dispatch, so the buttons stay disabled until onResume runs again,
            // even when the branch below only shows a toast.
            setEnable(false);
            switch (v.getId()) {
                case R.id.rl_back:
                    finish();
                    break;
                case R.id.rl_we_chat:
                    // Sends the WeChat auth request only when the shared api exists and WeChat is
                    // installed; otherwise a toast says it is not installed.
                    if (BaseApplication.api != null && BaseApplication.api.isWXAppInstalled()) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // The state string is attached to the request and returned with the WeChat
                        // response.
                        req.state = "com.zennovel.live";
                        BaseApplication.api.sendReq(req);
                    } else {
                        ToastUtil.showShortToast(LoginActivity.this, "您还没有安装微信");
                    }
                    break;
                case R.id.rl_qq:
                    // QQ and Sina both use getPlatformInfo, which reports back through
                    // umAuthListener and then requestForLogin.
                    mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                    break;
                case R.id.rl_we_bo:
                    mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                    break;
                case R.id.rl_login:
                    // Phone-number login moves to LoginByNumberActivity and finishes this screen,
                    // so it is not kept in the back stack.
                    Intent intent = new Intent(LoginActivity.this, LoginByNumberActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so it can complete the QQ/Sina authorisation it
        // started and call umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方登录
     */
    private void requestForLogin(String uid, String gender, String nickname, String userImage, int state) {
        // Form fields for the login request; the platform uid is sent under "phone", and
        // deviceType is always "1".
        Map<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(state));
        map.put("gender", gender);
        map.put("nickname", nickname);
        map.put("head", userImage);
        map.put("deviceType", "1");
        map.put("phone", uid);
        PostStringBuilder stringBuilder = OkHttpUtils
                .postString();
        // Posts form-url-encoded content to ServerConfig.IP + "/user/login" with id login, which
        // routes the reply to the login case in onResponse.
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/user/login"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(login)
                .content(map)
                .build();
        call.execute(this, false, false, mStringCallback);
    }

    private StringCallback mStringCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(LoginActivity.this, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse");
            switch (id) {
                case login:
                    // Integer.parseInt throws NumberFormatException if the code is not numeric;
                    // any numeric code other than 200 does nothing, leaving the user on this
                    // screen without a message.
                    ResultForLogin loginBean = new Gson().fromJson(response.toString(), ResultForLogin.class);
                    if (Integer.parseInt(loginBean.getCode()) == 200) {
                        // Stores the profile for other screens; for example LivePushActivity reads
                        // "nickName" from these preferences.
                        PreferencesUtils.putString(LoginActivity.this, "provinceId", loginBean.getResponse().getProvinceId());
                        PreferencesUtils.putString(LoginActivity.this, "cityId", loginBean.getResponse().getCityId());
                        PreferencesUtils.putString(LoginActivity.this, "areaId", loginBean.getResponse().getAreaId());
                        PreferencesUtils.putBoolean(LoginActivity.this, "isLogin", true);
                        PreferencesUtils.putString(LoginActivity.this, "token", loginBean.getResponse().getLoginToken());
                        PreferencesUtils.putString(LoginActivity.this, "userId", loginBean.getResponse().getId());
                        PreferencesUtils.putString(LoginActivity.this, "neteaseAccount", loginBean.getResponse().getNeteaseAccount());
                        PreferencesUtils.putString(LoginActivity.this, "neteaseToken", loginBean.getResponse().getNeteaseToken());
                        PreferencesUtils.putString(LoginActivity.this, "nickName", loginBean.getResponse().getNickName());
                        PreferencesUtils.putString(LoginActivity.this, "userImage", loginBean.getResponse().getPicUrl());
                        PreferencesUtils.putString(LoginActivity.this, "isAuchor", String.valueOf(loginBean.getResponse().getIsAuchor()));
                        PreferencesUtils.putString(LoginActivity.this, "phone", loginBean.getResponse().getPhone());
                        // The gold amount is cast to long before storing, dropping any fractional
                        // part.
                        PreferencesUtils.putLong(LoginActivity.this, "money", (long) loginBean.getResponse().getMoneyGold());
                        PreferencesUtils.putString(LoginActivity.this, "gender", String.valueOf(loginBean.getResponse().getGender()));
                        PreferencesUtils.putString(LoginActivity.this, "grade", String.valueOf(loginBean.getResponse().getGrade()));

                        Log.i(TAG, "neteaseAccount=" + loginBean.getResponse().getNeteaseAccount());
                        // Unread-message total is the sum of four flags, for example 1 + 0 + 1 + 0
                        // stores 2 under "messageCount".
                        int count = loginBean.getResponse().getIsMessageMake() +  loginBean.getResponse().getIsMessageRecharge() + loginBean.getResponse().getIsMessageComment() + loginBean.getResponse().getIsMessageSystem();
                        PreferencesUtils.putInt(LoginActivity.this,"messageCount",count);

                        // Posted after the preferences are written, so subscribers reading them
                        // see the new login data.
                        EventBus.getDefault().post(new UpdateInfo(0));
                        // isOneLogin 1 opens UserInfoActivity and 0 opens HomeActivity; any other
                        // value opens neither, yet the service still starts and this screen still
                        // finishes.
                        if (loginBean.getResponse().getIsOneLogin() == 1) {
                            Intent intent = new Intent(LoginActivity.this, UserInfoActivity.class);
                            startActivity(intent);
                        } else if (loginBean.getResponse().getIsOneLogin() == 0) {
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }

                        /**
                         * 开启服务
                         */
                        Intent intentService = new Intent(LoginActivity.this, QueueService.class);
                        // QueueService starts only after a 200 login, just before this screen
                        // closes.
                        startService(intentService);
                        finish();
                    }
                    break;
            }


        }
    };

    /**
     * Clears the back and phone-login listeners only; the three third-party buttons keep theirs.
     */
    private void removeListener() {
        rlLogin.setOnClickListener(null);
        mBack.setOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeListener();
        // Unbind runs after removeListener, because removeListener still needs the bound views.
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables every button whenever the screen returns to the foreground, for example after
        // coming back from an authorisation screen.
        setEnable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
