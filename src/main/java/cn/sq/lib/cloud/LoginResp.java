/*
 * Logs the stored reply and parses all of it into a LoginResult with Gson.
 */
package cn.sq.lib.cloud;

import android.util.Log;

import cn.sq.lib.cloud.result.LoginResult;

import com.google.gson.Gson;

public class LoginResp extends BaseResponse {

    public LoginResult getResult(){
        String data = getDataProto().toString();
        Log.e("微信登录  ",data);
        return new Gson().fromJson(data, LoginResult.class);
    }


}
