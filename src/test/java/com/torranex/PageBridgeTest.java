/*
 * Opens BlogAct on a fixed share page with a screen "type" extra and drives it through bridge
 * calls and through the WebChromeClient's alert and confirm. Toasts are read from ShadowToast and
 * shares from ShareRecord. closeWindow, goBack and pageFinish are checked against the screen type
 * ("blog", "job", "account") and the WebView's history. The dialog test passes JsResults whose
 * receiver adds each result to a list, so the answers and cancels can be checked button by button.
 */
package com.torranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torranex.blog.BlogAct;
import com.torranex.core.Const;
import com.umeng.socialize.ShareRecord;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 5 and 9: the page's bridge calls, and its alert and confirm dialogs. */
public class PageBridgeTest extends AppTest {

    /**
     * The page every screen here loads; it is also the link the CV mini program card shares.
     */
    private static final String PAGE = Const.URL_H5 + "/cvs/1/share?client=android";

    private Activity screen(String type) {
        return start(BlogAct.class, new Intent(RuntimeEnvironment.getApplication(), BlogAct.class)
                .putExtra("url", PAGE).putExtra("type", type));
    }

    @Test
    public void pageCallsToastShareAndClose() {
        Activity act = screen("blog");
        WebView web = webViewOf(act);
        // Both toast handlers show the "message" field of the data.
        pageCalls(web, "toastError", "{\"message\":\"保存失败\"}");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        pageCalls(web, "toastSuccess", "{\"message\":\"已保存\"}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // Shares recorded earlier remain, so the two new ones are read from this index on.
        int shares = ShareRecord.received().size();
        pageCalls(web, "shareInvite", "{\"title\":\"邀请\",\"desc\":\"来吧\",\"url\":\"http://a.test/i\"}");
        // The relative shareUrl "/cvs/1/share" becomes the card path "pages/cvShare/cvShare?url="
        // + URL_DOMAIN + "/cvs/1/share&title=T"; the card's link is the current page and its title
        // comes from "name".
        pageCalls(web, "shareCvMiniprogram", "{\"name\":\"我的简历\",\"title\":\"T\",\"shareUrl\":\"/cvs/1/share\"}");
        assertEquals(shares + 2, ShareRecord.received().size());
        ShareRecord invite = ShareRecord.received().get(shares);
        assertEquals(SHARE_MEDIA.WEIXIN, invite.platform);
        assertEquals("http://a.test/i", invite.link);
        assertEquals("邀请", invite.title);
        assertEquals("来吧", invite.description);
        ShareRecord cv = ShareRecord.received().get(shares + 1);
        assertEquals(SHARE_MEDIA.WEIXIN, cv.platform);
        assertEquals(PAGE, cv.link);
        assertEquals("我的简历", cv.title);
        assertEquals("pages/cvShare/cvShare?url=" + Const.URL_DOMAIN + "/cvs/1/share&title=T", cv.path);

        // The list screens stay open on closeWindow and goBack; pageFinish closes any screen.
        pageCalls(web, "closeWindow", "");
        pageCalls(web, "goBack", "");
        // The blog screen ignores closeWindow and goBack.
        assertFalse(act.isFinishing());
        pageCalls(web, "pageFinish", "");
        assertTrue(act.isFinishing());
    }

    @Test
    public void closeAndBackFollowTheScreenTypeAndHistory() {
        Activity job = screen("job");
        // A job screen closes on closeWindow.
        pageCalls(webViewOf(job), "closeWindow", "");
        assertTrue(job.isFinishing());

        Activity account = screen("account");
        WebView web = webViewOf(account);
        // With history, goBack calls the WebView's goBack once. Without it, nothing happens on the
        // account screen, while the job screen below finishes.
        shadowOf(web).setCanGoBack(true);
        pageCalls(web, "goBack", "");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        pageCalls(web, "goBack", "");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(account.isFinishing());
        job = screen("job");
        pageCalls(webViewOf(job), "goBack", "");
        assertTrue(job.isFinishing());

        // Empty data: no toast, no share; an empty mini program card answers with a toast.
        int toasts = ShadowToast.shownToastCount();
        int shares = ShareRecord.received().size();
        // The account screen is still open, so it takes these empty calls.
        pageCalls(web, "toastError", "");
        pageCalls(web, "shareInvite", "");
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Empty card data gives the "H5数据无效" toast and records no share.
        pageCalls(web, "shareCvMiniprogram", "");
        assertEquals("H5数据无效", ShadowToast.getTextOfLatestToast());
        assertEquals(shares, ShareRecord.received().size());
    }

    @Test
    public void alertAndConfirmAnswerThePage() {
        Activity act = screen("job");
        WebView web = webViewOf(act);
        // The chrome client is the one the screen set on its WebView.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        final List<Boolean> answers = new ArrayList<>();
        // Each completed result adds its boolean, so the list shows which answers actually reached
        // the page.
        JsResult.ResultReceiver page = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answers.add(result.getResult());
            }
        };
        // An alert is confirmed at once; it stays up until OK.
        assertTrue(chrome.onJsAlert(web, PAGE, "已发送", new JsResult(page)));
        assertEquals(Arrays.asList(true), answers);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已发送", shadowOf(alert).getMessage());
        // The alert cannot be dismissed without OK.
        assertFalse(shadowOf(alert).isCancelable());
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert.isShowing());

        // A confirm answers on OK, on the negative button, or when cancelled (Robolectric's
        // JsResult records a cancel instead of passing it on).
        List<Boolean> cancelled = new ArrayList<>();
        // 0 means cancelling the dialog instead of pressing a button.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, 0}) {
            JsResult result = new JsResult(page);
            assertTrue(chrome.onJsConfirm(web, PAGE, "删除?", result));
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("删除?", shadowOf(confirm).getMessage());
            if (button != 0) {
                confirm.getButton(button).performClick();
            } else {
                confirm.cancel();
            }
            idle();
            assertFalse(confirm.isShowing());
            // Records per confirm whether its JsResult was cancelled.
            cancelled.add(shadowOf(result).wasCancelled());
        }
        // Only the alert and the confirm's OK reach the receiver, both as true; the negative
        // button and the cancel show up in the cancelled list.
        assertEquals(Arrays.asList(true, true), answers);
        assertEquals(Arrays.asList(false, true, true), cancelled);
    }
}
