/*
 * Shows, cancels and vibrates for status-bar notifications. showNotification builds an
 * auto-cancelling notification with the launcher icon. Tapping it opens the given intent or, when
 * none is given, the app's launch intent. The notification id both identifies it to
 * NotificationManager and serves as the PendingIntent request code, so cancelNotification takes
 * the same id.
 */
package com.zenvolio.atils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.zenvolio.honey.R;

public final class NotificationUtil {
	/**
	 * Looked up once from the first Context passed to vibrate and reused afterwards.
	 */
	private static Vibrator vibrator = null;
	
	public static void cancelNotification(Context context, int notificationId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(notificationId);
	}
	
	public static void vibrate(Context context, long milliseconds) {
		if (vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		
		vibrator.vibrate(milliseconds);
	}
	
	public static void showNotification(Context context, String title, String message,
			Intent intent, int notificationId, boolean soundAndVibrate) {
		NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
				.setContentText(message);
		if (soundAndVibrate) {
			// Sound and vibration use the device defaults only when asked for; otherwise neither
			// is set.
			notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		}
		notification.setAutoCancel(true);
		
		Intent resultIntent = intent == null ? context.getPackageManager()
				.getLaunchIntentForPackage(DeviceInfo.getPackageName(context)) : intent;
				
		// The notificationId is the request code, so each notification keeps its own PendingIntent;
		// FLAG_UPDATE_CURRENT refreshes the extras only of the one shown under the same id.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setContentIntent(pendingIntent);
		
		NotificationManager notificationMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationMgr.notify(notificationId, notification.build());
	}
}
