/*
 * Robolectric tests that drive RedialService through simulated phone calls. Each scenario logs an
 * outgoing call in CallLogProvider, moves the phone to OFFHOOK and then to IDLE, lets a second
 * pass on the main looper's clock, and then checks the alert dialog, started activities,
 * notifications and preferences. setUp turns redial on and installs an empty call log before each
 * test, so a test sees only the calls it adds itself.
 */
package com.garlator;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoRedialTest {
	private static final String NUMBER = "5551234";
	private Application app;
	private SharedPreferences prefs;
	private CallLogProvider callLog;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putBoolean(Constants.ENABLE_REDIAL, true).commit();
		// The new provider answers the service's call-log queries, so getLastCalled sees only the
		// rows the test adds.
		callLog = CallLogProvider.install();
	}

	private static void idleFor(int seconds) {
		// The main looper is paused under Robolectric; idleFor moves its clock forward and runs
		// what falls due, which is what fires the CountDownTimer's ticks and finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void callState(int state) {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(state, NUMBER);
		// Setting the call state notifies registered PhoneStateListeners; idling for zero seconds
		// runs the queued callbacks without moving time.
		idleFor(0);
	}

	/** A call to number that lasted the given seconds ends; returns the dialog shown a second later. */
	private AlertDialog endCall(String number, int seconds) {
		callLog.add(number, CallLog.Calls.OUTGOING_TYPE, seconds, System.currentTimeMillis());
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		callState(TelephonyManager.CALL_STATE_IDLE);
		idleFor(1);
		// If this call showed no dialog, this returns the previous one, or null when none was
		// shown since reset.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void unansweredCallIsRedialedAfterTheWaitTime() {
		Robolectric.buildService(RedialService.class).create();
		AlertDialog dialog = endCall(NUMBER, 0);
		// No attempt count is stored, so the "of 5" shows the default limit; a first redial has
		// redialCount 0, shown as attempt 1. Nothing is dialled while the countdown runs.
		assertTrue(message(dialog), message(dialog).contains(NUMBER + " (attempt 1 of 5)"));
		assertNull(shadowOf(app).getNextStartedActivity());

		// Two more seconds let the default countdown finish; onFinish dismisses the dialog and
		// redials, which starts ACTION_CALL and posts the notification.
		idleFor(2);
		assertFalse(dialog.isShowing());
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + NUMBER, call.getDataString());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Redialing... " + NUMBER, notification.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void acceptRedialsAtOnceAndCancelStartsAFreshSeries() {
		Robolectric.buildService(RedialService.class).create();
		// The positive button redials at once, without waiting for the countdown.
		endCall(NUMBER, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("tel:" + NUMBER, shadowOf(app).getNextStartedActivity().getDataString());

		AlertDialog second = endCall(NUMBER, 0);
		// Attempt 2 shows that the count carries over from the previous busy call of the series.
		assertTrue(message(second).contains("attempt 2 of 5"));
		second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertTrue(prefs.getBoolean(Constants.CANCEL_REDIAL, false));
		// Cancel dismisses the dialog, and the dismiss listener stops the timer, so five seconds
		// later still nothing is dialled.
		idleFor(5);
		assertNull(shadowOf(app).getNextStartedActivity());

		assertTrue(message(endCall(NUMBER, 0)).contains("attempt 1 of 5"));
		// With a default of true, reading false proves the flag was written back as false once the
		// new series began.
		assertFalse(prefs.getBoolean(Constants.CANCEL_REDIAL, true));
	}

	@Test
	public void seriesStopsAtTheAttemptLimitAndStartsAfresh() {
		// A limit of 2 means the third busy call is past it.
		prefs.edit().putInt(Constants.REDIAL_ATTEMPTS, 2).commit();
		Robolectric.buildService(RedialService.class).create();
		assertTrue(message(endCall(NUMBER, 0)).contains("attempt 1 of 2"));
		AlertDialog last = endCall(NUMBER, 0);
		assertTrue(message(last).contains("attempt 2 of 2"));
		// The third call shows no new dialog, so the latest dialog is still the previous one.
		assertSame(last, endCall(NUMBER, 0));
		assertTrue(message(endCall(NUMBER, 0)).contains("attempt 1 of 2"));
	}

	@Test
	public void answeredCallOrRedialOffGivesNoDialog() {
		// A 6-second call exceeds the 5 busy seconds, so getLastCalled returns "" and it counts as
		// answered.
		prefs.edit().putInt(Constants.BUSY_SECS, 5).commit();
		Robolectric.buildService(RedialService.class).create();
		assertNull(endCall(NUMBER, 6));
		prefs.edit().putBoolean(Constants.ENABLE_REDIAL, false).commit();
		assertNull(endCall(NUMBER, 0));
	}

	@Test
	public void speakerTurnsOnOnlyForARedialedCall() {
		prefs.edit().putBoolean(Constants.SET_SPEAKER, true).commit();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		Robolectric.buildService(RedialService.class).create();
		// This first OFFHOOK is a call the user placed, so the speaker must stay off.
		audio.setMode(AudioManager.MODE_IN_CALL);
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		idleFor(1);
		assertFalse(audio.isSpeakerphoneOn());

		audio.setMode(AudioManager.MODE_NORMAL);
		callLog.add(NUMBER, CallLog.Calls.OUTGOING_TYPE, 0, 1000);
		callState(TelephonyManager.CALL_STATE_IDLE);
		idleFor(1);
		// Accepting the redial marks the next OFFHOOK as a redialed call, which turns the speaker
		// on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		audio.setMode(AudioManager.MODE_IN_CALL);
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		idleFor(1);
		assertTrue(audio.isSpeakerphoneOn());
	}

	/** The phone's contacts: PhoneLookup names 5551234 "Alice" and every other number "Bob". */
	public static class Contacts extends CallLogProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// The row holds an id and a name, so the query's projection must ask for exactly two
			// columns; the last path segment is the number looked up.
			cursor.addRow(new Object[] { 1, NUMBER.equals(uri.getLastPathSegment()) ? "Alice" : "Bob" });
			return cursor;
		}
	}

	@Test
	public void contactsOnlyOffersFavourites() {
		prefs.edit().putBoolean(Constants.ADDITIONAL_SETTING, true).commit();
		Robolectric.buildService(RedialService.class).create();
		assertTrue(message(endCall("5550000", 0)).contains("5550000"));
		// Clearing the dialogs makes the later null check mean that no dialog was shown at all.
		ShadowAlertDialog.reset();

		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		prefs.edit().putBoolean(Constants.ENABLE_REDAILCONTACTS, true).commit();
		new DatabaseHandler(app).adddata(app, "Alice", NUMBER);
		// With contacts-only redial on and only Alice stored as a favourite, a number that
		// resolves to "Bob" gets no dialog.
		assertNull(endCall("5550000", 0));
		assertTrue(message(endCall(NUMBER, 0)).contains(NUMBER));
	}

	@Test
	public void outgoingCallOrBootStartsTheServiceOnlyWhenEnabled() {
		prefs.edit().putBoolean(Constants.ENABLE_REDIAL, false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		idleFor(0);
		// With redial off, an outgoing-call broadcast starts no service.
		assertNull(shadowOf(app).getNextStartedService());

		prefs.edit().putBoolean(Constants.ENABLE_REDIAL, true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idleFor(0);
		// Once redial is on, the boot broadcast starts RedialService.
		assertEquals(RedialService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void widgetShowsWhetherRedialIsOn() {
		prefs.edit().putBoolean(Constants.ENABLE_REDIAL, false).commit();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(RedialWidget.class, R.layout.redial_widget);
		assertEquals(app.getString(R.string.widget_off), ((TextView) widgets.getViewFor(id)).getText());

		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.SwitchEnable).performClick();
		idleFor(0);
		// Clicking the enable switch stores the flag and sends UPDATE_ACTION, which redraws this
		// widget with the on text.
		assertEquals(app.getString(R.string.widget_on), ((TextView) widgets.getViewFor(id)).getText());
	}
}
