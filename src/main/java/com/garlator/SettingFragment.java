/*
 * Settings screen for redialing that binds preference-backed checkboxes, spinners and number
 * fields and offers a troubleshooting check of the last outgoing call. onCreateView runs
 * setDefaultValues, which opens the preferences and fills every control. It then runs
 * loadControlValue, which picks the visible input mode and copies that mode's values into
 * REDIAL_ATTEMPTS, WAIT_TIME and BUSY_SECS. After that it lists ungranted permissions in a dialog
 * and attaches listeners. Each numeric setting has a _SPINNER key, an _EDITTEXT key and an
 * unsuffixed key copied from whichever mode is shown. Troubleshooting reads the call log, compares
 * the last outgoing call's duration with the busy threshold, and then proposes a new threshold,
 * enabling redial or sending the log.
 */
package com.garlator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;

public class SettingFragment extends Fragment  {

	/**
	 * Default shared preferences, assigned in setDefaultValues, which must run before any other
	 * method here reads this field.
	 */
	private SharedPreferences settings;	
	private View rootView;	
	/**
	 * Switch states read in setDefaultValues; enableRedial decides whether onCreateView starts
	 * RedialService.
	 */
	private boolean enableRedial, setSpeaker,setAltRedial;
	/**
	 * Application context, used for the call-log query and the relaunch intents.
	 */
	private Context context;
	
	private Spinner lstDelay;
	private Spinner lstRedialAttempts;
	private Spinner lstBusy;
	
	private EditText txtRedialAttempts;
	private EditText txtBusy;
	private EditText txtDelay;
	private TextView txtOtherApp;

	/**
	 * Static so the nested static MyDialogFragment can read the message built in onCreateView; it
	 * must be set before that dialog is shown.
	 */
	static String permissionNeed = "";
	
