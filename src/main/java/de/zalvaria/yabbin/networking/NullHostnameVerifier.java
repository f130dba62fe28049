/*
 * Checks HTTPS host names by delegating to the platform's default verifier, captured once when the
 * class loads, and prints each result to standard output. If that default is itself a
 * NullHostnameVerifier, every host is rejected instead of recursing.
 */
package de.zalvaria.yabbin.networking;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NullHostnameVerifier implements HostnameVerifier {

	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		final boolean verified = !(PLATFORM_VERIFIER instanceof NullHostnameVerifier)
				&& PLATFORM_VERIFIER.verify(hostname, session);
		System.out.println("NullHostnameVerifier verifies " + verified + ": " + hostname);
		return verified;
	}

}
