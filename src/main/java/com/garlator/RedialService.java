package com.garlator;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

/**
 * Listens to the call state through MyPhoneStateListener and, when the listener asks, offers to
 * redial the last number in a dialog over other apps.
 */
public class RedialService extends Service {
	private TelephonyManager telephonyManager;
	private MyPhoneStateListener listener;
	private boolean inCall;

	@Override
	public void onCreate() {
		super.onCreate();
		listener = new MyPhoneStateListener(this, this);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void setInCall(boolean inCall, String number) {
		this.inCall = inCall;
	}

	public boolean isInCall() {
		return inCall;
	}

	/**
	 * The number of the newest outgoing call, or "" when there is none or when it lasted longer
	 * than the busy seconds, which means it was answered.
	 */
	public String getLastCalled() {
		Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.DURATION },
				CallLog.Calls.TYPE + " = ?", new String[] { String.valueOf(CallLog.Calls.OUTGOING_TYPE) },
				CallLog.Calls.DATE + " DESC");
		String number = "";
		if (cursor.moveToFirst() && cursor.getInt(1) <= listener.getBusySecs())
			number = cursor.getString(0);
		cursor.close();
		return number;
	}

	/**
	 * Counts down the wait time in a dialog over other apps, then redials; the user may redial at
	 * once or cancel the series.
	 */
	public void showDialog(final String number, final int redialCount) {
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(redialMessage(number, redialCount, listener.getDelays()))
				.setPositiveButton("Redial", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						redial(number);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						PreferenceManager.getDefaultSharedPreferences(RedialService.this).edit()
								.putBoolean(Constants.CANCEL_REDIAL, true).commit();
					}
				})
				.create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		final CountDownTimer timer = new CountDownTimer(listener.getDelays() * 1000L, 1000) {
			public void onTick(long millisUntilFinished) {
				dialog.setMessage(redialMessage(number, redialCount, (int) ((millisUntilFinished + 999) / 1000)));
			}

			public void onFinish() {
				if (dialog.isShowing()) {
					dialog.dismiss();
					redial(number);
				}
			}
		};
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				timer.cancel();
			}
		});
		dialog.show();
		timer.start();
	}

	private String redialMessage(String number, int redialCount, int seconds) {
		return "Redial " + number + " (attempt " + (redialCount + 1) + " of "
				+ listener.getRedialAttempts() + ") in " + seconds + " seconds";
	}

	private void redial(String number) {
		Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(call);
		listener.displayNotification();
	}
}
