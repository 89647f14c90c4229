/*
 * Counts down whole seconds on one shared instance. A daemon Timer decrements the count each
 * second and posts message 0 (tick) or 1 (finished) to a Handler, which calls the listener on the
 * thread whose Looper the Handler was created on. setListener must be called before
 * startCountdown.
 */
package com.df.ui.main;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterTimer{
	
	private static RegisterTimer instance = null;
	private TimerTask task;
	private Timer timer;
	private long special;
	private Handler handler  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				listener.update(special);
				break;
			case 1:
				listener.timeEnd();
				break;
			}
		};
	};
	public static RegisterTimer getInstance(){
		if(instance == null) instance = new RegisterTimer();
		return instance;
	}
	
	public void startCountdown(long timeInSeconds){
		special = timeInSeconds;
		if(timer != null) timer.cancel();
		if(task != null) task.cancel();
		task = new CountdownTask();
		timer = new Timer(true);
		// Delay 0 makes the first tick immediate, so a start of 3 reports 2, then 1 a second
		// later, then timeEnd on the third tick.
		timer.schedule(task, 0, 1000);
	}
	
	private class CountdownTask extends  TimerTask{
		@Override
		public void run() {
			special--;
			if(special <= 0){
				timer.cancel();
				task.cancel();
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	private TimeListener listener ;
	public interface TimeListener{
		void update(long time);
		void timeEnd();
	}
	public void setListener(TimeListener listener){
		this.listener = listener;
	}
}
