/*
 * Exercises the recharge screen for a user signed in before each test, checking results on the
 * server rather than only on the screen. balance and lastMessage call the backend with the stored
 * token. balance reads the moneyGold field, and lastMessage reads the text of the first message in
 * the status 1 list. With no payment app present, the Alipay attempt fails and leaves the balance
 * unchanged with a pending order message. A WeChat order is left waiting for a typed amount.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: recharging the balance, and the recharge agreement. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    private String token;

    @Before
    public void signIn() throws Exception {
        AppHost.startServer();
        // The token saved by sign-in is used by both server helpers below.
        token = PreferencesUtils.getString(AppHost.signIn("13800000003"), "token");
    }

    @Test
    public void alipayRechargeOrdersThePresetAndStaysUnpaid() throws Exception {
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        TextView balance = money.findViewById(R.id.tv_money);
        long before = balance();
        // Once loaded, the screen shows the same whole number the server holds.
        assertTrue(AppHost.waitFor(() -> String.valueOf(before).equals(balance.getText().toString()), 10000));

        RecyclerView tiles = money.findViewById(R.id.rv_list);
        // Index 3 is the fourth preset tile. The order message below shows its amount, 100.0.
        tiles.getChildAt(3).findViewById(R.id.ll_item).performClick();
        money.findViewById(R.id.rl_alipay).performClick();
        // Accepting the agreement is required before pay does anything.
        money.findViewById(R.id.rb_check).performClick();
        money.findViewById(R.id.btn_pay).performClick();
        // The Alipay attempt reports failure within 30 s.
        assertTrue(AppHost.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
        // A failed payment leaves the balance alone, but the order stays on record as waiting for
        // payment.
        assertEquals(before, balance());
        assertTrue(lastMessage().contains("金额 100.0 元，等待支付"));
    }

    @Test
    public void payAsksForTheAgreementAndAnAmountAndATypedAmountWins() throws Exception {
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        money.findViewById(R.id.rl_we_chat_pay).performClick();
        money.findViewById(R.id.btn_pay).performClick();
        // Pay checks the agreement first and then the amount. Each failed check only shows a
        // toast.
        assertEquals("请确认协议", ShadowToast.getTextOfLatestToast());
        money.findViewById(R.id.rb_check).performClick();
        money.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) money.findViewById(R.id.rv_list)).getChildAt(5).findViewById(R.id.ll_item).performClick();
        ((EditText) money.findViewById(R.id.et_other_money)).setText("12");
        // The typed 12 overrides the chosen sixth tile, so the order is for 12.0.
        money.findViewById(R.id.btn_pay).performClick();
        // The WeChat order is made; WeChat isn't there to pay it.
        assertTrue(AppHost.waitFor(() -> lastMessage().contains("金额 12.0 元，等待支付"), 10000));
    }

    @Test
    public void agreementPageOpensFromTheRechargeScreen() throws Exception {
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        money.findViewById(R.id.tv_protocol).performClick();
        // The protocol screen is built from the intent the tap started.
        Activity protocol = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(money).getNextStartedActivity()).setup().get();
        assertEquals("充值协议", ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) protocol.findViewById(R.id.wb_view)).getLastLoadedUrl();
        // Opens the URL the WebView was given and checks that the page itself carries the
        // agreement title.
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("充值协议"));
        }
    }

    private long balance() throws Exception {
        return new JSONObject(AppHost.backend("/user/getUserMessageInfo", "token", token)).getJSONObject("response").getLong("moneyGold");
    }

    private String lastMessage() {
        try {
            // An empty list gives "", so contains checks fail and waitFor keeps polling.
            JSONArray list = new JSONObject(AppHost.backend("/user/getMessage", "token", token, "status", "1")).getJSONArray("response");
            return list.length() == 0 ? "" : list.getJSONObject(0).getString("messageContent");
        } catch (Exception e) {
            // Turns checked failures into an AssertionError so that lastMessage can be called
            // inside the waitFor lambdas.
            throw new AssertionError(e);
        }
    }
}
