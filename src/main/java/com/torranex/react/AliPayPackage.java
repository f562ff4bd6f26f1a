/*
 * Gives React Native one AliPayModule for each React context it is asked about.
 */
package com.torranex.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers AliPayModule; no view managers.
 */
public class AliPayPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module bound to reactContext; the returned list has a fixed size.
        return Arrays.<NativeModule>asList(new AliPayModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns an empty, immutable list.
        return Collections.emptyList();
    }
}
