/*
 * Shows a bridge WebView page whose "url" and "type" come from the fragment's arguments, and hands
 * file downloads started in the page to the system DownloadManager. initData stores the type,
 * applies the base settings and loads the page. loadUrl and onPageFinish both mark hasLoadedUrl;
 * after that, onResume arms clearHistory and reloads when the inherited reloadOnResume is set. An
 * InitMsg from the EventBus also reloads with clearHistory armed, and onPageFinish consumes the
 * flag to wipe back history. Back finishes the activity for the "contacts" type and otherwise
 * steps through WebView history first.
 */
package com.torranex.blog;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torranex.BaseBridgeJsFragment;
import com.torranex.MainAct;
import com.torranex.R;
import com.torranex.core.MyLog;
import com.torranex.core.msg.InitMsg;
import com.torranex.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlogFragment extends BaseBridgeJsFragment implements View.OnClickListener {

    private final String TAG = "BlogFragment";

    // 文件下载
    private DownloadManager manager;
    /**
     * Both download fields are reassigned on each download start, so they only describe the latest
     * request.
     */
    private DownloadManager.Request request;

    /**
     * Armed by onResume and onInitMsg, and consumed once by onPageFinish.
     */
    private boolean clearHistory;
    /**
     * Becomes true on the first loadUrl or finished page and is never reset, so onResume acts only
     * after a load has happened.
     */
    private boolean hasLoadedUrl;

    private Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreateView");

        View rootView = inflater.inflate(R.layout.new_webview, container, false);
        mWebView = (BridgeWebView) rootView.findViewById(R.id.webview_wv);
        mRlTitle = (RelativeLayout) rootView.findViewById(R.id.title_rl);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mIvBack = (ImageView) rootView.findViewById(R.id.back);
        mTvRight = (TextView) rootView.findViewById(R.id.tv_right);
        error_image = (ImageView) rootView.findViewById(R.id.error);

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                MyLog.d(TAG, url);

                Uri uri = Uri.parse(url);
                // Takes the text after the last slash. For a URL ending in "/docs/report%20v2.pdf"
                // this gives "report%20v2.pdf", which is decoded below to "report v2.pdf".
                String fileName = url.split("/")[url.split("/").length - 1];
                try {
                    // If decoding throws, the still-encoded name is kept.
                    fileName = URLDecoder.decode(fileName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The same path string is later handed to setDestinationInExternalPublicDir, so
                // the file checked below and the download target match.
                String path = FileUtil.getFilePath(mAct.getApplicationContext(), "torranex");
                // path is a directory type; the file itself lies in that public folder.
                File folder = Environment.getExternalStoragePublicDirectory(path);
                File file = new File(folder, fileName);
                try {
                    // The decoded name may contain "../", so the canonical path is checked to make
                    // sure it stays inside the folder. Otherwise the download is dropped without
                    // notice. The trailing separator stops a sibling folder such as "torranex2"
                    // from matching.
                    String basePath = folder.getCanonicalPath() + File.separator;
                    if (!file.getCanonicalPath().startsWith(basePath)) {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // An empty file is created when none exists. A failure here is only logged, and
                // the download is still queued.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                manager = (DownloadManager) getCtx().getSystemService(Context.DOWNLOAD_SERVICE);
                request = new DownloadManager.Request(uri);
                // Only Wi-Fi is allowed, so on mobile data the download waits for Wi-Fi.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

                request.setDestinationInExternalPublicDir(path, fileName);

                // The request is shown in the system Downloads app and the finished file is
                // offered to the media scanner; the title and description both use the decoded
                // file name.
                request.setVisibleInDownloadsUi(true);
                request.allowScanningByMediaScanner();
                request.setTitle(fileName);
                request.setDescription(fileName + "正在下载");
                manager.enqueue(request);
            }
        });

        // The back arrow and the right-hand text share onClick, which dispatches on view id.
        mTvRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        return rootView;
    }

    @Override
    protected void onPageError() {
        super.onPageError();

    }

    @Override
    protected void initData() {
        // type selects the onBack behaviour; "contacts" makes back close the activity at once.
        type = getArguments().getString("type");
        webViewSetting();
        loadUrl();

    }

    @Override
    public void onResume() {
        super.onResume();

        // For example, after the first page finishes, leaving and returning arms clearHistory, so
        // the next finished page empties back history.
        if (hasLoadedUrl) {
            clearHistory = true;
            // The reload runs only on a resume after reloadOnResume has already been set here.
            // clearHistory is still armed on every resume once a URL has loaded.
            if (reloadOnResume) {
                loadUrl();
            }
            reloadOnResume = true;
        }
    }

    private void loadUrl() {
        // Set before loading, so onResume treats the page as loaded even if it has not finished
        // yet.
        hasLoadedUrl = true;
        String url = getArguments().getString("url");
        mWebView.loadUrl(url);
        // GrowingIO WebView 埋点
        boolean tracked = false;
        // The second check runs only if the first one failed, so at most one VdsAgent.loadUrl call
        // is made per load.
        if (VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl(mWebView, url);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "loadUrl",
                "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadUrl(mWebView, url);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onPageFinish(boolean isFromOnPageFinish) {
        super.onPageFinish(isFromOnPageFinish);
        hasLoadedUrl = true;
        if (clearHistory) {
            clearHistory = false;
            mWebView.clearHistory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onInitMsg(InitMsg msg) {
        // Armed before the reload so the next onPageFinish wipes history, and the back stack
        // restarts at the reloaded page.
        clearHistory = true;
        String url = getArguments().getString("url");
        mWebView.loadUrl(url);
        // GrowingIO WebView 埋点
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl(mWebView, url);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "loadUrl",
                "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadUrl(mWebView, url);
        }
    }


    @Override
    public boolean onBack() {

        // ret stays true for the contacts and history branches. Only the base-class branch can
        // make it false, and then the activity is finished.
        boolean ret = true;

        // For "contacts", back closes the activity even when the WebView has history.
        if ("contacts".equals(type)) {
            mAct.finish();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            ret = super.onBack();
            if (!ret) {
                mAct.finish();
            }
        }
        return ret;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back:
                onBack();
                break;
            case R.id.tv_right:
                onRightClick();
                break;
        }
    }

    @Override
    protected void refreshIvBack() {
        super.refreshIvBack();

        //当前页面为 /emails/my 时，跳转到主界面
        if (mWebView != null && StringUtils.null2Length0(mWebView.getUrl()).endsWith("/emails/my")) {
            // This method itself starts MainAct without finishing the current activity.
            mAct.startActivity(new Intent(mAct, MainAct.class));
        }
    }


}
