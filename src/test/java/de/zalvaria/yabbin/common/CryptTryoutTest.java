/*
 * Checks CryptUtils round trips. tryout reports its steps through the given logger, and the test
 * captures those lines to compare the AES key with its value after password and RSA unwrapping. A
 * second test encrypts a short text to a string and decrypts it back.
 */
package de.zalvaria.yabbin.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptTryoutTest {

	/**
	 * Returns the rest of the first message starting with prefix, and fails the test if tryout
	 * never logged such a line.
	 */
	private static String after(List<String> messages, String prefix) {
		for (String message : messages) {
			if (message.startsWith(prefix)) {
				return message.substring(prefix.length());
			}
		}
		throw new AssertionError("no log line " + prefix);
	}

	@Test
	public void aesKeyComesBackFromPasswordAndRsaWrapping() {
		final List<String> messages = new ArrayList<>();
		Logger log = Logger.getAnonymousLogger();
		// Without parent handlers the messages reach only the capturing handler.
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			@Override public void publish(LogRecord record) { messages.add(record.getMessage()); }
			@Override public void flush() { }
			@Override public void close() { }
		});

		new CryptTryout().tryout(log);

		String aesKey = after(messages, "aes key as string: ");
		// 44 characters fits a 32-byte key in padded Base64: 11 groups of three bytes at four
		// characters each.
		assertEquals(44, aesKey.length());
		assertEquals(aesKey, after(messages, "password decrypted key string (decrypted after backup): "));
		assertEquals(aesKey, after(messages, "RSA decrypted AES-key (the aes key at the sharing user): "));
	}

	@Test
	public void aTextEncryptedToAStringDecryptsBack() throws Exception {
		// Both calls use the same algorithm, hash and password strings, each with null as the last
		// argument.
		String encrypted = CryptUtils.encrypt("Ann Lee", "AES/CBC/PKCS5Padding", "SHA-256", "yabbin", null);
		assertEquals("Ann Lee", CryptUtils.decrypt(encrypted, "AES/CBC/PKCS5Padding", "SHA-256", "yabbin", null));
	}
}
