// Stand-in for the Polyv SDK's bundled ijk render views (outside code; not served here).
package com.easefun.polyvsdk.ijk.widget.media;

import android.view.View;

/** The view a player draws its video on. */
public interface IRenderView {
    /** Scales the video to fit inside the view, keeping its proportions. */
    int AR_ASPECT_FIT_PARENT = 0;
    /** Scales the video to cover the view, keeping its proportions (the edges are cut). */
    int AR_ASPECT_FILL_PARENT = 1;
    /** Like AR_ASPECT_FIT_PARENT but never larger than the video itself. */
    int AR_ASPECT_WRAP_CONTENT = 2;
    /** Stretches the video over the whole view. */
    int AR_MATCH_PARENT = 3;

    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setAspectRatio(int aspectRatio);
}
