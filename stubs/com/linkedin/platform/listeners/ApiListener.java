// Stand-in for the LinkedIn SDK's ApiListener: hears the answer to an API request.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIApiError;

/**
 * Hears one API request: onApiSuccess with the response, else onApiError.
 */
public interface ApiListener {

    void onApiSuccess(ApiResponse response);

    void onApiError(LIApiError error);
}
