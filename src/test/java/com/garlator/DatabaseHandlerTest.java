/*
 * Robolectric tests of DatabaseHandler against a fresh database per test, covering favourite
 * contacts, stored texts, the apps list and an upgrade. The assertions fix the orderings: contacts
 * by name, texts and labels newest first, apps by name, with five texts already present in a new
 * sms table.
 */
package com.garlator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
	private DatabaseHandler db;

	@Before
	public void setUp() {
		db = new DatabaseHandler(RuntimeEnvironment.getApplication());
	}

	@Test
	public void favourites() {
		db.adddata(null, "Zoe", "555");
		// Quotes in the name check that dataPresent and removeFav handle them as plain characters.
		db.adddata(null, "Al 'O'", "777");
		assertEquals(2, db.getCount());
		assertEquals(1, db.dataPresent("Al 'O'"));
		assertEquals(0, db.dataPresent("Bob"));
		List<ContactList> contacts = db.getContactList();
		// "Al 'O'" comes before "Zoe", so the contacts are ordered by name.
		assertEquals("Al 'O'", contacts.get(0).getName());
		assertEquals("555", contacts.get(1).getNumber());

		db.removeFav(contacts.get(0).getId());
		assertEquals(0, db.dataPresent("Al 'O'"));
		assertEquals(1, db.getCount());
	}

	@Test
	public void smsTexts() {
		// A new database already holds five texts.
		assertEquals(5, db.getSmsList().size());
		db.addsms("Answer Please");
		List<sms> texts = db.getSmsList();
		assertEquals("Answer Please", texts.get(0).getMessage());
		assertEquals("Call Quickly", texts.get(1).getMessage());
		assertEquals("Answer Please", db.getAllLabels().get(0).toString());

		db.removeSms(texts.get(0).getId());
		db.addsms("Another");
		// One removal and one addition leave the count at six: the five seeded texts plus
		// "Another".
		assertEquals(6, db.getSmsList().size());
		assertEquals("Another", db.getAllLabels().get(0).toString());
	}

	@Test
	public void apps() {
		clsApps app = new clsApps();
		app.setAppName("Zeta");
		app.setAppPackageName("com.example.zeta");
		app.setModifiedDate("2017-01-01");
		db.addApp(app);
		app.setAppName("Alpha");
		// The same object saved twice gives two rows, because its private id is not written;
		// getApp(1) still returns the first, "Zeta".
		db.addApp(app);

		List<clsApps> apps = db.getAllApps();
		assertEquals("Alpha", apps.get(0).getAppName());
		assertEquals("Zeta", db.getApp(1).getAppName());
		assertEquals("com.example.zeta", db.getApp(1).getAppPackageName());

		db.truncate_Apps();
		assertEquals(0, db.getAllApps().size());
	}

	@Test
	public void upgradeRecreatesTheTables() {
		db.addsms("Answer Please");
		// Upgrading drops the added text and the tables start again with the five seeded texts.
		db.onUpgrade(db.getWritableDatabase(), 1, 2);
		assertEquals(5, db.getSmsList().size());
	}
}
