/*
 * Exposes Alipay payment to React Native as the module named AliPay. JavaScript calls pay with an
 * order string and a payment type. The blocking SDK call runs on a new thread, and its result is
 * posted to a Handler on the main looper. The handler then emits an alipay_resp event carrying the
 * result status and the type. payType is the state shared between the call and the event.
 */
package com.torranex.react;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.torranex.alipay.PayResult;
import com.torranex.core.MyLog;

import java.util.HashMap;
import java.util.Map;

public class AliPayModule extends ReactContextBaseJavaModule {

    private static final int SDK_PAY_FLAG = 1;
    public static final String ALIPAY_RESP = "alipay_resp";

    private ReactApplicationContext mReactContext;
    public static final String PAY_TYPE_BUY_MEMBER = "buy_member";

    /**
     * Overwritten by every pay call and read only when a result is handled, so overlapping
     * payments report the type of the most recent call.
     */
    private String payType="buy";

    public AliPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "AliPay";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Exported so JavaScript can use the event name and member-purchase type without repeating
        // the strings.
        constants.put(ALIPAY_RESP, ALIPAY_RESP);
        constants.put(PAY_TYPE_BUY_MEMBER, PAY_TYPE_BUY_MEMBER);
        return constants;
    }

    @ReactMethod
    public void pay(final ReadableMap map) {
        final String orderInfo = map.getString("orderInfo");
        payType=map.getString("payType");

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mReactContext.getCurrentActivity());
                // payV2 blocks until the payment flow finishes, which is why run executes on its
                // own thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting through mHandler moves the result back to the main thread before it is
                // emitted to JavaScript.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            WritableMap params = Arguments.createMap();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only the status and type are sent; resultInfo is logged but never passed to
                    // JavaScript.
                    params.putString("code", resultStatus);
                    params.putString("type", payType);
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(ALIPAY_RESP, params);
                    MyLog.i("alipay", "resultInfo=" + resultInfo + ", resultStatus=" + resultStatus);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void showToast(String message) {
        Toast.makeText(mReactContext, message, Toast.LENGTH_LONG).show();
    }
}
