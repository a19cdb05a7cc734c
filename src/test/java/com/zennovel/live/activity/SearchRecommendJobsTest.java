/*
 * Checks the search screen and the recommendation list against the local server. Results of the
 * chosen type are listed, and searching again from the screen's own box follows the video switch.
 * An empty result shows the empty image, and a tapped row opens AlbumActivity with that album's
 * extras. shown waits for an exact item count before reading the texts, and albumOpened taps one
 * cell of a row and returns the intent it started.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.widget.pullrecyclerview.PullRecyclerView;
import com.zennovel.live.widget.searchview.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The search results and all recommendations, each opening the album tapped. */
@RunWith(RobolectricTestRunner.class)
public class SearchRecommendJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshBus();
        AppHost.startServer();
    }

    private static List<String> shown(RecyclerView list, int count) {
        // Waits for the exact count, then 100 ms more so the rows are bound before their texts are
        // read; a count of 0 works the same way.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == count, 10000));
        AppHost.waitFor(() -> false, 100);
        return AppHost.texts(list);
    }

    private static Intent albumOpened(Activity screen, RecyclerView list, int position, int cell) {
        // Clicks the given cell inside the row at that adapter position, then waits 50 ms for the
        // activity start.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(cell).performClick();
        AppHost.waitFor(() -> false, 50);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void searchListsMatchingAlbumsOfTheChosenType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("type", 0).putExtra("content", "经");
        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_list);
        List<String> rows = shown(list, 2);
        assertTrue(rows.toString(), rows.containsAll(List.of("心经讲解", "120次", "共3集", "金刚经领悟", "共7集")));

        // Video, searched again from the screen's own box.
        ((SwitchCompat) search.findViewById(R.id.sw_switch)).setChecked(true);
        SearchView box = search.findViewById(R.id.search_view);
        ((EditText) box.getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With the switch on, searching again from the box lists the single video result, whose
        // album opens with isVideo 1.
        assertTrue(shown(list, 1).contains("法师讲经"));
        assertEquals(1, albumOpened(search, list, 0, R.id.tl_item).getIntExtra("isVideo", -1));

        // A term with no match leaves the list empty and shows iv_image; tv_edit then finishes the
        // screen.
        box.setInputText("无此内容");
        ((EditText) box.getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shown(list, 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_image).getVisibility());
        search.findViewById(R.id.tv_edit).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void allRecommendationsOfTheTypeOpenTheirAlbums() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class).putExtra("type", 1);
        Activity recommend = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        PullRecyclerView pull = recommend.findViewById(R.id.rv_list);
        // Takes the last RecyclerView child of the pull view, and stays null if there is none.
        RecyclerView list = null;
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof RecyclerView) {
                list = (RecyclerView) pull.getChildAt(i);
            }
        }
        List<String> cells = shown(list, 2);
        assertTrue(cells.toString(), cells.containsAll(List.of("法师讲经", "菩提")));
        // Loading is finished once the rows show, so the pull view is no longer refreshing.
        assertFalse(pull.isRefreshing());
        // The row at position 1 opens album 202.
        assertEquals("202", albumOpened(recommend, list, 1, R.id.rl_item).getStringExtra("bcId"));
    }
}
