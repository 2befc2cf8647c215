/*
 * Test content provider that keeps calls in an in-memory SQLite table whose columns carry
 * CallLog.Calls names, so the app's call-log query, with its projection, selection and sort order,
 * runs unchanged against it. Tests fill it through add, because insert discards its values.
 */
package com.garlator;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

/**
 * The phone's call log for the tests: an in-memory table that answers queries on CallLog.Calls.
 */
public class CallLogProvider extends ContentProvider {
	private SQLiteDatabase db;

	/** Registers a new, empty call log for this test. */
	public static CallLogProvider install() {
		return Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
	}

	/** Records one call; date orders the calls. */
	public CallLogProvider add(String number, int type, int seconds, long date) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DURATION, seconds);
		values.put(CallLog.Calls.DATE, date);
		db.insert("calls", null, values);
		// Returning this lets calls chain, as the troubleshoot tests do when they log several
		// calls.
		return this;
	}

	@Override
	public boolean onCreate() {
		// A null path opens an in-memory database, so every install starts with an empty table.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, duration INTEGER, date INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// The URI is ignored: every query under the authority reads the same table.
		return db.query("calls", projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
