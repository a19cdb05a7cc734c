/*
 * Runs the live rooms that LiveActivity (viewer) and LivePushActivity (anchor) build under
 * Robolectric against the local server that AppHost starts before each test. Each test signs in,
 * opens one room through open, then posts chat or manager changes to the server or clicks rows and
 * dialog buttons. It checks the screen, the stored preferences and the server's own answers.
 * Replies arrive asynchronously, so every check polls through AppHost.waitFor with a timeout. The
 * room controller is kept in room so leave can close it, and every test here calls open exactly
 * once.
 */
package com.zennovel.live.fragment;

import static com.zennovel.live.AppHost.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.activity.LiveActivity;
import com.zennovel.live.activity.LivePushActivity;
import com.zennovel.live.utils.DensityUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

/** Jobs 3-8 of the live area, in the rooms as LiveActivity and LivePushActivity build them. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {
    /**
     * Set by open and used by leave; a test that never opened a room would make leave fail on
     * null.
     */
    private ActivityController<? extends Activity> room;

    @Before
    public void server() throws Exception {
        // Chat posts, manager changes and queries in every test go to this server.
        AppHost.startServer();
    }

    @After
    public void leave() {
        // Runs the opened room through the rest of its lifecycle after each test.
        room.pause().stop().destroy();
    }

    /** The seed's room (live), as HomeFragment opens it for a viewer, or for the anchor. */
    private Activity open(boolean anchor) {
        // roomId "1" is the room that chat posts with room=1 target, which is why those messages
        // show up in this room's chat list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), anchor ? LivePushActivity.class : LiveActivity.class)
                .putExtra("uid", "pu100001").putExtra("cid", "100001").putExtra("channelId", "100001").putExtra("roomId", "1")
                .putExtra("money", "0").putExtra("title", "晚课").putExtra("time", "2030-01-01 19:00:00")
                .putExtra("anchorName", "清风法师").putExtra("anchorImage", "http://127.0.0.1/a.png")
                .putExtra("state", 1).putExtra("subscribe", 0);
        // setup drives the activity through create, start, resume and visible before get returns
        // it.
        room = anchor ? Robolectric.buildActivity(LivePushActivity.class, intent) : Robolectric.buildActivity(LiveActivity.class, intent);
        return room.setup().get();
    }

    private static void chat(String userId, String text) throws Exception {
        // The text is URL-encoded as UTF-8 so Chinese characters, spaces and '&' survive the form
        // body, while userId is sent as it is.
        post("/chat/send", "room=1&user=" + userId + "&text=" + URLEncoder.encode(text, "UTF-8"));
    }

    /** The shown row of a chat list (tv_message, "nick：text") or manager list (tv_user_name) that reads text. */
    private static View row(RecyclerView list, String text) {
        // A one-element array lets the lambda hand back the match, since captured locals must be
        // effectively final.
        View[] found = new View[1];
        assertTrue(text, AppHost.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // A text holding the full-width colon is a chat line such as "妙音：请开示" and is
                // looked up in tv_message; any other text, such as "慧明", is matched against
                // tv_user_name.
                TextView t = list.getChildAt(i).findViewById(text.contains("：") ? R.id.tv_message : R.id.tv_user_name);
                // Rows without that TextView are skipped, and when several rows match, the last
                // visible one wins.
                if (t != null && text.equals(t.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            // Only children currently laid out are searched, so a row that has been recycled off
            // screen is not found.
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    /** The latest dialog, once it shows text. */
    private static Dialog dialogWith(String text) {
        // Polls for up to ten seconds until the newest dialog is showing and its window's texts
        // contain the wanted text.
        assertTrue(text, AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text), 10000));
        return ShadowDialog.getLatestDialog();
    }

    /** The anchor taps 妙音's chat row and gets her card. */
    private Dialog cardOfUser2() throws Exception {
        // Signing in comes before open, so the room is set up with this account.
        AppHost.signIn("13800000001");
        Activity push = open(true);
        // User 2 appears in chat under the nick 妙音, as the row lookup below expects.
        chat("2", "请开示");
        // The click goes to ll_message inside the row, not to the row view itself.
        row(push.findViewById(R.id.rv_message), "妙音：请开示").findViewById(R.id.ll_message).performClick();
        return dialogWith("妙音");
    }

    private static String token() {
        // The token stored at sign-in lets the test ask the server for state as the signed-in
        // user.
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "token");
    }

    @Test
    public void viewerSendsGiftAndBalanceDrops() throws Exception {
        AppHost.signIn("13800000002");
        Activity live = open(false);
        // The condition is never true, so this simply lets 1.5 seconds pass while the gift request
        // completes; the false result is ignored.
        AppHost.waitFor(() -> false, 1500); // the room asks for the gifts as it opens
        live.findViewById(R.id.iv_gift).performClick();
        // The gift picker is recognised by the text "500" appearing in it.
        Dialog picker = dialogWith("500");
        RecyclerView gifts = picker.findViewById(R.id.rv_list);
        // Waits for all four gift rows to be bound before clicking the second one.
        assertTrue(AppHost.waitFor(() -> gifts.getChildCount() == 4, 5000));
        gifts.getChildAt(1).performClick();
        // Selection confirms that the click took effect before the count is entered.
        assertTrue(AppHost.waitFor(() -> gifts.getChildAt(1).isSelected(), 5000));
        ((EditText) picker.findViewById(R.id.et_money_count)).setText("2");
        picker.findViewById(R.id.bt_send_money).performClick();
        // The balance of 460 must show up both in the locally stored "money" and in the server's
        // moneyGold.
        assertTrue(AppHost.waitFor(() -> PreferencesUtils.getLong(live, "money") == 460, 10000));
        assertTrue(post("/hyapp/user/getUserMessageInfo", "token=" + token()).contains("\"moneyGold\":460"));
    }

    @Test
    public void anchorBansAndUnbansAndMakesManager() throws Exception {
        Dialog card = cardOfUser2();
        // the card keeps its 280dp inside the dialog's frame, so every button's word shows
        View face = card.findViewById(R.id.iv_image);
        // The card's frame must be exactly 280dp in pixels; at a density of 1 that is 280 px.
        assertEquals(DensityUtil.dip2px(card.getContext(), 280), ((View) face.getParent()).getWidth());
        TextView forbid = card.findViewById(R.id.bt_forbid);
        forbid.performClick();
        // After a ban the button reads 取消禁言 and the server refuses user 2's message with 您已被禁言.
        assertTrue(AppHost.waitFor(() -> "取消禁言".equals(forbid.getText().toString()), 10000));
        assertTrue(post("/chat/send", "room=1&user=2&text=x").contains("您已被禁言"));
        forbid.performClick();
        // A second click lifts the ban, so the same message is accepted with code "200".
        assertTrue(AppHost.waitFor(() -> "禁言".equals(forbid.getText().toString()), 10000));
        assertTrue(post("/chat/send", "room=1&user=2&text=x").contains("\"200\""));

        TextView manager = card.findViewById(R.id.bt_manager_setting);
        manager.performClick();
        // Making 妙音 a manager flips the label to 取消管理员 and adds her to the server's queryManager
        // list.
        assertTrue(AppHost.waitFor(() -> "取消管理员".equals(manager.getText().toString()), 10000));
        assertTrue(post("/hyapp/live/queryManager", "token=" + token()).contains("妙音"));
    }

    @Test
    public void anchorOpensManagerListAndRemovesOne() throws Exception {
        // Makes user 3 a manager directly on the server before the room opens; type=1 adds and
        // type=2 removes, as the last test shows.
        post("/hyapp/live/setMmanager", "operUserId=1&type=1&userId=3");
        cardOfUser2().findViewById(R.id.bt_manager_list).performClick();
        Dialog list = dialogWith("管理员列表");
        RecyclerView managers = list.findViewById(R.id.rv_list);
        // 慧明 is user 3's row in the manager list, and tv_cancel removes that manager.
        row(managers, "慧明").findViewById(R.id.tv_cancel).performClick();
        assertTrue(AppHost.waitFor(() -> managers.getChildCount() == 0, 5000));
        // The server is polled because removal is asynchronous, and post's checked exception is
        // rethrown as an AssertionError so it fits inside the lambda.
        assertTrue(AppHost.waitFor(() -> {
            try {
                return !post("/hyapp/live/queryManager", "token=" + token()).contains("慧明");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatMessageCrossesAsDanmakuWithOpaqueAvatarAndWhiteText() throws Exception {
        Activity live = open(false);
        // The picture URL points at port 1, where nothing is expected to answer, so the test
        // expects the placeholder avatar at the check below.
        post("/chat/send", "room=1&user=g1&nickName=%E5%AE%A2&picUrl=http://127.0.0.1:1/none.png&text=" + URLEncoder.encode("南无阿弥陀佛", "UTF-8"));
        row(live.findViewById(R.id.rv_message), "客：南无阿弥陀佛");
        DanmakuView view = live.findViewById(R.id.dv_danmaku);
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // line 0, until the bullet (its 40% black background first) has come a quarter of the way in
        int middle = DensityUtil.dip2px(live, 11), left = 0;
        // Advances up to 200 steps of 50 ms (10 s of clock) until a bullet is seen with its left
        // edge at most a quarter in; on a 480 px wide view that means left ≤ 120.
        for (int i = 0; i < 200 && (left == 0 || left > frame.getWidth() / 4); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Clearing to transparent each pass keeps the previous frame's pixels from being taken
            // for the bullet.
            frame.eraseColor(0);
            view.draw(new Canvas(frame));
            // The first non-transparent pixel on the middle row marks the bullet's left edge.
            for (left = 0; left < frame.getWidth() && frame.getPixel(left, middle) == 0; left++) {
            }
            // A row with no pixel drawn resets left to 0 so the loop keeps waiting.
            left = left == frame.getWidth() ? 0 : left;
        }
        // The placeholder's pixel at (24, 24) is the reference the avatar area must match.
        int holder = BitmapFactory.decodeResource(live.getResources(), R.drawable.icon_user_holder).getPixel(24, 24);
        assertEquals(0xFFFFFF00, frame.getPixel(left + DensityUtil.dip2px(live, 7), middle));
        // Comparing as hex strings makes a mismatch readable in the failure message.
        assertEquals(Integer.toHexString(holder), Integer.toHexString(frame.getPixel(left + DensityUtil.dip2px(live, 20), middle)));
        int white = 0;
        for (int x = left; x < frame.getWidth(); x++) {
            for (int y = 0; y < 2 * middle; y++) {
                white += frame.getPixel(x, y) == 0xFFFFFFFF ? 1 : 0;
            }
        }
        assertTrue("content text drawn white", white > 0);
    }

    @Test
    public void giftNoticesShowPetalsForManyThenSunshineForOne() throws Exception {
        FragmentActivity live = (FragmentActivity) open(false);
        List<String> shown = new ArrayList<>();
        List<Long> at = new ArrayList<>();
        // Watches only the first fragment's child fragment manager (not recursively) and records
        // each created fragment's class name plus the child count of its rl_group, if it has one.
        live.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        View petals = v.findViewById(R.id.rl_group);
                        // A GiftPetalFragment whose rl_group holds 1000 children is recorded as
                        // "GiftPetalFragment1000".
                        shown.add(f.getClass().getSimpleName() + (petals == null ? "" : ((ViewGroup) petals).getChildCount()));
                        at.add(SystemClock.uptimeMillis());
                    }
                }, false);
        // A chat text of the form "送出 N 个莲花" acts as a gift notice; with N = 3 petals are
        // expected.
        chat("3", "送出 3 个莲花");
        assertTrue(AppHost.waitFor(() -> shown.size() == 1, 10000));
        chat("4", "送出 1 个莲花");
        row(live.findViewById(R.id.rv_message), "善缘：送出 1 个莲花");
        // Advances the clock ten seconds so the first notice can end before the second one may
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppHost.waitFor(() -> shown.size() == 2, 10000));
        assertEquals(List.of("GiftPetalFragment1000", "GiftSunShineFragment"), shown);
        // The second notice's view must be created at least 10 000 ms after the first.
        assertTrue(at.get(1) - at.get(0) >= 10000);
    }

    @Test
    public void aGiftNoticeBeyondIntRangeIsShownLikeAnyOther() throws Exception {
        RecyclerView list = open(false).findViewById(R.id.rv_message);
        // 10 000 000 000 exceeds Integer.MAX_VALUE (2 147 483 647); the test only requires that
        // the line still appears in the chat.
        chat("2", "送出 10000000000 个莲花");
        row(list, "妙音：送出 10000000000 个莲花");
    }

    @Test
    public void chatListKeepsTheLastTenMessages() throws Exception {
        RecyclerView list = open(false).findViewById(R.id.rv_message);
        chat("2", "第1句");
        row(list, "妙音：第1句");
        // Ten more messages follow the first, eleven in all.
        for (int i = 2; i <= 11; i++) {
            chat("2", "第" + i + "句");
        }
        row(list, "妙音：第11句");
        // Only ten items remain, and position 0 holds 第2句, so the oldest message has been dropped.
        assertEquals(10, list.getAdapter().getItemCount());
        // The holder is created and bound by hand because position 0 may not be laid out on
        // screen.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("妙音：第2句", ((TextView) first.itemView.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void userCardOffersAManagerOnlyTheBanAndAViewerNothing() throws Exception {
        // User 2 is made a manager and then signs in, so the card is seen by a manager who is not
        // the anchor.
        post("/hyapp/live/setMmanager", "operUserId=1&type=1&userId=2");
        AppHost.signIn("13800000002");
        RecyclerView list = open(false).findViewById(R.id.rv_message);
        chat("4", "随喜");
        row(list, "善缘：随喜").findViewById(R.id.ll_message).performClick();
        View card = dialogWith("善缘").getWindow().getDecorView();
        // A manager's card hides manager setting but still offers the ban, which flips to 取消禁言.
        assertEquals(View.GONE, card.findViewById(R.id.bt_manager_setting).getVisibility());
        card.findViewById(R.id.bt_forbid).performClick();
        assertTrue(AppHost.waitFor(() -> "取消禁言".equals(((TextView) card.findViewById(R.id.bt_forbid)).getText().toString()), 10000));
        card.findViewById(R.id.bt_cancel).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Demoting user 2 on the server turns the same room into a plain viewer's, and the
        // reopened card hides both ban and cancel.
        post("/hyapp/live/setMmanager", "operUserId=1&type=2&userId=2");
        row(list, "善缘：随喜").findViewById(R.id.ll_message).performClick();
        View viewerCard = dialogWith("善缘").getWindow().getDecorView();
        assertEquals(View.GONE, viewerCard.findViewById(R.id.bt_forbid).getVisibility());
        assertEquals(View.GONE, viewerCard.findViewById(R.id.bt_cancel).getVisibility());
    }
}
