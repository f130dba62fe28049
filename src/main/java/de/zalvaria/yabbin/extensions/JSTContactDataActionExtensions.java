package de.zalvaria.yabbin.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.zalvaria.yabbin.YabbinApplication;

import org.eclipse.xtext.xbase.lib.StringExtensions;

/**
 * Static helpers that hand contact data to other apps through implicit intents; every method calls
 * startActivity on the given context or activity.
 */
public class JSTContactDataActionExtensions {

	private static final String URL_PREFIX_HTTP = "http://";

	private static final String URL_PREFIX_HTTPS = "https://";

	/**
	 * Nothing happens when the phone permission request returns false, or when the number is empty
	 * once whitespace is removed.
	 */
	public static void callPhoneNumber(Activity it, String phoneNumber) {
		if (YabbinApplication.instance.requestPhonePermission(it)) {
			String normalizedPhoneNumber = StringJSTFormattingExtensions.removeWhitespaces(phoneNumber);
			if (!StringExtensions.isNullOrEmpty(normalizedPhoneNumber)) {
				// Whitespace is removed first so that a number such as "+49 30 1234" becomes the
				// URI "tel:+493012345".
				// Encoded, so that a '#' stays in the number instead of starting a URI fragment.
				Uri uri = Uri.parse(("tel:" + Uri.encode(normalizedPhoneNumber, "+")));
				final Intent callIntent = IntentExtensions.newIntent("android.intent.action.CALL", uri);
				it.startActivity(callIntent);
			}
		}
	}

	public static void openWebsite(Context it, String url) {
		if ((!StringExtensions.isNullOrEmpty(url))) {
			final boolean hasPrefixHttp = (url.toLowerCase().startsWith(JSTContactDataActionExtensions.URL_PREFIX_HTTP) || url.toLowerCase().startsWith(JSTContactDataActionExtensions.URL_PREFIX_HTTPS));
			String parseString = url;
			if (!hasPrefixHttp) {
				parseString = JSTContactDataActionExtensions.URL_PREFIX_HTTP + parseString;
			}
			// The scheme is lower-cased, as browsers match "http" and "https" only.
			Uri uri = Uri.parse(parseString).normalizeScheme();
			final Intent openWebsiteIntent = IntentExtensions.newIntent("android.intent.action.VIEW", uri);
			it.startActivity(openWebsiteIntent);
		}
	}

	public static void showAddressOnMap(Context it, String addressQuery) {
		// The query is URL encoded, so that '#', '&' or '+' stay in it; a null query becomes the
		// text "null".
		Uri uri = Uri.parse(("geo:0,0?q=" + Uri.encode(addressQuery)));
		final Intent openMapIntent = IntentExtensions.newIntent("android.intent.action.VIEW", uri);
		it.startActivity(openMapIntent);
	}
}
