/*
 * Callers can check the API level, and whether a permission is already granted, before they ask.
 * The request itself is asynchronous and returns nothing here.
 */
package com.torranex.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * Run-time permissions, which exist from Android 6.0 (Marshmallow) on.
 */
public class PermissionUtil {

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Compares the result with PERMISSION_GRANTED, so a denied permission gives false.
     */
    public static boolean isPermissionValid(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result comes back to the activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        // Copies the list into a String array of its exact size, keeping the list's order in the
        // request.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]),
                requestCode);
    }
}
