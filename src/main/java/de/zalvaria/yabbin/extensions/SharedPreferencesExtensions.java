/*
 * Stores the app's state in private Android SharedPreferences files through static getter and
 * setter pairs: import and upload flags, GCM registration, account and phone registration data,
 * encryption keys, and contact-list display settings. Each getter opens one of four preference
 * files through a private helper and reads one key with a fixed default. Each setter writes
 * through an Editor and returns the synchronous commit() result. The main file holds most keys,
 * while the person-upload, photo-upload and photo-download flags each live in a file of their own.
 * The GCM registration id is stored with the app version code current at that time, and the getter
 * drops the id once the version differs. cleanUpAccount clears the account and key entries of the
 * main file in one commit.
 */
package de.zalvaria.yabbin.extensions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Base64;

import de.zalvaria.yabbin.common.CryptUtils;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

@SuppressWarnings("all")
public class SharedPreferencesExtensions {
  /**
   * Keys inside the preference files. Values are stored under these exact strings, so changing one
   * makes data already saved under the old string unreachable.
   */
  private final static String CONTACTS_INITIAL_IMPORT_DONE = "de.zalvaria.yabbin.CONTACTS_INITIAL_IMPORT_DONE";
  
  private final static String CONTACTS_IMPORT_IN_PROGRESS = "de.zalvaria.yabbin.CONTACTS_IMPORT_IN_PROGRESS";
  
  private final static String GCM_REGISTRATION_ID = "de.zalvaria.yabbin.GCM_REGISTRATION_ID";
  
  /**
   * Holds the version code that was current when the GCM registration id was saved.
   * getGCMRegistrationId compares it against the running version.
   */
  private final static String GCM_APP_VERSION = "de.zalvaria.yabbin.GCM_APP_VERSION";
  
  private final static String ACCOUNT_ID = "de.zalvaria.yabbin.ACCOUNT_ID";
  
  /**
   * The next four constants are file names passed to getSharedPreferences, not keys. Renaming one
   * makes the app open a new, empty file instead of the existing one.
   */
  private final static String YABBIN_SHARED_PREFERENCES = "de.zalvaria.yabbin.SHARED_PREFERENCES";
  
  /**
   * Only PERSON_NEEDS_UPLOAD is written to this file, so cleanUpAccount, which edits the main file
   * only, leaves that flag untouched.
   */
  private final static String YABBIN_SHARED_PREFERENCES_PERSON_UPLOAD_SERVICE = "de.zalvaria.yabbin.SHARED_PREFERENCES_PERSON_UPLOAD_SERVICE";
  
  private final static String PERSON_NEEDS_UPLOAD = "de.zalvaria.yabbin.PERSON_NEEDS_UPLOAD";
  
  private final static String CONTACTS_NEED_UPLOAD = "de.zalvaria.yabbin.CONTACTS_NEED_UPLOAD";
  
  /**
   * Only PHOTOS_NEED_UPLOAD is written to this file.
   */
  private final static String YABBIN_SHARED_PREFERENCES_PHOTO_UPLOAD_SERVICE = "de.zalvaria.yabbin.SHARED_PREFERENCES_PHOTO_UPLOAD_SERVICE";
  
  private final static String PHOTOS_NEED_UPLOAD = "de.zalvaria.yabbin.PHOTOS_NEED_UPLOAD";
  
  /**
   * Only PHOTOS_NEED_DOWNLOAD is written to this file.
   */
  private final static String YABBIN_SHARED_PREFERENCES_PHOTO_DOWNLOAD_SERVICE = "de.zalvaria.yabbin.SHARED_PREFERENCES_PHOTO_DOWNLOAD_SERVICE";
  
  private final static String PHOTOS_NEED_DOWNLOAD = "de.zalvaria.yabbin.PHOTOS_NEED_DOWNLOAD";
  
  /**
   * setCredentials stores the Base64 text of the credential bytes under this key, while
   * getCredentials returns that text undecoded.
   */
  private final static String CREDENTIALS = "de.zalvaria.yabbin.CREDINTIALS";
  
