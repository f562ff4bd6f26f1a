/*
 * Checks how page links are routed: each link goes through openLink on a screen's WebView. The
 * result is read back as the next started intent, the finishing flag, the WebView's last loaded
 * URL or the messages collected in mPosted. A BlogAct screen's "type" extra picks the rules, so
 * one URL can open a screen, load in place or close the screen, depending on where it is tapped.
 * Some URLs gain the client=android query on the way and some keep their exact form, as each
 * expected URL shows.
 */
package com.torranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.torranex.bindemail.BindEmailAct;
import com.torranex.blog.BlogAct;
import com.torranex.core.Const;
import com.torranex.email.EmailAct;
import com.torranex.login.LoginAct;
import com.torranex.order.OrderAct;
import com.torranex.pay.PayAct;
import com.torranex.pdf.PdfAct;
import com.torranex.thirdparty.ThirdPartyAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** Job 4: page links routed by URL and screen type (shouldOverrideUrlLoading, onPageStarted). */
public class PageRoutingTest extends AppTest {

    private static final String H5 = Const.URL_H5;
    /**
     * The domain must contain "://", since the host test builds its variants by rewriting that
     * separator.
     */
    private static final String D = Const.URL_DOMAIN;

    /** A BlogAct screen of the given type, as the routing opens them. */
    private Activity screen(String type) {
        // Every screen starts on the same page; only type varies, so differences in routing come
        // from type alone.
        return start(BlogAct.class, new Intent(RuntimeEnvironment.getApplication(), BlogAct.class)
                .putExtra("url", H5 + "/page?client=android").putExtra("type", type));
    }

    /** The page opens url and the app takes it over; answers the screen started, or null. */
    private Intent open(Activity act, String url) {
        // The URL is the assertion message, so a link the app leaves to the WebView names itself
        // on failure.
        assertTrue(url, openLink(webViewOf(act), url));
        // Null when the link only loaded in place or closed the screen.
        return startedIntent(act);
    }

