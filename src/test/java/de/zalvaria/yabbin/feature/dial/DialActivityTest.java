/*
 * Opens DialActivity the way the contact list's dial button does, with Bob Stone and his number
 * available to match. input reads the typed text and rows collects the texts of the result list's
 * attached rows. The tests type on the keypad, tap a result or the call button, and inspect the
 * intent the activity starts next.
 */
package de.zalvaria.yabbin.feature.dial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quick dial as the contact list's dial button opens it: the keypad, the matching numbers, the call. */
@RunWith(RobolectricTestRunner.class)
public class DialActivityTest {

	private DialActivity dial;

	@Before
	public void openFromTheContactList() throws Exception {
		ContactsActivity contacts = Screens.openContactList();
		contacts.findViewById(R.id.contactsActivityDialButton).performClick();
		dial = Robolectric.buildActivity(DialActivity.class, Screens.next(contacts)).setup().get();
		// an empty input matches every number
		Screens.waitFor(() -> rows().equals(Arrays.asList("Bob Stone", "+49302222222")));
	}

	@Test
	public void theKeypadTypesAndTheListFollows() throws Exception {
		View backSpace = dial.findViewById(R.id.dialActivityBackSpace);
		backSpace.performClick(); // nothing to delete
		assertEquals("", input());

		// A long click on zero types the plus sign that begins the +4930 expected below.
		dial.findViewById(R.id.dialActivityZero).performLongClick();
		for (int key : new int[] { R.id.dialActivityFour, R.id.dialActivityNine, R.id.dialActivityThird, R.id.dialActivityZero }) {
			dial.findViewById(key).performClick();
		}
		Screens.waitFor(() -> "+4930".equals(input()));
		dial.findViewById(R.id.dialActivityFirst).performClick();
		// +49301 does not match Bob's +49302222222, so the list empties.
		Screens.waitFor(() -> "+49301".equals(input()) && rows().isEmpty());

		backSpace.performClick();
		Screens.waitFor(() -> "+4930".equals(input()) && rows().contains("+49302222222"));
		// A long click on backspace clears the whole input.
		backSpace.performLongClick();
		assertEquals("", input());
	}

	@Test
	public void aTappedNumberIsCalledWithThePhonePermission() throws Exception {
		// With CALL_PHONE granted, the tap leads straight to the call intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		((RecyclerView) dial.findViewById(R.id.dialActivityRecyclerView)).getChildAt(0).performClick();

		Intent call = Screens.next(dial);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+49302222222", call.getDataString());
	}

	@Test
	public void aCodeEndingWithTheRouteKeyIsDialledWhole() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// Asterisk, one, zero, zero and the route key type *100#.
		for (int key : new int[] { R.id.dialActivityAsterix, R.id.dialActivityFirst, R.id.dialActivityZero, R.id.dialActivityZero, R.id.dialActivityRoute }) {
			dial.findViewById(key).performClick();
		}
		Screens.waitFor(() -> "*100#".equals(input()));
		dial.findViewById(R.id.dialActivityCall).performClick();
		// getSchemeSpecificPart gives the decoded part after tel:, so the code must come back
		// whole with its * and #.
		assertEquals("*100#", Screens.next(dial).getData().getSchemeSpecificPart());
	}

	@Test
	public void withoutThePermissionTheMessageOpensTheAppSettings() throws Exception {
		dial.findViewById(R.id.dialActivityFirst).performClick();
		// CALL_PHONE is not granted here; after one digit and a second of idling, the call button
		// is visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View fab = dial.findViewById(R.id.dialActivityCall);
		assertEquals(View.VISIBLE, fab.getVisibility());
		fab.performClick();

		View content = dial.findViewById(android.R.id.content);
		Screens.waitFor(() -> Screens.texts(content).contains(dial.getString(R.string.needs_call_permission)));
		// The message's settings action is found by its text and tapped.
		findText(content, dial.getString(R.string.settings)).performClick();
		Intent settings = Screens.next(dial);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The intent points the system settings at this app's package.
		assertEquals("package:" + dial.getPackageName(), settings.getDataString());
	}

	private String input() {
		return ((TextView) dial.findViewById(R.id.dialActivityInput)).getText().toString();
	}

	/**
	 * Only attached children are read, so rows returns the texts of the rows the RecyclerView has
	 * laid out.
	 */
	private List<String> rows() {
		RecyclerView recyclerView = (RecyclerView) dial.findViewById(R.id.dialActivityRecyclerView);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < recyclerView.getChildCount(); i++) texts.addAll(Screens.texts(recyclerView.getChildAt(i)));
		return texts;
	}

	private static View findText(View view, String text) {
		// Depth-first: returns the first TextView whose whole text equals text, or null.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
