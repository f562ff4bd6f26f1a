/*
 * Shows an order page inside a bridge web view and defines a login request that ends the host
 * activity on success. onCreateView inflates the shared web view layout and binds the view fields
 * declared by the base fragment. initData marks the fragment type as "order", applies the base web
 * view settings and loads the URL passed in the arguments. A back press walks back through the
 * page history before falling back to the base behaviour. A successful login clears
 * Const.sCookies, posts InitMsg(1) on EventBus and finishes the host activity.
 */
package com.torranex.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sq.lib.cloud.BaseRequest;
import cn.sq.lib.cloud.LoginReq;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torranex.BaseBridgeJsFragment;
import com.torranex.R;
import com.torranex.core.Const;
import com.torranex.core.MyLog;
import com.torranex.core.msg.InitMsg;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderFragment extends BaseBridgeJsFragment implements View.OnClickListener {
    private final String TAG = "OrderFragment";

    private Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreateView");

        // The view is inflated without attaching it because the fragment manager adds the returned
        // root itself. The fields set below are inherited, and loadUrl and onBack dereference
        // mWebView, so both depend on this method having run.
        View root = inflater.inflate(R.layout.act_webview, container, false);
        mWebView = (BridgeWebView) root.findViewById(R.id.webview_wv);
        mRlTitle = (RelativeLayout) root.findViewById(R.id.title_rl);
        mTvTitle = (TextView) root.findViewById(R.id.tv_title);
        mIvBack =  (ImageView) root.findViewById(R.id.back);
        mTvRight = (TextView) root.findViewById(R.id.tv_right);
        error_image = (ImageView) root.findViewById(R.id.error);


        mTvRight.setOnClickListener(this);
        return root;

    }

    @Override
    protected void initData() {
        type = "order";
        webViewSetting();
        loadUrl();
    }

    @Override
    protected void initView() {

    }

    @Override
    public boolean onBack() {
        // The press is consumed while the web view still has history. The base onBack only decides
        // once the first loaded page is showing.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBack();
    }

    /**
     * OrderFragment登录
     *
     * @param param
     */
    private void login(Map<String, String> param) {
        // Both response callbacks hide this progress indicator, so success and failure each
        // dismiss it.
        showProgress();

        LoginReq loginReq = new LoginReq();
        LoginReq.Param paras = new LoginReq.Param();
        // Renames the social login keys: screen_name becomes nickname and iconurl becomes
        // headimgurl. A key missing from the map is sent as null.
        paras.openid = param.get("openid");
        paras.unionid = param.get("unionid");
        paras.nickname = param.get("screen_name");
        paras.headimgurl = param.get("iconurl");
        loginReq.param = paras;
        loginReq.setListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                // UI线程
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // Cookies are dropped and InitMsg(1) is broadcast before the activity
                        // closes, so subscribers get the message while this screen is still alive.
                        Const.sCookies = null;
                        EventBus.getDefault().post(new InitMsg(1));
                        mAct.finish();

                    }
                });
            }

            @Override
            public void onResponseError(BaseRequest request) {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        Toast toast = Toast.makeText(mAct.getApplicationContext(), "登录失败", Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
            }
        });
        loginReq.doRequest();
    }

    private void loadUrl() {
        // Needs arguments that carry a "url" string. getArguments() returns null when no bundle
        // was set, and this line would then throw.
        String url = getArguments().getString("url");
        mWebView.loadUrl(url);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
