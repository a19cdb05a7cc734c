/*
 * Displays the recharge protocol page in a WebView under a title bar that shows only the back
 * button and the title. onCreate binds the views, sets up the title bar, wires back to finish()
 * and loads the page, and onDestroy unbinds.
 */
package com.zennovel.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennovel.live.R;
import com.zennovel.live.widget.searchview.SearchView;

public class ProtocolActivity extends Activity {
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    Unbinder unbinder;
    @BindView(R.id.wb_view)
    WebView webView;
    @BindView(R.id.iv_litte_title)
    TextView litteTitle;

    /**
     * Only the back button is registered, so iv_back is the sole case, and finish() returns to the
     * previous screen.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        unbinder = ButterKnife.bind(this);
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText("充值协议");
        litteTitle.setVisibility(View.GONE);
        mBackView.setOnClickListener(listener);
        // The base address comes from a system property, with a built-in default when it is unset,
        // and the fixed protocol path is appended to it.
        String url = System.getProperty("zennovel.web", "http://203.0.113.10") + "/hyapp/protocol/index.html";
        webView.loadUrl(url);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds after super.onDestroy(), clearing the bound fields including webView.
        unbinder.unbind();
    }
}
