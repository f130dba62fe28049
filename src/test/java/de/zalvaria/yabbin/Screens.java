package de.zalvaria.yabbin;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.zalvaria.yabbin.activity.authentication.AuthenticationActivity;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.activity.registration.RegistrationActivity;
import de.zalvaria.yabbin.activity.registration.RegistrationTwoActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;
import de.zalvaria.yabbin.server.ReplacementRestServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** What the tests share: reading a screen's texts, waiting for background work, the stored data. */
public final class Screens {

	/** Runs the main looper until the condition holds (background loaders deliver through it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 3000 rounds of 10 ms sleep give a limit of roughly 30 seconds, plus the time spent
		// idling.
		for (int i = 0; i < 3000; i++) {
			// Idling first runs the posted main-thread work, so the condition sees results
			// delivered through the looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** The texts of the visible text views under the view. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// A view that is not visible hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) return texts;
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** The texts of every row that the adapter makes. */
	public static List<String> texts(Adapter adapter, ViewGroup parent) {
		List<String> texts = new ArrayList<>();
		// A null convertView makes every row anew, so no recycled row carries stale text.
		for (int i = 0; i < adapter.getCount(); i++) texts.addAll(texts(adapter.getView(i, null, parent)));
		return texts;
	}

	/**
	 * Empties the local store: its handle outlives a test. So does the local broadcast manager, which
	 * would hand the next broadcasts to the screens of earlier tests as well; it starts anew.
	 */
	public static DatabaseManager clearStore() {
		try {
			// Clearing the singleton field makes the next getInstance build a manager without
			// receivers from earlier tests.
			Field localBroadcastManager = LocalBroadcastManager.class.getDeclaredField("mInstance");
			localBroadcastManager.setAccessible(true);
			localBroadcastManager.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		DatabaseManager databaseManager = new DatabaseManager(RuntimeEnvironment.getApplication());
		// Contacts are found by their document type, but the own card is not one of them, so it
		// needs the second delete.
		for (String localId : databaseManager.findLocalIds("documentTypeContact").keySet()) databaseManager.deleteContact(localId);
		String personLocalId = databaseManager.getPersonLocalId();
		if (personLocalId != null) databaseManager.deleteContact(personLocalId);
		return databaseManager;
	}

	/** Stores the user "Ann Lee" with one contact, "Bob Stone", whose remote id is c-1. */
	public static void storePersonWithContact() {
		// clearStore runs first, so the store holds exactly these two entries afterwards.
		DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication(), clearStore());
		dataManager.writePerson(contact("documentTypePerson", "p-1", "Ann", "Lee", "+49301111111"));
		dataManager.writeContact(contact("documentTypeContact", "c-1", "Bob", "Stone", "+49302222222"));
	}

