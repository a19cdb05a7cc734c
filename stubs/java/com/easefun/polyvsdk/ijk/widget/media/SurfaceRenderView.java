// Stand-in for the Polyv SDK's bundled ijk render views (outside code; not served here): a
// SurfaceView that sizes itself to the video by the aspect-ratio rule of IRenderView.
package com.easefun.polyvsdk.ijk.widget.media;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

public class SurfaceRenderView extends SurfaceView implements IRenderView {
    private int videoWidth;
    private int videoHeight;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;

    public SurfaceRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /**
     * Sizes by the video's pixel width and height only; ijk's render view also weighs the sample
     * aspect ratio and rotation.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && aspectRatio != AR_MATCH_PARENT) {
            float scaleW = (float) width / videoWidth;
            float scaleH = (float) height / videoHeight;
            float scale = aspectRatio == AR_ASPECT_FILL_PARENT ? Math.max(scaleW, scaleH) : Math.min(scaleW, scaleH);
            if (aspectRatio == AR_ASPECT_WRAP_CONTENT) {
                scale = Math.min(scale, 1f);
            }
            width = Math.round(videoWidth * scale);
            height = Math.round(videoHeight * scale);
        }
        setMeasuredDimension(width, height);
    }
}
