/*
 * Opens at most one camera at a time through the old android.hardware.Camera API and keeps it with
 * its CameraData and configuration. Every method locks the one instance, so threads see a
 * consistent camera and data pair. openCamera releases any previous camera, picks a device, size,
 * frame rate and focus mode, and returns a status code rather than throwing. releaseCamera frees
 * the device.
 */
package com.easefun.polyvsdk.rtmp.sopcast.common;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.easefun.polyvsdk.rtmp.sopcast.camera.CameraData;
import com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraConfiguration;
import com.easefun.polyvsdk.rtmp.sopcast.configuration.CameraFacing;
import com.easefun.polyvsdk.rtmp.sopcast.configuration.Orientation;

import java.util.List;

/**
 * 持有当前打开的摄像头(全局唯一)
 */
public class CameraController {
    /**
     * Created when the class loads; all callers share this instance.
     */
    private static final CameraController instance = new CameraController();

    private Camera camera;
    private CameraData cameraData;
    /**
     * Set only by a successful open and never cleared by releaseCamera, so isLandscape keeps the
     * last successful configuration after a release.
     */
    private CameraConfiguration configuration;

    public static CameraController getInstance() {
        return instance;
    }

    /**
     * 未打开摄像头时为null
     */
    public synchronized CameraData getCameraData() {
        return cameraData;
    }

    public synchronized boolean isLandscape() {
        return configuration != null && configuration.orientation == Orientation.LANDSCAPE;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /**
     * 打开指定朝向的摄像头(没有则用第一个)，选最接近配置的预览大小和帧率，NV21格式
     *
     * @return 0 成功，否则为{@link PublishCallback}的错误码：1 不支持，2 没有摄像头，3 被禁用，4 打开失败
     */
    public synchronized int openCamera(Context context, CameraConfiguration config, CameraFacing facing) {
        // Releasing first means a failed open leaves no camera open at all.
        releaseCamera();
        if (Camera.getNumberOfCameras() == 0) {
            return PublishCallback.STATUS_TWO;
        }
        DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Passing null asks whether any device admin has disabled the camera.
        if (policy != null && policy.getCameraDisabled(null)) {
            return PublishCallback.STATUS_THREE;
        }
        int wanted = facing == CameraFacing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = 0;
        // Scans downward, so the lowest-numbered camera with the wanted facing wins; if none
        // matches, id stays 0.
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
            }
        }
        // Re-reads the chosen camera, because after the loop info holds camera 0's details.
        Camera.getCameraInfo(id, info);
        try {
            // Open throws RuntimeException when the device is busy or unavailable.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            return PublishCallback.STATUS_FOUR;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                // Distance is the sum of width and height differences; for 1280x720, size 960x720
                // scores 320 and 1920x1080 scores 1000. On a tie the earlier size is kept.
                if (best == null || Math.abs(size.width - config.width) + Math.abs(size.height - config.height)
                        < Math.abs(best.width - config.width) + Math.abs(best.height - config.height)) {
                    best = size;
                }
            }
            // An empty size list leaves best null; the resulting exception is caught below and
            // returns STATUS_ONE.
            parameters.setPreviewSize(best.width, best.height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
            int[] range = null;
            for (int i = 0; ranges != null && i < ranges.size(); i++) {
                int[] r = ranges.get(i);
                // Ranges are in frames per second × 1000, so 15 fps is 15000. Among ranges that
                // contain it the narrowest wins, so [15000,15000] beats [7000,30000].
                if (r[0] <= config.fps * 1000 && config.fps * 1000 <= r[1] && (range == null || r[1] - r[0] < range[1] - range[0])) {
                    range = r;
                }
            }
            // Without a matching range the camera keeps its default rate.
            if (range != null) {
                parameters.setPreviewFpsRange(range[0], range[1]);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // Rejected parameters throw here and release the camera below.
            camera.setParameters(parameters);
            // CameraData is built only after the parameters have been applied, so it describes the
            // running setup.
            cameraData = new CameraData();
            cameraData.cameraFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraData.FACING_FRONT : CameraData.FACING_BACK;
            cameraData.cameraWidth = best.width;
            cameraData.cameraHeight = best.height;
            cameraData.orientation = info.orientation;
        } catch (RuntimeException e) {
            releaseCamera();
            return PublishCallback.STATUS_ONE;
        }
        configuration = config;
        return 0;
    }

    /**
     * Detaches the buffered preview callback before stopping the preview and freeing the device.
     */
    public synchronized void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Cleared even when no camera was open, so getCameraData returns null after any release.
        cameraData = null;
    }
}
