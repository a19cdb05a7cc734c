/*
 * Shows a contact screen that reuses a shared header layout. It hides the switch, search, message,
 * edit and subtitle widgets, leaves the back button and title visible, and sets the title text.
 * The back button only finishes the activity, and views are unbound in onDestroy.
 */
package com.zennovel.live.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.widget.searchview.SearchView;

public class ConnectActivity extends BaseActivity {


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
    @BindView(R.id.iv_litte_title)
    TextView litteTitle;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        // Binding has to come before initView, which dereferences each bound header view.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        // The search view is GONE here, while CollectActivity makes it INVISIBLE and so keeps its
        // space in the header.
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);
        mTitleView.setText("联系我们");
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound fields, so nothing may touch them after onDestroy.
        unbinder.unbind();
    }
}
