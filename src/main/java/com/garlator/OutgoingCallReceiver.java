/*
 * Broadcast receiver that starts the redial service whenever ENABLE_REDIAL is true in the default
 * preferences. A toast is shown before the start, and another toast plus a log entry if the start
 * throws.
 */
package com.garlator;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

public class OutgoingCallReceiver extends BroadcastReceiver {
	public static final String PREFS_NAME = "RedialPreference";
  	private  SharedPreferences settings = null;
	private boolean enableRedial;
	@Override
	public void onReceive(Context context, Intent intent) {
		  // Read on every broadcast, so a change to the preference applies to the next broadcast.
		  settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		  enableRedial= settings.getBoolean("ENABLE_REDIAL", false);
		  if (enableRedial) {
	        try{
	            Toast.makeText(context, "Starting Redial Service", Toast.LENGTH_LONG).show();
	            // An explicit component in this app's own package, so only RedialService is
	            // started.
	            ComponentName comp = new ComponentName(context.getPackageName(), RedialService.class.getName());
	            context.startService(new Intent().setComponent(comp));
	        }
	        catch(Exception e){
	            Toast.makeText(context, "Error Starting Redial Service", Toast.LENGTH_LONG).show();
	            Log.e("", "ui creation problem", e);
	       }
	    }

	}
	
	public void onDestroy() {
	}	
}
