/*
 * Restarts the notification service after the device boots, but only if a clan was selected. It
 * reads the clan tag, the time-only flag and the app language from the app's private preferences
 * and passes them as extras with the start-foreground action.
 */
package de.garsalio.warreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Locale;

public class AutoStart extends BroadcastReceiver {
	private static final String WAR_REPORT_PREFERENCES = "war_report_preferences";
	private static final String APP_LANGUAGE = "app_language";
	private static final String SELECTED_CLAN_TAG = "selected_clan_tag";
	private static final String TIME_ONLY = "time_only";
	private static final String START_FOREGROUND_SERVICE = "start_foreground_service";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored; checking for null before equals avoids a
		// NullPointerException.
		if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			SharedPreferences sharedPref = context.getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
			String tag = sharedPref.getString(SELECTED_CLAN_TAG, null);
			boolean timeOnly = sharedPref.getBoolean(TIME_ONLY, false);
			// Without a stored clan tag, nothing is started.
			if (tag != null) {
				Intent notificationIntent = new Intent(context, NotificationService.class);
				notificationIntent.putExtra(SELECTED_CLAN_TAG, tag);
				notificationIntent.putExtra(TIME_ONLY, timeOnly);
				// Falls back to the device's default language code, e.g. "en", when no language
				// was saved.
				notificationIntent.putExtra(APP_LANGUAGE, sharedPref.getString(APP_LANGUAGE, Locale.getDefault().getLanguage()));
				notificationIntent.setAction(START_FOREGROUND_SERVICE);

				// From Android O on, a service started from the background must use
				// startForegroundService, and the service then has to call startForeground
				// promptly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(notificationIntent);
				} else {
					context.startService(notificationIntent);
				}
			}
		}
	}
}
