// Stand-in for lzyzsd's JsBridge (com.github.lzyzsd.jsbridge; not served by any registry here).
package com.github.lzyzsd.jsbridge;

/** Hands a handler's answer back to the page's callback. */
public interface CallBackFunction {
    void onCallBack(String data);
}
