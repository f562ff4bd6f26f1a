// Stand-in for the LinkedIn SDK's APIHelper: serves the signed-in member's basic profile.
package com.linkedin.platform;

import android.content.Context;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

/**
 * API requests for the signed-in member. Any GET answers the member's basic profile (the
 * "linkedin.account" JSON kept at sign-in) as the response data; without a signed-in session
 * it fails. Answers at once on the calling thread.
 */
public class APIHelper {

    private static final APIHelper sInstance = new APIHelper();

    private APIHelper() {
    }

    public static APIHelper getInstance(Context context) {
        return sInstance;
    }

    public void getRequest(Context context, String url, ApiListener listener) {
        LISession session = LISessionManager.getInstance(context).getSession();
        if (!session.isValid()) {
            listener.onApiError(new LIApiError("not signed in: " + url));
            return;
        }
        listener.onApiSuccess(new ApiResponse(session.mProfile));
    }
}
