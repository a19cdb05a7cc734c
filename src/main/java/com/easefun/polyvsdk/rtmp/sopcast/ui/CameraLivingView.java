/*
 * Ties the camera, microphone, encoders, packer and sender to one view. Camera opening, stream
 * start and stop, and teardown all run on a HandlerThread created by init(), reached through
 * runOnCameraThread. The preview callback reads the volatile streaming, paused and videoCodec
 * fields to decide whether each frame is encoded. startStreaming builds the video codec,
 * AudioRecord and audio thread in order and hands any failure to stopStreaming, which handles
 * partly built state. Layout depends on the camera data and displayOrientation, so openCamera asks
 * the UI thread for a new layout afterwards.
 */
package com.easefun.polyvsdk.rtmp.sopcast.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.rtmp.sopcast.audio.OnAudioDenoiseListener;
import com.easefun.polyvsdk.rtmp.sopcast.camera.CameraData;
import com.easefun.polyvsdk.rtmp.sopcast.camera.CameraOpenListener;
import com.easefun.polyvsdk.rtmp.sopcast.camera.focus.FocusPieRing;
import com.easefun.polyvsdk.rtmp.sopcast.codec.AudioRecordThread;
import com.easefun.polyvsdk.rtmp.sopcast.codec.AudioUtil;
import com.easefun.polyvsdk.rtmp.sopcast.codec.OnAudioEncodeListener;
import com.easefun.polyvsdk.rtmp.sopcast.common.CameraController;
import com.easefun.polyvsdk.rtmp.sopcast.configuration.AudioConfiguration;
import com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraConfiguration;
import com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraFacing;
import com.easefun.polyvsdk.rtmp.sopcast.configuration.Orientation;
import com.easefun.polyvsdk.rtmp.sopcast.configuration.VideoConfiguration;
import com.easefun.polyvsdk.rtmp.sopcast.mediacodec.VideoMediaCodec;
import com.easefun.polyvsdk.rtmp.sopcast.stream.packer.Packer;
import com.easefun.polyvsdk.rtmp.sopcast.stream.sender.Sender;
import com.easefun.polyvsdk.rtmp.sopcast.video.PictureListener;
import com.easefun.polyvsdk.rtmp.sopcast.video.effect.Effect;
import com.easefun.polyvsdk.rtmp.sopcast.watermark.Watermark;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 摄像头预览与推流管线：表面就绪且有摄像头配置时打开摄像头预览；start()后把预览帧(经滤镜、旋转缩放)送入H.264编码器，
 * 把麦克风的PCM(经降噪)送入AAC编码器，编码输出由Packer打包后交给Sender。摄像头、编码都在摄像头线程进行。
 */
public class CameraLivingView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback, Packer.OnPacketListener {

    /**
     * This is the camera thread handler. It is null before init() and after release(); while it is
     * null, posted tasks are silently dropped.
     */
    private Handler handler;
    private boolean surfaceReady;
    /**
     * True only while the open triggered by switchCamera runs, so the listener hears onStop
     * instead of onStart.
     */
    private boolean switching;
    private int aspectRatio;
    /**
     * displayOrientation turns the on-screen preview. frameRotation is the clockwise turn applied
     * to frames before encoding and to snapshots.
     */
    private int displayOrientation;
    private int frameRotation;

    private CameraConfiguration cameraConfiguration;
    private CameraFacing facing = CameraFacing.BACK;
    private AudioConfiguration audioConfiguration;
    private VideoConfiguration videoConfiguration;
    private Packer packer;
    private volatile Sender sender;
    private CameraOpenListener cameraOpenListener;
    private LivingStartListener livingStartListener;
    private OnAudioDenoiseListener audioDenoiseListener;
    private PictureListener pictureListener;
    private volatile Effect effect;

