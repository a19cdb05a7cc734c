/*
 * Runnable that points the view's existing sender at the publish URL joined directly with the
 * publish name, with no separator added. It then connects and sets the recording flag.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;

class PublishTask implements Runnable {
    final PolyvRTMPView rtmpView;
    final PolyvPublishVO publishInfo;

    PublishTask(PolyvRTMPView view, PolyvPublishVO publishInfo) {
        this.rtmpView = view;
        this.publishInfo = publishInfo;
    }

    @Override
    public void run() {
        // 开始发布流
        rtmpView.mRtmpSender.setAddress(publishInfo.getUrl() + publishInfo.getPublishName());
        rtmpView.mRtmpSender.connect();
        rtmpView.isRecording = true;
    }
}
