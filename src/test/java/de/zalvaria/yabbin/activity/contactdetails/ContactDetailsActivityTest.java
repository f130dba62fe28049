/*
 * Robolectric tests that open the contact details screen the way users reach it and then check
 * what its rows, menu items and result codes do. Each test builds the activities it needs in
 * order: first the contact list, then the tap that starts the details screen, then `open`. Started
 * intents are read from the shadows and handed to the next activity, and results go back to the
 * caller with `receiveResult`. `setUp` stores the same person and contact for every test. Only the
 * two delete tests start the replacement server, and `tearDown` stops it. The view helpers walk
 * view trees with a predicate, depth first.
 */
package de.zalvaria.yabbin.activity.contactdetails;

import static de.zalvaria.yabbin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.authentication.AuthenticationActivity;
import de.zalvaria.yabbin.activity.contactdatasharing.ContactDataSharingActivity;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.api.JSTAddress;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTEmail;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTWebsite;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.gcm.GCMNotificationService;
import de.zalvaria.yabbin.gcm.GCMRegistrationService;
import de.zalvaria.yabbin.networking.RESTCommunicator;
import de.zalvaria.yabbin.server.ReplacementRestServer;
import de.zalvaria.yabbin.service.PersonUploadService;
import de.zalvaria.yabbin.ui.ProfileImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.RetrofitError;

