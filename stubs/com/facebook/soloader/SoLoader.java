// Stand-in for SoLoader (com.facebook.soloader): the real 0.10.5 fails under Robolectric, whose
// ApplicationInfo has no nativeLibraryDir (NullPointerException in init). No native library is
// loaded here; init only keeps the context.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    private static Context sContext;

    /**
     * Sets the loader up for the app; React Native's native libraries would be found from here.
     */
    public static void init(Context context, boolean nativeExopackage) {
        sContext = context.getApplicationContext();
    }
}
