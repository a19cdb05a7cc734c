/*
 * Sets the about-us layout, then writes the shared title bar's text and wires the back icon. Both
 * views are looked up in activity_about_us, so a layout without tv_title or iv_back makes onCreate
 * throw.
 */
package com.zennovel.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;

/**
 * Static about screen opened from the settings; back only finishes it.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
