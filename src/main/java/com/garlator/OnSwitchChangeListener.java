/*
 * Saves a switch's checked state as a boolean preference under the key given to the constructor,
 * and sets PREF_CHANGED on every change. When that key is ENABLE_REDIAL, the change also starts or
 * stops the redial service and then broadcasts an update to the redial widget. The start and stop
 * helpers keep SERVICE_STOPPED and ENABLE_REDIAL consistent with the service intent they send.
 */
package com.garlator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

public class OnSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
	private SharedPreferences settings;
	private String settingsName;
	/**
	 * Used for the service intents, the preferences, the toasts and the widget broadcast.
	 */
	private Context currentContext;

	public OnSwitchChangeListener(SharedPreferences settings,
			String settingsName, Context app) {
		this.settingsName = settingsName;
		this.settings = settings;
		this.currentContext = app;
	}

	public void startRedialService(boolean displayMessage) {
		try {
			Intent i = new Intent(currentContext, RedialService.class);
			currentContext.startService(i);
			if (displayMessage == true)
				Toast.makeText(currentContext, R.string.message_starting,
						Toast.LENGTH_LONG).show();
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(currentContext);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("SERVICE_STOPPED", false);
			editor.putBoolean("ENABLE_REDIAL", true);
			editor.commit();
		} catch (Exception e) {
			Log.e("", "ui creation problem", e);
		}

	}
	public void stopRedialService(boolean displayMessage) {
		try {
			Intent i = new Intent(currentContext, RedialService.class);
			currentContext.stopService(i);
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(currentContext);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("SERVICE_STOPPED", true);
			editor.putBoolean("ENABLE_REDIAL", false);
			editor.commit();
			if (displayMessage == true)
				Toast.makeText(currentContext, R.string.message_stopping,
						Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("", "ui creation problem", e);
		}
	}

	public void restartRedialService() {
		stopRedialService(false);
		startRedialService(false);
	}

	/**
	 * Sends an explicit broadcast to RedialWidget carrying its UPDATE_ACTION.
	 */
	public void updateWidget() {
		Intent updateIntent = new Intent(currentContext, RedialWidget.class);
		updateIntent.setAction(RedialWidget.UPDATE_ACTION);
		currentContext.sendBroadcast(updateIntent);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Writes to the default preferences rather than the SharedPreferences object given to the
		// constructor.
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(currentContext).edit();
		editor.putBoolean(settingsName, isChecked);
		editor.putBoolean("PREF_CHANGED", true);
		editor.commit();
		// The key is compared ignoring case, so "enable_redial" also drives the service. The start
		// and stop helpers write ENABLE_REDIAL again with the same value as isChecked.
		if (settingsName.equalsIgnoreCase("ENABLE_REDIAL") == true) {
			if (isChecked == true)
				startRedialService(true);
			else
				stopRedialService(true);
			// Sent only after both the toggle commit and the helper's commit have finished.
			updateWidget();
		}
	}

}
