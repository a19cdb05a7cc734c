/*
 * Follows the Me tab into the message centre and two of its categories for a signed-in user,
 * against the test server. With push on, the home screen starts NoticeService, which the test
 * creates itself. The service's work shows as the messageRecharge value in preferences. open
 * checks and consumes one started intent and builds that screen, so each click is followed by one
 * open. rows reads a detail screen's adapter count, which the tests poll while rows load.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.fragment.MeFragment;
import com.zennovel.live.system.service.NoticeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 9: reading messages by category, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Test
    public void meTabOpensMessagesAndEachCategoryListsItsItems() throws Exception {
        AppHost.startServer();
        // The intent that sign-in started for home is reused to build home, extras included.
        Intent home = shadowOf(AppHost.signIn("13800000002")).getNextStartedActivity();
        // With push on, the home screen runs the service that keeps the unread counts.
        Application app = RuntimeEnvironment.getApplication();
        // Must be set before home is built, since home decides whether to start the service when
        // it is created.
        PreferencesUtils.putBoolean(app, "isPush", true);
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent service;
        // Skips other started services until the NoticeService intent comes up.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(NoticeService.class.getName()));
        // Robolectric doesn't run started services itself, so the service is created here from
        // that intent.
        Robolectric.buildService(NoticeService.class, service).create();
        // Waits until the service has stored a count of zero or more.
        assertTrue(AppHost.waitFor(() -> PreferencesUtils.getInt(app, "messageRecharge") >= 0, 10000));
        homeActivity.findViewById(R.id.rb_me).performClick();
        // A short pause lets the tab switch attach MeFragment.
        AppHost.waitFor(() -> false, 300);
        // The last MeFragment found is kept. If there is none, me stays null.
        Fragment me = null;
        for (Fragment f : homeActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = f;
            }
        }
        me.getView().findViewById(R.id.iv_message).performClick();
        Activity messages = open(homeActivity, MessageActivity.class).get();
        // Each row shows its unread count (3 notices, 1 message, 3 headlines, 1 comment): together the home badge's 8.
        List<String> counts = AppHost.texts(messages.getWindow().getDecorView());

        messages.findViewById(R.id.rl_message).performClick();
        ActivityController<MessageDetailActivity> screen = open(messages, MessageDetailActivity.class);
        Activity mine = screen.get();
        assertTrue(AppHost.waitFor(() -> rows(mine) == 1, 10000));
        assertEquals(List.of("消息", "系统通知", "3", "我的消息", "1", "头条", "3", "评论消息", "1"), counts);
        List<String> texts = AppHost.texts(mine.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("我的消息", "欢迎加入，愿您法喜充满。")));
        // Leaving the list and coming back shows the same rows.
        screen.pause().stop().restart().start().resume();
        AppHost.waitFor(() -> rows(mine) > 1, 2000);
        assertEquals(1, rows(mine));

        messages.findViewById(R.id.rl_headline).performClick();
        // The headline tap's intent is still queued on messages, because open consumed only the
        // earlier one.
        Activity news = open(messages, MessageDetailActivity.class).get();
        assertTrue(AppHost.waitFor(() -> rows(news) == 3, 10000));
        RecyclerView list = news.findViewById(R.id.rv_list);
        // The adapter can report 3 before the RecyclerView lays out its children, so this waits
        // for the views before reading their text.
        AppHost.waitFor(() -> list.getChildCount() == 3, 3000);
        assertTrue(AppHost.texts(list).contains("秋季禅修营开始报名"));
        list.getChildAt(0).findViewById(R.id.rl_headline).performClick();
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(HotNewsActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the first headline passes its id, n1, to HotNewsActivity as the id extra.
        assertEquals("n1", detail.getStringExtra("id"));
    }

    private static int rows(Activity detail) {
        // Counts the adapter's items, so rows that are loaded but not yet laid out are included.
        return ((RecyclerView) detail.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Consumes the next started intent and fails if it names another screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
