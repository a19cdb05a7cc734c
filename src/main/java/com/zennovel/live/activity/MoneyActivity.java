/*
 * Runs a recharge screen where the user picks a preset amount or types one, chooses a payment
 * channel, accepts the protocol and taps pay. The pay tap posts the amount and the stored token to
 * the server. The reply either feeds the Alipay SDK on a worker thread or fills a WeChat PayReq
 * sent through BaseApplication.api. Every request shares mStringCallback, which tells replies
 * apart by request id: 0 for WeChat, 1 for Alipay and 2 for the balance. The Alipay result returns
 * to the main thread through mHandler, and a reported success, like each onResume, reloads the
 * balance shown in tvMoney.
 */
package com.zennovel.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.adapter.CheckMoneyAdapter;
import com.zennovel.live.application.BaseApplication;
import com.zennovel.live.bean.ItemMoneyBean;
import com.zennovel.live.bean.ResultForMessageInfo;
import com.zennovel.live.bean.ResultForPayInfo;
import com.zennovel.live.bean.ResultForWeChatPayInfo;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.utils.AuthResult;
import com.zennovel.live.utils.PayResult;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class MoneyActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and cleared by unbinder.unbind
     * in onDestroy, so they are usable only between those two calls.
     */
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.btn_pay)
    Button btPay;
    @BindView(R.id.iv_label_we_chat_pay)
    ImageView ivLabelWeChatPay;
    @BindView(R.id.iv_label_alipay)
    ImageView ivLabelAlipay;
    @BindView(R.id.rb_check)
    RadioButton rbCheck;
    @BindView(R.id.rl_we_chat_pay)
    RelativeLayout rlWeChatpay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.et_other_money)
    EditText etOtherMoney;

    /**
     * Holds the six preset amounts; getSelectItem returns null while the user has chosen none of
     * them.
     */
    private CheckMoneyAdapter mAdapter;
    long moneyTotal;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can release the bound views.
     */
    Unbinder unbinder;

    private String TAG = "MoneyActivity";

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the Map returned by payV2, and
     * SDK_AUTH_FLAG carries an authorization result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Mirrors rbCheck's checked state; the pay tap is refused while this is false.
     */
    private boolean mIsCheck = false;

    /**
     * 0 selects WeChat and 1 selects Alipay. onCreate sets -1 so neither channel is chosen until a
     * row is tapped, and with -1 the pay tap sends no request.
     */
    private int payType = 0;

    /**
     * Whole-number amount from the last pay tap, floored before it is sent.
     */
    private double money = 0d;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs where toasts
     * and requestForMoney may touch views; the Alipay worker thread hands its result over through
     * this handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(MoneyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Reloads the balance through the id 2 request so tvMoney shows the amount
                        // after the top-up.
                        requestForMoney();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(MoneyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 获取alipay_open_id，调支付时作为参数extern_token 的value
                        // 传入，则支付账户为该授权账户
                        Toast.makeText(MoneyActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(MoneyActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        // Binding must come before the listener calls below, otherwise the view fields are still
        // null.
        unbinder = ButterKnife.bind(this);
        ibBack.setOnClickListener(listener);
        btPay.setOnClickListener(listener);
        rlAlipay.setOnClickListener(listener);
        rlWeChatpay.setOnClickListener(listener);
        tvProtocol.setOnClickListener(listener);
        // Every preset starts unselected; a grid of three columns lays the six amounts out as two
        // rows of three.
        mAdapter = new CheckMoneyAdapter(this);

        mAdapter.addItem(new ItemMoneyBean(false, String.valueOf(1)));
        mAdapter.addItem(new ItemMoneyBean(false, String.valueOf(5)));
        mAdapter.addItem(new ItemMoneyBean(false, String.valueOf(10)));
        mAdapter.addItem(new ItemMoneyBean(false, String.valueOf(100)));
        mAdapter.addItem(new ItemMoneyBean(false, String.valueOf(500)));
        mAdapter.addItem(new ItemMoneyBean(false, String.valueOf(1000)));
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        rvList.setAdapter(mAdapter);
        rbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsCheck = isChecked;
            }
        });
        // Both channel marks are hidden and payType is -1, so the user has to tap a channel row
        // before paying.
        ivLabelWeChatPay.setVisibility(View.INVISIBLE);
        ivLabelAlipay.setVisibility(View.INVISIBLE);
        payType = -1;
    }

    /**
     * One listener serves every clickable view and chooses its action by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.rl_we_chat_pay:
                    // payType is set first because refreshForUIPay reads it to decide which mark
                    // to show.
                    payType = 0;
                    refreshForUIPay();
                    break;
                case R.id.rl_alipay:
                    payType = 1;
                    refreshForUIPay();
                    break;
                case R.id.btn_pay:
                    // mIsLogin and startToLogin come from BaseActivity; when not logged in the tap
                    // only opens the login flow and sends nothing.
                    if (!mIsLogin) {
                        startToLogin();
                    } else {
                        if (!mIsCheck) {
                            Toast.makeText(MoneyActivity.this, "请确认协议", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A typed amount takes priority: if the field holds any non-blank text,
                        // the grid selection is ignored.
                        if (etOtherMoney.getText().toString().trim().length() > 0) {
                            String moneyString = etOtherMoney.getText().toString().trim();
                            // Floor drops the fraction, so "12.7" becomes 12.0.
                            money = Math.floor(Double.parseDouble(moneyString));
                        } else {
                            // No custom amount and no preset selected ends the tap with a toast
                            // and no request.
                            ItemMoneyBean bean = mAdapter.getSelectItem();
                            if (bean == null) {
                                Toast.makeText(MoneyActivity.this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            money = Math.floor(Double.parseDouble(bean.getMoney()));
                        }

                        // payType decides the request. 1 sends the floored double, so 12.0 goes
                        // out as "12.0"; 0 sends it cast to int, so "12"; any other value, such as
                        // the initial -1, sends nothing.
                        if (etOtherMoney.getText().toString().trim() != null && (payType == 1)) {
                            requestForAlipayInfo(money);
                        } else if (etOtherMoney.getText().toString().trim() != null && payType == 0) {
                            requestForWeChatPayInfo((int) money);
                        }

                    }
                    break;
                case R.id.tv_protocol:
                    Intent intent = new Intent(MoneyActivity.this, ProtocolActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the mark on the chosen channel row and hides the other; values other than 0 or 1 leave
     * both marks as they are.
     */
    private void refreshForUIPay() {
        if (payType == 0) {
            ivLabelWeChatPay.setVisibility(View.VISIBLE);
            ivLabelAlipay.setVisibility(View.INVISIBLE);
        } else if (payType == 1) {
            ivLabelWeChatPay.setVisibility(View.INVISIBLE);
            ivLabelAlipay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by all three requests; the id passed to each builder's id(...) arrives here and picks
     * the branch.
     */
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Any failed request, whatever its id, only shows a network error toast; nothing is
            // retried.
            ToastUtil.showShortToast(MoneyActivity.this, "网络错误");
        }

        @Override
        public void onResponse(String response, int id) {

            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            Log.e("m5", "onResponse: " + response.toString());
            Log.e("m5", "onResponse: ");
            // Alipay reply: payment starts only when isSuccess is true, and an unsuccessful reply
            // ends silently.
            if (id == 1) {//支付宝 支付
                Gson gson = new Gson();
                final ResultForPayInfo info = gson.fromJson(response.toString(), ResultForPayInfo.class);
                if (info.isSuccess()) {

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MoneyActivity.this);
                            // payV2 takes the order string from info.getObj() and returns a status
                            // map once the payment flow ends; it is posted to mHandler with
                            // SDK_PAY_FLAG so the toast runs on the main thread.
                            Map<String, String> result = alipay.payV2(info.getObj(), true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            } else if (id == 0) {//微信支付
                Gson gson = new Gson();
                // WeChat reply: the fields of info.getObj() are copied one by one into a PayReq.
                final ResultForWeChatPayInfo info = gson.fromJson(response.toString(), ResultForWeChatPayInfo.class);
                if (info.isSuccess()) {

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {


                            PayReq req = new PayReq();
                            req.appId = info.getObj().getAppid();
                            req.partnerId = info.getObj().getPartnerid();
                            req.prepayId = info.getObj().getPrepayid();
                            req.nonceStr = info.getObj().getNoncestr();
                            req.timeStamp = info.getObj().getTimestamp();
                            req.packageValue = info.getObj().getPackageX();
                            req.sign = info.getObj().getSign();
                            req.extData = "app data"; // optional
                            // The request goes out through the shared BaseApplication.api; this
                            // activity's onResp is empty, so the balance here is refreshed only on
                            // the next onResume.
                            BaseApplication.api.sendReq(req);

                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

            } else if (id == 2) {//请求用户消息
                Log.i(TAG, "onResponse--->" + response.toString());
                Gson gson = new Gson();
                ResultForMessageInfo bean = gson.fromJson(response.toString(), ResultForMessageInfo.class);
                // The code arrives as a string and is parsed to int; only 200 updates tvMoney and
                // caches the balance as a long under the preference key "money".
                if (Integer.parseInt(bean.getCode()) == 200) {
                    tvMoney.setText(String.valueOf(bean.getResponse().getMoneyGold()));
                    PreferencesUtils.putLong(MoneyActivity.this, "money", (long) bean.getResponse().getMoneyGold());
                }
            }
        }
    };


    /**
     * Posts type "2", the amount as a double string and the stored token as a form body; id 1
     * routes the reply to the Alipay branch of mStringCallback.
     */
    private void requestForAlipayInfo(double money) {
        String token = PreferencesUtils.getString(MoneyActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("money", String.valueOf(money));
        map.put("token", token);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/payment/pay"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .id(1)
                .build();
        call.execute(this, false, false, mStringCallback);
    }

    /**
     * Same form as the Alipay request but sent to the WeChatPay endpoint with an integer amount;
     * id 0 routes the reply to the WeChat branch.
     */
    private void requestForWeChatPayInfo(int money) {
        String token = PreferencesUtils.getString(MoneyActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("money", String.valueOf(money));
        Log.e("m5", money + "");
        map.put("token", token);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/payment/WeChatPay"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .id(0)
                .build();
        call.execute(this, false, false, mStringCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings; after this the view fields are null.
        unbinder.unbind();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is reloaded each time the screen returns to the foreground, including after
        // the user comes back from login or a payment app.
        requestForMoney();
    }

    /**
     * Posts only the stored token; id 2 makes the callback read the reply as user info and update
     * the balance.
     */
    private void requestForMoney() {
        Map<String, String> map = new HashMap<>();
        String token = PreferencesUtils.getString(MoneyActivity.this, "token");
        map.put("token", token);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/user/getUserMessageInfo"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .id(2)
                .build();
        call.execute(this, false, false, mStringCallback);
    }
}
