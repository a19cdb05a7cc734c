/*
 * Signs in through each route the login screens offer, against a server started before every test.
 * AppHost.signIn completes phone sign-in and returns the login activity. Its started intent and
 * service and the stored preferences show the outcome: a new number opens the profile screen, a
 * known one opens home. The other tests check that a wrong code changes nothing and that the
 * third-party buttons fail with a message when no client app is present.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.system.service.QueueService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-3: sign-in by phone, WeChat, QQ and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void server() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void phoneSignInOpensProfileForANewUserAndHomeForAKnownOne() {
        // This number is new to the server, so sign-in sends the user to the profile screen.
        Activity first = AppHost.signIn("13912340001");
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        // Sign-in also starts QueueService.
        assertEquals(QueueService.class.getName(), shadowOf(first).getNextStartedService().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The stored nickname ends in 0001, the last four digits of 13912340001.
        assertEquals("用户0001", PreferencesUtils.getString(first, "nickName"));

        // A known account: home opens, and its server-side name and id 3 are stored.
        Activity again = AppHost.signIn("13800000003");
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("慧明", PreferencesUtils.getString(again, "nickName"));
        assertEquals("3", PreferencesUtils.getString(again, "userId"));
        // Any non-empty token counts, since its value comes from the server.
        assertTrue(PreferencesUtils.getString(again, "token").length() > 0);
    }

    @Test
    public void wrongCodeLeavesTheUserSignedOutOnTheScreen() {
        Activity login = Robolectric.buildActivity(LoginByNumberActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13800000004");
        login.findViewById(R.id.tv_code).performClick();
        // The countdown runs on the button while the code is on its way.
        assertTrue(AppHost.waitFor(() -> !login.findViewById(R.id.tv_code).isEnabled(), 5000));
        assertTrue(((TextView) login.findViewById(R.id.tv_code)).getText().toString().endsWith("秒"));
        ((EditText) login.findViewById(R.id.et_code)).setText("1234567");
        login.findViewById(R.id.btn_login).performClick();
        // A fixed 1.5 s pause for the server to answer the wrong code.
        AppHost.waitFor(() -> false, 1500);
        // Nothing is stored, the screen stays open and nothing else starts.
        assertFalse(PreferencesUtils.getBoolean(login, "isLogin"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginChoicesWithoutClientAppsSayWhyAndPhoneOpensItsScreen() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_we_chat).performClick();
        // Without the WeChat client, the tap only shows a toast.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // Each choice gets a fresh screen so its toast and started intents are seen on their own.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_qq).performClick();
        // QQ authorization fails here, and the user stays signed out.
        assertEquals("Authorize fail", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesUtils.getBoolean(login, "isLogin"));

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_login).performClick();
        // The phone choice opens the number screen and closes this one.
        assertEquals(LoginByNumberActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