  private final static String SHARED_CONTACT_DATA_NEEDS_UPLOAD = "de.zalvaria.yabbin.SHARED_CONTACT_DATA_NEEDS_UPLOAD";
  
  private final static String SYNCHRONIZATION_NEEDS_UPLOAD = "de.zalvaria.yabbin.SYNCHRONIZATION_NEEDS_UPLOAD";
  
  private final static String GCM_REGISTRATION_NEEDS_UPLOAD = "de.zalvaria.yabbin.GCM_REGISTRATION_NEEDS_UPLOAD";
  
  private final static String REGISTRATION_PHONE_COUNTRY_CODE = "de.zalvaria.yabbin.REGISTRATION_PHONE_COUNTRY_CODE";
  
  private final static String REGISTRATION_PHONE_NUMBER = "de.zalvaria.yabbin.REGISTRATION_PHONE_NUMBER";
  
  /**
   * The AES key is kept as a Base64 string produced by CryptUtils and is turned back into bytes by
   * getAESKey.
   */
  private final static String ENCRYPTION_AES_KEY = "de.zalvaria.yabbin.ENCRYPTION_AES_KEY";
  
  private final static String ENCRYPTION_RSA_PUBLIC_KEY = "de.zalvaria.yabbin.ENCRYPTION_RSA_PUBLIC_KEY";
  
  private final static String ENCRYPTION_RSA_PRIVATE_KEY = "de.zalvaria.yabbin.ENCRYPTION_RSA_PRIVATE_KEY";
  
  private final static String REGISTRATION_USER_DATA = "de.zalvaria.yabbin.REGISTRATION_USER_DATA";
  
  private final static String RESET_CODE_REQUESTED = "de.zalvaria.yabbin.RESET_CODE_REQUESTED";
  
  private final static String CONTACT_LIST_SORTING_ORDER = "de.zalvaria.yabbin.CONTACT_LIST_SORTING_ORDER";
  
  private final static String CONTACT_LIST_DISPLAY_NAME_ORDER = "de.zalvaria.yabbin.CONTACT_LIST_DISPLAY_NAME_ORDER";
  
  private final static String FONT_SIZE = "de.zalvaria.yabbin.FONT_SIZE";
  
  /**
   * Reads the flag from the main file and returns false when it was never written. The file is
   * opened with MODE_MULTI_PROCESS, so a write made by another process of the app can be picked up
   * here.
   */
  public static boolean getContactsImportInProgress(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getBoolean(SharedPreferencesExtensions.CONTACTS_IMPORT_IN_PROGRESS, false);
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the commit() result, which is true only when the new value reached storage. commit()
   * blocks the calling thread until the write is done.
   */
  public static boolean setContactsImportInProgress(final Context context, final boolean contactsImportInProgress) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(SharedPreferencesExtensions.CONTACTS_IMPORT_IN_PROGRESS, contactsImportInProgress);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Returns false until setContactsInitialImportDone has run, and false again after cleanUpAccount
   * removes the key.
   */
  public static boolean getContactsInitialImportDone(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getBoolean(SharedPreferencesExtensions.CONTACTS_INITIAL_IMPORT_DONE, false);
    }
    return _xblockexpression;
  }
  
  /**
   * Takes no value and only ever writes true. Clearing the flag happens only through
   * cleanUpAccount.
   */
  public static boolean setContactsInitialImportDone(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(SharedPreferencesExtensions.CONTACTS_INITIAL_IMPORT_DONE, true);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Reads from the separate person-upload file, not the main one. The flag defaults to false.
   */
  public static boolean getPersonNeedsUpload(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferencesPersonUploadService(context);
      _xblockexpression = preferences.getBoolean(SharedPreferencesExtensions.PERSON_NEEDS_UPLOAD, false);
    }
    return _xblockexpression;
  }
  
