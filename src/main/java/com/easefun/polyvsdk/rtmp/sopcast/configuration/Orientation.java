/*
 * Streaming orientation; CameraController.isLandscape tests for LANDSCAPE.
 */
package com.easefun.polyvsdk.rtmp.sopcast.configuration;

public enum Orientation {
    LANDSCAPE,
    PORTRAIT
}
