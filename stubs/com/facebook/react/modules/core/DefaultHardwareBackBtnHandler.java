// Stand-in for React Native's DefaultHardwareBackBtnHandler: the back a screen falls back to when JS leaves a press unhandled.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
