/*
 * Static wrappers that set or clear the user ID on the GrowingIO analytics singleton.
 */
package com.torranex.util;

import com.growingio.android.sdk.collection.GrowingIO;

public class GrowingIoUtil {
    public static void setUserid(String uid){
        GrowingIO.getInstance().setUserId(uid);
    }
    public static void clearUserid(){
        GrowingIO.getInstance().clearUserId();
    }
}
