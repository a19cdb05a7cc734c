/*
 * Splash screen that shows its layout for three seconds, then opens HomeActivity and finishes
 * itself.
 */
package com.zennovel.live.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zennovel.live.R;
import com.zennovel.live.activity.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class StartUpActivity extends BaseActivity {
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        mTimer = new Timer();
        // The task runs on the Timer's own background thread once 3000 ms have passed.
        mTimer.schedule(new InnerTimerTask(), 3000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the pending task if the screen is destroyed before the delay ends.
        mTimer.cancel();
        super.onDestroy();
    }

    class InnerTimerTask extends TimerTask {

        @Override
        public void run() {
            Intent intent = new Intent(StartUpActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
