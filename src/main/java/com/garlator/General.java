/*
 * Reads and writes app settings in the default SharedPreferences and builds a diagnostic e-mail
 * from them. The boolean getters fall back to false, so a key that was never stored counts as off.
 * sendLogFile gathers every stored preference sorted by key, appends the current device log, and
 * hands the text to an e-mail chooser.
 */
package com.garlator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static helpers over the default SharedPreferences, and the log report to the developer.
 */
public class General {

	/**
	 * Nothing in the app sets IS_PREMIUM, so this stays false and the ads show.
	 */
	public static boolean get_isPremium(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.IS_PERMIUM, false);
	}

	public static boolean get_ShowEditText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.SHOW_EDIT_TEXT, false);
	}

	public static void Set_LastUpdateDate(Context context, String date) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(Constants.LAST_UPDATE_DATE, date);
		// commit writes synchronously and returns only after the value is stored, unlike apply.
		editor.commit();
	}

	/**
	 * Today in the form yyyy-MM-dd.
	 */
	public static String getStringDate() {
		// Locale.US keeps plain ASCII digits whatever the device locale, giving for example
		// 2017-01-05 in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * Opens an e-mail chooser whose text holds the redial settings and the device log.
	 */
	public static void sendLogFile(Context context) {
		StringBuilder body = new StringBuilder("Settings:\n");
		Map<String, ?> all = PreferenceManager.getDefaultSharedPreferences(context).getAll();
		// Copying into a TreeMap sorts the entries by key, so each setting appears as a line such
		// as "WAIT_TIME = 8".
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(all).entrySet())
			body.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
		body.append("\nLog:\n");
		try {
			// The -d option dumps the current log buffer and exits, so readLine reaches end of
			// stream instead of waiting for new lines.
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d" });
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null)
				body.append(line).append('\n');
			reader.close();
		} catch (Exception e) {
			// Any failure to run or read logcat still leaves the settings section in the body,
			// plus a note, so the e-mail is still offered.
			body.append("logcat unavailable: ").append(e.getMessage()).append('\n');
		}

		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " log");
		email.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(email, context.getString(R.string.send_log));
		// Starting an activity from a context that is not an Activity, such as a service, needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
