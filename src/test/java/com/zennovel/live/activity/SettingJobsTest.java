/*
 * Drives the settings screen under Robolectric against the server that AppHost starts. The tests
 * cover feedback with an attached photo, feedback validation, the push switch, logout and the
 * app-information entries. Each test starts signed in, with a freshly built SettingActivity held
 * in settings. Screens it opens are taken from the shadow's started-activity queue and built from
 * that intent. The uploaded feedback is checked through a java.util.logging handler on the logger
 * named "replacement", whose messages include the submitted form text.
 */
package com.zennovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.AppHost;
import com.zennovel.live.R;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.system.service.NoticeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Jobs 11-14 in the settings: feedback with photos, the push switch, logging out, app information. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Built anew before each test, after sign-in, so it starts with the signed-in state.
     */
    private SettingActivity settings;

    @Before
    public void signIn() throws Exception {
        // Starts the server and signs in first, then drains the login screen's queued activity and
        // service starts. Later queue reads, such as the NoticeService check, then see only what
        // the settings screen starts.
        AppHost.startServer();
        Activity login = AppHost.signIn("13912340004");
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).getNextStartedService();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void feedbackWithAPhotoReachesTheServer() throws Exception {
        List<String> log = new ArrayList<>();
        // Keeps every published message in log. flush and close have nothing to release.
        Handler server = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // Added only for this test and removed in finally, so later tests' log messages don't
        // reach this list.
        Logger.getLogger("replacement").addHandler(server);
        try {
            settings.findViewById(R.id.rl_feed_back).performClick();
            Activity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            RecyclerView photos = feedback.findViewById(R.id.rv_list);
            // Tapping the first cell of the photo list opens the picker sheet. The album choice
            // starts an activity for result, which is answered with the file from
            // ProfileJobsTest.picture().
            photos.getChildAt(0).findViewById(R.id.iv_image).performClick();
            ProfileJobsTest.clickSheetItem("从手机相册选择");
            Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
            shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ProfileJobsTest.picture())));
            // The picked photo brings the adapter to two items.
            assertEquals(2, photos.getAdapter().getItemCount());
            // A condition that is never true turns waitFor into a plain 1500 ms pause before the
            // form is filled.
            AppHost.waitFor(() -> false, 1500);

            ((EditText) feedback.findViewById(R.id.et_input)).setText("希望增加字幕");
            ((EditText) feedback.findViewById(R.id.et_phone_number)).setText("13800000009");
            feedback.findViewById(R.id.btn_submit).performClick();
            // The screen finishes only after submitting succeeds, so this is polled for up to 10 s
            // before the toast is read.
            assertTrue(AppHost.waitFor(feedback::isFinishing, 10000));
            assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
            // The logged message that carries the feedback text also carries the image list after
            // "imgs=,".
            String sent = log.stream().filter(m -> m.contains("希望增加字幕")).findFirst().get();
            // Removes everything up to the last slash after "imgs=,". For example,
            // "...imgs=,<base>/a/12345678901234.png" leaves "12345678901234.png", which must be 14
            // digits plus .png.
            String key = sent.replaceAll(".*imgs=,.*/", "");
            assertTrue(sent, key.matches("\\d{14}\\.png"));
            // The server stores the file under that key later, so the check polls.
            assertTrue(AppHost.waitFor(() -> ProfileJobsTest.stored(key), 10000));
            // Everything after "imgs=," is the full URL. It must start at ServerConfig.BASE_IP,
            // and the image it serves must be 40 pixels wide.
            String url = sent.replaceAll(".*imgs=,", "");
            assertTrue(url, url.startsWith(ServerConfig.BASE_IP + "/"));
            assertEquals(40, javax.imageio.ImageIO.read(new java.net.URL(url)).getWidth());
        } finally {
            Logger.getLogger("replacement").removeHandler(server);
        }
    }

    /**
     * With no text, submitting shows the fill-in toast. With text but the five-digit phone
     * "12345", it shows the format toast. The screen stays open in both cases.
     */
    @Test
    public void feedbackNeedsTextAndAValidPhone() {
        settings.findViewById(R.id.rl_feed_back).performClick();
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.et_phone_number)).setText("13800000009");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_input)).setText("好");
        ((EditText) feedback.findViewById(R.id.et_phone_number)).setText("12345");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("联系方式格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void pushSwitchRunsTheNoticeServiceThatKeepsTheUnreadCounts() {
        Application app = RuntimeEnvironment.getApplication();
        // Turning the switch on stores isPush=true and queues a start of NoticeService.
        // Robolectric only records that start, so the test creates the service itself.
        settings.findViewById(R.id.sw_switch_push).performClick();
        assertTrue(PreferencesUtils.getBoolean(app, "isPush"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NoticeService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NoticeService.class, started).create();
        // A new user has the three notices and three headlines unread.
        assertTrue(AppHost.waitFor(() -> PreferencesUtils.getInt(app, "messageSystem") == 3
                && PreferencesUtils.getInt(app, "messageMake") == 3, 10000));

        // A second tap clears isPush and stops the service.
        settings.findViewById(R.id.sw_switch_push).performClick();
        assertFalse(PreferencesUtils.getBoolean(app, "isPush"));
        assertEquals(NoticeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void logoutForgetsTheSession() {
        TextView button = settings.findViewById(R.id.bt_login);
        // A signed-in user sees the logout label. Tapping it clears isLogin and the token and
        // closes settings.
        assertEquals("退出登录", button.getText().toString());
        button.performClick();
        assertFalse(PreferencesUtils.getBoolean(settings, "isLogin"));
        assertEquals("", PreferencesUtils.getString(settings, "token"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void appInformationShowsTheVersionAndOpensContactAndAbout() {
        // The version label must read "1.0". The contact entry only has its started screen
        // checked, while the about screen is built so its title can be read.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.rl_connection_us).performClick();
        assertEquals(ConnectActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_about_us).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
    }
}
