// Stand-in for React Native's WritableMap: a ReadableMap native code fills before handing it to JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putInt(String key, int value);
}