	/**
	 * Filled in setDefaultValues, where the _EDITTEXT values read last overwrite the _SPINNER
	 * values read first.
	 */
	private int waitTime;
	private int redialAttempts;
	private int busySecs;
	private AdView mAdView;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.setting_fragment, container, false);
		context = getActivity().getApplicationContext();
		
		txtRedialAttempts = rootView.findViewById(R.id.txtRedialAttempt);
		txtBusy = rootView.findViewById(R.id.txtBusy);
		txtDelay = rootView.findViewById(R.id.txtDelay);
		txtOtherApp = rootView.findViewById(R.id.txtOtherApp);
		lstRedialAttempts = rootView.findViewById(R.id.redialAttempt);
		lstBusy = rootView.findViewById(R.id.busy);
		lstDelay = rootView.findViewById(R.id.delays);
		
		// The banner ad is requested only when General.get_isPremium is false.
		if (!General.get_isPremium(getActivity().getApplicationContext())) {
			
			mAdView = rootView.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		
		}
		  
		//Initial value
		
		setDefaultValues();
		
		// Runs after setDefaultValues because it reads settings, which that call assigns, and it
		// needs the controls already filled.
		loadControlValue();
		
        permissionNeed = checkPermissionStatus();
		
		if (permissionNeed != "") {
			
			// checkPermissionStatus puts a comma and line break before every entry, so dropping
			// the first comma leaves one name per line, e.g. ",\r\nCALL PHONE,\r\nREAD CALL LOG"
			// becomes "\r\nCALL PHONE,\r\nREAD CALL LOG".
			permissionNeed = permissionNeed.replaceFirst(",", "");			
 		    DialogFragment newFragment = new MyDialogFragment();
            newFragment.show(getFragmentManager(), "");
		}
		
        if (enableRedial) {

        	try
        	{
	        	// Starts RedialService only when ENABLE_REDIAL was true at creation; a failure is
	        	// logged and the screen is still built.
	        	Intent startServiceIntent = new Intent(getActivity(), RedialService.class);
	        	getActivity().startService(startServiceIntent);
        	}catch(Exception ex) {
        		Log.e("", "ui creation problem", ex);
        	}
        }
		
        //btnLaunchDialer
        Button buttonLaunch = rootView.findViewById(R.id.btnLaunchDialer);
        
        buttonLaunch.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) 
            {
            	
            Intent iDialer = new Intent(Intent.ACTION_DIAL);
			// A bare tel: URI opens the dialer with no number filled in.
			iDialer.setData(Uri.parse("tel:"));   
			startActivity(iDialer);

		
            }
        
        });
        
        //btnTroubleshoot
        Button btnTroubleShoot = rootView.findViewById(R.id.btnTroubleshoot);
        
        btnTroubleShoot.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) 
            {
            troubleShoot();	
                
            }
        
        });
        
        
        // Watchers are attached after setDefaultValues has filled the fields, so those initial
        // setText calls do not write preferences back.
        txtRedialAttempts.addTextChangedListener(new TextWatcher(){

		    @Override
		    public void afterTextChanged(Editable s) 
		    {
		    	SharedPreferences.Editor editor = settings.edit();	    	
		    	
		    	// Each edit writes both the _EDITTEXT key and the unsuffixed key that
		    	// loadControlValue would otherwise copy it into only later.
		    	editor.putInt("REDIAL_ATTEMPTS_EDITTEXT", Integer.parseInt(txtRedialAttempts.getText().toString()));
		    	editor.putInt("REDIAL_ATTEMPTS", Integer.parseInt(txtRedialAttempts.getText().toString()));
		    	editor.commit();
		    	
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		        // Clearing the field puts 0 back, with all of it selected so the next keystroke
		        // replaces it; afterTextChanged reads the field rather than s, so after this reset
		        // it parses "0".
		        if(s.length() == 0) {
		        	txtRedialAttempts.setText("0");
		        	txtRedialAttempts.selectAll();
		        }
		    }

        });
        
        // Same rules as the redial-attempts field, stored under BUSY_SECS_EDITTEXT and BUSY_SECS.
        txtBusy.addTextChangedListener(new TextWatcher(){

		    @Override
		    public void afterTextChanged(Editable s) 
		    {
		    	SharedPreferences.Editor editor = settings.edit();	    	
		    	
		    	editor.putInt("BUSY_SECS_EDITTEXT", Integer.parseInt(txtBusy.getText().toString()));
		    	editor.putInt("BUSY_SECS", Integer.parseInt(txtBusy.getText().toString()));
		    	editor.commit();
		    	
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		        if(s.length() == 0) {
		        	txtBusy.setText("0");
		        	txtBusy.selectAll();
		        }
		    }

        });
        
        // Same rules again, stored under WAIT_TIME_EDITTEXT and WAIT_TIME.
        txtDelay.addTextChangedListener(new TextWatcher(){

		    @Override
		    public void afterTextChanged(Editable s) 
		    {
		    	SharedPreferences.Editor editor = settings.edit();	    	
		    	
		    	editor.putInt("WAIT_TIME_EDITTEXT", Integer.parseInt(txtDelay.getText().toString()));
		    	editor.putInt("WAIT_TIME", Integer.parseInt(txtDelay.getText().toString()));
		    	editor.commit();
		    	
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		        if(s.length() == 0) {
		        	txtDelay.setText("0");
		        	txtDelay.selectAll();
		        }
		    }

        });
        
        txtOtherApp.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			    launchActivity(OtherAppFromDeveloper.class);
			
			}
            		
        });
        
		
        return rootView;
    }

    /**
     * Shows either the text fields or the spinners, depending on General.get_ShowEditText. It then
     * copies that mode's stored values into the unsuffixed keys REDIAL_ATTEMPTS, WAIT_TIME and
     * BUSY_SECS. Only one mode's values are active at a time.
     */
    private void loadControlValue() {
		
      	// Locals take the chosen mode's stored values; the defaults 2, 5 and 0 match those used in
      	// setDefaultValues.
      	int _waitTime;
    	int _redialAttempts;
    	int _busySecs;
    	
		// The mode that is not shown is set to GONE, so it takes no layout space.
		if (General.get_ShowEditText(getActivity().getApplicationContext())) {
			
			txtRedialAttempts.setVisibility(View.VISIBLE);
			txtBusy.setVisibility(View.VISIBLE);
			txtDelay.setVisibility(View.VISIBLE);
			
			lstRedialAttempts.setVisibility(View.GONE);
			lstBusy.setVisibility(View.GONE);
			lstDelay.setVisibility(View.GONE);
			
			_waitTime = settings.getInt("WAIT_TIME_EDITTEXT", 2);
	    	_redialAttempts = settings.getInt("REDIAL_ATTEMPTS_EDITTEXT", 5);
	    	_busySecs =settings.getInt("BUSY_SECS_EDITTEXT", 0);
		}
		else {
			
			txtRedialAttempts.setVisibility(View.GONE);
			txtBusy.setVisibility(View.GONE);
			txtDelay.setVisibility(View.GONE);
			
			lstRedialAttempts.setVisibility(View.VISIBLE);
			lstBusy.setVisibility(View.VISIBLE);
			lstDelay.setVisibility(View.VISIBLE);

			
			_waitTime = settings.getInt("WAIT_TIME_SPINNER", 2);
	    	_redialAttempts = settings.getInt("REDIAL_ATTEMPTS_SPINNER", 5);
	    	_busySecs =settings.getInt("BUSY_SECS_SPINNER", 0);
		}
		
    	// commit writes synchronously, so the unsuffixed keys are stored before this method
    	// returns.
    	SharedPreferences.Editor editor = settings.edit();	
    	editor.putInt("REDIAL_ATTEMPTS", _redialAttempts);
    	editor.putInt("WAIT_TIME", _waitTime);
    	editor.putInt("BUSY_SECS", _busySecs);
		editor.commit();

	}
	@Override
	public void onPause() {
	    // Another activity is taking focus (this activity is about to be "paused").
		Log.e(Constants.TAG, "OnPause of HomeFragment");
	    
		// Re-copies the shown mode's keys into the unsuffixed ones before leaving, so those keys
		// match the shown mode whatever the controls wrote in the meantime.
		loadControlValue();
	    super.onPause();
	}    

	private void launchActivity(Class<? extends Activity> _class) {
		Intent intent = new Intent(getActivity(), _class);
		startActivity(intent);    	
    }

	
	/**
	 * Returns an empty string when all four permissions are granted; otherwise each missing one is
	 * appended as a comma, a CRLF and its short name with underscores turned to spaces, e.g.
	 * READ_CALL_LOG becomes ",\r\nREAD CALL LOG".
	 */
	private String checkPermissionStatus() {
		
		String retVal = "";
		
		String[] permissionRequired = {
				  
				  
		  Manifest.permission.READ_CONTACTS, 
		  Manifest.permission.CALL_PHONE,
		  Manifest.permission.READ_CALL_LOG,
		  Manifest.permission.RECEIVE_BOOT_COMPLETED	  
				  
		  
	    };	 
		
		for (String permission : permissionRequired) {
			
			if (getActivity().getApplicationContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				
				if (permission.contains("android.permission.")) {
					permission = permission.replace("android.permission.", "").replace("_", " ");
				} else if (permission.contains("com.google.android.providers.gsf.permission.")) {
				    permission = permission.replace("com.google.android.providers.gsf.permission.", "").replace("_", " ");
				} 
				
				retVal += ",\r\n" + permission;
				
			}
			
		}

		return retVal;
		
	}
	
	/**
	 * Shows permissionNeed as its message; OK only closes the dialog.
	 */
	public static class MyDialogFragment extends DialogFragment {

	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the Builder class for convenient dialog construction
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle("This app wants the following permissions to work properly");
	        builder.setMessage(permissionNeed);
	                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                    }
	                });
	        
	        // Create the AlertDialog object and return it
	        return builder.create();
	    }
	}
	/**
	 * Reads every stored setting and fills both the spinners and the text fields whatever mode is
	 * later shown, and binds each switch to its key.
	 */
	public void setDefaultValues() {
		
		settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

		enableRedial = settings.getBoolean("ENABLE_REDIAL", false);
		setSwitchValues(R.id.SwitchEnable, enableRedial, "ENABLE_REDIAL");		

		setSpeaker = settings.getBoolean("SET_SPEAKER", false);
		setSwitchValues(R.id.SwitchSpeaker, setSpeaker, "SET_SPEAKER");
		
		setAltRedial = settings.getBoolean("ALT_REDIAL", false);
		setSwitchValues(R.id.SwitchAltDial, setAltRedial, "ALT_REDIAL");
		
		// Set wait time
		waitTime = settings.getInt("WAIT_TIME_SPINNER", 2);
		// The stored int is turned into text so it can match the spinner's string entries, e.g. 5
		// matches the entry "5".
		setSpinnerValues(R.array.delays, R.id.delays, Integer.toString(waitTime), "WAIT_TIME_SPINNER");

		// Set redial attempts
		redialAttempts = settings.getInt("REDIAL_ATTEMPTS_SPINNER", 5);
		setSpinnerValues(R.array.attempts, R.id.redialAttempt, Integer.toString(redialAttempts), "REDIAL_ATTEMPTS_SPINNER");
		
		// Set Busy time
		busySecs = settings.getInt("BUSY_SECS_SPINNER", 0);
		setSpinnerValues(R.array.busy, R.id.busy, Integer.toString(busySecs), "BUSY_SECS_SPINNER");
		
		waitTime = settings.getInt("WAIT_TIME_EDITTEXT", 2);
		redialAttempts = settings.getInt("REDIAL_ATTEMPTS_EDITTEXT", 5);
		busySecs = settings.getInt("BUSY_SECS_EDITTEXT", 0);
		
		txtRedialAttempts.setText(String.valueOf(redialAttempts));
		txtBusy.setText(String.valueOf(busySecs));
		txtDelay.setText(String.valueOf(waitTime));
		
	}

	/**
	 * Selects the array entry whose text equals value.
	 */
	public void setSpinnerValues(int arrayResource, int spinnerResource, CharSequence value, String tag) {
		
		
		Spinner spinner = rootView.findViewById(spinnerResource);
	
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), 
			arrayResource, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);				
		// getPosition looks up the entry equal to value; the listener carries tag, so later
		// choices are stored under that key.
		spinner.setSelection(adapter.getPosition(value));
		spinner.setOnItemSelectedListener(new OnSpinnerItemSelected(settings, tag));
		
	}
	
	public void setSwitchValues(int resource, boolean value, String tag) {
		
		CheckBox cbEnable = rootView.findViewById(resource);
		cbEnable.setChecked(value);
		// The listener gets the same key the value was read from, so each toggle is saved back to
		// it.
		cbEnable.setOnCheckedChangeListener(new OnSwitchChangeListener(settings,tag, getActivity().getApplicationContext()));
		
	}
	
	//  ------------TROUBLE SHOOTING BEGIN --------------------
	
	 private void troubleShoot() {
	
	getCallDetails();
	
	 }
	
	
	
	    private void getCallDetails() {
	    	try
	    	{
	    	StringBuffer sb = new StringBuffer();
	    	
	    	// Sorting by date descending puts the newest call first, so the first OUTGOING row is
	    	// the latest outgoing call.
	    	Cursor managedCursor = context.getContentResolver().query( CallLog.Calls.CONTENT_URI,null,null, null, "date DESC;");
	    	int number = managedCursor.getColumnIndex( CallLog.Calls.NUMBER );
	    	int type = managedCursor.getColumnIndex( CallLog.Calls.TYPE );
	    	int date = managedCursor.getColumnIndex( CallLog.Calls.DATE );
	    	int duration = managedCursor.getColumnIndex( CallLog.Calls.DURATION);
	    	sb.append( "Call Details :");
	    	while ( managedCursor.moveToNext() ) {
	    	String phNumber = managedCursor.getString( number );
	    	String callType = managedCursor.getString( type );
	    	String callDate = managedCursor.getString( date );
	    	Date callDayTime = new Date(Long.valueOf(callDate));
	    	String callDuration = managedCursor.getString( duration );
	    	String dir = null;
	    	// Types other than outgoing, incoming and missed leave dir null, and the row is
	    	// skipped.
	    	int dircode = Integer.parseInt( callType );
	    	switch( dircode ) {
	    	case CallLog.Calls.OUTGOING_TYPE:
	    	dir = "OUTGOING";
	    	break;

	    	case CallLog.Calls.INCOMING_TYPE:
	    	dir = "INCOMING";
	    	break;

	    	case CallLog.Calls.MISSED_TYPE:
	    	dir = "MISSED";
	    	break;
	    	}
	    	// Only the most recent outgoing call is examined
	    	if ((dir != null) && (dir.equals("OUTGOING")))
	    	{
	    		
	    	sb.append( "\nPhone Number:--- "+phNumber +" \nCall Type:--- "+dir+" \nCall Date:--- "+callDayTime+" \nCall duration in sec :--- "+callDuration );
	    	sb.append("\n----------------------------------");
	    	
	    	// The threshold comes from the key of the input mode that is shown.
	    	final int busySecs = settings.getInt(General.get_ShowEditText(context) ? "BUSY_SECS_EDITTEXT" : "BUSY_SECS_SPINNER", 0);
	    	final boolean enableRedial = settings.getBoolean("ENABLE_REDIAL", false);
	    	
	    	        	
		    // The duration is in seconds, as the log text above labels it.
		    final int callTime = Integer.valueOf(callDuration); 
		    
		    // With redial off, the user is first asked to turn it on; Yes stores ENABLE_REDIAL as
		    // true and No leaves it unchanged, and both then go on to checkBusyTime.
		    if (!enableRedial) {
		    	
		   
		    new AlertDialog.Builder(getActivity())
	        .setTitle(getResources().getString(R.string.trouble_shoot))
	        .setMessage(getResources().getString(R.string.TROUBLE_SHOOT_ENABLE_REDIAL))
	        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {	            	
	            	
               	 	SharedPreferences.Editor editor = settings.edit();
            	 	editor.putBoolean("ENABLE_REDIAL", true);
            	 	editor.commit();
    				
		    		checkBusyTime(callTime, busySecs, phNumber, callDuration, enableRedial);

	            }

	        })
	        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	             
	            	checkBusyTime(callTime, busySecs, phNumber, callDuration, enableRedial);

	            }
	        })
	        .setIcon(android.R.drawable.ic_dialog_alert)
	         .show();
		    
		    }
		    else {
		    	
                //Redial is enabled. 

		    	checkBusyTime(callTime, busySecs, phNumber, callDuration, enableRedial);
		    	
		    }
		    // Leaves the loop after the first outgoing call, so older rows are not read.
		    break;
	    	}
	    	
	    	}
	    	managedCursor.close();
	    	System.out.println( sb );		

	    	}
	    	catch (SecurityException e )
	    	{
	    		// Without call-log permission the query throws SecurityException; its message is
	    		// printed and the check ends with no dialog.
	    		System.out.println( e.getMessage());
	    	}
	    	}
	    
	    /**
	     * Chooses one of three outcomes from the last call's length: a call longer than the busy
	     * threshold leads to an offer of a new threshold; otherwise, with redial on, to an offer
	     * to send the log; otherwise to a restart of the launch screen.
	     */
	    private void checkBusyTime(int callTime, int busySecs, final String lastCallNumber, final String lastCallDuration, boolean enableRedial ) {
	    	
	    	
		    if (callTime >busySecs)
		    {
		    	// Round the call time up to the next multiple of 5 seconds
		    	final int updateSec = (callTime/5 * 5 + 5);
		    	
		    	// Fills the string resource's placeholders: {1} is the number, {2} the duration,
		    	// {3} the current threshold and {4} the proposed one.
		    	String message = getResources().getString(R.string.TROUBLE_SHOOT_MESSAGE).replace("{1}",lastCallNumber)
		    			.replace("{2}", lastCallDuration).replace("{3}", String.valueOf(busySecs)).replace("{4}", String.valueOf(updateSec));
		    	
		    	new AlertDialog.Builder(getActivity())
		        .setTitle(getResources().getString(R.string.trouble_shoot))
		        .setMessage(message)
		        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		               	SharedPreferences.Editor editor = settings.edit();
		        		// Writes both the unsuffixed key and the shown mode's key, so
		        		// loadControlValue later copies the same value instead of restoring the
		        		// old one.
		        		if (General.get_ShowEditText(getActivity().getApplicationContext())){
		        			editor.putInt("BUSY_SECS", updateSec);				
			                editor.putInt("BUSY_SECS_EDITTEXT", updateSec);
			            } 
	            	else {
	            		editor.putInt("BUSY_SECS", updateSec);
	            		editor.putInt("BUSY_SECS_SPINNER", updateSec);		            		
	            	}
	            	editor.commit();   
	            	
	            	
		         	// Either answer reopens the app's launch activity with
		         	// FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above it in the task.
		         	Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
		        		 context.getPackageName());
	    		   launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		
	    		   
	    	       startActivity(launchIntent);	
		            }
		     
		        })
		        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		             
		            	Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
		           			 context.getPackageName());
	       		   launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	       		
	       		   
	       	       startActivity(launchIntent);	       	      
		            }
		        })
		        .setIcon(android.R.drawable.ic_dialog_alert)
		         .show();
		    }
		    else if (enableRedial) 
		    {
		    	
		    	// The call did not exceed the threshold and redial is on, so no setting changes;
		    	// Yes passes the activity to General.sendLogFile and No does nothing.
		    	new AlertDialog.Builder(getActivity())
		        .setTitle(getResources().getString(R.string.trouble_shoot))
		        .setMessage(getResources().getString(R.string.TROUBLE_SHOOT_EMAIL_DIALOG_MESSAGE))
		        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {		               	

		            	General.sendLogFile(getActivity());  
    				
    				
		            }
		     
		        })
		        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		             
		            }
		        })
		        .setIcon(android.R.drawable.ic_dialog_alert)
		         .show();		    	
		    		    	
		    }
	    	else {
	    		
	    	// A short call with redial off leads only to the relaunch, with no dialog.
	    	Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
	   			 context.getPackageName());
		    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		   
	       startActivity(launchIntent);	     
	    		
	    	}
	    	
	    	
	    }
	
  // --------------------------------TROUBLE SHOOT ENDS HERE -------------

   
}
