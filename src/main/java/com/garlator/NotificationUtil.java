package com.garlator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Builds the app's notifications, on a channel of their own where the API needs one.
 */
public class NotificationUtil {
	private static final String CHANNEL_ID = "redial";

	public static Notification createNotification(Context context, PendingIntent intent, String title, String text, int icon) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		return builder.setSmallIcon(icon).setContentTitle(title).setContentText(text)
				.setContentIntent(intent).setAutoCancel(true).build();
	}
}
