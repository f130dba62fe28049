/*
 * String constants naming keys and values of the contact JSON format, gathered in an interface so
 * a class can implement it or refer to JSTAPIConstants.X. Many values equal the literal keys the
 * JST classes read and write, such as "type", "label", "localId" and "isForeignData" in
 * JSTContactData, and "streets", "zip" or "city" in JSTAddress. Those classes write the literals
 * directly rather than these constants, so editing a value here does not change their keys.
 */
package de.zalvaria.yabbin.api;

@SuppressWarnings("all")
public interface JSTAPIConstants {
  public static final String JSTKeyAccountData = "accountData";
  
  public static final String JSTKeyUserId = "userId";
  
  public static final String JSTKeyPassword = "password";
  
  /**
   * "type", together with "localId", "label" and "isForeignData" further down, forms the four keys
   * JSTContactData.JSON writes for every contact-data entry.
   */
  public static final String JSTKeyType = "type";
  
  public static final String JSTKeyLocalId = "localId";
  
  public static final String JSTKeyLabel = "label";
  
  /**
   * Of the plural list keys here, "streets" is the one JSTAddress uses; its JSON method writes the
   * street list under it.
   */
  public static final String JSTKeyPhones = "phones";
  
  /**
   * The keys from "streets" to "additionalAddressLine" match, one for one, the keys JSTAddress
   * reads in initWithJSON and writes in JSON.
   */
  public static final String JSTKeyStreets = "streets";
  
  public static final String JSTKeyState = "state";
  
  public static final String JSTKeyZIP = "zip";
  
  public static final String JSTKeyCity = "city";
  
  public static final String JSTKeyCountry = "country";
  
  public static final String JSTKeyCountryCode = "countryCode";
  
  public static final String JSTKeyAdditionalAddressLine = "additionalAddressLine";
  
  /**
   * Values that follow are plain strings; JSTContactData copies "type" and "label" through as free
   * text, so nothing there checks an entry against this list.
   */
  public static final String JSTKeyPrivate = "private";
  
  public static final String JSTKeyWork = "work";
  
  public static final String JSTKeyHome = "home";
  
  public static final String JSTKeyOther = "other";
  
  public static final String JSTKeyMobile = "mobile";
  
  public static final String JSTKeyWorkMobile = "workMobile";
  
  public static final String JSTKeyHomeFax = "homeFax";
  
  public static final String JSTKeyWorkFax = "workFax";
  
  public static final String JSTKeyOtherFax = "otherFax";
  
  public static final String JSTKeyNoSharing = "noSharing";
  
  public static final String JSTKeyAddresses = "addresses";
  
  public static final String JSTKeyEmails = "emails";
  
  public static final String JSTKeyURL = "url";
  
  public static final String JSTKeyFTP = "ftp";
  
  public static final String JSTKeyBlog = "blog";
  
  public static final String JSTKeyHomepage = "homepage";
  
  public static final String JSTKeyProfile = "profile";
  
  public static final String JSTKeyBusiness = "business";
  
  public static final String JSTKeyWebsites = "websites";
  
  public static final String JSTKeyNumber = "number";
  
  public static final String JSTKeyText = "text";
  
  /**
   * "service" and, further down, "username" are the two keys JSTInstantMessenger adds to the base
   * map.
   */
  public static final String JSTKeyService = "service";
  
  public static final String JSTKeyAccountId = "accountId";
  
  /**
   * Service identifiers; JSTInstantMessenger stores its service as an unchecked string, so these
   * values are not enforced there.
   */
  public static final String JSTKeyAIM = "aim";
  
  public static final String JSTKeyFacebook = "facebook";
  
  public static final String JSTKeyFlickr = "flickr";
  
  public static final String JSTKeyGoogleTalk = "googleTalk";
  
  public static final String JSTKeyICQ = "icq";
  
  public static final String JSTKeyJabber = "jabber";
  
  public static final String JSTKeyMSNMessenger = "msnMessenger";
  
  public static final String JSTKeyMyspace = "myspace";
  
  public static final String JSTKeyQQ = "qq";
  
  public static final String JSTKeySkype = "skype";
  
  public static final String JSTKeyTwitter = "twitter";
  
