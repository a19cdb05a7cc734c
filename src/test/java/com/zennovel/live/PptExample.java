package com.zennovel.live;

import android.graphics.Bitmap;

import com.easefun.polyvsdk.live.chat.PolyvLiveSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The SDK's PPT live view (README): the vendor's console posts onSliceID and then a page switch to
 * room 100001, the view draws the page it was told, and an unknown document reaches the view's
 * load-error listener. Writes the view's surface to target/ppt.png. Run with: mvn test -Dtest=PptExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PptHost.Surface.class)
public class PptExample {

    @Test
    public void ppt() throws Exception {
        AppHost.startServer();
        PolyvLiveSurfaceView view = PptHost.open("100001", (tips, code) -> System.out.println("Load error " + code + ": " + tips));
        List<String> pages = PptHost.pages(1001);
        System.out.println("Document 1001: " + pages);
        PptHost.send("100001", "onSliceID", "{\"data\":{\"autoId\":1001,\"pageId\":0,\"isShareOpen\":0}}");
        AppHost.waitFor(() -> PptHost.pageShown(view, pages) != null, 15000);
        System.out.println("onSliceID page 0, drawn: " + PptHost.pageShown(view, pages));
        PptHost.send("100001", "onSliceControl", "{\"data\":{\"autoId\":1001,\"pageId\":2,\"type\":\"switchpage\"}}");
        AppHost.waitFor(() -> pages.get(2).equals(PptHost.pageShown(view, pages)), 15000);
        System.out.println("switchpage to page 2, drawn: " + PptHost.pageShown(view, pages));
        File png = new File(System.getProperty("buildDir", "target"), "ppt.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            PptHost.surface(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        System.out.println("onSliceID of unknown document 9999:");
        PptHost.send("100001", "onSliceID", "{\"data\":{\"autoId\":9999,\"pageId\":0,\"isShareOpen\":0}}");
        AppHost.waitFor(() -> false, 3000);
        view.destroy();
    }
}
