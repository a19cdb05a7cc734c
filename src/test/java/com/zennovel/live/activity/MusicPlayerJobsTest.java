/*
 * Drives the audio player screen end to end under Robolectric against the local server that
 * AppHost starts, covering play and pause, the play count, next and play modes, comments, likes
 * and collect, gifts, resuming from history and sharing. Each test opens MusicPlayerActivity,
 * either from an album row or directly through open, then polls serve so that the
 * MusicPlayerService the screen asked for is created once and handed each start intent, as the
 * system would. The player controller is the only state shared between helpers and tests, and it
 * is destroyed after each test. Playback state is read back from the "state", "aId" and
 * "play_model" preferences.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.bean.event.PlayerProgressEvent;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.system.service.MusicPlayerService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1-3 and 5-7 on the audio player screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerJobsTest {
    /**
     * Application whose shadow records the started services and popup windows that the helpers
     * read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until serve finds the first player start intent; it is then created once and reused, so
     * a test has at most one service instance.
     */
    private ServiceController<MusicPlayerService> player;

    @Before
    public void server() throws Exception {
        AppHost.freshBus();
        AppHost.startServer();
        // Every episode is 3 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void stop() throws Exception {
        // The service exists only if serve found a start intent, so a test that never started
        // playback has nothing to destroy.
        if (player != null) {
            player.destroy();
        }
        AppHost.freshBus();
    }

    /** Runs the player service that a screen started, as the system does: one instance; false if none. */
    private boolean serve() {
        // Drains the started-service queue one intent at a time: intents for other services are
        // taken and dropped, and the loop stops at the first player intent, leaving any later ones
        // for the next call.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(MusicPlayerService.class.getName())) {
                if (player == null) {
                    player = Robolectric.buildService(MusicPlayerService.class).create();
                }
                // Delivers the intent as a start command with flags 0 and start id 1, always on
                // the same instance.
                player.withIntent(i).startCommand(0, 1);
                return true;
            }
        }
        // Returning false lets AppHost.waitFor keep polling until the screen has started the
        // service or the wait runs out.
        return false;
    }

    /**
     * Returns the drawable resource the ImageView was built from, which is how icon_play is told
     * from icon_pause after a tap.
     */
    static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Lets 50 ms pass with a condition that never holds, so the click's queued work can start
        // the activity first.
        AppHost.waitFor(() -> false, 50);
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails at once if the source screen opened something other than the expected type.
        assertEquals(type.getName(), i.getComponent().getClassName());
        // setup takes the new screen through create, start and resume with the very intent the
        // source sent.
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The album screen's episode rows, once its reply has added them. */
    static RecyclerView albumRows(Activity album) {
        // A one-element array lets the lambda store the view it found.
        RecyclerView[] rows = new RecyclerView[1];
        // More than one child is required because callers tap the row at index 1.
        assertTrue(AppHost.waitFor(() -> (rows[0] = album.findViewById(R.id.rv_list)) != null && rows[0].getChildCount() > 1, 10000));
        return rows[0];
    }

    private ActivityController<MusicPlayerActivity> open(String aId, String albumId) {
        // Opens the screen for an episode and its album with time -1, where the history test
        // passes 2000 together with isContinue.
        ActivityController<MusicPlayerActivity> c = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent()
                .putExtra("aId", aId).putExtra("albumId", albumId).putExtra("albumName", "专辑")
                .putExtra("imagePath", "http://127.0.0.1/a.png").putExtra("time", -1)).setup();
        // The screen starts the service by itself; this waits until serve has delivered that
        // start.
        assertTrue(AppHost.waitFor(this::serve, 10000));
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void episodeOfTheAlbumPlaysPausesCountsItsPlayAndGoesOn() {
        // Opens album 104 as an audio album (isVideo 0); tapping the second row's item then plays
        // that episode.
        Activity album = Robolectric.buildActivity(AlbumActivity.class, new Intent()
                .putExtra("bcId", "104").putExtra("className", "金刚经领悟").putExtra("isVideo", 0)).setup().get();
        RecyclerView rows = albumRows(album);
        rows.getChildAt(1).findViewById(R.id.ll_item_down).performClick();
        MusicPlayerActivity screen = next(album, MusicPlayerActivity.class);
        assertTrue(AppHost.waitFor(this::serve, 10000));
        View play = screen.findViewById(R.id.iv_play);
        // Opening from the album starts playback at once: the state preference is START and the
        // button shows icon_play.
        assertEquals(PlayerStateEvent.START, PreferencesUtils.getInt(app, "state"));
        assertEquals(R.drawable.icon_play, icon(play));
        assertEquals("金刚经 第2品", text(screen, R.id.tv_name));
        // The service reports half of the stream buffered.
        EventBus.getDefault().post(new PlayerProgressEvent(PlayerProgressEvent.PRECENT, 0, 3000, 50));
        // Secondary progress is the buffered share of the 3000 ms duration, so 50 percent of 3000
        // gives 1500.
        assertEquals(1500, ((SeekBar) screen.findViewById(R.id.sb_bar)).getSecondaryProgress());

        play.performClick();
        assertEquals(PlayerStateEvent.PAUSE, PreferencesUtils.getInt(app, "state"));
        assertEquals(R.drawable.icon_pause, icon(play));
        // Playing on counts a play on the episode's row of the album.
        TextView plays = rows.getChildAt(1).findViewById(R.id.tv_play_num);
        // The row reads a number followed by 次; the suffix is stripped on both sides, so a row
        // showing 12次 must then show 13次.
        String before = plays.getText().toString();
        play.performClick();
        // Gives the count update time to reach the album's row before it is read again.
        AppHost.waitFor(() -> false, 50);
        assertEquals(Integer.parseInt(before.replace("次", "")) + 1, Integer.parseInt(plays.getText().toString().replace("次", "")));
        assertEquals(PlayerStateEvent.START, PreferencesUtils.getInt(app, "state"));

        // Next starts the service again for the following episode, and serve must deliver that
        // start before aId reads 1043.
        screen.findViewById(R.id.iv_next).performClick();
        assertTrue(AppHost.waitFor(this::serve, 10000));
        assertEquals("1043", PreferencesUtils.getString(app, "aId"));
        assertEquals("金刚经 第3品", text(screen, R.id.tv_name));

        // Playing on after next counts on the episode now playing. So does playing on from the
        // album's mini player, which opens the screen again for it.
        int count = Integer.parseInt(playsOf(rows, "金刚经 第3品").replace("次", ""));
        // Pause, then play on: exactly one more play is counted, on the third episode rather than
        // the second.
        play.performClick();
        play.performClick();
        AppHost.waitFor(() -> false, 50);
        assertEquals(count + 1 + "次", playsOf(rows, "金刚经 第3品"));
        // Pauses here, so that the tap on the reopened screen below is a play that counts.
        play.performClick();
        // rl_player is the album's mini player; tapping it opens a second player screen for the
        // episode already loaded.
        album.findViewById(R.id.rl_player).performClick();
        MusicPlayerActivity again = next(album, MusicPlayerActivity.class);
        again.findViewById(R.id.iv_play).performClick();
        AppHost.waitFor(() -> false, 50);
        assertEquals(PlayerStateEvent.START, PreferencesUtils.getInt(app, "state"));
        // Two plays have been counted since count was read, one from each screen.
        assertEquals(count + 2 + "次", playsOf(rows, "金刚经 第3品"));
    }

    /** The play count shown on the album's row of that episode, scrolled into view. */
    private static String playsOf(RecyclerView rows, String name) {
        // The position comes from the digits in the name, so 金刚经 第3品 gives 3 - 1 = 2, which brings
        // that row into the laid-out children.
        rows.scrollToPosition(Integer.parseInt(name.replaceAll("\\D", "")) - 1);
        AppHost.waitFor(() -> true, 0);
        // Searches the visible children in order for the one whose texts contain the name, because
        // child indexes do not match adapter positions after a scroll.
        for (int i = 0; ; i++) {
            if (AppHost.texts(rows.getChildAt(i)).contains(name)) {
                return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_play_num)).getText().toString();
            }
        }
    }

    @Test
    public void orderPlayStopsAtTheLastAndAChosenModeCarriesPlaybackOnWhileTheScreenIsAway() {
        // Episode 1013 is played as the last of album 101, and the list-loop step below wraps from
        // it to 1011.
        ActivityController<MusicPlayerActivity> c = open("1013", "101");
        AppHost.waitFor(() -> false, 1000); // the album's episode list arrives
        // Next on the last episode in order play: it plays on, shown so, and the controls work.
        c.get().findViewById(R.id.iv_next).performClick();
        View play = c.get().findViewById(R.id.iv_play);
        assertEquals(R.drawable.icon_play, icon(play));
        // All three controls must still be enabled after next is pressed on the last episode.
        assertTrue(play.isEnabled() && c.get().findViewById(R.id.iv_prev).isEnabled() && c.get().findViewById(R.id.iv_next).isEnabled());
        play.performClick();
        assertEquals(PlayerStateEvent.PAUSE, PreferencesUtils.getInt(app, "state"));
        play.performClick();
        assertEquals(PlayerStateEvent.START, PreferencesUtils.getInt(app, "state"));
        // The play-mode popup's list-loop button stores 4 in play_model and labels the screen
        // 顺序循环.
        c.get().findViewById(R.id.ll_play_model).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rb_list_loop).performClick();
        assertEquals(4, PreferencesUtils.getInt(app, "play_model"));
        assertEquals("顺序循环", text(c.get(), R.id.tv_play_model));
        // Pauses and stops the screen, so the rest of playback happens with the screen away.
        c.pause().stop();
        // The last episode ends; list loop goes round to the first, straight from the album list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // serve delivers the new start, and aId wraps from 1013 to 1011.
        assertTrue(serve());
        assertEquals("1011", PreferencesUtils.getString(app, "aId"));
    }

    @Test
    public void commentsShowAndANewOneIsPostedAtTheTop() {
        AppHost.signIn("13800000002");
        MusicPlayerActivity screen = open("1011", "101").get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Episode 1011 starts with two comments, counted both in the list and in the header.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("评论(2)", text(screen, R.id.tv_comment));
        EditText input = screen.findViewById(R.id.et_send_message);
        input.setText("阿弥陀佛");
        // IME_ACTION_SEND on the input posts the comment; no button is tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 3, 10000));
        AppHost.waitFor(() -> false, 50);
        assertEquals("评论(3)", text(screen, R.id.tv_comment));
        // The new comment is at index 0, and the message count reads 3.
        assertTrue(AppHost.texts(list.getChildAt(0)).contains("阿弥陀佛"));
        assertEquals("3", text(screen, R.id.tv_message_num));

        // A second screen for the same episode loads the comments again and shows the new one
        // first, so the server kept it.
        MusicPlayerActivity later = open("1011", "101").get();
        assertTrue(AppHost.texts(((RecyclerView) later.findViewById(R.id.rv_list)).getChildAt(0)).contains("阿弥陀佛"));

        // A comment the server rejects (a userId it doesn't know) is not added.
        PreferencesUtils.putString(app, "userId", "999999");
        input.setText("南无");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.waitFor(() -> false, 500);
        // After 500 ms the list still holds 3 items and the header is unchanged.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("评论(3)", text(screen, R.id.tv_comment));
    }

    @Test
    public void likeTogglesForTheEpisodeShownAndCollectFollowsTheAlbum() {
        AppHost.signIn("13800000002");
        MusicPlayerActivity screen = open("1011", "101").get();
        screen.findViewById(R.id.ll_zan).performClick();
        // Liking shows 1人 and sets the icon_thumb_up_yellows background.
        assertTrue(AppHost.waitFor(() -> text(screen, R.id.tv_zan_num).equals("1人"), 10000));
        assertEquals(R.drawable.icon_thumb_up_yellows, shadowOf(screen.findViewById(R.id.iv_zan).getBackground()).getCreatedFromResId());
        // The next episode has a like of its own.
        screen.findViewById(R.id.iv_next).performClick();
        assertTrue(AppHost.waitFor(this::serve, 10000));
        assertEquals("1012", PreferencesUtils.getString(app, "aId"));
        // The like count follows the episode shown: 1012 starts at 0人, one tap gives 1人, and a
        // second tap returns it to 0人.
        assertEquals("0人", text(screen, R.id.tv_zan_num));
        screen.findViewById(R.id.ll_zan).performClick();
        assertTrue(AppHost.waitFor(() -> text(screen, R.id.tv_zan_num).equals("1人"), 10000));
        screen.findViewById(R.id.ll_zan).performClick();
        assertTrue(AppHost.waitFor(() -> text(screen, R.id.tv_zan_num).equals("0人"), 10000));

        // Collect belongs to the album: after collecting on 1012, a screen opened on 1013 of album
        // 101 also shows 已收藏.
        screen.findViewById(R.id.ll_collect).performClick();
        assertTrue(AppHost.waitFor(() -> text(screen, R.id.tv_collect).equals("已收藏"), 10000));
        assertEquals("1次", text(screen, R.id.tv_collect_num));
        assertEquals("已收藏", text(open("1013", "101").get(), R.id.tv_collect));
    }

    @Test
    public void giftIsPaidFromTheBalanceAndShown() {
        AppHost.signIn("13800000002");
        ActivityController<MusicPlayerActivity> c = open("1011", "101");
        MusicPlayerActivity screen = c.get();
        screen.findViewById(R.id.ll_gift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The gift dialog shows the signed-in user's balance of 500.
        assertEquals("500", ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
        RecyclerView gifts = dialog.findViewById(R.id.rv_list);
        // A RecyclerView inside a dialog has no children until it is measured and laid out, so a
        // 600 by 400 pass is forced before the second gift is tapped.
        gifts.measure(0, 0);
        gifts.layout(0, 0, 600, 400);
        gifts.getChildAt(1).performClick();
        AppHost.waitFor(() -> true, 0);
        ((EditText) dialog.findViewById(R.id.et_money_count)).setText("2");
        // Sending two of that gift lowers the stored money from 500 to 460, which is 40 for the
        // two.
        dialog.findViewById(R.id.bt_send_money).performClick();
        assertTrue(AppHost.waitFor(() -> PreferencesUtils.getLong(app, "money") == 460, 10000));
        // The banner then becomes visible, and tv_number shows the count as X2.
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.ib_send_gift_ok).getVisibility() == View.VISIBLE, 5000));
        assertEquals("X2", text(screen, R.id.tv_number));
        // Leaving while the banner shows: its delayed hide must not reach the unbound views.
        c.pause().stop().destroy();
        // 2500 ms on the looper give the banner's delayed hide time to run after destroy; the test
        // passes only if that runs without error.
        AppHost.waitFor(() -> false, 2500);
    }

    @Test
    public void theNextEpisodeAfterOneResumedFromHistoryStartsAtItsBeginning() {
        // Starts as a resume from history, for episode 1011 with time 2000 and isContinue true.
        ActivityController<MusicPlayerActivity> c = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent()
                .putExtra("aId", "1011").putExtra("albumId", "101").putExtra("time", 2000).putExtra("isContinue", true)).setup();
        assertTrue(AppHost.waitFor(this::serve, 10000));
        AppHost.waitFor(() -> false, 1000); // the album's episode list arrives
        c.get().findViewById(R.id.iv_next).performClick();
        assertTrue(AppHost.waitFor(this::serve, 10000));
        AppHost.waitFor(() -> false, 50);
        assertEquals("1012", PreferencesUtils.getString(app, "aId"));
        // Progress under 1000 ms shows that 1012 began near zero instead of at the 2000 carried
        // over from 1011.
        assertTrue(((SeekBar) c.get().findViewById(R.id.sb_bar)).getProgress() < 1000);
    }

    @Test
    public void shareOffersTheTargetsAndSaysWhenNoClientTakesIt() {
        MusicPlayerActivity screen = open("1011", "101").get();
        screen.findViewById(R.id.ib_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq).performClick();
        AppHost.waitFor(() -> false, 50);
        // Tapping the QQ target, with no client present to take it, ends in the 分享失败 toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
