/*
 * Runs the app's sync services against the replacement server and checks what goes up and what
 * comes back. The first test imports the phone's contacts and uploads the card, contacts and
 * photos. It compares the server's copies with the local data encrypted again under the account's
 * AES key, adds a contact, then logs in on a new device and checks the data and photo that are
 * read back. Another test shares an e-mail from one account with another through a data-match
 * push, and reads it back decrypted on the second account's new device. Helpers run a started
 * service and wait for its status broadcast, fetch the account's person from the server, and strip
 * the ids the server assigns before comparing.
 */
package de.zalvaria.yabbin.service;

import static android.provider.ContactsContract.CommonDataKinds.Phone;
import static android.provider.ContactsContract.CommonDataKinds.StructuredName;
import static de.zalvaria.yabbin.Screens.fromServer;
import static de.zalvaria.yabbin.Screens.run;
import static de.zalvaria.yabbin.Screens.startedService;
import static de.zalvaria.yabbin.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contactdatasharing.ContactDataSharingActivity;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.activity.syncrequest.SyncRequestActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTDate;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.encryption.JSTObjectDecrypter;
import de.zalvaria.yabbin.encryption.JSTObjectEncrypter;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.gcm.GCMNotificationService;
import de.zalvaria.yabbin.importer.ContactImporterTest;
import de.zalvaria.yabbin.networking.RESTCommunicator;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * After the import: the card, the contacts and their photos go up encrypted, and a new device reads
 * them back decrypted, also what another account shares.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadAndDownloadTest {

	@Rule
	public final Screens.Server server = new Screens.Server();
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the next started service of that type and waits for the status it broadcasts. */
	private void runUntilItReports(Class<? extends IntentService> type, String status) throws Exception {
		runUntilItReports(startedService(type), status);
	}

	/** Runs the service and waits for the status it broadcasts. */
	private void runUntilItReports(Intent service, String status) throws Exception {
		// An array lets the anonymous receiver set a flag that the waiting lambda can read; a
		// plain local would have to be effectively final.
		boolean[] heard = new boolean[1];
		// The receiver is registered before the service runs, so a status sent during the run is
		// not missed.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) { heard[0] = true; }
		}, new IntentFilter("de.zalvaria.yabbin.BROADCAST_STATUS_" + status));
		run(service);
		waitFor(() -> heard[0]);
	}

	/** The account's person and contacts as GET /accounts/{id}/people answers. */
	private JSTContact serverPerson() throws Exception {
		// The request answers through a callback handed in as answer; the person is expected as
		// the first entry of the list.
		List<Object> people = fromServer(answer -> new RESTCommunicator(app).getPersonByAccountId(SharedPreferencesExtensions.getAccountId(app), answer));
		return (JSTContact) people.get(0);
	}

	/** The local value as JSTObjectEncrypter sends it, without the ids the server assigns. */
	private Map<String, Object> encrypted(JSTContact local) throws Exception {
		// A clone is encrypted so the local contact stays readable for later asserts.
		JSTContact copy = (JSTContact) local.clone();
		// Equality with the server's copy holds only if encrypting the same value again under the
		// account key gives the same text the upload sent.
		new JSTObjectEncrypter(CryptUtils.getEncryptCipher(SharedPreferencesExtensions.getAESKey(app), "AES/CBC/PKCS5Padding")).encryptJSTContact(copy);
		return withoutIds(copy);
	}

	private static Map<String, Object> withoutIds(JSTContact contact) {
		Map<String, Object> json = contact.JSON();
		// remoteId, personId and revisionId are set through the server, and rsaPublicKey is
		// removed too, so only the card's data is compared.
		for (String key : new String[] { "remoteId", "personId", "revisionId", "rsaPublicKey" }) json.remove(key);
		return json;
	}

	private JSTContact contact(String firstName) {
		List<JSTContact> contacts = ((JSTContact) new DataManager(app, new DatabaseManager(app)).readPersonAndContacts()).contacts;
		// The null check covers an account with no contacts; the first contact with that first
		// name wins, and null means none.
		for (int i = 0; contacts != null && i < contacts.size(); i++) {
			if (firstName.equals(contacts.get(i).firstName)) return contacts.get(i);
		}
		return null;
	}

	private static boolean busy(ContactsActivity contacts) {
		// The list shows this small progress bar while its background work is under way.
		return contacts.findViewById(R.id.progressBarSmall).getVisibility() == View.VISIBLE;
	}

	@Test
	public void theCardContactsAndPhotosGoUpEncryptedAndANewDeviceReadsThemBack() throws Exception {
		ContactImporterTest.phoneKnowsBob();
		ContactsActivity contacts = ContactImporterTest.signUpAndAllowTheImport("ann@example.org");
		// Runs the upload the import started; the upload dialog closes when it ends.
		run(startedService(PersonUploadService.class));
		ProgressDialog uploadDialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> !uploadDialog.isShowing());

		JSTContact local = (JSTContact) new DataManager(app, new DatabaseManager(app)).readPersonAndContacts();
		JSTContact bob = local.contacts.get(0);
		JSTContact server = serverPerson();
		// The server's remote ids were written back to the local person and contact.
		assertEquals(server.remoteId, local.remoteId);
		assertEquals(server.contacts.get(0).remoteId, bob.remoteId);
		assertEquals(encrypted(local), withoutIds(server));
		assertEquals(encrypted(bob), withoutIds(server.contacts.get(0)));
		// Names go up encrypted, so the server's first name differs from the plain one.
		assertFalse("Bob".equals(server.contacts.get(0).firstName));
		assertEquals(bob.phones.get(0).number, server.contacts.get(0).phones.get(0).number); // phones go plain

		runUntilItReports(PhotoUploadService.class, "PHOTO_UPLOAD");
		File photo = app.getFileStreamPath(bob.photo.imageName);
		byte[] plainPhoto = Files.readAllBytes(photo.toPath());
		Response uploaded = fromServer(answer -> new RESTCommunicator(app).getContactPhoto(bob.remoteId, answer));
		// The server holds the photo file's bytes encrypted whole with the account key, as a
		// single doFinal over all of them yields.
		assertArrayEquals(CryptUtils.getEncryptCipher(SharedPreferencesExtensions.getAESKey(app), "AES/CBC/PKCS5Padding").doFinal(plainPhoto),
				((TypedByteArray) uploaded.getBody()).getBytes());

		// a contact added later in the list goes up on its own (the editor helper names it Ann)
		shadowOf(contacts).clickMenuItem(R.id.actionAddContact);
		// The add action starts the editor for a result; the test builds that editor from the same
		// intent.
		Intent add = shadowOf(contacts).getNextStartedActivityForResult().intent;
		ContactDetailsEditActivity editor = Screens.finishOwnCard(Robolectric.buildActivity(ContactDetailsEditActivity.class, add).setup().get());
		waitFor(editor::isFinishing);
		// The result is handed back by hand so the list takes in the new contact.
		shadowOf(contacts).receiveResult(add, Activity.RESULT_OK, new Intent());
		ListView rows = (ListView) contacts.findViewById(R.id.listViewContacts);
		// The new contact appears and the list is busy with its upload before the service is run.
		waitFor(() -> Screens.texts(rows.getAdapter(), rows).contains("Ann") && busy(contacts));
		run(startedService(ContactsUploadService.class));
		waitFor(() -> !busy(contacts));
		JSTContact added = contact("Ann");
		// The added contact is the second on the server, after Bob.
		assertEquals(encrypted(added), withoutIds(serverPerson().contacts.get(1)));
		Intent photoUpload = startedService(PhotoUploadService.class);
		// This photo upload was started for the added contact alone, named by its remote id.
		assertEquals(added.remoteId, photoUpload.getStringExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID"));
		run(photoUpload); // it has no photo to send

		// a new device: logging in reads everything back and decrypts it
		assertTrue(photo.delete());
		Screens.newDevice();
		ContactsActivity list = Robolectric.buildActivity(ContactsActivity.class, Screens.next(Screens.logIn("ann@example.org", "secret1"))).setup().get();
		ListView names = (ListView) list.findViewById(R.id.listViewContacts);
		waitFor(() -> Screens.texts(names.getAdapter(), names).contains("Bob J Stone"));
		// Every field except the ids comes back decrypted, equal to what was uploaded.
		assertEquals(withoutIds(bob), withoutIds(contact("Bob")));
		run(startedService(PhotoDownloadService.class));
		waitFor(() -> !busy(list));
		// The downloaded photo is decrypted back to the original bytes.
		assertArrayEquals(plainPhoto, Files.readAllBytes(photo.toPath()));

		// Bob's photo comes again, marked foreign with no shared key, then with no photo entry: it
		// is passed over and the download still reports its end
		Intent bobsPhotos = new Intent(app, PhotoDownloadService.class).putExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID", bob.remoteId);
		// Bob's stored record is changed straight in the database between the two runs.
		JSTContact bobHere = contact("Bob");
		bobHere.photo.isForeignData = "true";
		new DataManager(app, new DatabaseManager(app)).writeContact(bobHere);
		// The download flag is set again before each run.
		SharedPreferencesExtensions.setPhotosNeedDownload(app, true);
		// A fresh copy of the intent is passed on each run.
		runUntilItReports(new Intent(bobsPhotos), "PHOTO_DOWNLOAD");
		bobHere.photo = null;
		new DataManager(app, new DatabaseManager(app)).writeContact(bobHere);
		SharedPreferencesExtensions.setPhotosNeedDownload(app, true);
		runUntilItReports(new Intent(bobsPhotos), "PHOTO_DOWNLOAD");
	}

	@Test
	public void aCardToUploadWithoutAnAccountStaysToBeUploaded() throws Exception {
		SharedPreferencesExtensions.setPersonNeedsUpload(app, true);
		// With no sign-up there is no account, and the upload must leave the flag set.
		run(new Intent(app, PersonUploadService.class));
		assertTrue(SharedPreferencesExtensions.getPersonNeedsUpload(app));
	}

	@Test
	public void whatAnotherAccountSharesIsReadBackWithTheSharedKey() throws Exception {
		// Bob knows Ann by the number every sign-up here gives its card
		ContactImporterTest.phone().add(1, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Ann", StructuredName.FAMILY_NAME, "Lee")
				.add(1, Phone.CONTENT_ITEM_TYPE, Phone.TYPE, Phone.TYPE_MOBILE, Phone.NUMBER, "0170 1234567");
		ContactImporterTest.signUpAndAllowTheImport("bob@example.org");
		run(startedService(PersonUploadService.class));
		// Ann's remote id appears once the upload is through and the contact is on the server.
		waitFor(() -> !contact("Ann").remoteId.isEmpty());
		// Bob's person id and public key are kept for the match push that Ann's device gets later.
		String bobsPerson = new DataManager(app, new DatabaseManager(app)).getPersonRemoteId();
		String bobsKey = SharedPreferencesExtensions.getRSAPublicKey(app);

		// Ann, on her device, knows Bob, adds a private e-mail to her card and shares it with him
		Screens.newDevice();
		ContactImporterTest.phone().add(1, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Bob")
				.add(1, Phone.CONTENT_ITEM_TYPE, Phone.TYPE, Phone.TYPE_MOBILE, Phone.NUMBER, "0170 2222222");
		ContactImporterTest.signUpAndAllowTheImport("ann@example.org");
		startedService(PersonUploadService.class); // after the import; it runs once the card has the e-mail
		JSTContact ann = (JSTContact) new DataManager(app, new DatabaseManager(app)).readPerson();
		ContactDetailsEditActivity editor = Robolectric.buildActivity(ContactDetailsEditActivity.class,
				new Intent(app, ContactDetailsEditActivity.class).putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable) ann.JSON())).setup().get();
		ListView fields = (ListView) editor.findViewById(R.id.listViewContactDetailsEdit);
		// Each row is inflated to find the e-mail field by its hint; rows without one give null
		// and are passed over.
		for (int i = 0; i < fields.getAdapter().getCount(); i++) {
			EditText field = Screens.editTextWithHint(fields.getAdapter().getView(i, null, fields), app.getString(R.string.addEmail));
			if (field != null) field.setText("ann@home.example");
		}
		shadowOf(editor).clickMenuItem(R.id.actionFinishEditingContactDetails);
		waitFor(editor::isFinishing);
		// Now the card goes up with the e-mail.
		run(startedService(PersonUploadService.class));
		waitFor(() -> !contact("Bob").remoteId.isEmpty());
		// Read again to pick up the remote id the upload assigned to Ann.
		ann = (JSTContact) new DataManager(app, new DatabaseManager(app)).readPerson();

		// The payload has the shape of a data-match push: Ann's person, her contact for Bob, Bob
		// as owner, and his public key.
		String match = new JSONObject().put("personId", ann.remoteId).put("contactId", contact("Bob").remoteId)
				.put("ownerId", bobsPerson).put("rsaPublicKey", bobsKey).toString();
		// The service's handleIntent is run directly, without a broadcast; its notification is
		// then read as the first one posted.
		Robolectric.buildIntentService(GCMNotificationService.class, new Intent().putExtra("contactDataMatch", match)).create().handleIntent();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		SyncRequestActivity request = Robolectric.buildActivity(SyncRequestActivity.class, tapped).setup().get();
		// Accepting finishes the request screen, which starts the sharing screen.
		request.findViewById(R.id.buttonSyncRequestAccept).performClick();
		waitFor(request::isFinishing);
		ContactDataSharingActivity sharing = Robolectric.buildActivity(ContactDataSharingActivity.class, Screens.next(request)).setup().get();
		ListView items = (ListView) sharing.findViewById(R.id.listViewContactDataSharing);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			View row = items.getAdapter().getView(i, null, items);
			// Only the row showing the private e-mail is ticked, so just that value is shared.
			if (Screens.texts(row).contains("ann@home.example")) ((CheckBox) row.findViewById(R.id.checkboxContactDataSharingLabelTextCheckbox)).setChecked(true);
		}
		shadowOf(sharing).clickMenuItem(R.id.actionFinishEditingContactDataSharing);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(sharing::isFinishing);
		// The shared data upload broadcasts its status when it is done.
		runUntilItReports(SharedContactDataUploadService.class, "SHARED_CONTACT_DATA_UPLOAD");

		// Bob logs in on a new device: his contact Ann carries her e-mail, decrypted with her key
		Screens.newDevice();
		ContactsActivity bobsList = Robolectric.buildActivity(ContactsActivity.class, Screens.next(Screens.logIn("bob@example.org", "secret1"))).setup().get();
		ListView names = (ListView) bobsList.findViewById(R.id.listViewContacts);
		waitFor(() -> Screens.texts(names.getAdapter(), names).contains("Ann Lee"));
		JSTContact annAtBob = contact("Ann");
		assertEquals("ann@home.example", annAtBob.emails.get(0).address);
		// The shared value belongs to another account, so it is marked as foreign data.
		assertEquals("true", annAtBob.emails.get(0).isForeignData);
	}

	@Test
	public void aDateKeptAsTextGoesUpEncryptedAndComesBack() throws Exception {
		// A fresh random 256-bit AES key; the same key builds both the encrypt and the decrypt
		// cipher.
		byte[] key = CryptUtils.generateRandomAESKey(256).getEncoded();
		JSTDate birthday = new JSTDate("birthday", null);
		birthday.dateAsString = "14.05."; // the server's or the phone's text that the date format does not read
		new JSTObjectEncrypter(CryptUtils.getEncryptCipher(key, "AES/CBC/PKCS5Padding")).encryptDate(birthday);
		// Encrypting replaces the text itself, so a date the format cannot parse still goes up
		// encrypted.
		assertNotEquals("14.05.", birthday.dateAsString);
		new JSTObjectDecrypter(CryptUtils.getDecryptCipher(key, "AES/CBC/PKCS5Padding"), null).decryptDate(birthday);
		assertEquals("14.05.", birthday.dateAsString);
	}
}
