/*
 * Checks the merit ranking for a signed-in user, this week and over all time, and a hot-news
 * article, against the local server. The ranking test reads the podium fields, the list rows and
 * the user's own row, then pages the list by scrolling. The article test checks the title and the
 * HTML loaded into the WebView.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The merit ranking and a hot-news article. */
@RunWith(RobolectricTestRunner.class)
public class RankNewsJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshBus();
        AppHost.startServer();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingShowsPodiumListAndOwnRankPerPeriod() {
        AppHost.signIn("13800000006");
        Activity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        // This week: 妙音 300, 善缘 150, 静安 (the user) 90.
        assertTrue(AppHost.waitFor(() -> text(rank, R.id.tv_name_one).equals("妙音"), 10000));
        assertEquals("300", text(rank, R.id.tv_money_one));
        assertEquals("静安", text(rank, R.id.tv_name_three));

        ((RadioButton) rank.findViewById(R.id.rb_all)).setChecked(true);
        assertTrue(AppHost.waitFor(() -> text(rank, R.id.tv_name_one).equals("觉心"), 10000));
        assertEquals("1200", text(rank, R.id.tv_money_one));
        assertEquals("妙音", text(rank, R.id.tv_name_three));
        // Gives the list rows time to bind before their texts are read.
        AppHost.waitFor(() -> false, 100);
        List<String> rows = AppHost.texts(rank.findViewById(R.id.rv_list));
        assertTrue(rows.toString(), rows.containsAll(List.of("善缘", "150", "静安", "90")));
        // The user's own row: fifth, 90.
        assertEquals(List.of("5", "静安", "90"), AppHost.texts(rank.findViewById(R.id.ll_self_info)));

        // Ranks 4-13 are page 1 of 2; scrolling to the end brings page 2, rank 14.
        ViewGroup pull = rank.findViewById(R.id.rv_list);
        // The pull view holds the inner RecyclerView as its first or its second child, and
        // whichever of the two is a RecyclerView is used.
        RecyclerView list = (RecyclerView) pull.getChildAt(pull.getChildAt(0) instanceof RecyclerView ? 0 : 1);
        assertTrue(AppHost.waitFor(() -> {
            // Each poll scrolls a further 10000 px down until the page-2 row 常乐 is present.
            list.scrollBy(0, 10000);
            return AppHost.texts(list).contains("常乐");
        }, 10000));
    }

    @Test
    public void newsArticleShowsTitleAndBody() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotNewsActivity.class).putExtra("id", "n2");
        Activity news = Robolectric.buildActivity(HotNewsActivity.class, intent).setup().get();
        assertTrue(AppHost.waitFor(() -> text(news, R.id.tv_title).equals("浴佛节法会圆满"), 10000));
        WebView body = news.findViewById(R.id.wb_view);
        // The body reaches the WebView through loadData, so the shadow's last loaded data holds
        // the article text.
        assertTrue(shadowOf(body).getLastLoadData().data.contains("数千信众参加"));
    }
}
