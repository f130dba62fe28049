package de.zalvaria.yabbin.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Normalizes phone numbers as follows:
 * <ul>
 * <li>all non-numeric characters are stripped</li>
 * <li>single leading zeros (0&lt;NOT 0&gt;) are replaced with defaultCountryCode</li>
 * <li>leading plus (+) stays untouched</li>
 * <li>leading double zero (00) is replaced by plus (+)</li>
 * <li>additionally, a dto with the assumed country-code and the normalized phone number is
 * 		returned</li>
 * </ul>
 * A phone number is <b>not</b> validated to an
 * international type specification as e.g. E.164.
 */
public class PhoneNumberNormalizer {

	/**
	 * Matches a 0 followed by a non-zero digit, so "00" is left for the international prefix
	 * branch.
	 */
	private static final Pattern LEADING_SINGLE_ZERO_MATCHER = Pattern.compile("0[1-9].*");

	private final String defaultCountryCode;

	public PhoneNumberNormalizer(final String defaultCountryCode) {
		this.defaultCountryCode = defaultCountryCode;
	}

	/**
	 * Given a phone number string, returns a normalized phone number.
	 * 
	 * @param originalPhoneNumber A string representing a phone number
	 * @return a normalized phone nuber
	 */
	public PhoneNumberDTO normalize(final String originalPhoneNumber) {
		String normalizedPhoneNumber = originalPhoneNumber;

		final PhoneNumberDTO phoneNumberDTO = new PhoneNumberDTO();
		if (originalPhoneNumber != null) {
			normalizedPhoneNumber = normalizedPhoneNumber.trim();

			// The plus has to be recorded before the next step, which strips every non-digit
			// including "+".
			final boolean numberStartedWithPlus = normalizedPhoneNumber.startsWith("+");

			normalizedPhoneNumber = normalizedPhoneNumber.replaceAll("\\D", "");
			// The single zero is checked before the plus. For example, with "+49" as default,
			// "0171 23" becomes "+4917123", and "+0171" becomes "+49171" too.
			if (hasLeadingSingleZero(normalizedPhoneNumber)) {
				normalizedPhoneNumber = normalizedPhoneNumber.replaceFirst("0", defaultCountryCode);
				phoneNumberDTO.setCountryCode(defaultCountryCode);
			} else if (numberStartedWithPlus) {
				normalizedPhoneNumber = "+" + normalizedPhoneNumber;
			} else if (normalizedPhoneNumber.startsWith("00")) {
				// For example, "0049 171" becomes "+49171". A null input yields a DTO with a null
				// number and no country code.
				normalizedPhoneNumber = normalizedPhoneNumber.replaceFirst("00", "+");
			}
		}
		phoneNumberDTO.setPhoneNumber(normalizedPhoneNumber);
		return phoneNumberDTO;
	}

	/**
	 * Checks if a given string starts with a single 0.
	 * 
	 * <pre>
	 * 12345678 -> false
	 * 0123456 -> true
	 * 00123456 -> false
	 * 
	 * </pre>
	 * 
	 * @return true if the given string starts with a '0' which is not followed
	 *         by another '0'.
	 */
	private boolean hasLeadingSingleZero(final String string) {
		Matcher leadingSingleZeroMatcher = LEADING_SINGLE_ZERO_MATCHER.matcher(string);
		return leadingSingleZeroMatcher.matches();
	}
}
