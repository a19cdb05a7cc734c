/*
 * Drives the donation screen under Robolectric against the local backend. The first test checks
 * that the WebView loads a page from the configured base address whose HTML holds the form fields
 * and the bridge call, then calls the bridge's `call` method reflectively with a filled form and
 * expects the pay panel to appear. It then picks Alipay, expects the 支付失败 toast and closes the
 * panel. The second test opens the share dialog for each of four targets and checks the toast each
 * one leaves.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.constants.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Jobs 7 and 8: donating through the donation page, and sharing the page. */
@RunWith(RobolectricTestRunner.class)
public class DonationJobsTest {

    @Test
    public void pageSubmitShowsThePayPanelAndAlipayOrderStaysUnpaid() throws Exception {
        AppHost.startServer();
        DonationActivity donation = Robolectric.buildActivity(DonationActivity.class).setup().get();
        View pay = donation.findViewById(R.id.ll_pay);
        assertEquals(View.GONE, pay.getVisibility());

        // The page comes from this machine; it submits its form through the bridge, as its script does here.
        WebView page = donation.findViewById(R.id.wv_view);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ServerConfig.BASE_IP + "/"));
        // The page is fetched again over HTTP straight from the test server, so the assertions
        // below check the served HTML rather than anything the WebView renders.
        String html = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("window.WebViewJavascriptBridge.callHandler('submitFromWeb'"));
        for (String field : new String[]{"username", "telphone", "description", "paymoneyOther"}) {
            assertTrue(field, html.contains("name=\"" + field + "\"") && html.contains(field + ": this." + field + ".value"));
        }
        // The bridge's class is not named in this code, so its three-string `call` method is
        // looked up by reflection; `setAccessible` lets the call go through even when that class
        // is not public.
        Object bridge = shadowOf(page).getJavascriptInterface("JsBridgeNative");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "submitFromWeb", "{\"username\":\"善信\",\"telphone\":\"13800000009\","
                + "\"description\":\"随喜\",\"paymoneyOther\":66}", "cb1");
        // The panel is shown asynchronously after the bridge call, so visibility is polled for up
        // to 5 s rather than read at once.
        assertTrue(AppHost.waitFor(() -> pay.getVisibility() == View.VISIBLE, 5000));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("submitFromWeb exe"));

        donation.findViewById(R.id.ll_alipay).performClick();
        // The Alipay attempt only reports failure after a round trip, hence the 30 s wait for that
        // exact toast text.
        assertTrue(AppHost.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
        donation.findViewById(R.id.close_pay).performClick();
        assertEquals(View.GONE, pay.getVisibility());
    }

    @Test
    public void sharingWithoutClientAppsSaysItFailed() {
        DonationActivity donation = Robolectric.buildActivity(DonationActivity.class).setup().get();
        for (int target : new int[]{R.id.ll_qq, R.id.ll_qq_space, R.id.ll_we_bo, R.id.ll_we_chat}) {
            // The toast shadow is cleared each round so a 分享失败 from the previous target cannot
            // satisfy this target's check; the WeChat round then expects no toast at all.
            ShadowToast.reset();
            donation.findViewById(R.id.tv_share).performClick();
            Dialog share = ShadowDialog.getLatestDialog();
            share.findViewById(target).performClick();
            // WeChat is reached through its own SDK, which finds no WeChat and sends nothing.
            assertEquals(target == R.id.ll_we_chat ? null : "分享失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
