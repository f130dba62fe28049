/*
 * Covers the first run of the contact list: it asks for the contacts permission, imports the
 * phone's contacts behind a progress dialog and then starts the person upload. PhoneContacts is a
 * ContentProvider, registered under the contacts authority, that answers the importer's queries
 * from rows added in memory. phone, phoneKnowsBob and signUpAndAllowTheImport are public and
 * static, so other tests set up the same phone and sign-up. The test checks how each kind of phone
 * data lands in the stored contact, that contacts without usable data are dropped, and what
 * happens when the upload cannot reach the server.
 */
package de.zalvaria.yabbin.importer;

import static android.provider.ContactsContract.CommonDataKinds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.service.PersonUploadService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first run of the contact list imports the phone's contacts once the user grants access. */
@RunWith(RobolectricTestRunner.class)
public class ContactImporterTest {

	@Rule
	public final Screens.Server server = new Screens.Server();
	private final Application app = RuntimeEnvironment.getApplication();

	/** The phone's contacts: ContactsContract.Data rows, answered to the importer's selections. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * One map per ContactsContract.Data row, keyed by column name; every row holds at least a
		 * contact id and a MIME type.
		 */
		private final List<Map<String, Object>> rows = new ArrayList<>();

		/**
		 * The varargs alternate column name and value, so their count must be even; an odd count
		 * throws ArrayIndexOutOfBoundsException when the missing value is read. Returns this so
		 * calls chain.
		 */
		public PhoneContacts add(long contactId, String mimeType, Object... columnsAndValues) {
			Map<String, Object> row = new HashMap<>();
			row.put(ContactsContract.Data.CONTACT_ID, contactId);
			row.put(ContactsContract.Data.MIMETYPE, mimeType);
			for (int i = 0; i < columnsAndValues.length; i += 2) row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
			rows.add(row);
			return this;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				// LinkedHashSet drops repeated ids but keeps first-seen order: Bob's eleven rows,
				// the lone number and Carl give ids 1, 2 and 3, so three rows.
				LinkedHashSet<Object> ids = new LinkedHashSet<>();
				for (Map<String, Object> row : rows) ids.add(row.get(ContactsContract.Data.CONTACT_ID));
				// Each row carries a single value, so the projection must have exactly one column;
				// MatrixCursor rejects rows of another width.
				for (Object id : ids) cursor.addRow(new Object[] { id });
				return cursor;
			}
			// Expects clauses of the form "column op ?" joined by " AND ", with args in clause
			// order; only the column and the operator are read, and any operator other than "="
			// counts as not equal.
			String[] clauses = selection.split(" AND ");
			rows: for (Map<String, Object> row : rows) {
				for (int i = 0; i < clauses.length; i++) {
					String[] clause = clauses[i].split(" ");
					// Values are compared as strings, so the long contact id 1 matches the arg
					// "1", and a column the row lacks compares as "null".
					boolean equal = args[i].equals(String.valueOf(row.get(clause[0])));
					// A row is kept only when every clause holds; the first failing clause moves
					// on to the next row.
					if (equal != clause[1].equals("=")) continue rows;
				}
				Object[] values = new Object[projection.length];
				// Columns the row lacks come back null, as an absent field would.
				for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
				cursor.addRow(values);
			}
			return cursor;
		}

		/**
		 * Only querying is used; the other operations do nothing and report no change.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The phone's contacts, empty. */
	public static PhoneContacts phone() {
		// Each call creates and registers a new, empty provider under ContactsContract.AUTHORITY.
		return Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	/** Bob with every kind of data the importer reads, a number nobody named, and Carl with a name only. */
	public static void phoneKnowsBob() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 4×4 PNG, so the photo row carries bytes the importer can write to a file.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Contact 2 has a number but no name, and contact 3 a name and nothing else; the test
		// expects both to be left out.
		phone()
				.add(1, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Bob", StructuredName.MIDDLE_NAME, "J",
						StructuredName.FAMILY_NAME, "Stone", StructuredName.PREFIX, "Dr.")
				.add(1, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "Stone Ltd", Organization.TITLE, "Mason")
				.add(1, Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, png.toByteArray())
				.add(1, Event.CONTENT_ITEM_TYPE, Event.TYPE, Event.TYPE_BIRTHDAY, Event.START_DATE, "17.05.1980")
				.add(1, Relation.CONTENT_ITEM_TYPE, Relation.TYPE, Relation.TYPE_SPOUSE, Relation.NAME, "Eve")
				.add(1, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE, StructuredPostal.TYPE_HOME,
						StructuredPostal.STREET, "Main St 1", StructuredPostal.CITY, "Berlin", StructuredPostal.POSTCODE, "10115",
						StructuredPostal.COUNTRY, "Germany")
				.add(1, Email.CONTENT_ITEM_TYPE, Email.TYPE, Email.TYPE_WORK, Email.ADDRESS, "bob@stone.example")
				.add(1, Im.CONTENT_ITEM_TYPE, Im.TYPE, Im.TYPE_HOME, Im.DATA, "bobstone", Im.PROTOCOL, Im.PROTOCOL_SKYPE)
				.add(1, Phone.CONTENT_ITEM_TYPE, Phone.TYPE, Phone.TYPE_MOBILE, Phone.NUMBER, "0170 2222222")
				.add(1, Website.CONTENT_ITEM_TYPE, Website.TYPE, Website.TYPE_PROFILE, Website.URL, "http://social.example/bob")
				.add(1, Website.CONTENT_ITEM_TYPE, Website.TYPE, Website.TYPE_HOMEPAGE, Website.URL, "http://stone.example")
				.add(2, Phone.CONTENT_ITEM_TYPE, Phone.TYPE, Phone.TYPE_HOME, Phone.NUMBER, "030 3333333")
				.add(3, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Carl");
	}

	/** Signs up, opens the contact list as sign-up does and grants the contacts permission it asks for. */
	public static ContactsActivity signUpAndAllowTheImport(String email) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS); // as installed
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, Screens.next(Screens.signUp(email, "secret1"))).setup().get();
		// The list asks for the permission only after it has started, so the test polls for the
		// request.
		Screens.waitFor(() -> shadowOf(contacts).getLastRequestedPermission() != null);
		// Request code 33 is checked here and passed back unchanged below, as the system would
		// return it.
		assertEquals(33, shadowOf(contacts).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		// Granting in the shadow does not call back; the result is delivered by hand, as the
		// system would after the user allows access.
		contacts.onRequestPermissionsResult(33, new String[] { Manifest.permission.READ_CONTACTS }, new int[] { PackageManager.PERMISSION_GRANTED });
		return contacts;
	}

	@Test
	public void theFirstRunImportsThePhonesContactsAndStartsTheUpload() throws Exception {
		phoneKnowsBob();
		ContactsActivity contacts = signUpAndAllowTheImport("ann@example.org");
		ProgressDialog progress = contacts.getProgressDialog();
		assertEquals(app.getString(R.string.label_import_progress_title), shadowOf(progress).getTitle());
		// The dialog closes when the import ends; its counter stands at 3 of 3, one step per
		// contact id, including the two that are dropped.
		Screens.waitFor(() -> !progress.isShowing());
		assertEquals(3, progress.getProgress());
		assertEquals(3, progress.getMax());
		// After the import the latest dialog is the upload one, still showing because the upload
		// service has not run yet.
		ProgressDialog upload = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.label_import_upload_title), shadowOf(upload).getTitle());
		assertTrue(upload.isShowing());

		// the nameless number and Carl, who has nothing but a name, are left out
		JSTContact person = (JSTContact) new DataManager(app, new DatabaseManager(app)).readPersonAndContacts();
		assertEquals(1, person.contacts.size());
		JSTContact bob = person.contacts.get(0);
		// The name fields come from the name row's prefix, given, middle and family names.
		assertEquals("Dr. Bob J Stone", bob.title + " " + bob.firstName + " " + bob.middleName + " " + bob.lastName);
		assertEquals("Stone Ltd Mason", bob.position.organization + " " + bob.position.jobTitle);
		assertTrue(app.getFileStreamPath(bob.photo.imageName).length() > 0);
		assertTrue(app.getFileStreamPath(bob.businessPhoto.imageName).length() > 0);
		// The phone's "17.05.1980", day first, is stored as a date and formatted back as
		// 1980-05-17.
		assertEquals("1980-05-17", Constants.JST_DATE_FORMAT.format(bob.birthday.date));
		assertEquals("Eve", bob.spouseName.text);
		// A home address becomes type private with label home, and the street list prints in
		// brackets.
		assertEquals("private home [Main St 1] Berlin 10115 Germany", bob.addresses.get(0).type + " " + bob.addresses.get(0).label + " "
				+ bob.addresses.get(0).getStreets() + " " + bob.addresses.get(0).city + " " + bob.addresses.get(0).zip + " " + bob.addresses.get(0).country);
		// A work e-mail becomes type business with label work.
		assertEquals("business work bob@stone.example", bob.emails.get(0).type + " " + bob.emails.get(0).label + " " + bob.emails.get(0).address);
		assertEquals("skype bobstone", bob.instantMessengers.get(0).service + " " + bob.instantMessengers.get(0).username);
		String countryCode = SharedPreferencesExtensions.getRegistrationPhoneCountryCode(app);
		// The stored number drops the spaces and leading zero of "0170 2222222" and puts the
		// country code kept at registration in front of 1702222222.
		assertEquals("private mobile " + countryCode + "1702222222", bob.phones.get(0).type + " " + bob.phones.get(0).label + " " + bob.phones.get(0).number);
		// The profile site goes to social profiles, while the homepage stays a private website
		// labelled homepage.
		assertEquals("http://social.example/bob", bob.socialProfiles.get(0).url);
		assertEquals("private homepage http://stone.example", bob.websites.get(0).type + " " + bob.websites.get(0).label + " " + bob.websites.get(0).url);

		ListView list = (ListView) contacts.findViewById(R.id.listViewContacts);
		// The list shows the name without the "Dr." title.
		Screens.waitFor(() -> Screens.texts(list.getAdapter(), list).contains("Bob J Stone"));
		assertFalse(Screens.texts(list.getAdapter(), list).contains("Carl"));
		// The import started the person upload; it is taken here and run only after the server is
		// stopped.
		Intent personUpload = Screens.startedService(PersonUploadService.class);

		// without the server the upload fails: the dialog closes all the same, the user is told and the upload stays due
		server.replacement.stop();
		Screens.run(personUpload);
		Screens.waitFor(() -> !upload.isShowing());
		// A failed upload is reported as the network being unavailable.
		assertEquals(app.getString(R.string.error_network_not_available), ShadowToast.getTextOfLatestToast());
		assertTrue(SharedPreferencesExtensions.getPersonNeedsUpload(app));
	}
}
