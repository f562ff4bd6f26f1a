/*
 * Tests what MainActivity sends to JS, as recorded by JSEventLog: pushes from intent extras, the
 * splash listener, the notify status on resume, and the gated back press. Delayed events are timed
 * on the main looper's uptime clock. MainActivity.isCanBack is static, so it is saved when the
 * test object is built and restored after each test, and the event log is cleared before each
 * test.
 */
package com.torranex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.react.modules.core.JSEventLog;
import com.torranex.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.stream.Collectors;

/** Job 18: the React Native screen tells JS of pushes, links, admin jumps and resumes; back is gated. */
public class ReactScreenTest extends AppTest {

    private final boolean mCanBack = MainActivity.isCanBack;

    @Before
    public void clearEvents() {
        JSEventLog.getInstance().clear();
    }

    @After
    public void restoreBack() {
        MainActivity.isCanBack = mCanBack;
    }

    @Test
    public void screenSendsPushesLinksAndResumesToJs() {
        // Uptime is read before start, so the 1500 ms delay is measured from launch.
        long created = SystemClock.uptimeMillis();
        MainActivity activity = start(MainActivity.class, screen().putExtra("h5Type", "bbs").putExtra("h5Id", "42")
                .putExtra("toAppPage", 5).putExtra("jobToken", "jt"));
        // At start only the notify status goes out at once. The h5Type "bbs" push, sent as
        // pushType 4001 with newsId from h5Id, and the splash listener both wait 1500 ms.
        assertEquals("[eventSystemNotifyStatus null]", events(""));
        idleUntil(created + 1499);
        assertEquals("[eventSystemNotifyStatus null]", events(""));
        idleUntil(created + 1500);
        assertEquals("[eventSystemNotifyStatus null, eventPush {pushType=4001, newsId=42}, "
                + "appSplashListener {toAppPage=5, jobToken=jt}]", events(""));

        // A notification tapped while the screen is shown: pause, new intent, resume.
        JSEventLog.getInstance().clear();
        long sent = SystemClock.uptimeMillis();
        // A push payload in the new intent is sent at once, and resume then sends the notify
        // status. The h5Type "inbox" push follows 1000 ms later as pushType 6003.
        controllerOf(activity).pause().newIntent(screen().putExtra("h5Type", "inbox").putExtra("h5Id", "9")
                .putExtra("extra_push_data", "{'message_type':8002,'data':{'token':'t','cv_token':'c'}}")).resume();
        assertEquals("[eventPush {pushType=8002, newsId=t, cvToken=c}, eventSystemNotifyStatus null]", events(""));
        idleUntil(sent + 999);
        // At 999 ms the delayed push has not been sent yet.
        assertEquals(2, JSEventLog.getInstance().getEvents().size());
        idleUntil(sent + 1000);
        assertEquals("[eventPush {pushType=8002, newsId=t, cvToken=c}, eventPush {pushType=6003, newsId=9}]",
                events("eventPush"));

        // A back press only finishes the screen while isCanBack is true.
        MainActivity.isCanBack = false;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        MainActivity.isCanBack = true;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushDataSendsFieldsPerMessageType() {
        MainActivity activity = start(MainActivity.class, screen());
        // One type per branch: "type [data key, event key]".
        String[] rows = {"8001", "7001", "6001", "8003", "6005", "6007", "8009", "9001", "6023", "5005", "6031",
            "4001 news_id newsId", "7002 topic_id newsId", "6002 job_token newsId", "6019 company_token newsId",
            "8005 cv_token cvToken", "8008 cv_token cvToken", "6006 job_token jobToken", "6013 job_token jobToken",
            "6025 job_token jobToken", "6028 job_token jobToken", "6029 job_token jobToken", "6030 job_token jobToken"};
        for (String row : rows) {
            String[] f = row.split(" ");
            // For example, "6002 job_token newsId" sends {'job_token':'v'} and expects "[eventPush
            // {pushType=6002, newsId=v}]". Types that have no key get {} and send only pushType.
            String data = f.length > 1 ? "{'" + f[1] + "':'v'}" : "{}";
            assertEquals(row, "[eventPush {pushType=" + f[0] + (f.length > 1 ? ", " + f[2] + "=v" : "") + "}]",
                    push(activity, "{'message_type':" + f[0] + ",'data':" + data + "}"));
        }
        // For 1001 the event carries cvToken from h5_url, then newsId from pushTitle, in that
        // order.
        assertEquals("[eventPush {pushType=1001, cvToken=u, newsId=T}]",
                push(activity, "{'message_type':1001,'pushTitle':'T','data':{'h5_url':'u'}}"));
        // 7003, an unlisted type, no message_type or a missing field: JS hears nothing.
        String[] silent = {"{'message_type':7003,'data':{}}", "{'message_type':6008,'data':{}}",
            "{'data':{'news_id':'v'}}", "{'message_type':4001,'data':{}}", "{'message_type':8002,'data':{'token':'t'}}"};
        // Includes 4001 with empty data: without news_id no event goes out, while with news_id one
        // does.
        for (String payload : silent) {
            assertEquals(payload, "[]", push(activity, payload));
        }
    }

    private static Intent screen() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /**
     * Delivers the payload as a new intent without pausing or resuming, so only the eventPush
     * events are compared.
     */
    private String push(MainActivity activity, String payload) {
        JSEventLog.getInstance().clear();
        controllerOf(activity).newIntent(screen().putExtra("extra_push_data", payload));
        return events("eventPush");
    }

    /** The events JS received, all or those of one name. */
    private static String events(String name) {
        return JSEventLog.getInstance().getEvents().stream().filter(e -> name.isEmpty() || e.name.equals(name))
                .collect(Collectors.toList()).toString();
    }

    private static void idleUntil(long uptime) {
        // Idles the main looper by the time left until the given uptime, so delayed posts due by
        // then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }
}
