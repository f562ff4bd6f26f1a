/*
 * Response holding the parameters of an Alipay app payment request, including signature fields and
 * the business content.
 */
package cn.sq.lib.cloud.result;

public class ALiPayResult extends BaseResult {

    /**
     * method : alipay.trade.app.pay
     * charset : UTF-8
     * sign_type : RSA2
     * version : 1.0
     */

    public String app_id;
    public String method;
    public String charset;
    public String sign_type;
    public String timestamp;
    public String notify_url;
    public String version;
    public String sign;
    /**
     * The business content appears both as a raw JSON string and as a parsed BitContentEntity;
     * nothing in this class keeps the two in step.
     */
    public String bit_content_json;
    public BitContentEntity bit_content;


    public static class BitContentEntity {
        /**
         * product_code : QUICK_MSECURITY_PAY
         * timeout_express : 30m
         */

        public String out_trade_no;
        public String body;
        public String product_code;
        public String timeout_express;
        public String total_amount;
        public String subject;
    }
}
