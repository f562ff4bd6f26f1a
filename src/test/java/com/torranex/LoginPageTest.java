/*
 * Drives the log-in screen through bridge calls and checks the outcome in three places: the API
 * session cookie, resolved by the server to a user id; GrowingIO's user id and people variables;
 * and the InitMsg and JumpMsg posts that AppTest records. Before each log-in call the tests put a
 * WeChat or LinkedIn account, as JSON, in a system property; without one the authorisation fails.
 * setUp clears cookies and resets GrowingIO, and tearDown clears both properties, so each test
 * sees only what it set itself.
 */
package com.torranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.torranex.core.Const;
import com.torranex.login.LoginAct;
import com.torranex.login.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

/** Job 12: the log-in page (LoginAct): WeChat and LinkedIn log-in, the page's calls, close/back. */
public class LoginPageTest extends AppTest {

    /**
     * People variable keys, in the same order as the expected values in the WeChat test.
     */
    private static final String[] VARIABLES =
            {"sign_up_way", "sign_up_platform", "cv_score", "cvs_count", "seo_id", "seo_platform"};

    /**
     * GrowingIO's instance lives across tests, which is why setUp resets it.
     */
    private final GrowingIO mGio = GrowingIO.getInstance();

    @Before
    public void setUp() {
        CookieManager.getInstance().removeAllCookies(null);
        mGio.clearUserId();
        for (String key : VARIABLES) {
            // "-" is used so that a variable set to "" (seo_id and seo_platform after WeChat
            // log-in) is seen as a change.
            mGio.setPeopleVariable(key, "-");
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("umeng.wechat.account");
        System.clearProperty("linkedin.account");
    }

    private Activity startLogin() {
        return start(LoginAct.class, new Intent(RuntimeEnvironment.getApplication(), LoginAct.class)
                .putExtra("url", Const.URL_H5 + "/signin?client=android"));
    }

    /** The user the API's session cookie, as the app keeps it for the pages, belongs to. */
    private static String sessionUser() {
        // Returns null when there is no session cookie; String.valueOf keeps the matcher from
        // getting a null.
        String cookie = CookieManager.getInstance().getCookie(Const.URL_API);
        Matcher m = Pattern.compile(ApiServer.SESSION_COOKIE + "=(\\w+)").matcher(String.valueOf(cookie));
        return m.find() ? API.getSessionUserId(m.group(1)) : null;
    }

    @Test
    public void wechatLogInSignsInReloadsPagesAndCloses() throws Exception {
        String unionid = "u-" + UUID.randomUUID();
        // The openid is built from a random unionid, so each run signs up a new user whose
        // cv_score and cvs_count are "0".
        System.setProperty("umeng.wechat.account", "{\"openid\":\"o-" + unionid + "\",\"unionid\":\""
                + unionid + "\",\"screen_name\":\"Ann\",\"iconurl\":\"https://img.example/a.png\"}");
        Activity act = startLogin();
        pageCalls(webViewOf(act), "runWechatLogin", "{}");
        // This toast shows before the request answers; the screen finishes only after that answer,
        // which is what the next line waits for.
        assertTrue(ShadowToast.showedToast("授权成功"));

        waitFor(act::isFinishing);
        String user = sessionUser();
        assertNotNull(user);
        assertEquals(user, mGio.getUserId());
        // Expected in VARIABLES order: sign_up_way "wechat", sign_up_platform "android", cv_score
        // and cvs_count "0", and both seo values empty.
        String[] values = {"wechat", "android", "0", "0", "", ""};
        for (int i = 0; i < VARIABLES.length; i++) {
            assertEquals(VARIABLES[i], values[i], mGio.getPeopleVariables().get(VARIABLES[i]));
        }
        // Exactly one InitMsg with what 1, and no JumpMsg.
        assertEquals(List.of("init1"), mPosted);
        LoginFragment page = fragmentOf(act);
        assertFalse(page.mProgress.isShowing());
    }

    @Test
    public void linkedInLogInSignsInAndCloses() throws Exception {
        System.setProperty("linkedin.account", "{\"id\":\"m-" + UUID.randomUUID()
                + "\",\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"headline\":\"Engineer\"}");
        Activity act = startLogin();
        pageCalls(webViewOf(act), "runLinkedInLogin", "{}");

        waitFor(act::isFinishing);
        assertNotNull(sessionUser());
        assertEquals(List.of("init1"), mPosted);
    }

    @Test
    public void logInWithoutAnAccountFails() {
        Activity act = startLogin();
        pageCalls(webViewOf(act), "runWechatLogin", "{}");
        // The toast text is passed as the assertion message, so a failure shows what was actually
        // shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("授权失败："));
        pageCalls(webViewOf(act), "runLinkedInLogin", "{}");
        // The count of 1 after idling means the LinkedIn failure shows no toast of its own; the
        // only toast is the WeChat one.
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        LoginFragment page = fragmentOf(act);
        // The progress dialog may never have been created when log-in fails early.
        assertTrue(page.mProgress == null || !page.mProgress.isShowing());
        assertFalse(act.isFinishing());
        assertNull(mGio.getUserId());
        assertTrue(mPosted.isEmpty());
    }

    @Test
    public void pageCallsSetTheUserAndItsVariables() {
        WebView webView = webViewOf(startLogin());
        // The userId handler reads its value from the "message" field.
        pageCalls(webView, "userId", "{\"message\":\"e-7\"}");
        assertEquals("e-7", mGio.getUserId());
        for (String key : VARIABLES) {
            // Each variable handler reads the field named after its own key.
            pageCalls(webView, key, "{\"" + key + "\":\"v-" + key + "\"}");
            assertEquals("v-" + key, mGio.getPeopleVariables().get(key));
        }
        // toastSuccess also sets the user id when its data carries a userId.
        pageCalls(webView, "toastSuccess", "{\"userId\":\"p-8\",\"message\":\"ok\"}");
        assertEquals("p-8", mGio.getUserId());
    }

    @Test
    public void closeStepsBackThroughThePagesThenCloses() {
        Activity act = startLogin();
        WebView webView = webViewOf(act);
        // Two history entries, so the WebView can go back one page.
        shadowOf(webView).pushEntryToHistory(Const.URL_H5 + "/signin?client=android");
        shadowOf(webView).pushEntryToHistory(Const.URL_H5 + "/signin/email?client=android");
        // With history, the close button goes back a page instead of finishing.
        act.findViewById(R.id.close).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(act.isFinishing());

        // The goBack count stays at 1, so this back press finishes the screen rather than stepping
        // back again.
        act.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(act.isFinishing());
    }
}
