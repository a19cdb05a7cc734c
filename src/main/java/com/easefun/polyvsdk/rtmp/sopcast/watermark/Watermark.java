package com.easefun.polyvsdk.rtmp.sopcast.watermark;

/**
 * 水印的类型；应用里没有创建它的地方，摄像头控件收到后不做叠加
 */
public class Watermark {
}