	/** The contact list of the stored user and contact, as an account that has done its import, once it shows Bob. */
	public static ContactsActivity openContactList() throws Exception {
		storePersonWithContact();
		// Both preferences are set before the activity is built, so it starts with them.
		SharedPreferencesExtensions.setAccountId(RuntimeEnvironment.getApplication(), "account-1");
		SharedPreferencesExtensions.setContactsInitialImportDone(RuntimeEnvironment.getApplication());
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.listViewContacts);
		// The rows load in the background, so the list is read through its adapter until the
		// contact appears.
		waitFor(() -> texts(list.getAdapter(), list).contains("Bob Stone"));
		return contacts;
	}

	/** Starts the replacement server and points the app at it. */
	public static ReplacementRestServer startServer() throws Exception {
		ReplacementRestServer server = ReplacementRestServer.start();
		// The app takes its server address from this system property, so it must be set before any
		// screen is built.
		System.setProperty("de.zalvaria.yabbin.server", server.url());
		return server;
	}

	/** For a test class: the replacement server, with the app pointed at it, on a new device; stopped after each test. */
	public static final class Server extends ExternalResource {
		public ReplacementRestServer replacement;

		@Override
		protected void before() throws Throwable {
			replacement = startServer();
			// The server is up before the local account and data are forgotten, so each test
			// starts fresh.
			newDevice();
		}

		@Override
		protected void after() {
			// ExternalResource runs this even after a failing test, so every test gets its own
			// server.
			replacement.stop();
		}
	}

	/** Waits for the next service of that class that the app starts, passing over the others; returns its intent. */
	public static Intent startedService(Class<?> service) throws Exception {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each getNextStartedService call removes one entry, so services of other classes are
			// dropped from the queue.
			for (Intent started; found[0] == null && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				if (started.getComponent().getClassName().equals(service.getName())) found[0] = started;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs the service that the intent names as Android would, here on the test's thread. */
	@SuppressWarnings("unchecked")
	public static void run(Intent intent) throws Exception {
		Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
		// handleIntent runs onHandleIntent synchronously, so the service's work is done when this
		// returns.
		Robolectric.buildIntentService(service, intent).create().handleIntent();
	}

	/** What the app's own client gets from the server: the reply, or the RetrofitError. */
	@SuppressWarnings("unchecked")
	public static <T> T fromServer(Consumer<Callback<T>> call) throws Exception {
		// The one-element arrays let the callback and the lambdas hand the answer back to this
		// method.
		Object[] answer = new Object[1];
		call.accept(new Callback<T>() {
			@Override
			public void success(T result, Response response) {
				answer[0] = result;
			}

			@Override
			public void failure(RetrofitError error) {
				// On failure the RetrofitError itself is returned, so the unchecked cast fails
				// only where the caller assigns the result.
				answer[0] = error;
			}
		});
		// If the callback never fires, waitFor fails after its time limit.
		waitFor(() -> answer[0] != null);
		return (T) answer[0];
	}

	/** The contact as the server gives it back to the app (GET /contacts/{id}). */
	public static JSTContact contactOnServer(String remoteId) throws Exception {
		List<Object> contacts = fromServer(answer -> new RESTCommunicator(RuntimeEnvironment.getApplication()).getContact(remoteId, answer));
		return (JSTContact) contacts.get(0);
	}

	/**
	 * Forgets the account, its keys and its data, as on a new device. Key creation that an earlier
	 * sign-up screen started would store its keys later; it finishes first.
	 */
	public static void newDevice() throws Exception {
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so this empty task finishes only
		// after all earlier queued work.
		FutureTask<Void> keyCreationDone = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(keyCreationDone);
		keyCreationDone.get();
		SharedPreferencesExtensions.cleanUpAccount(RuntimeEnvironment.getApplication());
		clearStore();
		// Drops activity starts still queued from earlier screens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Signs up as a user does, up to the tap on "done" in the own-card editor. */
	public static ContactDetailsEditActivity signUp(String email, String password) throws Exception {
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// The sign-up screen creates the keys in the background, so typing starts only once the
		// private key is stored.
		waitFor(() -> !SharedPreferencesExtensions.getRSAPrivateKey(registration).isEmpty());
		type(registration, R.id.editTextEmail, email);
		type(registration, R.id.editTextPassword, password);
		type(registration, R.id.editTextConfirmPassword, password);
		((CheckBox) registration.findViewById(R.id.checkBoxTermsAndConditions)).setChecked(true);
		registration.findViewById(R.id.buttonContinue).performClick();
		// Each screen is built from the intent that the previous one started, as Android would
		// pass it.
		RegistrationTwoActivity phone = Robolectric.buildActivity(RegistrationTwoActivity.class, next(registration)).setup().get();
		type(phone, R.id.editTextPhoneNumber, "01701234567");
		phone.findViewById(R.id.buttonContinue).performClick();
		return finishOwnCard(Robolectric.buildActivity(ContactDetailsEditActivity.class, next(phone)).setup().get());
	}

	/** Types the first name "Ann" into the own-card editor and taps "done"; returns the editor. */
	public static ContactDetailsEditActivity finishOwnCard(ContactDetailsEditActivity editor) {
		ListView rows = (ListView) editor.findViewById(R.id.listViewContactDetailsEdit);
		String firstNameHint = editor.getString(R.string.addFirstName);
		// Every row is made anew, and the first-name field is found by its hint rather than by its
		// position.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			EditText field = editTextWithHint(rows.getAdapter().getView(i, null, rows), firstNameHint);
			if (field != null) field.setText("Ann");
		}
		shadowOf(editor).clickMenuItem(R.id.actionFinishEditingContactDetails);
		return editor;
	}

	/** Logs in as a user does; returns the log-in screen after the tap. */
	public static AuthenticationActivity logIn(String email, String password) {
		AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		type(authentication, R.id.editTextEmail, email);
		type(authentication, R.id.editTextPassword, password);
		authentication.findViewById(R.id.buttonLogIn).performClick();
		return authentication;
	}

	public static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Waits for the next activity that the activity starts; returns its intent. */
	public static Intent next(android.app.Activity activity) throws Exception {
		// The activity is only peeked until the condition holds, so it stays queued until it is
		// taken here.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	public static EditText editTextWithHint(View view, String hint) {
		// String.valueOf lets a view without a hint be compared with no null check.
		if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) return (EditText) view;
		if (!(view instanceof ViewGroup)) return null;
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editTextWithHint(((ViewGroup) view).getChildAt(i), hint);
			if (found != null) return found;
		}
		return null;
	}

	private static JSTContact contact(String type, String remoteId, String firstName, String lastName, String number) {
		JSTContact contact = new JSTContact();
		contact.type = type;
		contact.remoteId = remoteId;
		contact.firstName = firstName;
		contact.lastName = lastName;
		// The list is wrapped in an ArrayList because singletonList cannot be changed later.
		JSTPhone phone = new JSTPhone("private", "mobile");
		phone.number = number;
		contact.phones = new ArrayList<>(Collections.singletonList(phone));
		return contact;
	}

	private Screens() {
	}
}
