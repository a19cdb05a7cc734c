/*
 * FrameLayout that implements the camera live-view interface purely by forwarding: each interface
 * method passes its arguments to one delegate and returns the delegate's result unchanged. The
 * delegate starts out null and can be supplied only through the protected
 * initIPolyvCameraLivingView, so a subclass must install it before any interface call, or that
 * call throws NullPointerException. The layout holds no camera or stream state of its own, so the
 * installed delegate decides all behavior.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

class CameraLivingFrameLayout extends FrameLayout implements IPolyvCameraLivingView {

	/**
	 * Target of every forwarded call; it is null until initIPolyvCameraLivingView runs, and the
	 * forwarding methods never check it.
	 */
	private IPolyvCameraLivingView cameraLivingView = null;

	/**
	 * The three constructors only pass through to FrameLayout, and none of them installs a
	 * delegate.
	 */
	public CameraLivingFrameLayout(Context context) {
		super(context);
	}

	public CameraLivingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraLivingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void init() {
		cameraLivingView.init();
	}

	/**
	 * Replaces the delegate without releasing the old one; calling it again sends all later calls
	 * to the new object.
	 */
	protected void initIPolyvCameraLivingView(IPolyvCameraLivingView cameraLivingView) {
		this.cameraLivingView = cameraLivingView;
	}

	@Override
	public void release() {
		cameraLivingView.release();
	}

	@Override
	public void start() {
		cameraLivingView.start();
	}

	@Override
	public void stop() {
		cameraLivingView.stop();
	}

	@Override
	public void pause() {
		cameraLivingView.pause();
	}

	@Override
	public void resume() {
		cameraLivingView.resume();
	}

	@Override
	public void switchTorch() {
		cameraLivingView.switchTorch();
	}

	@Override
	public void switchCamera() {
		cameraLivingView.switchCamera();
	}

	@Override
	public void switchFocusMode() {
		cameraLivingView.switchFocusMode();
	}

	@Override
	public void takePicture() {
		cameraLivingView.takePicture();
	}

	@Override
	public void setFocusPieRing(com.easefun.polyvsdk.rtmp.sopcast.camera.focus.FocusPieRing focusPieRing) {
		cameraLivingView.setFocusPieRing(focusPieRing);
	}

	@Override
	public void setCameraOpenListener(com.easefun.polyvsdk.rtmp.sopcast.camera.CameraOpenListener cameraOpenListener) {
		cameraLivingView.setCameraOpenListener(cameraOpenListener);
	}

	/**
	 * Setters such as this one only forward the object; keeping the reference is left to the
	 * delegate.
	 */
	@Override
	public void setAspectRatio(int type) {
		cameraLivingView.setAspectRatio(type);
	}

	@Override
	public void setOnAudioDenoiseListener(com.easefun.polyvsdk.rtmp.sopcast.audio.OnAudioDenoiseListener audioDenoiseListener) {
		cameraLivingView.setOnAudioDenoiseListener(audioDenoiseListener);
	}

	@Override
	public void setLivingStartListener(com.easefun.polyvsdk.rtmp.sopcast.ui.LivingStartListener livingStartListener) {
		cameraLivingView.setLivingStartListener(livingStartListener);
	}

	@Override
	public void setTakePictureListener(com.easefun.polyvsdk.rtmp.sopcast.video.PictureListener takePictureListener) {
		cameraLivingView.setTakePictureListener(takePictureListener);
	}

	@Override
	public void setVideoConfiguration(com.easefun.polyvsdk.rtmp.sopcast.configuration.VideoConfiguration videoConfiguration) {
		cameraLivingView.setVideoConfiguration(videoConfiguration);
	}

	@Override
	public void setAudioConfiguration(com.easefun.polyvsdk.rtmp.sopcast.configuration.AudioConfiguration audioConfiguration) {
		cameraLivingView.setAudioConfiguration(audioConfiguration);
	}

	@Override
	public void setCameraConfiguration(com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraConfiguration cameraConfiguration) {
		cameraLivingView.setCameraConfiguration(cameraConfiguration);
	}

	@Override
	public void setPacker(com.easefun.polyvsdk.rtmp.sopcast.stream.packer.Packer packer) {
		cameraLivingView.setPacker(packer);
	}

	@Override
	public void setSender(com.easefun.polyvsdk.rtmp.sopcast.stream.sender.Sender sender) {
		cameraLivingView.setSender(sender);
	}

	/**
	 * Returns the delegate's object as is, and makes no copy here.
	 */
	@Override
	public com.easefun.polyvsdk.rtmp.sopcast.camera.CameraData getCameraData() {
		return cameraLivingView.getCameraData();
	}

	@Override
	public boolean isMute() {
		return cameraLivingView.isMute();
	}

	/**
	 * No mute flag is kept here; mute and isMute both write and read the delegate's state.
	 */
	@Override
	public void mute(boolean mute) {
		cameraLivingView.mute(mute);
	}

	@Override
	public void setWatermark(com.easefun.polyvsdk.rtmp.sopcast.watermark.Watermark watermark) {
		cameraLivingView.setWatermark(watermark);
	}

	@Override
	public void setEffect(com.easefun.polyvsdk.rtmp.sopcast.video.effect.Effect effect) {
		cameraLivingView.setEffect(effect);
	}

	/**
	 * The boolean comes straight from the delegate, and this layout adds no range check on bps.
	 */
	@Override
	public boolean setVideoBps(int bps) {
		return cameraLivingView.setVideoBps(bps);
	}
}
