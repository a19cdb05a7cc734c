/*
 * Checks the play history screen against the local server. Two records are added on the server for
 * user 2, one audio and one video, and each shows in its own tab. A row resumes its episode at the
 * saved position, and the edit action clears only the tab shown. The resume intent is fed into
 * MusicPlayerActivity to check that the resumed screen acts on the episode's album.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 13: the play history, resuming from it, and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordJobsTest {

    @Before
    public void server() throws Exception {
        AppHost.freshBus();
        AppHost.startServer();
    }

    @After
    public void bus() throws Exception {
        AppHost.freshBus();
    }

    @Test
    public void historyResumesWhereItStoppedAndClearsOneTab() throws Exception {
        AppHost.signIn("13800000002");
        // A record of 1000 out of a sunTime of 3000 is shown as 已播放至33.33% with a length of
        // 00:00:03.
        AppHost.backend("/record/addPlayRecord", "userId", "2", "aId", "1012", "record", "1000", "sunTime", "3000");
        AppHost.backend("/record/addPlayRecord", "userId", "2", "aId", "2011", "record", "1500", "sunTime", "3000");
        PlayRecordActivity screen = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
        // Each tab fragment's view is itself the RecyclerView that lists its records.
        RecyclerView audio = (RecyclerView) screen.TAB_FRAGMENTS[0].getView();
        assertTrue(AppHost.waitFor(() -> audio.getChildCount() == 1, 10000));
        assertTrue(AppHost.texts(audio).containsAll(List.of("心经讲解", "第2集", "已播放至33.33%", "00:00:03")));

        audio.getChildAt(0).findViewById(R.id.bt_start_play).performClick();
        AppHost.waitFor(() -> true, 0);
        Intent resume = shadowOf(screen).getNextStartedActivity();
        // The resume intent carries the saved 1000 as time, with isContinue true.
        assertEquals(1000, resume.getIntExtra("time", -1));
        assertTrue(resume.getBooleanExtra("isContinue", false));
        // The resumed episode's screen acts on its album.
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, resume).setup().get();
        AppHost.waitFor(() -> true, 500);
        player.findViewById(R.id.ll_collect).performClick();
        TextView collect = player.findViewById(R.id.tv_collect);
        assertTrue(AppHost.waitFor(() -> collect.getText().toString().equals("已收藏"), 10000));

        // Clearing on the audio tab empties that tab, while the video tab keeps its one record.
        screen.findViewById(R.id.tv_edit).performClick();
        assertTrue(AppHost.waitFor(() -> audio.getAdapter().getItemCount() == 0, 10000));
        ((ViewPager) screen.findViewById(R.id.vp_pager)).setCurrentItem(1);
        RecyclerView video = (RecyclerView) screen.TAB_FRAGMENTS[1].getView();
        assertTrue(AppHost.waitFor(() -> video.getAdapter().getItemCount() == 1, 10000));
        assertNull(VideoPlayerJobsTest.lastRecord("0"));
    }
}
