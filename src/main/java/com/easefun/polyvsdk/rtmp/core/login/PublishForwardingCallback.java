/*
 * Callback used by reverify. On success it records the publish data in PolyvRTMPLoginVerify's
 * static fields and posts the listener's success, and on error it forwards the reason. Unlike
 * CredentialSavingCallback, it saves no credentials.
 */
package com.easefun.polyvsdk.rtmp.core.login;

import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;

final class PublishForwardingCallback implements LoginCallback {

    final IPolyvRTMPLoginListener loginListener;
    
    PublishForwardingCallback(IPolyvRTMPLoginListener loginListener) {
        this.loginListener = loginListener;
    }
    
    @Override
    public void onError(PolyvRTMPLoginErrorReason reason) {
        PolyvRTMPLoginVerify.callPolyvLoginListenerOnError(this.loginListener, reason);
    }

    @Override
    public void onSuccess(PolyvPublishVO publishVO) {
        PolyvRTMPLoginVerify.publishVO = publishVO;
        PolyvRTMPLoginVerify.publishName = publishVO.getPublishName();
        PolyvRTMPLoginVerify.callPolyvLoginListenerOnSuccess(this.loginListener, publishVO.getInfoArr());
    }
    
}
