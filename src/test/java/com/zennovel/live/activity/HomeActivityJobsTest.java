/*
 * Drives the home screen under Robolectric against a server that each test starts, checking the
 * bottom tabs, the sign-in prompt, the collect list's edit bar, the mini-player and the Me tab's
 * shortcuts. Each test builds a fresh HomeActivity, switches tabs through tab and reads the
 * screens it launches through started. Both helpers work on the current home field. Preferences
 * written before openHome decide what the mini-player and the Me tab show, so those writes must
 * come before the screen is built.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.bean.event.PlayerInfoEvent;
import com.zennovel.live.bean.event.PlayerStateEvent;
import com.zennovel.live.fragment.CollectFragment;
import com.zennovel.live.fragment.MeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

/** The jobs of the home shell: bottom tabs, the login prompt, the collect edit bar, the mini-player, the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityJobsTest {

    /**
     * The screen under test. openHome replaces it, so views found before a later openHome belong
     * to the older instance.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The bus and the server are reset before any screen is built, because the screen posts
        // and receives bus events and calls the server from creation on.
        AppHost.freshBus();
        AppHost.startServer();
    }

    private void openHome() {
        // setup takes the activity through create, start and resume, so its fragments and views
        // exist when this returns.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Checks the tab's radio button and returns the view of the first attached fragment of the
     * given type. It throws an AssertionError naming the type when none is found, so a tab that
     * fails to switch fails here.
     */
    private View tab(int button, Class<? extends Fragment> fragment) {
        ((RadioButton) home.findViewById(button)).setChecked(true);
        // The condition never holds, so this is a plain pause of about 100 ms that gives the tab
        // switch time to attach the fragment.
        AppHost.waitFor(() -> false, 100);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment + " not shown");
    }

    private Intent started() {
        Intent[] next = new Intent[1];
        // Polls for up to 5 s for a started intent that names a component. Intents without one are
        // consumed and skipped. When the wait runs out, the last value seen is returned, possibly
        // null.
        AppHost.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null && next[0].getComponent() != null, 5000);
        return next[0];
    }

    private static int drawn(View view) {
        // Compares icons by the drawable resource the background was created from, not by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void guestTabsPromptSignInAndCollectEditSwapsTheTabBar() {
        openHome();
        View collect = tab(R.id.rb_collect, CollectFragment.class);
        // The prompt belongs to the activity, not to a fragment, so this same view is checked
        // again after later tab switches.
        View prompt = home.findViewById(R.id.req_login);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // For a guest the prompt appears on the collect tab and then hides itself within 5 s.
        assertTrue(AppHost.waitFor(() -> prompt.getVisibility() == View.GONE, 5000));

        collect.findViewById(R.id.tv_edit).performClick();
        // Edit mode hides the tab bar with INVISIBLE, so it keeps its space, and shows the
        // select-all bar in its place.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.button_panel).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_select_all).getVisibility());
        home.findViewById(R.id.ll_select_all).performClick();
        // Selecting all flips the label to its cancel text and swaps the check icon to the
        // selected drawable.
        assertEquals("取消全选", ((TextView) home.findViewById(R.id.tv_check_all)).getText().toString());
        assertEquals(R.drawable.icon_select, drawn(home.findViewById(R.id.iv_check)));
        // Back leaves edit mode and keeps the app on this screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, home.findViewById(R.id.button_panel).getVisibility());
        assertEquals("编辑", ((TextView) collect.findViewById(R.id.tv_edit)).getText().toString());
        // The next edit starts with nothing chosen.
        collect.findViewById(R.id.tv_edit).performClick();
        assertEquals("全选本页", ((TextView) home.findViewById(R.id.tv_check_all)).getText().toString());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        tab(R.id.rb_newly, com.zennovel.live.fragment.NewlyPlayFragment.class);
        // Going to the recently played tab brings the prompt back, so it shows on each guest tab
        // visit and not just once.
        assertEquals(View.VISIBLE, prompt.getVisibility());
    }

    @Test
    public void leavingWhileTheSignInPromptShowsDoesNotCrash() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = screen.get();
        tab(R.id.rb_collect, CollectFragment.class);
        // Pausing through destroy right after the prompt shows leaves its timed hide still
        // pending.
        screen.pause().stop().destroy();
        // The prompt's hiding, due a second after it showed, must not reach the unbound views.
        AppHost.waitFor(() -> false, 1500);
    }

    @Test
    public void miniPlayerShowsLastPlayedAndOpensThePlayer() {
        openHome();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.rl_player).performClick();
        // With no last episode stored, tapping the mini-player starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        // What the music player keeps of the last episode played.
        android.content.Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "aId", "1011");
        PreferencesUtils.putString(app, "albumId", "101");
        PreferencesUtils.putString(app, "aName", "心经讲解");
        PreferencesUtils.putString(app, "imagePath", "http://127.0.0.1/oss/album101.png");
        PreferencesUtils.putInt(app, "state", PlayerStateEvent.START);
        // The screen is rebuilt so that it reads the stored episode and state at creation.
        openHome();
        assertEquals(R.drawable.home_playing, drawn(home.findViewById(R.id.iv_player_state)));
        PreferencesUtils.putInt(app, "state", PlayerStateEvent.PAUSE);
        // Posting PlayerInfoEvent makes the open screen reread the stored state, so the icon
        // changes from playing to paused without a rebuild.
        EventBus.getDefault().post(new PlayerInfoEvent());
        assertEquals(R.drawable.home_unplay, drawn(home.findViewById(R.id.iv_player_state)));

        home.findViewById(R.id.rl_player).performClick();
        Intent player = started();
        // The stored episode and album ids reach the player as extras with the same keys.
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1011", player.getStringExtra("aId"));
        assertEquals("101", player.getStringExtra("albumId"));
    }

    @Test
    public void meTabShowsTheUserAndOpensTheShortcuts() {
        openHome();
        View me = tab(R.id.rb_me, MeFragment.class);
        me.findViewById(R.id.rl_collect).performClick();
        // As a guest, a Me shortcut leads to the sign-in screen instead of its target.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        // A number the server already knows. Its name is what the Me tab shows once the screen is
        // rebuilt.
        AppHost.signIn("13800000002");
        openHome();
        View signedIn = tab(R.id.rb_me, MeFragment.class);
        assertEquals("妙音", ((TextView) signedIn.findViewById(R.id.tv_user_name)).getText().toString());
        // The insertion-ordered map fixes the click order. Each click is checked before the next
        // because started consumes one intent per call.
        Map<Integer, Class<?>> shortcuts = new LinkedHashMap<>();
        shortcuts.put(R.id.iv_cover, UserInfoActivity.class);
        shortcuts.put(R.id.iv_message, MessageActivity.class);
        shortcuts.put(R.id.rl_my_down, MyDownActivity.class);
        shortcuts.put(R.id.rl_collect, CollectActivity.class);
        shortcuts.put(R.id.rl_play_record, PlayRecordActivity.class);
        shortcuts.put(R.id.rl_my_money, MoneyActivity.class);
        shortcuts.put(R.id.rl_setting, SettingActivity.class);
        for (Map.Entry<Integer, Class<?>> shortcut : shortcuts.entrySet()) {
            signedIn.findViewById(shortcut.getKey()).performClick();
            assertEquals(shortcut.getValue().getName(), started().getComponent().getClassName());
        }
    }
}
