/*
 * Shows a titled screen whose shared header is reduced to a back button and a fixed title, with
 * every other header control hidden. Views are bound in onCreateView and unbound in onDestroy. The
 * back button closes nothing itself; it posts a SubscribeBean with value 1 on the default EventBus
 * for a subscriber to handle.
 */
package com.zennovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennovel.live.R;
import com.zennovel.live.bean.SubscribeBean;
import com.zennovel.live.fragment.base.BaseFragment;
import com.zennovel.live.widget.searchview.SearchView;

import org.greenrobot.eventbus.EventBus;

public class SubscribeFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.sw_switch)
    Switch mSwitch;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.iv_litte_title)
    TextView ivLitteTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscribe, container, false);
        // The returned binder is kept so onDestroy can release the views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Must run after binding, since the annotated fields are null before it.
     */
    private void initView() {
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        ivLitteTitle.setVisibility(View.GONE);
        mTitleView.setText("预约直播");
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 1 is the only data the subscriber receives from this tap.
                EventBus.getDefault().post(new SubscribeBean(1));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second unbind call throws IllegalStateException, so this must run once per binding.
        unbinder.unbind();
    }
}