    /**
     * Passing null for url or type asserts that the extra is absent.
     */
    private static void assertOpens(Intent intent, Class<?> screen, String url, String type) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(type, intent.getStringExtra("type"));
    }

    private static String lastLoaded(Activity act) {
        return shadowOf(webViewOf(act)).getLastLoadedUrl();
    }

    @Test
    public void resumePageLinksOpenTheirScreens() {
        Activity main = start(MainAct.class, new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
        Intent tel = open(main, "tel:10086");
        // A tel: link is handed to the system as an ACTION_VIEW intent on the same URI.
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals(Uri.parse("tel:10086"), tel.getData());
        Intent out = open(main, "https://other.example/a");
        // A link off the app's host opens ThirdPartyAct, with the address in jump_url rather than
        // url.
        assertOpens(out, ThirdPartyAct.class, null, null);
        assertEquals("https://other.example/a", out.getStringExtra("jump_url"));
        // The PDF link is passed on unchanged, while the sign-in link gains ?client=android.
        assertOpens(open(main, H5 + "/cvs/1/download.pdf"), PdfAct.class, H5 + "/cvs/1/download.pdf", null);
        assertOpens(open(main, H5 + "/signin"), LoginAct.class, H5 + "/signin?client=android", null);
        assertOpens(open(main, H5 + "/cvs/1/editor"), BlogAct.class, H5 + "/cvs/1/editor?client=android", "editor");
        assertOpens(open(main, H5 + "/job/applications/new"), EmailAct.class, H5 + "/job/applications/new?client=android", null);
        // An order link from the main screen opens OrderAct with the URL as tapped.
        assertOpens(open(main, H5 + "/orders/3"), OrderAct.class, H5 + "/orders/3", null);
        // None of these links closes the main screen.
        assertFalse(main.isFinishing());

        // Signing out clears the cookies and reloads the pages 300 ms after the page starts. (The
        // loading HUD's spin moves the looper's clock by its 1 s turns, so the exact delay is not seen.)
        Const.sCookies = "session";
        WebView web = webViewOf(main);
        clientOf(web).onPageStarted(web, H5 + "/sign_out", null);
        assertEquals("session", Const.sCookies);
        // Nothing is posted when the page starts; the reload waits for its delay.
        assertTrue(mPosted.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(Const.sCookies);
        // The delayed reload shows up as the single "init1" message.
        assertEquals(Arrays.asList("init1"), mPosted);
    }

    @Test
    public void screenTypeDecidesWhereLinksGo() {
        assertOpens(open(screen("blog"), H5 + "/blog/7"), BlogAct.class, H5 + "/blog/7?client=android", "blog");
        Activity home = screen("home");
        // On a home screen a job link keeps its URL and opens with type "job", while other pages
        // get an empty type.
        assertOpens(open(home, H5 + "/job/8"), BlogAct.class, H5 + "/job/8", "job");
        assertOpens(open(home, H5 + "/tips"), BlogAct.class, H5 + "/tips?client=android", "");
        // The search link gives no screen; the home screen loads it in place.
        assertNull(open(home, H5 + "/search?q=a"));
        assertEquals(H5 + "/search?q=a", lastLoaded(home));
        // From an emails screen, the contacts link opens with type "contacts".
        assertOpens(open(screen("emails"), H5 + "/my/contacts"), BlogAct.class, H5 + "/my/contacts?client=android", "contacts");
        Activity account = screen("account");
        assertOpens(open(account, H5 + "/account/users/current"), BlogAct.class,
                H5 + "/account/users/current?client=android", "account_other");
        // Both account links open with type account_other, but only the first gains the client
        // query.
        assertOpens(open(account, H5 + "/welcome/use_help"), BlogAct.class, H5 + "/welcome/use_help", "account_other");

        // Screens of other types.
        Activity job = screen("job");
        // From a job screen an existing order opens PayAct with the client query, while a new
        // order opens BlogAct of type "order" unchanged.
        assertOpens(open(job, H5 + "/orders/9"), PayAct.class, H5 + "/orders/9?client=android", null);
        assertOpens(open(job, H5 + "/orders/new"), BlogAct.class, H5 + "/orders/new", "order");
        assertOpens(open(job, H5 + "/contacts/2/edit"), BlogAct.class, H5 + "/contacts/2/edit", "contacts_edit");
        assertOpens(open(job, H5 + "/contacts"), BlogAct.class, H5 + "/contacts?client=android", "contacts");
        // This type is the path itself, "/contacts/new", not a word.
        assertOpens(open(job, H5 + "/contacts/new"), BlogAct.class, H5 + "/contacts/new?client=android", "/contacts/new");
        assertOpens(open(job, H5 + "/template_matches/new"), BlogAct.class,
                H5 + "/template_matches/new?client=android", "template");
        // A link matching no rule loads in place on the job screen.
        assertNull(open(job, H5 + "/p2"));
        assertEquals(H5 + "/p2", lastLoaded(job));
        // A URL that already names its client is left to the WebView.
        assertFalse(openLink(webViewOf(job), H5 + "/p3?client=android"));
        assertNull(startedIntent(job));
        assertFalse(job.isFinishing());

        Activity editor = screen("editor");
        assertOpens(open(editor, H5 + "/cvs/2/editor"), BlogAct.class, H5 + "/cvs/2/editor?client=android", "editor");
        // An editor opening another editor starts it and finishes itself.
        assertTrue(editor.isFinishing());
        // Each pair is a screen type and a link that closes that screen without starting anything.
        for (String[] close : new String[][]{{"emails", "/emails"}, {"contacts_edit", "/contacts"},
                {"/contacts/new", "/contacts?client=android"}, {"template", "/account/users/1"}, {"blog", "/user/resumes"}}) {
            Activity act = screen(close[0]);
            assertNull(open(act, H5 + close[1]));
            assertTrue(close[0], act.isFinishing());
        }
    }

    @Test
    public void emailAndJobListLinksGoBackToMainAct() {
        Activity email = start(EmailAct.class, new Intent(RuntimeEnvironment.getApplication(), EmailAct.class)
                .putExtra("url", H5 + "/page?client=android"));
        // From an EmailAct, the create-account link opens BindEmailAct unchanged and finishes the
        // e-mail screen.
        assertOpens(open(email, H5 + "/emails/create_account"), BindEmailAct.class, H5 + "/emails/create_account", null);
        assertTrue(email.isFinishing());
        for (Activity act : new Activity[]{email, screen("job")}) {
            // The second pass would otherwise also see the first pass's messages.
            mPosted.clear();
            open(act, H5 + "/emails/my");
            open(act, H5 + "/emails/my/sent");
            open(act, H5 + "/emails/my/draft");
            // Each list link posts its own message (my → jump2, sent → jump0, draft → jump1), the
            // same from an EmailAct as from a job screen.
            assertEquals(Arrays.asList("jump2", "jump0", "jump1"), mPosted);
            assertTrue(act.isFinishing());
        }
    }

    @Test
    public void resumeAndAccountPagesReloadAndClose() {
        Const.sCookies = "session";
        Activity blog = screen("blog");
        // On a blog screen the /cvs link is left to the WebView, yet it still clears the cookies.
        assertFalse(openLink(webViewOf(blog), H5 + "/cvs"));
        assertNull(Const.sCookies);
        assertFalse(blog.isFinishing());
        for (String[] close : new String[][]{{"job", "/cvs?phone=1"}, {"template", "/cvs/3"},
                {"job", "/job/interviews/4?status=done"}, {"account_other", "/account/users/mobile_account_index"}}) {
            Activity act = screen(close[0]);
            assertNull(open(act, H5 + close[1]));
            assertTrue(close[1], act.isFinishing());
        }
        // Five reloads: one from the blog screen's /cvs link and one for each of the four closing
        // links.
        assertEquals(Arrays.asList("init1", "init1", "init1", "init1", "init1"), mPosted);

        // Pages the screen loads itself are routed as they start.
        Activity login = screen("login");
        WebView web = webViewOf(login);
        clientOf(web).onPageStarted(web, H5 + "/account/users/mobile_account_index?client=android", null);
        // The suffixed account index, reached by loading, still closes the login screen.
        assertTrue(login.isFinishing());
        // That close adds a sixth message.
        assertEquals(6, mPosted.size());
        Activity pay = screen("pay");
        web = webViewOf(pay);
        clientOf(web).onPageStarted(web, H5 + "/orders/5?client=android", null);
        // A suffixed order URL starting on the pay screen is left alone.
        assertNull(startedIntent(pay));
        clientOf(web).onPageStarted(web, H5 + "/orders/5", null);
        // The same order without the client query opens PayAct with the query added, and the pay
        // screen closes.
        assertOpens(startedIntent(pay), PayAct.class, H5 + "/orders/5?client=android", null);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void onlyTheAppsHostStaysInTheApp() {
        // Links must name the app's address and have its host or a subdomain of it.
        Activity job = screen("job");
        // An "m." subdomain stays in the app; the from= parameter repeats the app's address to
        // show that only the host counts, not the URL's text.
        String sub = D.replace("://", "://m.") + "/p?from=" + D;
        assertNull(open(job, sub));
        assertEquals(sub, lastLoaded(job));
        // Each of these goes out: a host that is "x" plus the app's host ends with the app's host
        // but is no subdomain; the second is another site; the third has an empty host.
        for (String url : new String[]{D.replace("://", "://x") + "/p?from=" + D, "http://other.example/?from=" + D,
                "http:///p?from=" + D}) {
            Intent out = open(job, url);
            assertOpens(out, ThirdPartyAct.class, null, null);
            assertEquals(url, out.getStringExtra("jump_url"));
        }
    }
}
