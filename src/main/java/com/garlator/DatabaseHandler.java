/*
 * Manages one SQLite database through SQLiteOpenHelper, with three tables: contacts (name,
 * number), short text messages, and app listing records. The helper builds the schema through
 * onCreate and seeds five message rows, while onUpgrade drops and rebuilds everything. Each public
 * method opens its own database handle and runs one query or write. Some methods close the handle
 * afterwards and others leave it open, and the helper reopens it on the next call. Rows are mapped
 * to ContactList, sms, SpinnerObject and clsApps objects by column position, so the column order
 * in the CREATE statements is part of the contract.
 */
package com.garlator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	// All Static variables 
	private Context mcontext;
	/**
	 * Raising this makes onUpgrade run on existing installs. That drops contactList, sms and apps,
	 * and their rows are lost.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "AutoRedial";
	private static final String TABLE_CONTACTS = "contactList";
	private static final String TABLE_SMS = "sms";
	private static final String TABLE_APPS = "apps";
	private static final String KEY_ID = "id";

	// Contacts Table Columns names
	private static final String KEY_NAME = "name";
	private static final String KEY_NUMBER = "number";
	private static final String KEY_SMS = "message";

	// Apps Table Columns names 
	private static final String KEY_COMPANY_NAME = "CompanyName";
	private static final String KEY_COMPANY_CODE = "CompanyCode";
	private static final String KEY_APP_NAME = "AppName";
	private static final String KEY_APP_PACKAGE_NAME = "AppPackageName";
	private static final String KEY_APP_ICON_URL = "AppIconUrl";
	private static final String KEY_APP_VERSION = "AppVersion";
	private static final String KEY_APP_SHORT_DESCRIPTION = "AppShortDescription";
	private static final String KEY_APP_DESCRIPTION= "AppDescription";	
	private static final String KEY_MODIFIED_DATE= "ModifiedDate";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Android calls this only when the database file does not exist yet, and here onUpgrade
		// also calls it. Edits to these statements therefore reach existing installs only through
		// a version change.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
				+ KEY_NUMBER + " TEXT" + ")";
		db.execSQL(CREATE_CONTACTS_TABLE);

		// Only this table uses AUTOINCREMENT, so SQLite never reuses the id of a deleted message.
		// The other two tables use a plain INTEGER PRIMARY KEY, where a freed highest id can be
		// handed out again.
		String CREATE_SMS_TABLE = "CREATE TABLE " + TABLE_SMS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + KEY_SMS + " TEXT"+ ")";
		db.execSQL(CREATE_SMS_TABLE);
		
		String CREATE_APPS_TABLE = "CREATE TABLE " + TABLE_APPS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + 
				KEY_COMPANY_NAME + " TEXT," +
				KEY_COMPANY_CODE + " TEXT," +
				KEY_APP_NAME + " TEXT," +
				KEY_APP_PACKAGE_NAME + " TEXT," +
				KEY_APP_ICON_URL + " TEXT," +
				KEY_APP_VERSION + " TEXT," +
				KEY_APP_SHORT_DESCRIPTION + " TEXT," +
				KEY_APP_DESCRIPTION + " TEXT," +
				KEY_MODIFIED_DATE + " TEXT" +
				" )";
		db.execSQL(CREATE_APPS_TABLE);
		
		// Inserting data
		db.execSQL("Insert Into sms Values(null"+","+"'Pick My Call'"+")");
		db.execSQL("Insert Into sms Values(null"+","+"'Please Attend My Call'"+")");
		db.execSQL("Insert Into sms Values(null"+","+"'Call Quickly'"+")");
		db.execSQL("Insert Into sms Values(null"+","+"'Emergency Please Take My Call'"+")");
		db.execSQL("Insert Into sms Values(null"+","+"'Call You Later'"+")");
	
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SMS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);

		// Create tables again
		onCreate(db);
	}

	/**
	 * All CRUD Operations
	 */

	// Adding new contact
	public void adddata(Context context,String name,String phNumber) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);// Contact Name
		values.put(KEY_NUMBER, phNumber);//Contact number               

		// ContentValues binds name and number as parameters, so quotes or other SQL characters in
		// them are stored as plain text. The id is left for SQLite to assign.
		db.insert(TABLE_CONTACTS, null, values);
		db.close(); // Close db
	}

	// Adding new sms
	public void addsms(String title) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_SMS, title );// Message

		db.insert(TABLE_SMS, null, values);
		db.close(); // Close db
	}

	// Getting Count
	public int getCount() {
		// Counts by loading every contact row into a cursor and reading its row count, so the work
		// grows with the table size. An empty table gives 0.
		String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count=0;
		if ((cursor != null)&&!cursor.isClosed()){
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}


	// Remove favourites
	public void removeFav(int cid) {
		// The id is an int, so concatenating it can only add digits to the statement. An id with
		// no matching row deletes nothing and raises no error. getReadableDatabase normally
		// returns the writable database, which is what lets this DELETE run.
		String deleteQuery = "DELETE FROM " + TABLE_CONTACTS +" where "+KEY_ID+"= "+cid;
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(deleteQuery);
	}


	// Remove sms
	public void removeSms(int cid) {
		// Same pattern as removeFav, applied to the message table. Because of AUTOINCREMENT, later
		// addsms calls never reuse a deleted id.
		String deleteQuery = "DELETE FROM " + TABLE_SMS +" where "+KEY_ID+"= "+cid;
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(deleteQuery);
	}

	// Getting Contact list
	public List<ContactList> getContactList() {
		// Rows come back sorted by name. With no rows, moveToFirst is false and an empty list is
		// returned. Column 0 is read as a string and parsed with Integer.parseInt, which works
		// because it holds the integer id.
		String selectQuery="SELECT  * FROM " + TABLE_CONTACTS+" Order By "+KEY_NAME;		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		List<ContactList> contactList = new ArrayList<ContactList>();
		if (cursor.moveToFirst()) {
			do {
				ContactList contact = new ContactList();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setName(cursor.getString(1));
				contact.setNumber(cursor.getString(2));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return contactList; 
	}      


	// Getting Sms list
	public List<sms> getSmsList() {
		// Sorted by message text, not by id, so the seeded messages interleave with ones added
		// later.
		String selectQuery="SELECT  * FROM " + TABLE_SMS + " Order By " + KEY_SMS;		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		List<sms> smsList = new ArrayList<sms>();
		if (cursor.moveToFirst()) {
			do {
				sms message = new sms();
				message.setId(Integer.parseInt(cursor.getString(0)));
				message.setMessage(cursor.getString(1));
				smsList.add(message);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return smsList; 
	}

	/**
	 * Runs the same ordered query as getSmsList, but wraps each row in a SpinnerObject of id and
	 * text, reading the id with getInt. It then closes both the cursor and the database.
	 */
	public List<SpinnerObject> getAllLabels(){
		List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_SMS +" Order By "+ KEY_SMS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				labels.add(new SpinnerObject(cursor.getInt(0), cursor.getString(1)));
			} while (cursor.moveToNext());
		}
		// closing connection
		cursor.close();
		db.close();

		// returning lables
		return labels;
	}

	// Getting Count
	public int dataPresent(String name) {
		// The name is a bound argument, matched exactly with SQLite's default case-sensitive
		// comparison. A null name passes through String.valueOf and becomes the text "null", so it
		// matches only a contact literally named null. Returns the number of matching rows, where
		// 0 means none.
		String countQuery = "SELECT  * FROM " + TABLE_CONTACTS+" WHERE "+KEY_NAME+" = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(name) });
		int count=0;
		if ((cursor != null)&&!cursor.isClosed()){
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
	
	/**
	 * The id column is not set, so SQLite assigns a new one and any id held by the clsApps object
	 * is ignored.
	 */
	public void addApp(clsApps app) {
		SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_COMPANY_NAME, app.getCompanyName());
        values.put(KEY_COMPANY_CODE, app.getCompanyCode());
        values.put(KEY_APP_NAME, app.getAppName());
        values.put(KEY_APP_PACKAGE_NAME, app.getAppPackageName());
        values.put(KEY_APP_ICON_URL, app.getAppIconUrl());
        values.put(KEY_APP_VERSION, app.getAppVersion());
        values.put(KEY_APP_SHORT_DESCRIPTION, app.getAppShortDescription());
        values.put(KEY_APP_DESCRIPTION, app.getAppDescription());
        values.put(KEY_MODIFIED_DATE, app.getModifiedDate());
        values.put(KEY_MODIFIED_DATE, app.getModifiedDate());
         
        // Inserting Row
        db.insert(TABLE_APPS, null, values);
        db.close(); // Closing database connection
	}
	
	clsApps getApp(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
 
        // The caller must pass an id that exists. With no match, moveToFirst leaves the cursor
        // before any row, and the reads below throw instead of returning an empty object.
        Cursor cursor = db.query(TABLE_APPS, new String[] { KEY_ID,
        		KEY_COMPANY_NAME,KEY_COMPANY_CODE,KEY_APP_NAME,KEY_APP_PACKAGE_NAME,
        		KEY_APP_ICON_URL,KEY_APP_VERSION,KEY_APP_SHORT_DESCRIPTION,
        		KEY_APP_DESCRIPTION,KEY_MODIFIED_DATE}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
 
        clsApps app = new clsApps(); 
        app.setId(cursor.getInt(0));
        app.setCompanyName(cursor.getString(1));
        app.setCompanyCode(cursor.getString(2));
        app.setAppName(cursor.getString(3));
        app.setAppPackageName(cursor.getString(4));
        app.setAppIconUrl(cursor.getString(5));
        app.setAppVersion(cursor.getString(6));
        app.setAppShortDescription(cursor.getString(7));
        app.setAppDescription(cursor.getString(8));
        app.setModifiedDate(cursor.getString(9));
        cursor.close();
        
        return app;
	}

	public List<clsApps> getAllApps() {
		List<clsApps> apps = new ArrayList<clsApps>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_APPS +" Order By "+ KEY_APP_NAME;

		// SELECT * returns columns in CREATE order, which lets positions 0 to 9 below line up with
		// the clsApps setters. Adding or reordering schema columns shifts these indexes.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
		        clsApps app = new clsApps();
		        app.setId(cursor.getInt(0));
		        app.setCompanyName(cursor.getString(1));
		        app.setCompanyCode(cursor.getString(2));
		        app.setAppName(cursor.getString(3));
		        app.setAppPackageName(cursor.getString(4));
		        app.setAppIconUrl(cursor.getString(5));
		        app.setAppVersion(cursor.getString(6));
		        app.setAppShortDescription(cursor.getString(7));
		        app.setAppDescription(cursor.getString(8));
		        app.setModifiedDate(cursor.getString(9));
				
		        apps.add(app);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// returning apps
		return apps;
	}
	
	// Removing all data
		public void truncate_Apps() {
			// Empties the apps table by dropping and recreating it instead of deleting rows. This
			// CREATE text repeats the one in onCreate, and the two must stay identical or the two
			// paths build different tables. Contacts and messages are untouched.
			String dropQuery = "DROP TABLE IF EXISTS " + TABLE_APPS;
			String CREATE_APPS_TABLE = "CREATE TABLE " + TABLE_APPS + "("
					+ KEY_ID + " INTEGER PRIMARY KEY," + 
					KEY_COMPANY_NAME + " TEXT," +
					KEY_COMPANY_CODE + " TEXT," +
					KEY_APP_NAME + " TEXT," +
					KEY_APP_PACKAGE_NAME + " TEXT," +
					KEY_APP_ICON_URL + " TEXT," +
					KEY_APP_VERSION + " TEXT," +
					KEY_APP_SHORT_DESCRIPTION + " TEXT," +
					KEY_APP_DESCRIPTION + " TEXT," +
					KEY_MODIFIED_DATE + " TEXT" +
					" )";
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(dropQuery);
			db.execSQL(CREATE_APPS_TABLE);
			db.close(); // Close db
		}
	

}
