// Stand-in for the JsBridge library's BridgeHandler: a native handler the page calls by name.
package com.github.lzyzsd.jsbridge;

/**
 * A native handler registered on a BridgeWebView under a name.
 */
public interface BridgeHandler {

    /**
     * Called on the main thread for each page call of this handler.
     *
     * @param data     the page's data, "" when the page sent none
     * @param function answers the page; does nothing when the page asked for no answer
     */
    void handler(String data, CallBackFunction function);
}
