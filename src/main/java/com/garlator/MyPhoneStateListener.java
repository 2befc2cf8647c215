/*
 * Offers to redial the number of a call that has just ended, driven by telephony call-state
 * changes. Each state change first reloads the redial settings from the default shared
 * preferences. OFFHOOK marks the service as in a call and schedules a speakerphone switch, and
 * RINGING clears that in-call flag. IDLE after a recorded call starts a one-second timer that
 * reads the service's last called number. The timer counts how many calls in a row went to the
 * same number, using the stored OLD_PHONE_NO, and asks the service to show its redial dialog while
 * the count is under the attempt limit. The redialed flag set at that point is read at the next
 * OFFHOOK to decide whether the speakerphone goes on.
 */
package com.garlator;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyPhoneStateListener extends PhoneStateListener {
	/**
	 * One-shot flag loaded from CANCEL_REDIAL; when true, onCallStateChanged clears the count and
	 * the stored number and writes the preference back to false.
	 */
	private boolean cancelRedial;
	/**
	 * Set when the redial dialog is offered and cleared at the next OFFHOOK, so only the call
	 * placed right after an offer gets the SET_SPEAKER behaviour.
	 */
	private boolean redialed;
	private RedialService dialerSvc = null;
	/**
	 * Count of consecutive call ends to the same number, kept in memory only; it goes back to 0
	 * when the number changes or the limit is reached.
	 */
	private int redialCount;
	/**
	 * Last called number read at idle; it is also the number shown in the notification ticker
	 * text.
	 */
	private String ph = null;
	private String oldph = "";
	private int delays;
	private int redialAttempts;
	private boolean enableRedial;
	private boolean setSpeaker;
	private boolean setSpeakerOn;
	private int busySecs;
	private SharedPreferences settings;
	private boolean ServiceStopped;
	Context context;	
	private NotificationManager mNotificationManager;
	/**
	 * A fixed id, so each displayNotification call replaces the earlier notification instead of
	 * adding a second one.
	 */
	private int SIMPLE_NOTIFICATION_ID;
	
	public MyPhoneStateListener(Context context,RedialService dialerSvc) {
		this.dialerSvc = dialerSvc;
		this.context = context;
		this.SIMPLE_NOTIFICATION_ID = 5994;
	}
	public boolean isSetSpeakerOn() {
		return setSpeakerOn;
	}

	public void setSetSpeakerOn(boolean setSpeakerOn) {
		this.setSpeakerOn = setSpeakerOn;
	}

	public boolean isEnableRedial() {
		return enableRedial;
	}

	public void setEnableRedial(boolean enableRedial) {
		this.enableRedial = enableRedial;
	}
	public int getBusySecs() {
		return busySecs;
	}

	public void setBusySecs(int busySecs) {
		this.busySecs = busySecs;
	}

	public int getRedialAttempts() {
		return redialAttempts;
	}

	public void setRedialAttempts(int redialAttempts) {
		this.redialAttempts = redialAttempts;
	}

	public boolean isServiceStopped() {
		return ServiceStopped;
	}

	public void setServiceStopped(boolean serviceStopped) {
		this.ServiceStopped = serviceStopped;
	}
	/**
	 * Values read here overwrite anything set through the setters, because onCallStateChanged
	 * calls this first; missing keys fall back to redial off, speaker off, WAIT_TIME 2,
	 * REDIAL_ATTEMPTS 5 and BUSY_SECS 0.
	 */
	public void reloadSharedPreferences() {		
		settings = PreferenceManager.getDefaultSharedPreferences(dialerSvc.getApplicationContext());
		enableRedial = settings.getBoolean("ENABLE_REDIAL", false);
		setSpeakerOn = settings.getBoolean("SET_SPEAKER", false);
		delays = settings.getInt("WAIT_TIME", 2);
		redialAttempts = settings.getInt("REDIAL_ATTEMPTS", 5);
		busySecs = settings.getInt("BUSY_SECS", 0);
		cancelRedial = settings.getBoolean("CANCEL_REDIAL", false);
	}
	@Override
	public void onCallStateChanged(final int state, final String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		SharedPreferences.Editor editor;	
		reloadSharedPreferences();
		if (enableRedial == false)
			return;
		// Clearing OLD_PHONE_NO makes the next ended call count as a new number, starting again
		// from 0.
		if (cancelRedial == true) {
			cancelRedial = false;
			editor = settings.edit();
			editor.putBoolean("CANCEL_REDIAL", false);
			redialCount = 0;
			oldph = "";
			editor.putString("OLD_PHONE_NO",oldph);
			editor.commit();
		}
		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			dialerSvc.setInCall(true, incomingNumber);
			this.setSpeaker =false;
			// Speakerphone goes on only for a call that follows a redial offer while SET_SPEAKER
			// is true; any other call has it forced off.
			if (this.redialed == true && setSpeakerOn == true)
				this.setSpeaker =true;
			else
				this.setSpeaker =false;
			// Wait for the call audio mode before switching the speakerphone
			new CountDownTimer(5000, 1000) {

				// The audio manager is fetched once, when the timer is created, and reused on
				// every tick.
				AudioManager am = (AudioManager) dialerSvc
						.getSystemService(Context.AUDIO_SERVICE);

				public void onTick(long millisUntilFinished) {
					// Polls once a second for up to five seconds, and the timer cancels itself
					// after the first switch so the setting is applied once.
					if (am.getMode() == AudioManager.MODE_IN_CALL) {
						am.setSpeakerphoneOn(setSpeaker);
						this.cancel();
					}
				}

				public void onFinish() {
				}
			}.start();

			// Cleared here so that a later call that does not follow an offer is not treated as a
			// redial.
			this.redialed = false;
		}
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			dialerSvc.setInCall(false, incomingNumber);
		}
		// RINGING clears the in-call flag, so an incoming call that ends without being answered
		// reaches IDLE with the flag false and starts no redial.
		if (state == TelephonyManager.CALL_STATE_IDLE && dialerSvc.isInCall()) {
			dialerSvc.setInCall(false, incomingNumber);
			// All the work runs in onFinish, one second after the call ends; onTick does nothing.
			new CountDownTimer(1000, 1000) {

				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					SharedPreferences.Editor editor;
					try {

						ph = dialerSvc.getLastCalled();
						AudioManager am = (AudioManager) dialerSvc
								.getSystemService(Context.AUDIO_SERVICE);
						// The speakerphone is switched off only once call audio has ended.
						if (am.getMode() == AudioManager.MODE_NORMAL)
							am.setSpeakerphoneOn(false);
					} catch (Exception e) {
						// Any failure while reading the number or the audio mode leaves ph empty,
						// and the empty check below then stops the handling.
						ph = "";
					}
					if (ph.equals("") == true)
						return;
					if (enableRedial == false)
						return;
					// Example with REDIAL_ATTEMPTS 5: the first end of a call to a new number
					// gives a count of 0, and each later end of a call to that number adds one.
					// The dialog is therefore offered at counts 0 to 4. The sixth consecutive end
					// reaches 5 and resets everything instead.
					oldph = settings.getString("OLD_PHONE_NO","");
					if (oldph.equals(ph) == true)
						redialCount++;
					else
						redialCount = 0;
					oldph = ph;
					editor = settings.edit();
					editor.putString("OLD_PHONE_NO",oldph);
					editor.commit();

					// With REDIAL_ATTEMPTS at 0 the count of 0 already meets the limit, so the
					// dialog is never shown.
					if (redialCount >= redialAttempts) {
						redialCount = 0;
						oldph = "";
						editor = settings.edit();
						editor.putString("OLD_PHONE_NO", oldph);
						editor.commit();
					} else {
						redialed = true;
						// Re-fetched from the listener's own context rather than the service's
						// application context.
						settings=PreferenceManager.getDefaultSharedPreferences(context);
						// With ADDITIONAL_SETTING and ENABLE_REDAILCONTACTS both on, the dialog is
						// shown only when dataPresent reports at least one entry for the contact's
						// display name. When the number matches no contact, the number itself is
						// looked up.
						if(settings.getBoolean("ADDITIONAL_SETTING", false)){
						    DatabaseHandler dbh=new DatabaseHandler(context);
						    String displayname=getDisplayNameByNumber(ph);
						    
						    if(settings.getBoolean("ENABLE_REDAILCONTACTS",false))
						    {
						        int noofcontact=dbh.dataPresent(displayname);
						        if(noofcontact>0)
						        dialerSvc.showDialog(ph, redialCount);
						    }
						    else
						    {
						        dialerSvc.showDialog(ph, redialCount);
						    }
						}
						else
						    dialerSvc.showDialog(ph, redialCount);
					}
				}
			}.start();

		}
	
	}
	 /**
	  * Returns the DISPLAY_NAME of the first contacts phone-lookup row for the number, or the
	  * number unchanged when nothing matches; an empty number skips the query.
	  */
	 private String getDisplayNameByNumber(String number) {
	        String name = number;
	        if (name.length() > 0) {
	            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
	                    Uri.encode(number));
	            Cursor contactLookup = context.getContentResolver().query(uri,
	                    new String[] { BaseColumns._ID, PhoneLookup.DISPLAY_NAME },
	                    null, null, null);
	            try {
	                if (contactLookup != null && contactLookup.moveToNext()) {
	                    name = contactLookup.getString(contactLookup
	                            .getColumnIndex(PhoneLookup.DISPLAY_NAME));
	                }
	            } finally {
	                if (contactLookup != null) {
	                    contactLookup.close();
	                }
	            }
	        }
	        return name;
	    }
	/**
	 * @return the delays
	 */
	public int getDelays() {
		return delays;
	}

	/**
	 * @param delays
	 *            the delays to set
	 */
	public void setDelays(int delays) {
		this.delays = delays;
	}
	/**
	 * Tapping the notification opens MainActivity through an immutable PendingIntent; default
	 * lights are added to whatever NotificationUtil builds.
	 */
	public void displayNotification() {
		mNotificationManager = (NotificationManager) dialerSvc
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.dialer;
		CharSequence tickerText = "Redialing... " + ph;
		Context context = dialerSvc.getApplicationContext();
		CharSequence contentTitle = "Auto Redial";
		Intent notificationIntent = new Intent(context, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification=NotificationUtil.createNotification(context,contentIntent, contentTitle.toString(), tickerText.toString(), icon);
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		mNotificationManager.notify(SIMPLE_NOTIFICATION_ID, notification);	
		
	}
}
