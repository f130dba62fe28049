/*
 * Lists telephone country calling codes as plus-prefixed strings, taken from libphonenumber's
 * region metadata.
 */
package de.zalvaria.yabbin.common;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class PhoneNumberUtils {
	public static String COUNTRY_CODE_LEADING_CHARS = "+";
	private static List<String> SUPPORTED_COUNTRY_CODES = null;

	public static String getPhoneCountryCodeFromSystemCountry() {
		final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		final int systemCountryCode = phoneNumberUtil.getCountryCodeForRegion(Locale.getDefault().getCountry());

		// A region the library does not know gives 0, which yields null rather than a code.
		return (systemCountryCode > 0) ? COUNTRY_CODE_LEADING_CHARS + systemCountryCode : null;
	}

	/**
	 * Builds the list once and then returns that same instance; the flag for a leading empty entry
	 * takes effect only on the first call.
	 */
	static synchronized public List<String> getSupportedCountryCodes(
			final boolean hasEmptyEntryAtBeginning) {
		if (SUPPORTED_COUNTRY_CODES == null) {
			SUPPORTED_COUNTRY_CODES = new ArrayList<String>();
			// The TreeSet drops codes shared by several regions and orders the rest numerically
			// before they are prefixed.
			final Set<Integer> supportedCountryCodeNumbersSet = new TreeSet<Integer>();

			if (hasEmptyEntryAtBeginning) {
				SUPPORTED_COUNTRY_CODES.add("");
			}

			final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
			for (final String regionCode : phoneNumberUtil.getSupportedRegions()) {
				final int phoneCountryCode = phoneNumberUtil.getCountryCodeForRegion(regionCode);
				if (phoneCountryCode > 0) {
					supportedCountryCodeNumbersSet.add(phoneCountryCode);
				}
			}

			for (final int phoneCountryCode : supportedCountryCodeNumbersSet) {
				SUPPORTED_COUNTRY_CODES.add(COUNTRY_CODE_LEADING_CHARS + phoneCountryCode);
			}
		}
		return SUPPORTED_COUNTRY_CODES;
	}
}
