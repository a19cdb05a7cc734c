/*
 * Handles the camera publish callbacks. On start it works out the output width and height and
 * builds a video configuration from the view's definition object. It then creates a new RTMP
 * sender with matching sizes, attaches the shared sender listener, and notifies the camera-open
 * and prepared listeners in that order. Huawei devices get sizes picked by stream type and
 * definition type instead of the camera size. An error code is mapped to an error reason for the
 * error listener, and a stop is reported as a camera change.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import com.easefun.polyvsdk.rtmp.sopcast.common.CameraController;
import com.easefun.polyvsdk.rtmp.sopcast.common.PublishCallback;
import com.easefun.polyvsdk.rtmp.sopcast.configuration.VideoConfigBuilder;
import com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp.RtmpSender;

class CameraOpenCallback implements PublishCallback {
    final int streamType;
    final int definitionType;
    final PolyvRTMPView rtmpView;

    CameraOpenCallback(PolyvRTMPView view, int streamType, int definitionType) {
        this.rtmpView = view;
        this.streamType = streamType;
        this.definitionType = definitionType;
    }

    @Override
    public void onStart() {
        // With no camera data nothing is built and no listener fires, so prepared is never
        // reported for this start.
        if (CameraController.getInstance().getCameraData() != null) {
            int definitionWidth = CameraController.getInstance().getCameraData().cameraWidth;
            int definitionHeight = CameraController.getInstance().getCameraData().cameraHeight;
            // 竖屏时交换宽高
            if (!CameraController.getInstance().isLandscape()) {
                // Example: a 1280x720 camera held in portrait gives a 720x1280 output.
                definitionWidth = CameraController.getInstance().getCameraData().cameraHeight;
                definitionHeight = CameraController.getInstance().getCameraData().cameraWidth;
            }
            VideoConfigBuilder vcBuilder = new VideoConfigBuilder();
            if (!rtmpView.isHuaWei()) {
                vcBuilder.setSize(definitionWidth, definitionHeight);
            }
            else { // 华为设备按推流方向与清晰度设置宽高
                // Stream type 1 gets a fixed 360x640. Type 0 uses 1120x630 when the definition
                // type is 3, else the definition's resolution. Any other stream type leaves the
                // size unset on the builder.
                switch (streamType) {
                    case 1:
                        vcBuilder.setSize(360, 640);
                        break;
                    case 0:
                        if (definitionType == 3) {
                            vcBuilder.setSize(1120, 630);
                        }
                        else {
                            vcBuilder.setSize(rtmpView.mDefinitionVO.getResolution().getWidth(), rtmpView.mDefinitionVO.getResolution().getHeight());
                        }
                        break;

                }
            }
            // These default, min and max rates are the bounds the bandwidth handlers later read
            // from mVideoConfiguration when stepping the bitrate.
            vcBuilder.setBps(rtmpView.mDefinitionVO.getVideoBitrate(), rtmpView.mDefinitionVO.getMinVideoBitrate(), rtmpView.mDefinitionVO.getMaxVideoBitrate());
            vcBuilder.setFps(rtmpView.mDefinitionVO.getFps());
            rtmpView.mVideoConfiguration = vcBuilder.build();
            rtmpView.superSetVideoConfiguration(rtmpView.mVideoConfiguration);
            // Each start replaces any earlier sender, and the publish tasks later set the address
            // on whichever sender is current.
            rtmpView.mRtmpSender = new RtmpSender();
            rtmpView.mRtmpSender.setAudioParams(rtmpView.mDefinitionVO.getAudioSampleRate(), rtmpView.mDefinitionVO.getAudioChannelCount(), 16, false);
            // 设置编解码参数
            if (!rtmpView.isHuaWei()) {
                // The sender's video size repeats the configuration size chosen above, so a size
                // change in one branch must be made in both switch blocks.
                rtmpView.mRtmpSender.setVideoParams(definitionWidth, definitionHeight, rtmpView.mDefinitionVO.getVideoBitrate(), rtmpView.mDefinitionVO.getFps());
            }
            else { // 华为设备按推流方向与清晰度设置宽高
                switch (streamType) {
                    case 1:
                        rtmpView.mRtmpSender.setVideoParams(360, 640, rtmpView.mDefinitionVO.getVideoBitrate(), rtmpView.mDefinitionVO.getFps());
                        break;
                    case 0:
                        if (definitionType == 3) {
                            rtmpView.mRtmpSender.setVideoParams(1120, 630, rtmpView.mDefinitionVO.getVideoBitrate(), rtmpView.mDefinitionVO.getFps());
                        }
                        else {
                            rtmpView.mRtmpSender.setVideoParams(rtmpView.mDefinitionVO.getResolution().getWidth(), rtmpView.mDefinitionVO.getResolution().getHeight(), rtmpView.mDefinitionVO.getVideoBitrate(), rtmpView.mDefinitionVO.getFps());
                        }
                        break;

                }
            }
            // Each start creates a new sender, so the shared listener has to be attached again
            // here or bitrate and failure events would not reach it.
            rtmpView.mRtmpSender.setSenderListener(rtmpView.mSenderListener);
            rtmpView.superSetSender(rtmpView.mRtmpSender);
            //通知打开摄像头
            rtmpView.callOnOpenCameraSuccessListener();
            // Prepared is posted after camera-open success. Both go through the dispatcher rather
            // than being called inline.
            rtmpView.callOnPreparedListener();
        }
    }

    @Override
    public void onError(int code) {
        rtmpView.callOnErrorListener(new PolyvRTMPErrorReason(PolyvRTMPErrorReason.cameraOpenFailErrorCodeToPolyvRTMPErrorReason(code)));
    }

    @Override
    public void onStop() {
        rtmpView.callOnCameraChangeListener();
    }

}
