/*
 * Each of the five methods passes its tag, its message and, for one d overload, its Throwable
 * unchanged to the same-named Log method. When the flag is off, nothing is written.
 */
package com.torranex.core;

import android.util.Log;

/**
 * android.util.Log that writes only while Const.LOG is on.
 */
public class MyLog {

    public static void v(String tag, String msg) {
        if (Const.LOG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (Const.LOG) {
            Log.d(tag, msg);
        }
    }

    /**
     * Log writes the stack trace of tr after msg.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (Const.LOG) {
            Log.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (Const.LOG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Const.LOG) {
            Log.e(tag, msg);
        }
    }
}
