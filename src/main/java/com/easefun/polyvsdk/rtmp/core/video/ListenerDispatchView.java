/*
 * View layer that keeps one listener per streaming event and delivers events as runnables posted
 * to a callback dispatcher, never calling a listener inline. Each call method checks its listener,
 * then posts a notifier. PreparedNotifier reads the field again when it runs, so a listener
 * cleared in between is skipped. A setter replaces the previous listener, null turns its event
 * off, and clearListener drops all eight at once.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnCameraChangeListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnDisconnectionListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnErrorListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnLivingStartSuccessListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnOpenCameraSuccessListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnPreparedListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnPublishFailListener;
import com.easefun.polyvsdk.rtmp.core.video.listener.IPolyvRTMPOnTakePictureListener;
import com.easefun.polyvsdk.rtmp.sopcast.utils.CallbackDispatcher;

class ListenerDispatchView extends BaseRTMPView implements IPolyvRTMPViewListenerEvent {


    /**
     * 准备就绪事件监听器
     */
    protected IPolyvRTMPOnPreparedListener onPreparedListener = null;

    /**
     * 错误事件监听器
     */
    protected IPolyvRTMPOnErrorListener onErrorListener = null;

    /**
     * 开启摄像头事件监听器
     */
    protected IPolyvRTMPOnOpenCameraSuccessListener onOpenCameraSuccessListener = null;

    /**
     * 摄像头改变事件监听器
     */
    protected IPolyvRTMPOnCameraChangeListener onCameraChangeListener = null;

    /**
     * 开播成功事件监听器
     */
    protected IPolyvRTMPOnLivingStartSuccessListener onLivingStartSuccessListener = null;

    /**
     * 连接断开事件监听器
     */
    protected IPolyvRTMPOnDisconnectionListener onDisconnectionListener = null;

    /**
     * 发布失败事件监听器
     */
    protected IPolyvRTMPOnPublishFailListener onPublishFailListener = null;

    /**
     * 拍照截图完成事件监听器
     */
    protected IPolyvRTMPOnTakePictureListener onTakePictureListener = null;

    /**
     * This one dispatcher is shared by every call method, and listeners are reached only through
     * runnables posted to it.
     */
    private CallbackDispatcher handler = new CallbackDispatcher();

    public ListenerDispatchView(Context context) {
        super(context);
    }

    public ListenerDispatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerDispatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCameraChangeListener(IPolyvRTMPOnCameraChangeListener listener) {
        // Only one listener is held per event. A later call replaces the earlier one, and null
        // makes the matching call method post nothing.
        onCameraChangeListener = listener;
    }

    @Override
    public void setOnDisconnectionListener(IPolyvRTMPOnDisconnectionListener listener) {
        onDisconnectionListener = listener;
    }

    @Override
    public void setOnErrorListener(IPolyvRTMPOnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnLivingStartSuccessListener(IPolyvRTMPOnLivingStartSuccessListener listener) {
        onLivingStartSuccessListener = listener;
    }

    @Override
    public void setOnOpenCameraSuccessListener(IPolyvRTMPOnOpenCameraSuccessListener listener) {
        onOpenCameraSuccessListener = listener;
    }

    @Override
    public void setOnPreparedListener(IPolyvRTMPOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnPublishFailListener(IPolyvRTMPOnPublishFailListener listener) {
        onPublishFailListener = listener;
    }

    @Override
    public void setOnTakePictureListener(IPolyvRTMPOnTakePictureListener listener) {
        onTakePictureListener = listener;
    }

    /**
     * 调用准备就绪事件监听器
     */
    protected void callOnPreparedListener() {
        // This check only avoids a pointless post. PreparedNotifier checks again at run time,
        // because the field may be cleared before it runs.
        if (onPreparedListener != null) {
            handler.post(new PreparedNotifier(this));
        }
    }

    /**
     * 调用错误事件监听器
     *
     * @param error 错误原因
     */
    protected void callOnErrorListener(PolyvRTMPErrorReason error) {
        if (onErrorListener != null) {
            // The error reason is captured in the runnable, so each error posts its own instance
            // to the listener.
            handler.post(new ErrorNotifier(this, error));
        }
    }

    /**
     * 调用开启摄像头事件监听器
     */
    protected void callOnOpenCameraSuccessListener() {
        if (onOpenCameraSuccessListener != null) {
            handler.post(new CameraOpenNotifier(this));
        }
    }

    /**
     * 调用开播成功事件监听器
     */
    protected void callOnLivingStartSuccessListener() {
        if (onLivingStartSuccessListener != null) {
            // Posted from the live-start success path, after the buffering indicator is hidden.
            handler.post(new LivingStartNotifier(this));
        }

    }

    /**
     * 调用发布失败事件监听器
     */
    protected void callOnPublishFailListener() {
        if (onPublishFailListener != null) {
            // Posted after a publish failure has already cleared the recording flag.
            handler.post(new PublishFailRunnable(this));
        }

    }

    /**
     * 调用连接断开事件监听器
     */
    protected void callOnDisconnectionListener() {
        if (onDisconnectionListener != null) {
            // Posted after a live failure has stopped the view and cleared the recording flag.
            handler.post(new DisconnectionRunnable(this));
        }
    }

    /**
     * 调用摄像头改变事件监听器
     */
    protected void callOnCameraChangeListener() {
        if (onCameraChangeListener != null) {
            // Posted when the camera publish callback reports a stop.
            handler.post(new CameraChangeNotifier(this));
        }
    }

    /**
     * 调用拍照截图完成事件监听器
     */
    protected void callOnTakePictureListener(Bitmap pic) {
        if (onTakePictureListener != null) {
            // The bitmap is held by the runnable until it runs and is passed on as the same
            // object.
            handler.post(new TakePictureRunnable(this, pic));
        }

    }

    /**
     * Resets all eight listener fields. A pending notifier that reads its field again, as
     * PreparedNotifier does, then delivers nothing.
     */
    protected void clearListener() {
        onPreparedListener = null;
        onErrorListener = null;
        onOpenCameraSuccessListener = null;
        onCameraChangeListener = null;
        onLivingStartSuccessListener = null;
        onDisconnectionListener = null;
        onPublishFailListener = null;
        onTakePictureListener = null;
    }
}
