// Stand-in for MiPush's PushMessageReceiver: the broadcast receiver that hands each MiPush broadcast
// to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * RECEIVE_MESSAGE with a MiPushMessage under EXTRA_MESSAGE reaches onNotificationMessageClicked when
 * the message is notified, else onReceivePassThroughMessage. MESSAGE_ARRIVED with one reaches
 * onNotificationMessageArrived. RECEIVE_MESSAGE or ERROR (a failed command) with a
 * MiPushCommandMessage under EXTRA_COMMAND reaches onReceiveRegisterResult for the command
 * COMMAND_REGISTER, else onCommandResult.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_REGISTER = "register";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
        if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            if (message != null) {
                onNotificationMessageArrived(context, message);
            }
            return;
        }
        if (ACTION_RECEIVE_MESSAGE.equals(action) && message != null) {
            if (message.isNotified()) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
        if ((ACTION_RECEIVE_MESSAGE.equals(action) || ACTION_ERROR.equals(action)) && command != null) {
            if (COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            } else {
                onCommandResult(context, command);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
