/*
 * Checks the app start: the MainApplication instance, its settings and library setup, then the
 * launcher activity's 1 s splash. The splash's wait counts from its onCreate, so the uptime is
 * noted before starting it. The looper is run to one millisecond before the deadline and then past
 * it.
 */
package com.torranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.torranex.app.MainApplication;
import com.torranex.ui.SplashActivity;
import com.torranex.util.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Job 1: the start. */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsSplashThenOpensMainAct() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getAppContext());
        assertNotNull(Settings.getInstance());
        // The React Native host is built with five packages.
        assertEquals(5, app.getReactNativeHost().getReactInstanceManager().getPackages().size());
        List<ModelLoader<GlideUrl, ?>> loaders = Glide.get(app).getRegistry().getModelLoaders(new GlideUrl("http://x"));
        // Glide fetches GlideUrl models through OkHttp first.
        assertTrue(loaders.get(0) instanceof OkHttpUrlLoader);

        // Noted before start(), since the splash's delay begins during its creation.
        long created = SystemClock.uptimeMillis();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(splash instanceof SplashActivity);
        // Starting takes some of the looper's time; the splash waits 1 s from its onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 999 - SystemClock.uptimeMillis()));
        // At 999 ms nothing has started yet and the splash is still open.
        assertNull(startedIntent(splash));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // At 1000 ms the splash opens MainAct and finishes.
        assertEquals(MainAct.class.getName(), startedIntent(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
