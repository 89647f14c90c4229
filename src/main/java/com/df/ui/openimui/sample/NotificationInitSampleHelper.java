package com.df.ui.openimui.sample;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.calretor.office.R;
import com.calretor.office.ui.DFApplication;
import com.df.ui.main.MainActivity;

/**
 * Notification of new IM messages: after init(), the signed-in kit's unread count is watched; when it grows, one
 * notification ("18云办公", "您有N条未读消息") opens the main screen; when it falls to 0 the notification goes.
 */
public class NotificationInitSampleHelper {

	private static final int NOTIFICATION_ID = 18;

	private static boolean enabled;
	private static YWIMKit watched;
	private static int lastCount;

	public static void init() {
		enabled = true;
		attach(IMCoreProvider.getInstance().getIMKit());
	}

	/** Watches the kit of the user who just logged in (IMCoreProvider calls this). */
	static void attach(YWIMKit kit) {
		if (!enabled || kit == null || kit == watched) {
			return;
		}
		watched = kit;
		final IYWConversationService service = kit.getConversationService();
		lastCount = service.getAllUnreadCount();
		service.addTotalUnreadChangeListener(new IYWConversationUnreadChangeListener() {
			@Override
			public void onUnreadChange() {
				if (watched != null && watched.getConversationService() == service) {
					show(service.getAllUnreadCount());
				}
			}
		});
	}

	private static void show(int count) {
		Context context = DFApplication.getInstance();
		if (context == null) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (count == 0) {
			manager.cancel(NOTIFICATION_ID);
		} else if (count > lastCount) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.logo)
					.setContentTitle("18云办公").setContentText("您有" + count + "条未读消息").setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			manager.notify(NOTIFICATION_ID, builder.build());
		}
		lastCount = count;
	}
}
