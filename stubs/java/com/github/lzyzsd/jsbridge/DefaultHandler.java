// Stand-in for lzyzsd's JsBridge (com.github.lzyzsd.jsbridge; not served by any registry here).
package com.github.lzyzsd.jsbridge;

/** Takes the messages sent under no registered name: it acknowledges them with an empty answer. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
