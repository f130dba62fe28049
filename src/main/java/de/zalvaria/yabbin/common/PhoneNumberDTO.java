package de.zalvaria.yabbin.common;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of PhoneNumberNormalizer: the normalized number and, when the normalizer assumed one, the
 * country code.
 */
@Getter
@Setter
public class PhoneNumberDTO {

	private String countryCode;

	private String phoneNumber;

}
