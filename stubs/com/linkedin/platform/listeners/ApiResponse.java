// Stand-in for the LinkedIn SDK's ApiResponse: the answer to an API request.
package com.linkedin.platform.listeners;

import java.util.Collections;

import org.json.JSONObject;

/**
 * The answer to an API request. Its text (toString) is JSON: {"responseData":"<body>"}, the body
 * being the requested resource as JSON text.
 */
public class ApiResponse {

    private final String mResponseData;

    public ApiResponse(String responseData) {
        mResponseData = responseData;
    }

    @Override
    public String toString() {
        return new JSONObject(Collections.singletonMap("responseData", mResponseData)).toString();
    }
}
