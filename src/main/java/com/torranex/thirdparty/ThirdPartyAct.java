/*
 * Shows the web page named by the "jump_url" extra in a ProgressWebView under a title bar, with a
 * back button that finishes the activity. A thin horizontal ProgressBar is added as a child of the
 * web view, so it sits over the top edge of the page. The chrome client drives that bar from load
 * progress, copies each page title into the title bar, and asks the user before granting
 * geolocation. The download listener does not save files itself; it hands each download URL to
 * another app through an ACTION_VIEW intent.
 */
package com.torranex.thirdparty;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torranex.R;
import com.torranex.WebBaseAct;
import com.torranex.core.MyLog;

public class ThirdPartyAct extends WebBaseAct {
    ProgressWebView webview_wv;
    String url;
    TextView tv_title;
    private ProgressBar progressBar;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is read before initView runs, because initView loads it straight away.
        url = getIntent().getStringExtra("jump_url");
        setContentView(R.layout.act_third_party);
        initView();

    }


    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        webview_wv = findViewById(R.id.webview_wv);
        // Built in code rather than in the layout, so it can be placed inside the web view.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params are width, height, x and y: full width, 3 pixels tall, pinned at
        // the top-left corner of the web view.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0);
        progressBar.setLayoutParams(lp);
        webview_wv.addView(progressBar);
        // Progress and title events from this load reach the chrome client installed at the end of
        // this method.
        webview_wv.loadUrl(url);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview_wv.setWebChromeClient(new MyWebChromeClient());

        webview_wv.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Logs the download details, then asks the system for an app that can view the URL, which then
     * performs the download.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            MyLog.v("tag", "url=" + url);
            MyLog.v("tag", "userAgent=" + userAgent);
            MyLog.v("tag", "contentDisposition=" + contentDisposition);
            MyLog.v("tag", "mimetype=" + mimetype);
            MyLog.v("tag", "contentLength=" + contentLength);

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // No app may view the URL, for example a blob or data URL; the download is then dropped.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Keeps the overlaid progress bar and the title text in step with the page.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // The dialog title is the origin. OK, Cancel and dismissing with back each answer the
            // callback once. The last argument, false, means the answer is not remembered, so the
            // page can prompt again next time.
            new AlertDialog.Builder(ThirdPartyAct.this)
                    .setTitle(origin)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example, 100 hides the bar, while 40 shows it if hidden and sets it to 40. A bar
            // hidden after one load therefore reappears when the next navigation reports progress
            // below 100.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        //获取Web页中的标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Replaces the title bar text each time the page reports a title, including after
            // in-page navigations.
            tv_title.setText(title);
            super.onReceivedTitle(view, title);
        }
    }
}
