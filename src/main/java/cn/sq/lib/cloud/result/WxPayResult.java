/*
 * Response fields for a WeChat Pay request: partner id, prepay id, nonce, timestamp and signature.
 */
package cn.sq.lib.cloud.result;

public class WxPayResult extends BaseResult {

    public String partnerid;
    public String nonceStr;
    public String sign;
    public String prepayid;
    public String timeStamp;
}
