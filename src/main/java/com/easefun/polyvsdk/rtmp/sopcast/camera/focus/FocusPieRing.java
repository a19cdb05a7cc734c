package com.easefun.polyvsdk.rtmp.sopcast.camera.focus;

/**
 * 对焦指示环的类型；应用里没有创建它的地方，摄像头控件收到后不做显示
 */
public class FocusPieRing {
}
