/*
 * Robolectric tests of the other-apps screen against a local HTTP server. Each test points
 * Constants.SERVER_URL at a server on a free loopback port, opens the screen through the settings
 * screen's link, and waits for the toast that ends the download. A good response replaces the
 * stored list and is shown sorted by name, and the download button opens the store or, without
 * one, the web page. Failed downloads keep the stored list.
 */
package com.garlator;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import appserver.AppListServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {
	private Application app;
	private HttpServer server;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// With all four permissions granted the settings screen opens without its
		// missing-permissions dialog.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_BOOT_COMPLETED);
	}

	@After
	public void tearDown() {
		// Tests that stopped their own server set it to null, so it is not stopped twice.
		if (server != null)
			server.stop(0);
	}

	/** Opens the screen from the settings screen's "other apps" text and waits for the download. */
	private ListView openOtherApps() throws InterruptedException {
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.txtOtherApp).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		OtherAppFromDeveloper screen = Robolectric.buildActivity(OtherAppFromDeveloper.class, intent).setup().get();
		// The download runs off the main thread, so the loop sleeps 20 ms and runs the main looper
		// until a toast appears, giving up after 500 rounds, about ten seconds.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen.findViewById(R.id.list);
	}

	private static String name(ListView list, int position) {
		// getView with no recycled row builds a fresh one, so its text can be read without laying
		// out the list.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.txtAppName)).getText().toString();
	}

	private static clsApps app(String name) {
		clsApps app = new clsApps();
		app.setAppName(name);
		return app;
	}

	@Test
	public void listIsFetchedStoredAndShownByName() throws Exception {
		// Port 0 lets the system pick a free port, which url then puts into the address.
		server = AppListServer.start(0, AppListServer.DATA);
		Constants.SERVER_URL = AppListServer.url(server, "GARLATOR");
		// A stored row that the download must replace: afterwards only the two served apps remain.
		new DatabaseHandler(app).addApp(app("Stale"));
		ListView list = openOtherApps();

		assertEquals(Constants.DOWNLOAD_PASS, ShadowToast.getTextOfLatestToast());
		// A successful download stores today's date in the same form getStringDate produces.
		assertEquals(General.getStringDate(), PreferenceManager.getDefaultSharedPreferences(app).getString(Constants.LAST_UPDATE_DATE, null));
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("Block List", name(list, 0));
		assertEquals("Call Notes", name(list, 1));
		View row = adapter.getView(0, null, list);
		assertEquals("Silence unwanted callers", ((TextView) row.findViewById(R.id.txtShortDescription)).getText());
		// The icon is downloaded from the served URL, so the image view has a drawable.
		assertNotNull(((ImageView) row.findViewById(R.id.ivIcon)).getDrawable());

		row.findViewById(R.id.btDownload).performClick();
		// The store link uses the market scheme with the app's package; the toast names the app.
		assertEquals("market://details?id=com.garlator.blocklist", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("Block List", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAStoreAppTheWebPageOpens() throws Exception {
		server = AppListServer.start(0, AppListServer.DATA);
		Constants.SERVER_URL = AppListServer.url(server, "GARLATOR");
		ListView list = openOtherApps();
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.garlator.blocklist"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		// With checkActivities on, starting an intent that no activity resolves throws, so the
		// market link fails and the screen falls back to the registered web URL.
		shadowOf(app).checkActivities(true);

		list.getAdapter().getView(0, null, list).findViewById(R.id.btDownload).performClick();
		assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void unreachableServerKeepsTheStoredList() throws Exception {
		server = AppListServer.start(0, AppListServer.DATA);
		Constants.SERVER_URL = AppListServer.url(server, "GARLATOR");
		server.stop(0);
		// The server is stopped before the screen opens, so the connection fails; null keeps
		// tearDown from stopping it again.
		server = null;
		new DatabaseHandler(app).addApp(app("Stored"));
		ListView list = openOtherApps();
		assertEquals(Constants.DOWNLOAD_FAILED, ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Stored", name(list, 0));
	}

	@Test
	public void unparsableResponseFailsAndKeepsTheStoredList() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// A length of 0 sends the body chunked, here an HTML page with status 200 that cannot
			// be read as the expected list.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("<html>not json</html>".getBytes());
			}
		});
		server.start();
		Constants.SERVER_URL = AppListServer.url(server, "GARLATOR");
		new DatabaseHandler(app).addApp(app("Stored"));
		ListView list = openOtherApps();
		assertEquals(Constants.DOWNLOAD_FAILED, ShadowToast.getTextOfLatestToast());
		assertEquals("Stored", name(list, 0));
		// A failed download writes no update date.
		assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString(Constants.LAST_UPDATE_DATE, null));
	}
}
