/*
 * Receives push events from the push library's receiver and logs each one after delegating to the
 * parent. Every override calls super first, so the parent class's own handling runs unchanged.
 * This subclass only adds log output under the "Test Push" tag, plus the individual command
 * arguments of a registration result.
 */
package com.torranex.push;

import android.content.Context;
import android.util.Log;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

/**
 * 全局的MiPush消息接收
 */
public class MySelfMiPushMessageReceiver extends MiPushMessageReceiver {

    public MySelfMiPushMessageReceiver() {
        // Logging in the constructor shows each time the system creates an instance.
        Log.i("Test Push", "MySelfMiPushMessageReceiver");
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        Log.i("Test Push", "onReceivePassThroughMessage");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
        Log.i("Test Push", "onNotificationMessageClicked");
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
        Log.i("Test Push", "onNotificationMessageArrived");
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        // Each command argument of the registration result is logged on its own line before the
        // whole message is logged.
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        for (String s: arguments) {
            Log.i("Test", s);
        }
        Log.i("Test Push", "onReceiveRegisterResult=" + miPushCommandMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
        Log.i("Test Push", "onCommandResult=" + miPushCommandMessage.toString());
    }


}
