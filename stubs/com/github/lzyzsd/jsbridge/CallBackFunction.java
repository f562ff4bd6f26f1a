// Stand-in for the JsBridge library's CallBackFunction: carries one answer across the bridge.
package com.github.lzyzsd.jsbridge;

/**
 * One answer across the bridge: a handler's answer to the page, or the page's answer to a
 * BridgeWebView.callHandler.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
