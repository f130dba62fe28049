/*
 * Decrypts in place the string fields of a contact and of its nested address, date, text,
 * position, email, instant messenger, social profile and website objects. Each object reports
 * through isForeignObject whether it is foreign, and that flag chooses the cipher: contactCipher
 * for foreign data when one exists, personCipher otherwise. decryptString Base64-decodes each
 * non-empty string and decrypts it through CryptUtils. Null objects, null strings and empty
 * strings pass through unchanged. A decryption failure propagates as a checked exception, and
 * fields already replaced before the failure stay decrypted.
 */
package de.zalvaria.yabbin.encryption;

import de.zalvaria.yabbin.api.JSTAddress;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTDate;
import de.zalvaria.yabbin.api.JSTEmail;
import de.zalvaria.yabbin.api.JSTInstantMessenger;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPosition;
import de.zalvaria.yabbin.api.JSTShareable;
import de.zalvaria.yabbin.api.JSTSocialProfile;
import de.zalvaria.yabbin.api.JSTText;
import de.zalvaria.yabbin.api.JSTWebsite;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.common.CryptUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * <p>
 * The {@link JSTObjectDecrypter} class allows for decrypting the object's
 * fields with injected ciphers.
 * </p>
 */
public class JSTObjectDecrypter {

    // ########################################################################
    // # Variables
    // ########################################################################
    private final Cipher personCipher;
    /**
     * May be null; foreign data then falls back to personCipher, and a severe log entry is written
     * for every string decrypted that way.
     */
    private final Cipher contactCipher;


    // ########################################################################
    // # Methods
    // ########################################################################
    public JSTObjectDecrypter(Cipher personDecryptionCipher,
                              Cipher contactDecryptionCipher) {
        this.personCipher = personDecryptionCipher;
        this.contactCipher = contactDecryptionCipher;
    }

