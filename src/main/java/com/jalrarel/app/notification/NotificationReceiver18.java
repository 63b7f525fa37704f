/*
 * Filters posted notifications by the checked-package list, then sends the package, title and text
 * to the watch as a single command.
 */
package com.jalrarel.app.notification;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.jalrarel.main.MainService;

/** Sends the notifications of the checked apps to the watch. */
public class NotificationReceiver18 extends NotificationListenerService {

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// The preference is read for every notification, so list changes take effect without
		// restarting the listener.
		if (!NotificationAppListActivity.getCheckedPackages(this).contains(sbn.getPackageName())) {
			return;
		}
		Bundle extras = sbn.getNotification().extras;
		// For example, title "Hi" and text "Bye" from com.x give "NOTI,com.x|Hi|Bye";
		// MainService.sendCommand adds the frame.
		MainService.sendCommand("NOTI," + sbn.getPackageName() + "|" + textOf(extras, Notification.EXTRA_TITLE)
				+ "|" + textOf(extras, Notification.EXTRA_TEXT));
	}

	private static CharSequence textOf(Bundle extras, String key) {
		CharSequence text = extras.getCharSequence(key);
		// A missing title or text becomes empty, so the separators stay in place.
		return text == null ? "" : text;
	}
}
