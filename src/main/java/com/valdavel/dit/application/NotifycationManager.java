package com.valdavel.dit.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valdavel.dit.R;

/** Shows the app's notifications (push messages, chat) in its one channel. */
public final class NotifycationManager {
    static final String CHANNEL = "dit_messages";
    private static NotifycationManager instance;
    private final Context context;
    private final NotificationManager manager;
    private int nextId = 1;

    private NotifycationManager(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    this.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static synchronized NotifycationManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotifycationManager(context);
        }
        return instance;
    }

    /** Shows a notification that opens the intent; returns its id. */
    public int show(String title, String content, Intent intent) {
        intent.putExtra("isNotifation", true);
        PendingIntent pending = PendingIntent.getActivity(context, nextId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setContentTitle(title).setContentText(content).setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pending).setAutoCancel(true);
        manager.notify(nextId, builder.build());
        return nextId++;
    }

    public void cancelAll() {
        manager.cancelAll();
    }
}
