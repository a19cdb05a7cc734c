/*
 * Carries a login failure: a fixed type code set at construction, plus an optional message that
 * stays null until setMsg is called.
 */
package com.easefun.polyvsdk.rtmp.core.login;

/**
 * 登录失败原因：1 无状态，2 服务端返回错误(见msg)，4 推流地址无效，5 频道号为空，6 密码为空，8 请求失败
 */
public class PolyvRTMPLoginErrorReason {
    private final int type;
    private String msg;

    public PolyvRTMPLoginErrorReason(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
