/*
 * Handles broadcasts from the push service by dispatching on the integer extra "action". For
 * 10001, the payload bytes are parsed as a JSON CustomMessage. The message is saved, announced to
 * the application handler with an empty Message, and shown as a notification that opens
 * MainActivity. Messages whose entityId is "Logout" are dropped, and devices whose manufacturer
 * contains the checked name skip this path entirely. For 10002, the client id is stored in
 * preferences under "clientid".
 */
package com.calretor.office.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calretor.office.R;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.ui.MainActivity;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.PrefsUtils;

public class GTPushReceiver extends BroadcastReceiver {
    /**
     * Shared by every receiver instance in the process and incremented before each notify, so ids
     * start at 1 and each message gets its own notification instead of replacing the previous one;
     * the count restarts when the process does.
     */
    private static int notificationId = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.logError("PushLog", "个推 onReceive()");
        // Lowercased so the manufacturer check below is case-insensitive.
        String brand = Build.MANUFACTURER;
        if (brand != null) {
            brand = brand.toLowerCase();
        }
        Bundle bundle = intent.getExtras();

        AppLog.logError("PushLog", "个推 onReceive() action=" + bundle.getInt("action"));
        // Bundle.getInt returns 0 when the extra is absent, and 0 falls to the default case.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                if (!brand.contains("xiaomi")) {
                    byte[] payload = bundle.getByteArray("payload");

                    if (payload != null) {
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String data = new String(payload);
                        Log.e("PushLog", "个推 receiver payload : " + data);
                        CustomMessage customMessage = JSON.parseObject(data, CustomMessage.class);

                        String entityId = customMessage.getEntityId();
                        // The null check comes first, so a message with no entityId is treated as
                        // a normal message.
                        if (entityId != null && entityId.equals("Logout")) {
                            // Logout messages are not shown
                        } else {
                            customMessage.save();

                            // The empty Message (what is 0) is only a signal to the application
                            // handler, sent after the save.
                            Message msg = Message.obtain();
                            DFApplication.getHandler().sendMessage(msg);

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                    context);
                            builder.setContentTitle("WorkDesk");
                            builder.setContentText(customMessage.getSummary());
                            builder.setSmallIcon(R.drawable.logo);
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            // Request code 0 with FLAG_UPDATE_CURRENT makes every one of these
                            // notifications share a single PendingIntent; the intent carries no
                            // extras, so any tap just opens MainActivity.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                                    mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(pendingIntent);
                            NotificationManager manager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);

                            Notification notification = builder.build();
                            // Auto-cancel removes the notification once it is tapped.
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notification.defaults = Notification.DEFAULT_ALL;
                            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                            notificationId += 1;
                            manager.notify(notificationId, notification);
                        }
                    }
                }

                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                AppLog.logError("PushLog", "个推  clientid = " + cid);

                PrefsUtils.putString2(context, "clientid", cid);
                break;

            default:
                break;
        }
    }

}
