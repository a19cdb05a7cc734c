/*
 * Stand-in for the streaming SDK's native push client (com.easefun.polyvrtmp.PublishClient, a JNI library).
 * The app only names the type: PolyvRTMPLoginVerify.getClient() returns null and IPolyvRTMPView.setClient ignores it;
 * the push itself runs through sopcast's RtmpSender.
 */
package com.easefun.polyvrtmp;

public class PublishClient {
}
