/*
 * Runs the launch path with no assertions. It waits for the home list, prints the texts of the
 * visible views, then renders the whole window to a PNG file.
 */
package com.zennovel.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the replacement server and the app from its launcher, under Robolectric.
 * Prints the screen shown after the splash and its texts, and writes it to target/home.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Activity shown = AppHost.launch();
        View root = shown.getWindow().getDecorView();
        // Neither wait is checked: if the list is still empty after 15 s, the test goes on to
        // print and draw whatever is there. The list is looked up again on every poll because it
        // may not exist yet.
        AppHost.waitFor(() -> {
            RecyclerView list = root.findViewById(R.id.rv_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 15000);
        AppHost.waitFor(() -> false, 2000);
        System.out.println("Screen shown: " + shown.getClass().getName());
        for (String text : AppHost.texts(root)) {
            System.out.println("  " + text);
        }
        // With the w360dp-h640dp-xhdpi qualifiers (density 2), the display is 720 by 1280 pixels.
        // NATIVE graphics mode makes draw put real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes under the buildDir system property, or under target relative to the
        // working directory when that property is unset.
        File png = new File(System.getProperty("buildDir", "target"), "home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
