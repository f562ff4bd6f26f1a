package com.torranex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.bugly.crashreport.CrashReport;
import com.torranex.core.msg.InitMsg;
import com.torranex.core.msg.JumpMsg;
import com.torranex.util.Settings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

/**
 * Base of the app's tests. The API server stand-in runs on a free local port and is set as the API
 * address (torranex.url_domain) before anything loads Const. Activities started through start()
 * are destroyed after each test, so no screen stays registered on the EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final ApiServer API = startApi();

    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    /** What the screens posted on the EventBus: "init" or "jump" and the message's what. */
    protected final List<String> mPosted = new ArrayList<>();

    private static ApiServer startApi() {
        ApiServer server = new ApiServer();
        try {
            server.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("torranex.url_domain", server.getBaseUrl());
        // Bugly, which the app starts, is the real library: its uploads go to the API stand-in.
        CrashReport.setServerUrl(server.getBaseUrl() + "/bugly");
        return server;
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onInit(InitMsg msg) {
        mPosted.add("init" + msg.what);
    }

    @Subscribe
    public void onJump(JumpMsg msg) {
        mPosted.add("jump" + msg.what);
    }

    /** Starts the activity as Android would, through to resumed, and runs what it posted. */
    protected <T extends Activity> T start(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent);
        mStarted.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    protected ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : mStarted) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException("not started here: " + activity);
    }

    @After
    public void destroyStarted() throws Exception {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : mStarted) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
        // The next test's application creates Settings again, as every start does.
        Field settings = Settings.class.getDeclaredField("mInstance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on their own thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** The first fragment of a screen of the web front end, as its activity created it. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragmentOf(Activity activity) {
        return (F) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
    }

    protected static BridgeWebView webViewOf(Activity activity) {
        return ((BaseBridgeJsFragment) fragmentOf(activity)).mWebView;
    }

    protected static WebViewClient clientOf(WebView webView) {
        return shadowOf(webView).getWebViewClient();
    }

    /** The page opens a link: the WebViewClient the fragment set decides where it goes. */
    protected static boolean openLink(WebView webView, String url) {
        return clientOf(webView).shouldOverrideUrlLoading(webView, url);
    }

    /** The page calls the native handler with data, by loading a bridge URL. */
    protected static void pageCalls(WebView webView, String handler, String data) {
        openLink(webView, "yy://call/" + handler + "?data=" + encode(data));
    }

    /** The page answers the last call native code sent into it (callHandler). */
    protected static void pageAnswers(WebView webView, String data) {
        Matcher m = Pattern.compile("\"callbackId\":\"([^\"]+)\"").matcher(shadowOf(webView).getLastLoadedUrl());
        if (!m.find()) {
            throw new AssertionError("no call waits for an answer");
        }
        openLink(webView, "yy://return/" + m.group(1) + "?data=" + encode(data));
    }

    protected static String encode(String data) {
        try {
            return URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Intent startedIntent(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
