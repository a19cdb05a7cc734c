package com.zennovel.live.utils;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurPostprocessorTest {

    @Test
    public void blursASharpEdge() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 10 ? Color.BLACK : Color.WHITE);
            }
        }
        new BlurPostprocessor(RuntimeEnvironment.getApplication(), 3).process(bitmap);
        int left = Color.red(bitmap.getPixel(9, 10));
        int right = Color.red(bitmap.getPixel(10, 10));
        assertTrue(left > 0 && left < 255);
        assertTrue(right > 0 && right < 255);
        assertTrue(left < right);
    }
}
