package cn.sq.lib.cloud;

import com.google.gson.Gson;
import com.torranex.core.Const;

import org.json.JSONObject;

/**
 * Asks the API for the Alipay order parameters of one order; answered by {@link ALiPayResp}.
 */
public class ALiPayReq extends BaseRequest {

    private ALiPayResp mResponse;
    public Param param;

    @Override
    protected JSONObject getData() throws Exception {
        Gson gson = new Gson();
        // A null param serializes to "null", which JSONObject rejects, so the request ends in
        // onResponseError.
        JSONObject jsonObject = new JSONObject(gson.toJson(param));
        return jsonObject;
    }

    /**
     * 服务器地址，包括ip与端口
     */
    @Override
    public String getUrl() {
        return Const.URL_API;
    }

    @Override
    protected String getCommand() {
        // Appended to getUrl() to form the request address.
        return "/android_alipay_orders";
    }

    @Override
    public BaseResponse getResponse() {
        if (null == mResponse) {
            mResponse = new ALiPayResp();
        }
        return mResponse;
    }

    /**
     * Gson uses the field name as the JSON key.
     */
    public static final class Param {
        public String order_id;
    }
}
