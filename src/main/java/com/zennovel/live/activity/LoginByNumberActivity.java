/*
 * Runs a phone-number login screen. The user asks for a verification code, which starts a
 * 60-second countdown on the code button, and then submits the phone number and code to the login
 * endpoint. Both requests are form-encoded POSTs through OkHttpUtils and share one StringCallback,
 * which tells them apart by request id: 0 is the code request and 1 is login. A TimerTask on the
 * timer's background thread posts countdown messages to a main-thread Handler, which updates the
 * button. A successful login saves the user profile to preferences, starts QueueService and leaves
 * this screen.
 */
package com.zennovel.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;
import cn.trinea.android.common.util.PreferencesUtils;

import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.bean.ResultForLogin;
import com.zennovel.live.bean.event.UpdateInfo;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.system.service.QueueService;
import com.zennovel.live.widget.searchview.SearchView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class LoginByNumberActivity extends BaseActivity {
    private String TAG = "XIAOMING";
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_code)
    Button mBtnGetCode;
    @BindView(R.id.et_code)
    EditText mEditCode;
    @BindView(R.id.iv_litte_title)
    TextView ivLitteTitle;
    @BindView(R.id.et_phone_number)
    EditText mPhoneNumber;
    private Timer mTimer;
    /**
     * Handler message codes: getCode is a countdown tick carrying the seconds left in arg1, and
     * login ends the countdown. They match the request ids only by number and have nothing to do
     * with them.
     */
    private final int getCode = 0;
    private final int login = 1;
    Unbinder unbinder;
    private Gson mGson;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //消息代表意义：0：倒计时中  1：倒计时结束
            if (msg.what == getCode) {
                String time = String.valueOf(msg.arg1) + "秒";
                mBtnGetCode.setText(time);
                mBtnGetCode.setEnabled(false);
            } else if (msg.what == login) {
                mBtnGetCode.setText("发送验证码");
                // The Timer is cancelled and nulled here because a cancelled java.util.Timer
                // throws IllegalStateException on schedule; the next code click sees null and
                // builds a fresh one.
                mTimer.cancel();
                mTimer = null;
                mBtnGetCode.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_number);
        unbinder = ButterKnife.bind(this);
        initView();
        // Created up front so the first code click can schedule at once. Later clicks recreate it
        // after the countdown has nulled it.
        mTimer = new Timer();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the queue is cleared, so no tick can post a message after
        // removeCallbacksAndMessages and reach views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        mGson = new Gson();

        // Hides the header controls this screen does not use, leaving only back and the title.
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);

        mTitleView.setText("手机号登录");
        ivLitteTitle.setVisibility(View.GONE);

        mBtnLogin.setOnClickListener(listener);
        mBtnGetCode.setOnClickListener(listener);

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_code:
                    if (mTimer == null)
                        mTimer = new Timer();
                    // Delay 0 shows "60秒" immediately. The countdown runs whether or not the code
                    // request succeeds, because nothing in the callback stops it.
                    mTimer.schedule(new TimeTask(), 0, 1000);
                    requestForCode(mPhoneNumber.getText().toString().trim());
                    break;
                case R.id.btn_login:
                    hideInputManager();
                    requestForLogin(mPhoneNumber.getText().toString().trim(), mEditCode.getText().toString().trim());
                    break;
            }
        }
    };

    class TimeTask extends TimerTask {
        /**
         * Worked example: ticks 1 to 60 send count 60 down to 1 and disable the button. Tick 61,
         * about 60 s after the first, sends count 0 as the end message, which restores and
         * re-enables the button.
         */
        private int count = 60;

        @Override
        public void run() {
            if (count >= 1) {
                handler.sendMessage(handler.obtainMessage(getCode, count, 0));
            } else {
                handler.sendMessage(handler.obtainMessage(login, count, 0));
            }
            count--;
        }
    }

    private void requestForLogin(String phone, String code) {
        Map<String, String> map = new HashMap<>();
        // The server gets fixed values: status 0, deviceType "1", and empty strings for gender,
        // nickname, head and deviceToken. Id 1 routes the reply to the login branch of
        // mStringCallback.
        map.put("status", String.valueOf(0));
        map.put("phone", phone);
        map.put("code", code);
        map.put("gender", "");
        map.put("nickname", "");
        map.put("head", "");
        map.put("deviceType", "1");
        map.put("deviceToken", "");

        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP + "/user/login")
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .id(1)
                .content(map)
                .build();
        call.execute(this, false, false, mStringCallback);
    }

    private void requestForCode(String phoneNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneNumber);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP + "/user/getCode")
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .id(0)
                .build();
        call.execute(this, false, false, mStringCallback);
    }

    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(LoginByNumberActivity.this, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse");
            // Only the login reply is parsed; any other id is just logged.
            if (id == 1) {//登录
                ResultForLogin loginBean = mGson.fromJson(response.toString(), ResultForLogin.class);
                // The code arrives as a string and is parsed to an int. For any value other than
                // 200 nothing happens, with no message and the screen left open.
                if (Integer.parseInt(loginBean.getCode()) == 200) {
                    // Registers the push alias from the response with sequence number 0.
                    JPushInterface.setAlias(LoginByNumberActivity.this, 0, loginBean.getResponse().getAliasId());
                    PreferencesUtils.putBoolean(LoginByNumberActivity.this, "isLogin", true);
                    PreferencesUtils.putString(LoginByNumberActivity.this, "token", loginBean.getResponse().getLoginToken());
                    PreferencesUtils.putString(LoginByNumberActivity.this, "userId", loginBean.getResponse().getId());
                    PreferencesUtils.putString(LoginByNumberActivity.this, "neteaseAccount", loginBean.getResponse().getNeteaseAccount());
                    PreferencesUtils.putString(LoginByNumberActivity.this, "neteaseToken", loginBean.getResponse().getNeteaseToken());
                    PreferencesUtils.putString(LoginByNumberActivity.this, "nickName", loginBean.getResponse().getNickName());
                    PreferencesUtils.putString(LoginByNumberActivity.this, "userImage", loginBean.getResponse().getPicUrl());
                    PreferencesUtils.putString(LoginByNumberActivity.this, "isAuchor", String.valueOf(loginBean.getResponse().getIsAuchor()));
                    PreferencesUtils.putString(LoginByNumberActivity.this, "phone", loginBean.getResponse().getPhone());
                    PreferencesUtils.putString(LoginByNumberActivity.this, "provinceId", loginBean.getResponse().getProvinceId());
                    PreferencesUtils.putString(LoginByNumberActivity.this, "cityId", loginBean.getResponse().getCityId());
                    PreferencesUtils.putString(LoginByNumberActivity.this, "areaId", loginBean.getResponse().getAreaId());
                    PreferencesUtils.putLong(LoginByNumberActivity.this, "money", (long) loginBean.getResponse().getMoneyGold());
                    PreferencesUtils.putString(LoginByNumberActivity.this, "gender", String.valueOf(loginBean.getResponse().getGender()));
                    PreferencesUtils.putString(LoginByNumberActivity.this, "grade", String.valueOf(loginBean.getResponse().getGrade()));
                    Log.i(TAG, "neteaseAccount=" + loginBean.getResponse().getNeteaseAccount());
                    // messageCount is the sum of four per-category values, for example 1 + 0 + 1 +
                    // 0 = 2.
                    int count = loginBean.getResponse().getIsMessageMake() + loginBean.getResponse().getIsMessageRecharge() + loginBean.getResponse().getIsMessageComment() + loginBean.getResponse().getIsMessageSystem();
                    PreferencesUtils.putInt(LoginByNumberActivity.this, "messageCount", count);
                    // Posted on the default EventBus after the preferences are written, so
                    // subscribers that read them get the new login.
                    EventBus.getDefault().post(new UpdateInfo(0));

                    // 首次登录先完善资料，否则进入首页
                    if (loginBean.getResponse().getIsOneLogin()==1){
                        Intent i=new Intent(LoginByNumberActivity.this,UserInfoActivity.class);
                        startActivity(i);
                    }else if (loginBean.getResponse().getIsOneLogin()==0){
                        Intent i=new Intent(LoginByNumberActivity.this,HomeActivity.class);
                        startActivity(i);
                    }
                    // These last steps run for any isOneLogin value. A value other than 0 or 1
                    // starts the service and closes this screen without opening another.
                    Intent intent = new Intent(LoginByNumberActivity.this, QueueService.class);
                    LoginByNumberActivity.this.startService(intent);
                    finish();
                }
            }
        }
    };
}
