/*
 * Creates a random AES key and an RSA key pair on AsyncTask's background thread. It stores the AES
 * key bytes and both RSA keys, as strings, in shared preferences through the registration
 * activity, then reports on the UI thread whether this worked. doInBackground produces a Boolean
 * that AsyncTask hands to onPostExecute, which passes it to the activity's setHasEncryptionKeys.
 * Key lengths come from Constants.
 */
package de.zalvaria.yabbin.encryption;

import android.os.AsyncTask;

import de.zalvaria.yabbin.activity.registration.RegistrationActivity;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;

import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKey;

public class KeyCreationAsyncTask extends AsyncTask<String, Void, Boolean> {
	// *************************************************************************
	// * Constants ///////////////////////////////////////////////////////////
	
	private static final Logger LOG = Logger.getLogger(KeyCreationAsyncTask.class.getName());
	
	// *************************************************************************
	// * Members /////////////////////////////////////////////////////////////
	
	/** 
	 * The parent activity.
	 **/
	private final RegistrationActivity parentActivity;
	
	// *************************************************************************
	// * Constructor /////////////////////////////////////////////////////////
	
	public KeyCreationAsyncTask(final RegistrationActivity parentActivity) {
		// The activity serves both as the context for the preference stores and as the receiver of
		// the result.
		this.parentActivity = parentActivity;
	}
	
	// *************************************************************************
	// * Overwritten methods /////////////////////////////////////////////////
	
	@Override
	protected Boolean doInBackground(final String... params) {
		// Starts as FALSE so that either caught exception leads to false being reported.
		Boolean result = Boolean.FALSE;
		
		try {
			LOG.log(Level.INFO, "Starting to create the encryption keys.");
			
			// Generate the AES key.
			final SecretKey aesSecretKey = CryptUtils.generateRandomAESKey(Constants.ENCRYPTION_AES_KEY_LENGTH_BITS);
			
			// Generate the RSA key pair.
			final KeyPair rsaKeyPair = CryptUtils.generateRSAKeyPair(Constants.ENCRYPTION_RSA_KEY_LENGTH_BITS);
			
			// The RSA keys are turned into strings before storing, while the AES key is stored as
			// its raw encoded bytes.
			final String rsaPublicKeyAsString = CryptUtils.getRSAPublicKeyAsString(rsaKeyPair.getPublic());
			final String rsaPrivateKeyAsString = CryptUtils.getRSAPrivateKeyAsString(rsaKeyPair.getPrivate());
			
			// Store the key information in the shared preferences.
			SharedPreferencesExtensions.setAESKey(this.parentActivity, aesSecretKey.getEncoded());
			SharedPreferencesExtensions.setRSAPublicKey(this.parentActivity, rsaPublicKeyAsString);
			SharedPreferencesExtensions.setRSAPrivateKey(this.parentActivity, rsaPrivateKeyAsString);
			
			// Set only after all three values have been passed to the store calls.
			result = Boolean.TRUE;
			
			LOG.log(Level.INFO, "Finished creating the encryption keys.");
		} catch(NoSuchAlgorithmException nsae) {
			// Only these two checked exceptions are caught; the error is logged and the result
			// stays FALSE.
			LOG.log(Level.SEVERE, "Error while creating the encryption keys. No such algorithm.", nsae);
		} catch(InvalidKeySpecException ikse) {
			LOG.log(Level.SEVERE, "Error while creating the encryption keys. Invalid key spec.", ikse);
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		// Runs on the UI thread after doInBackground, so the activity gets TRUE only if the keys
		// were created and handed to the stores.
		this.parentActivity.setHasEncryptionKeys(result);
	}
}
