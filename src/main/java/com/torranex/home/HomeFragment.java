/*
 * Hosts the home web page and a four-tab bar in one layout. The first tab reloads the "url"
 * argument in place and clears web history once that page finishes. The other three tabs each open
 * BlogAct with their own URL and "type" extra, leaving this page untouched. initData reads the
 * "type" and "qqqq" arguments before the first load. An InitMsg from EventBus also reloads the
 * start URL with history cleared, and back walks the web history before falling through to the
 * base handler.
 */
package com.torranex.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torranex.BaseBridgeJsFragment;
import com.torranex.R;
import com.torranex.blog.BlogAct;
import com.torranex.core.Const;
import com.torranex.core.MyLog;
import com.torranex.core.msg.InitMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseBridgeJsFragment implements View.OnClickListener {
    public static final int MODE_RESUME = 0;
    public static final int MODE_JOB = 1;
    public static final int MODE_BOLG = 2;
    public static final int MODE_ACCOUNT = 3;
    /**
     * Last mode passed to switchToFragmentType.
     */
    private int curViewType;
    private final String TAG = "HomeFragment";

    /**
     * Index i holds the icon or label of tab i+1; onCreateView marks only index 0 as selected.
     */
    private ImageView[] ivs = new ImageView[4];
    private TextView[] tvs = new TextView[4];

    /**
     * One-shot flag set before a reload; the next onPageFinish clears web history and resets it.
     */
    private boolean clearHistory;
    /**
     * Becomes true after the first page finishes and is never reset.
     */
    private boolean hasLoadedUrl;
    private int[] modes = {HomeFragment.MODE_RESUME, HomeFragment.MODE_JOB, HomeFragment.MODE_BOLG, HomeFragment.MODE_ACCOUNT};
    /**
     * Read from the "qqqq" argument and used only in log output.
     */
    private String tabIndex;

    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so InitMsg is received for the fragment's whole
        // life.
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
        View view = inflater.inflate(R.layout.frag_home_webview, container, false);
        mWebView = (BridgeWebView) view.findViewById(R.id.webview_wv);
        mRlTitle = (RelativeLayout) view.findViewById(R.id.title_rl);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mIvBack = (ImageView) view.findViewById(R.id.back);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);
        error_image = (ImageView) view.findViewById(R.id.error);

        view.findViewById(R.id.main_ll_tab1).setOnClickListener(this);
        tvs[0] = (TextView) view.findViewById(R.id.main_tv_tab1);
        ivs[0] = (ImageView) view.findViewById(R.id.main_iv_tab1);
        ivs[0].setSelected(true);
        tvs[0].setSelected(true);
        view.findViewById(R.id.main_ll_tab2).setOnClickListener(this);
        tvs[1] = (TextView) view.findViewById(R.id.main_tv_tab2);
        ivs[1] = (ImageView) view.findViewById(R.id.main_iv_tab2);
        view.findViewById(R.id.main_ll_tab3).setOnClickListener(this);
        tvs[2] = (TextView) view.findViewById(R.id.main_tv_tab3);
        ivs[2] = (ImageView) view.findViewById(R.id.main_iv_tab3);
        view.findViewById(R.id.main_ll_tab4).setOnClickListener(this);
        tvs[3] = (TextView) view.findViewById(R.id.main_tv_tab4);
        ivs[3] = (ImageView) view.findViewById(R.id.main_iv_tab4);

        mTvRight.setOnClickListener(this);

        return view;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // In againloadUrl, only a type equal to "home" lets a reload clear history.
        type = getArguments().getString("type");
        tabIndex = getArguments().getString("qqqq");

        MyLog.e(TAG, "shouldOverrideUrlLoading第一次 = " + getArguments().getString("url") + "   " + type + tabIndex);

        webViewSetting();

        loadUrl();

    }

    /**
     * 加载
     */
    private void loadUrl() {
        // The bundle must carry "url". type and tabIndex come from the same bundle in initData.
        mWebView.loadUrl(getArguments().getString("url"));
        MyLog.e(TAG, "shouldOverrideUrlLoading loadUrl = " + getArguments().getString("url") + "   " + type + tabIndex);

    }

    /**
     * A reload clears history only if a page has already finished and type is "home". For example,
     * a call before any onPageFinish just loads the URL and keeps history.
     */
    public void againloadUrl() {
        Log.e("sssss", tabIndex);
        if (hasLoadedUrl && "home".equals(type)) {
            this.clearHistory = true;
        }

        loadUrl();
    }

    @Override
    protected void initView() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitMsg(InitMsg msg) {
        MyLog.e(TAG, clearHistory + "shouldOverrideUrlLoading 地址 = " + getArguments().getString("url"));
        // The flag is set before the load so that the page this load finishes is the one after
        // which history is wiped.
        clearHistory = true;
        mWebView.loadUrl(getArguments().getString("url"));

    }


    @Override
    protected void onPageFinish(boolean isFromOnPageFinish) {
        super.onPageFinish(isFromOnPageFinish);
        // Set on every finish, including ones for pages the user navigated to.
        hasLoadedUrl = true;
        if (this.clearHistory) {
            this.clearHistory = false;
            mWebView.clearHistory();
        }
    }


    @Override
    public boolean onBack() {
        boolean ret;
        // Unlike EmailFragment, this method never finishes the activity. When neither branch
        // consumes back, HomeAct's onBackPressed gets false and runs its double-press exit.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            ret = true;
        } else {
            ret = super.onBack();
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_ll_tab1:
                switchToFragmentType(MODE_RESUME);
                // Setting the flag before reloading means back cannot return to pages from before
                // the tab press once the reload finishes.
                clearHistory = true;
                mWebView.loadUrl(getArguments().getString("url"));
                break;
            case R.id.main_ll_tab2:
                switchToFragmentType(MODE_JOB);
                // The application context only names the component; mAct does the starting, and
                // this page stays loaded underneath.
                Intent jobIntent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                jobIntent.putExtra("url", Const.URL_JOB);
                // This tab passes the literal "job" as its type.
                jobIntent.putExtra("type", "job");
                mAct.startActivity(jobIntent);
                break;
            case R.id.main_ll_tab3:
                switchToFragmentType(MODE_BOLG);
                Intent blogIntent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                blogIntent.putExtra("url", Const.URL_BLOG);
                blogIntent.putExtra("type", Const.BLOG);
                mAct.startActivity(blogIntent);
                break;
            case R.id.main_ll_tab4:
                switchToFragmentType(MODE_ACCOUNT);
                Intent accountIntent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                accountIntent.putExtra("url", Const.URL_ACCOUNT);
                accountIntent.putExtra("type", Const.ACCOUNT);
                mAct.startActivity(accountIntent);
                break;
            case R.id.tv_right:
                onRightClick();
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the mode; the tab icons and labels keep their selection state.
     */
    private void switchToFragmentType(int type) {
        curViewType = type;

    }
}