  public static boolean setPersonNeedsUpload(final Context context, final boolean uploadRequired) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferencesPersonUploadService(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(SharedPreferencesExtensions.PERSON_NEEDS_UPLOAD, uploadRequired);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Unlike the person and photo flags, this flag lives in the main file, next to the account data.
   */
  public static boolean getContactsNeedUpload(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getBoolean(SharedPreferencesExtensions.CONTACTS_NEED_UPLOAD, false);
    }
    return _xblockexpression;
  }
  
  public static boolean setContactsNeedUpload(final Context context, final boolean uploadRequired) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(SharedPreferencesExtensions.CONTACTS_NEED_UPLOAD, uploadRequired);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Reads from the separate photo-upload file. The flag defaults to false when unset.
   */
  public static boolean getPhotosNeedUpload(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferencesPhotoUploadService(context);
      _xblockexpression = preferences.getBoolean(SharedPreferencesExtensions.PHOTOS_NEED_UPLOAD, false);
    }
    return _xblockexpression;
  }
  
  public static boolean setPhotosNeedUpload(final Context context, final boolean uploadRequired) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferencesPhotoUploadService(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(SharedPreferencesExtensions.PHOTOS_NEED_UPLOAD, uploadRequired);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Reads from the separate photo-download file. The flag defaults to false when unset.
   */
  public static boolean getPhotosNeedDownload(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferencesPhotoDownloadService(context);
      _xblockexpression = preferences.getBoolean(SharedPreferencesExtensions.PHOTOS_NEED_DOWNLOAD, false);
    }
    return _xblockexpression;
  }
  
  public static boolean setPhotosNeedDownload(final Context context, final boolean downloadRequired) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferencesPhotoDownloadService(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(SharedPreferencesExtensions.PHOTOS_NEED_DOWNLOAD, downloadRequired);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Reads from the main file, defaulting to false. cleanUpAccount does not remove this key.
   */
  public static boolean getSharedContactDataNeedsUpload(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getBoolean(SharedPreferencesExtensions.SHARED_CONTACT_DATA_NEEDS_UPLOAD, false);
    }
    return _xblockexpression;
  }
  
  public static boolean setSharedContactDataNeedsUpload(final Context context, final boolean uploadRequired) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(SharedPreferencesExtensions.SHARED_CONTACT_DATA_NEEDS_UPLOAD, uploadRequired);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Reads from the main file, defaulting to false. cleanUpAccount does not remove this key.
   */
  public static boolean getSynchronizationNeedsUpload(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getBoolean(SharedPreferencesExtensions.SYNCHRONIZATION_NEEDS_UPLOAD, false);
    }
    return _xblockexpression;
  }
  
  public static boolean setSynchronizationNeedsUpload(final Context context, final boolean uploadRequired) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(SharedPreferencesExtensions.SYNCHRONIZATION_NEEDS_UPLOAD, uploadRequired);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Tracks whether the GCM registration still has to be sent. It is independent of
   * GCM_REGISTRATION_ID, and removeGCMRegistration and cleanUpAccount leave it as it is.
   */
  public static boolean getGCMRegistrationNeedsUpload(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getBoolean(SharedPreferencesExtensions.GCM_REGISTRATION_NEEDS_UPLOAD, false);
    }
    return _xblockexpression;
  }
  
  public static boolean setGCMRegistrationNeedsUpload(final Context context, final boolean uploadRequired) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(SharedPreferencesExtensions.GCM_REGISTRATION_NEEDS_UPLOAD, uploadRequired);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the stored registration id only while it was saved under the running app version.
   * Otherwise it returns "" and logs a warning through ErrorHandlingExtensions.logW.
   */
  public static String getGCMRegistrationId(final Context context) {
    String _xblockexpression = null;
    {
      final SharedPreferences prefs = SharedPreferencesExtensions.getYabbinPreferences(context);
      // An unset key and an empty stored string are treated the same way, because isNullOrEmpty
      // leads both to the "Registration not found." branch.
      String registrationId = prefs.getString(SharedPreferencesExtensions.GCM_REGISTRATION_ID, "");
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(registrationId);
      boolean _not = (!_isNullOrEmpty);
      if (_not) {
        // A version code that was never stored reads as Integer.MIN_VALUE, which does not match an
        // ordinary positive version code and therefore forces the mismatch branch.
        final int registeredVersion = prefs.getInt(SharedPreferencesExtensions.GCM_APP_VERSION, Integer.MIN_VALUE);
        final int currentVersion = SharedPreferencesExtensions.getAppVersion(context);
        // For example, an id saved under version 5 and read while the app reports version 6 gives
        // 5 != 6, so the id is blanked and "App version changed." is logged. The stored entry
        // itself is left in place.
        boolean _notEquals = (registeredVersion != currentVersion);
        if (_notEquals) {
          registrationId = "";
          ErrorHandlingExtensions.logW(SharedPreferencesExtensions.class.getSimpleName(), "App version changed.");
        }
      } else {
        ErrorHandlingExtensions.logW(SharedPreferencesExtensions.class.getSimpleName(), "Registration not found.");
      }
      _xblockexpression = registrationId;
    }
    return _xblockexpression;
  }
  
  /**
   * Writes the id and the current version code in a single commit, so the pair that the getter
   * compares is saved together. getAppVersion can throw here before anything is committed.
   */
  public static boolean setGCMRegistrationId(final Context context, final String registrationId) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putString(SharedPreferencesExtensions.GCM_REGISTRATION_ID, registrationId);
      final int appVersion = SharedPreferencesExtensions.getAppVersion(context);
      editor.putInt(SharedPreferencesExtensions.GCM_APP_VERSION, appVersion);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Removes the id and its version together. A later getGCMRegistrationId call then returns "" and
   * logs "Registration not found."
   */
  public static boolean removeGCMRegistration(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.remove(SharedPreferencesExtensions.GCM_REGISTRATION_ID);
      editor.remove(SharedPreferencesExtensions.GCM_APP_VERSION);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Returns "" when no account id has been stored, including after cleanUpAccount.
   */
  public static String getAccountId(final Context context) {
    String _xblockexpression = null;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getString(SharedPreferencesExtensions.ACCOUNT_ID, "");
    }
    return _xblockexpression;
  }
  
  public static boolean setAccountId(final Context context, final String accountId) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putString(SharedPreferencesExtensions.ACCOUNT_ID, accountId);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Returns "" when unset. The value is an opaque string stored exactly as the setter received it.
   */
  public static String getRegistrationPhoneCountryCode(final Context context) {
    String _xblockexpression = null;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getString(SharedPreferencesExtensions.REGISTRATION_PHONE_COUNTRY_CODE, "");
    }
    return _xblockexpression;
  }
  
  public static boolean setRegistrationPhoneCountryCode(final Context context, final String registrationPhoneCountryCode) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putString(SharedPreferencesExtensions.REGISTRATION_PHONE_COUNTRY_CODE, registrationPhoneCountryCode);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Returns "" when unset. No formatting or validation is applied on read or write.
   */
  public static String getRegistrationPhoneNumber(final Context context) {
    String _xblockexpression = null;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getString(SharedPreferencesExtensions.REGISTRATION_PHONE_NUMBER, "");
    }
    return _xblockexpression;
  }
  
  public static boolean setRegistrationPhoneNumber(final Context context, final String registrationPhoneNumber) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putString(SharedPreferencesExtensions.REGISTRATION_PHONE_NUMBER, registrationPhoneNumber);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Removes account, GCM, credential, phone registration, registration user data, AES and RSA
   * entries, together with the initial-import flag, in one commit on the main file. It keeps the
   * upload flags, the import-in-progress flag, the reset-code flag and the display settings, and
   * it does not touch the three service files.
   */
  public static boolean cleanUpAccount(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.remove(SharedPreferencesExtensions.CONTACTS_INITIAL_IMPORT_DONE);
      editor.remove(SharedPreferencesExtensions.GCM_REGISTRATION_ID);
      editor.remove(SharedPreferencesExtensions.GCM_APP_VERSION);
      editor.remove(SharedPreferencesExtensions.ACCOUNT_ID);
      editor.remove(SharedPreferencesExtensions.CREDENTIALS);
      editor.remove(SharedPreferencesExtensions.REGISTRATION_PHONE_COUNTRY_CODE);
      editor.remove(SharedPreferencesExtensions.REGISTRATION_PHONE_NUMBER);
      editor.remove(SharedPreferencesExtensions.CREDENTIALS);
      editor.remove(SharedPreferencesExtensions.REGISTRATION_USER_DATA);
      editor.remove(SharedPreferencesExtensions.ENCRYPTION_AES_KEY);
      editor.remove(SharedPreferencesExtensions.ENCRYPTION_RSA_PUBLIC_KEY);
      editor.remove(SharedPreferencesExtensions.ENCRYPTION_RSA_PRIVATE_KEY);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the Base64 text exactly as written by setCredentials, not the original bytes, so
   * callers must decode it themselves. The result is "" when unset.
   */
  public static String getCredentials(final Context context) {
    String _xblockexpression = null;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getString(SharedPreferencesExtensions.CREDENTIALS, "");
    }
    return _xblockexpression;
  }
  
  public static boolean setCredentials(final Context context, final byte[] credentials) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      // NO_WRAP keeps the encoded text on one line with no line breaks inserted.
      final String credentialsAsBase64String = Base64.encodeToString(credentials, Base64.NO_WRAP);
      editor.putString(SharedPreferencesExtensions.CREDENTIALS, credentialsAsBase64String);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Reads the Base64 string and lets CryptUtils.decodeFromBase64String turn it into bytes. When
   * the key is unset, the empty default is what gets passed to the decoder.
   */
  public static byte[] getAESKey(final Context context) {
    byte[] _xblockexpression = null;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final String aesKeyAsBase64String = preferences.getString(SharedPreferencesExtensions.ENCRYPTION_AES_KEY, "");
      _xblockexpression = CryptUtils.decodeFromBase64String(aesKeyAsBase64String);
    }
    return _xblockexpression;
  }
  
  /**
   * The encoding is done by CryptUtils.encodeToBase64String, which is the counterpart of the
   * decoder that getAESKey uses.
   */
  public static boolean setAESKey(final Context context, final byte[] key) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      final String aesKeyAsBase64String = CryptUtils.encodeToBase64String(key);
      editor.putString(SharedPreferencesExtensions.ENCRYPTION_AES_KEY, aesKeyAsBase64String);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * The RSA keys are stored as strings the caller has already encoded, and this class does no
   * conversion on them. The result is "" when unset.
   */
  public static String getRSAPublicKey(final Context context) {
    String _xblockexpression = null;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getString(SharedPreferencesExtensions.ENCRYPTION_RSA_PUBLIC_KEY, "");
    }
    return _xblockexpression;
  }
  
  public static boolean setRSAPublicKey(final Context context, final String key) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putString(SharedPreferencesExtensions.ENCRYPTION_RSA_PUBLIC_KEY, key);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the private key string exactly as setRSAPrivateKey stored it, or "" when unset.
   * cleanUpAccount removes it.
   */
  public static String getRSAPrivateKey(final Context context) {
    String _xblockexpression = null;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getString(SharedPreferencesExtensions.ENCRYPTION_RSA_PRIVATE_KEY, "");
    }
    return _xblockexpression;
  }
  
  public static boolean setRSAPrivateKey(final Context context, final String key) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putString(SharedPreferencesExtensions.ENCRYPTION_RSA_PRIVATE_KEY, key);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Returns "" when unset. The string is stored and returned unchanged.
   */
  public static String getRegistrationUserData(final Context context) {
    String _xblockexpression = null;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getString(SharedPreferencesExtensions.REGISTRATION_USER_DATA, "");
    }
    return _xblockexpression;
  }
  
  public static boolean setRegistrationUserData(final Context context, final String registrationUserData) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putString(SharedPreferencesExtensions.REGISTRATION_USER_DATA, registrationUserData);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Reads from the main file and defaults to false. cleanUpAccount does not reset this flag.
   */
  public static boolean getResetCodeRequested(final Context context) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getBoolean(SharedPreferencesExtensions.RESET_CODE_REQUESTED, false);
    }
    return _xblockexpression;
  }
  
  public static boolean setResetCodeRequested(final Context context, final boolean resetCodeRequested) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(SharedPreferencesExtensions.RESET_CODE_REQUESTED, resetCodeRequested);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * When no order has been saved, this returns the fixed default "sort.lastname" rather than "".
   */
  public static String getContactListSortingOrder(final Context context) {
    String _xblockexpression = null;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getString(SharedPreferencesExtensions.CONTACT_LIST_SORTING_ORDER, "sort.lastname");
    }
    return _xblockexpression;
  }
  
  public static boolean setContactListSortingOrder(final Context context, final String sortingOrder) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putString(SharedPreferencesExtensions.CONTACT_LIST_SORTING_ORDER, sortingOrder);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * When no order has been saved, this returns the fixed default "display.firstname_first".
   */
  public static String getContactListDisplayNameOrder(final Context context) {
    String _xblockexpression = null;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getString(SharedPreferencesExtensions.CONTACT_LIST_DISPLAY_NAME_ORDER, "display.firstname_first");
    }
    return _xblockexpression;
  }
  
  public static boolean setContactListDisplayNameOrder(final Context context, final String sortingOrder) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putString(SharedPreferencesExtensions.CONTACT_LIST_DISPLAY_NAME_ORDER, sortingOrder);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Falls back to 0, the normal size, when the user has not chosen one.
   */
  public static int getFontSize(final Context context) {
    int _xblockexpression = 0;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      _xblockexpression = preferences.getInt(SharedPreferencesExtensions.FONT_SIZE, 0);
    }
    return _xblockexpression;
  }
  
  /**
   * Stores the integer without any range check, and getFontSize returns it unchanged.
   */
  public static boolean setFontSize(final Context context, final int fontSize) {
    boolean _xblockexpression = false;
    {
      final SharedPreferences preferences = SharedPreferencesExtensions.getYabbinPreferences(context);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putInt(SharedPreferencesExtensions.FONT_SIZE, fontSize);
      _xblockexpression = editor.commit();
    }
    return _xblockexpression;
  }
  
  /**
   * Opens the main file shared by most keys. MODE_PRIVATE is zero, so adding it to
   * MODE_MULTI_PROCESS gives the same value as OR-ing the two flags.
   */
  private static SharedPreferences getYabbinPreferences(final Context context) {
    return context.getSharedPreferences(SharedPreferencesExtensions.YABBIN_SHARED_PREFERENCES, (Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS));
  }
  
  /**
   * Uses the same mode flags as the main file, but a separate file name.
   */
  private static SharedPreferences getYabbinPreferencesPersonUploadService(final Context context) {
    return context.getSharedPreferences(SharedPreferencesExtensions.YABBIN_SHARED_PREFERENCES_PERSON_UPLOAD_SERVICE, (Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS));
  }
  
  private static SharedPreferences getYabbinPreferencesPhotoUploadService(final Context context) {
    return context.getSharedPreferences(SharedPreferencesExtensions.YABBIN_SHARED_PREFERENCES_PHOTO_UPLOAD_SERVICE, (Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS));
  }
  
  private static SharedPreferences getYabbinPreferencesPhotoDownloadService(final Context context) {
    return context.getSharedPreferences(SharedPreferencesExtensions.YABBIN_SHARED_PREFERENCES_PHOTO_DOWNLOAD_SERVICE, (Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS));
  }
  
  /**
   * @return Application's version code from the {@code PackageManager}.
   */
  private static int getAppVersion(final Context context) {
    try {
      // Flags of 0 ask for the basic package info, which is enough to read versionCode.
      final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (final Throwable _t) {
      // sneakyThrow rethrows the checked exception, such as NameNotFoundException, without
      // wrapping it. The GCM getter and setter therefore propagate it as an undeclared exception.
      throw Exceptions.sneakyThrow(_t);
    }
  }
}
