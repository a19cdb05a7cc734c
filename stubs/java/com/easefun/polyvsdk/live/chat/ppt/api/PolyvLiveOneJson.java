// Stand-in for the Polyv live SDK's PPT document API (outside code; not served by any registry here).
// The replacement holds no PPT documents (its rooms are camera lives), so every request fails with
// code 404; the answer arrives on the main thread.
package com.easefun.polyvsdk.live.chat.ppt.api;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveOneJsonListener;

public class PolyvLiveOneJson {
    private Handler main = new Handler(Looper.getMainLooper());

    public void getPPTPictures(final long autoId, final PolyvLiveOneJsonListener listener) {
        if (main != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.fail("PPT文档不存在(" + autoId + ")", 404);
                }
            });
        }
    }

    /** Answers nothing after this. */
    public void shutdown() {
        if (main != null) {
            main.removeCallbacksAndMessages(null);
            main = null;
        }
    }
}
