/*
 * Checks that requests built on BaseRequest reach the local ApiServer, that successful answers are
 * parsed into typed results, and that HTTP errors, a refused connection, a 503 maintenance answer
 * and a body that cannot be built all reach the listener through onResponseError. Each networked
 * case goes through send(), which attaches an Outcome, starts the request and polls until a
 * callback has run. The CookieManager cookie for Const.URL_API is the shared state between
 * requests: log-in sets it and the pay request sends it back. The server in API is static and
 * shared, so each test registers its own order ids.
 */
package cn.sq.lib.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import cn.sq.lib.cloud.entity.LyParm;
import cn.sq.lib.cloud.result.LoginResult;
import cn.sq.lib.cloud.result.WxPayResult;

import com.torranex.AppTest;
import com.torranex.core.Const;

import org.json.JSONObject;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

/** Job 17: API requests, their answers, errors, failed connections, 503 and the kept cookie. */
public class ApiRequestTest extends AppTest {

    /** What the listener heard, and on which thread. */
    private static class Outcome implements BaseRequest.ResponseListener {
        /**
         * Stays null until a callback runs; send() waits on that null. Both fields are volatile
         * because the test thread polls them while the answer may be delivered on another thread.
         */
        volatile Boolean mOk;
        /**
         * Records which thread delivered the callback. The no-param case uses it to show that
         * error is reported synchronously, inside doRequest().
         */
        volatile Thread mThread;

        @Override
        public void onResponse(BaseRequest request) {
            mThread = Thread.currentThread();
            mOk = true;
        }

        @Override
        public void onResponseError(BaseRequest request) {
            mThread = Thread.currentThread();
            mOk = false;
        }
    }

    /**
     * The listener is set before doRequest() so an answer delivered at once is not missed. waitFor
     * idles the main looper between polls, so callbacks posted there also run, and it fails after
     * 10 s.
     */
    private static Outcome send(BaseRequest request) throws Exception {
        Outcome outcome = new Outcome();
        request.setListener(outcome);
        request.doRequest();
        waitFor(() -> outcome.mOk != null);
        return outcome;
    }

    /**
     * Only the order id is filled in. The order must already exist on the server through
     * API.addOrder.
     */
    private static WxPayReq wxPay(String orderId) {
        WxPayReq request = new WxPayReq();
        request.param = new WxPayReq.Param();
        request.param.order_id = orderId;
        return request;
    }

    @Test
    public void postsReachTheApiTheAnswersAreParsedAndTheCookieKept() throws Exception {
        // Clears earlier cookies, so the cookie read later can only be the one this log-in set.
        CookieManager.getInstance().removeAllCookies(null);
        LoginLYReq login = new LoginLYReq();
        login.param = new LyParm();
        LyParm.AppAuthBean member = new LyParm.AppAuthBean();
        // A random member id signs up a new user on each run, which is why the code and cvs_count
        // below are expected to be "0".
        member.id = "m-" + UUID.randomUUID();
        login.param.setApp_auth(member);
        login.param.setExpires_at("1999999999999");
        assertTrue(send(login).mOk);
        LoginResult user = ((LoginLYResp) login.getResponse()).getResult();
        assertEquals("0", user.code);
        assertEquals("linkedin", user.sign_up_way);
        assertEquals("0", user.cvs_count);
        String session = cookie();
        // The cookie string holds name=value pairs. The session value is taken from it and the
        // server resolves it to a user, which must be the one the log-in answer named.
        Matcher m = Pattern.compile(ApiServer.SESSION_COOKIE + "=(\\w+)").matcher(session);
        assertTrue(m.find());
        assertEquals(user.userId, API.getSessionUserId(m.group(1)));

        API.addOrder("api-1", "9.90", "CV");
        WxPayReq pay = wxPay("api-1");
        assertTrue(send(pay).mOk);
        WxPayResult order = ((WxPayResp) pay.getResponse()).getResult();
        assertEquals(ApiServer.WX_PARTNER_ID, order.partnerid);
        // The value is passed as the assertion message, so a failure shows the prepay id that was
        // received.
        assertTrue(order.prepayid, order.prepayid.matches("wx\\w{30}"));
        assertTrue(order.sign, order.sign.matches("[0-9A-F]{32}"));
        assertTrue(order.nonceStr.length() > 0 && order.timeStamp.matches("\\d+"));
        assertEquals(200, pay.getResponse().mStatusCode);
        // Success reports result proto 0. The other tests see RESULT_PROTOCOL_ERROR for a 400
        // answer and 503 for maintenance.
        assertEquals(0, pay.getResponse().getResultProto());
        // The pay request carried the session, so the signed-in one is kept.
        assertEquals(session, cookie());
    }

