// Stand-in for the LinkedIn SDK's LISessionManager: sign-in against an account set on this machine.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.util.UUID;

/**
 * Sign-in service. init signs in with the account held by the system property
 * "linkedin.account": the member's basic profile as JSON, e.g.
 * {"id":"m1","firstName":"Ann","lastName":"Lee","headline":"Engineer"}. Without it the sign-in
 * fails. A sign-in issues a new random token that expires after 60 days. Answers at once on the
 * calling thread.
 */
public class LISessionManager {

    /** System property holding the member's profile (JSON, see above). */
    public static final String ACCOUNT_PROPERTY = "linkedin.account";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final LISessionManager sInstance = new LISessionManager();

    private LISession mSession = new LISession(null, null);

    private LISessionManager() {
    }

    public static LISessionManager getInstance(Context context) {
        return sInstance;
    }

    /**
     * Signs in for scope and reports onAuthSuccess with the session signed in, or onAuthError
     * (session signed out) when no account is set. showGoToAppStoreDialog has no effect here.
     */
    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        String profile = System.getProperty(ACCOUNT_PROPERTY);
        if (profile == null) {
            mSession = new LISession(null, null);
            listener.onAuthError(new LIAuthError("no LinkedIn account on this device"));
            return;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(),
                System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        mSession = new LISession(token, profile);
        listener.onAuthSuccess();
    }

    public LISession getSession() {
        return mSession;
    }

    /** The stand-in signs in within init, so no activity result is awaited. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
