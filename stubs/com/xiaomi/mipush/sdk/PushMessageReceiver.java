// Stand-in for Xiaomi's com.xiaomi.mipush.sdk.PushMessageReceiver. The app subclasses it and declares the
// subclass in the manifest with an intent-filter for ACTION. onReceive turns the broadcast (extras EXTRA_TYPE and
// EXTRA_MESSAGE) into the callbacks: a command result (MiPushCommandMessage; "register" also goes to
// onReceiveRegisterResult), or a message (MiPushMessage) that passed through, arrived as a notification or was
// clicked. MiPushClient.registerPush sends the "register" result this way.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "mipush_type";
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (TYPE_COMMAND.equals(type) && message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (message instanceof MiPushMessage) {
            if (TYPE_PASS_THROUGH.equals(type)) {
                onReceivePassThroughMessage(context, (MiPushMessage) message);
            } else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) {
                onNotificationMessageArrived(context, (MiPushMessage) message);
            } else if (TYPE_NOTIFICATION_CLICKED.equals(type)) {
                onNotificationMessageClicked(context, (MiPushMessage) message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
