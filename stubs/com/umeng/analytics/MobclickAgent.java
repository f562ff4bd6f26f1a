// Stand-in for Umeng analytics' MobclickAgent: the real com.umeng.umsdk:common 9.5.6 fails the
// JVM's bytecode verifier under Robolectric (class version 51 without stack map frames). Here it
// keeps the page being viewed and whether the app's session is in the foreground.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static String sCurrentPage;
    private static boolean sResumed;

    public static void onPageStart(String page) {
        sCurrentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(sCurrentPage)) {
            sCurrentPage = null;
        }
    }

    public static void onResume(Context context) {
        sResumed = true;
    }

    public static void onPause(Context context) {
        sResumed = false;
    }
}
