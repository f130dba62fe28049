/*
 * Robolectric tests of sign-up against the test server that the Screens.Server rule provides. One
 * test fills the registration form directly to check the continue button and the keys made when
 * the screen opens. The others use Screens.signUp and Screens.logIn, with newDevice in between, to
 * check the stored account and card, the taken-email error and a log-in that brings back the same
 * AES key. Results from the background are awaited with waitFor.
 */
package de.zalvaria.yabbin.activity.registration;

import static de.zalvaria.yabbin.Screens.next;
import static de.zalvaria.yabbin.Screens.type;
import static de.zalvaria.yabbin.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-up: the keys made when it opens, the three screens, the account on the server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

	@Rule
	public final Screens.Server server = new Screens.Server();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void keysAreMadeWhenSignUpOpensAndContinueWaitsForTheTerms() throws Exception {
		RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		type(activity, R.id.editTextEmail, "ann@example.org");
		type(activity, R.id.editTextPassword, "secret1");
		type(activity, R.id.editTextConfirmPassword, "secret1");
		// All three fields are filled, yet continue stays disabled until the terms are accepted.
		assertFalse(activity.findViewById(R.id.buttonContinue).isEnabled());
		((CheckBox) activity.findViewById(R.id.checkBoxTermsAndConditions)).setChecked(true);
		assertTrue(activity.findViewById(R.id.buttonContinue).isEnabled());

		// The keys are made in the background once the screen opens, so the test waits until the
		// private key is stored.
		waitFor(() -> SharedPreferencesExtensions.getRSAPrivateKey(app) != null);
		// The AES key is 32 bytes long, which is 256 bits.
		assertEquals(32, SharedPreferencesExtensions.getAESKey(app).length);
		// Both RSA keys are stored as two decimal numbers joined by '#'.
		assertTrue(SharedPreferencesExtensions.getRSAPublicKey(app).matches("\\d+#\\d+"));
		assertTrue(SharedPreferencesExtensions.getRSAPrivateKey(app).matches("\\d+#\\d+"));
	}

	@Test
	public void signUpCreatesTheAccountWritesTheOwnCardAndOpensTheContactList() throws Exception {
		ContactDetailsEditActivity editor = Screens.signUp("ann@example.org", "secret1");
		// The editor finishes once the account exists and the own card has been written.
		waitFor(editor::isFinishing);

		String accountId = SharedPreferencesExtensions.getAccountId(app);
		assertFalse(accountId.isEmpty());
		assertEquals(ContactsActivity.class.getName(), next(editor).getComponent().getClassName());
		DatabaseManager databaseManager = new DatabaseManager(app);
		// The own card is read back from the local database by the person's local id.
		Map<?, ?> person = (Map<?, ?>) databaseManager.readContact(databaseManager.getPersonLocalId()).get("contact");
		assertEquals("Ann", person.get("firstName"));
		// The card's identity is the id of the account just created.
		assertEquals(accountId, person.get("identity"));
	}

	@Test
	public void aTakenEmailGetsItsMessage() throws Exception {
		waitFor(Screens.signUp("ann@example.org", "secret1")::isFinishing);
		// Wiping the device leaves the account on the server, so the second sign-up with the same
		// email fails there.
		Screens.newDevice();

		ContactDetailsEditActivity editor = Screens.signUp("ann@example.org", "other12");
		String message = app.getString(R.string.error_user_account_already_exists);
		waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		// After the error the editor stays open so the user can change the input.
		assertFalse(editor.isFinishing());
	}

	@Test
	public void aPasswordWithAColonLogsInWhole() throws Exception {
		waitFor(Screens.signUp("ann@example.org", "se:cret1")::isFinishing);
		byte[] aesKey = SharedPreferencesExtensions.getAESKey(app);
		Screens.newDevice();

		waitFor(Screens.logIn("ann@example.org", "se:cret1")::isFinishing);
		// Logging in on a wiped device with the same colon-containing password must bring back the
		// same AES key byte for byte, so the whole password was used.
		assertArrayEquals(aesKey, SharedPreferencesExtensions.getAESKey(app));
	}
}
