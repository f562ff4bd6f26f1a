/*
 * Registers the push native module with React Native, passing it the splash and main activity
 * classes given to the constructor, and adds no view managers.
 */
package com.netease.nim.rn.push;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NIMPushPackage implements ReactPackage {
    private Class splashActivityClz;
    private Class mainActivityClz;

    public NIMPushPackage(Class splashActivityClz, Class mainActivityClz) {
        this.splashActivityClz = splashActivityClz;
        this.mainActivityClz = mainActivityClz;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds a new module each time React Native asks this package for modules for a context.
        return Arrays.<NativeModule>asList(new NIMPushModule(reactContext, splashActivityClz, mainActivityClz));
    }


    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
