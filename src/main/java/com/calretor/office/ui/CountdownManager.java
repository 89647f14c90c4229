/*
 * Counts down whole seconds on a daemon Timer and reports to one CountdownListener through a
 * Handler, so callbacks arrive on the Handler's thread and not the timer thread. start stops any
 * running countdown, drops pending tick and finish messages, and schedules a new task that runs at
 * once and then every second. Each run lowers the shared remaining count while holding the
 * manager's lock.
 */
package com.calretor.office.ui;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时管理类
 */
public class CountdownManager {

    private static CountdownManager instance = null;
    private Timer timer;
    private TimerTask task;
    private CountdownListener listener;
    private long remainingSeconds; // 提示剩余多少秒
    /**
     * Message 0 reports the remaining count as read when the message is handled; message 1 reports
     * the end.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listener.onTick(remainingSeconds);
                    break;
                case 1:
                    listener.onFinish();
                    break;
            }
        }
    };

    public static CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    /**
     * Calling start again replaces the timer and task, and an old task that still runs returns
     * early. The first run comes at delay 0, so start(3) gives onTick(2) at once, onTick(1) after
     * one second, and onFinish after two. A count of 0 or less finishes on the first run.
     */
    public synchronized void start(long remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        handler.removeMessages(0);
        handler.removeMessages(1);
        task = new CountdownTask();
        timer = new Timer(true);
        timer.schedule(task, 0, 1 * 1000);
    }

    /**
     * 监听器
     */
    public interface CountdownListener {
        void onTick(long countdownInterval);

        void onFinish();
    }

    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            synchronized (CountdownManager.this) {
                // Only the task stored in the field may count down. This is checked under the same
                // lock as start.
                if (task != this) {
                    return;
                }
                remainingSeconds--;
                if (remainingSeconds <= 0) {
                    timer.cancel();
                    task.cancel();
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }
}
