// Stand-in for React Native's ReactInstanceManager: when a root view starts it makes the one
// ReactApplicationContext and collects every package's native modules; no JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    /** Root views started and not yet unmounted, oldest first. */
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private ReactApplicationContext mCurrentReactContext;

    public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = packages;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    /**
     * Null until the first root view has started.
     */
    public ReactApplicationContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /**
     * The native modules the packages created, in package order; the caller of a module's methods
     * plays the JS side.
     */
    public List<NativeModule> getNativeModules() {
        return mNativeModules;
    }

    /**
     * Called by ReactRootView.startReactApplication. The first start makes the context and asks
     * every package for its modules; each start makes the root view's activity the current one.
     */
    void attachRootView(ReactRootView rootView) {
        if (mCurrentReactContext == null) {
            mCurrentReactContext = new ReactApplicationContext(mApplicationContext);
            for (ReactPackage reactPackage : mPackages) {
                mNativeModules.addAll(reactPackage.createNativeModules(mCurrentReactContext));
                mViewManagers.addAll(reactPackage.createViewManagers(mCurrentReactContext));
            }
        }
        mAttachedRootViews.add(rootView);
        mCurrentReactContext.setCurrentActivity(activityOf(rootView));
    }

    /**
     * Called by ReactRootView.unmountReactApplication. The current activity falls back to the one
     * of the latest root view still started, or null when none is.
     */
    void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
        if (mAttachedRootViews.isEmpty()) {
            mCurrentReactContext.setCurrentActivity(null);
        } else {
            mCurrentReactContext.setCurrentActivity(activityOf(mAttachedRootViews.get(mAttachedRootViews.size() - 1)));
        }
    }

    private static Activity activityOf(ReactRootView rootView) {
        Context context = rootView.getContext();
        return context instanceof Activity ? (Activity) context : null;
    }
}
