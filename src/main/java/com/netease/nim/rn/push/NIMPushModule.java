package com.netease.nim.rn.push;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * React Native module "NIMPush". It keeps the splash and main activity classes it is given and
 * exposes no methods to JS.
 */
public class NIMPushModule extends ReactContextBaseJavaModule {

    private final Class splashActivityClz;
    private final Class mainActivityClz;

    public NIMPushModule(ReactApplicationContext reactContext, Class splashActivityClz, Class mainActivityClz) {
        super(reactContext);
        this.splashActivityClz = splashActivityClz;
        this.mainActivityClz = mainActivityClz;
    }

    @Override
    public String getName() {
        return "NIMPush";
    }
}
