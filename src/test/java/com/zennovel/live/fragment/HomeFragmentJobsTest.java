/*
 * Drives the Home tab of HomeActivity under Robolectric against the server that AppHost starts. It
 * covers the audio/video switch, grid cells, banner pages, category tiles, search and more,
 * donation, and the unread badge that NoticeService feeds. openHome builds the activity and waits
 * for the three-cell grid, and started() polls the started-activity queue. Other helpers read grid
 * texts, pull the page to refresh and tap a banner page. home and root are reassigned when a test
 * rebuilds the activity, and every helper reads through them.
 */
package com.zennovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.activity.AlbumActivity;
import com.zennovel.live.activity.DonationActivity;
import com.zennovel.live.activity.HomeActivity;
import com.zennovel.live.activity.HotNewsActivity;
import com.zennovel.live.activity.LoginActivity;
import com.zennovel.live.activity.MessageActivity;
import com.zennovel.live.activity.RecommendActivity;
import com.zennovel.live.activity.SearchActivity;
import com.zennovel.live.activity.VideoContentActivity;
import com.zennovel.live.system.service.NoticeService;
import com.zennovel.live.widget.searchview.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/** The jobs of the Home tab (HomeFragment in HomeActivity), against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentJobsTest {

    /**
     * The current activity and its decor view; every view lookup goes through root.
     */
    private Activity home;
    private View root;

    @Before
    public void setUp() throws Exception {
        AppHost.freshBus();
        AppHost.startServer();
    }

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        root = home.getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.rv_list);
        // The audio grid loads three cells from the server.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 3, 10000));
    }

    /** The next screen started, passing over the system's permission prompt. */
    private Intent started() {
        Intent[] next = new Intent[1];
        // Each poll takes one queued intent. An intent without a component is consumed and the
        // next one read, so only a screen of the app is returned.
        AppHost.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null && next[0].getComponent() != null, 10000);
        return next[0];
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private List<String> gridTexts() {
        // A 200 ms pause so bound rows show their text before it is read.
        AppHost.waitFor(() -> false, 200);
        return AppHost.texts(root.findViewById(R.id.rv_list));
    }

    @Test
    public void switchTurnsGridAndCategoriesToVideoAndBack() {
        openHome();
        ViewPager banner = root.findViewById(R.id.hb_view).findViewById(R.id.viewpager);
        assertTrue(AppHost.waitFor(() -> banner.getAdapter().getCount() == 3, 10000));
        // The texts are passed as the failure message, so a miss shows what the grid held.
        assertTrue(gridTexts().toString(), gridTexts().containsAll(List.of("心经讲解", "120次")));

        ((SwitchCompat) root.findViewById(R.id.sw_switch)).setChecked(true);
        RecyclerView grid = root.findViewById(R.id.rv_list);
        // Video lists two items. The explain tile is retagged "video1", the sing tile hides and
        // the mv tile shows.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 2, 10000));
        assertTrue(gridTexts().toString(), gridTexts().containsAll(List.of("法师讲经", "菩提")));
        assertEquals("video1", root.findViewById(R.id.ll_home_explain).getTag());
        assertEquals(View.GONE, root.findViewById(R.id.ll_home_sing).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_home_mv).getVisibility());

        // Back to audio: the cached list, no request needed.
        ((SwitchCompat) root.findViewById(R.id.sw_switch)).setChecked(false);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The sing tile gets its audio key back.
        assertEquals("audio4", root.findViewById(R.id.ll_home_sing).getTag());
    }

    @Test
    public void gridCellOpensItsAlbum() {
        openHome();
        RecyclerView grid = root.findViewById(R.id.rv_list);
        // Waits for the second cell to be bound before tapping its rl_item.
        AppHost.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null, 2000);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item).performClick();
        Intent album = started();
        assertEquals(AlbumActivity.class.getName(), className(album));
        // Cell 1 is album 102, opened as audio.
        assertEquals("102", album.getStringExtra("bcId"));
        assertEquals(0, album.getIntExtra("isVideo", -1));
    }

    @Test
    public void bannerOpensAlbumOrNews() throws Exception {
        // The home opens with one banner, news n1; then the server lists its seed's three again
        // (album 101, video album 201, news n1) and the home is pulled: each page opens the banner at its place.
        AppHost.post("/hyapp/admin/removeBanner", "order=1");
        AppHost.post("/hyapp/admin/removeBanner", "order=2");
        openHome();
        ViewPager banner = root.findViewById(R.id.hb_view).findViewById(R.id.viewpager);
        // Waits until the single page is laid out, not just counted, before the server changes.
        assertTrue(AppHost.waitFor(() -> banner.getAdapter().getCount() == 1 && banner.getChildCount() > 0, 10000));
        // Restarting the server brings its banners back, but the page sees them only after pull().
        AppHost.startServer();
        pull();
        assertTrue(AppHost.waitFor(() -> banner.getAdapter().getCount() == 3, 10000));
        Intent album = openPage(banner, 0);
        assertEquals(AlbumActivity.class.getName(), className(album));
        assertEquals("101", album.getStringExtra("bcId"));
        Intent video = openPage(banner, 1);
        assertEquals("201", video.getStringExtra("bcId"));
        assertEquals(1, video.getIntExtra("isVideo", -1));
        Intent news = openPage(banner, 2);
        assertEquals(HotNewsActivity.class.getName(), className(news));
        assertEquals("n1", news.getStringExtra("id"));

        // Banner 2 taken down on the server, and the home pulled: one auto-advance loop over the two pages,
        // and page 1 now opens the news.
        AppHost.post("/hyapp/admin/removeBanner", "order=2");
        pull();
        assertTrue(AppHost.waitFor(() -> banner.getAdapter().getCount() == 2, 10000));
        // A 7 s pause for the auto-advance to run. The banner must then settle on page 1 within 4
        // s more.
        AppHost.waitFor(() -> false, 7000);
        assertTrue(AppHost.waitFor(() -> banner.getCurrentItem() == 1, 4000));
        assertEquals(HotNewsActivity.class.getName(), className(openPage(banner, 1)));
    }

    /** Pulls the home down and lets go, as a finger does. */
    private void pull() throws ReflectiveOperationException {
        ViewGroup pull = root.findViewById(R.id.pull_refresh_scrollview);
        // Touches down at y=10, then moves in 100 px steps to 810, nine events for an 800 px drag,
        // and releases at 810.
        for (int y = 10; y <= 810; y += 100) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 810, 0));
        // Robolectric draws no frames, so the spinner's move into place never ends by itself: end it as a frame would.
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        // The spinner is child 1 when child 0 is the ScrollView, and child 0 otherwise.
        ended.invoke(pull.getChildAt(pull.getChildAt(0) instanceof ScrollView ? 1 : 0));
    }

    /** Turns the banner to position and taps the page laid out in view there; returns the screen it opens. */
    private Intent openPage(ViewPager banner, int position) {
        View[] page = new View[1];
        assertTrue(AppHost.waitFor(() -> {
            // The item is set again on each poll. Children are scanned only when no layout is
            // pending, and the page taken is the one whose left edge equals the scroll offset,
            // which is the page in view.
            banner.setCurrentItem(position, false);
            for (int i = 0; i < banner.getChildCount() && !banner.isLayoutRequested(); i++) {
                if (banner.getChildAt(i).getLeft() == banner.getScrollX()) page[0] = banner.getChildAt(i);
            }
            return page[0] != null;
        }, 4000));
        page[0].findViewById(R.id.iv_image).performClick();
        return started();
    }

    @Test
    public void categoryOpensContentScreenWithItsKey() {
        openHome();
        // The life tile opens the content screen with key "audio2", the life label from resources
        // and type 0.
        root.findViewById(R.id.ll_home_life).performClick();
        Intent content = started();
        assertEquals(VideoContentActivity.class.getName(), className(content));
        assertEquals("audio2", content.getStringExtra("tag"));
        assertEquals(home.getString(R.string.fragment_home_life), content.getStringExtra("name"));
        assertEquals(0, content.getIntExtra("type", -1));
    }

    @Test
    public void searchAndMoreOpenTheirScreensForTheCurrentType() {
        openHome();
        ((SwitchCompat) root.findViewById(R.id.sw_switch)).setChecked(true);
        SearchView search = root.findViewById(R.id.search_view);
        // The search text is put in the view, and the search action is fired on its first child,
        // the EditText. Because the switch is on video, the search screen gets type 1.
        search.setInputText("讲经");
        ((EditText) search.getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = started();
        assertEquals(SearchActivity.class.getName(), className(intent));
        assertEquals("讲经", intent.getStringExtra("content"));
        assertEquals(1, intent.getIntExtra("type", -1));

        // The more link also passes type 1 for video.
        root.findViewById(R.id.tv_recommend_more).performClick();
        intent = started();
        assertEquals(RecommendActivity.class.getName(), className(intent));
        assertEquals(1, intent.getIntExtra("type", -1));
    }

    @Test
    public void donationEntryOpensDonation() {
        openHome();
        root.findViewById(R.id.iv_donation).performClick();
        assertEquals(DonationActivity.class.getName(), className(started()));
    }

    @Test
    public void unreadMessagesMarkTheHomeTabUntilMessagesOpen() throws Exception {
        openHome();
        // Signed out, the message icon opens login.
        root.findViewById(R.id.iv_message).performClick();
        assertEquals(LoginActivity.class.getName(), className(started()));

        AppHost.signIn("13800000002");
        // The setting's push switch; with it NoticeService polls the unread counts.
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "isPush", true);
        // Rebuilt after sign-in through a controller, so pause and resume can make the badge
        // re-read the counters.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        root = home.getWindow().getDecorView();
        Intent service;
        // Started services are drained until NoticeService appears, and it is then created by
        // hand.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!NoticeService.class.getName().equals(className(service)));
        Robolectric.buildService(NoticeService.class, service).create();
        View mark = root.findViewById(R.id.alight_massage);
        assertTrue(AppHost.waitFor(() -> mark.getVisibility() == View.VISIBLE, 10000));
        // After pause and resume the badge shows the sum of the four unread counters, 3 + 1 + 3 +
        // 1 = 8.
        controller.pause().resume();
        // User 2: 3 notices, 1 personal message, 3 news, 1 comment message unread.
        assertTrue(AppHost.texts(root.findViewById(R.id.rl_toolbar_right)).contains("8"));

        root.findViewById(R.id.iv_message).performClick();
        assertEquals(MessageActivity.class.getName(), className(started()));
        // Opening messages hides the mark and leaves no badge text.
        assertEquals(View.GONE, mark.getVisibility());
        assertEquals(List.of(), AppHost.texts(root.findViewById(R.id.rl_toolbar_right)));

        // Back on the home the badge follows the counters: 8 again, and nothing once every row has been
        // read through 我的 → 我的消息 (each row's list asks for its kind) and the service has polled since.
        controller.pause().resume();
        assertTrue(AppHost.texts(root.findViewById(R.id.rl_toolbar_right)).contains("8"));
        // Paused while each of the four kinds, status 0 to 3, is fetched with the user's token.
        controller.pause();
        for (int kind = 0; kind < 4; kind++) {
            AppHost.backend("/user/getMessage", "token", PreferencesUtils.getString(home, "token"), "status", String.valueOf(kind));
        }
        // A minute of main-looper time lets the service poll again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The service writes the four counters together.
        assertTrue(AppHost.waitFor(() -> PreferencesUtils.getInt(home, "messageSystem") == 0, 10000));
        // Resuming after messageSystem reaches 0 leaves the badge empty.
        controller.resume();
        assertEquals(List.of(), AppHost.texts(root.findViewById(R.id.rl_toolbar_right)));
    }
}
