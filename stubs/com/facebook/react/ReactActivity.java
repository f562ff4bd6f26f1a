// Stand-in for React Native's ReactActivity: a plain Activity naming its main JS component, with
// the default back for a press JavaScript leaves unhandled.
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public abstract class ReactActivity extends Activity implements DefaultHardwareBackBtnHandler {

    /**
     * The component name registered on the JavaScript side.
     */
    protected abstract String getMainComponentName();

    /**
     * The default back of the Activity, bypassing any onBackPressed override of a subclass.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
