package com.torranex.network;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttpClient, made once by init at start.
 */
public class OkHttpProvider {

    private static OkHttpClient sClient;

    /**
     * Only the first call makes the client; later calls keep it.
     */
    public static void init(Context context) {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().build();
        }
    }
}
