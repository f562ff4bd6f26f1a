/*
 * Reports errors from the analytics SDK to a remote monitor under one fixed alias, and lets other
 * code send messages, exceptions and built events through the same client. register stores the
 * client once and sets the static mEnabled flag. Every send method and unRegister check that flag
 * first, so calls made before register or after unRegister do nothing. The throwable filter handed
 * to the monitor is isSdkException, which scans stack frames and then the cause chain for classes
 * in the SDK's own package tree.
 */
package com.growingio.android.sdk.sentry;

import android.content.Context;

import com.growingio.android.sdk.monitor.Monitor;
import com.growingio.android.sdk.monitor.MonitorClient;
import com.growingio.android.sdk.monitor.event.EventBuilder;

import java.util.Collections;
import java.util.HashSet;
import java.util.StringTokenizer;

public class SentryManager {
    /**
     * Key under which the client is stored in Monitor and later fetched by getStoredClient;
     * register, unRegister and the three send methods must all use this same value.
     */
    public static final String ALIAS = "gandroid";
    private static final String DSN = "https://<SENTRY_PUBLIC_KEY>@sentry.growingio.com/7";

    /**
     * One switch for the whole process, shared by every caller; it is true only between a register
     * call and the next unRegister call.
     */
    private static boolean mEnabled = false;


    /**
     * A second call while already enabled does nothing, so the monitor client is registered at
     * most once until unRegister clears the flag.
     */
    public static void register(Context context) {
        if (!mEnabled) {
            // The anonymous rule passes each throwable straight to isSdkException, and setRelease
            // tags the returned client with a fixed release name.
            Monitor.register(ALIAS, DSN, context, new MonitorClient.FilterThrowableRule() {
                @Override
                public boolean filterThrowable(Throwable throwable) {
                    return isSdkException(throwable);
                }
            }).setRelease("RN-track-2.8.7");

            mEnabled = true;
        }
    }

    public static void unRegister() {
        if (mEnabled) {
            Monitor.unregister(ALIAS);
            mEnabled = false;
        }
    }

    public static boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Fetches the stored client by ALIAS on each call, as sendException and sendEvent also do;
     * while not registered the message is dropped without error.
     */
    public static void sendMessage(String msg) {
        if (mEnabled) {
            Monitor.getStoredClient(ALIAS).sendMessage(msg);
        }
    }

    public static void sendException(Throwable e) {
        if (mEnabled) {
            Monitor.getStoredClient(ALIAS).sendException(e);
        }
    }

    public static void sendEvent(EventBuilder eventBuilder) {
        if (mEnabled) {
            Monitor.getStoredClient(ALIAS).sendEvent(eventBuilder);
        }
    }

    /**
     * Returns true when any frame of the throwable, or of any throwable further down its cause
     * chain, comes from an SDK class; null gives false. A class name matches when it starts with
     * com.growingio and then has eventcenter, or android.plugin, or android.sdk followed by a name
     * in packagesToCheck. For example com.growingio.android.sdk.utils.Foo matches on utils, while
     * com.example.Foo is dropped at its second segment.
     */
    private static boolean isSdkException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        // The list names collection and utils twice; the set keeps one copy of each, but it is
        // sized for all 23 given values.
        HashSet<String> packagesToCheck = newHashSet(
                "heatmap", "circle", "debugger", "data", "status",
                "burry", "collection", "autoburry", "utils", "api",
                "base", "collection", "deeplink", "instrumentation",
                "interfaces", "ipc", "message", "models", "pending",
                "sentry", "snappy", "utils", "view");

        // The label lets a mismatch inside the switch jump straight to the next frame, where a
        // plain continue or break would only act on the token loop or the switch.
        frames:
        for (StackTraceElement element : stackTraceElements) {
            String currentClassName = element.getClassName();
            int packageCount = 0;
            StringTokenizer tokenizer = new StringTokenizer(currentClassName, ".");

            // A name with fewer than five segments, such as com.growingio.android.sdk, runs out of
            // tokens without a match and the scan moves on to the next frame.
            while (tokenizer.hasMoreTokens()) {
                String currentPackage = tokenizer.nextToken();
                // The counter records which dot-separated segment is being read: segments 1 to 4
                // must fit the fixed prefix, and segment 5 is looked up in the set.
                switch (++packageCount) {
                    case 1:
                        // "com"
                        if (!currentPackage.equals("com")) {
                            // Not an SDK class: move on to the next frame.
                            continue frames;
                        }
                        break;
                    case 2:
                        //"growingio"
                        if (!currentPackage.equals("growingio")) {
                            continue frames;
                        }
                        break;
                    case 3:
                        //"android"
                        if (!currentPackage.equals("android")) {
                            // A third segment of eventcenter counts as SDK code at once, without
                            // reading any further segments.
                            if (currentPackage.equals("eventcenter")) {
                                return true;
                            }
                            continue frames;
                        }
                        break;
                    case 4:
                        //"sdk"
                        if (!currentPackage.equals("sdk")) {
                            // In the same way, com.growingio.android.plugin matches without
                            // looking at the fifth segment.
                            if (currentPackage.equals("plugin")) {
                                return true;
                            }
                            continue frames;
                        }
                        break;
                    case 5:
                        if (packagesToCheck.contains(currentPackage)) {
                            return true;
                        }
                        break;
                    default:
                        continue;
                }

                // Reading stops after the fifth segment, so a name like
                // com.growingio.android.sdk.other.utils.X does not match on a deeper segment.
                if (packageCount == 5) {
                    if (packagesToCheck.contains(currentPackage)) {
                        return true;
                    }
                    break;
                }
            }
        }
        // Reached only when no frame matched; each recursive call moves one level down the cause
        // chain.
        Throwable cause = throwable.getCause();
        if (cause != null) {
            if (isSdkException(cause)) {
                return true;
            }
        }
        return false;
    }

    private static <E> HashSet<E> newHashSet(E... elements) {
        HashSet<E> set = newHashSetWithExpectedSize(elements.length);
        Collections.addAll(set, elements);
        return set;
    }

    private static <E> HashSet<E> newHashSetWithExpectedSize(int expectedSize) {
        return new HashSet(capacity(expectedSize));
    }

    /**
     * Sizes a HashSet so that the expected number of entries fits without a resize at the default
     * 0.75 load factor. Below 3 it returns size + 1, so 2 gives 3. From 3 up to just under 2^30 it
     * returns size / 0.75 + 1, truncated, so 23 gives 31. At 2^30 or more it returns
     * Integer.MAX_VALUE.
     */
    private static int capacity(int expectedSize) {
        if (expectedSize < 3) {
            // Every negative size is below 3 and comes through this branch, so checkNonnegative
            // throws IllegalArgumentException for any negative input.
            checkNonnegative(expectedSize, "expectedSize");
            return expectedSize + 1;
        } else {
            return expectedSize < 1073741824 ? (int) ((float) expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
        }
    }

    private static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        } else {
            return value;
        }
    }
}