    /**
     * String.valueOf turns a missing cookie into "null", so the equality check and the regex still
     * run instead of throwing.
     */
    private static String cookie() {
        return String.valueOf(CookieManager.getInstance().getCookie(Const.URL_API));
    }

    /** GET sends the data as a query; the API reads only bodies, so it finds no openid. */
    @Test
    public void getSendsNoBodyAndAnErrorAnswerIsReadable() throws Exception {
        // Reuses LoginResp and the WeChat log-in command, and changes only the method to "get".
        BaseRequest get = new BaseRequest() {
            private final BaseResponse mResponse = new LoginResp();

            @Override
            protected JSONObject getData() throws Exception {
                return new JSONObject().put("openid", "o-get");
            }

            @Override
            protected String getCommand() {
                return "/ios_wechat_login";
            }

            @Override
            public BaseResponse getResponse() {
                return mResponse;
            }

            @Override
            public String getRequestMethod() {
                return "get";
            }
        };
        // The 400 answer is still parsed, so its JSON message can be read from getResponseProto().
        assertFalse(send(get).mOk);
        assertEquals(400, get.getResponse().mStatusCode);
        assertEquals(BaseResponse.RESULT_PROTOCOL_ERROR, get.getResponse().getResultProto());
        assertEquals("unionid or openid required", get.getResponse().getResponseProto().getString("message"));
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        // Binds a free port and closes it straight away, leaving a local port that nothing listens
        // on. The variable is final so the anonymous class can capture it.
        final int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        WxPayReq unreachable = new WxPayReq() {
            @Override
            public String getUrl() {
                return "http://127.0.0.1:" + closedPort;
            }
        };
        unreachable.param = new WxPayReq.Param();
        assertFalse(send(unreachable).mOk);
        // With no HTTP answer at all, the status code is -1.
        assertEquals(-1, unreachable.getResponse().mStatusCode);

        API.addOrder("api-2", "1.00", "CV");
        // The flag is reset in finally, so a failed assertion cannot leave the shared server in
        // maintenance for later tests.
        API.setMaintaining(true);
        WxPayReq down = wxPay("api-2");
        try {
            assertFalse(send(down).mOk);
        } finally {
            API.setMaintaining(false);
        }
        assertEquals(503, down.getResponse().mStatusCode);
        assertEquals(503, down.getResponse().getResultProto());
        // A 503 sets Const.sCloudMaintaining, and the next successful request, with the same
        // order, clears it again.
        assertTrue(Const.sCloudMaintaining);
        assertTrue(send(wxPay("api-2")).mOk);
        assertFalse(Const.sCloudMaintaining);

        // No param: the body cannot be built, so the error comes at once on the caller's thread.
        ALiPayReq empty = new ALiPayReq();
        // send() is not used here: the error comes during doRequest() itself, so there is nothing
        // to wait for.
        Outcome outcome = new Outcome();
        empty.setListener(outcome);
        empty.doRequest();
        assertEquals(Boolean.FALSE, outcome.mOk);
        assertSame(Thread.currentThread(), outcome.mThread);
    }
}
