/*
 * Checks OrderInfoUtil2_0 with a real RSA key. buildOrderParam must URL-encode each value and keep
 * the map's own order. getSign must sign the key-sorted, unencoded pairs so that API's public key
 * verifies them with SHA256withRSA when the flag is true and with SHA1withRSA when it is false.
 * The private key is fetched through a real ALiPayReq, the way the app receives it with an order.
 */
package com.torranex.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.sq.lib.cloud.ALiPayReq;
import cn.sq.lib.cloud.ALiPayResp;
import cn.sq.lib.cloud.BaseRequest;

import com.torranex.AppTest;

import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Job 11's Alipay order string: OrderInfoUtil2_0's parameters and signature. */
public class OrderInfoUtilTest extends AppTest {

    /** The private key the API hands out with an Alipay order, as PayFragment gets it. */
    private static String privateKey() throws Exception {
        // The order must be known to API before the request for "key-1" can be answered with a
        // result.
        API.addOrder("key-1", "1.00", "CV");
        ALiPayReq request = new ALiPayReq();
        request.param = new ALiPayReq.Param();
        request.param.order_id = "key-1";
        // Both callbacks set the flag, so waitFor returns on success and on error alike.
        AtomicBoolean done = new AtomicBoolean();
        request.setListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                done.set(true);
            }

            @Override
            public void onResponseError(BaseRequest request) {
                done.set(true);
            }
        });
        request.doRequest();
        waitFor(done::get);
        // In this answer the sign field holds the Base64 private key, not a signature.
        return ((ALiPayResp) request.getResponse()).getResult().sign;
    }

    private static boolean verifies(String sign, String algorithm, String content) throws Exception {
        assertTrue(sign, sign.startsWith("sign="));
        // Drops the five-character "sign=" prefix, URL-decodes the rest, then Base64-decodes it
        // into the raw signature bytes.
        byte[] raw = Base64.getDecoder().decode(URLDecoder.decode(sign.substring(5), "UTF-8"));
        Signature signature = Signature.getInstance(algorithm);
        signature.initVerify(API.getPublicKey());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return signature.verify(raw);
    }

    @Test
    public void orderStringIsEncodedAndTheSortedPairsAreSigned() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("timestamp", "2024-05-06 07:08:09");
        params.put("biz_content", "{\"subject\":\"简历 VIP\",\"total_amount\":\"9.90\"}");
        params.put("app_id", "2021000000000001");
        params.put("sign_type", "RSA2");
        // Pairs come out in insertion order, with each value URL-encoded: a space becomes '+' and
        // ':' becomes %3A.
        assertEquals("timestamp=2024-05-06+07%3A08%3A09"
                        + "&biz_content=%7B%22subject%22%3A%22%E7%AE%80%E5%8E%86+VIP%22%2C%22total_amount%22%3A%229.90%22%7D"
                        + "&app_id=2021000000000001&sign_type=RSA2",
                OrderInfoUtil2_0.buildOrderParam(params));

        String key = privateKey();
        // Keys are sorted alphabetically and values left unencoded. Because the map was filled in
        // another order, a successful verify shows that getSign sorts the pairs before signing.
        String content = "app_id=2021000000000001&biz_content={\"subject\":\"简历 VIP\",\"total_amount\":\"9.90\"}"
                + "&sign_type=RSA2&timestamp=2024-05-06 07:08:09";
        assertTrue(verifies(OrderInfoUtil2_0.getSign(params, key, true), "SHA256withRSA", content));
        assertTrue(verifies(OrderInfoUtil2_0.getSign(params, key, false), "SHA1withRSA", content));
        // A key that cannot sign gives an empty signature.
        assertEquals("sign=", OrderInfoUtil2_0.getSign(params, "bm8ga2V5", true));
    }
}
