/*
 * Robolectric tests of the settings screen inside MainActivity. Switches, spinners and text fields
 * write preferences; the enable switch starts or stops RedialService and refreshes the widget;
 * missing permissions are listed in a dialog; and the troubleshoot button walks through dialogs
 * driven by the newest outgoing call. Tests store preferences and call-log rows before start(),
 * because the screen reads them while it is set up. answer clicks a button of the latest dialog
 * and runs the looper, so any follow-up dialog then becomes the latest.
 */
package com.garlator;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The tests that need a missing permission deny it themselves.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_BOOT_COMPLETED);
	}

	private ActivityController<MainActivity> start() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void assertRelaunched() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The troubleshoot flow ends by relaunching MainActivity with CLEAR_TOP.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void startShowsStoredValuesAndStartsService() {
		// A stored spinner value of 10 is shown as the selected "10".
		prefs.edit().putBoolean(Constants.ENABLE_REDIAL, true).putInt(Constants.WAIT_TIME_SPINNER, 10).commit();
		MainActivity activity = start().get();
		assertTrue(((CheckBox) activity.findViewById(R.id.SwitchEnable)).isChecked());
		assertEquals("10", ((Spinner) activity.findViewById(R.id.delays)).getSelectedItem());
		// Redial was already enabled, so setting up the screen starts the service.
		assertEquals(RedialService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void enableRedialStartsAndStopsTheService() {
		CheckBox enable = start().get().findViewById(R.id.SwitchEnable);
		enable.performClick();
		assertTrue(prefs.getBoolean(Constants.ENABLE_REDIAL, false));
		assertTrue(prefs.getBoolean(Constants.PREF_CHANGED, false));
		// One click stores ENABLE_REDIAL and PREF_CHANGED, starts the service and shows the
		// starting toast.
		assertEquals(RedialService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(app.getString(R.string.message_starting), ShadowToast.getTextOfLatestToast());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent is the widget's UPDATE_ACTION.
		assertEquals(RedialWidget.UPDATE_ACTION, broadcasts.get(broadcasts.size() - 1).getAction());

		enable.performClick();
		assertFalse(prefs.getBoolean(Constants.ENABLE_REDIAL, true));
		// A second click turns redial off and stops the service.
		assertEquals(RedialService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(app.getString(R.string.message_stopping), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void speakerAndAltRedialAreStored() {
		MainActivity activity = start().get();
		activity.findViewById(R.id.SwitchSpeaker).performClick();
		activity.findViewById(R.id.SwitchAltDial).performClick();
		assertTrue(prefs.getBoolean(Constants.SET_SPEAKER, false));
		assertTrue(prefs.getBoolean(Constants.ALT_REDIAL, false));
	}

	@Test
	public void spinnersStoreThePickedValue() {
		MainActivity activity = start().get();
		// The wait spinner starts on whatever WAIT_TIME holds.
		assertEquals(String.valueOf(prefs.getInt(Constants.WAIT_TIME, 0)),
				((Spinner) activity.findViewById(R.id.delays)).getSelectedItem());
		((Spinner) activity.findViewById(R.id.delays)).setSelection(4);
		((Spinner) activity.findViewById(R.id.redialAttempt)).setSelection(5);
		((Spinner) activity.findViewById(R.id.busy)).setSelection(2);
		// Selection listeners run only once the looper runs; positions 4, 5 and 2 each hold 10 in
		// their own spinner's list.
		idle();
		assertEquals(10, prefs.getInt(Constants.WAIT_TIME_SPINNER, 0));
		assertEquals(10, prefs.getInt(Constants.REDIAL_ATTEMPTS_SPINNER, 0));
		assertEquals(10, prefs.getInt(Constants.BUSY_SECS_SPINNER, -1));
	}

	@Test
	public void textModeStoresTypedValuesAndCopiesThemOnPause() {
		prefs.edit().putBoolean(Constants.SHOW_EDIT_TEXT, true).putInt(Constants.BUSY_SECS_EDITTEXT, 7).commit();
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		assertEquals(View.GONE, activity.findViewById(R.id.delays).getVisibility());
		// In text mode the spinners are hidden and the text fields shown.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtDelay).getVisibility());

		((EditText) activity.findViewById(R.id.txtDelay)).setText("12");
		assertEquals(12, prefs.getInt(Constants.WAIT_TIME_EDITTEXT, 0));
		// Typing stores the value at once under both the text-mode key and the key the service
		// reads.
		assertEquals(12, prefs.getInt(Constants.WAIT_TIME, 0));
		EditText busy = activity.findViewById(R.id.txtBusy);
		busy.setText("");
		// Clearing the field puts "0" back into it and stores 0.
		assertEquals("0", busy.getText().toString());
		assertEquals(0, prefs.getInt(Constants.BUSY_SECS, -1));

		prefs.edit().putInt(Constants.WAIT_TIME, 99).commit();
		controller.pause();
		// Pausing copies the typed values back, overwriting the 99 stored directly.
		assertEquals(12, prefs.getInt(Constants.WAIT_TIME, 0));
	}

	@Test
	public void missingPermissionsAreListed() {
		shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG);
		start();
		// Each missing permission is listed after a CRLF, named without its prefix and with spaces
		// for underscores, separated by commas.
		assertEquals("\r\nCALL PHONE,\r\nREAD CALL LOG", message());

		ShadowAlertDialog.reset();
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG);
		start();
		// With every permission granted, no dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void launchDialerOpensAnEmptyDialer() {
		start().get().findViewById(R.id.btnLaunchDialer).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		// An empty tel: opens the dialer with no number filled in.
		assertEquals("tel:", intent.getDataString());
	}

	@Test
	public void troubleshootOffersRedialThenRaisesBusySeconds() {
		CallLogProvider.install().add("5551234", CallLog.Calls.OUTGOING_TYPE, 12, 1000);
		start().get().findViewById(R.id.btnTroubleshoot).performClick();
		// Redial is off, so the first dialog offers to turn it on.
		assertEquals(app.getString(R.string.TROUBLE_SHOOT_ENABLE_REDIAL), message());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean(Constants.ENABLE_REDIAL, false));

		String message = message();
		// The next dialog names the number, the 12-second duration, the current busy seconds (0)
		// and the proposed value 15.
		assertTrue(message, message.contains("5551234") && message.contains(" 12 ")
				&& message.contains("(0)") && message.contains(" 15."));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(15, prefs.getInt(Constants.BUSY_SECS, 0));
		// Accepting stores the proposed value under both the service's key and the spinner key.
		assertEquals(15, prefs.getInt(Constants.BUSY_SECS_SPINNER, 0));
		assertRelaunched();
	}

	@Test
	public void troubleshootInTextModeUsesAndStoresTheTypedBusyTime() {
		prefs.edit().putBoolean(Constants.SHOW_EDIT_TEXT, true).putBoolean(Constants.ENABLE_REDIAL, true)
				.putInt(Constants.BUSY_SECS_EDITTEXT, 5).commit();
		CallLogProvider.install().add("5551234", CallLog.Calls.OUTGOING_TYPE, 13, 1000);
		start().get().findViewById(R.id.btnTroubleshoot).performClick();
		// In text mode the current busy value shown comes from the typed value, 5.
		assertTrue(message(), message().contains("(5)"));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(15, prefs.getInt(Constants.BUSY_SECS, 0));
		// A 13-second call also leads to 15, stored under the text-mode key this time.
		assertEquals(15, prefs.getInt(Constants.BUSY_SECS_EDITTEXT, 0));
		assertRelaunched();
	}

	@Test
	public void troubleshootOnTheNewestOutgoingBusyCallOffersTheReport() {
		prefs.edit().putBoolean(Constants.ENABLE_REDIAL, true).commit();
		CallLogProvider.install().add("5550001", CallLog.Calls.OUTGOING_TYPE, 30, 1000)
				.add("5551234", CallLog.Calls.OUTGOING_TYPE, 0, 3000)
				.add("5559999", CallLog.Calls.INCOMING_TYPE, 40, 4000);
		// The newest outgoing call lasted 0 seconds and counts as busy; the later incoming call is
		// ignored, so troubleshooting offers the e-mail report instead.
		start().get().findViewById(R.id.btnTroubleshoot).performClick();
		assertEquals(app.getString(R.string.TROUBLE_SHOOT_EMAIL_DIALOG_MESSAGE), message());
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The report text includes the stored settings, such as the enabled redial flag.
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("ENABLE_REDIAL = true"));
	}

	@Test
	public void troubleshootDeclinedWithABusyCallRelaunches() {
		CallLogProvider.install().add("5551234", CallLog.Calls.OUTGOING_TYPE, 0, 1000);
		start().get().findViewById(R.id.btnTroubleshoot).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		// Declining leaves redial off, and the screen still relaunches.
		assertFalse(prefs.getBoolean(Constants.ENABLE_REDIAL, false));
		assertRelaunched();
	}
}
