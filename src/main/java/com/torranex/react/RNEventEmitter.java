package com.torranex.react;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 用于 Native 主动向 RN 发送消息
 */
public class RNEventEmitter {
    private static final String TAG = RNEventEmitter.class.getSimpleName();
    private static ReactApplicationContext mReactContext;

    /**
     * Keeps the latest non-null context, so events go to the one React made last.
     */
    public static void setReactContext(ReactApplicationContext reactContext) {
        if (reactContext == null) {
            return;
        } else {
            mReactContext = reactContext;
        }
    }

    public static void sendEventToRn(String eventName, Object params) {
        // Events sent before a context is set are dropped and only logged.
        if (mReactContext == null) {
            Log.e("", "ReactContext is null");
            return;
        }
        Log.i(TAG, "往RN发送消息");
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
