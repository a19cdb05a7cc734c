package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.fragment.CollectFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: favourites: browsing, opening and deleting the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

    @Test
    public void favouritesListOpenAndDeleteTheCheckedOne() throws Exception {
        AppHost.startServer();
        Activity login = AppHost.signIn("13912340003");
        shadowOf(login).getNextStartedActivity();
        String userId = PreferencesUtils.getString(login, "userId");
        for (String bcId : new String[]{"101", "102", "201"}) {
            AppHost.backend("/collection/addCollection", "userId", userId, "bcId", bcId);
        }
        // On the 收藏 tab: 编辑, 全选本页, then the phone's Back; none of those ticks may reach the delete below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.rb_collect)).setChecked(true);
        AppHost.waitFor(() -> false, 100);
        View tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectFragment).findFirst().get().getView();
        RecyclerView tabAudio = tab.findViewById(R.id.rv_collect_list);
        assertTrue(AppHost.waitFor(() -> tabAudio.getChildCount() == 2, 10000));
        tab.findViewById(R.id.tv_edit).performClick();
        home.findViewById(R.id.ll_select_all).performClick();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Out of edit mode, a tap opens the album again.
        shadowOf(home).clearNextStartedActivities();
        tabAudio.getChildAt(0).findViewById(R.id.rl_item).performClick();
        AppHost.waitFor(() -> false, 200);
        assertEquals(AlbumActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView audio = collect.findViewById(R.id.rv_collect_list);
        assertTrue(AppHost.waitFor(() -> audio.getAdapter() != null && audio.getChildCount() == 2, 10000));
        assertTrue(AppHost.texts(audio).containsAll(java.util.List.of("心经讲解", "大悲咒唱诵")));

        audio.getChildAt(0).findViewById(R.id.rl_item).performClick();
        AppHost.waitFor(() -> false, 200);
        Intent album = shadowOf(collect).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("101", album.getStringExtra("bcId"));

        TextView edit = collect.findViewById(R.id.tv_edit);
        edit.performClick();
        assertEquals("删除", edit.getText().toString());
        audio.getChildAt(0).findViewById(R.id.rl_item).performClick();
        AppHost.waitFor(() -> false, 200);
        assertEquals(null, shadowOf(collect).getNextStartedActivity());
        edit.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_cancel_layout).performClick();
        assertTrue(AppHost.waitFor(() -> audio.getAdapter().getItemCount() == 1, 10000));

        JSONArray left = new JSONObject(AppHost.backend("/collection/myCollection", "userId", userId, "type", "0"))
                .getJSONArray("response");
        assertEquals(1, left.length());
        assertEquals("102", left.getJSONObject(0).getString("bcId"));
    }
}
