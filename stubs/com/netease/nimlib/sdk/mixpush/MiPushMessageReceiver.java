// Stand-in for NetEase NIM's MiPushMessageReceiver: the NIM base of the app's MiPush receiver; it hands
// a clicked notification's payload to the registered MixPushMessageHandler.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushMessageReceiver extends PushMessageReceiver {

    /**
     * The payload is the message's extra. Nothing happens while no handler is registered, and no
     * screen is opened whatever the handler answers.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        MixPushMessageHandler handler = NIMPushClient.getMixPushMessageHandler();
        if (handler != null) {
            handler.onNotificationClicked(context, message.getExtra());
        }
    }

    // Pass-through messages, arrivals and command results carry nothing NIM acts on here.

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
