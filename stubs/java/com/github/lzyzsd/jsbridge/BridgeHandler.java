// Stand-in for lzyzsd's JsBridge (com.github.lzyzsd.jsbridge; not served by any registry here).
package com.github.lzyzsd.jsbridge;

/** Handles one message that the page sends to Java; function answers the page. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
