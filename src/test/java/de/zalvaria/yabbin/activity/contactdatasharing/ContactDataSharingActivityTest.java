/*
 * Exercises the screen where the user picks which entries of the own card a contact may see. It is
 * opened from the contact's details screen or directly with the person and contact as extras. Each
 * test signs Ann up, stores a contact, checks the own card's phone and taps done. The choice must
 * land in the local store as the phone's local id and, once the started upload services are run by
 * hand on the test thread, on the server too.
 */
package de.zalvaria.yabbin.activity.contactdatasharing;

import static de.zalvaria.yabbin.Screens.contactOnServer;
import static de.zalvaria.yabbin.Screens.run;
import static de.zalvaria.yabbin.Screens.startedService;
import static de.zalvaria.yabbin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.common.base.Strings;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contactdetails.ContactDetailsActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTSharedContactData;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.service.ContactsUploadService;
import de.zalvaria.yabbin.service.PersonUploadService;
import de.zalvaria.yabbin.service.SharedContactDataUploadService;

import java.io.Serializable;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** Choosing what the own card shares with a contact: kept in the local store and on the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactDataSharingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Screens.Server server = new Screens.Server();
	/**
	 * Reads the local store the app writes; created after sign-up, when the own card exists.
	 */
	private DataManager data;

	@Before
	public void setUp() throws Exception {
		waitFor(Screens.signUp("ann@example.org", "secret1")::isFinishing);
		data = new DataManager(app, new DatabaseManager(app));
	}

	@Test
	public void sharingWithAContactWhoAcceptedAsksFirstThenKeepsAndUploadsTheChoice() throws Exception {
		// Bob accepted a sync request before, and reached the server with the own card.
		JSTContact bob = contact("Bob");
		// Bob gets sharedContactData with an ownerId; Cy in the other tests has none, and there no
		// dialog is answered.
		bob.sharedContactData = new JSTSharedContactData();
		bob.sharedContactData.ownerId = "bobs-person";
		data.writeContact(bob);
		// Marks the own card for upload, then runs the upload service directly on the test thread.
		SharedPreferencesExtensions.setPersonNeedsUpload(app, true);
		run(new Intent(app, PersonUploadService.class));
		// The wait relies on the person upload also giving Bob's stored copy a remote id.
		waitFor(() -> !Strings.isNullOrEmpty(stored(bob).remoteId));

		ContactDataSharingActivity sharing = openFromTheDetailsScreen(stored(bob));
		String phoneId = checkThePhone(sharing);
		// Done opens a confirmation dialog instead of finishing.
		shadowOf(sharing).clickMenuItem(R.id.actionFinishEditingContactDataSharing);
		// "No" in the confirmation saves nothing and stays on the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(sharing.isFinishing());
		shadowOf(sharing).clickMenuItem(R.id.actionFinishEditingContactDataSharing);
		AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(sharing.getString(R.string.confirmation_save_shared_contact_data), shadowOf(confirmation).getMessage().toString());
		confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(sharing::isFinishing);
		// The details screen started this one for a result and gets RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(sharing).getResultCode());
		assertEquals(Collections.singleton(phoneId), stored(bob).sharedContactData.sharedContactDataIds);

		// Saving started the shared-data upload; it runs only when the test runs it.
		run(startedService(SharedContactDataUploadService.class));
		// contactOnServer asks the server anew on each try, so this waits until the upload has
		// arrived.
		waitFor(() -> contactOnServer(stored(bob).remoteId).sharedContactData.sharedContactDataIds != null);
		assertEquals(Collections.singleton(phoneId), contactOnServer(stored(bob).remoteId).sharedContactData.sharedContactDataIds);
	}

	@Test
	public void aContactNotYetOnTheServerIsUploadedFirstWithTheChoice() throws Exception {
		// The own card goes to the server first, so only Cy is missing there.
		SharedPreferencesExtensions.setPersonNeedsUpload(app, true);
		run(new Intent(app, PersonUploadService.class));
		waitFor(() -> !Strings.isNullOrEmpty(data.getPersonRemoteId()));
		// Cy was added after that; the editor left the flag for the contact upload, which has not run.
		JSTContact cy = contact("Cy");
		data.writeContact(cy);
		// Cy has no remote id; the flag says contacts still wait to be uploaded.
		SharedPreferencesExtensions.setContactsNeedUpload(app, true);

		ContactDataSharingActivity sharing = openFromTheDetailsScreen(stored(cy));
		String phoneId = checkThePhone(sharing);
		shadowOf(sharing).clickMenuItem(R.id.actionFinishEditingContactDataSharing);
		waitFor(sharing::isFinishing);

		run(startedService(SharedContactDataUploadService.class));
		// startedService drops the services it passes over, so this order expects the contact
		// upload to be started after the shared-data upload.
		run(startedService(ContactsUploadService.class));
		waitFor(() -> !Strings.isNullOrEmpty(stored(cy).remoteId));
		// Cy now has a remote id, and the server's copy holds the choice.
		assertEquals(Collections.singleton(phoneId), contactOnServer(stored(cy).remoteId).sharedContactData.sharedContactDataIds);
	}

	@Test
	public void theChoiceIsSavedAlsoAfterTheScreenTurns() throws Exception {
		JSTContact cy = contact("Cy");
		data.writeContact(cy);
		Intent share = new Intent(app, ContactDataSharingActivity.class)
				.putExtra("de.zalvaria.yabbin.extra.PERSON", (Serializable) ((JSTContact) data.readPerson()).JSON())
				.putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable) stored(cy).JSON());
		// recreate rebuilds the activity as on a configuration change; the title and the later
		// save show the screen still knows Cy.
		ContactDataSharingActivity sharing = Robolectric.buildActivity(ContactDataSharingActivity.class, share).setup().recreate().get();
		assertEquals("Cy", sharing.getSupportActionBar().getTitle());
		String phoneId = checkThePhone(sharing);
		shadowOf(sharing).clickMenuItem(R.id.actionFinishEditingContactDataSharing);
		waitFor(sharing::isFinishing);
		assertEquals(Collections.singleton(phoneId), stored(cy).sharedContactData.sharedContactDataIds);
	}

	/** The details screen as the contact list opens it, then its share menu. */
	private ContactDataSharingActivity openFromTheDetailsScreen(JSTContact contact) throws Exception {
		// The own card and the contact travel as their JSON, cast to Serializable for the extras.
		Intent intent = new Intent(app, ContactDetailsActivity.class)
				.putExtra("de.zalvaria.yabbin.extra.PERSON", (Serializable) ((JSTContact) data.readPerson()).JSON())
				.putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable) contact.JSON());
		ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
		shadowOf(details).clickMenuItem(R.id.actionShareContactData);
		// The share menu starts the sharing screen for a result; that intent builds the sharing
		// screen here.
		Intent share = shadowOf(details).getNextStartedActivityForResult().intent;
		ContactDataSharingActivity sharing = Robolectric.buildActivity(ContactDataSharingActivity.class, share).setup().get();
		assertEquals(contact.firstName, sharing.getSupportActionBar().getTitle());
		return sharing;
	}

	/** The own card's phone is listed unchecked; checks it and returns its local id. */
	private static String checkThePhone(ContactDataSharingActivity sharing) {
		ListView rows = (ListView) sharing.findViewById(R.id.listViewContactDataSharing);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Each adapter item is a Pair whose second holds the row's data; rows that aren't
			// phones are skipped.
			Object data = ((Pair<?, ?>) rows.getAdapter().getItem(i)).second;
			if (!(data instanceof JSTPhone)) continue;
			View row = rows.getAdapter().getView(i, null, rows);
			assertTrue(Screens.texts(row).contains(((JSTPhone) data).number));
			CheckBox box = checkBox(row);
			assertFalse(box.isChecked());
			box.performClick();
			// Only the first phone found is checked, and its local id returned.
			return ((JSTPhone) data).localId;
		}
		throw new AssertionError("no phone listed");
	}

	/**
	 * Depth-first search for the first CheckBox under the view; null when there is none.
	 */
	private static CheckBox checkBox(View view) {
		if (view instanceof CheckBox) return (CheckBox) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CheckBox found = checkBox(((ViewGroup) view).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * A bare contact without ids; stored relies on writeContact setting the local id on this
	 * object.
	 */
	private static JSTContact contact(String firstName) {
		JSTContact contact = new JSTContact();
		contact.type = "documentTypeContact";
		contact.firstName = firstName;
		return contact;
	}

	/**
	 * Reads the contact back by local id, so remote ids and shared ids written since show up.
	 */
	private JSTContact stored(JSTContact contact) {
		return (JSTContact) data.readContact(contact.localId);
	}
}
