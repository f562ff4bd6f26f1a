// Stand-in for the LinkedIn SDK's AccessToken: the token a sign-in issues.
package com.linkedin.platform;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The token of a signed-in session. Its text (toString) is JSON:
 * {"accessTokenValue":"<token>","expiresOn":<epoch millis>}.
 */
public class AccessToken {

    private final String mValue;
    private final long mExpiresOn;

    AccessToken(String value, long expiresOn) {
        mValue = value;
        mExpiresOn = expiresOn;
    }

    @Override
    public String toString() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("accessTokenValue", mValue);
        json.put("expiresOn", mExpiresOn);
        return new JSONObject(json).toString();
    }
}
