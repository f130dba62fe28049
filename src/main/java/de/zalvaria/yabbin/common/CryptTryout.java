/*
 * Standalone routine that logs a round trip through CryptUtils: it makes a random AES key,
 * encrypts its Base64 text with a passphrase-based AES cipher and decrypts it back, then makes an
 * RSA pair, turns both keys into strings and back, and encrypts and decrypts the raw AES key with
 * them. Each step's output feeds the next and is logged so the results can be compared by eye. Any
 * checked crypto exception ends the run after its stack trace is printed.
 */
package de.zalvaria.yabbin.common;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptTryout {

	public static void main(String[] args) {
		CryptTryout tryout = new CryptTryout();
		tryout.tryout(Logger.getLogger(CryptTryout.class.getName()));
	}

	public void tryout(final Logger log) {
		try {
			log.info("###### AES #######");
			// A 256-bit key is 32 raw bytes, and its Base64 form is 44 characters (11 groups of 3
			// bytes, 4 characters each).
			final SecretKey secretKey = CryptUtils.generateRandomAESKey(Constants.ENCRYPTION_AES_KEY_LENGTH_BITS);
			final String aesKeyAsBase64String = CryptUtils.encodeToBase64String(secretKey.getEncoded());

			log.info("aes key as string: " + aesKeyAsBase64String);
			// Both ciphers are built from identical algorithm, hash name, passphrase and null
			// arguments, so the decrypt cipher is meant to reverse the encrypt cipher.
			final Cipher aesEncryptCipher = CryptUtils.getEncryptCipher("AES/CBC/PKCS5Padding", "SHA-256", "yabbin",
					null);
			final Cipher aesDecryptCipher = CryptUtils.getDecryptCipher("AES/CBC/PKCS5Padding", "SHA-256", "yabbin",
					null);
			final byte[] encryptedAESKey = CryptUtils.encryptToByteArray(aesKeyAsBase64String, aesEncryptCipher);
			log.info("password encrypted key string (goes into for as user backup): "
					+ new String(encryptedAESKey).intern());
			final byte[] decryptedAESKey = CryptUtils.decrypt(encryptedAESKey, aesDecryptCipher);
			log.info("password decrypted key string (decrypted after backup): "
					+ new String(decryptedAESKey).intern());
			// Decodes the decrypted Base64 text back to the raw key bytes and wraps them in a
			// SecretKeySpec.
			final SecretKey decryptedAESSecretKey = new SecretKeySpec(CryptUtils.decodeFromBase64(decryptedAESKey),
					"AES/CBC/PKCS5Padding");

			log.info("###### RSA #######");
			final KeyPair rsaKeyPair = CryptUtils.generateRSAKeyPair(Constants.ENCRYPTION_RSA_KEY_LENGTH_BITS);
			// Both keys are exported to strings and parsed back, so the ciphers below use the
			// reparsed keys and test the conversion in both directions.
			final String publicKeyString = CryptUtils.getRSAPublicKeyAsString(rsaKeyPair.getPublic());
			log.info("RSA Pub Key: " + publicKeyString);
			final String privateKeyString = CryptUtils.getRSAPrivateKeyAsString(rsaKeyPair.getPrivate());
			log.info("RSA Priv Key: " + privateKeyString);
			final PublicKey rsaPublicKey = CryptUtils.getRSAPublicKey(publicKeyString);
			final PrivateKey rsaPrivateKey = CryptUtils.getRSAPrivateKey(privateKeyString);
			final Cipher rsaEncryptCipher = CryptUtils.getRSAEncryptCipher(rsaPublicKey);
			final Cipher rsaDecryptCipher = CryptUtils.getRSADecryptCipher(rsaPrivateKey);
			// RSA encrypts the 32 raw key bytes rather than their 44-character Base64 text, well
			// under the 245-byte limit of one 2048-bit padded block.
			final byte[] encryptedRSASecret = CryptUtils.encrypt(CryptUtils.decodeFromBase64String(aesKeyAsBase64String),
					rsaEncryptCipher);
			log.info("RSA encrypted AES-key (goes to a sharing user): "
					+ CryptUtils.encodeToBase64String(encryptedRSASecret));
			// Decrypting with the reparsed private key should give back the same 32 bytes, logged
			// as Base64 to compare with the earlier key string.
			final byte[] decryptedRSASecret = CryptUtils.decrypt(encryptedRSASecret, rsaDecryptCipher);
			log.info("RSA decrypted AES-key (the aes key at the sharing user): "
					+ CryptUtils.encodeToBase64String(decryptedRSASecret));
		}
		catch (final NoSuchAlgorithmException e) {
			// Each failure is only printed; the method then returns without rethrowing, skipping
			// any steps after the one that failed.
			e.printStackTrace();
		}
		catch (final InvalidKeyException e) {
			e.printStackTrace();
		}
		catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (final InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		catch (final NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (final IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		catch (final BadPaddingException e) {
			e.printStackTrace();
		}
		catch (final InvalidKeySpecException e) {
			e.printStackTrace();
		}
	}
}
