// Stand-in for the GrowingIO SDK's Configuration: the settings GrowingIO is started with.
package com.growingio.android.sdk.collection;

/**
 * Start settings for GrowingIO, set with chained setters.
 */
public class Configuration {

    private String mChannel;
    private boolean mDebugMode;
    private boolean mTestMode;

    /** Distribution channel the app reports under. */
    public Configuration setChannel(String channel) {
        mChannel = channel;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        mTestMode = testMode;
        return this;
    }

    public String getChannel() {
        return mChannel;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public boolean isTestMode() {
        return mTestMode;
    }
}
