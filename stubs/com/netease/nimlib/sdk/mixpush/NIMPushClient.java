// Stand-in for NetEase NIM's NIMPushClient: keeps the app's MixPushMessageHandler for the push receivers.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {

    private static MixPushMessageHandler sMixPushMessageHandler;

    /**
     * A later registration replaces the earlier one.
     */
    public static void registerMixPushMessageHandler(MixPushMessageHandler handler) {
        sMixPushMessageHandler = handler;
    }

    /**
     * Null until a handler is registered.
     */
    static MixPushMessageHandler getMixPushMessageHandler() {
        return sMixPushMessageHandler;
    }
}
