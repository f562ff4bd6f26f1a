// Stand-in for the JsBridge library's DefaultHandler: takes page calls of names with no handler.
package com.github.lzyzsd.jsbridge;

/**
 * Handler for page calls whose name has no registered handler. It does nothing with the data
 * and answers the page with no data, so the page's callback is not left waiting.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
