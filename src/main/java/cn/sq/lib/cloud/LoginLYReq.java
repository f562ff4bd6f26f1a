/*
 * Sends the LyParm held in param, as JSON, to the sign-callback command and returns the reply
 * through a LoginLYResp.
 */
package cn.sq.lib.cloud;

import android.util.Log;

import cn.sq.lib.cloud.entity.LyParm;

import com.google.gson.Gson;
import com.torranex.core.Const;

import org.json.JSONObject;

public class LoginLYReq extends BaseRequest {

    private LoginLYResp loginLYResp;
    public LyParm param;

    /**
     * 服务器地址，包括ip与端口
     */
    @Override
    public String getUrl() {
        return Const.URL_API;
    }

    @Override
    protected JSONObject getData() throws Exception {
        Gson gson = new Gson();
        // By default Gson leaves out null fields. If param itself is null, toJson yields "null",
        // the JSONObject constructor throws, and the request is reported as an error without being
        // sent.
        JSONObject jsonObject = new JSONObject(gson.toJson(param));
        Log.e("aaaa",jsonObject.toString());
        return jsonObject;

    }

    @Override
    protected String getCommand() {
        return "/android_link_sign_callbacks";
    }

    @Override
    public BaseResponse getResponse() {
        if (null == loginLYResp) {
            loginLYResp = new LoginLYResp();
        }
        return loginLYResp;
    }
}
