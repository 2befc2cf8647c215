/*
 * Builds an auto-cancelling notification that opens the given PendingIntent, posted on the
 * "redial" channel.
 */
package com.garlator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Builds the app's notifications on a channel of their own.
 */
public class NotificationUtil {
	private static final String CHANNEL_ID = "redial";

	public static Notification createNotification(Context context, PendingIntent intent, String title, String text, int icon) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel is created on every call; Android leaves an existing channel with this id in
		// place apart from taking the new name, so the channel name follows the latest title.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
		return new Notification.Builder(context, CHANNEL_ID).setSmallIcon(icon).setContentTitle(title)
				.setContentText(text).setContentIntent(intent).setAutoCancel(true).build();
	}
}
