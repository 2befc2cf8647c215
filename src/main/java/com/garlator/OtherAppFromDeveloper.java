/*
 * Activity that downloads a list of apps from a server, caches it in the local database and shows
 * it. onCreate starts FetchData, which shows a progress dialog, POSTs to SERVER_URL with {date}
 * replaced, and parses the JSON array into clsApps with Gson. It then empties the apps table and
 * inserts each entry through getContentValuesFromObject. onPostExecute fills the list from the
 * database on both outcomes, so a failed download still shows whatever rows were cached earlier.
 */
package com.garlator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class OtherAppFromDeveloper extends Activity {
	private ListView lv;
	private Context context = this;
	private DatabaseHandler dbHelper;
	private ProgressDialog pdia;
	private String lastUpdateDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_app);
		lv = findViewById(R.id.list);
		dbHelper = new DatabaseHandler(context);
		// A fixed value here, so every request sends the same {date}.
		lastUpdateDate = "2016-01-01";
		new FetchData().execute();
	}

	private class FetchData extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before the background work and dismissed in onPostExecute.
			pdia = new ProgressDialog(context);
			pdia.setMessage(Constants.PLEASE_WAIT_DATA_DOWNLOADING);
			pdia.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			String url = Constants.SERVER_URL.replace("{date}",
					lastUpdateDate);
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(url);
				HttpResponse response = client.execute(post);

				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					InputStream content = response.getEntity().getContent();

					try {
						Reader reader = new InputStreamReader(content);
						GsonBuilder gsonBuilder = new GsonBuilder();
						// Pattern Gson uses for Date fields in the JSON.
						gsonBuilder.setDateFormat("M/d/yy hh:mm a");
					   Gson gson = gsonBuilder.create();
						List<clsApps> apps = Arrays.asList(gson
								.fromJson(reader, clsApps[].class));
						
						// The old rows are cleared only after the JSON has parsed, so a parse
						// failure keeps the previous list.
						dbHelper.truncate_Apps();
						SQLiteDatabase db = dbHelper.getWritableDatabase();
						for (clsApps item : apps)
							db.insert("apps", null,
									getContentValuesFromObject(item));
						db.close();
						content.close();
						// onPostExecute compares against "pass" exactly; every error path returns
						// "failed".
						return "pass";
					} catch (Exception ex) {
						Log.e(Constants.TAG,
								"Failed to parse JSON due to: " + ex);
						content.close();
						return "failed";
					}
				} else {
					Log.e(Constants.TAG,
							"Server responded with status code: "
									+ statusLine.getStatusCode());
					return "failed";
				}
			} catch (Exception ex) {
				Log.e(Constants.TAG,
						"Failed to send HTTP POST request due to: " + ex);
				return "failed";
			}
		}

		@Override
		protected void onPostExecute(final String success) {
			pdia.dismiss();
			if (success.equals("pass")) {
				// On success the current date is stored through General as the last update.
				General.Set_LastUpdateDate(context,
						General.getStringDate());
				Toast.makeText(context, Constants.DOWNLOAD_PASS,
						Toast.LENGTH_SHORT).show();
				List<clsApps> apps = dbHelper.getAllApps();
				lv.setAdapter(new OtherAppAdapter(context, apps));
			} else {
				List<clsApps> apps = dbHelper.getAllApps();
				lv.setAdapter(new OtherAppAdapter(context, apps));
				Toast.makeText(context, Constants.DOWNLOAD_FAILED,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Copies the object's public fields into column values named after each field. Only double,
	 * int and String fields are copied, and others are skipped, so field names must match the apps
	 * table columns. A null String becomes the text "null" because of the concatenation with "".
	 */
	private static ContentValues getContentValuesFromObject(Object obj) {
		ContentValues cv = new ContentValues();
		Class<?> objClass = obj.getClass();
		Field[] fields = objClass.getFields();
		for (Field field : fields) {
			String name = field.getName();
			try {
				Class<?> type = field.getType();
				if (type == double.class)
					cv.put(name, field.getDouble(obj));
				else if (type == int.class)
					cv.put(name, field.getInt(obj));
				else if (type == String.class)
					cv.put(name, field.get(obj) + "");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return cv;
	}
}
