/*
 * Drives the live PPT view through the PptHost helpers: room events pick a document and a page,
 * and the test waits up to 15 s each time for the shown page to match. Then it sends an unknown
 * document and expects exactly one error.
 */
package com.easefun.polyvsdk.live.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennovel.live.AppHost;
import com.zennovel.live.PptHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PptHost.Surface.class)
public class PolyvLiveSurfaceViewTest {

    @Test
    public void drawsThePagesTheRoomIsToldAndReportsAnUnknownDocument() throws Exception {
        AppHost.startServer();
        List<String> errors = new CopyOnWriteArrayList<>();
        PolyvLiveSurfaceView view = PptHost.open("100001", (tips, code) -> errors.add(code + " " + tips));
        List<String> pages = PptHost.pages(1001);
        // Document 1001 at page 0 should show the first of its pages.
        PptHost.send("100001", "onSliceID", "{\"data\":{\"autoId\":1001,\"pageId\":0}}");
        assertTrue(AppHost.waitFor(() -> pages.get(0).equals(PptHost.pageShown(view, pages)), 15000));
        PptHost.send("100001", "onSliceControl", "{\"data\":{\"autoId\":1001,\"pageId\":1,\"type\":\"switchpage\"}}");
        assertTrue(AppHost.waitFor(() -> pages.get(1).equals(PptHost.pageShown(view, pages)), 15000));
        PptHost.send("100001", "onSliceID", "{\"data\":{\"autoId\":9999,\"pageId\":0}}");
        assertTrue(AppHost.waitFor(() -> !errors.isEmpty(), 15000));
        // The callback gives tips then code, and this records code first, so the error is 404 with
        // the document id in the text and arrives only once.
        assertEquals("[404 PPT文档不存在(9999)]", errors.toString());
        view.destroy();
    }
}
