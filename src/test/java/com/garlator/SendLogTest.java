/*
 * Checks that the send-log screen's button opens an e-mail chooser whose text includes the stored
 * settings, in the "key = value" lines General.sendLogFile builds.
 */
package com.garlator;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendLogTest {
	@Test
	public void buttonSendsTheSettingsByEmail() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(Constants.WAIT_TIME, 8).commit();
		SendLog screen = Robolectric.buildActivity(SendLog.class).setup().get();
		screen.findViewById(R.id.btnSendLog).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in its EXTRA_INTENT extra.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("WAIT_TIME = 8"));
	}
}
