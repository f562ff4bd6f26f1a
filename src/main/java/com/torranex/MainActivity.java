package com.torranex;

import com.facebook.react.ReactActivity;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class MainActivity extends ReactActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Must match the JavaScript registered name exactly.
        return "torranex";
    }

    /**
     * Called when JavaScript leaves a back press unhandled; delegating keeps the default back
     * behavior.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.invokeDefaultOnBackPressed();
    }

}
