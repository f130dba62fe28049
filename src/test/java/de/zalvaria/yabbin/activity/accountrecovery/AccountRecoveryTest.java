/*
 * Drives the forgotten-password flow through the real screens against the replacement server,
 * after Ann signs up in setUp. requestCode goes from the log-in screen's forgot-password button to
 * the request screen and taps send there. One test checks that only a known e-mail gets a code.
 * The other shows that a reset with the server's code lets a later log-in restore the keys made at
 * sign-up.
 */
package de.zalvaria.yabbin.activity.accountrecovery;

import static de.zalvaria.yabbin.Screens.next;
import static de.zalvaria.yabbin.Screens.type;
import static de.zalvaria.yabbin.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.authentication.AuthenticationActivity;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password: the reset code for the e-mail, then the new password over the same keys. */
@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryTest {

	/**
	 * Gives each test a fresh replacement server and an empty device, and stops the server
	 * afterwards.
	 */
	@Rule
	public final Screens.Server server = new Screens.Server();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Registers Ann on the server so her address is known; waits until the own-card editor
		// closes.
		waitFor(Screens.signUp("ann@example.org", "secret1")::isFinishing);
	}

	/** From the log-in screen's "forgot password", which hands on the e-mail typed there. */
	private AccountRecoveryRequestActivity requestCode(String email) throws Exception {
		AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		type(authentication, R.id.editTextEmail, email);
		authentication.findViewById(R.id.buttonForgotPassword).performClick();
		AccountRecoveryRequestActivity request = Robolectric.buildActivity(AccountRecoveryRequestActivity.class, next(authentication)).setup().get();
		request.findViewById(R.id.buttonSend).performClick();
		return request;
	}

	@Test
	public void theCodeIsRequestedForAKnownEmailOnly() throws Exception {
		// Wipes the signed-up account locally, so the requests start as on a device without it.
		Screens.newDevice();
		AccountRecoveryRequestActivity unknown = requestCode("bob@example.org");
		String message = app.getString(R.string.error_email_doesnt_exist);
		waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		// A refused address starts no next screen.
		assertNull(shadowOf(unknown).peekNextStartedActivity());

		Intent reset = next(requestCode("ann@example.org"));
		assertEquals(PasswordResetActivity.class.getName(), reset.getComponent().getClassName());
		assertNotNull(server.replacement.resetCode("ann@example.org"));
	}

	@Test
	public void theNewPasswordReEncryptsTheKeysForTheNextLogIn() throws Exception {
		// Read before newDevice wipes them, to compare with what the log-in after the reset
		// restores.
		byte[] aesKey = SharedPreferencesExtensions.getAESKey(app);
		String rsaPrivateKey = SharedPreferencesExtensions.getRSAPrivateKey(app);
		Screens.newDevice();
		PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, next(requestCode("ann@example.org"))).setup().get();
		// A wrong code must be refused with a toast before the real one is tried in the same
		// screen.
		type(reset, R.id.editTextResetCode, "wrong");
		type(reset, R.id.editTextPassword, "secret9");
		type(reset, R.id.editTextConfirmPassword, "secret9");
		reset.findViewById(R.id.buttonSend).performClick();
		String message = app.getString(R.string.error_invalid_reset_code);
		waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));

		// The code the replacement server issued for this address.
		type(reset, R.id.editTextResetCode, server.replacement.resetCode("ann@example.org"));
		reset.findViewById(R.id.buttonSend).performClick();
		waitFor(reset::isFinishing);
		// A successful reset finishes the screen and sends the user to log in.
		assertEquals(AuthenticationActivity.class.getName(), next(reset).getComponent().getClassName());

		AuthenticationActivity logIn = Screens.logIn("ann@example.org", "secret9");
		waitFor(logIn::isFinishing);
		// Equal keys after logging in with the new password show that the reset kept the same
		// keys.
		assertArrayEquals(aesKey, SharedPreferencesExtensions.getAESKey(app));
		assertEquals(rsaPrivateKey, SharedPreferencesExtensions.getRSAPrivateKey(app));
	}
}
