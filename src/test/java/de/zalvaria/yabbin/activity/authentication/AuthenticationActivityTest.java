/*
 * Checks log-in on a device that has forgotten its account, against the replacement server; each
 * test signs Ann up, notes her keys and calls newDevice. A wrong password shows a toast and leaves
 * the AES key empty. The right one brings back the same AES and RSA keys, then leads through the
 * contact list and own-card editor back to the list. The second test pauses the screen right after
 * the tap and still expects the keys to be restored.
 */
package de.zalvaria.yabbin.activity.authentication;

import static de.zalvaria.yabbin.Screens.next;
import static de.zalvaria.yabbin.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log in on a new device: the keys come back from the server. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

	/**
	 * Fresh replacement server and device for each test; the server is stopped after it.
	 */
	@Rule
	public final Screens.Server server = new Screens.Server();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void logInRestoresTheKeysAndOpensTheContactList() throws Exception {
		waitFor(Screens.signUp("ann@example.org", "secret1")::isFinishing);
		byte[] aesKey = SharedPreferencesExtensions.getAESKey(app);
		String rsaPublicKey = SharedPreferencesExtensions.getRSAPublicKey(app);
		String rsaPrivateKey = SharedPreferencesExtensions.getRSAPrivateKey(app);
		Screens.newDevice();

		AuthenticationActivity wrong = Screens.logIn("ann@example.org", "secret2");
		String message = app.getString(R.string.error_login_failed);
		waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		// getAESKey gives an empty array, not null, while no key is stored.
		assertEquals(0, SharedPreferencesExtensions.getAESKey(app).length);

		AuthenticationActivity right = Screens.logIn("ann@example.org", "secret1");
		// The screen finishes once the server's answer has been handled.
		waitFor(right::isFinishing);
		assertArrayEquals(aesKey, SharedPreferencesExtensions.getAESKey(app));
		assertEquals(rsaPublicKey, SharedPreferencesExtensions.getRSAPublicKey(app));
		assertEquals(rsaPrivateKey, SharedPreferencesExtensions.getRSAPrivateKey(app));

		// The own card never reached the server, so the contact list sends the user to write it.
		ContactsActivity list = Robolectric.buildActivity(ContactsActivity.class, next(right)).setup().get();
		// The editor is built from the intent the list starts, then filled and closed by
		// finishOwnCard.
		ContactDetailsEditActivity editor = Screens.finishOwnCard(Robolectric.buildActivity(ContactDetailsEditActivity.class, next(list)).setup().get());
		waitFor(editor::isFinishing);
		assertEquals(ContactsActivity.class.getName(), next(editor).getComponent().getClassName());
	}

	@Test
	public void theAnswerAfterTheScreenPausedStillRestoresTheKeys() throws Exception {
		waitFor(Screens.signUp("ann@example.org", "secret1")::isFinishing);
		byte[] aesKey = SharedPreferencesExtensions.getAESKey(app);
		Screens.newDevice();

		ActivityController<AuthenticationActivity> screen = Robolectric.buildActivity(AuthenticationActivity.class).setup();
		Screens.type(screen.get(), R.id.editTextEmail, "ann@example.org");
		Screens.type(screen.get(), R.id.editTextPassword, "secret1");
		screen.get().findViewById(R.id.buttonLogIn).performClick();
		screen.pause(); // the user leaves before the server answers
		// Finishing after the pause shows the answer was still handled.
		waitFor(screen.get()::isFinishing);
		assertArrayEquals(aesKey, SharedPreferencesExtensions.getAESKey(app));
	}
}
