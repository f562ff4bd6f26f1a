// Stand-in for the LinkedIn SDK's LISession: the signed-in session, if any.
package com.linkedin.platform;

/**
 * The session of LISessionManager: signed in when it has an access token.
 */
public class LISession {

    private final AccessToken mAccessToken;
    /** The signed-in member's basic profile (JSON text), served by APIHelper. */
    final String mProfile;

    LISession(AccessToken accessToken, String profile) {
        mAccessToken = accessToken;
        mProfile = profile;
    }

    /** The token of the sign-in, or null when not signed in. */
    public AccessToken getAccessToken() {
        return mAccessToken;
    }

    public boolean isValid() {
        return mAccessToken != null;
    }
}