    public void decryptJSTContact(JSTContact contact)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        // The flag is read once and used for the four name fields. Each nested object below reads
        // its own flag, so a contact and its parts can use different ciphers.
        boolean isForeignObject = isForeignData(contact);
        contact.firstName = decryptString(contact.firstName,
                isForeignObject);
        contact.middleName = decryptString(contact.middleName,
                isForeignObject);
        contact.lastName = decryptString(contact.lastName,
                isForeignObject);
        contact.title = decryptString(contact.title, isForeignObject);
        // These helpers return early on null, so a contact without a birthday, spouse name or
        // position is fine. The contact itself must not be null, because isForeignData above would
        // fail.
        decryptDate(contact.birthday);
        decryptText(contact.spouseName);
        decryptPosition(contact.position);
        // Decrypt all the addresses
        if (contact.addresses != null && !contact.addresses.isEmpty()) {
            // Each address is decrypted in place and then copied into a new list, which replaces
            // the original list. Null entries are skipped by decryptAddress but still kept in the
            // new list, so element count and order are preserved. The email, messenger, social
            // profile and website blocks below follow the same pattern.
            ArrayList<JSTAddress> decryptedAddresses = new ArrayList<>();
            for (JSTAddress address : contact.addresses) {
                decryptAddress(address);
                decryptedAddresses.add(address);
            }
            contact.addresses = decryptedAddresses;
        }
        // Decrypt all the emails
        if (contact.emails != null && !contact.emails.isEmpty()) {
            ArrayList<JSTEmail> decryptedEmails = new ArrayList<>();
            for (JSTEmail email : contact.emails) {
                decryptEmail(email);
                decryptedEmails.add(email);
            }
            contact.emails = decryptedEmails;
        }
        // Decrypt the instant messengers
        if (contact.instantMessengers != null
                && !contact.instantMessengers.isEmpty()) {
            ArrayList<JSTInstantMessenger> decryptedMessengers = new ArrayList<>();
            for (JSTInstantMessenger instantMessenger : contact.instantMessengers) {
                decryptInstantMessenger(instantMessenger);
                decryptedMessengers.add(instantMessenger);
            }
            contact.instantMessengers = decryptedMessengers;
        }
        // Decrypt the social profiles
        if (contact.socialProfiles != null
                && !contact.socialProfiles.isEmpty()) {
            ArrayList<JSTSocialProfile> decryptedSocialProfiles = new ArrayList<>();
            for (JSTSocialProfile socialProfile : contact.socialProfiles) {
                decryptSocialProfile(socialProfile);
                decryptedSocialProfiles.add(socialProfile);
            }
            contact.socialProfiles = decryptedSocialProfiles;
        }
        // Decrypt the websites
        if (contact.websites != null && !contact.websites.isEmpty()) {
            ArrayList<JSTWebsite> decryptedWebsites = new ArrayList<>();
            for (JSTWebsite website : contact.websites) {
                decryptWebsite(website);
                decryptedWebsites.add(website);
            }
            contact.websites = decryptedWebsites;
        }
    }

    public void decryptAddress(JSTAddress address)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        if (address == null) {
            return;
        }
        // The streets and every basic field use the address's own foreign flag.
        boolean isForeignObject = isForeignData(address);
        // Collect all of the streets
        if (address.getStreets() != null && !address.getStreets().isEmpty()) {
            ArrayList<String> decryptedStreets = new ArrayList<>();
            for (String street : address.getStreets()) {
                street = decryptString(street, isForeignObject);
                decryptedStreets.add(street);
            }
            // Reassigning the loop variable does not change the stored strings, so the decrypted
            // copies only take effect through this new list.
            address.setStreets(decryptedStreets);
        }
        // Decrypt the address' basics
        address.city = decryptString(address.city, isForeignObject);
        address.country = decryptString(address.country, isForeignObject);
        address.state = decryptString(address.state, isForeignObject);
        address.zip = decryptString(address.zip, isForeignObject);
        address.additionalAddressLine = decryptString(address.additionalAddressLine, isForeignObject);
    }

    public void decryptDate(JSTDate date) throws IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException {
        if (date == null) {
            return;
        }
        boolean isForeignObject = isForeignData(date);
        // A null or empty date string skips both decryption and parsing, leaving date.date
        // untouched.
        if (date.dateAsString != null && date.dateAsString.length() > 0) {
            // Decrypt the date string
            date.dateAsString = decryptString(date.dateAsString, isForeignObject);
            // Attempt to parse the date
            try {
                // The decrypted string must match Constants.JST_DATE_FORMAT. A string in any other
                // layout raises ParseException here.
                Date parsed = Constants.JST_DATE_FORMAT.parse(date.dateAsString);
                date.date = parsed;
            } catch (ParseException e) {
                // A parse failure is logged rather than thrown. dateAsString then holds the
                // decrypted text while date.date keeps its previous value.
                Logger.getLogger(getClass().getName())
                        .severe(String.format("Unknown date string format: %s",
                                date.dateAsString));
            }
        }
    }

    public void decryptEmail(JSTEmail email)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        if (email == null) {
            return;
        }
        boolean isForeignObject = isForeignData(email);
        email.address = decryptString(email.address, isForeignObject);
    }

    public void decryptInstantMessenger(JSTInstantMessenger instantMessenger)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        if (instantMessenger == null) {
            return;
        }
        boolean isForeignObject = isForeignData(instantMessenger);
        instantMessenger.service = decryptString(instantMessenger.service,
                isForeignObject);
        instantMessenger.username = decryptString(instantMessenger.username,
                isForeignObject);
    }

    public void decryptPhone(JSTPhone phone)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        if (phone == null) {
            return;
        }
        boolean isForeignObject = isForeignData(phone);
        phone.number = decryptString(phone.number, isForeignObject);
    }

    public void decryptPosition(JSTPosition position)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        if (position == null) {
            return;
        }
        boolean isForeignObject = isForeignData(position);
        position.jobTitle = decryptString(position.jobTitle, isForeignObject);
        position.organization = decryptString(position.organization, isForeignObject);
    }

    public void decryptSocialProfile(JSTSocialProfile socialProfile)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        if (socialProfile == null) {
            return;
        }
        boolean isForeignObject = isForeignData(socialProfile);
        socialProfile.url = decryptString(socialProfile.url,
                isForeignObject);
        socialProfile.userId = decryptString(socialProfile.userId,
                isForeignObject);
        socialProfile.username = decryptString(socialProfile.username,
                isForeignObject);
    }

    public void decryptText(JSTText text)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        if (text == null) {
            return;
        }
        boolean isForeignObject = isForeignData(text);
        text.text = decryptString(text.text, isForeignObject);
    }

    public void decryptWebsite(JSTWebsite website)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        if (website == null) {
            return;
        }
        boolean isForeignObject = isForeignData(website);
        website.url = decryptString(website.url, isForeignObject);
    }

    /**
     * Returns personCipher unless the data is foreign and contactCipher is set. For example,
     * foreign data with a null contactCipher logs a severe entry and still returns personCipher,
     * which may itself be null.
     */
    private Cipher getCipherForData(boolean isForeignObject) {
        Cipher decryptionCipher = personCipher;
        if (isForeignObject) {
            if (contactCipher != null) {
                decryptionCipher = contactCipher;
            } else {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Unable to get a foreign cipher to decrypt foreign data.");
            }
        }
        return decryptionCipher;
    }

    /**
     * Requires a non-null object. Every public method except decryptJSTContact checks for null
     * before calling this.
     */
    private boolean isForeignData(JSTShareable content) {
        return content.isForeignObject();
    }

    private String decryptString(String text, boolean isForeignObject)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        String decrypted = text;
        // The cipher is looked up before the text is checked, so the missing-cipher log can fire
        // even for a null or empty string.
        Cipher decryptionCipher = getCipherForData(isForeignObject);
        // With no cipher, or with a null or empty text, the input is returned as it is. So a null
        // personCipher leaves every non-foreign field unchanged.
        if (decryptionCipher != null && text != null && !text.isEmpty()) {
            // The text must be Base64. Decoding and decryption errors from CryptUtils propagate to
            // the caller of the public method.
            byte[] encryptedBytes = CryptUtils.decodeFromBase64String(text);
            decrypted = CryptUtils.decryptToString(encryptedBytes, decryptionCipher);
        }
        return decrypted;
    }
}
