/*
 * Receives WeChat SDK callbacks and, for an approved login, turns the returned code into an app
 * session. onResp takes the auth code. getAccessToken trades it for an access token and openid,
 * requestWXInfo fetches the user profile, and requestForLogin posts that profile to the app
 * server. mStringCallback then stores the returned account fields in preferences, posts an
 * UpdateInfo event and opens HomeActivity. Other auth results and share results just close the
 * activity. A network failure at any step only shows a toast, and the later steps never run.
 */
package com.zennovel.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zennovel.live.activity.HomeActivity;
import com.zennovel.live.application.BaseApplication;
import com.zennovel.live.bean.ResultForLogin;
import com.zennovel.live.bean.event.UpdateInfo;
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

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK parses the launching intent and calls back into onReq or onResp on this handler.
        BaseApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent on the next line hands the SDK the new callback
        // rather than the one that created the activity.
        setIntent(intent);
        BaseApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only SENDAUTH and SENDMESSAGE_TO_WX responses finish the activity here. A response of
        // any other type leaves it open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) { //登录
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意
                    String code = ((SendAuth.Resp) baseResp).code;
                    // The token request is asynchronous, so finish() on the next line runs before
                    // any of the chained callbacks. Those callbacks still use this activity to
                    // show toasts and to start HomeActivity.
                    getAccessToken(code);
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    this.finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    this.finish();
                    break;
                default:
                    this.finish();
                    break;
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            this.finish();
        }
    }

    /**
     * Exchanges the one-time code for an access token and an openid with a GET request. The app id
     * and app secret are sent as query parameters.
     */
    private void getAccessToken(String code) {
        OkHttpUtils
                .get()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid", BaseApplication.APP_ID)
                .addParams("secret", BaseApplication.APP_SECRET)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(WXEntryActivity.this, false, false, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(WXEntryActivity.this, "网络错误");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Missing fields default to empty strings, which are passed unchanged into
                        // the profile request.
                        String token = JSONUtils.getString(response, "access_token", "");
                        String openid = JSONUtils.getString(response, "openid", "");
                        requestWXInfo(token, openid);
                    }
                });
    }

    private void requestWXInfo(String token, String openid) {
        OkHttpUtils
                .get()
                .url("https://api.weixin.qq.com/sns/userinfo")
                .addParams("access_token", token)
                .addParams("openid", openid)
                .build()
                .execute(WXEntryActivity.this, false, false, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(WXEntryActivity.this, "网络错误");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The unionid, not the openid, becomes the account identifier passed to
                        // requestForLogin.
                        String uid = JSONUtils.getString(response, "unionid", "");
                        int num = JSONUtils.getInt(response, "sex", 0);
                        String gender;
                        // Only sex value 1 maps to the first label. The values 2 and 0, and a
                        // missing field (which defaults to 0), all map to the second.
                        if (num == 1) {
                            gender = "男";
                        } else {
                            gender = "女";
                        }
                        String nickname = JSONUtils.getString(response, "nickname", "");
                        String userImage = JSONUtils.getString(response, "headimgurl", "");
                        requestForLogin(uid, gender, nickname, userImage, 1);
                    }
                });
    }

    /**
     * Request id tag. requestForLogin sets it on its call, and the shared callback processes only
     * responses that carry this id.
     */
    private final int login = 1;
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(WXEntryActivity.this, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i("ContentValues", "id--->" + id + "---onResponse");

            // A response with any other id is only logged.
            if (id == login) {
                ResultForLogin loginBean = new Gson().fromJson(response.toString(), ResultForLogin.class);
                // Only code 200 stores the session and navigates. Any other code leaves
                // preferences unchanged and keeps the user on this activity.
                if (Integer.parseInt(loginBean.getCode()) == 200) {
                    PreferencesUtils.putBoolean(WXEntryActivity.this, "isLogin", true);

                    PreferencesUtils.putString(WXEntryActivity.this, "provinceId", loginBean.getResponse().getProvinceId());
                    PreferencesUtils.putString(WXEntryActivity.this, "cityId", loginBean.getResponse().getCityId());
                    PreferencesUtils.putString(WXEntryActivity.this, "areaId", loginBean.getResponse().getAreaId());
                    PreferencesUtils.putBoolean(WXEntryActivity.this, "isLogin", true);
                    PreferencesUtils.putString(WXEntryActivity.this, "token", loginBean.getResponse().getLoginToken());
                    PreferencesUtils.putString(WXEntryActivity.this, "userId", loginBean.getResponse().getId());
                    PreferencesUtils.putString(WXEntryActivity.this, "neteaseAccount", loginBean.getResponse().getNeteaseAccount());
                    PreferencesUtils.putString(WXEntryActivity.this, "neteaseToken", loginBean.getResponse().getNeteaseToken());
                    PreferencesUtils.putString(WXEntryActivity.this, "nickName", loginBean.getResponse().getNickName());
                    PreferencesUtils.putString(WXEntryActivity.this, "userImage", loginBean.getResponse().getPicUrl());
                    PreferencesUtils.putString(WXEntryActivity.this, "isAuchor", loginBean.getResponse().getIsAuchor() + "");
                    PreferencesUtils.putString(WXEntryActivity.this, "phone", loginBean.getResponse().getPhone());
                    PreferencesUtils.putLong(WXEntryActivity.this, "money", (long) loginBean.getResponse().getMoneyGold());
                    PreferencesUtils.putString(WXEntryActivity.this, "gender", loginBean.getResponse().getGender() + "");
                    PreferencesUtils.putString(WXEntryActivity.this, "grade", loginBean.getResponse().getGrade() + "");

                    Log.i("ContentValues", "neteaseAccount=" + loginBean.getResponse().getNeteaseAccount());
                    // The four message flags are added into one count. For example, flags 1, 0, 1
                    // and 0 store messageCount 2.
                    int count = loginBean.getResponse().getIsMessageMake() + loginBean.getResponse().getIsMessageRecharge() +
                            loginBean.getResponse().getIsMessageComment() + loginBean.getResponse().getIsMessageSystem();
                    PreferencesUtils.putInt(WXEntryActivity.this, "messageCount", count);

                    // Posted after every preference write, so subscribers that read preferences
                    // see the new values.
                    EventBus.getDefault().post(new UpdateInfo(0));

                    Intent intent = new Intent(WXEntryActivity.this,HomeActivity.class);
                    startActivity(intent);
                    WXEntryActivity.this.finish();
                }
            }
        }
    };

    private void requestForLogin(String uid, String gender, String nickname, String userImage, int state) {
        Log.e("m5", uid + " " + gender + " " + nickname + " " + userImage + " " + state);
        Map<String, String> map = new HashMap<>();
        // state arrives as 1 from requestWXInfo and is sent as the string "1".
        map.put("status", String.valueOf(state));
        map.put("gender", gender);
        map.put("nickname", nickname);
        map.put("head", userImage);
        map.put("deviceType", "1");
        // The WeChat unionid is sent under the "phone" key.
        map.put("phone", uid);

        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        // Posts the map as form-urlencoded content tagged with id login, so mStringCallback
        // recognises the reply.
        RequestCall call = stringBuilder
                .url(ServerConfig.IP.concat("/user/login"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(login)
                .content(map)
                .build();
        call.execute(WXEntryActivity.this, false, false, mStringCallback);
    }

    @Override
    protected void onPause() {
        // A zero transition animation is applied as the activity pauses, so leaving it does not
        // animate.
        overridePendingTransition(0,0);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity explicitly. The method returns false for every key, so no key
        // event is reported as consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //退出逻辑
            finish();
        }
        return false;
    }
}
