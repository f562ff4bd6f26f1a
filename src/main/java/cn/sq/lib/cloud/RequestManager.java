/*
 * Runs one request on its own thread and sends the outcome to a listener. doTask records the
 * request and response and starts a TaskThread. That thread builds an OkHttp call from the
 * request's URL, command, method and prepared body, adds the saved cookie, and fills in the
 * response with the HTTP status and parsed reply. The listener is then called on that worker
 * thread: onResponse for status 200 and onResponseError otherwise. cancel drops the listener and
 * sets a volatile flag that the thread checks between steps.
 */
package cn.sq.lib.cloud;

import android.webkit.CookieManager;

import cn.sq.lib.cloud.BaseRequest.ResponseListener;

import com.torranex.core.Const;
import com.torranex.core.MyLog;
import com.torranex.core.msg.ReponseErrorResultMsg;
import com.torranex.util.UrlUtil;

import java.net.ConnectException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

final class RequestManager {

    private static final String TAG = "RequestManager";

    private BaseRequest mBaseRequest;
    private BaseResponse mBaseResponse;
    private ResponseListener mListener;
    /**
     * Volatile because cancel() writes it from the caller's thread while TaskThread reads it; the
     * thread also sets it when it finishes.
     */
    protected volatile boolean mCanceled = false;

    public RequestManager() {
    }

    /**
     * Must run after createProto, because the thread reads getRequestProto and calls toString on
     * it.
     */
    void doTask(BaseRequest request, BaseResponse response) {
        mBaseRequest = request;
        mBaseResponse = response;
        final TaskThread task = new TaskThread();
        task.start();
    }

    private void toastErrorMsg(boolean isError) {
    }

    private void toastSign(String cmd) {
        ReponseErrorResultMsg msg = new ReponseErrorResultMsg();
        msg.msg = "cmd=\n"+cmd;
        EventBus.getDefault().post(msg);
    }

    /**
     * 该函数使用了{@link ResponseListener#onResponseError(BaseRequest)}。
     */
    void notifyResponseError(BaseRequest request) {
        // Read once: cancel() may clear the field from another thread.
        ResponseListener listener = mListener;
        if (null != listener) {
            listener.onResponseError(request);
        }
    }

    /**
     * 该函数使用了{@link ResponseListener#onResponse(BaseRequest)}。
     */
    void notifyResponse(BaseRequest request) {
        // Read once: cancel() may clear the field from another thread.
        ResponseListener listener = mListener;
        if (null != listener) {
            listener.onResponse(request);
        }
    }

    void cancel() {
        // The listener is cleared too, so a thread that has already passed its flag checks finds
        // no one to notify.
        mListener = null;
        mCanceled = true;
    }

    void setListener(ResponseListener listener) {
        mListener = listener;
    }

    private class TaskThread extends Thread {
        @Override
        public void run() {
            // 表明获取对方信息出错
            boolean isError = false;
            // 表明是网络连接错误
            boolean isNetWorkError = false;

            try {
                if (mCanceled) {
                    return;
                }

                OkHttpClient client = new OkHttpClient();
                client = client.newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();

                // Checked again after building the client, so a cancel during setup stops before
                // any network traffic.
                if (mCanceled) {
                    return;
                }

                Request.Builder builder = new Request.Builder();
                final String requestCmd;
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append(mBaseRequest.getUrl()).append(mBaseRequest.getCommand());
                    requestCmd = sb.toString();
                }
                JSONObject proto = mBaseRequest.getRequestProto();
                // The body text is built once and reused for the POST body and for setHeader.
                String sendData = proto.toString();

                // Any method name other than "post" sends a GET, with the URL built by UrlUtil
                // from the command URL and proto.
                if ("post".equals(mBaseRequest.getRequestMethod())) {
                    builder.url(requestCmd);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), sendData);
                    builder.post(body);
                } else {
                    builder.url(UrlUtil.json2GetRequestParamUrl(requestCmd, proto));
                    builder.get();
                }

                setHeader(builder,sendData);
                Request request = builder.build();
                // execute blocks this thread until the reply arrives or one of the timeouts above
                // expires.
                Response hp = client.newCall(request).execute();

                mBaseResponse.mStatusCode = hp.code();
                // Every finished call updates the shared maintenance flag: 503 sets it, and any
                // other status clears it.
                if (mBaseResponse.mStatusCode == 503){
                    Const.sCloudMaintaining = true;
                }else {
                    Const.sCloudMaintaining = false;
                }
                // A cancel during the call closes the reply unread and skips all notifications.
                if (mCanceled) {
                    hp.close();
                    return;
                }
                mBaseResponse.setHttpResponse(hp);

                // 先判断web请求是否通过
                if (mBaseResponse.mStatusCode == 200) {
                    String cookie = hp.header("set-cookie");//获取cookie

                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(Const.URL_API,cookie);
                    MyLog.e(TAG, "onPageFinished cookie saved");
                }

            } catch (final ConnectException e) {
                isError = true;
                // A refused connection leaves the response untouched, so mStatusCode is still -1
                // and the error path runs.
                isNetWorkError = true;
                MyLog.d(TAG, e.toString()+"  "+e.getMessage());
            } catch (final Exception e) {
                isError = true;
                MyLog.d(TAG, e.toString()+"  "+e.getMessage());
                // Other failures, such as timeouts, replace the reply with the code -1
                // network-error body.
                mBaseResponse.setHttpResponseConnectExceptionError();
            }

            //如果成功
            if (mBaseResponse.mStatusCode == 200) {
                notifyResponse(mBaseRequest);
            } else {
                notifyResponseError(mBaseRequest);
                toastErrorMsg(isError);
            }
            mCanceled = true;
        }

        private void setHeader(Request.Builder builder, String sendData) {
            // Sends the session kept for the API, so the server knows the signed-in user.
            String cookie = CookieManager.getInstance().getCookie(Const.URL_API);
            if (cookie != null) {
                builder.header("Cookie", cookie);
            }
        }
    }

}
