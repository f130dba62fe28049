/*
 * Static helpers for RSA key handling, symmetric encryption and Base64 on Android. RSA keys are
 * turned into decimal "modulus#exponent" strings and back, and wrapped into PKCS#1 ciphers.
 * Symmetric ciphers take their key either from raw bytes or from a hash of password plus salt
 * (getHash). They are initialised with a zero-filled IV one block long, so an encrypt and a
 * decrypt cipher built from the same inputs match. The encrypt and decrypt overloads chain: String
 * variants turn text into bytes, and the byte variants run a single doFinal, so each call handles
 * one whole message.
 */
package de.zalvaria.yabbin.common;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {

	/**
	 * Transformation passed as cryptAlgo for AES; PKCS5 padding rounds output up to whole 16-byte
	 * blocks, e.g. 5 bytes in give 16 out, and 16 bytes in give 32 out.
	 */
	public static final String CRYPT_ALGO_AES = "AES/CBC/PKCS5Padding";
	/**
	 * getHash compares cryptAlgo against exactly this value to decide whether to cut the digest to
	 * 8 bytes.
	 */
	public static final String CRYPT_ALGO_DES = "DES";
	public static final String HASH_ALGO_SHA2_256 = "SHA-256";
	public static final String CRYPT_KEY_ALGO_AES = "AES";
	public static final String CRYPT_KEY_ALGO_RSA = "RSA";
	/**
	 * PKCS#1 v1.5 padding uses 11 bytes of each block, so a 2048-bit key encrypts at most 245
	 * bytes per doFinal.
	 */
	protected static final String CRYPT_ALGO_RSA = CRYPT_KEY_ALGO_RSA
			+ "/None/PKCS1Padding";

	/**
	 * Joins modulus and exponent in the string form of an RSA key; split treats it as a regex,
	 * where '#' matches itself.
	 */
	protected static final String RSA_KEY_CONCATENATION_SEPARATOR = "#";

	/**
	 * Charset for plaintext, passwords and salts before they are encrypted, hashed or
	 * Base64-encoded.
	 */
	protected static final String STRING_ENCODING_CHAR_SET = "UTF-8";
	// maps each byte to one char and back, so cipher text survives as a String
	protected static final String CIPHER_TEXT_CHAR_SET = "ISO-8859-1";

	/**
	 * keySize is in bits, e.g. 2048; each call makes a fresh generator.
	 */
	@SuppressLint("TrulyRandom")
	public static KeyPair generateRSAKeyPair(int keySize)
			throws NoSuchAlgorithmException {
		KeyPairGenerator kpg = KeyPairGenerator
				.getInstance(CRYPT_KEY_ALGO_RSA);

		kpg.initialize(keySize);
		return kpg.genKeyPair();
	}

	/**
	 * Rebuilds a key from its two numbers via KeyFactory; the String overload below parses them
	 * and then calls this.
	 */
	public static PublicKey getRSAPublicKey(BigInteger modulus,
			BigInteger exponent) throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);

		KeyFactory fact = KeyFactory.getInstance(CRYPT_KEY_ALGO_RSA);

		return fact.generatePublic(keySpec);
	}

	public static PrivateKey getRSAPrivateKey(BigInteger modulus,
			BigInteger exponent) throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(modulus, exponent);

		KeyFactory fact = KeyFactory.getInstance(CRYPT_KEY_ALGO_RSA);

		return fact.generatePrivate(keySpec);
	}

	/**
	 * Writes both values in decimal, e.g. modulus 3233 and exponent 17 give "3233#17", which
	 * getRSAPublicKey(String) parses back.
	 */
	public static String getRSAPublicKeyAsString(Key rsaPublicKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		KeyFactory fact = KeyFactory.getInstance(CRYPT_KEY_ALGO_RSA);

		// assuming the public key is already set
		RSAPublicKeySpec pub = fact.getKeySpec(rsaPublicKey,
				RSAPublicKeySpec.class);

		return pub.getModulus() + RSA_KEY_CONCATENATION_SEPARATOR
				+ pub.getPublicExponent();
	}

	/**
	 * Same format as the public form, but the second number is the private exponent, so the string
	 * holds the full private key.
	 */
	public static String getRSAPrivateKeyAsString(Key rsaPrivateKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		KeyFactory fact = KeyFactory.getInstance(CRYPT_KEY_ALGO_RSA);

		// assuming the private key is already set
		RSAPrivateKeySpec priv = fact.getKeySpec(rsaPrivateKey,
				RSAPrivateKeySpec.class);

		return priv.getModulus() + RSA_KEY_CONCATENATION_SEPARATOR
				+ priv.getPrivateExponent();
	}

	public static PublicKey getRSAPublicKey(String publicKeyAsString)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			IllegalArgumentException {
		String[] keyPairAsStrings = publicKeyAsString
				.split(RSA_KEY_CONCATENATION_SEPARATOR);

		// split drops trailing empty parts, so "3233#" yields one part and is rejected here; a
		// second separator yields three parts.
		if (keyPairAsStrings.length != 2) {
			throw new IllegalArgumentException(String.format(
					"The given String can not be split into two parts by using the separator '%s'.",
					RSA_KEY_CONCATENATION_SEPARATOR)
					+ " - " + publicKeyAsString);
		}
		// A non-decimal part throws NumberFormatException, which is a subclass of
		// IllegalArgumentException.
		final BigInteger modulus = new BigInteger(keyPairAsStrings[0]);
		final BigInteger exponent = new BigInteger(keyPairAsStrings[1]);

		final PublicKey publicKey = getRSAPublicKey(modulus, exponent);

		return publicKey;
	}

	public static PrivateKey getRSAPrivateKey(String privateKeyAsString)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			IllegalArgumentException {
		String[] keyPairAsStrings = privateKeyAsString
				.split(RSA_KEY_CONCATENATION_SEPARATOR);

		if (keyPairAsStrings.length != 2) {
			throw new IllegalArgumentException(String.format(
					"The given String can not be split into two parts by using the separator '%s'.",
					RSA_KEY_CONCATENATION_SEPARATOR));
		}
		final BigInteger modulus = new BigInteger(keyPairAsStrings[0]);
		final BigInteger exponent = new BigInteger(keyPairAsStrings[1]);

		final PrivateKey privateKey = getRSAPrivateKey(modulus, exponent);

		return privateKey;
	}

	/**
	 * Each call returns a newly initialised cipher, which the encrypt and decrypt overloads below
	 * then use.
	 */
	public static Cipher getRSAEncryptCipher(PublicKey publicKey)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException {
		final Cipher cipher = Cipher.getInstance(CRYPT_ALGO_RSA);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		return cipher;
	}

	public static Cipher getRSADecryptCipher(PrivateKey privateKey)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException {
		final Cipher cipher = Cipher.getInstance(CRYPT_ALGO_RSA);
		cipher.init(Cipher.DECRYPT_MODE, privateKey);

		return cipher;
	}

	/**
	 * keyLength is in bits, e.g. 128, 192 or 256.
	 */
	public static SecretKey generateRandomAESKey(int keyLength)
			throws NoSuchAlgorithmException {
		KeyGenerator keyGen = KeyGenerator.getInstance(CRYPT_KEY_ALGO_AES);
		keyGen.init(keyLength);

		return keyGen.generateKey();
	}

	/**
	 * Derives the key from password and salt via getHash, then delegates to encrypt(String,
	 * Cipher); decrypt with the same four arguments reverses it.
	 */
	public static String encrypt(String plainText, final String cryptAlgo,
			final String hashAlgo, final String password, final String salt)
			throws GeneralSecurityException, UnsupportedEncodingException {
		SecretKey secKey = new SecretKeySpec(getHash(password, salt, hashAlgo,
				cryptAlgo), cryptAlgo);
		Cipher cipher = Cipher.getInstance(cryptAlgo);
		cipher.init(Cipher.ENCRYPT_MODE, secKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));

		return encrypt(plainText, cipher);
	}

	public static String encrypt(String plainText, Cipher cipher)
			throws IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		byte[] encByteArray = encrypt(
				plainText.getBytes(STRING_ENCODING_CHAR_SET), cipher);

		// One char per ciphertext byte, e.g. a 5-byte UTF-8 plaintext under AES gives a 16-char
		// string.
		return new String(encByteArray, CIPHER_TEXT_CHAR_SET).intern();
	}

	public static byte[] encryptToByteArray(String plainText, Cipher cipher)
			throws IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		byte[] encByteArray = encrypt(
				plainText.getBytes(STRING_ENCODING_CHAR_SET), cipher);

		return encByteArray;
	}

	/**
	 * doFinal resets the cipher to its state after init, so one cipher can process several
	 * separate messages in turn.
	 */
	public static byte[] encrypt(byte[] plainTextAsArray, Cipher cipher)
			throws IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		byte[] encByteArray = cipher.doFinal(plainTextAsArray);

		return encByteArray;
	}

	public static String decrypt(String encryptedString,
			final String cryptAlgo, final String hashAlgo,
			final String password, final String salt)
			throws GeneralSecurityException, UnsupportedEncodingException {
		SecretKey secKey = new SecretKeySpec(getHash(password, salt, hashAlgo,
				cryptAlgo), cryptAlgo);
		Cipher cipher = Cipher.getInstance(cryptAlgo);
		cipher.init(Cipher.DECRYPT_MODE, secKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));

		return decrypt(encryptedString, cipher);
	}

	public static String decrypt(String encryptedString, Cipher cipher)
			throws IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		// Reads the string back as ISO-8859-1 bytes, matching how encrypt(String, Cipher) built
		// it.
		return new String(decrypt(
				encryptedString.getBytes(CIPHER_TEXT_CHAR_SET), cipher))
				.intern();
	}

	public static byte[] decrypt(byte[] encryptedStringAsArray, Cipher cipher)
			throws IllegalBlockSizeException, BadPaddingException {
		byte[] decByteArray = cipher.doFinal(encryptedStringAsArray);

		return decByteArray;
	}

	/**
	 * Counterpart of encryptToByteArray; the decrypted bytes are read as UTF-8.
	 */
	public static String decryptToString(byte[] encryptedStringAsArray, Cipher cipher)
			throws IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		return new String(decrypt(encryptedStringAsArray, cipher),
				STRING_ENCODING_CHAR_SET).intern();
	}

	/**
	 * Builds the same cipher that encrypt(String, ...) uses, but returns it for reuse instead of
	 * running it.
	 */
	public static final Cipher getEncryptCipher(final String cryptAlgo,
			final String hashAlgo, final String password, final String salt)
			throws NoSuchAlgorithmException, UnsupportedEncodingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			NoSuchPaddingException {
		return getCipher(Cipher.ENCRYPT_MODE, cryptAlgo, hashAlgo, password,
				salt);
	}

	/**
	 * keyData is used as given, so its length must suit the algorithm, e.g. 16, 24 or 32 bytes for
	 * AES.
	 */
	public static final Cipher getEncryptCipher(byte[] keyData, final String cryptAlgo)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException {

		return getCipher(Cipher.ENCRYPT_MODE, cryptAlgo, keyData);
	}

	public static final Cipher getDecryptCipher(final String cryptAlgo,
			final String hashAlgo, final String password, final String salt)
			throws NoSuchAlgorithmException, UnsupportedEncodingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			NoSuchPaddingException {
		return getCipher(Cipher.DECRYPT_MODE, cryptAlgo, hashAlgo, password,
				salt);
	}

	public static final Cipher getDecryptCipher(byte[] keyData, final String cryptAlgo)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException {

		return getCipher(Cipher.DECRYPT_MODE, cryptAlgo, keyData);
	}

	/**
	 * The IV length follows cipher.getBlockSize(), 16 bytes for AES, and the IV is zero-filled in
	 * both modes so that both sides agree.
	 */
	private static final Cipher getCipher(final int cipherMode,
			final String cryptAlgo, final String hashAlgo,
			final String password, final String salt)
			throws NoSuchAlgorithmException, UnsupportedEncodingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			NoSuchPaddingException {
		SecretKey secKey = new SecretKeySpec(getHash(password, salt, hashAlgo,
				cryptAlgo), cryptAlgo);
		Cipher cipher = Cipher.getInstance(cryptAlgo);
		cipher.init(cipherMode, secKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));

		return cipher;
	}

	private static final Cipher getCipher(final int cipherMode,
			final String cryptAlgo, byte[] keyData)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException {

		SecretKey secKey = new SecretKeySpec(keyData, 0, keyData.length,
				cryptAlgo);
		Cipher cipher = Cipher.getInstance(cryptAlgo);
		cipher.init(cipherMode, secKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));

		return cipher;
	}

	/**
	 * Key material is the digest of the UTF-8 bytes of password plus salt, and a null salt hashes
	 * the password alone; SHA-256 yields 32 bytes, which is an AES-256 key.
	 */
	public static byte[] getHash(String password, String salt,
			final String hashAlgo, final String cryptAlgo)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		final String stringToHash;
		if (salt == null) {
			stringToHash = password;
		} else {
			stringToHash = password + salt;
		}
		// A new MessageDigest is made on each call, so no hashing state is shared between calls.
		final MessageDigest md = MessageDigest.getInstance(hashAlgo);
		md.update(stringToHash.getBytes(STRING_ENCODING_CHAR_SET));

		// DES keys are only 8 bytes long, so the digest is truncated
		return CRYPT_ALGO_DES.equals(cryptAlgo) ? Arrays.copyOf(md.digest(), 8) : md
				.digest();
	}

	/**
	 * NO_WRAP keeps the output on one line, e.g. a 32-byte hash becomes 44 characters.
	 */
	public static String getHashBase64(String password, String salt,
			final String hashAlgo, final String cryptAlgo)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		final byte[] hash = getHash(password, salt, hashAlgo, cryptAlgo);

		return new String(Base64.encode(hash, Base64.NO_WRAP)).intern();
	}

	/**
	 * The String overloads encode the text as UTF-8 first, and every encoder here uses NO_WRAP, so
	 * its output has no line breaks.
	 */
	public static String encodeToBase64String(String string)
			throws UnsupportedEncodingException {

		return encodeToBase64String(string
				.getBytes(STRING_ENCODING_CHAR_SET));
	}

	public static String encodeToBase64String(byte[] binaryString) {
		return Base64.encodeToString(binaryString, Base64.NO_WRAP);
	}

	public static byte[] encodeToBase64(String string)
			throws UnsupportedEncodingException {

		return encodeToBase64(string
				.getBytes(STRING_ENCODING_CHAR_SET));
	}

	public static byte[] encodeToBase64(byte[] binaryString) {
		return Base64.encode(binaryString, Base64.NO_WRAP);
	}

	public static byte[] decodeFromBase64String(final String base64EncodedString) {
		return Base64.decode(base64EncodedString, Base64.NO_WRAP);
	}

	/**
	 * Treats the decoded bytes as UTF-8 text, which reverses encodeToBase64String(String).
	 */
	public static String decodeFromBase64StringToString(final String base64EncodedString)
			throws UnsupportedEncodingException {
		return new String(Base64
				.decode(base64EncodedString, Base64.NO_WRAP), STRING_ENCODING_CHAR_SET).intern();
	}

	public static String decodeFromBase64ToString(
			byte[] binaryBase64String) throws UnsupportedEncodingException {
		return new String(Base64.decode(binaryBase64String, Base64.NO_WRAP), STRING_ENCODING_CHAR_SET).intern();
	}

	public static byte[] decodeFromBase64(byte[] binaryBase64String) {

		return Base64.decode(binaryBase64String, Base64.NO_WRAP);
	}
}
