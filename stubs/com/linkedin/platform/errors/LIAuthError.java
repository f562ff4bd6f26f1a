// Stand-in for the LinkedIn SDK's LIAuthError: why a sign-in failed.
package com.linkedin.platform.errors;

/**
 * Why a sign-in failed.
 */
public class LIAuthError extends Exception {

    public LIAuthError(String message) {
        super(message);
    }
}
