package com.rendara.smartpod;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Builds the ongoing notification a foreground service shows (RestQueueService, TrackingService,
 * ConnectionHandlerService). The title text also names the channel, which is created on Android 8+.
 */
public abstract class NotificationHelper {

    public static Notification createNotification(Context context, String channelId, int titleRes, int textRes) {
        String title = context.getString(titleRes);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW));
        }

        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(context.getString(textRes))
                .setOngoing(true)
                .build();
    }
}
