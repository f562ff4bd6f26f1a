// Stand-in for the GrowingIO SDK's VdsAgent: answers isRightClass; its other hooks do nothing of their own.
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.Toast;

/**
 * Hooks the app calls around clicks, toasts, dialogs, page loads and fragment changes. The
 * stand-in tracks nothing: each hook only returns, and the app's own call does the work.
 */
public class VdsAgent {

    private VdsAgent() {
    }

    /**
     * Whether the class named first is the class named last or extends/implements it. Names are
     * internal names such as "android/webkit/WebView"; a class that is not on the class path
     * answers false. The method name and descriptor are not checked.
     */
    public static boolean isRightClass(String className, String methodName, String methodDesc, String targetClassName) {
        ClassLoader loader = VdsAgent.class.getClassLoader();
        try {
            Class<?> clazz = Class.forName(className.replace('/', '.'), false, loader);
            Class<?> target = Class.forName(targetClassName.replace('/', '.'), false, loader);
            return target.isAssignableFrom(clazz);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showPopupMenu(PopupMenu popupMenu) {
    }

    public static void showAlertDialogBuilder(AlertDialog.Builder builder, AlertDialog dialog) {
    }

    public static void loadUrl(View webView, String url) {
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
    }

    public static void onProgressChangedStart(WebView webView, int newProgress) {
    }

    public static void onProgressChangedEnd(WebView webView, int newProgress) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }
}
