/*
 * Parses the whole stored reply into a WxPayResult with Gson.
 */
package cn.sq.lib.cloud;

import cn.sq.lib.cloud.result.WxPayResult;

import com.google.gson.Gson;

public class WxPayResp  extends BaseResponse {

    public WxPayResult getResult(){
        String data = getDataProto().toString();

        return new Gson().fromJson(data, WxPayResult.class);
    }

}