/**
 * The details screen as its three callers open it (a list row, "Myself" in the drawer, a push), and its actions:
 * the rows' taps, edit, share, recommend, and deleting a contact or the own account on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsActivityTest {

	/**
	 * The Robolectric application for the test; the shadows read and clear its queues of started
	 * activities and granted permissions.
	 */
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Set only by `signUpWithBob`, so it stays null in every other test.
	 */
	private ReplacementRestServer server;

	@Before
	public void setUp() {
		// The tests below expect this to store Ann Lee as the person, with +49301111111, and Bob
		// Stone as her contact, with +49302222222.
		Screens.storePersonWithContact();
		SharedPreferencesExtensions.setAccountId(context, "account-1");
		// Set before any test builds the contact list, so the list starts with the initial contact
		// import already marked as done.
		SharedPreferencesExtensions.setContactsInitialImportDone(context);
	}

	@After
	public void tearDown() {
		// Only the delete tests create a server, so this stops one only when it is running.
		if (server != null) server.stop();
	}

	/**
	 * Runs the list through create, start and resume, then blocks until its rows include Bob
	 * Stone, so callers always tap a filled list.
	 */
	private ContactsActivity contactList() throws Exception {
		final ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listViewContacts);
		waitFor(() -> Screens.texts(list.getAdapter(), list).contains("Bob Stone"));
		return activity;
	}

	/** Taps the list's contact row; returns the intent it starts. */
	private Intent tapContact(ContactsActivity contacts) {
		ListView list = (ListView) contacts.findViewById(R.id.listViewContacts);
		// Clicks every row whose adapter item is a contact and skips the other items. With the
		// single stored contact that is one click, and `started` reads the first intent it caused.
		for (int position = 0; position < list.getCount(); position++) {
			if (list.getAdapter().getItem(position) instanceof JSTContact) list.performItemClick(null, position, position);
		}
		// 300 is the request code the list uses to open the details of a contact row; any other
		// code fails the assertion in `started`.
		return started(contacts, 300);
	}

	/** Taps "Myself" in the list's drawer; returns the intent it starts. */
	private Intent tapMyself(ContactsActivity contacts) {
		// The drawer is taken to be the first `RecyclerView` in a depth-first walk of the window's
		// whole view tree.
		RecyclerView drawerList = (RecyclerView) find(contacts.getWindow().getDecorView(), view -> view instanceof RecyclerView);
		for (int i = 0; i < drawerList.getChildCount(); i++) {
			// Clicks each drawer entry whose texts include the "Myself" string. The list is
			// expected to open the details for that entry with request code 100.
			if (Screens.texts(drawerList.getChildAt(i)).contains(contacts.getString(R.string.navigation_drawer_myself))) drawerList.getChildAt(i).performClick();
		}
		return started(contacts, 100);
	}

	/** The activity the activity started for the result code; later taps start anew. */
	private Intent started(android.app.Activity activity, int requestCode) {
		// Reads only the oldest queued start, so the request code checked is the one from the tap
		// just made.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		// Empties the queue once it has been read, so a later call to `started` cannot pick up a
		// stale intent.
		shadowOf(context).clearNextStartedActivities();
		return started.intent;
	}

	/**
	 * Fails at once if the intent targets another activity, so a wrong screen reports here rather
	 * than later as a missing view.
	 */
	private static ContactDetailsActivity open(Intent intent) throws Exception {
		assertEquals(ContactDetailsActivity.class.getName(), intent.getComponent().getClassName());
		final ContactDetailsActivity activity = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
		// Waits for the action bar title, which every test checks next, before handing the screen
		// out.
		waitFor(() -> activity.getSupportActionBar().getTitle() != null);
		return activity;
	}

	/**
	 * Collects the texts of every adapter row, including rows the list has not laid out.
	 */
	private static List<String> shown(ContactDetailsActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listViewContactDetails);
		return Screens.texts(list.getAdapter(), list);
	}

	@Test
	public void opensFromTheContactListRow() throws Exception {
		// The whole chain: list, tap on the contact row, `started` with code 300, `open`.
		ContactDetailsActivity details = open(tapContact(contactList()));
		assertEquals("Bob Stone", details.getSupportActionBar().getTitle());
		assertTrue(shown(details).contains("+49302222222"));
	}

	@Test
	public void opensMyselfFromTheDrawer() throws Exception {
		ContactDetailsActivity details = open(tapMyself(contactList()));
		assertEquals("Ann Lee", details.getSupportActionBar().getTitle());
		assertTrue(shown(details).contains("+49301111111"));
	}

	@Test
	public void opensFromTheDataChangePush() throws Exception {
		// A push in the shape the app receives, with an action and a `contactDataChanges` extra
		// holding JSON with the person and contact ids.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("contactDataChanges", "{\"personId\":\"p-1\",\"contactId\":\"c-1\"}");
		// Limits the broadcast to this app's package. Idling the main looper lets the receiver
		// run, and the next line expects it to have started `GCMNotificationService`.
		context.sendOrderedBroadcast(push.setPackage(context.getPackageName()), null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent serviceIntent = shadowOf(context).getNextStartedService();
		assertEquals(GCMNotificationService.class.getName(), serviceIntent.getComponent().getClassName());
		// Runs the service with exactly the intent the receiver passed on. The wait below then
		// expects exactly one notification to come out of it.
		Robolectric.buildIntentService(GCMNotificationService.class, serviceIntent).create().startCommand(0, 1);
		final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notifications).size() == 1);

		// The saved intent behind the notification's content intent is what tapping it would
		// start. Opening it must show Bob as the stored contact.
		Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		ContactDetailsActivity details = open(tapped);
		assertEquals("Bob Stone", details.getSupportActionBar().getTitle());
		assertTrue(shown(details).contains("+49302222222"));
	}

	/** The host has no geocoding service: a lookup finds nothing at once instead of waiting for it. */
	@Implements(Geocoder.class)
	public static class ShadowGeocoderWithoutService {
		@Implementation
		protected List<Address> getFromLocationName(String locationName, int maxResults) {
			// An empty result gives the address no coordinates. The map tap below then expects a
			// `geo:0,0` URI that carries the address text as its query.
			return new ArrayList<>();
		}
	}

	@Test
	@Config(shadows = ShadowGeocoderWithoutService.class)
	public void rowTapsCallTextMailMapAndBrowse() throws Exception {
		// Bob now has mail, address and website rows besides his phone, so every kind of tap
		// target appears.
		ContactDetailsActivity details = open(tapContact(bobWithMailAddressAndWebsite()));
		// Without the phone permission a tap on the number asks for it and calls no one.
		assertNotEquals(Intent.ACTION_CALL, tap(details, text("+49302222222")).getAction());
		// The permission request must name `CALL_PHONE` and nothing else.
		assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(shadowOf(details).getLastRequestedPermission().requestedPermissions));
		// Once the permission is granted, the same tap must place the call.
		shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE);

		assertStarts(Intent.ACTION_CALL, "tel:+49302222222", tap(details, text("+49302222222")));
		// The first view with this id in row order belongs to the phone row, and tapping it must
		// start a text message to the same number.
		assertStarts(Intent.ACTION_SENDTO, "smsto:+49302222222", tap(details, view -> view.getId() == R.id.imageViewContactDetailsLabelTextImage));
		assertStarts(Intent.ACTION_SENDTO, "mailto:bob@example.org", tap(details, text("bob@example.org")));
		// Taken by id rather than by text, because the test does not fix how the screen composes
		// the address; the expected URI below is built from whatever text it shows.
		TextView address = (TextView) find(rows(details), view -> view.getId() == R.id.textViewContactDetailsLabelTextGoogleMapsText);
		address.performClick();
		// The click is made directly because `tap` takes a predicate, and this check needs the
		// view itself to read its text.
		assertStarts(Intent.ACTION_VIEW, "geo:0,0?q=" + address.getText(), shadowOf(details).getNextStartedActivity());
		assertStarts(Intent.ACTION_VIEW, "http://bob.example.org", tap(details, text("bob.example.org")));
	}

	/** Android's geocoder answers null when it has no backend service. */
	@Implements(Geocoder.class)
	public static class ShadowGeocoderAnsweringNull {
		@Implementation
		protected List<Address> getFromLocationName(String locationName, int maxResults) {
			// A null result, unlike the empty list above, is a separate case the address row must
			// get through.
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowGeocoderAnsweringNull.class)
	public void anAddressShowsAlsoWhenTheGeocoderAnswersNull() throws Exception {
		ContactDetailsActivity details = open(tapContact(bobWithMailAddressAndWebsite()));
		TextView address = (TextView) find(rows(details), view -> view.getId() == R.id.textViewContactDetailsLabelTextGoogleMapsText);
		// The address row still renders its street text with a null geocoder answer.
		assertTrue(address.getText().toString().contains("Main Street 1"));
	}

	@Test
	public void aNumberWithTheRouteKeyIsCalledWhole() throws Exception {
		// Cy exists only in memory. He reaches the screen as the serialized JSON map in the
		// `CONTACT` extra, with no stored contact or list involved.
		JSTContact cy = new JSTContact();
		cy.type = "documentTypeContact";
		cy.firstName = "Cy";
		JSTPhone phone = new JSTPhone("private", "mobile");
		phone.number = "*100#";
		cy.phones = new ArrayList<>(Arrays.asList(phone));
		shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE);
		ContactDetailsActivity details = open(new Intent(context, ContactDetailsActivity.class).putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable) cy.JSON()));
		// `Uri.parse("tel:*100#")` would read `#` as the start of a fragment and leave `*100` as
		// the scheme-specific part. The expected `*100#` requires the whole number in that part.
		assertStarts(Intent.ACTION_CALL, "tel:*100#", tap(details, text("*100#")));
	}

	@Test
	public void aProfileImageTallerThanWideIsDrawnWithItsRingInTheMiddle() {
		// The view is drawn on its own, with no activity around it.
		ProfileImageView image = new ProfileImageView(context, null);
		image.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// A 60 by 100 box for a square bitmap. The expected values fit a 60-wide square centred
		// vertically: top at (100 − 60) / 2 = 20, circle centre at (30, 50).
		image.layout(0, 0, 60, 100);
		Canvas canvas = new Canvas(Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888));
		image.draw(canvas);
		// The canvas description doubles as the failure message, so a failure prints every
		// recorded drawing call.
		assertTrue(shadowOf(canvas).getDescription(), shadowOf(canvas).getDescription().contains(" at (0,20)"));
		assertEquals(30f, shadowOf(canvas).getDrawnCircle(0).centerX, 0);
		assertEquals(50f, shadowOf(canvas).getDrawnCircle(0).centerY, 0);
	}

	@Test
	public void editedNameComesBackToTheDetails() throws Exception {
		ContactDetailsActivity details = open(tapContact(contactList()));
		shadowOf(details).clickMenuItem(R.id.actionEditContactDetails);
		// 310 is the request code the details screen must use to start the editor.
		Intent edit = started(details, 310);
		// Replaces the first name Bob with Robert in the editor and taps done.
		ContactDetailsEditActivity editor = editor(details, edit, text("Bob"), "Robert");

		// Hands the editor's result back as Android would when the editor closes.
		shadowOf(details).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// The title must change to Robert Stone. The phone check after it shows the rest of the
		// contact survived the reload.
		waitFor(() -> "Robert Stone".equals(details.getSupportActionBar().getTitle()));
		assertTrue(shown(details).contains("+49302222222"));
	}

	@Test
	public void theContactStillShowsAndTakesAnEditAfterTheScreenTurns() throws Exception {
		// `recreate` tears the screen down and builds it again from saved state, the way a
		// rotation does; everything after runs against the new instance.
		ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, tapContact(contactList())).setup().recreate().get();
		assertTrue(shown(details).contains("+49302222222"));
		shadowOf(details).clickMenuItem(R.id.actionEditContactDetails);
		Intent edit = started(details, 310);
		ContactDetailsEditActivity editor = editor(details, edit, text("Bob"), "Robert");
		shadowOf(details).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		waitFor(() -> "Robert Stone".equals(details.getSupportActionBar().getTitle()));
	}

	@Test
	public void shareOpensWithPersonAndContactAndRecommendSendsTheAppText() throws Exception {
		ContactDetailsActivity details = open(tapContact(bobWithMailAddressAndWebsite()));
		shadowOf(details).clickMenuItem(R.id.actionShareContactData);
		// 400 is the request code the share item must use.
		Intent sharing = started(details, 400);
		assertEquals(ContactDataSharingActivity.class.getName(), sharing.getComponent().getClassName());
		// Both extras are maps: the person is Ann, the contact is Bob.
		assertEquals("Ann", ((Map<?, ?>) sharing.getSerializableExtra("de.zalvaria.yabbin.extra.PERSON")).get("firstName"));
		assertEquals("Bob", ((Map<?, ?>) sharing.getSerializableExtra("de.zalvaria.yabbin.extra.CONTACT")).get("firstName"));
		// The sharing screen accepts these extras and does not finish straight away.
		assertFalse(Robolectric.buildActivity(ContactDataSharingActivity.class, sharing).setup().get().isFinishing());

		String appText = context.getString(R.string.share_app_text_content);
		Intent mail = recommend(details, "bob@example.org");
		assertStarts(Intent.ACTION_SENDTO, "mailto:bob@example.org", mail);
		// The mail carries the app text in `EXTRA_TEXT`, while the SMS below carries it in
		// `sms_body`.
		assertEquals(appText, mail.getStringExtra(Intent.EXTRA_TEXT));
		Intent sms = recommend(details, "+49302222222");
		assertStarts(Intent.ACTION_SENDTO, "smsto:+49302222222", sms);
		assertEquals(appText, sms.getStringExtra("sms_body"));
	}

	@Test
	public void theRecommendSheetStillListsTheContactAfterTheScreenTurns() throws Exception {
		// The controller is kept because the test has to recreate the same activity.
		ActivityController<ContactDetailsActivity> controller = Robolectric.buildActivity(ContactDetailsActivity.class, tapContact(bobWithMailAddressAndWebsite())).setup();
		shadowOf(controller.get()).clickMenuItem(R.id.actionRecommendContact);
		// Lets the sheet's fragment transaction run, so the sheet exists before the recreation.
		shadowOf(Looper.getMainLooper()).idle();
		ContactDetailsActivity details = controller.recreate().get();
		// After the recreation the sheet is found again by its tag, restored by the fragment
		// manager.
		DialogFragment sheet = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("BottomSheetRecommendContact");
		// The sheet must list exactly the mail address and then the number, in that order.
		assertEquals(Arrays.asList("bob@example.org", "+49302222222"), Screens.texts(sheet.getDialog().findViewById(R.id.bottom_sheet_share)));
	}

	@Test
	public void deletingAContactAsksThenRemovesItOnTheServerAndFromTheList() throws Exception {
		ActivityController<ContactsActivity> list = signUpWithBob();
		Intent opened = tapContact(list.get());
		// The server id is read from the extra before the screen opens; it is needed for the
		// server checks after the delete.
		String remoteId = (String) ((Map<?, ?>) opened.getSerializableExtra("de.zalvaria.yabbin.extra.CONTACT")).get("remoteId");
		ContactDetailsActivity details = open(opened);
		// Pauses and stops the list, as happens while the details screen covers it; it is
		// restarted after the result.
		list.pause().stop();

		// The user has second thoughts: "no" deletes nothing.
		confirmDelete(details, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(200, serverStatus(remoteId));
		assertFalse(details.isFinishing());

		confirmDelete(details, DialogInterface.BUTTON_POSITIVE);
		waitFor(details::isFinishing);
		// The delete must finish the screen with the contact-deleted code, remove the contact from
		// the server (404) and from the local store.
		assertEquals(ContactDetailsActivity.RESULT_CONTACT_DELETED, shadowOf(details).getResultCode());
		assertEquals(404, serverStatus(remoteId));
		assertTrue(new DataManager(context, new DatabaseManager(context)).findContactLocalIds().isEmpty());

		shadowOf(list.get()).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		// Clears the services started so far, so the check below only sees services started by the
		// restart.
		shadowOf(context).clearStartedServices();
		list.restart().resume();
		Screens.startedService(GCMRegistrationService.class); // the reload has ended: it starts the background services
		ListView rows = (ListView) list.get().findViewById(R.id.listViewContacts);
		// After the reload, no list row may contain Bob.
		assertFalse(Screens.texts(rows.getAdapter(), rows).contains("Bob"));
	}

	@Test
	public void deletingTheOwnAccountRemovesItAndLeadsToLogIn() throws Exception {
		ActivityController<ContactsActivity> list = signUpWithBob();
		// Opens Ann's own card, the account owner's card reached through "Myself".
		Intent opened = tapMyself(list.get());
		ContactDetailsActivity details = open(opened);
		list.pause().stop();

		confirmDelete(details, DialogInterface.BUTTON_POSITIVE);
		waitFor(details::isFinishing);
		assertEquals(ContactDetailsActivity.RESULT_PERSON_DELETED, shadowOf(details).getResultCode());
		// Deleting the account must clear the stored account id, the AES key and the RSA private
		// key, and remove the stored person.
		assertEquals("", SharedPreferencesExtensions.getAccountId(context));
		assertEquals(0, SharedPreferencesExtensions.getAESKey(context).length);
		assertEquals("", SharedPreferencesExtensions.getRSAPrivateKey(context));
		assertFalse(new DataManager(context, new DatabaseManager(context)).personExists());

		shadowOf(list.get()).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		// The list must finish on the person-deleted result, and the log-in screen is built from
		// the intent it started.
		assertTrue(list.get().isFinishing());
		AuthenticationActivity logIn = Robolectric.buildActivity(AuthenticationActivity.class, Screens.next(list.get())).setup().get();
		Screens.type(logIn, R.id.editTextEmail, "ann@example.org");
		Screens.type(logIn, R.id.editTextPassword, "secret1");
		logIn.findViewById(R.id.buttonLogIn).performClick();
		// Logging in again with the deleted account's e-mail and password must fail with the
		// log-in error toast.
		waitFor(() -> context.getString(R.string.error_login_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Gives the stored Bob an e-mail address, a postal address and a website; returns the list showing him. */
	private ContactsActivity bobWithMailAddressAndWebsite() throws Exception {
		// The changes are written before the list is built, so the list and the details read the
		// updated Bob.
		DataManager dataManager = new DataManager(context, new DatabaseManager(context));
		// Bob is taken as the person's first contact, the only one `setUp` stores.
		JSTContact bob = ((JSTContact) dataManager.readPersonAndContacts()).contacts.get(0);
		JSTEmail email = new JSTEmail("private", "email");
		email.address = "bob@example.org";
		JSTAddress address = new JSTAddress("private", "home");
		// The streets list is changed in place and not replaced.
		address.getStreets().add("Main Street 1");
		address.zip = "10115";
		address.city = "Berlin";
		JSTWebsite website = new JSTWebsite("private", "homepage");
		website.url = "bob.example.org";
		bob.emails = new ArrayList<>(Arrays.asList(email));
		bob.addresses = new ArrayList<>(Arrays.asList(address));
		bob.websites = new ArrayList<>(Arrays.asList(website));
		dataManager.writeContact(bob);
		return contactList();
	}

	/**
	 * Ann signs up and adds Bob with the list's "add" button; the person upload that the list starts after the
	 * contact import (here one that found nothing) takes both to the server. Returns the list, showing Bob.
	 */
	private ActivityController<ContactsActivity> signUpWithBob() throws Exception {
		// Kept in the field so that `tearDown` stops it.
		server = Screens.startServer();
		Screens.newDevice();
		ContactDetailsEditActivity ownCard = Screens.signUp("ann@example.org", "secret1");
		// Sign-up ends when Ann's own card editor finishes.
		waitFor(ownCard::isFinishing);
		SharedPreferencesExtensions.setContactsInitialImportDone(context);
		// With the import marked done and an upload pending, the list is expected to start
		// `PersonUploadService`, which runs further down.
		SharedPreferencesExtensions.setPersonNeedsUpload(context, true);
		ActivityController<ContactsActivity> list = Robolectric.buildActivity(ContactsActivity.class, Screens.next(ownCard)).setup();

		shadowOf(list.get()).clickMenuItem(R.id.actionAddContact);
		// 210 is the request code of the list's add item.
		Intent add = started(list.get(), 210);
		String firstNameHint = context.getString(R.string.addFirstName);
		// Picks the first-name field by its hint, since a new contact has no text to match on.
		ContactDetailsEditActivity editor = editor(list.get(), add, view -> firstNameHint.equals(String.valueOf(((EditText) view).getHint())), "Bob");
		shadowOf(list.get()).receiveResult(add, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

		// Runs the upload that the list started, which sends Ann and Bob to the server.
		Screens.run(Screens.startedService(PersonUploadService.class));
		DataManager dataManager = new DataManager(context, new DatabaseManager(context));
		// Bob has a server id once his upload is done; the delete tests need that id to query the
		// server.
		waitFor(() -> !((JSTContact) dataManager.readPersonAndContacts()).contacts.get(0).remoteId.isEmpty());
		list.pause().resume();
		ListView rows = (ListView) list.get().findViewById(R.id.listViewContacts);
		waitFor(() -> Screens.texts(rows.getAdapter(), rows).contains("Bob"));
		return list;
	}

	/** Runs the editor from the intent that the caller started, types the text into the field, taps "done". */
	private static ContactDetailsEditActivity editor(android.app.Activity caller, Intent intent, Predicate<View> field, String text) throws Exception {
		// The controller is built before `setup`, so the calling activity is set before the editor
		// is created and can return its result to it.
		ActivityController<ContactDetailsEditActivity> controller = Robolectric.buildActivity(ContactDetailsEditActivity.class, intent);
		shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
		ContactDetailsEditActivity editor = controller.setup().get();
		ListView rows = (ListView) editor.findViewById(R.id.listViewContactDetailsEdit);
		// Each row view is made fresh from the adapter, not taken from the screen. Every row
		// holding a matching field gets the text.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			EditText found = (EditText) find(rows.getAdapter().getView(i, null, rows), view -> view instanceof EditText && field.test(view));
			if (found != null) found.setText(text);
		}
		// The done item; the editor then saves the contact and finishes.
		shadowOf(editor).clickMenuItem(R.id.actionFinishEditingContactDetails);
		waitFor(editor::isFinishing);
		return editor;
	}

	private void confirmDelete(ContactDetailsActivity details, int button) {
		shadowOf(details).clickMenuItem(R.id.actionDeleteContact);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		// Runs the work the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens "recommend" and taps the sheet's row for the address or number; returns what it starts. */
	private Intent recommend(ContactDetailsActivity details, String to) {
		shadowOf(details).clickMenuItem(R.id.actionRecommendContact);
		// Lets the sheet's fragment transaction run before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment sheet = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("BottomSheetRecommendContact");
		// The row is matched on exactly this one text, and only among views with click listeners,
		// so a label or the text view inside the row is not picked instead.
		View row = find(sheet.getDialog().findViewById(R.id.bottom_sheet_share), view -> Screens.texts(view).equals(Arrays.asList(to)) && view.hasOnClickListeners());
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(details).getNextStartedActivity();
	}

	/** What the server answers the app for the contact: 200 while it keeps it, 404 once it is gone. */
	private int serverStatus(String contactRemoteId) throws Exception {
		// `Screens.fromServer` waits for the callback's answer: either the contact data or a
		// `RetrofitError`.
		Object answer = Screens.<List<Object>>fromServer(reply -> new RESTCommunicator(context).getContact(contactRemoteId, reply));
		// A `RetrofitError` yields its HTTP status, for example 404 once the contact is deleted.
		// Any other answer counts as 200.
		return answer instanceof RetrofitError ? ((RetrofitError) answer).getResponse().getStatus() : 200;
	}

	/** Taps the first view in the details' rows that matches; returns what the tap started, or null. */
	private static Intent tap(ContactDetailsActivity details, Predicate<View> which) {
		// `getNextStartedActivity` gives null when the tap started nothing.
		find(rows(details), which).performClick();
		return shadowOf(details).getNextStartedActivity();
	}

	/** The details' rows, as the list makes them, under one parent. */
	private static ViewGroup rows(ContactDetailsActivity details) {
		// Each adapter view is made anew and put under one `LinearLayout`, so `find` can search
		// every row, including rows the list has not laid out.
		ListView list = (ListView) details.findViewById(R.id.listViewContactDetails);
		android.widget.LinearLayout all = new android.widget.LinearLayout(details);
		for (int i = 0; i < list.getAdapter().getCount(); i++) all.addView(list.getAdapter().getView(i, null, list));
		return all;
	}

	private static Predicate<View> text(String text) {
		// Matches the whole text only: `+49302222222` does not match a view that shows more than
		// the number.
		return view -> view instanceof TextView && text.equals(((TextView) view).getText().toString());
	}

	private static void assertStarts(String action, String uri, Intent intent) {
		assertEquals(action, intent.getAction());
		assertEquals(uri, intent.getData().getScheme() + ":" + intent.getData().getSchemeSpecificPart());
	}

	/**
	 * Pre-order and depth first: the view itself is tested first, then each child in order. The
	 * first match wins, and null means nothing matched.
	 */
	private static View find(View view, Predicate<View> which) {
		if (which.test(view)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), which);
				if (found != null) return found;
			}
		}
		return null;
	}
}
