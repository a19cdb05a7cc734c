// Stand-in for the Polyv VOD SDK (a native player; not served by any registry here): the base of
// a player's control bar, handed its player by PolyvVideoView.setMediaController.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PolyvBaseMediaController extends FrameLayout {

    public PolyvBaseMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setAnchorView(View view);

    public abstract void setMediaPlayer(IPolyvVideoView player);

    public abstract void show();

    public abstract void show(int timeout);

    public abstract boolean isShowing();

    public abstract void hide();
}
