/*
 * Builds and posts system notifications for incoming messages, using the app's own icon and a
 * shared message channel. Each notification gets a tap action that opens a given activity with a
 * string payload. One lazily created instance holds the context, the notification manager and a
 * running id counter that starts at 1000. show takes the next id, uses it both as the notification
 * id and as the request code of the tap PendingIntent, and posts the result under the message tag.
 */
package com.netease.nim.rn.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.netease.nimlib.SDKCache;
import com.netease.nimlib.app.AppForegroundWatcherCompat;
import com.netease.nimlib.notifier.NotificationChannelCompat;
import com.netease.nimlib.notifier.NotificationShower;
import com.netease.nimlib.notifier.NotificationTag;
import com.netease.nimlib.notifier.support26.NotificationCompat;

public class MyNotificationShower extends NotificationShower {

	private Context context;

	private NotificationManager notifyMgr;

	private static final int INIT_ID = 1000;

	private int notifyID = INIT_ID;

	private long lastRingTime = 0;

	private Bitmap appIconBitmap;

	private static MyNotificationShower myNotificationShower;

	/**
	 * Creates the instance on the first call; the constructor reads the system service from
	 * SDKCache's context, so that context must be set before this first call.
	 */
	public static MyNotificationShower getInstance() {
		if (myNotificationShower == null) {
			myNotificationShower = new MyNotificationShower();
		}
		return myNotificationShower;
	}

	private MyNotificationShower() {
		context = SDKCache.getContext();
		notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel is created once here, before any show call asks for its id.
		NotificationChannelCompat.createNIMMessageNotificationChannel(context);
	}

	// 传入 所有参数，自行处理UI
	public void show(String tickerText, String title, String content, long when, Class activitysClass, String Data) {
		String channelId = NotificationChannelCompat.getChannelId(context);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
		// Post-increment: the first call uses 1000 and the next 1001, so a new notification does
		// not replace an earlier one that has the same tag.
		int notifyID = this.notifyID++;
		builder.setContentTitle(title).setContentText(content).setAutoCancel(true)
				.setContentIntent(getContentIntent(notifyID, activitysClass, Data))
				.setSmallIcon(smallIconId())
				.setWhen(when)
				.setLargeIcon(largeIcon());

		setNotifyType(builder);

		Notification n = builder.build();
		notifyMgr.notify(NotificationTag.MESSAGE.tag(), notifyID, n);
	}

	// 辅助构造Intent And PendingIntent
	public PendingIntent getContentIntent(int notifyID, Class activityClass, String Data) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra("extra_push_data", Data);
		intent.setAction(Intent.ACTION_VIEW);
		// FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent that has the same
		// request code and an equal intent, so the distinct notifyID values are what keep each
		// notification's payload apart.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return contentIntent;
	}

	private boolean allowShow() {
		return AppForegroundWatcherCompat.isBackground();
	}

	private void setNotifyType(NotificationCompat.Builder builder) {
		// 声音、震动、呼吸灯
		builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
	}

	private boolean tooFast() {
		long now = SystemClock.elapsedRealtime();
		if (now - lastRingTime < 1500) {
			return true;
		}
		lastRingTime = now;
		return false;
	}

	/**
	 * Uses the app's launcher icon resource id from its application info as the small icon.
	 */
	private int smallIconId() {
		ApplicationInfo info = context.getApplicationInfo();
		return info.icon;
	}

	/**
	 * The bitmap is cached after the first successful load. If the icon is not a BitmapDrawable,
	 * for example a vector drawable, the method returns null, loads the icon again on the next
	 * call, and the notification has no large icon.
	 */
	private Bitmap largeIcon() {
		if (appIconBitmap != null) {
			return appIconBitmap;
		}

		PackageManager pm = context.getPackageManager();
		Drawable appIconDrawable = context.getApplicationInfo().loadIcon(pm);
		if (appIconDrawable == null) {
			return null;
		}

		if (appIconDrawable instanceof BitmapDrawable) {
			appIconBitmap = ((BitmapDrawable) appIconDrawable).getBitmap();
			return appIconBitmap;
		}

		return null;
	}
}
