// Stand-in for the Polyv live SDK's player constants (outside code; not served by any registry
// here): how PolyvLiveVideoView scales the video, the same rules as IRenderView.
package com.easefun.polyvsdk.live;

import com.easefun.polyvsdk.ijk.widget.media.IRenderView;

public class PolyvLivePlayerScreenSize {
    public static final int AR_ASPECT_FIT_PARENT = IRenderView.AR_ASPECT_FIT_PARENT;
    public static final int AR_ASPECT_FILL_PARENT = IRenderView.AR_ASPECT_FILL_PARENT;
}
