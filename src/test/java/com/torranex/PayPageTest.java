/*
 * Runs PayAct's pay page by calling the page's runALiPay and runWechatPay handlers with a vip
 * order token, and watches the Settings order fields, the fragment's progress HUD, toasts and
 * mPosted. Each accepted call stores the order id and type and shows the HUD until the order is
 * settled with the payment SDK. An unknown order or an unpaid Alipay result ends with a toast and
 * the HUD gone. A PayTask shadow answers paid, which drives the reload-and-close path and captures
 * the order string, and a later test checks that a second call within 5 s is ignored.
 */
package com.torranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.torranex.core.Const;
import com.torranex.pay.PayAct;
import com.torranex.pay.PayFragment;
import com.torranex.util.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** Job 11: the pay page (PayAct) and its 5 s guard. */
public class PayPageTest extends AppTest {

    private Activity startPay() {
        return start(PayAct.class, new Intent(RuntimeEnvironment.getApplication(), PayAct.class)
                .putExtra("url", Const.URL_H5 + "/orders/new?client=android"));
    }

    private static void pay(Activity act, String handler, String order) {
        // The handler data carries the order type and token as JSON.
        pageCalls(webViewOf(act), handler, "{\"orderType\":\"vip\",\"orderToken\":\"" + order + "\"}");
    }

    private static boolean busy(Activity act) {
        PayFragment page = fragmentOf(act);
        // mProgress stays null until the first call shows the HUD, hence the null check.
        return page.mProgress != null && page.mProgress.isShowing();
    }

    @Test
    public void alipayGetsTheOrderAndReportsUnpaid() throws Exception {
        // The order must be known to the API server, or the call ends with the order-failure
        // toast.
        API.addOrder("ali-1", "9.90", "CV");
        Activity act = startPay();
        pay(act, "runALiPay", "ali-1");
        assertEquals("ali-1", Settings.getInstance().getOrderId());
        assertEquals("vip", Settings.getInstance().getOrderType());
        assertTrue(busy(act));

        waitFor(() -> ShadowToast.showedToast("支付失败，请确认是否安装了支付宝"));
        assertFalse(busy(act));
        assertFalse(act.isFinishing());
        // An unpaid result neither closes the screen nor posts a reload.
        assertTrue(mPosted.isEmpty());
    }

    @Test
    public void wechatPayGetsTheOrderAndAnUnknownOrderFails() throws Exception {
        API.addOrder("wx-1", "19.90", "VIP");
        Activity wechat = startPay();
        pay(wechat, "runWechatPay", "wx-1");
        assertEquals("wx-1", Settings.getInstance().getOrderId());
        assertEquals("vip", Settings.getInstance().getOrderType());
        assertTrue(busy(wechat));
        // Without WeChat installed the SDK sends nothing: the HUD goes, no failure is shown.
        waitFor(() -> !busy(wechat));
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(wechat.isFinishing());

        Activity ali = startPay();
        pay(ali, "runALiPay", "no-such-order");
        waitFor(() -> ShadowToast.showedToast("获取订单失败"));
        assertFalse(busy(ali));
        // The order id is stored even for an unknown order, so it is saved before the order is
        // looked up.
        assertEquals("no-such-order", Settings.getInstance().getOrderId());
    }

    /** Alipay answers paid, and keeps the order string the page handed on. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Static, so the test can read the order string after the SDK call returns.
         */
        static String sOrderInfo;

        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showLoading) {
            sOrderInfo = orderInfo;
            Map<String, String> result = new HashMap<>();
            // The returned status, with an empty memo, is what the page treats as paid, as the
            // success toast below shows.
            result.put("resultStatus", "9000");
            result.put("result", "{}");
            result.put("memo", "");
            return result;
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void paidAlipayReloadsPagesAndCloses() throws Exception {
        API.addOrder("ali-2", "29.90", "CV");
        Activity act = startPay();
        pay(act, "runALiPay", "ali-2");
        waitFor(act::isFinishing);
        assertTrue(ShadowToast.showedToast("支付成功"));
        // A paid order posts one reload message, then the screen finishes.
        assertEquals(List.of("init1"), mPosted);
        String info = PaidPayTask.sOrderInfo;
        assertTrue(info, info.contains("app_id=" + ApiServer.ALIPAY_APP_ID + "&"));
        // The order string carries the app id, the RSA2 sign type and the encoded out_trade_no of
        // this order.
        assertTrue(info, info.contains("sign_type=RSA2&") && info.contains(encode("\"out_trade_no\":\"ali-2\"")));
        // It ends with a URL-encoded signature of at least 300 characters.
        assertTrue(info, info.matches(".*&sign=[A-Za-z0-9%]{300,}$"));
    }

    /**
     * The guard reads System.currentTimeMillis(). Instrumenting the pay package makes Robolectric
     * answer it from the main looper's clock (SystemClock.uptimeMillis), which starts near 0: the
     * page is first left for 5 s so that a first call counts, as on a device's clock.
     */
    @Test
    @Config(instrumentedPackages = "com.torranex.pay")
    public void aSecondPayWithin5sIsIgnored() throws Exception {
        API.addOrder("g-1", "1.00", "A");
        API.addOrder("g-2", "2.00", "B");
        Activity act = startPay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long first = SystemClock.uptimeMillis();
        pay(act, "runALiPay", "g-1");
        waitFor(() -> ShadowToast.showedToast("支付失败，请确认是否安装了支付宝"));

        // Showing the HUD takes some of the looper's time; the guard counts from the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(first + 4999 - SystemClock.uptimeMillis()));
        pay(act, "runWechatPay", "g-2");
        // The ignored call shows no HUD and keeps the first order id.
        assertFalse(busy(act));
        assertEquals("g-1", Settings.getInstance().getOrderId());

        // One more ms makes the gap exactly 5000 ms, which the guard lets through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        pay(act, "runWechatPay", "g-2");
        assertTrue(busy(act));
        assertEquals("g-2", Settings.getInstance().getOrderId());
        waitFor(() -> !busy(act));
    }
}
