/*
 * Test screen that places a single GiftSunShineFragment into the fl_main frame.
 */
package com.zennovel.live.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;
import com.zennovel.live.fragment.GiftSunShineFragment;

public class TestActivity extends BaseActivity{

    @BindView(R.id.fl_main)
    FrameLayout flLayout;

    /**
     * Built from the zennovel.web system property, falling back to a fixed default host when that
     * property is unset.
     */
    private String gifUrl=System.getProperty("zennovel.web", "http://203.0.113.10") + "/gift/test.gif";
    private Unbinder unbinder;


    static final int MENU_SET_MODE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        unbinder = ButterKnife.bind(this);


        // Screen dimensions come from a helper inherited from BaseActivity.
        int widthPixels = getAndroidScreenProperty().widthPixels;
        int heightPixels = getAndroidScreenProperty().heightPixels;
        FragmentManager manager = getSupportFragmentManager();
        // The fragment is added under the tag "gift" so it can be looked up with
        // findFragmentByTag. An instance is added only when none was restored.
        if (manager.findFragmentByTag("gift") == null) {
            manager.beginTransaction()
                    .add(R.id.fl_main, GiftSunShineFragment.newInstance(), "gift")
                    .commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate, after the base class teardown.
        unbinder.unbind();
    }
}
