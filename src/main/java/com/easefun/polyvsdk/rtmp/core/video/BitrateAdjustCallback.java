/*
 * Reacts to RTMP sender events for the view. On start it begins streaming and sets the current
 * bitrate to the default. On a failure it hides the buffering indicator, clears the recording flag
 * and notifies a listener. On bandwidth reports it moves the video bitrate up by 50 or down by
 * 100, within bounds. Those bounds come from the built video configuration when present, else from
 * the definition object, else 0. mCurrentBps is the shared state the steps start from, and it
 * changes only when the view accepts the new rate.
 */
package com.easefun.polyvsdk.rtmp.core.video;

import android.util.Log;
import android.view.View;

import com.easefun.polyvsdk.rtmp.sopcast.stream.sender.rtmp.SenderListener;
import com.easefun.polyvsdk.rtmp.sopcast.utils.RtmpLog;

class BitrateAdjustCallback implements SenderListener {
    final PolyvRTMPView rtmpView;

    BitrateAdjustCallback(PolyvRTMPView view) {
        this.rtmpView = view;
    }

    @Override
    public void onStreamStarted() {
        rtmpView.start();
        // This sets the rate that later bandwidth steps start from. It is 0 when neither the
        // configuration nor the definition object is set.
        rtmpView.mCurrentBps = getDefaultBps();
    }

    @Override
    public void onLiveFailed() {
        rtmpView.setPlayerBufferingViewVisibility(View.GONE);
        Log.e(PolyvRTMPView.TAG, "fail to live");
        // A live failure also stops the view, which a publish failure below does not do.
        rtmpView.stop();
        rtmpView.isRecording = false;
        rtmpView.callOnDisconnectionListener();
    }

    @Override
    public void onPublishFailed() {
        rtmpView.setPlayerBufferingViewVisibility(View.GONE);
        Log.e(PolyvRTMPView.TAG, "fail to publish stream");
        rtmpView.isRecording = false;
        rtmpView.callOnPublishFailListener();
    }

    @Override
    public void onBandwidthGood() {
        // Example with max 850: at 800 the rate rises to 850, but at 820 it stays, because 870
        // would exceed the max.
        if (rtmpView.mCurrentBps + 50 <= getMaxBps()) {
            RtmpLog.debug(PolyvRTMPView.TAG,"BPS_CHANGE good up 50");
            int newBps = rtmpView.mCurrentBps + 50;
            boolean isSwitchSuccess = rtmpView.superSetVideoBps(newBps);
            // The tracked rate moves only if the view reports the switch succeeded. A rejected
            // switch leaves mCurrentBps unchanged, so the next report tries the same step again.
            if (isSwitchSuccess) {
				rtmpView.mCurrentBps = newBps;
            }
        } else {
            RtmpLog.debug(PolyvRTMPView.TAG,"BPS_CHANGE good good good");
        }
        RtmpLog.debug(PolyvRTMPView.TAG, "Current Bps: " + rtmpView.mCurrentBps);
    }

    @Override
    public void onBandwidthBad() {
        // The down step is twice the up step. Example with min 400: at 500 the rate drops to 400,
        // but at 450 it stays, because 350 is below the min.
        if (rtmpView.mCurrentBps - 100 >= getMinBps()) {
            RtmpLog.debug(PolyvRTMPView.TAG,"BPS_CHANGE bad down 100");
            int newBps = rtmpView.mCurrentBps - 100;
            boolean isSwitchSuccess = rtmpView.superSetVideoBps(newBps);
            if (isSwitchSuccess) {
				rtmpView.mCurrentBps = newBps;
            }
        } else {
            RtmpLog.debug(PolyvRTMPView.TAG,"BPS_CHANGE bad down 100");
        }
        RtmpLog.debug(PolyvRTMPView.TAG,"Current Bps: " + rtmpView.mCurrentBps);
    }

    @Override
    public void onBitrateAdjustStart() {
    }
    
    /**
     * The order is built configuration first, then definition object, then 0. With both null, the
     * max is 0, so a step up never fits and only the log line runs.
     */
    private int getMaxBps() {
		return  rtmpView.mVideoConfiguration != null ? rtmpView.mVideoConfiguration.maxBps
                : (rtmpView.mDefinitionVO != null ? rtmpView.mDefinitionVO.getMaxVideoBitrate() : 0);
	}

	private int getMinBps() {
		return  rtmpView.mVideoConfiguration != null ? rtmpView.mVideoConfiguration.minBps
				: (rtmpView.mDefinitionVO != null ? rtmpView.mDefinitionVO.getMinVideoBitrate() : 0);
	}

	private int getDefaultBps() {
		return rtmpView.mVideoConfiguration != null ? rtmpView.mVideoConfiguration.defaultBps
                : (rtmpView.mDefinitionVO != null ? rtmpView.mDefinitionVO.getVideoBitrate() : 0);
	}
}
