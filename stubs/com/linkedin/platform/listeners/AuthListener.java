// Stand-in for the LinkedIn SDK's AuthListener: hears how a sign-in went.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

/**
 * Hears one sign-in: onAuthSuccess once the session is signed in, else onAuthError.
 */
public interface AuthListener {

    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
