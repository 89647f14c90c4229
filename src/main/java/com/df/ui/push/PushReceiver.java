/*
 * Handles push broadcasts by their "action" int. On 10001 it turns the payload bytes into a count
 * message and posts a notification that opens LoginView, unless the "ispush" preference in
 * "AccessToken" is not 1 or the payload reads "Off". On 10002 it stores the delivered client id
 * under "clientid" in that same preferences file. Any other action is ignored.
 */
package com.df.ui.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.df.ui.main.LoginView;
import com.calretor.office.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {
		case 10001://收到透传消息
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				String data = new String(payload);
				
				SharedPreferences sp = context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
				int ispush = sp.getInt("ispush", 1);
				
				// An unset "ispush" reads as 1, so pushes are shown until another value is stored.
				if(ispush != 1 || data.equals("Off"))//ispush：1为可以接收推送；为0时不接收推送
					return;

					// The payload text is placed inside the sentence, so a payload of "3" gives
					// "您有3条新的动态".
					String FIVE = "您有" + data +"条新的动态";
					NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification n = new Notification(R.drawable.logo, FIVE, System.currentTimeMillis());
					n.flags |= Notification.FLAG_AUTO_CANCEL;
					n.flags |= Notification.FLAG_SHOW_LIGHTS;
					n.flags |= Notification.FLAG_NO_CLEAR;
					n.flags |= Notification.FLAG_ONGOING_EVENT;
					n.icon = R.drawable.logo;
					n.defaults = Notification.DEFAULT_ALL; 

					Intent notificationIntent = null;
						notificationIntent = new Intent(context, LoginView.class);
						notificationIntent.putExtra("pushmessage", FIVE);
						// The extra carries the same text, so LoginView can read it when the
						// notification is tapped.
						notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					
					n.setLatestEventInfo(context, "18云办公", FIVE, PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
					// Id 0 is used every time, so a new message replaces the shown notification
					// instead of adding another; FLAG_UPDATE_CURRENT on request code 0 likewise
					// refreshes the one pending intent's extras.
					nm.notify(0,n);  
			}
		    
			break;
		case 10002://获取ClientID(CID)
			String cid = bundle.getString("clientid");
			SharedPreferences spLogin = context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
			SharedPreferences.Editor accessEditor = spLogin.edit();
			accessEditor.putString("clientid", cid);
			// commit writes synchronously before the broadcast returns.
			accessEditor.commit();
			
			break;
		default:
			break;
		}
	}
}
