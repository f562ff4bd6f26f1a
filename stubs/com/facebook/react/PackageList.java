// Stand-in for React Native's autolinked PackageList: nothing is autolinked here, so the list starts empty.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /**
     * A new, growable list on every call, so the host can add its own packages to it.
     */
    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
