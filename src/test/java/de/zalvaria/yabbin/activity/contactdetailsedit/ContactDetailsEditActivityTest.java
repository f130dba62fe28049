/*
 * Robolectric tests of the contact editor in each place it opens from: the list's add item, the
 * edit item on a contact's details, and the edit item on the own card reached through "Myself".
 * Each test opens the editor with `open`, which sets the caller before setup so the result can
 * flow back. Fields are found by their hint among the laid-out rows of the editor's list. The tall
 * screen qualifier makes sure every row is laid out. After each typed text or picked item, `idle`
 * runs the main looper so dependent rows can change. Saves are checked through the local store,
 * the upload service that was started, and the caller's title or rows after `receiveResult`.
 */
package de.zalvaria.yabbin.activity.contactdetailsedit;

import static de.zalvaria.yabbin.Screens.startedService;
import static de.zalvaria.yabbin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contactdetails.ContactDetailsActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.service.ContactsUploadService;
import de.zalvaria.yabbin.service.PersonUploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contact editor as the contact list's add button and the details screen's edit item open it, for a contact and the own card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // tall enough that the list lays out every editor row
public class ContactDetailsEditActivityTest {

	/**
	 * Assigned in `setUp`; the helpers read the store and files through it.
	 */
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Stores Ann as the person and Bob as her contact with +49302222222, as the assertions
		// below expect.
		Screens.storePersonWithContact();
		SharedPreferencesExtensions.setAccountId(context, "account-1");
		SharedPreferencesExtensions.setContactsInitialImportDone(context);
		// Stores +49 as the registration phone country code.
		SharedPreferencesExtensions.setRegistrationPhoneCountryCode(context, "+49");
		// Granted before any editor opens; the photo steps run with storage access held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void addsAContactWithEveryKindOfRowFromTheListsAddButton() throws Exception {
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		shadowOf(contacts).clickMenuItem(R.id.actionAddContact);
		// Keeps the add intent so the result can later be handed back to the list with the same
		// request.
		Intent request = shadowOf(contacts).getNextStartedActivityForResult().intent;
		ContactDetailsEditActivity editor = open(request, contacts);

		// Finishing with no name must show the empty-name toast and keep the editor open.
		shadowOf(editor).clickMenuItem(R.id.actionFinishEditingContactDetails);
		assertEquals(editor.getString(R.string.error_contact_name_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		type(editor, R.string.addTitle, 0, "Dr.");
		type(editor, R.string.addFirstName, 0, "Cleo");
		type(editor, R.string.addMiddleName, 0, "Maria");
		type(editor, R.string.addLastName, 0, "Park");
		// Picks the country code before typing the number. The saved phone then reads `+43` and
		// `+436641234567`: the code is put in front of the typed digits.
		pick(spinnerBeside(field(editor, R.string.addPhoneMobile, 0)), "+43");
		type(editor, R.string.addPhoneMobile, 0, "6641234567");
		// IME "next" on the only mail field must add a second, empty mail row, found below as the
		// field with index 1.
		type(editor, R.string.addEmail, 0, "cleo@example.org").onEditorAction(EditorInfo.IME_ACTION_NEXT);
		idle();
		TextView newEmail = field(editor, R.string.addEmail, 1);
		assertEquals("", newEmail.getText().toString());
		// A new mail row defaults to the "Home" label, and the website row to "Homepage".
		assertEquals("Home", spinnerBeside(newEmail).getSelectedItem());
		assertEquals("Homepage", spinnerBeside(field(editor, R.string.addWebsite, 0)).getSelectedItem());
		pick(spinnerBeside(newEmail), "Other");
		type(editor, R.string.addEmail, 1, "cleo@other.example.org");
		type(editor, R.string.addStreet, 0, "Main Street 1");
		type(editor, R.string.addZIP, 0, "10115");
		type(editor, R.string.addCity, 0, "Berlin");
		type(editor, R.string.addService, 0, "Signal");
		type(editor, R.string.addUsername, 0, "cleo");
		type(editor, R.string.addWebsite, 0, "cleo.example.org");
		type(editor, R.string.addOrganization, 0, "Acme");
		type(editor, R.string.addJobTitle, 0, "Engineer");
		pick(spinnerBeside(field(editor, R.string.addSocialProfile, 0)), "Twitter");
		type(editor, R.string.addSocialProfile, 0, "cleo_p");
		type(editor, R.string.addSpouseName, 0, "Sam");
		// Clicking the birthday field must open a date picker dialog.
		field(editor, R.string.addBirthday, 0).performClick();
		idle();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), datePicker.getDatePicker().getYear()); // a new birthday opens at today
		// `Calendar.MAY` is month 4 counted from zero. It is saved and printed as 1990-05-17.
		datePicker.updateDate(1990, Calendar.MAY, 17);
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Until a photo is chosen, the photo row shows the placeholder avatar.
		assertTrue(showsPlaceholder(editor));
		choosePhotoFromAlbum(editor);

