/*
 * Shows one news item. It reads "id" from the launching intent, posts a form request for that
 * item's detail, and on code 200 sets the title and loads the HTML body into a WebView wrapped in
 * a mobile viewport page. The toolbar layout is shared with other screens, so initView hides
 * everything except back and title. A network error shows a short toast.
 */
package com.zennovel.live.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.bean.ResultForHotNewsDetail;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;
import com.zennovel.live.network.builder.PostStringBuilder;
import com.zennovel.live.network.callback.StringCallback;
import com.zennovel.live.network.request.RequestCall;
import com.zennovel.live.network.utils.ToastUtil;
import com.zennovel.live.widget.searchview.SearchView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class HotNewsActivity extends BaseActivity {

    private String TAG = "HotNewsActivity";
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.wb_view)
    WebView webView;
    @BindView(R.id.iv_litte_title)
    TextView ivLitteTitle;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_news);
        unbinder = ButterKnife.bind(this);
        // Passed into the request unchanged, even when the extra is missing.
        String id = getIntent().getStringExtra("id");
        // Views are set up before the request starts, so the callback finds them configured.
        initView();
        requestForHotNews(id);
    }

    private void initView() {
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        ivLitteTitle.setVisibility(View.GONE);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestForHotNews(String id) {
        Map<String, String> map = new HashMap<>();
        // The type is fixed at "1". The id goes under the key "Id".
        map.put("type", String.valueOf(1));
        map.put("Id", id);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        // The URL is ServerConfig.IP followed by the path. The map is sent as a form-encoded body.
        RequestCall call = stringBuilder.url(ServerConfig.IP.concat("/av/getIndexInfoDetail"))
                .mediaType(MediaType.parse("application/x-www-form-urlencoded"))
                .content(map)
                .build();

        // The result arrives on mStringCallback.
        call.execute(this, false, false, mStringCallback);
    }

    /**
     * On success, the JSON text is parsed into ResultForHotNewsDetail.
     */
    private StringCallback mStringCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShortToast(HotNewsActivity.this, getString(R.string.net_error));
        }

        @Override
        public void onResponse(String response, int id) {
            Log.i(TAG, "id--->" + id + "---onResponse---->" + response.toString());
            Gson gson = new Gson();
            ResultForHotNewsDetail bean = gson.fromJson(response.toString(), ResultForHotNewsDetail.class);
            // The code is a string parsed to an int. Any code other than 200 leaves the page as it
            // is.
            if (Integer.parseInt(bean.getCode()) == 200) {
                String content = getHtmlData(bean.getResponse().getContent());
                String title = bean.getResponse().getTitle();
                mTitleView.setText(title);
                // loadData treats % and # as URL syntax, so each is escaped. % must be replaced
                // first, or the % in %23 would become %2523. For example, "50% #1" becomes "50%25
                // %231".
                webView.loadData(content.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
            }
        }
    };


    /**
     * Wraps the body in a full page with a device-width viewport with zoom off, and caps images at
     * 100% width so they scale down to the screen.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view fields bound in onCreate.
        unbinder.unbind();
    }
}
