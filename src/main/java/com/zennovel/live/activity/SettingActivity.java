/*
 * Settings screen whose login button label, feedback access and logout behaviour depend on the
 * inherited mIsLogin flag. A push toggle persists an isPush boolean in preferences and starts or
 * stops NoticeService to match. The installed version name is read from the package manager and
 * shown. Other rows open the feedback, about and contact screens; signed-out users tapping
 * feedback are sent to login instead. Logging out clears the stored login flag, token and user id,
 * posts an UpdateInfo event and closes the screen.
 */
package com.zennovel.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.bean.event.UpdateInfo;
import com.zennovel.live.system.service.NoticeService;
import com.zennovel.live.widget.searchview.SearchView;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.rl_feed_back)
    RelativeLayout rlFeedBack;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.sw_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.iv_message)
    ImageView mMessage;
    @BindView(R.id.tv_edit)
    TextView mEdit;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.iv_litte_title)
    TextView litteTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.sw_switch_push)
    ImageButton swSwitchPush;

    @BindView(R.id.rl_connection_us)
    RelativeLayout rlConnectionUs;      //联系我们布局


    private Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        unbinder = ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        mBackView.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        litteTitle.setVisibility(View.GONE);
        mTitleView.setText("设置");

        // The button label is chosen once here, and is only changed again on logout below.
        if (mIsLogin) {
            btLogin.setText("退出登录");
        } else {
            btLogin.setText("登录");
        }
        mBackView.setOnClickListener(listener);
        rlFeedBack.setOnClickListener(listener);
        btLogin.setOnClickListener(listener);
        rlAboutUs.setOnClickListener(listener);
        rlConnectionUs.setOnClickListener(listener);

        // The saved isPush flag drives the initial switch image. It reads as false when it was
        // never stored.
        boolean isPush=PreferencesUtils.getBoolean(SettingActivity.this,"isPush",false);
        if (isPush){
            swSwitchPush.setImageResource(R.drawable.icon_sw_checked);
        }else{
            swSwitchPush.setImageResource(R.drawable.icon_sw_unchecked);
        }
        swSwitchPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On each tap the current value is re-read from preferences and inverted, so the
                // stored flag decides the new state, not the view tag. For example, a stored false
                // becomes true, is saved, shows the checked image and starts NoticeService.
                boolean isPush=PreferencesUtils.getBoolean(SettingActivity.this,"isPush",false);
                if (!isPush){
                    isPush=true;
                }else{
                    isPush=false;
                }
                swSwitchPush.setTag(isPush);
                PreferencesUtils.putBoolean(SettingActivity.this,"isPush",isPush);
                if (isPush){
                    swSwitchPush.setImageResource(R.drawable.icon_sw_checked);
                    Intent intent=new Intent(SettingActivity.this, NoticeService.class);
                    startService(intent);
                }else{
                    swSwitchPush.setImageResource(R.drawable.icon_sw_unchecked);
                    Intent intent=new Intent(SettingActivity.this,NoticeService.class);
                    stopService(intent);
                }

            }
        });
        // getPackageInfo returns null when the lookup throws.
        PackageInfo info= getPackageInfo(this);
        tvVersion.setText(info.versionName);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.rl_feed_back:
                    // Signed-out users are sent through the inherited startToLogin instead of the
                    // feedback screen.
                    if (mIsLogin) {
                        Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                        startActivity(intent);
                    } else {
                        startToLogin();
                    }
                    break;
                case R.id.bt_login:
                    if (!mIsLogin) {
                        Intent intentLogin = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intentLogin);
                    } else {
                        // Logout clears the stored login flag, token and user id. It then posts
                        // UpdateInfo(1) on the default EventBus for other subscribers.
                        PreferencesUtils.putBoolean(SettingActivity.this, "isLogin", false);
                        PreferencesUtils.putString(SettingActivity.this, "token", "");
                        PreferencesUtils.putString(SettingActivity.this, "userId", "");
                        EventBus.getDefault().post(new UpdateInfo(1));
                        btLogin.setText("登录");
                        finish();
                    }
                    // The flag is flipped after either branch. Opening LoginActivity sets it to
                    // true right away, before any login result; logging out sets it to false.
                    mIsLogin = mIsLogin ? false : true;
                    break;
                case R.id.rl_about_us:
                    Intent intentAboutUs = new Intent(SettingActivity.this, AboutUsActivity.class);
                    startActivity(intentAboutUs);
                    break;
                case R.id.rl_connection_us:
                    Intent connection = new Intent(SettingActivity.this, ConnectActivity.class);
                    startActivity(connection);
                    break;
            }
        }
    };


    /**
     * Looks up this app's own package. Any exception is printed and null is returned.
     */
    private PackageInfo getPackageInfo(Context context) {

        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
