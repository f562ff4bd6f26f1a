// Stand-in for React Native's ViewManager: a native view type a package may offer JS; none is offered here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
