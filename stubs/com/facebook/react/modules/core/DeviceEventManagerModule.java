// Stand-in for React Native's DeviceEventManagerModule: names the JS module native code emits device events through.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    /**
     * The JS side's event emitter; here JSEventLog answers it.
     */
    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
