/*
 * Checks the title bar BlogAct sets when a page finishes loading, and what its right-hand share
 * button does. page starts a blog screen and fires onPageFinished, show moves that screen to
 * another URL, and bar writes the bar's state as one comma-joined string. Sharing goes through the
 * page: a click sends a handler call into the WebView, pageAnswers feeds back the page's data, and
 * ShareRecord.received() lists each share the share SDK was asked for.
 */
package com.torranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torranex.blog.BlogAct;
import com.torranex.core.Const;
import com.torranex.email.EmailAct;
import com.umeng.socialize.ShareRecord;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 6: the title bar set per page URL (refreshIvBack) and the share button (onRightClick). */
public class TitleBarTest extends AppTest {

    private static final String H5 = Const.URL_H5;
    /**
     * The mini-program path expected for CV shares, built from the domain plus the share path and
     * title of CV.
     */
    private static final String MINI = "pages/cvShare/cvShare?url=" + Const.URL_DOMAIN + "/cvs/1/share&title=T";
    /**
     * Page data for a CV share, with a relative share URL.
     */
    private static final String CV = "{\"name\":\"我的简历\",\"title\":\"T\",\"shareUrl\":\"/cvs/1/share\"}";

    /** A BlogAct screen whose page, url, has finished loading. */
    private Activity page(String url) {
        Activity act = start(BlogAct.class, new Intent(RuntimeEnvironment.getApplication(), BlogAct.class)
                .putExtra("url", url).putExtra("type", "blog"));
        WebView web = webViewOf(act);
        clientOf(web).onPageFinished(web, url);
        return act;
    }

    /** The page moves on to url. */
    private static void show(Activity act, String url) {
        WebView web = webViewOf(act);
        web.loadUrl(url);
        clientOf(web).onPageFinished(web, url);
    }

    /** Visibility of the title bar, back button and right button, and the title and right texts. */
    private static String bar(Activity act) {
        // Visibilities appear as their int values (VISIBLE 0, INVISIBLE 4, GONE 8), so one string
        // compares all five fields.
        return act.findViewById(R.id.title_rl).getVisibility() + "," + act.findViewById(R.id.back).getVisibility()
                + "," + act.findViewById(R.id.tv_right).getVisibility() + ","
                + ((TextView) act.findViewById(R.id.tv_title)).getText() + ","
                + ((TextView) act.findViewById(R.id.tv_right)).getText();
    }

    /** The share button is tapped; the page gets the named handler call and answers with data. */
    private static void share(Activity act, String handler, String data) {
        // With no handler, the call was already made by a dialog item, so the button is not
        // clicked again.
        if (handler != null) {
            act.findViewById(R.id.tv_right).performClick();
        }
        WebView web = webViewOf(act);
        // The last loaded URL carries the handler call's JSON; shareCv is the call that dialog
        // items make.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"handlerName\":\"" + (handler == null ? "shareCv" : handler)));
        pageAnswers(web, data);
        // The main looper runs so that work posted by the answer is done before the checks.
        idle();
    }

    private static ShareRecord lastShare() {
        return ShareRecord.received().get(ShareRecord.received().size() - 1);
    }

    @Test
    public void blogPageShowsItsTitleAndSharesTheBlog() {
        String url = H5 + "/blog/7?client=android";
        Activity act = page(url);
        assertEquals(View.VISIBLE, act.findViewById(R.id.title_rl).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.back).getVisibility());
        // The blog title is shown once the page has finished.
        assertEquals("简历攻略", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        int shares = ShareRecord.received().size();
        share(act, "shareBlog", "{\"title\":\"写简历\",\"desc\":\"三步\"}");
        assertEquals(shares + 1, ShareRecord.received().size());
        assertEquals(SHARE_MEDIA.WEIXIN, lastShare().platform);
        assertEquals(url, lastShare().link);
        assertEquals("写简历", lastShare().title);
        assertEquals("三步", lastShare().description);
        // Empty page data gives a toast and no share.
        share(act, "shareBlog", "");
        assertEquals("H5数据无效", ShadowToast.getTextOfLatestToast());
        assertEquals(shares + 1, ShareRecord.received().size());
    }

