/*
 * The two camera facings that CameraConfiguration can ask for.
 */
package com.easefun.polyvsdk.rtmp.sopcast.configuration;

public enum CameraFacing {
    FRONT,
    BACK
}
