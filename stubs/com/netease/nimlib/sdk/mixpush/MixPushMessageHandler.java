// Stand-in for NetEase NIM's MixPushMessageHandler: the app's handler for clicked third-party push notifications.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {

    /**
     * Gets a clicked notification's payload; the answer says whether the app handled it.
     */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    boolean cleanMixPushNotifications(int platform);
}
