/*
 * Package-private contract for the camera and live-stream view: lifecycle calls, camera toggles,
 * capture, listener and configuration setters, mute, watermark, effect and bitrate.
 * PolyvCameraView satisfies it entirely through what it inherits from CameraLivingView, and
 * CameraLivingFrameLayout satisfies it by forwarding each call to an installed implementation.
 */
package com.easefun.polyvsdk.rtmp.core.video;

/**
 * 用于{@link PolyvRTMPView}内部
 */
interface IPolyvCameraLivingView {

	/**
	 * PolyvRTMPView calls this on its camera view before it adds that view as a child.
	 */
	public void init();

	public void release();

	public void start();

	public void stop();

	public void pause();

	public void resume();

	public void switchTorch();

	public void switchCamera();

	public void switchFocusMode();

	public void takePicture();

	public void setFocusPieRing(com.easefun.polyvsdk.rtmp.sopcast.camera.focus.FocusPieRing focusPieRing);

	public void setCameraOpenListener(
			com.easefun.polyvsdk.rtmp.sopcast.camera.CameraOpenListener cameraOpenListener);

	/**
	 * PolyvRTMPView routes setRenderScreenSize here and passes the int type unchanged.
	 */
	public void setAspectRatio(int type);

	public void setOnAudioDenoiseListener(
			com.easefun.polyvsdk.rtmp.sopcast.audio.OnAudioDenoiseListener audioDenoiseListener);

	public void setLivingStartListener(
			com.easefun.polyvsdk.rtmp.sopcast.ui.LivingStartListener livingStartListener);

	public void setTakePictureListener(
			com.easefun.polyvsdk.rtmp.sopcast.video.PictureListener takePictureListener);

	public void setVideoConfiguration(com.easefun.polyvsdk.rtmp.sopcast.configuration.VideoConfiguration videoConfiguration);

	public void setAudioConfiguration(com.easefun.polyvsdk.rtmp.sopcast.configuration.AudioConfiguration audioConfiguration);

	public void setCameraConfiguration(com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraConfiguration cameraConfiguration);

	public void setPacker(com.easefun.polyvsdk.rtmp.sopcast.stream.packer.Packer packer);

	public void setSender(com.easefun.polyvsdk.rtmp.sopcast.stream.sender.Sender sender);

	public com.easefun.polyvsdk.rtmp.sopcast.camera.CameraData getCameraData();

	public boolean isMute();

	public void mute(boolean isMute);

	public void setWatermark(com.easefun.polyvsdk.rtmp.sopcast.watermark.Watermark watermark);

	public void setEffect(com.easefun.polyvsdk.rtmp.sopcast.video.effect.Effect effect);

	/**
	 * Returns a success flag; PolyvRTMPView exposes the parent's result through superSetVideoBps.
	 */
	public boolean setVideoBps(int bps);
}