		shadowOf(editor).clickMenuItem(R.id.actionFinishEditingContactDetails);
		waitFor(editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		JSTContact cleo = stored("Cleo");
		// The upload service must be started for the newly saved contact's local id.
		assertEquals(cleo.localId, startedService(ContactsUploadService.class).getStringExtra("de.zalvaria.yabbin.extra.CONTACT_ID"));
		assertEquals("Dr. Maria Park, Sam, 1990-05-17", cleo.title + " " + cleo.middleName + " " + cleo.lastName + ", " + cleo.spouseName.text
				+ ", " + new SimpleDateFormat("yyyy-MM-dd").format(cleo.birthday.date));
		assertEquals("mobile +43 +436641234567", cleo.phones.get(0).label + " " + cleo.phones.get(0).countryCode + " " + cleo.phones.get(0).number);
		assertEquals(2, cleo.emails.size());
		// Labels are saved in lower case, so "Home" and "Other" become `home` and `other`, and
		// "Twitter" further down becomes `twitter`.
		assertEquals("home cleo@example.org, other cleo@other.example.org", cleo.emails.get(0).label + " " + cleo.emails.get(0).address
				+ ", " + cleo.emails.get(1).label + " " + cleo.emails.get(1).address);
		assertEquals("[Main Street 1] 10115 Berlin, Signal cleo", cleo.addresses.get(0).getStreets() + " " + cleo.addresses.get(0).zip + " "
				+ cleo.addresses.get(0).city + ", " + cleo.instantMessengers.get(0).service + " " + cleo.instantMessengers.get(0).username);
		assertEquals("cleo.example.org, Acme Engineer, twitter cleo_p", cleo.websites.get(0).url + ", " + cleo.position.organization + " "
				+ cleo.position.jobTitle + ", " + cleo.socialProfiles.get(0).label + " " + cleo.socialProfiles.get(0).username);
		// The photo is saved as a file under the app's files directory, named by `imageName`.
		assertTrue(context.getFileStreamPath(cleo.photo.imageName).isFile());

		shadowOf(contacts).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		ListView list = (ListView) contacts.findViewById(R.id.listViewContacts);
		// The list row shows first, middle and last name without the title.
		waitFor(() -> Screens.texts(list.getAdapter(), list).contains("Cleo Maria Park"));
	}

