/*
 * Callbacks through which UI code asks its host to act on a phone number, address or website
 * string.
 */
package de.zalvaria.yabbin.common;

public interface ContactDataActionDelegate {

	public void requestPhoneAction(final String phoneNumber);

	public void requestAddressAction(final String address);

	public void requestWebsiteAction(final String website);

}
