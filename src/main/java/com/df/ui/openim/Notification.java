/*
 * Shows short toasts from any thread by posting them to a handler on the main looper;
 * NotificationType holds two message-kind constants.
 */
package com.df.ui.openim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Notification
{
    /**
     * Bound to the main looper when the class loads, so every toast runs on the UI thread
     * whichever thread calls showToast.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * P2PMessage is 1, so TribeMessage works out to 2.
     */
    interface NotificationType
    {
        /**
         * p2p消息类型
         * */
        final static long P2PMessage = 1;
        /**
         * 群消息
         * */
        final static long TribeMessage = P2PMessage + 1;
    }

    public static void showToast(final Context context, final String notify)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(context, notify, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
