package com.torranex.preloadrn;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

/**
 * A React screen whose content is the main component's root view, taken from RNCacheViewManager.
 */
public abstract class TorraNexReactActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RNCacheViewManager.getInstance().getRootView(this, getMainComponentName()));
    }
}
