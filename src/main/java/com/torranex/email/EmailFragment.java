/*
 * Shows a web page in a bridge web view, loading the "url" argument when data is initialised,
 * again on every resume, and again on each InitMsg from EventBus. An InitMsg reload sets a flag
 * that onPageFinish consumes, clearing web history once. Back first walks the web view's history,
 * then tries the base handler, and finishes the activity if neither consumed it. The cancel button
 * opens a confirmation dialog whose positive callback finishes the activity.
 */
package com.torranex.email;

import android.content.Intent;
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

import com.blankj.utilcode.util.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torranex.BaseBridgeJsFragment;
import com.torranex.MainAct;
import com.torranex.R;
import com.torranex.core.MyLog;
import com.torranex.core.msg.InitMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmailFragment extends BaseBridgeJsFragment implements View.OnClickListener {
    private final String TAG = "BindEmailFragment";
    private Handler mHandler = new Handler();

    /**
     * One-shot flag: onInitMsg sets it before reloading, and onPageFinish clears it.
     */
    private boolean clearHistory;


    public EmailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "== Email Fragment");
        // Paired with the unregister in onDestroy, so the subscription spans the fragment's whole
        // life, not just the life of its view.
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
        View view = inflater.inflate(R.layout.new_webview, container, false);
        // Fills the fields inherited from BaseBridgeJsFragment; every method here that touches
        // mWebView depends on this having run.
        mWebView = (BridgeWebView) view.findViewById(R.id.webview_wv);
        mRlTitle = (RelativeLayout) view.findViewById(R.id.title_rl);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mIvBack = (ImageView) view.findViewById(R.id.back);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);
        error_image = (ImageView) view.findViewById(R.id.error);


        mTvRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // Cancel is shown in this layout, and its click opens the confirmation dialog with flag 1.
        mTvCancel.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void refreshIvBack() {
        super.refreshIvBack();
        // The back icon is hidden whatever the base class decided.
        mIvBack.setVisibility(View.GONE);
        if (mWebView == null)
            return;

        // A null URL becomes "", which never matches below. Only a URL ending exactly in
        // "/emails/my" launches MainAct; "/emails/my?client=android" does not match, because the
        // query comes after the path.
        String url = StringUtils.null2Length0(mWebView.getUrl());
        if (url.endsWith("/emails/my")) {
            Intent intent = new Intent(mAct, MainAct.class);
            mAct.startActivity(intent);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // type is fixed here instead of being read from the arguments, as HomeFragment does.
        type = "email";
        webViewSetting();

        loadUrl();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this fragment replaces the current page with the
        // argument URL; the arguments must hold "url". History is kept unless an InitMsg has set
        // clearHistory.
        mWebView.loadUrl(getArguments().getString("url"));

    }

    /**
     * 加载
     */
    private void loadUrl() {
        mWebView.loadUrl(getArguments().getString("url"));
    }

    @Override
    protected void initView() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitMsg(InitMsg msg) {
        // The flag is set before the load so that the onPageFinish for this reload is the one that
        // wipes history.
        clearHistory = true;
        mWebView.loadUrl(getArguments().getString("url"));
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

    @Override
    public boolean onBack() {
        boolean ret;
        // Web history comes first. When there is none, the base handler is tried, and if it also
        // returns false the activity finishes, while false is still returned.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            ret = true;
        } else {
            ret = super.onBack();
            if (!ret)
                mAct.finish();
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBack();
                break;
            case R.id.tv_cancel:
                // Flag 1 is passed, but dialogPositive ignores the flag.
                showChoiceDialog("提示","如未保存返回信息将丢失，请确定是否继续返回","确定返回","取消",false,1);
                break;
            case R.id.tv_right:
                onRightClick();
                break;
            default:
                break;
        }
    }


    @Override
    protected void dialogPositive(int flag) {
        // Confirming finishes the activity for any flag value.
        mAct.finish();
    }

    @Override
    protected void dialogNegative(int flag) {

    }
}
