/*
 * Checks the app's start against the replacement server. The launcher hands over to HomeActivity,
 * and its list fills from the server's seed. A splash screen that is left before its timer fires
 * starts no further screen.
 */
package com.zennovel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennovel.live.activity.HomeActivity;
import com.zennovel.live.activity.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeFilledFromBackend() throws Exception {
        AppHost.startServer();
        Activity shown = AppHost.launch();
        assertEquals(HomeActivity.class, shown.getClass());
        View root = shown.getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.rv_list);
        // The main looper runs for up to 15 s, until the home list's adapter holds the seed's 3
        // items. The extra 300 ms after that lets the rows bind before the texts are collected.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3, 15000));
        AppHost.waitFor(() -> false, 300);
        List<String> texts = AppHost.texts(root);
        // The seed's recommended audio albums, and the audio categories of the home page.
        assertTrue(texts.toString(), texts.containsAll(List.of("心经讲解", "大悲咒唱诵", "金刚经领悟")));
        assertTrue(texts.toString(), texts.containsAll(List.of("讲经说法", "佛法唱诵")));
    }

    @Test
    public void leavingTheSplashEarlyOpensNothingLater() {
        // The splash screen is destroyed right after setup. Then 4 s of looper runs must see no
        // started activity, so here waitFor returning false is the pass.
        Robolectric.buildActivity(StartUpActivity.class).setup().pause().stop().destroy();
        assertFalse(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null, 4000));
    }
}
