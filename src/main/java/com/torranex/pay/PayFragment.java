/*
 * Hosts a payment web page whose script starts WeChat Pay or Alipay through JS bridge handlers.
 * Each handler parses the order token from JSON and drops any call made within five seconds of the
 * last accepted one. It then asks the backend for signed payment data and records the order id and
 * type in Settings. For WeChat, the server result is copied into a PayReq and sent through the
 * WeChat API. For Alipay, the order string is built and signed, then payV2 runs on a worker
 * thread, and the result comes back through mHandler to the main thread. On success that path
 * shows a toast, posts InitMsg(1) and finishes the activity.
 */
package com.torranex.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sq.lib.cloud.ALiPayReq;
import cn.sq.lib.cloud.ALiPayResp;
import cn.sq.lib.cloud.BaseRequest;
import cn.sq.lib.cloud.WxPayReq;
import cn.sq.lib.cloud.WxPayResp;
import cn.sq.lib.cloud.result.ALiPayResult;
import cn.sq.lib.cloud.result.WxPayResult;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torranex.BaseBridgeJsFragment;
import com.torranex.R;
import com.torranex.alipay.OrderInfoUtil2_0;
import com.torranex.alipay.PayResult;
import com.torranex.core.MyLog;
import com.torranex.core.msg.InitMsg;
import com.torranex.domain.WxPayOrderMeta;
import com.torranex.util.Settings;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayFragment extends BaseBridgeJsFragment implements View.OnClickListener {
    private final String TAG = "PayFragment";
    /**
     * Value of Message.what for the Alipay result that the payment thread posts to mHandler.
     */
    private final static int SDK_PAY_FLAG = 1;
    private final static int SDK_AUTH_FLAG = 2;
    /**
     * Set by wxPay's success callback on the request thread and read by startWxPay on the UI
     * thread afterwards.
     */
    private WxPayResult mWxPayResult;

    /**
     * Set by alPay's success callback and read by startALiPay, which checks it for null.
     */
    private ALiPayResult mALiPayResult;

    private IWXAPI mIWXAPI;

    /**
     * Time of the last accepted bridge call, shared by both payment handlers, so one five-second
     * window covers WeChat and Alipay together. It starts at 0, so the first call always passes.
     */
    private long mStartTime;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        Toast toast = Toast.makeText(mAct.getApplicationContext(), "支付成功", Toast.LENGTH_SHORT);
                        toast.show();
                        // Matches the order login success path: broadcast InitMsg(1), then close
                        // the host activity.
                        EventBus.getDefault().post(new InitMsg(1));
                        mAct.finish();
                    } else {
                        // Every status other than 9000, including a user cancel, ends up here with
                        // the same toast, and the activity stays open.
                        Toast toast = Toast.makeText(mAct.getApplicationContext(), "支付失败，请确认是否安装了支付宝", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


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
        // The API object is created and registered before the bridge handlers exist, so startWxPay
        // can always call sendReq on it.
        mIWXAPI = WXAPIFactory.createWXAPI(mAct.getApplicationContext(), null);
        mIWXAPI.registerApp("YOUR_WX_APP_ID");
        type = "pay";
        webViewSetting();
        // The page gets no reply through function. The outcome shows only as a toast, a dialog or
        // the activity closing.
        mWebView.registerHandler("runWechatPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.d(TAG, "from js:runWechatPay data = " + data.toString());
                long curTime = System.currentTimeMillis();
                // Calls are measured against mStartTime. For example, an accepted call at t=10000
                // makes a call at 13000 return silently (3000 < 5000), while one at 15000 is
                // accepted and moves the mark to 15000.
                if (curTime - mStartTime < 5000) {
                    return;
                }
                mStartTime = curTime;
                Gson gson = new Gson();
                WxPayOrderMeta wxPayOrderMeta = gson.fromJson(data.toString(), WxPayOrderMeta.class);
                wxPay(wxPayOrderMeta.orderToken);

                // The order is recorded as soon as the request is started. wxPay only queues an
                // asynchronous request, so this runs before the server answers, and it runs even
                // if that request later fails.
                Settings.getInstance().setOrderId(wxPayOrderMeta.orderToken);
                Settings.getInstance().setOrderType(wxPayOrderMeta.orderType);
            }
        });
        mWebView.registerHandler("runALiPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.d(TAG, "from js:runALiPay data = " + data.toString());
                long curTime = System.currentTimeMillis();
                if (curTime - mStartTime < 5000) {
                    return;
                }
                mStartTime = curTime;
                Gson gson = new Gson();
                // The Alipay payload is parsed with the same meta class, and only orderToken and
                // orderType are read from it.
                WxPayOrderMeta wxPayOrderMeta = gson.fromJson(data.toString(), WxPayOrderMeta.class);
                alPay(wxPayOrderMeta.orderToken);

                Settings.getInstance().setOrderId(wxPayOrderMeta.orderToken);
                Settings.getInstance().setOrderType(wxPayOrderMeta.orderType);
            }
        });
        loadUrl();
    }



    /**
     * 调起支付宝进行支付，并处理支付结果
     *
     * @param orderId 订单号
     */
    private void alPay(String orderId) {
        // Both callbacks below hide this progress indicator before doing anything else.
        showProgress();
        ALiPayReq aLiPayReq = new ALiPayReq();
        ALiPayReq.Param paras = new ALiPayReq.Param();
        paras.order_id = orderId;
        aLiPayReq.param = paras;
        aLiPayReq.setListener(new BaseRequest.ResponseListener() {

            @Override
            public void onResponse(BaseRequest request) {
                // Runs on the request's callback thread, so the result is stored in a field and
                // the Alipay call itself is moved to the UI thread.
                ALiPayResp aLiPayResp = (ALiPayResp) request.getResponse();
                mALiPayResult = aLiPayResp.getResult();
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        startALiPay();
                    }
                });
            }

            @Override
            public void onResponseError(BaseRequest request) {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // A failed backend request only shows a toast. No payment is started, and
                        // the order saved in Settings stays recorded.
                        Toast toast = Toast.makeText(mAct.getApplicationContext(), "获取订单失败", Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
            }
        });
        aLiPayReq.doRequest();
    }




    /**
     * 调起微信进行支付
     *
     * @param orderId 订单号
     */
    private void wxPay(String orderId) {
        showProgress();
        WxPayReq wxPayReq = new WxPayReq();
        WxPayReq.Param paras = new WxPayReq.Param();
        paras.order_id = orderId;
        wxPayReq.param = paras;
        wxPayReq.setListener(new BaseRequest.ResponseListener() {

            @Override
            public void onResponse(BaseRequest request) {
                WxPayResp wxPayResp = (WxPayResp) request.getResponse();
                mWxPayResult = wxPayResp.getResult();
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        startWxPay();
                    }
                });
            }

            @Override
            public void onResponseError(BaseRequest request) {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();

                        Toast toast = Toast.makeText(mAct.getApplicationContext(), "获取订单失败", Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
            }
        });
        wxPayReq.doRequest();
    }

    private void startWxPay() {
        // Each field except appId and packageValue is copied from the server result. "Sign=WXPay"
        // is the fixed package value the WeChat SDK expects for app payments.
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WX_APP_ID";
        payReq.partnerId = this.mWxPayResult.partnerid;
        payReq.prepayId = this.mWxPayResult.prepayid;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = this.mWxPayResult.nonceStr;
        payReq.timeStamp = this.mWxPayResult.timeStamp;
        payReq.sign = this.mWxPayResult.sign;
        mIWXAPI.sendReq(payReq);
    }

    private void startALiPay() {

        // A null result and a result missing app_id or sign both show a one-button dialog and
        // return before any payment thread starts.
        if (this.mALiPayResult == null) {
            this.showChoiceDialog("提示", "获取订单信息失败", "确定", "", true, 1);
            return;
        }
        if (TextUtils.isEmpty(this.mALiPayResult.app_id) || TextUtils.isEmpty(this.mALiPayResult.sign)) {
			showChoiceDialog("提示", "缺少appid或者私钥", "确定", "", true, 1);
			return;
		}

        Map<String, String> params = new HashMap();
        boolean rsa2 = (this.mALiPayResult.sign != null && this.mALiPayResult.sign.length() > 0);
        String privateKey = rsa2 ? this.mALiPayResult.sign : "";
        params.put("app_id", this.mALiPayResult.app_id);
        params.put("method", this.mALiPayResult.method);
        params.put("charset", this.mALiPayResult.charset);
        params.put("timestamp", this.mALiPayResult.timestamp);
        params.put("version", this.mALiPayResult.version);
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("biz_content", this.mALiPayResult.bit_content_json);
        params.put("notify_url", this.mALiPayResult.notify_url);
        // buildOrderParam turns the map into the order string and getSign produces the signature
        // part. Joined with "&", they form the orderInfo handed to payV2.
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends. The true argument asks the SDK to show
                // its loading view while it works.
                PayTask alipay = new PayTask(mAct);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result is passed to mHandler rather than handled here, because this runs on
                // the worker thread and cannot touch the UI.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    private void loadUrl() {
        // Same contract as in OrderFragment: the arguments must hold a "url" string.
        String url = getArguments().getString("url");
        mWebView.loadUrl(url);
    }

    @Override
    protected void initView() {

    }

    @Override
    public boolean onBack() {
        // Unlike OrderFragment, a back press closes the host activity right away, whatever page
        // history the web view holds.
        mAct.finish();
        return super.onBack();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
