// Stand-in for the app's API server: answers the log-in and pay requests of cn.sq.lib.cloud
// from users and orders kept in memory.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A small HTTP server for the app's API (Const.URL_API). Every request is a POST of a JSON object
 * to a command path; every answer is a flat JSON object with the result class's fields plus
 * "code" (0 = OK) and "message". Errors answer an HTTP status other than 200, so the app reaches
 * onResponseError.
 * <ul>
 * <li>/ios_wechat_login (LoginReq): users kept by unionid and openid; answers LoginResult and a
 * session cookie.</li>
 * <li>/android_link_sign_callbacks (LoginLYReq): users kept by app_auth.id; answers LoginResult and
 * a session cookie.</li>
 * <li>/android_wechat_pay_orders (WxPayReq): WxPayResult for a known order_id.</li>
 * <li>/android_alipay_orders (ALiPayReq): ALiPayResult for a known order_id; its sign field is the
 * PKCS#8 private key (Base64) the app signs with, see {@link #getPublicKey()}.</li>
 * </ul>
 * Every 200 answer sets the session cookie: a known session the request carries (Cookie header) is
 * kept with its user; otherwise a new one is made, a visitor's unless a log-in signs it in.
 * Errors: 400 code 601 (bad body or no user id), 404 code 20 (unknown order), 404 code 501
 * (unknown command), 503 code 503 while {@link #setMaintaining(boolean)} is on.
 */
public class ApiServer {

    public static final String ALIPAY_APP_ID = "2021000000000001";
    public static final String WX_PARTNER_ID = "1900000001";
    public static final String SESSION_COOKIE = "torranex_session";

    private final SecureRandom mRandom = new SecureRandom();
    /** RSA key pair made at start; the private key goes out in the Alipay answers. */
    private final KeyPair mKeyPair;
    private HttpServer mServer;
    private volatile boolean mMaintaining;

    /** Orders by order id. */
    private final Map<String, Order> mOrders = new HashMap<>();
    /** Users by "unionid:", "openid:" or "linkedin:" and the id. */
    private final Map<String, User> mUsers = new HashMap<>();
    /** User id by session cookie value. */
    private final Map<String, String> mSessions = new HashMap<>();
    private int mNextUserId = 1;

    private static class Order {
        String id;
        String amount;
        String subject;
    }

    private static class User {
        String userId;
        String unionid;
        String signUpWay;
        String signUpPlatform;
    }

    public ApiServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            mKeyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts listening on 127.0.0.1; port 0 takes a free port.
     */
    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The value for the system property torranex.url_domain. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** While on, every request answers 503. */
    public void setMaintaining(boolean maintaining) {
        mMaintaining = maintaining;
    }

    /** Makes an order known to the pay commands. */
    public synchronized void addOrder(String orderId, String amount, String subject) {
        Order order = new Order();
        order.id = orderId;
        order.amount = amount;
        order.subject = subject;
        mOrders.put(orderId, order);
    }

    /** Verifies the signatures made with the private key of the Alipay answers. */
    public PublicKey getPublicKey() {
        return mKeyPair.getPublic();
    }

    /** The user id signed in with this session cookie value, or null. */
    public synchronized String getSessionUserId(String session) {
        return mSessions.get(session);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (mMaintaining) {
            send(exchange, 503, error(503, "under maintenance"));
            return;
        }
        JsonObject body;
        try {
            JsonElement element = JsonParser.parseString(readBody(exchange.getRequestBody()));
            body = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, error(601, "bad request body"));
            return;
        }
        switch (path) {
            case "/ios_wechat_login":
                wechatLogin(exchange, body);
                break;
            case "/android_link_sign_callbacks":
                linkedInLogin(exchange, body);
                break;
            case "/android_wechat_pay_orders":
                wxPay(exchange, body);
                break;
            case "/android_alipay_orders":
                aliPay(exchange, body);
                break;
            default:
                send(exchange, 404, error(501, "unknown command " + path));
                break;
        }
    }

    private synchronized void wechatLogin(HttpExchange exchange, JsonObject body) throws IOException {
        String unionid = string(body, "unionid");
        String openid = string(body, "openid");
        if (unionid == null && openid == null) {
            send(exchange, 400, error(601, "unionid or openid required"));
            return;
        }
        User user = null;
        if (unionid != null) {
            user = mUsers.get("unionid:" + unionid);
        }
        if (user == null && openid != null) {
            user = mUsers.get("openid:" + openid);
        }
        if (user == null) {
            String platform = string(body, "login_type");
            user = newUser(unionid, "wechat", platform == null ? "" : platform);
        }
        if (unionid != null) {
            mUsers.put("unionid:" + unionid, user);
        }
        if (openid != null) {
            mUsers.put("openid:" + openid, user);
        }
        sendLogin(exchange, user);
    }

    private synchronized void linkedInLogin(HttpExchange exchange, JsonObject body) throws IOException {
        JsonElement auth = body.get("app_auth");
        String id = auth != null && auth.isJsonObject() ? string(auth.getAsJsonObject(), "id") : null;
        if (id == null) {
            send(exchange, 400, error(601, "app_auth.id required"));
            return;
        }
        User user = mUsers.get("linkedin:" + id);
        if (user == null) {
            user = newUser(null, "linkedin", "android");
            mUsers.put("linkedin:" + id, user);
        }
        sendLogin(exchange, user);
    }

    private User newUser(String unionid, String signUpWay, String signUpPlatform) {
        User user = new User();
        user.userId = String.valueOf(mNextUserId++);
        user.unionid = unionid;
        user.signUpWay = signUpWay;
        user.signUpPlatform = signUpPlatform;
        return user;
    }

    /**
     * Sets the session cookie, as the site does on every answer: the known session the request
     * carries (with its user), else a new one; a signed-in user's session is kept with the user id.
     */
    private void setSession(HttpExchange exchange, String userId) {
        String session = null;
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && mSessions.containsKey(pair[1])) {
                session = pair[1];
            }
        }
        if (session == null) {
            session = hex(randomBytes(16));
        }
        if (userId != null) {
            mSessions.put(session, userId);
        }
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
    }

    /** LoginResult of the user, with the user's session cookie. A new user has no CVs yet. */
    private void sendLogin(HttpExchange exchange, User user) throws IOException {
        setSession(exchange, user.userId);
        JsonObject json = ok();
        json.addProperty("userId", user.userId);
        if (user.unionid != null) {
            json.addProperty("unionid", user.unionid);
        }
        json.addProperty("cv_score", "0");
        json.addProperty("cvs_count", "0");
        json.addProperty("sign_up_way", user.signUpWay);
        json.addProperty("sign_up_platform", user.signUpPlatform);
        json.addProperty("seo_id", "");
        json.addProperty("seo_platform", "");
        send(exchange, 200, json);
    }

    /**
     * WxPayResult: prepayid from the order id, sign = upper-case MD5 hex of
     * "noncestr=..&package=Sign=WXPay&partnerid=..&prepayid=..&timestamp=..".
     */
    private synchronized void wxPay(HttpExchange exchange, JsonObject body) throws IOException {
        Order order = findOrder(exchange, body);
        if (order == null) {
            return;
        }
        String prepayid = "wx" + hex(md5(WX_PARTNER_ID + order.id)).substring(0, 30);
        String nonceStr = hex(randomBytes(16));
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String content = "noncestr=" + nonceStr + "&package=Sign=WXPay&partnerid=" + WX_PARTNER_ID
            + "&prepayid=" + prepayid + "&timestamp=" + timeStamp;
        JsonObject json = ok();
        json.addProperty("partnerid", WX_PARTNER_ID);
        json.addProperty("prepayid", prepayid);
        json.addProperty("nonceStr", nonceStr);
        json.addProperty("timeStamp", timeStamp);
        json.addProperty("sign", hex(md5(content)).toUpperCase());
        setSession(exchange, null);
        send(exchange, 200, json);
    }

    /** ALiPayResult: the alipay.trade.app.pay parameters of the order, and the private key as sign. */
    private synchronized void aliPay(HttpExchange exchange, JsonObject body) throws IOException {
        Order order = findOrder(exchange, body);
        if (order == null) {
            return;
        }
        JsonObject content = new JsonObject();
        content.addProperty("out_trade_no", order.id);
        content.addProperty("body", order.subject);
        content.addProperty("product_code", "QUICK_MSECURITY_PAY");
        content.addProperty("timeout_express", "30m");
        content.addProperty("total_amount", order.amount);
        content.addProperty("subject", order.subject);
        JsonObject json = ok();
        json.addProperty("app_id", ALIPAY_APP_ID);
        json.addProperty("method", "alipay.trade.app.pay");
        json.addProperty("charset", "utf-8");
        json.addProperty("sign_type", "RSA2");
        json.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        json.addProperty("version", "1.0");
        json.addProperty("notify_url", getBaseUrl() + "/alipay_notify");
        json.addProperty("sign", Base64.getEncoder().encodeToString(mKeyPair.getPrivate().getEncoded()));
        json.addProperty("bit_content_json", content.toString());
        json.add("bit_content", content);
        setSession(exchange, null);
        send(exchange, 200, json);
    }

    /** The order named by order_id, or null after answering 404. */
    private Order findOrder(HttpExchange exchange, JsonObject body) throws IOException {
        String orderId = string(body, "order_id");
        Order order = orderId == null ? null : mOrders.get(orderId);
        if (order == null) {
            send(exchange, 404, error(20, "order not found: " + orderId));
        }
        return order;
    }

    private static JsonObject ok() {
        return error(0, "ok");
    }

    private static JsonObject error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        return json;
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        mRandom.nextBytes(bytes);
        return bytes;
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Usage: ApiServer PORT [ORDER_ID AMOUNT SUBJECT]... starts the server (port 0 = free port)
     * with those orders and prints its address.
     */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer();
        for (int i = 1; i + 2 < args.length; i += 3) {
            server.addOrder(args[i], args[i + 1], args[i + 2]);
        }
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server stand-in at " + server.getBaseUrl()
            + " (run the app with -Dtorranex.url_domain=" + server.getBaseUrl() + ")");
    }
}
