// Stand-in for Xiaomi's com.xiaomi.mipush.sdk.MiPushClient. registerPush gives this install a registration id
// (made once per app id, kept in private preferences) and hands it to the app's PushMessageReceiver subclass
// (com.calretor.office.push.XMPushReceiver, declared in the manifest with an intent-filter for
// PushMessageReceiver.ACTION) as the result of the "register" command, with result code 0.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static final String PREFS = "mipush_sdk";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString("regid_" + appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regid_" + appId, regId).commit();
        }
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, 0L,
                Collections.singletonList(regId));
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.setPackage(app.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, result);
        app.sendBroadcast(intent);
    }

    /**
     * Ends the registration: the registration ids of this install are dropped, a later registerPush makes new ones.
     */
    public static void unregisterPush(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
