package com.zennovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zennovel.live.R;
import com.zennovel.live.activity.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LiveDanmakuFragmentTest {
    static {
        try {
            if (System.getProperty("zennovel.server") == null) {
                System.setProperty("zennovel.server", "http://127.0.0.1:" + ReplacementServer.start(0));
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        if (System.getProperty("polyv.chat.base") == null) {
            System.setProperty("polyv.chat.base", System.getProperty("zennovel.server"));
        }
    }

    @Test
    public void chatMessageOfTheRoomShowsInTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("uid", "pu100001")
                .putExtra("cid", "100001").putExtra("roomId", "1").putExtra("money", "0").putExtra("title", "晚课")
                .putExtra("time", "2030-01-01 19:00:00").putExtra("anchorName", "清风法师")
                .putExtra("anchorImage", "http://127.0.0.1/a.png").putExtra("state", 1).putExtra("subscribe", 0);
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity activity = screen.get();
        String text = "阿弥陀佛 " + System.nanoTime();
        LivePushDanmakuFragmentTest.post("/chat/send", "room=1&user=2&text=" + URLEncoder.encode(text, "UTF-8"));

        RecyclerView list = activity.findViewById(R.id.rv_message);
        String last = null;
        for (int i = 0; i < 500 && !("妙音：" + text).equals(last); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.Adapter adapter = list.getAdapter();
            if (adapter.getItemCount() > 0) {
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(row, adapter.getItemCount() - 1);
                last = ((TextView) row.itemView.findViewById(R.id.tv_message)).getText().toString();
            }
        }
        assertEquals("妙音：" + text, last);
        screen.pause().stop().destroy();
    }
}
