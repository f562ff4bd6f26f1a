/*
 * Converts the whole stored reply, not only a data member, into an ALiPayResult with Gson.
 */
package cn.sq.lib.cloud;

import cn.sq.lib.cloud.result.ALiPayResult;

import com.google.gson.Gson;

public class ALiPayResp extends BaseResponse {

    public ALiPayResult getResult(){
        String data = getDataProto().toString();

        return new Gson().fromJson(data, ALiPayResult.class);
    }
}
