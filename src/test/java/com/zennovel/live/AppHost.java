package com.zennovel.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.zennovel.live.activity.LoginByNumberActivity;
import com.zennovel.live.activity.StartUpActivity;
import com.zennovel.live.constants.ServerConfig;
import com.zennovel.live.network.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import replacement.ReplacementServer;

/**
 * The host's part of a start under Robolectric: the replacement server on a free port, the
 * settings that point the app at it, the launcher activity, and the activity it opens.
 */
public final class AppHost {

    private AppHost() {
    }

    private static int port;

    /**
     * Starts the replacement server, or gives it fresh seeded state, and points every fixed host of
     * the app at it. One port per class loader: ServerConfig reads its host once.
     */
    public static void startServer() throws Exception {
        if (port == 0) {
            port = ReplacementServer.start(0);
        } else {
            ReplacementServer.reset(port);
        }
        String base = "http://127.0.0.1:" + port;
        System.setProperty("zennovel.server", base);
        System.setProperty("zennovel.oss.endpoint", base);
        System.setProperty("zennovel.oss.public", base + "/media-bucket/");
        System.setProperty("polyv.vod.base", base + "/vod/");
        System.setProperty("polyv.login.url", base + "/api/v2/teacher_login.json");
        System.setProperty("polyv.chat.base", base);
        // A live relay the run was given (stubs/nginx) stays the viewers' play address.
        System.setProperty("polyv.live.base", System.getProperty("polyv.live.base", base + "/live/"));
        System.setProperty("zennovel.web", base);
        System.setProperty("zennovel.donation", base);
    }

    /** Launches StartUpActivity and, once its splash timer asks for the next screen, starts that. */
    public static Activity launch() {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        return Robolectric.buildActivity(intentClass(next[0]), next[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in by phone through LoginByNumberActivity, reading the SMS code from the server's log
     * as a person reads the text message; returns that screen once the session is stored.
     */
    public static Activity signIn(String phone) {
        String[] code = new String[1];
        Handler sms = new Handler() {
            @Override
            public void publish(LogRecord record) {
                Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(record.getMessage());
                if (m.find()) {
                    code[0] = m.group(1);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("replacement").addHandler(sms);
        try {
            Activity login = Robolectric.buildActivity(LoginByNumberActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
            login.findViewById(R.id.tv_code).performClick();
            waitFor(() -> code[0] != null, 10000);
            ((EditText) login.findViewById(R.id.et_code)).setText(code[0]);
            login.findViewById(R.id.btn_login).performClick();
            if (!waitFor(() -> login.isFinishing() && PreferencesUtils.getBoolean(login, "isLogin"), 10000)) {
                throw new AssertionError("sign-in of " + phone + " did not finish");
            }
            return login;
        } finally {
            Logger.getLogger("replacement").removeHandler(sms);
        }
    }

    /** Posts a form (key, value, ...) to the backend the app uses and returns the reply's text. */
    public static String backend(String path, String... keyValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(ServerConfig.IP + path).post(form.build()).build();
        try (Response response = OkHttpUtils.getClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Posts a raw form to the replacement server, outside the app (e.g. /chat/send as another viewer). */
    public static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("zennovel.server") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Drops every EventBus subscriber, such as the screens that an earlier test left registered. */
    public static void freshBus() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds; false if it still doesn't after timeoutMs. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
