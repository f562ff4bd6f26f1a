// Stand-in for React Native's ReadableMap: a map passed between JS and a native module.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    boolean hasKey(String name);

    /**
     * Null when the key is absent or holds null.
     */
    String getString(String name);

    int getInt(String name);

    HashMap<String, Object> toHashMap();
}
