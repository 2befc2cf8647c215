/*
 * Saves a spinner's selected value as an integer preference and offers helpers to start, stop or
 * restart the redial service. onItemSelected parses the selected adapter item and commits it under
 * the key given to the constructor. The start and stop helpers send the service intent from the
 * view's context and write SERVICE_STOPPED and ENABLE_REDIAL into the default preferences to
 * match.
 */
package com.garlator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

public class OnSpinnerItemSelected implements AdapterView.OnItemSelectedListener {
	private SharedPreferences settings;
	private String preferenceName;

	public OnSpinnerItemSelected(SharedPreferences settings,
			String preferencesName) {
		this.settings = settings;
		this.preferenceName = preferencesName;
	}

	/**
	 * The service is started before the flags are written; an exception is only logged, so the
	 * flags may stay unwritten.
	 */
	public void startRedialService(View v, boolean displayMessage) {
		try {
			Intent i = new Intent(v.getContext(), RedialService.class);
			v.getContext().startService(i);
			if (displayMessage == true)
				Toast.makeText(v.getContext(), R.string.message_starting,
						Toast.LENGTH_LONG).show();
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(v.getContext());
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("SERVICE_STOPPED", false);
			editor.putBoolean("ENABLE_REDIAL", true);
			editor.commit();
		} catch (Exception e) {
			Log.e("", "ui creation problem", e);
		}

	}

	/**
	 * The stop toast is shown last, after the flags have been committed.
	 */
	public void stopRedialService(View v, boolean displayMessage) {
		try {
			Intent i = new Intent(v.getContext(), RedialService.class);
			v.getContext().stopService(i);
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(v.getContext());
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("SERVICE_STOPPED", true);
			editor.putBoolean("ENABLE_REDIAL", false);
			editor.commit();
			if (displayMessage == true)
				Toast.makeText(v.getContext(), R.string.message_stopping,
						Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("", "ui creation problem", e);
		}
	}

	/**
	 * Neither step shows a toast, and the flags end in the started state.
	 */
	public void restartRedialService(View v) {
		stopRedialService(v, false);
		startRedialService(v, false);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {

		Adapter a = parent.getAdapter();
		// The item must be a String holding an integer, such as "5", which is stored as 5;
		// anything else throws, and nothing here catches it.
		String s = (String) a.getItem(position);

		// Writes to the preferences passed in the constructor, not to the default ones the service
		// helpers use.
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(preferenceName, Integer.parseInt(s));
		editor.commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
