/*
 * Checks where the start screen leads. With no stored account id it shows Log in and Sign up,
 * whose clicks start the authentication and registration screens. With an account id it moves
 * straight on to the contact list and finishes itself.
 */
package de.zalvaria.yabbin.activity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.authentication.AuthenticationActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.activity.registration.RegistrationActivity;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void withoutAccountLogInAndSignUpOpenTheirScreens() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("Log in", "Sign up")));

		((Button) activity.findViewById(R.id.buttonLogIn)).performClick();
		// getNextStartedActivity removes the intent from the queue, so the sign-up check below
		// sees only its own intent.
		Intent logIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(AuthenticationActivity.class.getName(), logIn.getComponent().getClassName());
		// Building the authentication screen from the intent checks that it opens and shows its
		// own Log in button.
		assertTrue(Screens.texts(Robolectric.buildActivity(AuthenticationActivity.class, logIn).setup().get()
				.findViewById(R.id.buttonLogIn)).contains("Log in"));

		((Button) activity.findViewById(R.id.buttonSignUp)).performClick();
		Intent signUp = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegistrationActivity.class.getName(), signUp.getComponent().getClassName());
		// Setup alone is the check here: the registration screen must come up from the intent
		// without throwing.
		Robolectric.buildActivity(RegistrationActivity.class, signUp).setup();
	}

	@Test
	public void withStoredAccountGoesOnToTheContactList() {
		// The stored account id is the only difference from the first test.
		SharedPreferencesExtensions.setAccountId(RuntimeEnvironment.getApplication(), "account-1");
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

		assertEquals(ContactsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
