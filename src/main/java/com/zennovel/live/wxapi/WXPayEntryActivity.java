/*
 * Shows the outcome of a WeChat payment. The SDK passes the result intent to onResp, which writes
 * a message into a result label and, on success, posts a WeChatPay event. onCreate must bind the
 * views before calling handleIntent, because the callback writes to mTvResult. onDestroy releases
 * that binding.
 */
package com.zennovel.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zennovel.live.R;
import com.zennovel.live.application.BaseApplication;
import com.zennovel.live.bean.event.WeChatPay;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @BindView(R.id.tv_result)
    TextView mTvResult;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_layout);
        unbinder = ButterKnife.bind(this);

        BaseApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Passes the new intent directly. setIntent keeps getIntent consistent for any later
        // reader.
        BaseApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("WXPayEntryActivity", "openId=" + baseReq.openId);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int code = baseResp.errCode;
        Log.i("WXPayEntryActivity", "WXPayEntryActivity  -----code=" + code + "  errStr=" + baseResp.errStr);
        // Codes 0, -1 and -2 map to success, failure and user cancel. Any other code leaves the
        // label unchanged. Only success posts the event.
        if (code == 0) {
            EventBus.getDefault().post(new WeChatPay());
            mTvResult.setText("支付成功");
        }
        if (code == -1) {
            mTvResult.setText("支付失败");
        }
        if (code == -2) {
            mTvResult.setText("您已取消支付");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //退出逻辑
            finish();
        }
        // Returns false for every key, while back finishes the activity explicitly.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds after super.onDestroy so the bound view reference is dropped together with the
        // activity.
        unbinder.unbind();
    }
}