  public static final String JSTKeyYahooMessenger = "yahooMessenger";
  
  public static final String JSTKeyGaduGadu = "gaduGadu";
  
  public static final String JSTKeyGithub = "github";
  
  public static final String JSTKeyXing = "xing";
  
  public static final String JSTKeyLinkedIn = "linkedIn";
  
  public static final String JSTKeySinaWeibo = "sinaWeibo";
  
  public static final String JSTKeyNetMeeting = "netMeeting";
  
  public static final String JSTKeyDelicious = "delicious";
  
  public static final String JSTKeyFullName = "fullName";
  
  public static final String JSTKeyFirstName = "firstName";
  
  public static final String JSTKeyMiddleName = "middleName";
  
  public static final String JSTKeyLastName = "lastName";
  
  public static final String JSTKeyBirthday = "birthday";
  
  public static final String JSTKeyDefaultEmail = "defaultEmail";
  
  public static final String JSTKeyDefaultPhoneCountryCode = "defaultPhoneCountryCode";
  
  public static final String JSTKeyDefaultSMS = "defaultSMS";
  
  public static final String JSTKeyDefaultMobile = "defaultMobile";
  
  public static final String JSTKeyDefaultLandline = "defaultLandline";
  
  public static final String JSTKeySpouseName = "spouseName";
  
  /**
   * The key under which JSTEmail reads and writes its address.
   */
  public static final String JSTKeyAddress = "address";
  
  public static final String JSTKeyUsername = "username";
  
  public static final String JSTKeyJobTitle = "jobTitle";
  
  public static final String JSTKeyOrganization = "organization";
  
  public static final String JSTKeyPosition = "position";
  
  public static final String JSTKeyBusinessPhoto = "businessPhoto";
  
  public static final String JSTKeyRemoteId = "remoteId";
  
  public static final String JSTKeyContactDataMatch = "contactDataMatch";
  
  public static final String JSTKeyContactDataChanges = "contactDataChanges";
  
  public static final String JSTKeyIds = "ids";
  
  public static final String JSTKeySharedContactDataIds = "sharedContactDataIds";
  
  public static final String JSTKeyRSAPublicKey = "rsaPublicKey";
  
  public static final String JSTKeySharedAesKeyEncrypted = "sharedAesKeyEncrypted";
  
  public static final String JSTKeyAESKeyEncrypted = "aesKeyEncrypted";
  
  public static final String JSTKeyRSAPrivateKeyEncrypted = "rsaPrivateKeyEncrypted";
  
  public static final String JSTKeySharedContactData = "sharedContactData";
  
  /**
   * JSTContactData writes this flag as the string "true" or "false", not as a JSON boolean.
   */
  public static final String JSTKeyIsForeignData = "isForeignData";
  
  public static final String JSTKeyPersonId = "personId";
  
  public static final String JSTKeyContactId = "contactId";
  
  public static final String JSTKeyOwnerId = "ownerId";
  
  public static final String JSTKeyRevisionId = "revisionId";
  
  public static final String JSTKeyImageName = "imageName";
  
  public static final String JSTKeyData = "data";
  
  public static final String JSTKeyPerson = "person";
  
  public static final String JSTKeyContact = "contact";
  
  public static final String JSTKeyContacts = "contacts";
  
  /**
   * In JSTDate the "date" value is read as either epoch milliseconds (a Long) or text, and is
   * always written as text; "dateAsString" names a JSTDate field, but JSTDate never uses it as a
   * JSON key.
   */
  public static final String JSTKeyDate = "date";
  
  public static final String JSTKeyDateAsString = "dateAsString";
  
  public static final String JSTKeySocialProfiles = "socialProfiles";
  
  public static final String JSTKeySocialProfile = "socialProfile";
  
  public static final String JSTKeyInstantMessengers = "instantMessengers";
  
  public static final String JSTKeyDocumentTypeContact = "documentTypeContact";
  
  public static final String JSTKeyDocumentTypePerson = "documentTypePerson";
  
  public static final String JSTKeyIdentity = "identity";
  
  public static final String JSTKeyPhoto = "photo";
  
  public static final String JSTKeyTitle = "title";
}
