/*
 * Parses the whole stored reply into a LoginResult with Gson; if no reply was parsed, this parses
 * an empty object.
 */
package cn.sq.lib.cloud;

import cn.sq.lib.cloud.result.LoginResult;

import com.google.gson.Gson;

public class LoginLYResp extends BaseResponse{
    public LoginResult getResult(){
        String data = getDataProto().toString();

        return new Gson().fromJson(data, LoginResult.class);
    }


}
