/*
 * Tests MusicPlayerService through a Robolectric ServiceController, with ShadowMediaPlayer
 * supplying clip lengths. The test registers itself on a fresh EventBus to collect each
 * PlayerStateEvent state in order, and it sends commands as PlayerEvent posts. Playback starts
 * with an intent carrying url, aId and time. The "state" preference is read to check the last
 * state the service saved.
 */
package com.zennovel.live.system.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.bean.event.PlayerEvent;
import com.zennovel.live.bean.event.PlayerStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {
    private static final String URL = "http://127.0.0.1/audio/ep1.mp3";
    /**
     * States in the order they were posted, compared as whole lists.
     */
    private final List<Integer> states = new ArrayList<>();
    private ServiceController<MusicPlayerService> controller;

    @Subscribe
    public void onState(PlayerStateEvent event) {
        states.add(event.state);
    }

    private void start(String aId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerService.class)
                .putExtra("url", URL).putExtra("aId", aId).putExtra("time", 5000);
        // Starting a command, then idling the main looper, lets queued prepare and start callbacks
        // run before the assertions.
        controller.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    @Test
    public void playsTheEpisodeObeysCommandsAndKeepsTheItemItHolds() throws Exception {
        // The clip is 240 000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(240000, 0));
        // The bus is reset before registering, so only states from this test are collected.
        AppHost.freshBus();
        EventBus.getDefault().register(this);
        controller = Robolectric.buildService(MusicPlayerService.class).create();

        start("11");
        assertEquals(List.of(PlayerStateEvent.PREPARED, PlayerStateEvent.START), states);

        EventBus.getDefault().post(new PlayerEvent(PlayerEvent.PAUSE, 0));
        // Starting the same aId while paused leaves playback paused: the last state and the saved
        // "state" both stay PAUSE.
        start("11");
        assertEquals(PlayerStateEvent.PAUSE, (int) states.get(states.size() - 1));
        assertEquals(PlayerStateEvent.PAUSE, PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), "state"));

        EventBus.getDefault().post(new PlayerEvent(PlayerEvent.RESTART, 0));
        // RESTART adds one START after PAUSE, making four states.
        assertEquals(List.of(PlayerStateEvent.PREPARED, PlayerStateEvent.START, PlayerStateEvent.PAUSE, PlayerStateEvent.START), states);

        start("12");
        // A new aId makes the fifth state (index 4) a fresh PREPARED.
        assertEquals(PlayerStateEvent.PREPARED, (int) states.get(4));
    }

    @Test
    public void stoppedWhileTheNextEpisodeIsAskedForItPlaysNothingMore() throws Exception {
        AppHost.freshBus();
        AppHost.startServer();
        // Every source gets a 6000 ms clip, and idling two seconds below is enough for it to reach
        // COMPLETION.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        controller = Robolectric.buildService(MusicPlayerService.class).create();
        start("1011");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PlayerStateEvent.COMPLETION, PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), "state"));
        // The service is destroyed right after completion, and a second of waiting gives any
        // pending request time to finish, yet the saved state must still be COMPLETION.
        controller.destroy();
        AppHost.waitFor(() -> false, 1000);
        assertEquals(PlayerStateEvent.COMPLETION, PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), "state"));
    }
}
