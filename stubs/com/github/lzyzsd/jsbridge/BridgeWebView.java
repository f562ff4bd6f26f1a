// Stand-in for the JsBridge library's BridgeWebView: a WebView whose page and native code call each other's handlers.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WebView with a JS bridge. The page reaches native code by loading bridge URLs, which the
 * BridgeWebViewClient hands to {@link #handleBridgeUrl}; native code reaches the page by loading
 * javascript: URLs.
 *
 * <pre>
 * page -> native, call a handler:
 *     yy://call/&lt;handlerName&gt;?callbackId=&lt;id&gt;&amp;data=&lt;url-encoded data&gt;
 *     (callbackId and data are optional; without callbackId the page gets no answer,
 *     without data the handler gets "")
 * page -> native, answer a callHandler:
 *     yy://return/&lt;callbackId&gt;?data=&lt;url-encoded data&gt;   (without data the answer is "")
 * native -> page, call a page handler (callbackId only when an answer is wanted, data only when given):
 *     javascript:WebViewJavascriptBridge._handleMessageFromNative({"handlerName":..,"callbackId":..,"data":..})
 * native -> page, answer a page call:
 *     javascript:WebViewJavascriptBridge._handleMessageFromNative({"responseId":..,"responseData":..})
 * </pre>
 * Data is encoded as by URLEncoder or encodeURIComponent. Native callback ids are "native_cb_1",
 * "native_cb_2", ... per view. All bridge work runs on the main thread.
 */
public class BridgeWebView extends WebView {

    static final String SCHEME = "yy://";
    private static final String JAVASCRIPT = "javascript:";
    private static final String TO_PAGE = JAVASCRIPT + "WebViewJavascriptBridge._handleMessageFromNative(";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private long mCallbackSeq;
    /** URL of the page the last javascript: message was sent into; see getUrl(). */
    private String mPageUrl;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the handler the page calls under this name, replacing an earlier one. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    /** Handler for page calls of names with no registered handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * Calls the page's handler with data (may be null). The page's answer, a yy://return URL,
     * goes to responseCallback (may be null: no answer wanted).
     */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("handlerName", handlerName);
        if (responseCallback != null) {
            String callbackId = "native_cb_" + (++mCallbackSeq);
            mCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }
        if (data != null) {
            message.put("data", data);
        }
        sendToPage(message);
    }

    /** Runs one bridge URL from the page: a handler call or an answer to callHandler. */
    void handleBridgeUrl(String url) {
        Uri uri = Uri.parse(url);
        String target = uri.getLastPathSegment();
        String data = uri.getQueryParameter("data");
        if (data == null) {
            data = "";
        }
        if ("call".equals(uri.getHost())) {
            final String callbackId = uri.getQueryParameter("callbackId");
            BridgeHandler handler = mHandlers.get(target);
            if (handler == null) {
                handler = mDefaultHandler;
            }
            handler.handler(data, new CallBackFunction() {
                @Override
                public void onCallBack(String responseData) {
                    // A call without callbackId wants no answer.
                    if (callbackId == null) {
                        return;
                    }
                    Map<String, String> message = new LinkedHashMap<>();
                    message.put("responseId", callbackId);
                    message.put("responseData", responseData);
                    sendToPage(message);
                }
            });
        } else if ("return".equals(uri.getHost())) {
            // Each callHandler is answered once; an unknown or used id is ignored.
            CallBackFunction callback = mCallbacks.remove(target);
            if (callback != null) {
                callback.onCallBack(data);
            }
        }
    }

    /** Loads the message into the page as a javascript: URL, on the main thread. */
    private void sendToPage(Map<String, String> message) {
        final String js = TO_PAGE + new JSONObject(message).toString() + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadJavascript(js);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadJavascript(js);
                }
            });
        }
    }

    private void loadJavascript(String js) {
        String url = super.getUrl();
        if (url == null || !url.startsWith(JAVASCRIPT)) {
            mPageUrl = url;
        }
        loadUrl(js);
    }

    /**
     * A javascript: URL runs in the current page and does not replace it, so this answers the
     * page's URL also where the WebView reports the last loaded URL (as Robolectric's does).
     */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (url != null && url.startsWith(JAVASCRIPT)) {
            return mPageUrl;
        }
        return url;
    }
}
