/*
 * Turns the readable text of a contact and its parts into cipher text in place: each value is
 * replaced by the Base64 form of its encryption with the one cipher given at construction.
 * encryptJSTContact walks the contact. It encrypts the name strings, then hands the date, text,
 * position and each address, email, messenger, social profile and website to the matching encrypt
 * method. Each of these writes back into the same object and then calls isForeignObject(false) on
 * it. A cipher failure is thrown to the caller, and fields already replaced stay encrypted, so a
 * contact can be left partly converted.
 */
package de.zalvaria.yabbin.encryption;

import de.zalvaria.yabbin.api.JSTAddress;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTDate;
import de.zalvaria.yabbin.api.JSTEmail;
import de.zalvaria.yabbin.api.JSTInstantMessenger;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPosition;
import de.zalvaria.yabbin.api.JSTSocialProfile;
import de.zalvaria.yabbin.api.JSTText;
import de.zalvaria.yabbin.api.JSTWebsite;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.common.CryptUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * Holds no state beyond the cipher, so one instance can encrypt many contacts one after another,
 * every string going through the same cipher.
 */
public class JSTObjectEncrypter {
	private final Cipher cipher;
	
	/**
	 * The cipher is stored as given and is first used on the first encrypt call, so it has to be
	 * ready for encryption by then.
	 */
	public JSTObjectEncrypter(final Cipher encryptionCipher) {
		cipher = encryptionCipher;
	}
	
	// *************************************************************************
	// * Methods to encrypt a JSTContact /////////////////////////////////////
	
	public void encryptJSTContact(final JSTContact contact) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		// encrypt the name
		contact.firstName = encryptString(contact.firstName);
		// Each name field is replaced by the result of encryptString, so after this call it holds
		// Base64 text, not the plain name.
		contact.middleName = encryptString(contact.middleName);
		contact.lastName = encryptString(contact.lastName);
		contact.title = encryptString(contact.title);
		contact.isForeignObject(false);
		
		// All three methods accept null and then do nothing, so a contact without a birthday,
		// spouse name or position passes through.
		encryptDate(contact.birthday);
		encryptText(contact.spouseName);
		encryptPosition(contact.position);
		
		// A null or empty list is left untouched; otherwise the list is replaced by a new
		// ArrayList of the same element objects, each changed in place.
		if(contact.addresses != null && !contact.addresses.isEmpty()) {
			ArrayList<JSTAddress> newAddressList = new ArrayList<JSTAddress>();
			
			for(JSTAddress address : contact.addresses) {
				encryptAddress(address);
				// Null elements are kept: encryptAddress ignores them but they are still added, so
				// the new list has the same size and order as the old one.
				newAddressList.add(address);
			}
			
			contact.addresses = newAddressList;
		}

		// Follows the same pattern as the addresses: elements are encrypted in place and the list
		// is swapped for a new ArrayList in the same order.
		if(contact.emails != null && !contact.emails.isEmpty()) {
			ArrayList<JSTEmail> newEmailList = new ArrayList<JSTEmail>();
			
			for(JSTEmail email : contact.emails) {
				encryptEmail(email);
				newEmailList.add(email);
			}
			
			contact.emails = newEmailList;
		}
		
		if(contact.instantMessengers != null && !contact.instantMessengers.isEmpty()) {
			ArrayList<JSTInstantMessenger> newMessengerList = new ArrayList<JSTInstantMessenger>();
			
			for(JSTInstantMessenger messenger : contact.instantMessengers) {
				encryptInstantMessenger(messenger);
				newMessengerList.add(messenger);
			}
			
			contact.instantMessengers = newMessengerList;
		}
		
		if(contact.socialProfiles != null && !contact.socialProfiles.isEmpty()) {
			ArrayList<JSTSocialProfile> newSocialList = new ArrayList<JSTSocialProfile>();
			
			for(JSTSocialProfile socialProfile : contact.socialProfiles) {
				encryptSocialProfile(socialProfile);
				newSocialList.add(socialProfile);
			}
			
			contact.socialProfiles = newSocialList;
		}
		