    private volatile boolean streaming;
    private volatile boolean paused;
    private volatile boolean muted;
    private volatile boolean takePicture;
    private volatile MediaCodec videoCodec;
    private int colorFormat;
    /**
     * Reused target buffer of width*height*3/2 bytes, in the encoder's YUV layout, allocated on
     * each start.
     */
    private byte[] frame;
    /**
     * The base for encoder presentation times, in nanoseconds.
     */
    private long startNanos;
    private AudioRecord audioRecord;
    private AudioRecordThread audioThread;

    public CameraLivingView(Context context) {
        this(context, null);
    }

    public CameraLivingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraLivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    // <editor-fold defaultstate="collapsed" desc="生命周期">

    public void init() {
        // Repeated calls keep the first thread. init() must run before the surface and
        // configuration callbacks, or their work is dropped.
        if (handler == null) {
            HandlerThread thread = new HandlerThread("camera-living");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * 开始采集编码，结果通过LivingStartListener告知
     */
    public void start() {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                startStreaming();
            }
        }, false);
    }

    public void stop() {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                stopStreaming();
            }
        }, false);
    }

    public void pause() {
        // Frames are skipped while paused, but the packer's clock keeps running. With RtmpPacker,
        // the first tags after resume() therefore jump ahead by the length of the pause.
        paused = true;
        AudioRecordThread thread = audioThread;
        if (thread != null) {
            thread.setPaused(true);
        }
    }

    public void resume() {
        paused = false;
        AudioRecordThread thread = audioThread;
        if (thread != null) {
            thread.setPaused(false);
        }
    }

    /**
     * 停止推流、关闭摄像头并结束摄像头线程
     */
    public void release() {
        if (handler != null) {
            runOnCameraThread(new Runnable() {
                @Override
                public void run() {
                    // quitSafely still runs this already posted task before the looper ends. Once
                    // handler is cleared, later calls do nothing.
                    stopStreaming();
                    CameraController.getInstance().releaseCamera();
                }
            }, false);
            handler.getLooper().quitSafely();
            handler = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                openCamera();
            }
        }, false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 预览表面没有了(离开界面)：停止推流并关闭摄像头，等它完成后才返回
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first, so an openCamera already queued on the camera thread returns without
        // opening.
        surfaceReady = false;
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                stopStreaming();
                CameraController.getInstance().releaseCamera();
            }
        }, true);
    }

    private void runOnCameraThread(final Runnable task, boolean wait) {
        Handler cameraHandler = handler;
        if (cameraHandler == null) {
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        boolean posted = cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    done.countDown();
                }
            }
        });
        // Waits only if the task was queued. After 2 seconds the caller returns even if the task
        // is still running, and an interrupt is restored rather than swallowed.
        if (wait && posted) {
            try {
                done.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="摄像头">

    private void openCamera() {
        // Needs both the surface and a configuration. surfaceCreated and setCameraConfiguration
        // each try, so the later of the two opens the camera.
        if (!surfaceReady || cameraConfiguration == null) {
            return;
        }
        CameraController controller = CameraController.getInstance();
        int error = controller.openCamera(getContext(), cameraConfiguration, facing);
        Camera camera = controller.getCamera();
        if (error == 0) {
            CameraData data = controller.getCameraData();
            boolean front = data.cameraFacing == CameraData.FACING_FRONT;
            // Display rotation 0-3 becomes degrees; for example, ROTATION_90 gives 90.
            int degrees = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
            // Example: a back camera mounted at 90 on a display at rotation 0 gives 90. A front
            // camera at 270 gives (360 - 270) % 360 = 90.
            displayOrientation = front ? (360 - (data.orientation + degrees) % 360) % 360 : (data.orientation - degrees + 360) % 360;
            // 推流画面按配置的方向摆正(横屏推流时设备应横持)
            int streamDegrees = cameraConfiguration.orientation == Orientation.LANDSCAPE ? 90 : 0;
            // Example in portrait: back at 90 gives 90 and front at 270 gives 270. In landscape,
            // both give 0.
            frameRotation = front ? (data.orientation + streamDegrees) % 360 : (data.orientation - streamDegrees + 360) % 360;
            try {
                camera.setDisplayOrientation(displayOrientation);
                camera.setPreviewDisplay(getHolder());
                // Three buffers, each the size of one NV21 frame; 1280x720 needs 1382400 bytes
                // each. onPreviewFrame hands each buffer back after use, so the camera keeps
                // cycling them.
                for (int i = 0; i < 3; i++) {
                    camera.addCallbackBuffer(new byte[data.cameraWidth * data.cameraHeight * 3 / 2]);
                }
                camera.setPreviewCallbackWithBuffer(this);
                camera.startPreview();
            } catch (Exception e) {
                // Any failure while setting up the preview releases the camera and is reported as
                // error 4.
                controller.releaseCamera();
                error = 4;
            }
        }
        if (cameraOpenListener != null) {
            if (error != 0) {
                cameraOpenListener.onError(error);
            } else if (switching) {
                cameraOpenListener.onStop();
            } else {
                cameraOpenListener.onStart();
            }
        }
        switching = false;
        // Posted to the UI thread because onMeasure depends on the new camera size and
        // displayOrientation.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public void setCameraConfiguration(CameraConfiguration cameraConfiguration) {
        this.cameraConfiguration = cameraConfiguration;
        // The configuration's facing replaces the current one, undoing any earlier switchCamera.
        this.facing = cameraConfiguration.facing;
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                openCamera();
            }
        }, false);
    }

    public CameraData getCameraData() {
        return CameraController.getInstance().getCameraData();
    }

    /**
     * 换用另一个朝向的摄像头，推流不中断
     */
    public void switchCamera() {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                // The encoder keeps running while openCamera recomputes frameRotation for the new
                // facing, so frames from the new camera are turned by that camera's own
                // orientation.
                facing = facing == CameraFacing.BACK ? CameraFacing.FRONT : CameraFacing.BACK;
                switching = true;
                openCamera();
            }
        }, false);
    }

    /**
     * 开关闪光灯常亮
     */
    public void switchTorch() {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                Camera camera = CameraController.getInstance().getCamera();
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
                                ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                    }
                }
            }
        }, false);
    }

    /**
     * 在连续对焦和单次自动对焦之间切换
     */
    public void switchFocusMode() {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                Camera camera = CameraController.getInstance().getCamera();
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    String mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO.equals(parameters.getFocusMode())
                            ? Camera.Parameters.FOCUS_MODE_AUTO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                    // If the target mode is unsupported, nothing changes. Switching to auto starts
                    // one focus pass, with no callback.
                    if (parameters.getSupportedFocusModes().contains(mode)) {
                        parameters.setFocusMode(mode);
                        camera.setParameters(parameters);
                        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)) {
                            camera.autoFocus(null);
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * 下一帧预览画面通过PictureListener交出
     */
    public void takePicture() {
        takePicture = true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        CameraData cameraData = CameraController.getInstance().getCameraData();
        // Buffers shorter than one full frame at the current camera size are skipped, but they are
        // still returned to the camera.
        if (cameraData != null && data.length >= cameraData.cameraWidth * cameraData.cameraHeight * 3 / 2) {
            // The snapshot is taken before the effect runs, so it is unfiltered. The effect then
            // edits the buffer in place before encoding.
            if (takePicture && pictureListener != null) {
                takePicture = false;
                pictureListener.onPictureTaken(toBitmap(data, cameraData));
            }
            if (streaming && !paused && videoCodec != null) {
                Effect currentEffect = effect;
                if (currentEffect != null) {
                    currentEffect.process(data, cameraData.cameraWidth, cameraData.cameraHeight);
                }
                encodeFrame(data, cameraData);
            }
        }
        // The buffer is always returned; otherwise the camera would run out of its three callback
        // buffers.
        camera.addCallbackBuffer(data);
    }

    private Bitmap toBitmap(byte[] nv21, CameraData cameraData) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, cameraData.cameraWidth, cameraData.cameraHeight, null)
                .compressToJpeg(new Rect(0, 0, cameraData.cameraWidth, cameraData.cameraHeight), 90, jpeg);
        // The NV21 frame goes through a JPEG at quality 90 to become a Bitmap, which is then
        // turned by frameRotation to match the stream.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        Matrix matrix = new Matrix();
        matrix.postRotate(frameRotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="编码推流">

    private void startStreaming() {
        // A second start() while streaming is ignored, and no callback is sent.
        if (streaming) {
            return;
        }
        int error = 0;
        // Failure codes set here: 8 below API 18; 3 without a video configuration, sender, packer
        // or open camera; 4 without an audio configuration, or if AudioRecord cannot be built; 1
        // if the encoder fails; 6 if AudioRecord is not initialized; 2 if the audio thread cannot
        // be created.
        if (Build.VERSION.SDK_INT < 18) {
            error = 8;
        } else if (videoConfiguration == null || sender == null || packer == null || CameraController.getInstance().getCamera() == null) {
            error = 3;
        } else if (audioConfiguration == null) {
            error = 4;
        }
        if (error == 0) {
            try {
                // The same value configures the codec and later decides, in encodeFrame, whether
                // convert writes NV12 or I420.
                colorFormat = VideoMediaCodec.getColorFormat();
                videoCodec = VideoMediaCodec.getVideoMediaCodec(videoConfiguration, colorFormat);
                videoCodec.start();
            } catch (RuntimeException e) {
                error = 1;
            }
        }
        if (error == 0) {
            try {
                int channel = audioConfiguration.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
                // The capture buffer is at least four times AudioUtil's record buffer size, and
                // never below the platform minimum.
                int bufferSize = Math.max(AudioRecord.getMinBufferSize(audioConfiguration.frequency, channel, AudioFormat.ENCODING_PCM_16BIT),
                        AudioUtil.getRecordBufferSize(audioConfiguration) * 4);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioConfiguration.frequency, channel, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    error = 6;
                }
            } catch (RuntimeException e) {
                error = 4;
            }
        }
        if (error == 0) {
            try {
                audioThread = new AudioRecordThread(audioRecord, audioConfiguration, audioDenoiseListener);
            } catch (RuntimeException e) {
                error = 2;
            }
        }
        if (error != 0) {
            // Releases whatever was built before the failure, and also stops the packer and the
            // sender.
            stopStreaming();
            if (livingStartListener != null) {
                livingStartListener.onLivingStartFailed(error);
            }
            return;
        }
        // Sized for the target resolution; for example, 640x360 gives 345600 bytes.
        frame = new byte[videoConfiguration.width * videoConfiguration.height * 3 / 2];
        // The packer is started before recording begins, so early audio is not dropped by a packer
        // that has not started.
        packer.setPacketListener(this);
        packer.start();
        audioThread.setListener(new OnAudioEncodeListener() {
            @Override
            public void onAudioEncode(ByteBuffer data, MediaCodec.BufferInfo info) {
                packer.onAudioData(data, info);
            }
        });
        audioThread.setMuted(muted);
        audioRecord.startRecording();
        audioThread.start();
        startNanos = System.nanoTime();
        // Set last, so preview frames start feeding the encoder only when everything above is
        // ready.
        streaming = true;
        if (livingStartListener != null) {
            livingStartListener.onLivingStarted();
        }
    }

    private void stopStreaming() {
        // Cleared first, so the preview callback stops feeding the codec before it is released.
        // Every step below checks for null, so this also cleans up after a partial start.
        streaming = false;
        if (audioThread != null) {
            audioThread.setPaused(false);
            audioThread.stopRecord();
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                // 未开始录音
            }
        }
        if (audioThread != null) {
            try {
                audioThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            audioThread = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        MediaCodec codec = videoCodec;
        // Cleared before stopping, so setVideoBps and the preview callback no longer pick up this
        // codec.
        videoCodec = null;
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                // 未启动
            }
            // stop() throws if the codec never started; release runs either way.
            codec.release();
        }
        if (packer != null) {
            packer.stop();
        }
        if (sender != null) {
            sender.stop();
        }
    }

    private void encodeFrame(byte[] nv21, CameraData cameraData) {
        MediaCodec codec = videoCodec;
        // Waits up to 10 ms for an input buffer. If none is free, this frame is dropped, but
        // finished output is still drained.
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            convert(nv21, cameraData.cameraWidth, cameraData.cameraHeight, frame, videoConfiguration.width, videoConfiguration.height,
                    frameRotation, colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            ByteBuffer input = codec.getInputBuffers()[index];
            input.clear();
            input.put(frame);
            // Presentation time in microseconds since start. RtmpPacker stamps tags from its own
            // clock instead.
            codec.queueInputBuffer(index, 0, frame.length, (System.nanoTime() - startNanos) / 1000, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Drains without waiting until the codec reports nothing more. Negative codes, such as
        // format or buffer changes, are skipped. Codec-config output carrying SPS/PPS also goes to
        // the packer.
        for (int out = codec.dequeueOutputBuffer(info, 0); out != MediaCodec.INFO_TRY_AGAIN_LATER; out = codec.dequeueOutputBuffer(info, 0)) {
            if (out >= 0) {
                packer.onVideoData(codec.getOutputBuffers()[out], info);
                codec.releaseOutputBuffer(out, false);
            }
        }
    }

    /**
     * NV21帧顺时针旋转rotation度并缩放(取最近点)到目标大小，输出NV12(semiPlanar)或I420
     */
    static void convert(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight, int rotation, boolean semiPlanar) {
        int srcSize = srcWidth * srcHeight;
        int dstSize = dstWidth * dstHeight;
        // Fast path for the same size with no rotation. Luma is copied, and each NV21 V,U pair is
        // reordered to U,V for NV12 or split into U and V planes for I420.
        if (rotation == 0 && srcWidth == dstWidth && srcHeight == dstHeight) {
            System.arraycopy(src, 0, dst, 0, srcSize);
            for (int c = 0; c < srcSize / 4; c++) {
                byte v = src[srcSize + 2 * c];
                byte u = src[srcSize + 2 * c + 1];
                if (semiPlanar) {
                    dst[dstSize + 2 * c] = u;
                    dst[dstSize + 2 * c + 1] = v;
                } else {
                    dst[dstSize + c] = u;
                    dst[dstSize + dstSize / 4 + c] = v;
                }
            }
            return;
        }
        // Otherwise nearest-neighbour: each destination pixel maps to a point in the rotated
        // image, then back to the source. Example: 1280x720 at 90 degrees into 360x640, where
        // x=10, y=20 gives rx=20, ry=40 and source sx=40, sy=699.
        boolean swap = rotation % 180 != 0;
        int rotatedWidth = swap ? srcHeight : srcWidth;
        int rotatedHeight = swap ? srcWidth : srcHeight;
        for (int y = 0; y < dstHeight; y++) {
            for (int x = 0; x < dstWidth; x++) {
                int rx = x * rotatedWidth / dstWidth;
                int ry = y * rotatedHeight / dstHeight;
                // Rotation values other than 90, 180 and 270 use the unrotated mapping.
                int sx = rotation == 90 ? ry : rotation == 180 ? srcWidth - 1 - rx : rotation == 270 ? srcWidth - 1 - ry : rx;
                int sy = rotation == 90 ? srcHeight - 1 - rx : rotation == 180 ? srcHeight - 1 - ry : rotation == 270 ? rx : ry;
                dst[y * dstWidth + x] = src[sy * srcWidth + sx];
                // Chroma is sampled once per 2x2 block, at the even destination pixel, from the VU
                // pair covering the chosen source pixel. dst must hold dstWidth*dstHeight*3/2
                // bytes.
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int uv = srcSize + (sy >> 1) * srcWidth + (sx & ~1);
                    int c = (y >> 1) * (dstWidth >> 1) + (x >> 1);
                    if (semiPlanar) {
                        dst[dstSize + 2 * c] = src[uv + 1];
                        dst[dstSize + 2 * c + 1] = src[uv];
                    } else {
                        dst[dstSize + c] = src[uv + 1];
                        dst[dstSize + dstSize / 4 + c] = src[uv];
                    }
                }
            }
        }
    }

    @Override
    public void onPacket(byte[] flvTag) {
        // The volatile sender is read once, so a concurrent setSender cannot swap it between the
        // check and the call.
        Sender current = sender;
        if (current != null) {
            current.onData(flvTag);
        }
    }

    /**
     * 推流中调整视频码率(kbps)，需要Android 4.4
     */
    public boolean setVideoBps(int bps) {
        MediaCodec codec = videoCodec;
        // Returns false when not streaming or below API 19. bps is scaled by 1024, as in the
        // initial configuration.
        if (codec == null || Build.VERSION.SDK_INT < 19) {
            return false;
        }
        try {
            Bundle parameters = new Bundle();
            parameters.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bps * 1024);
            codec.setParameters(parameters);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean isMute() {
        return muted;
    }

    public void mute(boolean mute) {
        // Kept so that a later start() applies it to the new audio thread.
        muted = mute;
        AudioRecordThread thread = audioThread;
        if (thread != null) {
            thread.setMuted(mute);
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="显示">

    /**
     * 0 按比例适应控件，1 按比例铺满控件，2 预览原始大小
     */
    public void setAspectRatio(int type) {
        aspectRatio = type;
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Centring lets a fill-mode preview that is larger than its parent overflow evenly on both
        // sides.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.CENTER;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        CameraData data = CameraController.getInstance().getCameraData();
        if (data != null) {
            // Dimensions are swapped when the preview is turned 90 or 270 degrees. Example:
            // 1280x720 turned 90 in a 1080x1080 view; fit scales by 0.84375 to 608x1080, and fill
            // scales by 1.5 to 1080x1920.
            int previewWidth = displayOrientation % 180 == 0 ? data.cameraWidth : data.cameraHeight;
            int previewHeight = displayOrientation % 180 == 0 ? data.cameraHeight : data.cameraWidth;
            float scale = aspectRatio == 2 ? 1 : aspectRatio == 1
                    ? Math.max((float) width / previewWidth, (float) height / previewHeight)
                    : Math.min((float) width / previewWidth, (float) height / previewHeight);
            width = Math.round(previewWidth * scale);
            height = Math.round(previewHeight * scale);
        }
        setMeasuredDimension(width, height);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="设置">

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        this.videoConfiguration = videoConfiguration;
    }

    public void setAudioConfiguration(AudioConfiguration audioConfiguration) {
        this.audioConfiguration = audioConfiguration;
    }

    public void setPacker(Packer packer) {
        this.packer = packer;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public void setCameraOpenListener(CameraOpenListener cameraOpenListener) {
        this.cameraOpenListener = cameraOpenListener;
    }

    public void setLivingStartListener(LivingStartListener livingStartListener) {
        this.livingStartListener = livingStartListener;
    }

    public void setOnAudioDenoiseListener(OnAudioDenoiseListener audioDenoiseListener) {
        this.audioDenoiseListener = audioDenoiseListener;
    }

    public void setTakePictureListener(PictureListener takePictureListener) {
        this.pictureListener = takePictureListener;
    }

    /**
     * 不叠加水印
     */
    public void setWatermark(Watermark watermark) {
    }

    /**
     * 不显示对焦环
     */
    public void setFocusPieRing(FocusPieRing focusPieRing) {
    }

    // </editor-fold>
}
