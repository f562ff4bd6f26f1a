// Stand-in for the JsBridge library's BridgeWebViewClient: hands bridge URLs to the BridgeWebView.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that takes the page's bridge URLs (scheme yy://, formats in BridgeWebView) and
 * hands them to the BridgeWebView. Any other URL is left to the WebView to load.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * @return true for a bridge URL (handled here, nothing is loaded); false for any other URL,
     * which the WebView then loads itself
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.SCHEME)) {
            webView.handleBridgeUrl(url);
            return true;
        }
        return false;
    }
}
