/*
 * Robolectric tests for the app's web-page screens. Each screen is started with its page URL, and
 * the tests check what its WebView loads, how back presses walk the page history before the screen
 * finishes, and how its dialogs, chrome client and download listener answer. The helpers open,
 * loaded and assertBackThroughHistory are shared by the e-mail, bind-e-mail and order tests. The
 * outside and home screens are started directly, because one takes a different extra and the other
 * takes none.
 */
package com.torranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torranex.bindemail.BindEmailAct;
import com.torranex.core.Const;
import com.torranex.email.EmailAct;
import com.torranex.home.HomeAct;
import com.torranex.home.HomeFragment;
import com.torranex.order.OrderAct;
import com.torranex.thirdparty.ThirdPartyAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 13 to 16: the e-mail, bind-e-mail, outside, home and order pages. */
public class WebScreensTest extends AppTest {

    /**
     * Puts the page under the "url" extra, which the e-mail, bind-e-mail and order screens are
     * checked to load. ThirdPartyAct reads "jump_url", so it is started without this helper.
     */
    private Activity open(Class<? extends Activity> clazz, String url) {
        return start(clazz, new Intent(RuntimeEnvironment.getApplication(), clazz).putExtra("url", url));
    }

    /**
     * Reports the argument of the WebView's latest loadUrl call as the shadow records it. This is
     * not the history's current entry, which webView.getUrl() reports.
     */
    private static String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Back steps through the page's history first, then closes the screen. */
    private static void assertBackThroughHistory(Activity act, String url) {
        WebView webView = webViewOf(act);
        // The history ends as url, then url + "&step=2" as the current entry, so exactly one step
        // back is possible.
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).pushEntryToHistory(url + "&step=2");
        act.onBackPressed();
        // The first press went back one entry instead of closing, so the view now shows the first
        // entry.
        assertEquals(url, webView.getUrl());
        assertFalse(act.isFinishing());
        // At the first entry there is nothing left to go back to, so this press must finish the
        // activity.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void emailPagesAskOnCancelStepBackAndReload() {
        String url = Const.URL_H5 + "/job/applications/new?client=android";
        for (Class<? extends Activity> clazz : Arrays.asList(EmailAct.class, BindEmailAct.class)) {
            Activity act = open(clazz, url);
            WebView webView = webViewOf(act);
            assertEquals(url, loaded(webView));
            // Swaps the shown page so that the check after pause and resume proves resuming loads
            // the extra's URL again.
            webView.loadUrl("about:blank");
            controllerOf(act).pause().resume();
            assertEquals(url, loaded(webView));
            assertBackThroughHistory(act, url);

            // Opens a fresh activity, because the history walk finished the previous one.
            act = open(clazz, url);
            // Clicks negative first: the cancel dialog must leave the screen open, so the same
            // activity can then take the positive click, which finishes it.
            for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                act.findViewById(R.id.tv_cancel).performClick();
                AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
                // Only the positive button's label is checked, whichever button is clicked.
                assertEquals("确定返回", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
                ask.getButton(button).performClick();
                idle();
                assertEquals(button == DialogInterface.BUTTON_POSITIVE, act.isFinishing());
            }
        }

        Activity act = open(EmailAct.class, url);
        WebView webView = webViewOf(act);
        // Reaching the e-mail list page, reported through the client's history callback, makes
        // EmailAct start MainAct.
        shadowOf(webView).pushEntryToHistory(Const.URL_H5 + "/emails/my");
        clientOf(webView).doUpdateVisitedHistory(webView, Const.URL_H5 + "/emails/my", false);
        assertEquals(MainAct.class.getName(), startedIntent(act).getComponent().getClassName());
    }

    @Test
    public void outsidePageShowsTitleProgressHandsOnDownloadsAndAsksForLocation() {
        String url = "https://outside.example/page";
        Activity act = start(ThirdPartyAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ThirdPartyAct.class).putExtra("jump_url", url));
        WebView webView = act.findViewById(R.id.webview_wv);
        assertEquals(url, loaded(webView));
        // The page's scripts run: only they can ask for the location below.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onReceivedTitle(webView, "Outside");
        assertEquals("Outside", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());

        // The progress bar is the WebView's first child, so the screen places it inside the web
        // view.
        ProgressBar bar = (ProgressBar) webView.getChildAt(0);
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        // At 100 the bar is hidden, as the GONE check below requires.
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // A download becomes an ACTION_VIEW intent whose data is the download URL, here url +
        // "/a.zip".
        shadowOf(webView).getDownloadListener().onDownloadStart(url + "/a.zip", "UA", null, "application/zip", 10);
        Intent view = startedIntent(act);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url + "/a.zip"), view.getData());
        // A URL that no app can view is dropped without a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(webView).getDownloadListener().onDownloadStart("blob:" + url + "/1", "UA", null, "application/zip", 10);

        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + allow + retain);
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            chrome.onGeolocationPermissionsShowPrompt("https://outside.example/", callback);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            // The prompt's title is the asking origin.
            assertEquals("https://outside.example/", shadowOf(ask).getTitle().toString());
            ask.getButton(button).performClick();
            idle();
        }
        // Positive grants and negative denies, and neither asks for the answer to be retained.
        assertEquals(Arrays.asList("https://outside.example/truefalse", "https://outside.example/falsefalse"), answers);
    }

    @Test
    public void homeActShowsResumePageAndLeavesOnSecondBackWithinTwoSeconds() {
        Activity act = start(HomeAct.class, new Intent(RuntimeEnvironment.getApplication(), HomeAct.class));
        assertTrue(fragmentOf(act) instanceof HomeFragment);
        // The home fragment's WebView opens Const.URL_RESUME.
        assertEquals(Const.URL_RESUME, loaded(webViewOf(act)));

        act.onBackPressed();
        assertEquals("亲，再点击就要离开了哦！", ShadowToast.getTextOfLatestToast());
        // After exactly 2000 ms the first press no longer counts, so the next press shows a second
        // toast and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        act.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(act.isFinishing());
        // 1999 ms is still inside the window that the previous press opened, so this press
        // finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void orderPageStepsBackThroughHistory() {
        String url = Const.URL_H5 + "/orders/5?client=android";
        Activity act = open(OrderAct.class, url);
        assertEquals(url, loaded(webViewOf(act)));
        assertBackThroughHistory(act, url);
    }
}
