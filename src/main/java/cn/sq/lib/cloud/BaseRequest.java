/*
 * Base for one API call: a subclass supplies the JSON body, the command path and the response
 * object, and doRequest ties them together. doRequest first builds mRequestProto through
 * createProto, which calls getData and then the onPrapareProto hook. Only if that succeeds does it
 * pass the request and its response to the RequestManager, which sends it on a worker thread. Each
 * request owns its own manager, so setListener and cancelRequest affect only this request.
 */
package cn.sq.lib.cloud;

import com.torranex.core.Const;
import com.torranex.core.MyLog;

import org.json.JSONObject;

/**
 * 本类为{@link BaseRequest}的子类提供封装底层接口的功能，
 * 同时与{@link BaseResponse}关联以处理请求的响应。
 */
public abstract class BaseRequest {
    private static final String TAG = "BaseRequest";

    public interface ResponseListener {
        /**
         * 已经获得客户端本地的响应数据（例如ogcloud Server返回的数据）。
         */
        public void onResponse(BaseRequest request);

        /**
         * 请求本地的响应数据（例如ogcloud Server返回的）遇到错误。
         */
        public void onResponseError(BaseRequest request);
    }

    private static final String KEY_DATA = "d";  // d

    private RequestManager mRequestManager;
    /** json for http worker */
    protected JSONObject mRequestProto;
    private boolean isEmptyD = false;

    private boolean createProto() {
        boolean ret = true;
        try {
            JSONObject tmpData = getData();

            // A non-null result becomes the whole request body as it is; it is not wrapped under
            // the "d" key.
            if (null != tmpData) {
                // 1.收集数据
                mRequestProto = tmpData;
            } else {
                // 如果getData()未提供数据，应该返回空的data {"d":{}}
                mRequestProto = new JSONObject();
                mRequestProto.put(KEY_DATA, new JSONObject());
                // Lets callers tell an empty placeholder body apart from one a subclass supplied.
                isEmptyD = true;
            }
            onPrapareProto();
            MyLog.v(TAG, "mRequestProto====>>>" + mRequestProto);
        } catch (Exception e) {
            // Any exception from getData, from put or from onPrapareProto lands here, and
            // doRequest then reports an error on the calling thread instead of sending.
            ret = false;
            MyLog.d(TAG, "createProto", e);
        }
        return ret;
    }

    public BaseRequest() {
        mRequestManager = new RequestManager();
    }


    public String getUrl() {
        return Const.URL_API;
    }

    public boolean isEmptyD() {
        return isEmptyD;
    }

    /**
     * 子类重载
     * <p/>
     * onPrapareProto函数在createProto函数中调用，关注于请求的最前的处理
     */
    protected void onPrapareProto() {
    }

    /**
     * 子类重载
     * 从子类内构造待传输的协议数据。
     */
    protected abstract JSONObject getData() throws Exception;

    /**
     * 子类重载
     * 从子类内构造注册的命令。
     */
    protected abstract String getCommand();

    /**
     * 子类重载
     * 从子类内提供与本子类相关的response对象。
     */
    public abstract BaseResponse getResponse();

    /**
     * @return {@link #mRequestProto}
     */
    public JSONObject getRequestProto() {
        return mRequestProto;
    }

    public String getRequestMethod() {
        // "post" or "get"
        return "post";
    }

    /**
     * 触发task发送一次请求。
     */
    public void doRequest() {
        // 不论createProto()是否成功都有被调用者的反馈响应
        if (createProto()) {
            // The response object from getResponse is filled in on the worker thread before the
            // listener is called.
            mRequestManager.doTask(this, getResponse());
        } else {
            mRequestManager.notifyResponseError(this);
        }
    }

    /**
     * cancel请求发送。
     */
    public void cancelRequest() {
        mRequestManager.cancel();
    }

    public void setListener(ResponseListener listener) {
        mRequestManager.setListener(listener);
    }
}
