/*
 * Keeps one instance bound to the application context. Each setter opens the same preferences
 * file, puts one string under its own key and commits. The getters read a value back and return
 * null when it was never stored. The order ID and order type can be written and read through this
 * class. The UID and login ID can only be written here.
 */
package com.torranex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torranex.core.MyLog;

/**
 * Process-wide access to the "torranex_PrefsFile" SharedPreferences file. createInstance must run
 * first; until then getInstance returns null.
 */
public class Settings {
    private static final String TAG = "Settings";
    /**
     * Always the application context, assigned once in createInstance.
     */
    private Context mContext = null;

    private static final String PREFS_NAME = "torranex_PrefsFile";

    private static final String KEY_UID = "l_uid";

    private static final String KEY_ORDER_ID = "s_order_id";

    private static final String KEY_LOGIN_ID = "l_login_id";

    private static final String KEY_ORDER_TYPE = "s_order_type";

    /**
     * Stays null until createInstance runs, and is never reset afterwards.
     */
    private static Settings mInstance = null;

    /**
     * @param ctx Context,用于获取服务
     */
    private Settings(Context ctx) {
        mContext = ctx;

    }

    public static void createInstance(Context ctx) {
        MyLog.d(TAG, "createInstance");

        // Only the first call creates the instance, so later calls with other contexts change
        // nothing. Storing the application context keeps a passed Activity from being held for the
        // life of the process.
        if (mInstance == null) {
            ctx = ctx.getApplicationContext();
            mInstance = new Settings(ctx);
        }
    }

    public static Settings getInstance() {
        return mInstance;
    }

    public void setUid(String uid) {
        // commit writes synchronously, blocking the calling thread until the file is written.
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_UID, uid);
        editor.commit();
    }


    /**
     * Like setUid, this commits synchronously, and passing null removes the key.
     */
    public void setOrderId(String orderId) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_ORDER_ID, orderId);
        editor.commit();

    }

    public String getOrderId(){
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null if setOrderId was never called or was called with null.
        return settings.getString(KEY_ORDER_ID,null);
    }

    public void setOrderType(String orderType) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_ORDER_TYPE, orderType);
        editor.commit();

    }

    public String getOrderType(){
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Same null default as getOrderId.
        return settings.getString(KEY_ORDER_TYPE,null);
    }

    /**
     * Stored under its own key, separate from the UID.
     */
    public void setLoginId(String loginId) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_LOGIN_ID, loginId);
        editor.commit();

    }


}
