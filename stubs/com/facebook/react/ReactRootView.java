// Stand-in for React Native's ReactRootView: the view a React screen shows; starting it attaches it
// to the instance manager, which would render the JS component into it (nothing renders here).
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;

    /**
     * The context is the activity that shows this view; it becomes the React context's current
     * activity when the view starts.
     */
    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        reactInstanceManager.attachRootView(this);
    }

    /**
     * Detaches the view from its instance manager; does nothing if it is not started.
     */
    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(this);
            mReactInstanceManager = null;
        }
    }

    /**
     * The name of the JS component this view was started with.
     */
    public String getJSModuleName() {
        return mJSModuleName;
    }
}
