// Stand-in for the GrowingIO SDK's GrowingIO: keeps the start configuration, the user id and the people variables.
package com.growingio.android.sdk.collection;

import android.app.Application;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics singleton. It keeps what it is given (configuration, user id, people variables) and
 * sends nothing. getInstance() answers before a start too; getConfiguration() is null until then.
 */
public class GrowingIO {

    private static final GrowingIO sInstance = new GrowingIO();

    private Configuration mConfiguration;
    private String mUserId;
    private final Map<String, String> mPeopleVariables = new LinkedHashMap<>();

    private GrowingIO() {
    }

    public static GrowingIO getInstance() {
        return sInstance;
    }

    /** Starts analytics with the configuration, replacing an earlier one. */
    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        sInstance.mConfiguration = configuration;
        return sInstance;
    }

    /** The configuration of the last start, or null before any start. */
    public Configuration getConfiguration() {
        return mConfiguration;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void clearUserId() {
        mUserId = null;
    }

    /** The user id set last, or null when none is set or it was cleared. */
    public String getUserId() {
        return mUserId;
    }

    /** Sets one people variable; a later value for the same key replaces it. */
    public void setPeopleVariable(String key, String value) {
        mPeopleVariables.put(key, value);
    }

    /** The people variables set so far, by key in the order first set (read-only view). */
    public Map<String, String> getPeopleVariables() {
        return Collections.unmodifiableMap(mPeopleVariables);
    }
}
