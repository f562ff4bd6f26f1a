/*
 * Exercises MainAct's four-tab screen by checking which tab icon is selected, that the matching
 * fragment is shown, and which URL its WebView last loaded. Tabs switch through clicks, JumpMsg
 * events, links opened in EmailAct while MainAct is stopped, and the "to" extra of a new intent.
 * Selection is read only from MainAct's own bar, because each tab's page has views with the same
 * ids. Other tests cover the double-back exit, timed with Robolectric's looper clock, and the
 * share row that only a vivo device shows.
 */
package com.torranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.torranex.core.Const;
import com.torranex.core.msg.JumpMsg;
import com.torranex.email.EmailAct;
import com.umeng.socialize.ShareRecord;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Jobs 2 and 3: MainAct's tabs, its double-back exit and the vivo share row. */
public class MainTabsTest extends AppTest {

    /**
     * Index i in TABS and ICONS is tab i, the same index as in MainAct.FRAGMENT_TAG.
     */
    private static final int[] TABS = {R.id.main_ll_tab1, R.id.main_ll_tab2, R.id.main_ll_tab3, R.id.main_ll_tab4};
    private static final int[] ICONS = {R.id.main_iv_tab1, R.id.main_iv_tab2, R.id.main_iv_tab3, R.id.main_iv_tab4};

    private MainAct startMain() {
        return start(MainAct.class, new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
    }

    /**
     * Looks up the tab's fragment by tag ("home", "emails" or "blog") and returns the last URL its
     * WebView loaded.
     */
    private static String urlOf(MainAct act, String tag) {
        return shadowOf(((BaseBridgeJsFragment) act.getSupportFragmentManager().findFragmentByTag(tag)).mWebView)
                .getLastLoadedUrl();
    }

    /** MainAct's own tab bar; each tab's page has another one with the same ids. */
    private static View bar(MainAct act, int id) {
        // Limits the search to main_ll_tabbar so the ids resolve to MainAct's bar and not a
        // page's.
        return act.findViewById(R.id.main_ll_tabbar).findViewById(id);
    }

    private static void assertSelected(MainAct act, int tab) {
        for (int i = 0; i < ICONS.length; i++) {
            // Exactly one icon is selected; the message names the tab counting from 1.
            assertEquals("tab " + (i + 1), i == tab, bar(act, ICONS[i]).isSelected());
        }
        // The selected tab's fragment view must also be visible, not only its icon.
        View shown = act.getSupportFragmentManager().findFragmentByTag(MainAct.FRAGMENT_TAG[tab]).getView();
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    @Test
    public void tabsSwitchByClickMessageAndExtraAndReloadOnResume() {
        MainAct act = startMain();
        assertEquals(Const.URL_RESUME, urlOf(act, "home"));
        assertSelected(act, 0);

        // The first JumpMsg (0 sent, 1 draft, 2 job) makes the job tab with its list.
        EventBus.getDefault().post(new JumpMsg(0));
        // Runs the work the post queued on the main looper.
        idle();
        assertSelected(act, 1);
        assertEquals(Const.URL_JOB_SEND, urlOf(act, "emails"));
        // Later ones come from EmailAct on top, while MainAct is stopped with its state saved; back
        // in front, MainAct shows the job tab and reloads its list.
        String[] links = {"/emails/my/draft", "/emails/my/sent", "/emails/my"};
        String[] urls = {Const.URL_JOB_Draft, Const.URL_JOB_SEND, Const.URL_JOB};
        for (int i = 0; i < links.length; i++) {
            // Each round goes back to the home tab first, so the switch to the job tab is seen
            // every time.
            bar(act, TABS[0]).performClick();
            // Saving state after stop matches what Android does when another activity covers
            // MainAct.
            controllerOf(act).pause().stop().saveInstanceState(new Bundle());
            Activity email = start(EmailAct.class, new Intent(act, EmailAct.class)
                    .putExtra("url", Const.URL_H5 + "/page?client=android"));
            // Opening the link finishes EmailAct. Back on MainAct, the list follows the link:
            // draft gives URL_JOB_Draft, sent gives URL_JOB_SEND, and "/emails/my" gives URL_JOB.
            openLink(webViewOf(email), Const.URL_H5 + links[i]);
            assertTrue(email.isFinishing());
            controllerOf(email).pause().stop().destroy();
            // The tab switch and reload are checked only after MainAct is resumed again.
            controllerOf(act).restart().resume();
            idle();
            assertSelected(act, 1);
            assertEquals(urls[i], urlOf(act, "emails"));
        }
        bar(act, TABS[2]).performClick();
        idle();
        assertEquals(Const.URL_BLOG, urlOf(act, "blog"));
        assertSelected(act, 2);

        // "to" maps home to tab 0 and workbench to tab 1; home_with_bar also selects tab 0 with
        // the bar visible.
        controllerOf(act).newIntent(new Intent(act, MainAct.class).putExtra("to", "home"));
        idle();
        assertSelected(act, 0);
        controllerOf(act).newIntent(new Intent(act, MainAct.class).putExtra("to", "workbench"));
        idle();
        assertSelected(act, 1);
        controllerOf(act).newIntent(new Intent(act, MainAct.class).putExtra("to", "home_with_bar"));
        idle();
        assertSelected(act, 0);
        assertEquals(View.VISIBLE, act.findViewById(R.id.main_ll_tabbar).getVisibility());
    }

    /** MainAct reads System.currentTimeMillis(); instrumenting it lets Robolectric's clock answer. */
    @Test
    @Config(instrumentedPackages = "com.torranex.MainAct")
    public void backTwiceWithinTwoSecondsExits() {
        MainAct act = startMain();
        // The looper clock starts near 0, a real one is far past the 2 s the first press compares with.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The same key event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast());
        // 2001 ms after the first press is past the 2 s window, so this press again counts as a
        // first press: a second toast and no kill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // 2000 ms is still inside the window, so this press kills the process and shows no new
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void vivoShareRowSharesMiniProgramCard() {
        // With the default manufacturer the row is hidden. That MainAct stays started until the
        // shared teardown.
        assertEquals(View.GONE, startMain().findViewById(R.id.linearl).getVisibility());

        ShadowBuild.setManufacturer("vivo");
        MainAct act = startMain();
        assertEquals(View.VISIBLE, act.findViewById(R.id.linearl).getVisibility());
        List<ShareRecord> shares = ShareRecord.received();
        // Shares recorded earlier stay in the list, so only the ones added by this click are
        // checked.
        int before = shares.size();
        act.findViewById(R.id.vive_image).performClick();
        assertEquals(before + 1, shares.size());
        ShareRecord card = shares.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, card.platform);
        assertEquals(Const.URL_RESUME, card.link);
        assertEquals("Foliant-智能简历制作", card.title);
        // Only the start of the path is fixed; the message shows the whole path on failure.
        assertTrue(card.path, card.path.startsWith("pages/index/index?url=" + Const.URL_DOMAIN + "/zh-CN/cvs/OFW3-ts/share"));
        assertEquals("gh_placeholder", card.userName);
    }
}
