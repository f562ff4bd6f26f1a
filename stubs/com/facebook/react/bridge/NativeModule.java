// Stand-in for React Native's NativeModule: a Java module the JS side calls by its name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
