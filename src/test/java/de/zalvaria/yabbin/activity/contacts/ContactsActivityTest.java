/*
 * Robolectric tests that drive the contact list screen end to end against the test server that the
 * Screens.Server rule provides. Most tests first seed the local store through listWith, which
 * stores the own card, writes contacts, marks the account as logged in with the import done,
 * starts the activity and waits for the rows. Then they act through real views, menu items and
 * touch events. They assert on the adapter's texts, the intents that were started, dialogs and
 * toasts. Work that runs in the background is awaited with waitFor or by idling the main looper,
 * never read at once.
 */
package de.zalvaria.yabbin.activity.contacts;

import static de.zalvaria.yabbin.Screens.next;
import static de.zalvaria.yabbin.Screens.texts;
import static de.zalvaria.yabbin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.common.IndexableListView;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.feature.dial.DialActivity;
import de.zalvaria.yabbin.service.PersonUploadService;
import de.zalvaria.yabbin.service.PhotoUploadService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contact list: loading, the index, the drawer, search, add, dial. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	/**
	 * Each test gets its own server from this rule; the dial test stops its replacement to
	 * simulate having no connection.
	 */
	@Rule
	public final Screens.Server server = new Screens.Server();
	private final Application app = RuntimeEnvironment.getApplication();

	/** Writes contacts named "First Last" to the local store, as the import would. */
	private void writeContacts(String... names) {
		// Writes go through DataManager to the same database the activity later reads, so the rows
		// appear without any import.
		DataManager data = new DataManager(app, new DatabaseManager(app));
		for (String name : names) {
			JSTContact contact = new JSTContact();
			contact.type = "documentTypeContact";
			// Each name must contain a space: the first word becomes the first name and the second
			// the last name, any further words are dropped, and a name with no space throws
			// ArrayIndexOutOfBoundsException.
			contact.firstName = name.split(" ")[0];
			contact.lastName = name.split(" ")[1];
			data.writeContact(contact);
		}
	}

	/** The list of a logged-in user, "Ann Lee", whose contacts are stored here and imported. */
	private ContactsActivity listWith(String... names) throws Exception {
		// The tests expect "Bob Stone" in every list built here although no name passed in is Bob
		// Stone, so that contact comes with this stored card.
		Screens.storePersonWithContact();
		writeContacts(names);
		SharedPreferencesExtensions.setAccountId(app, "account-1");
		// Marking the initial import as done keeps the activity from importing from the device, so
		// the list holds only what is stored here.
		SharedPreferencesExtensions.setContactsInitialImportDone(app);
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ListView list = list(activity);
		// The adapter mixes letter headers with contacts, as with the six rows for three contacts
		// in the first test, so more than names.length + 1 rows means the load has finished; with
		// no names it waits for at least two rows, a header and a contact.
		waitFor(() -> list.getAdapter().getCount() > names.length + 1);
		return activity;
	}

	private static ListView list(ContactsActivity activity) {
		return (ListView) activity.findViewById(R.id.listViewContacts);
	}

	@Test
	public void aNewDeviceLoadsTheCardAndContactsFromTheServerSortedAndNamedAsTheSettingsSay() throws Exception {
		// The sign-up ends once the editor finishes, and only then can the upload find an account.
		waitFor(Screens.signUp("ann@example.org", "secret1")::isFinishing);
		writeContacts("Bob Stone", "Cleo Adams", "Al Brown");
		SharedPreferencesExtensions.setPersonNeedsUpload(app, true);
		// Runs the person upload so the account's data is on the server before the device is
		// wiped.
		Robolectric.buildIntentService(PersonUploadService.class, new Intent(app, PersonUploadService.class)).create().startCommand(0, 1);
		DataManager data = new DataManager(app, new DatabaseManager(app));
		// A non-empty remote id is the sign that the upload has finished.
		waitFor(() -> !"".equals(data.getPersonRemoteId()));
		Screens.newDevice();

		// The log-in's next intent starts the list, so the activity starts as it would on the new
		// device.
		ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class, next(Screens.logIn("ann@example.org", "secret1"))).setup();
		ListView list = list(controller.get());
		// Three contacts sorted by last name give six rows, each under its own letter: A for
		// Adams, B for Brown, S for Stone.
		waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals(Arrays.asList("A", "Cleo Adams", "B", "Al Brown", "S", "Bob Stone"), texts(list.getAdapter(), list));
		// the drawer's header shows the own card: name and first phone (the test device's country is +1)
		assertEquals(Arrays.asList("Ann", "+11701234567"), texts(find(controller.get().getWindow().getDecorView(), RecyclerView.class).getChildAt(0)));

		// as chosen in the settings: by first name, last name first; the list reloads on return
		SharedPreferencesExtensions.setContactListSortingOrder(app, "sort.firstname");
		SharedPreferencesExtensions.setContactListDisplayNameOrder(app, "display.lastname_first");
		// Pausing and resuming is what makes the list reload with the new settings; by first name
		// Al, Bob and Cleo fall under A, B and C, and each is shown as "Last First".
		controller.pause().resume();
		waitFor(() -> texts(list.getAdapter(), list).contains("Adams Cleo"));
		assertEquals(Arrays.asList("A", "Brown Al", "B", "Stone Bob", "C", "Adams Cleo"), texts(list.getAdapter(), list));
	}

	@Test
	public void theListStaysFilledWhenTheScreenTurns() throws Exception {
		// Only the seeding is used here; the controller below builds a fresh activity so that it
		// can be recreated.
		listWith();
		ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class).setup();
		waitFor(() -> texts(list(controller.get()).getAdapter(), list(controller.get())).contains("Bob Stone"));
		// recreate() tears the activity down and builds it again as a configuration change would,
		// and the new list must fill again.
		ListView list = list(controller.recreate().get());
		waitFor(() -> texts(list.getAdapter(), list).contains("Bob Stone"));
	}

	@Test
	public void theIndexShowsTheLettersAndJumpsToTheTouchedOne() throws Exception {
		// Twelve names plus Bob Stone give thirteen contacts with thirteen distinct letters, A, C
		// to M, and S.
		ListView list = list(listWith("Al Adams", "Cy Cole", "Di Dunn", "Ed Eck", "Flo Fox", "Gus Gray", "Hal Hunt", "Ida Ives", "Jo Jones", "Kim King", "Lou Lane", "Max Moss"));
		// a scroll shows the index bar
		touch(list, MotionEvent.ACTION_DOWN, 100, 300);
		touch(list, MotionEvent.ACTION_MOVE, 100, 250);
		touch(list, MotionEvent.ACTION_UP, 100, 250);
		// Idling the main looper lets the scroll's callbacks run before the list is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
		list.draw(canvas);
		List<String> drawn = new ArrayList<>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		// The letters must be drawn in order as one unbroken run, and a result above 0 means other
		// text was drawn before them.
		assertTrue(Collections.indexOfSubList(drawn, Arrays.asList("A", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "S")) > 0);

		// the middle of the 13 letters is H; the finger sliding off the bar keeps it there
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 5, list.getHeight() / 2);
		// After the press on the bar's right edge at half height, the finger moves to the left and
		// bottom; the list must stay at the pressed letter rather than follow.
		touch(list, MotionEvent.ACTION_MOVE, 100, list.getHeight() - 5);
		// Each letter header is followed by its one contact, so H, the seventh letter, starts at
		// position 2 × 6 = 12.
		waitFor(() -> list.getFirstVisiblePosition() == 12);
		assertEquals(Arrays.asList("H"), texts(list.getChildAt(0)));
	}

	@Test
	public void aClickableChildOfARowGetsItsTap() {
		Button button = new Button(app);
		List<Boolean> clicked = new ArrayList<>();
		button.setOnClickListener(view -> clicked.add(true));
		IndexableListView list = new IndexableListView(app);
		// With fast scrolling on, the index could take touches; the check is that a tap inside a
		// row still reaches the row's clickable child.
		list.setFastScrollEnabled(true);
		// The resource id 0 is never used because getView is overridden to return the button for
		// the single row.
		list.setAdapter(new ArrayAdapter<String>(app, 0, Arrays.asList("row")) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return button;
			}
		});
		Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		// The tap lands at y = 10, inside the first and only row.
		touch(list, MotionEvent.ACTION_DOWN, 100, 10);
		touch(list, MotionEvent.ACTION_UP, 100, 10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(true), clicked);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same and the meta state is 0; the event goes straight
		// to the view as if from the window.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void drawerItemsStartTheirScreensAndBackClosesTheDrawerFirst() throws Exception {
		ContactsActivity activity = listWith();
		RecyclerView drawer = find(activity.getWindow().getDecorView(), RecyclerView.class);
		List<String> started = new ArrayList<>();
		// Starting at child 1 leaves out the header, which is child 0.
		for (int i = 1; i < drawer.getChildCount(); i++) { // 0 is the header
			drawer.getChildAt(i).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			// The recommend item wraps its share intent in a chooser, so the inner intent is the
			// one examined.
			if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			// Each entry reads "label: target", where the target is the short class name of an
			// explicit intent or the action and shared text of an implicit one.
			started.add(texts(drawer.getChildAt(i)).get(0) + ": " + (intent.getComponent() == null ? intent.getAction() + " " + intent.getStringExtra(Intent.EXTRA_TEXT) : intent.getComponent().getShortClassName()));
		}
		assertEquals(Arrays.asList("Recommend app: " + Intent.ACTION_SEND + " " + activity.getString(R.string.share_app_text_content),
				"My details: .activity.contactdetails.ContactDetailsActivity", "Settings: .activity.settings.SettingsActivity",
				"Terms and privacy: .activity.generalTermsAndConditions.GeneralTermsAndConditionsActivity", "Imprint: .activity.imprint.ImprintActivity"), started);

		// back with the drawer open closes the drawer (once its animation has run), not the list
		DrawerLayout layout = find(activity.getWindow().getDecorView(), DrawerLayout.class);
		// The drawer is opened without animation so that it is already open when back is pressed.
		layout.openDrawer(GravityCompat.START, false);
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View decor = activity.getWindow().getDecorView();
		// The close is animated, so after the idle a frame is drawn and the looper idled again
		// before the check.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(layout.isDrawerOpen(GravityCompat.START));
		// The back press must not finish the activity while the drawer is open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void searchFiltersAsOneTypesAndClosingBringsTheWholeListBack() throws Exception {
		ContactsActivity activity = listWith("Cleo Adams", "Al Brown");
		ListView list = list(activity);
		List<String> whole = texts(list.getAdapter(), list);
		MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionSearch);
		search.expandActionView();
		SearchView searchView = (SearchView) search.getActionView();
		searchView.setQuery("s", false);
		// With "s" the filtered list has no letter headers, and only names containing an s remain:
		// Adams and Stone, but not Brown.
		waitFor(() -> texts(list.getAdapter(), list).equals(Arrays.asList("Cleo Adams", "Bob Stone")));
		// a typo, taken back
		searchView.setQuery("sx", false);
		// "sx" matches nothing, and going back to "s" must restore both matches rather than keep
		// the empty result.
		waitFor(() -> list.getAdapter().getCount() == 0);
		searchView.setQuery("s", false);
		waitFor(() -> list.getAdapter().getCount() == 2);
		searchView.setQuery("st", false);
		waitFor(() -> texts(list.getAdapter(), list).equals(Arrays.asList("Bob Stone")));

		search.collapseActionView();
		// Collapsing restores the whole list at once, headers included, with no wait.
		assertEquals(whole, texts(list.getAdapter(), list));
	}

	@Test
	public void theUploadDialogAfterTheImportClosesAlsoWhenTheUploadEndsWhileTheListIsAway() throws Exception {
		// With the contacts permission granted, signing up goes on into the import and its upload
		// dialog.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class, next(Screens.signUp("ann@example.org", "secret1"))).setup();
		String uploadTitle = app.getString(R.string.label_import_upload_title);
		// The test waits for the progress dialog that shows the upload title, not for just any
		// dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && uploadTitle.equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getTitle()));
		Dialog upload = ShadowDialog.getLatestDialog();
		Intent personUpload = Screens.startedService(PersonUploadService.class);
		// The upload runs while the list is paused, so the end of the upload happens while the
		// screen is away.
		controller.pause();
		Screens.run(personUpload);
		// A photo upload is started only after the person upload has ended, which makes it the
		// sign that the upload is done.
		Screens.startedService(PhotoUploadService.class); // the person upload has ended
		controller.resume();
		// After resuming, the dialog must close even though the upload ended while the screen was
		// paused.
		waitFor(() -> !upload.isShowing());
	}

	@Test
	public void addOpensTheEditorForANewContact() throws Exception {
		ContactsActivity activity = listWith();
		shadowOf(activity).clickMenuItem(R.id.actionAddContact);
		ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
		// The editor is started for a result, with request code 210.
		assertEquals(210, add.requestCode);
		assertEquals("documentTypeContact", ((Map<?, ?>) add.intent.getSerializableExtra("de.zalvaria.yabbin.extra.CONTACT")).get("type"));
		// The editor must accept this intent and stay open.
		assertFalse(Robolectric.buildActivity(ContactDetailsEditActivity.class, add.intent).setup().get().isFinishing());
	}

	@Test
	public void dialOpensTheDialPadWithTheContactsThatHavePhonesAlsoBeforeTheListHasLoaded() throws Exception {
		// the first start after log-in, with no connection: the list stays empty
		SharedPreferencesExtensions.setAccountId(app, "account-1");
		// Stopping the server makes the list's first load fail; with no import flag set the list
		// has nothing stored to show.
		server.replacement.stop();
		ContactsActivity offline = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		waitFor(() -> app.getString(R.string.error_network_not_available).equals(ShadowToast.getTextOfLatestToast()));
		offline.findViewById(R.id.contactsActivityDialButton).performClick();
		Intent dial = shadowOf(offline).getNextStartedActivity();
		assertEquals(DialActivity.class.getName(), dial.getComponent().getClassName());
		// While nothing has loaded, the dial pad is started without any contacts extra.
		assertFalse(dial.hasExtra("contacts"));

		ContactsActivity activity = listWith("Cleo Adams");
		activity.findViewById(R.id.contactsActivityDialButton).performClick();
		List<Parcelable> contacts = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("contacts");
		assertEquals(1, contacts.size());
		// Only Bob Stone is passed on: Cleo Adams was written with names only and no phone.
		assertTrue(contacts.get(0).toString().contains("fullName=Bob Stone"));
	}

	/**
	 * Searches depth-first in child order and returns the first view of the type, the start view
	 * included, or null if none matches.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}
}
