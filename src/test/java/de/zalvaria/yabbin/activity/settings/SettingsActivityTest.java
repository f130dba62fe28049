/*
 * Drives the settings screen the way a user reaches it. setUp stores two contacts and puts the
 * device in the signed-in state with the first import done, so each test can open the contact
 * list, tap the drawer's settings entry and pick spinner entries. The security manager installed
 * in setUp turns every exit request into ExitRefused, which exitRefused expects. That lets the
 * font test follow the restart from ProcessPhoenix through StartActivity back to the contact list
 * inside one JVM. tearDown removes the manager again after each test.
 */
package de.zalvaria.yabbin.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.FontScaleConverter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jakewharton.processphoenix.ProcessPhoenix;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.activity.start.StartActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings as opened from the contact list's drawer: the list's order and names, the font size after the restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/** ProcessPhoenix ends the process with Runtime.exit; here the exit is refused, so the test's JVM lives on. */
	private static class ExitRefused extends SecurityException {
	}

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		Screens.storePersonWithContact();
		// Together with the stored person's contact Bob Stone, Carl Adams gives the list two names
		// under different initials, so a change of order is visible: A before S by last name, B
		// before C by first name.
		JSTContact carl = new JSTContact();
		carl.type = "documentTypeContact";
		carl.remoteId = "c-2";
		carl.firstName = "Carl";
		carl.lastName = "Adams";
		new DataManager(context, new DatabaseManager(context)).writeContact(carl);
		SharedPreferencesExtensions.setAccountId(context, "account-1");
		SharedPreferencesExtensions.setContactsInitialImportDone(context);
		// checkPermission is empty so that installing this manager and every other check pass;
		// only checkExit throws, which turns Runtime.exit into an ExitRefused the test can catch.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitRefused();
			}
		});
	}

	@After
	public void tearDown() {
		// Removing the manager keeps the exit refusal from reaching tests that run later in the
		// same JVM.
		System.setSecurityManager(null);
	}

	@Test
	public void theContactListFollowsTheChosenOrderAndNames() throws Exception {
		ActivityController<ContactsActivity> list = Robolectric.buildActivity(ContactsActivity.class).setup();
		// Default settings: headers by last-name initial, each name shown first name first, so
		// Adams comes before Stone.
		assertEquals(Arrays.asList("A", "Carl Adams", "S", "Bob Stone"), rows(list.get()));

		SettingsActivity settings = openSettings(list);
		choose(settings, R.id.spinnerSortingOrder, "First name");
		choose(settings, R.id.spinnerDisplayNameOrder, "Last name first");
		settings.finish();
		// Finishing settings and restarting the stopped list brings it back to the foreground,
		// where it rebuilds its rows under the new choices.
		list.restart().resume();

		// Sorted by first name, Bob now comes before Carl, and each name shows the last name
		// first.
		assertEquals(Arrays.asList("B", "Stone Bob", "C", "Adams Carl"), rows(list.get()));
	}

	@Test
	public void aLargeFontShowsAfterTheRestart() throws Exception {
		ActivityController<ContactsActivity> list = Robolectric.buildActivity(ContactsActivity.class).setup();
		// rows waits until the adapter holds all four items, so the first contact row can be built
		// before its size is read.
		rows(list.get());
		float normalSize = firstRowText(list.get()).getTextSize();

		// Only opening the screen is no choice: nothing restarts.
		SettingsActivity settings = openSettings(list);
		// Once laid out, the spinner has had the chance to report its initial selection; the next
		// assertion shows that report starts nothing.
		assertTrue(settings.findViewById(R.id.activity_settings_font_size_spinner).isLaidOut());
		assertNull(shadowOf(settings).peekNextStartedActivity());

		exitRefused(() -> choose(settings, R.id.activity_settings_font_size_spinner, "Large"));
		// Before asking to exit, the settings screen started the ProcessPhoenix activity with the
		// restart intent.
		Intent rebirth = shadowOf(settings).getNextStartedActivity();
		assertEquals(ProcessPhoenix.class.getName(), rebirth.getComponent().getClassName());
		assertTrue(settings.isFinishing());

		// The phoenix process starts the app's start screen anew, which goes on to the contact list.
		ActivityController<ProcessPhoenix> phoenix = Robolectric.buildActivity(ProcessPhoenix.class, rebirth);
		exitRefused(phoenix::create);
		Intent restart = shadowOf(phoenix.get()).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
		StartActivity start = Robolectric.buildActivity(StartActivity.class, restart).setup().get();
		// The Large choice arrives as a font scale of 1.15 in the new start screen's
		// configuration.
		assertEquals(1.15f, start.getResources().getConfiguration().fontScale, 0.001f);
		ContactsActivity again = Robolectric.buildActivity(ContactsActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		rows(again);
		// The row's 16sp at scale 1.15 as Android scales it, in whole pixels.
		float density = again.getResources().getDisplayMetrics().density;
		// Before the change the row's size is exactly 16 dp in pixels, which shows the row really
		// uses 16sp.
		assertEquals(16 * density, normalSize, 0.01f);
		assertEquals(Math.round(FontScaleConverter.forScale(1.15f).convertSpToDp(16) * density), firstRowText(again).getTextSize(), 0.01f);
	}

	/** Taps "Settings" in the drawer; the list goes to the background and the settings screen opens. */
	private static SettingsActivity openSettings(ActivityController<ContactsActivity> list) throws Exception {
		ContactsActivity contacts = list.get();
		RecyclerView drawerList = find(contacts.getWindow().getDecorView(), RecyclerView.class);
		for (int i = 0; i < drawerList.getChildCount(); i++) {
			// Clicks each drawer row whose texts include the settings label.
			if (Screens.texts(drawerList.getChildAt(i)).contains(contacts.getString(R.string.navigation_drawer_settings))) drawerList.getChildAt(i).performClick();
		}
		Intent intent = Screens.next(contacts);
		// Pausing and stopping the list moves it to the background, so the later restart in the
		// order test follows a real lifecycle.
		list.pause().stop();
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	/**
	 * Picks the entry with the label; the spinner reports it once, as after a tap in its drop-down
	 * (Robolectric's setSelection(int) would report it a second time itself).
	 */
	private static void choose(SettingsActivity settings, int spinnerId, String label) {
		Spinner spinner = (Spinner) settings.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Selecting with animate false; if several entries carried the label, the last one
			// would stay selected.
			if (label.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i, false);
		}
		// Idling the main looper delivers the queued selection callback, so the choice has taken
		// effect when choose returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> rows(ContactsActivity contacts) throws Exception {
		ListView listView = (ListView) contacts.findViewById(R.id.listViewContacts);
		// The list fills asynchronously; four items are the two initial headers and the two
		// contacts from setUp.
		Screens.waitFor(() -> listView.getAdapter().getCount() == 4);
		return Screens.texts(listView.getAdapter(), listView);
	}

	private static TextView firstRowText(ContactsActivity contacts) {
		ListView listView = (ListView) contacts.findViewById(R.id.listViewContacts);
		// Position 1 is the first contact, since position 0 is a header; passing null builds a
		// fresh row instead of reusing one.
		return (TextView) listView.getAdapter().getView(1, null, listView).findViewById(R.id.textViewContactsImageTextText);
	}

	private static void exitRefused(Runnable action) {
		try {
			action.run();
			// Reached only when action returned without an exit request; this AssertionError is
			// not caught below, so the test fails.
			throw new AssertionError("no exit asked for");
		} catch (ExitRefused expected) {
		}
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Depth-first: the view itself if it matches, else the first match among its children in
		// order, or null.
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