    @Test
    public void shareButtonSharesAccountAndCvPages() {
        String url = H5 + "/account/users/current";
        // On the account page the button shares at once, with no page call, and with a fixed
        // title.
        page(url).findViewById(R.id.tv_right).performClick();
        assertEquals(url, lastShare().link);
        assertEquals("快抢 | 专业简历模板免费了！还有限时免费点", lastShare().title);

        url = H5 + "/cvs/1/share";
        share(page(url), "shareCvMiniprogram", CV);
        assertEquals(url, lastShare().link);
        assertEquals("我的简历", lastShare().title);
        // A CV share page shares as a mini-program with the expected path.
        assertEquals(MINI, lastShare().path);

        // On the CV editor the button asks: WeChat, e-mail or cancel.
        url = H5 + "/cvs/1/editor";
        Activity editor = page(url);
        int shares = ShareRecord.received().size();
        // Four rounds: WeChat with CV data, e-mail with a sendUrl, e-mail with empty data, and
        // cancel, which makes no page call.
        String[] answers = {CV, "{\"sendUrl\":\"/zh-CN/job/applications/new?cv=1\"}", "", null};
        String[] items = {"分享到微信", "发送邮件", "发送邮件", "取消"};
        for (int i = 0; i < items.length; i++) {
            editor.findViewById(R.id.tv_right).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ArrayList<View> item = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(item, items[i], View.FIND_VIEWS_WITH_TEXT);
            item.get(0).performClick();
            // Any item closes the dialog.
            assertFalse(dialog.isShowing());
            if (answers[i] != null) {
                share(editor, null, answers[i]);
            }
        }
        // Only the WeChat round made a share.
        assertEquals(shares + 1, ShareRecord.received().size());
        assertEquals(url, lastShare().link);
        assertEquals(MINI, lastShare().path);
        // Started screens come newest first; with no page data the e-mail page is the default one.
        assertEquals(Const.URL_DOMAIN + "/zh-CN/job/applications/new?category=change_job&lang=cn&client=android",
                startedIntent(editor).getStringExtra("url"));
        // The older started intent is the e-mail screen, with sendUrl joined to the domain.
        Intent mail = startedIntent(editor);
        assertEquals(EmailAct.class.getName(), mail.getComponent().getClassName());
        assertEquals(Const.URL_DOMAIN + "/zh-CN/job/applications/new?cv=1", mail.getStringExtra("url"));
        // No third screen: cancel started nothing.
        assertNull(startedIntent(editor));
    }

    @Test
    public void titleBarFollowsThePageFirstRuleWins() {
        // This URL matches both the blog and account rules; the blog title shows that the blog
        // rule is checked first.
        Activity act = page(H5 + "/blog/account/users/1");
        int v = View.VISIBLE;
        int g = View.GONE;
        // The right button carries its word from the start.
        assertEquals(v + "," + v + "," + v + ",简历攻略,分享", bar(act));
        show(act, H5 + "/account/users/signin");
        // An account sign-in page hides the bar and shows the account title.
        assertEquals(g + "," + v + "," + v + ",我的账户,分享", bar(act));
        // The CV editor leaves the bar as it was.
        show(act, H5 + "/cvs/1/editor/share");
        assertEquals(g + "," + v + "," + v + ",我的账户,分享", bar(act));
        show(act, H5 + "/cvs/1/share/signin");
        // A CV share path is matched before sign-in, so the bar shows again with the share title.
        assertEquals(v + "," + v + "," + v + ",超级简历,分享", bar(act));
        show(act, H5 + "/signin?to=udesk");
        // Sign-in bound for the help desk keeps the bar but makes the right button INVISIBLE.
        assertEquals(v + "," + v + "," + View.INVISIBLE + ",登录,分享", bar(act));
        show(act, H5 + "/udesk/chat");
        // The help-desk chat makes the bar INVISIBLE and the right button GONE.
        assertEquals(View.INVISIBLE + "," + v + "," + g + ",咨询客服,分享", bar(act));
        show(act, H5 + "/contacts/new");
        // The new-contact page hides the bar and leaves the title as it was.
        assertEquals(g + "," + v + "," + g + ",咨询客服,分享", bar(act));
        show(act, H5 + "/cvs/1/share");
        show(act, H5 + "/cvs");
        // After leaving the CV share page, /cvs hides the bar.
        assertEquals(g, act.findViewById(R.id.title_rl).getVisibility());

        // A screen with no page hides the bar.
        act = page(null);
        assertEquals(g, act.findViewById(R.id.title_rl).getVisibility());
    }
}
