/*
 * Posts a login built from the public Param fields to the login command, and exposes a single
 * lazily created LoginResp that the worker thread fills in.
 */
package cn.sq.lib.cloud;

import com.google.gson.Gson;
import com.torranex.core.Const;

import org.json.JSONObject;

public class LoginReq extends BaseRequest {
    private static final String TAG = "LoginReq";

    private LoginResp mResponse;
    public Param param;

    @Override
    protected JSONObject getData() throws Exception {
        Gson gson = new Gson();
        // Each Param field becomes a top-level JSON key with the same name; Gson leaves out null
        // fields.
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
        return "/ios_wechat_login";
    }

    @Override
    public BaseResponse getResponse() {
        if (null == mResponse) {
            mResponse = new LoginResp();
        }
        return mResponse;
    }

    /**
     * The field names are the wire keys, so renaming a field changes what the server receives.
     */
    public static final class Param {
        public String headimgurl;
        public String nickname;
        public String unionid;
        public String openid;
        public String login_type;//1
    }

}
