package com.zennovel.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.easefun.polyvsdk.live.chat.PolyvLivePPTLoadErrorListener;
import com.easefun.polyvsdk.live.chat.PolyvLiveSurfaceView;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a PPT live under Robolectric: a screen holding the SDK's PPT view and video
 * view, the vendor's console posting PPT events to the room, and the device's surface, which
 * Robolectric leaves out (its SurfaceHolder gives no canvas): a bitmap the view's size, so that
 * what the view draws can be seen. Classes using it run with {@code @Config(shadows = PptHost.Surface.class)}.
 */
public final class PptHost {

    private PptHost() {
    }

    /** A SurfaceView whose surface is a bitmap. */
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {
        @RealObject
        private SurfaceView view;
        private Bitmap bitmap;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
                if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                }
                return new Canvas(bitmap);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** A screen with the PPT view over the video view, in channelId's room as user 2, drawing. */
    public static PolyvLiveSurfaceView open(String channelId, PolyvLivePPTLoadErrorListener errors) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        PolyvLiveSurfaceView ppt = new PolyvLiveSurfaceView(activity);
        PolyvLiveVideoView video = new PolyvLiveVideoView(activity);
        screen.addView(ppt, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 540));
        screen.addView(video, new FrameLayout.LayoutParams(240, 135));
        activity.setContentView(screen);
        ppt.initParams(new PolyvChatManager(), video);
        ppt.setLoadErrorListener(errors);
        ppt.setNextLive("2", channelId, "妙音", System.getProperty("zennovel.server") + "/oss/user2.png");
        ppt.resume();
        return ppt;
    }

    /** Posts a PPT event with its JSON to the room's chat, as the vendor's console does. */
    public static void send(String channelId, String event, String json) throws IOException {
        AppHost.post("/chat/ppt", "room=" + channelId + "&event=" + event + "&data=" + URLEncoder.encode(json, StandardCharsets.UTF_8));
    }

    /** The page image URLs of a PPT document, as the server holds them. */
    public static List<String> pages(long autoId) throws IOException {
        List<String> urls = new ArrayList<>();
        JsonParser.parseString(AppHost.post("/chat/document", "autoId=" + autoId)).getAsJsonObject().getAsJsonObject("response")
                .getAsJsonObject("images").getAsJsonArray("imageUrls").forEach(url -> urls.add(url.getAsString()));
        return urls;
    }

    /** What the view's surface shows. */
    public static Bitmap surface(SurfaceView view) {
        return ((Surface) Shadow.extract(view)).bitmap;
    }

    /** The page image (one colour each) whose colour the middle of the surface shows; null for none of them. */
    public static String pageShown(SurfaceView view, List<String> pages) {
        Bitmap shown = surface(view);
        String best = null;
        int bestDistance = 40;
        for (String page : pages) {
            int a = shown == null ? 0 : shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), b;
            try (InputStream in = new URL(page).openStream()) {
                b = BitmapFactory.decodeStream(in).getPixel(0, 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            int distance = Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
            if (Color.alpha(a) == 255 && distance < bestDistance) {
                best = page;
                bestDistance = distance;
            }
        }
        return best;
    }
}
