/*
 * Static shortcuts over Android SharedPreferences: each call looks up a private-mode file by name
 * and reads, writes, removes or checks one key, holding no state of its own. Overloads without a
 * file name use the "TorraNex" file, and those taking one act on that file instead. Every write
 * goes through commit(), which saves to disk before returning, so calls from the UI thread wait on
 * storage.
 */
package com.torranex.utils;

import android.content.Context;

import java.util.Set;

public class SharedPrefs {
    /**
     * Default file for the short overloads; changing it leaves values saved earlier unreachable
     * through them, though this code never deletes the old file.
     */
    public static final String NAME = "TorraNex";

    public static void putLongValue(Context context, String key,
                                    long value) {
        // commit() returns whether the write reached storage; that result is not passed back, so
        // callers of the put, remove and clear methods here get no success or failure signal.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putLong(key, value).commit();

    }

    /**
     * The NAME parameter shadows the class field, so this overload and its siblings act on the
     * given file, not "TorraNex".
     */
    public static void putLongValue(Context context, String NAME, String key,
                                    long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putLong(key, value).commit();

    }

    public static void putIntValue(Context context, String key,
                                   int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putInt(key, value).commit();
    }

    public static void putIntValue(Context context, String NAME, String key,
                                   int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putInt(key, value).commit();
    }

    public static void putStringValue(Context context, String key,
                                      String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();

    }

    public static void putStringValue(Context context, String NAME, String key,
                                      String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();

    }

    public static void putBooleanValue(Context context, String key,
                                       boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).commit();
    }

    public static void putBooleanValue(Context context, String NAME, String key,
                                       boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).commit();
    }

    /**
     * String sets have no named-file overload, so here they can only live in the default file; per
     * SharedPreferences.Editor, a null value removes the key.
     */
    public static void  putStringSet(Context context, String key,
                                   Set<String> value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putStringSet(key, value).commit();
    }

    /**
     * The value parameter is only a fallback returned when the key is absent; if the key holds
     * another type, such as an int saved by putIntValue, SharedPreferences throws
     * ClassCastException, so each key must be read with the type it was written with.
     */
    public static long getLongValue(Context context, String key,
                                    long value) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getLong(key, value);
    }

    public static long getLongValue(Context context, String NAME, String key,
                                    long value) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getLong(key, value);
    }

    public static int getIntValue(Context context, String key,
                                  int value) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getInt(key, value);
    }

    public static int getIntValue(Context context, String NAME, String key,
                                  int value) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getInt(key, value);
    }

    /**
     * A null fallback is allowed, and then a null result means the key is absent.
     */
    public static String getStringValue(Context context, String key,
                                        String value) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getString(key, value);
    }

    public static String getStringValue(Context context, String NAME, String key,
                                        String value) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getString(key, value);
    }

    public static boolean getBooleanValue(Context context, String key,
                                          boolean value) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getBoolean(key, value);
    }

    public static boolean getBooleanValue(Context context, String NAME, String key,
                                          boolean value) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getBoolean(key, value);
    }

    /**
     * Returns null when the key is absent; Android's SharedPreferences forbids modifying the
     * returned set, so copy it before changing it and writing it back.
     */
    public static Set<String> getStringSet(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getStringSet(key, null);
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .remove(key).commit();
    }

    public static void remove(Context context, String NAME, String key) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .remove(key).commit();
    }

    /**
     * Wipes every key in the default file, whichever code wrote it, not only keys one caller owns.
     */
    public static void clear(Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .clear().commit();
    }

    public static void clear(Context context, String NAME) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .clear().commit();
    }

    /**
     * Distinguishes a missing key from a stored value equal to the fallback: getIntValue(context,
     * key, 0) returns 0 both when nothing is saved and when 0 was saved, while this returns false
     * only in the first case.
     */
    public static boolean isContain(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .contains(key);
    }

    public static boolean isContain(Context context, String NAME, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .contains(key);
    }
}
