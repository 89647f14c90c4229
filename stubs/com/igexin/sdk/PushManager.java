// Stand-in for Getui's com.igexin.sdk.PushManager. initialize(context) gives this install a client id (made once,
// kept in private preferences) and hands it to the app as Getui does: a broadcast with the action ACTION, limited
// to the app's package, whose extras are "action" = 10002 and "clientid" = the id. The app's receiver
// (com.calretor.office.push.GTPushReceiver) is declared in the manifest with an intent-filter for ACTION.
// A payload would come the same way with "action" = 10001 and the bytes in "payload"; this stand-in has no
// push server, so it sends none.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    public static final String ACTION = "com.igexin.sdk.action.RECEIVE";

    private static final String PREFS = "igexin_sdk";
    private static final String KEY_CLIENT_ID = "clientid";

    private static PushManager sInstance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(app.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        app.sendBroadcast(intent);
    }

    /**
     * Stops the push service. This stand-in runs none, so there is nothing to stop; the client id stays.
     */
    public void stopService(Context context) {
    }
}
