package com.torranex.preloadrn;

import android.app.Activity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one started React root view per component name, so a screen that comes back shows the same
 * view. The views are made from the Application's ReactNativeHost and live until onDestroy.
 */
public class RNCacheViewManager {

    private static RNCacheViewManager sInstance;

    private final Map<String, ReactRootView> mRootViews = new HashMap<>();

    public static RNCacheViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new RNCacheViewManager();
        }
        return sInstance;
    }

    /**
     * Returns the component's root view, making and starting it on first use with the given
     * activity as its context.
     */
    public ReactRootView getRootView(Activity activity, String componentName) {
        ReactRootView rootView = mRootViews.get(componentName);
        if (rootView == null) {
            ReactInstanceManager reactInstanceManager =
                    ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
            rootView = new ReactRootView(activity);
            rootView.startReactApplication(reactInstanceManager, componentName);
            mRootViews.put(componentName, rootView);
        }
        return rootView;
    }

    /**
     * Unmounts and drops every cached root view; the next getRootView makes a new one.
     */
    public void onDestroy() {
        for (ReactRootView rootView : mRootViews.values()) {
            rootView.unmountReactApplication();
        }
        mRootViews.clear();
    }
}
