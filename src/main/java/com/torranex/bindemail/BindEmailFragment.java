/*
 * Hosts a bridge WebView page for binding an email, loading the "url" string from the fragment's
 * arguments. initData sets type to "email", applies the base WebView settings and loads the page,
 * and each onResume loads it again. An InitMsg posted on the EventBus reloads the page and sets
 * clearHistory. onPageFinish consumes that flag to wipe back history once the reloaded page is
 * done. Back navigation walks WebView history first, while the cancel text asks for confirmation
 * before finishing the host activity.
 */
package com.torranex.bindemail;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torranex.BaseBridgeJsFragment;
import com.torranex.R;
import com.torranex.core.MyLog;
import com.torranex.core.msg.InitMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindEmailFragment extends BaseBridgeJsFragment implements View.OnClickListener {

    private final String TAG = "BindEmailFragment";

    /**
     * Set by onInitMsg and cleared by onPageFinish; while true, the next finished page clears
     * WebView history.
     */
    private boolean clearHistory;
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "== Email Fragment");
        // Registration here pairs with the unregister in onDestroy, so onInitMsg receives events
        // for the whole fragment lifetime, not only while the view is shown.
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
        mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mTvRight = (TextView) rootView.findViewById(R.id.tv_right);
        error_image = (ImageView) rootView.findViewById(R.id.error);

        // All three header controls share this fragment's onClick, which dispatches on view id.
        mTvRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // The cancel text is the visible way out, since refreshIvBack hides the back arrow.
        mTvCancel.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    protected void refreshIvBack() {
        super.refreshIvBack();

        //email只需要 点击取消才能返回
        mIvBack.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        type = "email";
        webViewSetting();
        loadUrl();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reloads the page from the arguments. Unlike onInitMsg, it leaves
        // clearHistory untouched, so earlier pages remain in back history.
        String url = getArguments().getString("url");
        mWebView.loadUrl(url);
        // GrowingIO WebView 埋点
        boolean tracked = false;
        // The second check runs only if the first one failed, so at most one VdsAgent.loadUrl call
        // is made per load, whichever WebView base the bridge view matches.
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

    private void loadUrl() {
        // Expects the arguments to carry a "url" string; the same lookup is repeated in onResume
        // and onInitMsg.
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
    protected void initView() {

    }

    @Override
    protected void onPageFinish(boolean isFromOnPageFinish) {
        super.onPageFinish(isFromOnPageFinish);
        // Consumed once, after the page reloaded by InitMsg finishes, so back cannot reach
        // earlier pages.
        if (clearHistory) {
            clearHistory = false;
            mWebView.clearHistory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitMsg(InitMsg msg) {
        // Armed before loading so that onPageFinish for the reloaded page clears history.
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

        boolean ret;

        // Returns true after a history step. Otherwise the base class decides, and a false result
        // finishes the host activity. For example, on the first page, if the base class does not
        // handle back, the screen closes.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            ret = true;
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
            case R.id.tv_cancel:
                // Flag 1 is passed through, but dialogPositive finishes the activity for any flag.
                showChoiceDialog("提示", "如未保存返回信息将丢失，请确定是否继续返回", "确定返回", "取消", false, 1);

                break;
            case R.id.tv_right:
                onRightClick();
                break;
        }
    }


    @Override
    protected void dialogPositive(int flag) {
        // Confirming the dialog leaves at once, without stepping back through WebView history.
        mAct.finish();
    }

    @Override
    protected void dialogNegative(int flag) {

    }
}