	@Test
	public void editsAContactFromTheDetailsScreenAndDeletesItsPhoto() throws Exception {
		JSTContact bob = stored("Bob");
		// Gives Bob a photo record and writes a real JPEG under the same name, so the editor shows
		// a photo and deleting it has a file to remove.
		bob.photo = new JSTPhoto("private", null);
		bob.photo.imageName = "bob.jpg";
		image(context.getFileStreamPath("bob.jpg"));
		new DataManager(context, new DatabaseManager(context)).writeContact(bob);
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.listViewContacts);
		waitFor(() -> Screens.texts(list.getAdapter(), list).contains("Bob Stone"));
		// Clicks every contact row; Bob is the only stored contact.
		for (int position = 0; position < list.getCount(); position++) {
			if (list.getAdapter().getItem(position) instanceof JSTContact) list.performItemClick(null, position, position);
		}
		Intent showing = shadowOf(contacts).getNextStartedActivityForResult().intent;
		ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, showing).setup().get();
		shadowOf(details).clickMenuItem(R.id.actionEditContactDetails);
		Intent editing = shadowOf(details).getNextStartedActivityForResult().intent;
		ContactDetailsEditActivity editor = open(editing, details);

		// Bob's stored number is shown whole in the mobile field.
		assertEquals("+49302222222", field(editor, R.string.addPhoneMobile, 0).getText().toString());
		assertFalse(showsPlaceholder(editor));
		// Chooses "delete" in the photo source dialog, which must bring back the placeholder.
		editPhoto(editor, R.id.textViewContactDetailsDialogPictureSourceDelete);
		assertTrue(showsPlaceholder(editor));
		type(editor, R.string.addLastName, 0, "Stonewall");
		shadowOf(editor).clickMenuItem(R.id.actionFinishEditingContactDetails);
		waitFor(editor::isFinishing);

		bob = stored("Bob");
		assertEquals("Stonewall +49302222222", bob.lastName + " " + bob.phones.get(0).number);
		// The saved contact has no photo record, and the image file is gone.
		assertNull(bob.photo);
		assertFalse(context.getFileStreamPath("bob.jpg").exists());
		assertEquals(bob.localId, startedService(ContactsUploadService.class).getStringExtra("de.zalvaria.yabbin.extra.CONTACT_ID"));
		shadowOf(details).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		waitFor(() -> "Bob Stonewall".equals(details.getSupportActionBar().getTitle()));
		// Finishing gives the details screen a result code to hand back to the list.
		details.finish();
		shadowOf(contacts).receiveResult(showing, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		waitFor(() -> Screens.texts(list.getAdapter(), list).contains("Bob Stonewall"));
	}

	@Test
	public void editsTheOwnCardFromMyselfInTheDrawer() throws Exception {
		// The controller is kept so the list can be paused and resumed around the other screens.
		ActivityController<ContactsActivity> list = Robolectric.buildActivity(ContactsActivity.class).setup();
		ContactsActivity contacts = list.get();
		// Waits until the drawer header shows the stored person's name before tapping the drawer.
		waitFor(() -> drawerShows(contacts, "Ann Lee"));
		RecyclerView drawer = views(contacts.getWindow().getDecorView(), RecyclerView.class).get(0);
		for (int i = 0; i < drawer.getChildCount(); i++) {
			if (Screens.texts(drawer.getChildAt(i)).contains(contacts.getString(R.string.navigation_drawer_myself))) drawer.getChildAt(i).performClick();
		}
		Intent showing = shadowOf(contacts).getNextStartedActivityForResult().intent;
		// Pauses the list while the details screen is on top; it resumes after the result comes
		// back.
		list.pause();
		ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, showing).setup().get();
		shadowOf(details).clickMenuItem(R.id.actionEditContactDetails);
		Intent editing = shadowOf(details).getNextStartedActivityForResult().intent;
		ContactDetailsEditActivity editor = open(editing, details);

		type(editor, R.string.addFirstName, 0, "Annie");
		shadowOf(editor).clickMenuItem(R.id.actionFinishEditingContactDetails);
		waitFor(editor::isFinishing);

		// An edit of the own card is saved as the person, not as a contact, and
		// `PersonUploadService` must be started for it.
		assertEquals("Annie", ((JSTContact) new DataManager(context, new DatabaseManager(context)).readPerson()).firstName);
		startedService(PersonUploadService.class);
		shadowOf(details).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		waitFor(() -> "Annie Lee".equals(details.getSupportActionBar().getTitle()));
		details.finish();
		shadowOf(contacts).receiveResult(showing, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		list.resume();
		waitFor(() -> drawerShows(contacts, "Annie Lee"));
	}

	@Test
	public void aNewContactIsStillSavedAfterTheScreenTurns() throws Exception {
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		shadowOf(contacts).clickMenuItem(R.id.actionAddContact);
		ActivityController<ContactDetailsEditActivity> controller = Robolectric.buildActivity(ContactDetailsEditActivity.class, shadowOf(contacts).getNextStartedActivityForResult().intent);
		shadowOf(controller.get()).setCallingActivity(contacts.getComponentName());
		// Types before the recreation, so the text must come back from the saved state.
		type(controller.setup().get(), R.string.addFirstName, 0, "Cleo");
		ContactDetailsEditActivity editor = controller.recreate().get();
		// Lets the restored rows lay out before the field is read.
		idle();
		assertEquals("Cleo", field(editor, R.string.addFirstName, 0).getText().toString());
		shadowOf(editor).clickMenuItem(R.id.actionFinishEditingContactDetails);
		waitFor(editor::isFinishing);
		// `stored` throws if no contact named Cleo was saved, which fails the test.
		stored("Cleo");
	}

	@Test
	public void aNumberShorterThanItsCountryCodeStaysWholeInTheField() {
		JSTPhone phone = new JSTPhone("private", "mobile");
		phone.countryCode = "+420";
		phone.number = "+11";
		// Country code `+420` has 4 characters and the number `+11` only 3, so no prefix can be
		// split off and the number part stays `+11`.
		assertEquals("+11", ContactDetailsEditListViewAdapter.getSplittedPhoneNumber(phone).second);
	}

	/** The header of the (closed) drawer shows the name. */
	private static boolean drawerShows(Activity contacts, String name) {
		// Searches every `TextView` in the window, including the header of the closed drawer.
		return views(contacts.getWindow().getDecorView(), TextView.class).stream().anyMatch(t -> name.equals(t.getText().toString()));
	}

	/** Opens the editor as started for a result by the caller. */
	private static ContactDetailsEditActivity open(Intent intent, Activity caller) {
		assertEquals(ContactDetailsEditActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<ContactDetailsEditActivity> controller = Robolectric.buildActivity(ContactDetailsEditActivity.class, intent);
		shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
		ContactDetailsEditActivity editor = controller.setup().get();
		// Lets the editor lay out its rows before the caller looks up fields.
		idle();
		return editor;
	}

	/** Taps the photo row, "album" in its dialog, picks an image and comes back from the crop screen with its output. */
	private void choosePhotoFromAlbum(ContactDetailsEditActivity editor) throws Exception {
		editPhoto(editor, R.id.textViewContactDetailsDialogPictureSourceAlbum);
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		// The album choice must start a pick from the external image store.
		assertEquals(Intent.ACTION_PICK + " " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getAction() + " " + pick.getData());
		// Writes a real JPEG to the cache directory as the picked image.
		Uri album = image(new File(context.getCacheDir(), "album.jpg"));
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(album));
		Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
		// After the pick, the editor must start the crop screen with the picked image as its
		// input.
		assertEquals(album, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
		Uri output = image(new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath())); // what the crop screen writes
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
		idle();
		assertFalse(new File(output.getPath()).exists()); // read, then the editor's temporary file is gone
		assertFalse(showsPlaceholder(editor));
	}

	private static void editPhoto(ContactDetailsEditActivity editor, int choice) {
		// The first `ImageView` in the rows is the photo. `performClick` returns true only when a
		// click listener ran.
		assertTrue(views(rows(editor), ImageView.class).get(0).performClick());
		// Clicks the chosen source in the dialog shown last.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		idle();
	}

	private static boolean showsPlaceholder(ContactDetailsEditActivity editor) {
		// Compares the resource id the drawable was created from with the placeholder avatar.
		return shadowOf(views(rows(editor), ImageView.class).get(0).getDrawable()).getCreatedFromResId() == R.drawable.placeholder_avatar;
	}

	private static Uri image(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 40 by 30 image compressed as JPEG at quality 90; the stream is closed before the
			// URI is returned.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(file);
	}

	private JSTContact stored(String firstName) {
		JSTContact person = (JSTContact) new DataManager(context, new DatabaseManager(context)).readPersonAndContacts();
		// The first stored contact with that first name. `get` throws when there is none.
		return person.contacts.stream().filter(c -> firstName.equals(c.firstName)).findFirst().get();
	}

	private static ListView rows(Activity editor) {
		return (ListView) editor.findViewById(R.id.listViewContactDetailsEdit);
	}

	/** The index-th field of the laid-out rows whose hint is the string. */
	private static TextView field(Activity editor, int hint, int index) {
		// Among all `TextView`s in the rows with this hint, returns the one at the given index,
		// counting from 0. This relies on the tall screen laying out every row; `get` throws when
		// there are fewer matches.
		return views(rows(editor), TextView.class).stream().filter(t -> editor.getString(hint).equals(String.valueOf(t.getHint()))).skip(index).findFirst().get();
	}

	private static TextView type(Activity editor, int hint, int index, String text) {
		TextView field = field(editor, hint, index);
		// Runs the looper after `setText`, so rows added or changed by the text are laid out
		// before the next lookup.
		field.setText(text);
		idle();
		return field;
	}

	private static Spinner spinnerBeside(View field) {
		View row = field;
		while (views(row, Spinner.class).isEmpty()) row = (View) row.getParent();
		return views(row, Spinner.class).get(0);
	}

	/** Picks the item as a user does in the drop-down. */
	private static void pick(Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// Selects each position whose item equals the text. With distinct items that is one
			// selection.
			if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
		}
		idle();
		// Fails when the item is not in the spinner.
		assertEquals(item, spinner.getSelectedItem());
	}

	/**
	 * Collects matching views in pre-order: the view itself first, then each child's subtree in
	 * order.
	 */
	private static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) found.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(views(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	/** Runs the main looper's tasks, also the coming frame where the list lays out its changed rows. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}
}
