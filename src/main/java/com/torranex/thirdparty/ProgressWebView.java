package com.torranex.thirdparty;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of act_third_party. ThirdPartyAct adds its own progress bar to it as a child view.
 * JavaScript is on, so the outside page's scripts run.
 */
public class ProgressWebView extends WebView {

    public ProgressWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
