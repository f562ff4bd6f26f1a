/*
 * Holds one server reply and the result codes the server can send. RequestManager's worker thread
 * writes mStatusCode, then calls setHttpResponse with the reply, or
 * setHttpResponseConnectExceptionError when the call failed. Subclasses later read the body
 * through getDataProto to build typed results. The static helpers classify a result code, with
 * exact matches for the login codes and inclusive ranges for the logic and status groups. The HTTP
 * status and the body's "code" value are kept in separate fields.
 */
package cn.sq.lib.cloud;

import com.torranex.core.MyLog;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
    private static final String TAG = "BaseResponse";

    /**
     * @return 无错误。
     */
    public static final int RESULT_OK = 0;

    /**
     * @return 收到的请求协议出错。
     */
    public static final int RESULT_PROTOCOL_ERROR = 601;
    /**
     * @return 请求的uid非法。
     */
    public static final int RESULT_ILLEGAL_UID = 602;

    /**
     * @return 当前请求的服务器代码异常
     */
    public static final int RESULT_SERVER_FAULT = 500;

    /**
     * @return 当前请求的命令错误
     */
    public static final int RESULT_COMMOND_FAULT = 501;

    /**
     * @return 需要登录
     */
   public static final int RESULT_UNAUTHORIZED = 400;

    /**
     * @return data为空。
     */
    public static final int RESULT_REQUEST_DATA_EMPTY_D = 10;

    /**
     * @return 请求的header字段内的ver字段不在服务器的范围内。
     */
    public static final int RESULT_HEADER_ERROR_S1 = 1;
    /**
     * @return 请求的header字段内的dis字段不在服务器的范围内。
     */
    public static final int RESULT_HEADER_ERROR_S2 = 2;
    /**
     * @return 请求的header字段内的app字段不在服务器的范围内。
     */
    public static final int RESULT_HEADER_ERROR_S3 = 3;
    /**
     * @return 请求的header字段内的t字段不在服务器的范围内。
     */
    public static final int RESULT_HEADER_ERROR_S4 = 4;
    /**
     * @return 请求的header字段内的mv字段不在服务器的范围内。
     */
    public static final int RESULT_HEADER_ERROR_S5 = 5;
    /**
     * @return 请求的header字段内的m字段不在服务器的范围内。
     */
    public static final int RESULT_HEADER_ERROR_S6 = 6;
    /**
     * @return 请求的header字段内的pcl字段不在服务器的范围内。
     */
    public static final int RESULT_HEADER_ERROR_S7 = 7;
    /**
     * @return md与服务器的www_cv_md_153.md文件不匹配。
     */
    public static final int RESULT_HEADER_ERROR_MD = 8;
    /**
     * @return 请求的h字段与md5(mh+t)不相等。
     */
    public static final int RESULT_HEADER_ERROR_MH = 9;

    /**
     * @return 服务器需要登录
     */
    public static final int RESULT_NEED_LOGIN = 9999;

    /**
     * @return 服务器需要重新登录
     */
    public static final int RESULT_NEED_RE_LOGIN = 14;

    /**
     * @return 无此设备。
     */
    public static final int RESULT_DEVICE_FORBIDEN = 11;

    /**
     * @return 无此用户uid。
     */
    public static final int RESULT_UID_FORBIDEN = 12;

    //逻辑错误就是在list里遇到字段找不到的错误
    /**
     * @return 逻辑异常开始。
     */
    public static final int RESULT_LOGIC_ERROR_START = 20;
    /**
     * @return 逻辑异常结束。
     */
    public static final int RESULT_LOGIC_ERROR_END = 39;

    // xxx 以下错误都表示 status不对，即用户或者设备目前得到的状态不对
    // 状态异常代表用户想要请求的服务器的数据接口，但是因为本卡当前的状态不符，不能获得数据
    /**
     * @return 得到用户状态出错开始。
     */
    public static final int RESULT_STATUS_ERROR_START = 50;
    /**
     * @return 得到用户状态出错结束。
     */
    public static final int RESULT_STATUS_ERROR_END = 59;




    /**
     * True only for 9999; the re-login code 14 has its own check below.
     */
    public static boolean isNeedLogin(int result) {
        return result == RESULT_NEED_LOGIN;
    }
    public static boolean isNeedReLogin(int result) {
        return result == RESULT_NEED_RE_LOGIN;
    }
    /**
     * Inclusive range 20..39: 20 and 39 return true, while 19 and 40 return false.
     */
    public static boolean isLogicError(int result) {
        return result >= RESULT_LOGIC_ERROR_START && result <= RESULT_LOGIC_ERROR_END;
    }

    /**
     * Checks the status-error range 50..59 inclusive, not the 500 server-fault code; for example,
     * 55 gives true and 500 gives false.
     */
    public static boolean isServerError(int result) {
        return result >= RESULT_STATUS_ERROR_START && result <= RESULT_STATUS_ERROR_END;
    }

    public static final String KEY_RESULT = "code";
    public static final String KEY_DATA = "d";
    public static final String KEY_SERVER = "server";

    private JSONObject mResponseProto;
    /**
     * Stays -1 until the worker thread stores the HTTP status, and it remains -1 when the call
     * fails before any reply arrives, so listeners can tell "no reply" from a non-200 reply.
     */
    protected int mStatusCode = -1;
    private JSONObject mDataProto;
    /**
     * Defaults to 0, the same value as RESULT_OK, so a body without a "code" key reads as success.
     */
    private int mResultProto;

    protected JSONObject getResponseProto() {
        return mResponseProto;
    }

    /**
     * Never returns null: before any reply is parsed, or after parsing failed, it creates and
     * keeps an empty object, so the subclasses' Gson parsing receives "{}".
     */
    protected JSONObject getDataProto() {
        if (mDataProto == null) {
            mDataProto = new JSONObject();
        }
        return mDataProto;
    }

    public int getResultProto() {
        return mResultProto;
    }

    public void setHttpResponse(Response response) {
        try {
            // OkHttp lets the body be read only once, so the text is kept in entityStr for both
            // logging and parsing.
            String entityStr = response.body().string();
            MyLog.v(TAG, "origin mResponseProto = " + entityStr);
            // A body that is not a JSON object throws here; the catch below only prints the error
            // and leaves the earlier fields unchanged.
            this.mResponseProto = new JSONObject(entityStr);
            if (this.mResponseProto != null) {
                if (mResponseProto.has(KEY_RESULT)) {
                    // org.json's getInt also accepts a numeric string such as "401"; a non-numeric
                    // code throws, and the data field is then not set.
                    mResultProto = mResponseProto.getInt(KEY_RESULT);
                    MyLog.v(TAG, "result code = " + mResultProto);
                    if (0 != mResultProto) {
                        //有错误的情况，设置结果直接设置为这个错误信息
                        this.mResponseProto = new JSONObject(entityStr);
                    }
                }
                // The data view is the whole reply, code included, not only a "d" member; the
                // typed results are parsed from this full object.
                mDataProto = mResponseProto;
                MyLog.v(TAG, "mResultProto====>>>" + mResultProto);
                MyLog.v(TAG, "mResponseProto====>>>" + mResponseProto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHttpResponseConnectExceptionError() {
        try {
            // Builds a reply in the normal shape with code -1, so getDataProto and the subclasses'
            // Gson parsing still see a well-formed object.
            this.mResponseProto = new JSONObject("{\"code\":-1,\"message\":\"网络连接错误，请检查手机网络\",\"data\":{},\"hasmore\":0}");
        } catch (JSONException e) {
        }
        // Set directly, because the synthetic body is not parsed for its code.
        mResultProto = -1;
        MyLog.v(TAG, "result code = " + mResultProto);
        mDataProto = mResponseProto;
        MyLog.v(TAG, "mResultProto====>>>" + mResultProto);
        MyLog.v(TAG, "mResponseProto====>>>" + mResponseProto);
    }
}
