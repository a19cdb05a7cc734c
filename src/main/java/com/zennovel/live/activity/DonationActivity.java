/*
 * Hosts a donation web page in a bridge WebView and turns the form the page submits into an Alipay
 * or WeChat payment. The page calls the "submitFromWeb" handler with JSON, which is parsed into
 * bean and reveals the payment panel. Tapping a payment option posts bean's fields to the server,
 * tagging the request id 0 for WeChat or 1 for Alipay so the shared mStringCallback knows which
 * response shape to parse. Alipay's blocking pay call runs on a new thread and its result returns
 * through mHandler on the main thread, while WeChat gets a signed request through the app-wide
 * API.
 */
package com.zennovel.live.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.application.BaseApplication;
import com.zennovel.live.bean.ResultForDonationBean;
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
import com.zennovel.live.widget.pickerview.ShareViewMain;
import com.zennovel.live.widget.wheelview.wheeldialog.IOSShareDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class DonationActivity extends BaseActivity {

    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.ll_we_chat_pay)
    LinearLayout mLlWeChat;
    @BindView(R.id.ll_alipay)
    LinearLayout mLlAlipay;
    @BindView(R.id.ll_pay)
    LinearLayout mLlPay;
    @BindView(R.id.close_pay)
    TextView mClosePay;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.wv_view)
    BridgeWebView webView;

    private String TAG = "DonationActivity";

    /**
     * Latest form submitted by the page. It stays null until submitFromWeb runs and is replaced on
     * each later submission; both pay clicks read their arguments from it.
     */
    private ResultForDonationBean bean;

    /**
     * Values of Message.what that mHandler switches on; the Alipay thread posts its result under
     * SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private Unbinder unbinder;
    private ShareViewMain shareViewMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation);
        // Binding has to follow setContentView so the views exist; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setOnClickListener(listener);
        mTvShare.setOnClickListener(listener);
        mLlAlipay.setOnClickListener(listener);
        mLlWeChat.setOnClickListener(listener);
        mClosePay.setOnClickListener(listener);
        // Page messages sent without a registered handler name are passed to DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        // The base address is read from the system property zennovel.donation, with a built-in
        // default when it is unset, and /apph5 is appended to either.
        webView.loadUrl(System.getProperty("zennovel.donation", "https://www.donation.example") + "/apph5");
        webView.setWebChromeClient(new WebChromeClient() {
            // File chooser requests from the page are ignored
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
            }

            // The two- and three-argument overloads both delegate to the one-argument form, so
            // every variant ends in the same empty body and the callback is never invoked.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback);
            }


        });
        // The page calls this name with the form as JSON; the handler shows the payment panel,
        // stores the parsed form in bean and answers the page with a fixed acknowledgement string.
        webView.registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler = submitFromWeb, data from web = " + data);
                Log.e("m5", "handler: " + data);
                mLlPay.setVisibility(View.VISIBLE);
                bean = new Gson().fromJson(data, ResultForDonationBean.class);
                function.onCallBack("submitFromWeb exe, response data from Java");
            }
        });
    }

    /**
     * Shared by both pay requests. The id set on each request (0 for WeChat, 1 for Alipay) chooses
     * the bean type the body is parsed into; a response with any other id is only logged.
     */
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(final Call call, final Exception e, final int id) {
            ToastUtil.showShortToast(DonationActivity.this, "网络错误");
        }

        @Override
        public void onResponse(final String response, final int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            if (id == 1) {
                final ResultForPayInfo info = new Gson().fromJson(response.toString(), ResultForPayInfo.class);
                // Only a successful response starts payment; an unsuccessful one ends here with no
                // message to the user.
                if (info.isSuccess()) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // payV2 blocks until the Alipay flow finishes, which is why it runs on
                            // its own thread; the boolean is the SDK's flag for showing a loading
                            // indicator.
                            PayTask alipay = new PayTask(DonationActivity.this);
                            Map<String, String> result = alipay.payV2(info.getObj(), true);

                            // The result map is passed to mHandler so it is read, and any toast
                            // shown, on the main thread instead of this worker thread.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            } else if (id == 0) {
                Log.e("m5", "onResponse: " + response.toString());
                final ResultForWeChatPayInfo info = new Gson().fromJson(response.toString(), ResultForWeChatPayInfo.class);
                if (info.isSuccess()) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 调起微信支付
                            PayReq req = new PayReq();
                            // Each field is copied unchanged from the server's order into the
                            // PayReq.
                            req.appId = info.getObj().getAppid();
                            req.partnerId = info.getObj().getPartnerid();
                            req.prepayId = info.getObj().getPrepayid();
                            req.nonceStr = info.getObj().getNoncestr();
                            req.timeStamp = info.getObj().getTimestamp();
                            req.packageValue = info.getObj().getPackageX();
                            req.sign = info.getObj().getSign();
                            req.extData = "app data";
                            // sendReq hands the request to WeChat; this method reads no payment
                            // outcome, so nothing here reports success or failure.
                            BaseApplication.api.sendReq(req);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

        }
    };

    /**
     * Built without a Looper on the activity's main thread, so handleMessage runs on the main
     * looper. A pay result whose status is anything but 9000 gives a failure toast; a successful
     * one is silent.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.e("m5", resultStatus);
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(DonationActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(DonationActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(DonationActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends name, phone, description and amount with type fixed to "2" as URL-encoded content to
     * the WeChat contribution endpoint; id 0 routes the reply to the WeChat branch of
     * mStringCallback.
     */
    private void requestForWeChat(String name, String phone, String descript, String money) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("name", name);
        map.put("phone", phone);
        map.put("descript", descript);
        map.put("money", money);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP
                .concat("/av/adContributionWX"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map).id(0).build();
        call.execute(DonationActivity.this, false, false, mStringCallback);
    }

    /**
     * Same form body as requestForWeChat, sent to the Alipay contribution endpoint with id 1, so
     * the reply is parsed as ResultForPayInfo and payment runs through PayTask.
     */
    private void requestForAlipayInfo(String name, String phone, String descript, String money) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("name", name);
        map.put("phone", phone);
        map.put("descript", descript);
        map.put("money", money);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        RequestCall call = stringBuilder.url(ServerConfig.IP
                .concat("/av/adContribution"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map).id(1).build();
        call.execute(DonationActivity.this, false, false, mStringCallback);
    }


    /**
     * Dispatches on the clicked view's id. Both pay options take their values from bean, which is
     * set only after the page has submitted; the amount sent is getPaymoneyOther passed through
     * String.valueOf.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_share:
                    initShareView("福慧储蓄");
                    break;
                case R.id.ll_we_chat_pay:
                    requestForWeChat(
                            bean.getUsername(),
                            bean.getTelphone(),
                            bean.getDescription(),
                            String.valueOf(bean.getPaymoneyOther())
                    );
                    break;
                case R.id.ll_alipay:
                    requestForAlipayInfo(
                            bean.getUsername(),
                            bean.getTelphone(),
                            bean.getDescription(),
                            String.valueOf(bean.getPaymoneyOther())
                    );
                    break;
                case R.id.close_pay:
                    // Hiding the panel leaves bean as it is, so a later submission or pay tap
                    // still has the last form.
                    mLlPay.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Inflates the share layout, gives it a listener that maps the chosen type to a target, then
     * shows it in a cancelable dialog. Types 0 and 1 send a web page message to WeChat chat or
     * moments; 2, 3 and 4 share through Umeng to QQ, Qzone and SINA; any other type builds the
     * Umeng page but shares nothing.
     */
    private void initShareView(final String name) {
        View setPickerView = LayoutInflater.from(this).inflate(
                R.layout.dialog_portrait_share, null);
        shareViewMain = new ShareViewMain(setPickerView);
        shareViewMain.setShareListener(new ShareViewMain.IShareOnClickListener() {
            @Override
            public void onClick(int type) {
                Log.e("m_tag", "https://www.donation.example/suixi-h5/index.html");
                if (type == 0 || type == 1) {
                    WXWebpageObject wxWebpageObject = new WXWebpageObject();
                    wxWebpageObject.webpageUrl = "https://www.donation.example/suixi-h5/index.html";
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = wxWebpageObject;
                    msg.title = name;
                    // The thumbnail is decoded from the share_image resource each time a WeChat
                    // target is picked.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.share_image);
                    msg.setThumbImage(bitmap);
                    msg.description = "弘愿之音";
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Gives the request a transaction id of "Req" followed by the current time in
                    // milliseconds.
                    req.transaction = buildTransaction("Req");
                    req.message = msg;

                    // Type 0 targets a chat session; type 1, the only other value reaching this
                    // branch, targets the timeline.
                    if (type == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    BaseApplication.api.sendReq(req);
                } else {
                    UMWeb webc = new UMWeb("https://www.donation.example/suixi-h5/index.html");
                    webc.setTitle(name);
                    webc.setThumb(new UMImage(DonationActivity.this,
                            R.mipmap.share_image));
                    webc.setDescription("弘愿之音");
                    switch (type) {
                        case 2:
                            new ShareAction(DonationActivity.this).withMedia(webc)
                                    .setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(umShareListener).share();
                            break;
                        case 3:
                            new ShareAction(DonationActivity.this).withMedia(webc)
                                    .setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(umShareListener).share();
                            break;
                        case 4:
                            new ShareAction(DonationActivity.this).withMedia(webc)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(umShareListener).share();
                            break;
                    }
                }
            }
        });
        new IOSShareDialog(this).builder().setView(shareViewMain.getView())
                .setCancelable(true).show();
    }

    /**
     * Reports Umeng share results with toasts for success, error and cancel; the start of a share
     * is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(DonationActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showShortToast(DonationActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showShortToast(DonationActivity.this, "取消分享");
        }
    };

    /**
     * With a null type the id is just the millisecond timestamp; otherwise the type is prefixed,
     * so two calls with the same type in the same millisecond produce equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * The WebView is destroyed before super.onDestroy, and the bindings are cleared last, after
     * which every bound view field is null.
     */
    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * The panel is hidden on every resume, including a return from a payment or share app, so the
     * page shows without the pay options; bean is kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLlPay.setVisibility(View.GONE);
    }
}
