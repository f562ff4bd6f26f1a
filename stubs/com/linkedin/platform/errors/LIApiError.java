// Stand-in for the LinkedIn SDK's LIApiError: why an API request failed.
package com.linkedin.platform.errors;

/**
 * Why an API request failed.
 */
public class LIApiError extends Exception {

    public LIApiError(String message) {
        super(message);
    }
}