		if(contact.websites != null && !contact.websites.isEmpty()) {
			ArrayList<JSTWebsite> newWebsiteList = new ArrayList<JSTWebsite>();
			
			for(JSTWebsite website : contact.websites) {
				encryptWebsite(website);
				newWebsiteList.add(website);
			}
			
			contact.websites = newWebsiteList;
		}
	}
	
	/**
	 * A null address is skipped. Streets are encrypted one by one into a new list that is set back
	 * through setStreets, keeping their order; a null or empty street list is left as it is.
	 */
	public void encryptAddress(final JSTAddress address) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		if(address != null) {
			if(address.getStreets() != null && !address.getStreets().isEmpty()) {
				ArrayList<String> encryptedStreetList = new ArrayList<String>();
				
				for(String street : address.getStreets()) {
					encryptedStreetList.add(encryptString(street));
				}
				
				address.setStreets(encryptedStreetList);
			}
			
			// The remaining fields are assigned directly, and each goes through encryptString with
			// no check for an empty value.
			address.city = encryptString(address.city);
			address.country = encryptString(address.country);
			address.state = encryptString(address.state);
			address.zip = encryptString(address.zip);
			address.additionalAddressLine = encryptString(address.additionalAddressLine);
			address.isForeignObject(false);
		}
	}
	
	/**
	 * Only the formatted date string is encrypted; the date field itself keeps its plain value.
	 * With a null date a non-empty string (text that could not be read as a date) is encrypted as
	 * it is.
	 */
	public void encryptDate(final JSTDate date) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		if(date != null) {
			if(date.date != null) {
				// The stored string is rebuilt from the date field, so any earlier dateAsString
				// text is replaced rather than encrypted.
				date.dateAsString = encryptString(Constants.JST_DATE_FORMAT.format(date.date));
			} else if(date.dateAsString != null && !date.dateAsString.isEmpty()) {
				date.dateAsString = encryptString(date.dateAsString);
			}
			
			date.isForeignObject(false);
		}
	}
	
	public void encryptEmail(final JSTEmail email) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		if(email != null) {
			email.address = encryptString(email.address);
			email.isForeignObject(false);
		}
	}
	
	public void encryptInstantMessenger(final JSTInstantMessenger messenger) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		if(messenger != null) {
			messenger.service = encryptString(messenger.service);
			messenger.username = encryptString(messenger.username);
			messenger.isForeignObject(false);
		}
	}
	
	public void encryptPhone(final JSTPhone phone) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		if(phone != null) {
			phone.number = encryptString(phone.number);
			phone.isForeignObject(false);
		}
	}
	
	public void encryptPosition(final JSTPosition position) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		if(position != null) {
			position.jobTitle = encryptString(position.jobTitle);
			position.organization = encryptString(position.organization);
			position.isForeignObject(false);
		}
	}
	
	public void encryptSocialProfile(final JSTSocialProfile socialProfile) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		if(socialProfile != null) {
			socialProfile.url = encryptString(socialProfile.url);
			socialProfile.userId = encryptString(socialProfile.userId);
			socialProfile.username = encryptString(socialProfile.username);
			socialProfile.isForeignObject(false);
		}
	}
	
	public void encryptText(final JSTText text) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		if(text != null) {
			text.text = encryptString(text.text);
			text.isForeignObject(false);
		}
	}
	
	public void encryptWebsite(final JSTWebsite website) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		if(website != null) {
			website.url = encryptString(website.url);
			website.isForeignObject(false);
		}
	}
	
	// *************************************************************************
	// * Utils ///////////////////////////////////////////////////////////////
	
	private String encryptString(final String stringToEncrypt) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		// Encrypts first, then Base64-encodes the cipher bytes, so the result is text that can
		// take the place of the String field it came from; exceptions from either step are not
		// caught here.
		return CryptUtils.encodeToBase64String(
				CryptUtils.encryptToByteArray(stringToEncrypt, cipher));
	}
}
