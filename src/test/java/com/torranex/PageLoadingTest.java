/*
 * Drives a home page's WebViewClient callbacks by hand to check the loading HUD and the error
 * view. A page start shows the fragment's progress dialog, and the visited-history update hides
 * it. A received error shows the error view only when its request is for the main frame. After a
 * retry, that view stays up until the retried load's history update.
 */
package com.torranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torranex.core.Const;
import com.torranex.home.HomeAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** Job 8: the progress HUD while a page loads, the error image and its retry. */
public class PageLoadingTest extends AppTest {

    @Test
    public void progressWhileLoadingAndErrorImageRetries() {
        Activity act = start(HomeAct.class, new Intent(RuntimeEnvironment.getApplication(), HomeAct.class));
        BaseBridgeJsFragment page = fragmentOf(act);
        WebView webView = page.mWebView;
        WebViewClient client = clientOf(webView);
        String url = Const.URL_RESUME;
        client.onPageStarted(webView, url, null);
        assertTrue(page.mProgress.isShowing());
        client.doUpdateVisitedHistory(webView, url, false);
        assertFalse(page.mProgress.isShowing());

        View error = act.findViewById(R.id.error);
        client.onPageStarted(webView, url, null);
        // A host-lookup failure built by hand, so the client sees an error code and description
        // without any network.
        WebResourceError failed = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A failed image on the page leaves it as it is; a failed page shows the error image.
        for (boolean mainFrame : new boolean[]{false, true}) {
            // The proxy answers getUrl with the page URL and every other method with the boxed
            // mainFrame flag, so isForMainFrame returns the loop's case; any other call with a
            // non-boolean return type would fail its cast.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
            client.onReceivedError(webView, request, failed);
            // First pass, a sub-resource: the error view stays GONE. Second pass, the main frame:
            // it becomes VISIBLE.
            assertEquals(mainFrame ? View.VISIBLE : View.GONE, error.getVisibility());
        }
        // The main-frame error also ends the load, so the HUD shown by the second page start is
        // gone.
        assertFalse(page.mProgress.isShowing());
        assertEquals(View.VISIBLE, error.getVisibility());
        // The failed page's own history update leaves the error image up.
        client.doUpdateVisitedHistory(webView, url, false);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Loading about:blank first moves the last-loaded URL away, so the next check proves the
        // click reloaded the failed URL.
        webView.loadUrl("about:blank");
        error.performClick();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The click alone does not hide the error view.
        assertEquals(View.VISIBLE, error.getVisibility());
        client.doUpdateVisitedHistory(webView, url, false);
        // Only the history update of the retried load hides the error view.
        assertEquals(View.GONE, error.getVisibility());
    }
}
