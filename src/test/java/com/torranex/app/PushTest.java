/*
 * Tests the work done at app start and the push pipeline. Broadcasts with MiPush's actions go to
 * the application, and the tests check the receiver callbacks logged under "Test Push" and what
 * the click handler writes into the PushMsgBean singleton. The bean outlives each test, so setUp
 * resets it to placeholders. bean() then reads it back as one string, in which any field the
 * handler left alone still shows "-" and an unset type shows 0.
 */
package com.torranex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.bugly.crashreport.CrashReport;
import com.torranex.AppTest;
import com.torranex.bean.PushMsgBean;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

/** Jobs 20 and 21: SDK set-up, the MiPush receiver and the push click handler's PushMsgBean mapping. */
public class PushTest extends AppTest {

    /**
     * The suffix that bean() gives right after resetBean, when no field other than type has been
     * written.
     */
    private static final String UNSET = " newsId=- cvToken=- jobToken=- data=-";

    private final MainApplication mApp = (MainApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        resetBean();
    }

    /** The app starts as Android starts it: MainApplication.onCreate sets the SDKs up. */
    @Test
    public void appStartSetsUpGrowingIOBuglyAndPushClicks() {
        Configuration configuration = GrowingIO.getInstance().getConfiguration();
        assertEquals("vivo", configuration.getChannel());
        // Neither debug mode nor test mode may be on in the GrowingIO configuration.
        assertFalse(configuration.isDebugMode() || configuration.isTestMode());
        // Bugly keeps its first start's settings for the process; the context is each start's.
        assertSame(mApp, CrashReport.getContext());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("vivo", CrashReport.getAppChannel());
        assertEquals("3.7.7", CrashReport.getAppVer());

        // A click right after start already reaches the handler, which maps 6006's job_token into
        // jobToken.
        click("message_type", "6006", "data", "{'job_token':'jt'}");
        assertEquals("6006 newsId=- cvToken=- jobToken=jt data=-", bean());
    }

    @Test
    public void miPushBroadcastsReachReceiverAndClickHandler() {
        // Clears the logs so that only this test's callbacks are counted.
        ShadowLog.clear();
        send(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage());
        send(PushMessageReceiver.ACTION_MESSAGE_ARRIVED, PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage());
        MiPushCommandMessage register = new MiPushCommandMessage();
        register.setCommand(PushMessageReceiver.COMMAND_REGISTER);
        register.setCommandArguments(Arrays.asList("reg-id"));
        send(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, PushMessageReceiver.EXTRA_COMMAND, register);
        MiPushCommandMessage alias = new MiPushCommandMessage();
        alias.setCommand("set-alias");
        send(PushMessageReceiver.ACTION_ERROR, PushMessageReceiver.EXTRA_COMMAND, alias);
        // The last broadcast is a tapped notification, which must arrive as
        // onNotificationMessageClicked.
        click("message_type", "6001");

        // Each message is cut at its first '=' and only those starting with "on" are kept, which
        // leaves the callback names in arrival order.
        assertEquals("[onReceivePassThroughMessage, onNotificationMessageArrived, onReceiveRegisterResult, "
                + "onCommandResult, onNotificationMessageClicked]", ShadowLog.getLogsForTag("Test Push").stream()
                .map(item -> item.msg.split("=")[0]).filter(msg -> msg.startsWith("on")).collect(Collectors.toList())
                .toString());
        // The register result logs its first command argument, the reg id, as the first "Test"
        // entry.
        assertEquals("reg-id", ShadowLog.getLogsForTag("Test").get(0).msg);
        assertEquals("6001" + UNSET, bean());
    }

    @Test
    public void clickedPushStoresTypeAndIdsPerMessageType() {
        // One type per branch: "type [data key, field]".
        String[] rows = {"6001", "7001", "8001", "8003", "6005", "6007", "5002", "5003", "5004", "5005", "6008",
            "9000", "8007", "8009", "6020", "9001", "6023", "6031",
            "6002 job_token newsId", "7002 topic_id newsId", "8006 order_token newsId", "6019 company_token newsId",
            "8005 cv_token cvToken", "8008 cv_token cvToken", "6006 job_token jobToken", "6013 job_token jobToken",
            "6025 job_token jobToken", "6028 job_token jobToken", "6029 job_token jobToken", "6030 job_token jobToken"};
        for (String row : rows) {
            String[] f = row.split(" ");
            resetBean();
            // Types that have no key get {'x':'v'}, which must be ignored. For example, "6002
            // job_token newsId" sends {'job_token':'v'} and expects "6002 newsId=v cvToken=-
            // jobToken=- data=-".
            click("message_type", f[0], "data", f.length > 1 ? "{'" + f[1] + "':'v'}" : "{'x':'v'}");
            assertEquals(row, f[0] + (f.length > 1 ? UNSET.replace(f[2] + "=-", f[2] + "=v") : UNSET), bean());
        }
        resetBean();
        // 8002 needs both token and cv_token. With token alone, as in the ignored list below,
        // nothing is stored.
        click("message_type", "8002", "data", "{'token':'t','cv_token':'c'}");
        assertEquals("8002 newsId=t cvToken=c jobToken=- data=-", bean());
        resetBean();
        // For 1001 the title goes to newsId and h5_url goes to cvToken.
        click("message_type", "1001", "pushTitle", "T", "data", "{'h5_url':'u'}");
        assertEquals("1001 newsId=T cvToken=u jobToken=- data=-", bean());
        // An unlisted type keeps the raw data, if any.
        resetBean();
        click("message_type", "4321", "data", "raw");
        assertEquals("4321 newsId=- cvToken=- jobToken=- data=raw", bean());
        resetBean();
        click("message_type", "4322");
        assertEquals("4322" + UNSET, bean());
        // 7003, no message_type, bad JSON or a missing key: nothing stored.
        String[][] ignored = {{"message_type", "7003", "data", "raw"}, {"data", "{'job_token':'v'}"},
            {"message_type", "6002", "data", "not json"}, {"message_type", "8002", "data", "{'token':'t'}"}};
        for (String[] payload : ignored) {
            resetBean();
            click(payload);
            // Even the type stays 0, so these payloads write nothing at all.
            assertEquals(Arrays.toString(payload), "0" + UNSET, bean());
        }
    }

    /** MiPush hands on a tapped notification with this payload. */
    private void click(String... keysAndValues) {
        Map<String, String> extra = new HashMap<>();
        // Reads keys and values in pairs, so the argument count must be even; an odd count would
        // index past the array.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extra.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        MiPushMessage message = new MiPushMessage();
        // Marks the message as notified, so it is handled as a tapped notification rather than a
        // pass-through message.
        message.setNotified(true);
        message.setExtra(extra);
        send(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, PushMessageReceiver.EXTRA_MESSAGE, message);
    }

    private void send(String action, String key, Serializable value) {
        mApp.sendBroadcast(new Intent(action).putExtra(key, value));
        // Lets the main looper run the receiver before the caller asserts.
        idle();
    }

    private static void resetBean() {
        PushMsgBean bean = PushMsgBean.getInstance();
        bean.setType(0);
        bean.setNewsId("-");
        bean.setCvToken("-");
        bean.setJobToken("-");
        bean.setData("-");
    }

    private static String bean() {
        PushMsgBean bean = PushMsgBean.getInstance();
        return bean.getType() + " newsId=" + bean.getNewsId() + " cvToken=" + bean.getCvToken() + " jobToken="
                + bean.getJobToken() + " data=" + bean.getData();
    }
}
