/*
 * Checks push registration as the contact list triggers it. signedUpList signs up and runs the
 * person upload by hand, so the server holds a person id. It then clears started services, so the
 * next one started is the one the opened list starts. runStartedRegistration expects that to be
 * GCMRegistrationService and runs its handler directly. The tests poll until the replacement
 * server records, under that person, the id kept in preferences, and until the needs-upload flag
 * is cleared. The second test points the app at a second server that refuses the account, then
 * back again, and lets a pause and resume of the list start registration once more.
 */
package de.zalvaria.yabbin.gcm;

import static de.zalvaria.yabbin.Screens.next;
import static de.zalvaria.yabbin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.server.ReplacementRestServer;
import de.zalvaria.yabbin.service.PersonUploadService;

import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Push registration as the contact list starts it: an id from GCM, kept, and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class GCMRegistrationServiceTest {

	@Rule
	public final Screens.Server server = new Screens.Server();
	private final Application app = RuntimeEnvironment.getApplication();
	private String personRemoteId;

	/** Signs up, uploads the own card as the app does, and opens the contact list. */
	private ActivityController<ContactsActivity> signedUpList() throws Exception {
		ContactDetailsEditActivity editor = Screens.signUp("ann@example.org", "secret1");
		// The editor finishes once sign-up is through; next yields the intent it started, which
		// opens the list later.
		waitFor(editor::isFinishing);
		Intent list = next(editor);
		SharedPreferencesExtensions.setContactsInitialImportDone(app);
		// The flag is set before the upload service runs once through startCommand, so the service
		// has a card upload to do.
		SharedPreferencesExtensions.setPersonNeedsUpload(app, true);
		Intent upload = new Intent(app, PersonUploadService.class);
		Robolectric.buildIntentService(PersonUploadService.class, upload).create().startCommand(0, 1);
		DatabaseManager store = new DatabaseManager(app);
		// The remote id appears only after the upload has answered, and the server's registration
		// is looked up by it.
		waitFor(() -> !StringExtensions.isNullOrEmpty(store.getPersonRemoteId()));
		personRemoteId = store.getPersonRemoteId();
		// Drops the sign-up and upload services so runStartedRegistration sees only what the list
		// starts.
		shadowOf(app).clearStartedServices();
		return Robolectric.buildActivity(ContactsActivity.class, list).setup();
	}

	/** Runs the registration service that the app started. */
	private void runStartedRegistration() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMRegistrationService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GCMRegistrationService.class, started).create().get().onHandleIntent(started);
	}

	@Test
	public void theListRegistersAndTheServerKeepsTheIdForThePerson() throws Exception {
		signedUpList();
		runStartedRegistration();

		String registrationId = SharedPreferencesExtensions.getGCMRegistrationId(app);
		assertFalse(registrationId.isEmpty());
		// The id is sent in the background, so the test polls the server instead of asserting at
		// once.
		waitFor(() -> registrationId.equals(server.replacement.gcmRegistration(personRemoteId)));
		assertFalse(SharedPreferencesExtensions.getGCMRegistrationNeedsUpload(app));
	}

	@Test
	public void aRefusedUploadIsTriedSixTimesReportedAndSentAgainWhenTheListResumes() throws Exception {
		ActivityController<ContactsActivity> list = signedUpList();
		// From here the app talks to this second server, which is why the property is set back
		// below.
		ReplacementRestServer other = Screens.startServer(); // it doesn't know the account: 401
		runStartedRegistration();

		String message = app.getString(R.string.error_gcm_registration_upload_failed);
		// Polls for the toast that reports the failure once the attempts are used up.
		waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		// Every attempt reached the refusing server: six PUT requests in all.
		assertEquals(6, other.requests("PUT /1.0/gcm/registration"));
		// The flag stays set so a later start sends the id again.
		assertTrue(SharedPreferencesExtensions.getGCMRegistrationNeedsUpload(app));
		other.stop();

		// Points the app back at the rule's server through this system property.
		System.setProperty("de.zalvaria.yabbin.server", server.replacement.url());
		shadowOf(app).clearStartedServices();
		// Pausing and resuming the list is what starts the registration service again here.
		list.pause().resume();
		runStartedRegistration();
		String registrationId = SharedPreferencesExtensions.getGCMRegistrationId(app);
		waitFor(() -> registrationId.equals(server.replacement.gcmRegistration(personRemoteId)));
		assertFalse(SharedPreferencesExtensions.getGCMRegistrationNeedsUpload(app));
	}
}
