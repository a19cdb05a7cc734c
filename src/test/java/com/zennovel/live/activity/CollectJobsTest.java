package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.android.controller.ActivityController;

/** Job 10: favourites: browsing, opening and deleting the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

    @Test
    public void favouritesListOpenAndDeleteTheCheckedOne() throws Exception {
        AppHost.startServer();
        Activity login = AppHost.signIn("13912340003");
        shadowOf(login).getNextStartedActivity();
        String userId = PreferencesUtils.getString(login, "userId");
        for (String bcId : new String[]{"101", "102", "201", "202"}) {
            AppHost.backend("/collection/addCollection", "userId", userId, "bcId", bcId);
        }
        // On the 收藏 tab: 编辑, 全选本页, then the phone's Back; none of those ticks may reach the delete below.
        ActivityController<HomeActivity> homeRun = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeRun.get();
        ((RadioButton) home.findViewById(R.id.rb_collect)).setChecked(true);
        AppHost.waitFor(() -> false, 100);
        CollectFragment tabPages = (CollectFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectFragment).findFirst().get();
        View tab = tabPages.getView();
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

        // 我的收藏 opens over the home, which stops: the tab's pages stay alive but take no edit made here.
        homeRun.pause().stop();
        ActivityController<CollectActivity> collectRun = Robolectric.buildActivity(CollectActivity.class).setup();
        CollectActivity collect = collectRun.get();
        RecyclerView audio = collect.findViewById(R.id.rv_collect_list);
        assertTrue(AppHost.waitFor(() -> audio.getAdapter() != null && audio.getChildCount() == 2, 10000));
        assertTrue(AppHost.texts(audio).containsAll(java.util.List.of("心经讲解", "大悲咒唱诵")));

        audio.getChildAt(0).findViewById(R.id.rl_item).performClick();
        AppHost.waitFor(() -> false, 200);
        Intent album = shadowOf(collect).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("101", album.getStringExtra("bcId"));

        TextView edit = collect.findViewById(R.id.tv_edit);
        // 编辑, 全选本页, untick 心经讲解, 删除, 确定: only 大悲咒唱诵 goes.
        edit.performClick();
        assertEquals("删除", edit.getText().toString());
        collect.findViewById(R.id.ll_select_all).performClick();
        audio.getChildAt(0).findViewById(R.id.rl_item).performClick();
        AppHost.waitFor(() -> false, 200);
        assertEquals(null, shadowOf(collect).getNextStartedActivity());
        edit.performClick();
        confirmDelete();
        assertTrue(AppHost.waitFor(() -> audio.getAdapter().getItemCount() == 1, 10000));
        AppHost.waitFor(() -> false, 500);
        JSONArray left = new JSONObject(AppHost.backend("/collection/myCollection", "userId", userId, "type", "0"))
                .getJSONArray("response");
        assertEquals(1, left.length());
        assertEquals("101", left.getJSONObject(0).getString("bcId"));

        // 编辑, 全选本页, then the 视频 tab and 音频 again: each reads 全选本页, nothing ticked, and its first tap
        // ticks all; 删除, 确定 empties 音频; the next edit's bar reads 全选本页, and on 视频 its first tap ticks all.
        edit.performClick();
        collect.findViewById(R.id.ll_select_all).performClick();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) collect.findViewById(R.id.tb_custom)).getChildAt(0);
        RecyclerView video = collect.TAB_FRAGMENTS[1].getView().findViewById(R.id.rv_collect_list);
        tabs.getChildAt(1).performClick();
        firstTapTicksAll(collect, R.id.tv_check_text, video, 2);
        tabs.getChildAt(0).performClick();
        firstTapTicksAll(collect, R.id.tv_check_text, audio, 1);
        edit.performClick();
        confirmDelete();
        assertTrue(AppHost.waitFor(() -> audio.getAdapter().getItemCount() == 0, 10000));
        TextView bar = collect.findViewById(R.id.tv_check_text);
        edit.performClick();
        assertEquals("全选本页", bar.getText().toString());
        ((ViewPager) collect.findViewById(R.id.vp_pager)).setCurrentItem(1);
        collect.findViewById(R.id.ll_select_all).performClick();
        assertTrue(AppHost.waitFor(() -> ticks(video) == 2, 5000));
        // The back arrow, 编辑: the bar reads 全选本页 and its first tap ticks all. Back, 编辑, tick both rows one
        // by one, then leave 我的收藏 (禅修入门 is collected meanwhile).
        collect.findViewById(R.id.iv_back).performClick();
        edit.performClick();
        firstTapTicksAll(collect, R.id.tv_check_text, video, 2);
        collect.findViewById(R.id.iv_back).performClick();
        edit.performClick();
        video.getChildAt(0).findViewById(R.id.rl_item).performClick();
        video.getChildAt(1).findViewById(R.id.rl_item).performClick();
        assertTrue(AppHost.waitFor(() -> bar.getText().toString().equals("取消全选"), 5000));
        AppHost.backend("/collection/addCollection", "userId", userId, "bcId", "103");

        // Back on the tab: 编辑 shows 全选本页 (the ticks in 我的收藏 are not the tab's), 全选本页, the 视频 tab and
        // 音频 again as in 我的收藏, 删除, 确定; the next edit's bar starts at 全选本页.
        collectRun.pause().stop().destroy();
        homeRun.restart().resume().postResume();
        assertTrue(AppHost.waitFor(() -> tabAudio.getChildCount() == 1, 10000));
        tab.findViewById(R.id.tv_edit).performClick();
        assertEquals("全选本页", ((TextView) home.findViewById(R.id.tv_check_all)).getText().toString());
        home.findViewById(R.id.ll_select_all).performClick();
        ViewGroup tabTabs = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.tb_custom)).getChildAt(0);
        tabTabs.getChildAt(1).performClick();
        firstTapTicksAll(home, R.id.tv_check_all, tabPages.TAB_FRAGMENTS[1].getView().findViewById(R.id.rv_collect_list), 2);
        tabTabs.getChildAt(0).performClick();
        firstTapTicksAll(home, R.id.tv_check_all, tabAudio, 1);
        tab.findViewById(R.id.tv_edit).performClick();
        confirmDelete();
        assertTrue(AppHost.waitFor(() -> tabAudio.getChildCount() == 0, 10000));
        tab.findViewById(R.id.tv_edit).performClick();
        assertEquals("全选本页", ((TextView) home.findViewById(R.id.tv_check_all)).getText().toString());
    }

    private static void confirmDelete() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_cancel_layout).performClick();
    }

    /** The bar reads 全选本页 over rows all unticked, and its first tap ticks every row and reads 取消全选. */
    private static void firstTapTicksAll(Activity screen, int label, RecyclerView list, int rows) {
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == rows && ticks(list) == 0, 10000));
        assertEquals("全选本页", ((TextView) screen.findViewById(label)).getText().toString());
        screen.findViewById(R.id.ll_select_all).performClick();
        assertTrue(AppHost.waitFor(() -> ticks(list) == rows, 5000));
        assertEquals("取消全选", ((TextView) screen.findViewById(label)).getText().toString());
    }

    /** How many shown rows of the list carry a tick. */
    private static long ticks(RecyclerView list) {
        return java.util.stream.IntStream.range(0, list.getChildCount()).filter(i -> shadowOf(list.getChildAt(i)
                .findViewById(R.id.iv_check).getBackground()).getCreatedFromResId() == R.drawable.icon_select).count();
    }
}
