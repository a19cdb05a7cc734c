/*
 * Opens the home page, taps its category tile and checks the content screen that opens. Its grid
 * must list the server's one album with its text, and tapping the album must start AlbumActivity
 * with bcId "101" and isVideo 0. AppHost.freshBus runs before and after the test, and the server
 * is started after it.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 8: one category's albums, from the home page's tile. */
@RunWith(RobolectricTestRunner.class)
public class VideoContentJobsTest {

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
    public void categoryTileListsItsAlbumsAndOpensOne() {
        Activity home = AppHost.launch();
        home.findViewById(R.id.ll_home_explain).performClick();
        Activity screen = MusicPlayerJobsTest.next(home, VideoContentActivity.class);
        // The grid is the second child of the rv_list container, not rv_list itself.
        RecyclerView grid = (RecyclerView) ((ViewGroup) screen.findViewById(R.id.rv_list)).getChildAt(1);
        // The album list arrives from the server, so its count is polled for up to 10 s.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() == 1, 10000));
        AppHost.waitFor(() -> true, 0);
        assertTrue(AppHost.texts(grid).containsAll(List.of("心经讲解", "共3集", "120")));
        // The tap goes to the cell's ll_item, and the started intent is read after pending work
        // has run.
        grid.getChildAt(0).findViewById(R.id.ll_item).performClick();
        AppHost.waitFor(() -> true, 0);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("101", album.getStringExtra("bcId"));
        assertEquals(0, album.getIntExtra("isVideo", -1));
    }
}
