/*
 * Plays a key exchange between two accounts against the server from the Screens.Server rule. setUp
 * signs Bob up, uploads his person card and keeps his ids and RSA keys. It then switches to a new
 * device, signs Ann up and stores Bob as her contact. openFromThePush delivers the contact-match
 * push, runs the notification service and opens SyncRequestActivity from the notification's
 * intent, keeping its controller in screen. Each test then accepts or declines and checks the next
 * screen and the sharing data that reached the server.
 */
package de.zalvaria.yabbin.activity.syncrequest;

import static de.zalvaria.yabbin.Screens.contactOnServer;
import static de.zalvaria.yabbin.Screens.run;
import static de.zalvaria.yabbin.Screens.startedService;
import static de.zalvaria.yabbin.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Strings;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contactdatasharing.ContactDataSharingActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTSharedContactData;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.gcm.GCMNotificationService;
import de.zalvaria.yabbin.service.PersonUploadService;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** A push tells that a contact uses the app too: accepting or declining the exchange of keys. */
@RunWith(RobolectricTestRunner.class)
public class SyncRequestActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Screens.Server server = new Screens.Server();
	private DataManager data;
	/**
	 * Bob's values are read before Screens.newDevice, after which the same preference and store
	 * calls return Ann's.
	 */
	private String bobsPersonId, bobsPublicKey, bobsPrivateKey, bobsContactId;
	/**
	 * Set by openFromThePush so a test can recreate the very activity it opened.
	 */
	private ActivityController<SyncRequestActivity> screen;

	@Before
	public void setUp() throws Exception {
		data = new DataManager(app, new DatabaseManager(app));
		// Bob signs up on another device, and his card reaches the server.
		waitFor(Screens.signUp("bob@example.org", "secret1")::isFinishing);
		// Bob's person id exists only once his card is uploaded, so it is read after this call.
		uploadPerson();
		bobsPersonId = data.getPersonRemoteId();
		bobsPublicKey = SharedPreferencesExtensions.getRSAPublicKey(app);
		bobsPrivateKey = SharedPreferencesExtensions.getRSAPrivateKey(app);
		// Ann, on this device, has Bob among her contacts.
		Screens.newDevice();
		waitFor(Screens.signUp("ann@example.org", "secret1")::isFinishing);
		JSTContact bob = new JSTContact();
		bob.type = "documentTypeContact";
		bob.firstName = "Bob";
		bob.lastName = "Stone";
		data.writeContact(bob);
		uploadPerson();
		// The contact's remote id is read after Ann's upload; it is the id the push names and the
		// server lookups use.
		bobsContactId = ((JSTContact) data.readContact(bob.localId)).remoteId;
	}

	@Test
	public void acceptSendsTheOwnKeyForBobAndOpensTheSharingChoice() throws Exception {
		SyncRequestActivity request = openFromThePush();
		request.findViewById(R.id.buttonSyncRequestAccept).performClick();
		Intent sharing = Screens.next(request);
		assertTrue(request.isFinishing());
		assertEquals(ContactDataSharingActivity.class.getName(), sharing.getComponent().getClassName());
		// The contact travels as a serialized map whose remoteId must be Bob's contact on Ann's
		// side.
		assertEquals(bobsContactId, ((Map<?, ?>) sharing.getSerializableExtra("de.zalvaria.yabbin.extra.CONTACT")).get("remoteId"));
		ContactDataSharingActivity choice = Robolectric.buildActivity(ContactDataSharingActivity.class, sharing).setup().get();
		assertEquals("Bob Stone", choice.getSupportActionBar().getTitle());
		ListView ownCard = (ListView) choice.findViewById(R.id.listViewContactDataSharing);
		// Ann's own card offers her first phone number as a row she can share.
		assertTrue(Screens.texts(ownCard.getAdapter(), ownCard).contains(((JSTContact) data.readPerson()).phones.get(0).number));

		JSTSharedContactData sync = contactOnServer(bobsContactId).sharedContactData;
		assertFalse(sync.noSharing);
		assertEquals(bobsPersonId, sync.ownerId);
		// Only Bob's private key can unwrap aesKeyEncrypted; getting Ann's AES key back shows
		// accept wrapped her key with the public key from the push.
		byte[] unwrapped = CryptUtils.decrypt(CryptUtils.decodeFromBase64String(sync.aesKeyEncrypted),
				CryptUtils.getRSADecryptCipher(CryptUtils.getRSAPrivateKey(bobsPrivateKey)));
		assertArrayEquals(SharedPreferencesExtensions.getAESKey(app), unwrapped);
	}

	@Test
	public void declineSendsNoSharingAndOpensNothing() throws Exception {
		SyncRequestActivity request = openFromThePush();
		request.findViewById(R.id.buttonSyncRequestDecline).performClick();
		// The screen may finish after the click returns, so the test waits for it.
		waitFor(request::isFinishing);
		assertNull(shadowOf(request).getNextStartedActivity());

		JSTSharedContactData sync = contactOnServer(bobsContactId).sharedContactData;
		assertTrue(sync.noSharing);
		assertEquals(bobsPersonId, sync.ownerId);
		// When sharing is refused, no contact data ids are stored.
		assertNull(sync.sharedContactDataIds);
	}

	@Test
	public void acceptForAContactDeletedMeanwhileClosesTheScreen() throws Exception {
		SyncRequestActivity request = openFromThePush();
		// The contact is deleted straight through DatabaseManager after the screen opened, so
		// accept finds no local contact for the remote id from the push.
		new DatabaseManager(app).deleteContact(((JSTContact) data.findContactByRemoteId(bobsContactId)).localId);
		request.findViewById(R.id.buttonSyncRequestAccept).performClick();
		waitFor(request::isFinishing);
		assertNull(shadowOf(request).getNextStartedActivity());
	}

	@Test
	public void acceptAfterTheScreenTurnsStillOpensTheSharingChoice() throws Exception {
		openFromThePush();
		// recreate runs the destroy-and-create cycle of a rotation; the new activity must still
		// show Bob and handle accept, so the push data has to survive it.
		SyncRequestActivity request = screen.recreate().get();
		String name = ((TextView) request.findViewById(R.id.textViewSyncRequestMessage)).getText().toString();
		assertEquals("Bob Stone", name.replaceAll("\\s+", " ").trim());
		request.findViewById(R.id.buttonSyncRequestAccept).performClick();
		assertEquals(ContactDataSharingActivity.class.getName(), Screens.next(request).getComponent().getClassName());
		assertEquals(bobsPersonId, contactOnServer(bobsContactId).sharedContactData.ownerId);
	}

	/** The "contactDataMatch" push as the server would send it, and a tap on its notification. */
	private SyncRequestActivity openFromThePush() throws Exception {
		// The match names Ann's person id, Bob's contact id on her side, and Bob's person id and
		// public key, the key that accept uses to wrap Ann's AES key.
		String match = new JSONObject().put("personId", data.getPersonRemoteId()).put("contactId", bobsContactId)
				.put("ownerId", bobsPersonId).put("rsaPublicKey", bobsPublicKey).toString();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("contactDataMatch", match);
		// Restricted to this package with the GCM receive action, the ordered broadcast reaches
		// the app's receiver as a real push would.
		app.sendOrderedBroadcast(push.setPackage(app.getPackageName()), null);
		shadowOf(Looper.getMainLooper()).idle();
		// Idling delivered the broadcast, whose handling started GCMNotificationService; run
		// executes that service here.
		run(startedService(GCMNotificationService.class));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notifications).size() == 1);

		// getSavedIntent recovers the intent inside the notification's PendingIntent, the one a
		// tap would start.
		Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		shadowOf(app).clearNextStartedActivities(); // the contact list that sign-up opened
		screen = Robolectric.buildActivity(SyncRequestActivity.class, tapped).setup();
		SyncRequestActivity request = screen.get();
		String name = ((TextView) request.findViewById(R.id.textViewSyncRequestMessage)).getText().toString();
		// The message may split the name over lines, so whitespace is collapsed before comparing.
		assertEquals("Bob Stone", name.replaceAll("\\s+", " ").trim());
		return request;
	}

	/** Runs the person upload as the app starts it, until the person has its remote id. */
	private void uploadPerson() throws Exception {
		SharedPreferencesExtensions.setPersonNeedsUpload(app, true);
		run(new Intent(app, PersonUploadService.class));
		// An empty id counts as not uploaded yet, the same as null.
		waitFor(() -> !Strings.isNullOrEmpty(data.getPersonRemoteId()));
	}
}
