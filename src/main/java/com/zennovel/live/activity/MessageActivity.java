/*
 * Keeps two parallel arrays in which a row's index is the type passed on. onCreate attaches this
 * one listener to back and to every row. onResume refreshes the unread badges each time the screen
 * returns to the front, and onClick maps the clicked id back to its index.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;

/**
 * The message categories, each with its unread count, opening MessageDetailActivity with the
 * category's type (0 notice, 1 message, 2 headline, 3 comment message) and title.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both arrays must keep the same length and order, because a row's index selects its title in
     * TITLES and becomes the type extra.
     */
    private static final int[] ROWS = {R.id.rl_notice, R.id.rl_message, R.id.rl_headline, R.id.rl_comment};
    private static final String[] TITLES = {"系统通知", "我的消息", "头条", "评论消息"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.tv_title)).setText("消息");
        findViewById(R.id.iv_back).setOnClickListener(this);
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counters that NoticeService and HomeFragment's badge keep; -1 when never written.
        // messageRecharge counts the user's own messages, messageMake the headlines.
        showCount(R.id.tv_notice_count, PreferencesUtils.getInt(this, "messageSystem"));
        showCount(R.id.tv_message_count, PreferencesUtils.getInt(this, "messageRecharge"));
        showCount(R.id.tv_headline_count, PreferencesUtils.getInt(this, "messageMake"));
        showCount(R.id.tv_comment_count, PreferencesUtils.getInt(this, "messageComment"));
    }

    /**
     * Hides the badge unless the count is positive, so both 0 and the -1 default hide it; the text
     * is set either way.
     */
    private void showCount(int id, int count) {
        TextView view = (TextView) findViewById(id);
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        view.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View v) {
        // Back is handled first and returns, so the row loop never sees it.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // A linear search over the rows: a click on rl_headline matches at index 2 and sends type
        // 2 with the title 头条.
        for (int type = 0; type < ROWS.length; type++) {
            if (ROWS[type] == v.getId()) {
                Intent intent = new Intent(this, MessageDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("title", TITLES[type]);
                startActivity(intent);
            }
        }
    }
}
