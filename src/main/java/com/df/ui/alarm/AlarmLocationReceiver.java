package com.df.ui.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AlarmLocationReceiver extends BroadcastReceiver{
	private String autoPostStart;
	private String autoPostEnd;
	private int interval;
	private String lastTime = "";
	
	private SharedPreferences prefs;
	private Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if(!TextUtils.isEmpty(action)){
				if(action.equals("android.intent.action.repeating") || action.equals("android.intent.action.BOOT_COMPLETED")){
					this.context = context;
					String curTime = new SimpleDateFormat("HH:mm:ss",
							   Locale.getDefault()).format(new Date(System.currentTimeMillis()));
					prefs = this.context.getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
					autoPostStart = prefs.getString("autoPostStart", "");
					autoPostEnd = prefs.getString("autoPostEnd", "");
					interval = prefs.getInt("interval", 0);
					lastTime = prefs.getString("lastTime", "");
					if("".equals(lastTime)){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						java.util.Date now = new java.util.Date();
						String str = formatter.format(now);
						SharedPreferences storage = this.context.getSharedPreferences("AccessToken",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = storage.edit();
						editor.putString("lastTime", str);
						editor.commit();
						if(curTime.compareTo(autoPostStart) >= 0 && curTime.compareTo(autoPostEnd) <= 0)
							context.startService(new Intent(context, GetLocationService.class));
					} else if(!"".equals(lastTime)){
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
						java.util.Date dateTime1=null;
						try {
							dateTime1 = sdf1.parse(lastTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// minutes since the last recorded post
						int diff = (int) ((new java.util.Date().getTime()-dateTime1.getTime())/60/1000);
						if(curTime.compareTo(autoPostStart) >= 0 && curTime.compareTo(autoPostEnd) <= 0 
								&& diff >= interval){
							context.startService(new Intent(context, GetLocationService.class));
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							String time = dateFormat.format(new java.util.Date());
							SharedPreferences storage = this.context.getSharedPreferences("AccessToken",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = storage.edit();
							editor.putString("lastTime", time);
							editor.commit();
						}
					}
				}
			}
		}
	}
}
