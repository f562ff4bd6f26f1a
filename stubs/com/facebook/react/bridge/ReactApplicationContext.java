// Stand-in for React Native's ReactApplicationContext: the context native modules share; its JS
// modules lead to the recorded JS side, and it knows the activity showing the React root view.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.JSEventLog;

public class ReactApplicationContext extends ContextWrapper {

    private Activity mCurrentActivity;

    public ReactApplicationContext(Context context) {
        super(context);
    }

    /**
     * The JS side of the given JS module interface. The only one here is
     * DeviceEventManagerModule.RCTDeviceEventEmitter, answered by the JSEventLog.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(JSEventLog.getInstance());
    }

    /**
     * The activity currently showing a React root view, or null when none does.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Set by the ReactInstanceManager as root views start and unmount.
     */
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
