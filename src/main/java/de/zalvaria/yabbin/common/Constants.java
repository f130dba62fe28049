/*
 * Gathers app-wide constants: the active app mode, bundled asset pages, activity request and
 * result codes, Intent extra keys, broadcast actions, loader ids, text separators, sort and
 * display preferences, crypto parameters, a date format and registration limits. As interface
 * fields, each is implicitly public static final, so they can be referenced by name anywhere
 * without instances.
 */
package de.zalvaria.yabbin.common;

import java.text.SimpleDateFormat;

public interface Constants {

	public static final String APP_MODE_DEVELOPMENT = "de.zalvaria.yabbin.appmode.DEVELOPMENT";
	public static final String APP_MODE_PRODUCTIVE_TEST = "de.zalvaria.yabbin.appmode.PRODUCTIVE_TEST";
	public static final String APP_MODE_PRODUCTIVE = "de.zalvaria.yabbin.appmode.PRODUCTIVE";

	/**
	 * Points at one of the three mode strings above; switching mode means changing this reference
	 * to another of them.
	 */
	public static final String CURRENT_APP_MODE = APP_MODE_PRODUCTIVE;

	public static final String URL_TERMS_AND_CONDITIONS = "file:///android_asset/agb_privacy.html";
	public static final String IMPRINT = "file:///android_asset/impressum.html";

	/**
	 * Request codes are grouped in hundreds per screen with a tens offset for variants, for
	 * example 200 to show a contact and 210 to add one.
	 */
	public static final int REQUEST_CODE_SHOW_PERSON_DETAILS = 100;
	/**
	 * Result codes 2 and 3 sit above Activity.RESULT_FIRST_USER (1), so they cannot be mistaken
	 * for RESULT_OK (-1) or RESULT_CANCELED (0).
	 */
	public static final int RESULT_PERSON_DELETED = 2;

	public static final int REQUEST_CODE_SHOW_CONTACT = 200;
	public static final int REQUEST_CODE_ADD_CONTACT = 210;
	public static final int RESULT_CONTACT_DELETED = 3;

	public static final int REQUEST_CODE_SHOW_CONTACT_DETAILS = 300;
	public static final int REQUEST_CODE_EDIT_CONTACT_DETAILS = 310;

	public static final int REQUEST_CODE_EDIT_CONTACT_DATA_SHARING = 400;

	/**
	 * At 900 this stays apart from the screen groups, which run from 100 to 510.
	 */
	public static final int REQUEST_CODE_GOOGLE_PLAY_SERVICES_RESOLUTION = 900;

	public static final int REQUEST_CODE_TAKE_PICTURE = 500;

	public static final int REQUEST_CODE_CHOOSE_PICTURE = 510;

	/**
	 * Extra keys carry the package name as prefix so they do not clash with other components' keys
	 * in the same Intent; some omit the ".extra" segment, so always use the constant rather than
	 * rebuilding the string.
	 */
	public static final String EXTRA_ACCOUNT_REMOTE_ID = "de.zalvaria.yabbin.extra.EXTRA_ACCOUNT_REMOTE_ID";
	public static final String EXTRA_CONTACT_OWNER_ID = "de.zalvaria.yabbin.extra.CONTACT_OWNER_ID";
	public static final String EXTRA_CONTACT_ID = "de.zalvaria.yabbin.extra.CONTACT_ID";
	public static final String EXTRA_CONTACT = "de.zalvaria.yabbin.extra.CONTACT";
	public static final String EXTRA_PERSON = "de.zalvaria.yabbin.extra.PERSON";
	public static final String EXTRA_PERSON_REMOTE_ID = "de.zalvaria.yabbin.extra.PERSON_REMOTE_ID";
	public static final String EXTRA_CONTACT_REMOTE_ID = "de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID";
	public static final String EXTRA_CONTACT_FULL_NAME = "de.zalvaria.yabbin.extra.EXTRA_CONTACT_FULL_NAME";
	public static final String EXTRA_PHONE_NUMBER = "de.zalvaria.yabbin.extra.PHONE_NUMBER";
	public static final String EXTRA_EMAIL = "de.zalvaria.yabbin.extra.EMAIL";
	public static final String EXTRA_RETROFIT_ERROR = "de.zalvaria.yabbin.extra.EXTRA_RETROFIT_ERROR";
	public static final String EXTRA_STATUS_GCM_REGISTRATION_SUCCESS = "de.zalvaria.yabbin.extra.EXTRA_STATUS_GCM_REGISTRATION_SUCCESS";
	public static final String EXTRA_STATUS_GCM_REGISTRATION_UPLOAD_SUCCESS = "de.zalvaria.yabbin.extra.EXTRA_STATUS_GCM_REGISTRATION_UPLOAD_SUCCESS";
	public static final String EXTRA_STATUS_CONTACT_UPLOAD_SUCCESS = "de.zalvaria.yabbin.extra.EXTRA_STATUS_CONTACT_UPLOAD_SUCCESS";
	public static final String EXTRA_STATUS_SHARED_CONTACT_DATA_UPLOAD_SUCCESS = "de.zalvaria.yabbin.extra.EXTRA_STATUS_SHARED_CONTACT_DATA_UPLOAD_SUCCESS";
	public static final String EXTRA_STATUS_PERSON_UPLOAD_SUCCESS = "de.zalvaria.yabbin.extra.EXTRA_STATUS_PERSON_UPLOAD_SUCCESS";
	public static final String EXTRA_STATUS_PHOTO_UPLOAD_SUCCESS = "de.zalvaria.yabbin.extra.EXTRA_STATUS_PHOTO_UPLOAD_SUCCESS";
	public static final String EXTRA_STATUS_PHOTO_DOWNLOAD_SUCCESS = "de.zalvaria.yabbin.extra.EXTRA_STATUS_PHOTO_DOWNLOAD_SUCCESS";
	public static final String EXTRA_CURRENT_PHOTO_TYPE = "de.zalvaria.yabbin.EXTRA_CURRENT_PHOTO_TYPE";
	public static final String EXTRA_REGISTRATION_USER_DATA = "de.zalvaria.yabbin.EXTRA_REGISTRATION_USER_DATA";
	public static final String EXTRA_IS_ACTIVTY_PART_OF_REGISTRATON = "de.zalvaria.yabbin.EXTRA_IS_ACTIVTY_PART_OF_REGISTRATON";
	public static final String EXTRA_PERSON_UPLOAD_INCLUDE_CONTACTS = "de.zalvaria.yabbin.extra.EXTRA_PERSON_UPLOAD_INCLUDE_CONTACTS";
	public static final String EXTRA_SELECTED_CONTACT_LIST_POSITION = "de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION";
	public static final String EXTRA_REMOTE_RSA_PUBLIC_KEY = "de.zalvaria.yabbin.EXTRA_REMOTE_RSA_PUBLIC_KEY";
	public static final String EXTRA_GOOGLE_PLAY_SERVICES_RESOLUTION_RESULT_CODE = "de.zalvaria.yabbin.extra.EXTRA_GOOGLE_PLAY_SERVICES_RESOLUTION_RESULT_CODE";

	/**
	 * Each status action has a matching EXTRA_STATUS_..._SUCCESS key of the same topic above, and
	 * the resolution action matches EXTRA_GOOGLE_PLAY_SERVICES_RESOLUTION_RESULT_CODE.
	 */
	public static final String BROADCAST_GOOGLE_PLAY_SERVICES_RESOLUTION = "de.zalvaria.yabbin.BROADCAST_GOOGLE_PLAY_SERVICES_RESOLUTION";
	public static final String BROADCAST_STATUS_GCM_REGISTRATION = "de.zalvaria.yabbin.BROADCAST_STATUS_GCM_REGISTRATION";
	public static final String BROADCAST_STATUS_GCM_REGISTRATION_UPLOAD = "de.zalvaria.yabbin.BROADCAST_STATUS_GCM_REGISTRATION_UPLOAD";
	public static final String BROADCAST_STATUS_CONTACT_UPLOAD = "de.zalvaria.yabbin.BROADCAST_STATUS_CONTACT_UPLOAD";
	public static final String BROADCAST_STATUS_SHARED_CONTACT_DATA_UPLOAD = "de.zalvaria.yabbin.BROADCAST_STATUS_SHARED_CONTACT_DATA_UPLOAD";
	public static final String BROADCAST_STATUS_PERSON_UPLOAD = "de.zalvaria.yabbin.BROADCAST_STATUS_PERSON_UPLOAD";
	public static final String BROADCAST_STATUS_PHOTO_UPLOAD = "de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_UPLOAD";
	public static final String BROADCAST_STATUS_PHOTO_DOWNLOAD = "de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_DOWNLOAD";

	/**
	 * Equals the prefix shared by the extra and broadcast strings, suitable for limiting an Intent
	 * to this package.
	 */
	public static final String BROADCAST_APPLICATION_GLOBAL_PACKAGE_NAME = "de.zalvaria.yabbin";

	/**
	 * Loader ids must be distinct within one LoaderManager; 10 and 20 keep the two loaders apart.
	 */
	public static final int LOADER_DATA_MANAGER_ID = 10;
	public static final int LOADER_CONTACT_IMPORTER_ID = 20;

	public static final String LIST_VIEW_SEPARATOR_TAG = "separator";
	/**
	 * Joining two values with this colon and splitting at the first colon only round-trips if the
	 * first value holds no colon.
	 */
	public static final String CREDENTIAL_SEPARATOR = ":";

	public static final String SORT_ORDER_FIRSTNAME = "sort.firstname";
	public static final String SORT_ORDER_LASTNAME = "sort.lastname";

	public static final String DISPLAY_NAME_ORDER_FIRSTNAME_FIRST = "display.firstname_first";
	public static final String DISPLAY_NAME_ORDER_LASTNAME_FIRST = "display.lastname_first";
	/**
	 * A three-character separator, so "a###b" splits back into "a" and "b" while single hash marks
	 * in values stay intact.
	 */
	public static final String KEY_SEPARATOR = "###";

	public static final String BUNDLE_ARGUMENT_INITIAL_DATE = "initialDate";

	/**
	 * A 256-bit AES key is 32 bytes long.
	 */
	public static final int ENCRYPTION_AES_KEY_LENGTH_BITS = 256;
	/**
	 * CBC needs an initialization vector, and PKCS5Padding pads to 16-byte blocks, so a 5-byte
	 * input encrypts to 16 bytes and a 16-byte input to 32.
	 */
	public static final String ENCRYPTION_AES_ALGORITHM_NAME = "AES/CBC/PKCS5Padding";
	public static final String ENCRYPTION_HASH_ALGORITHM_NAME = "SHA-256";
	public static final int ENCRYPTION_RSA_KEY_LENGTH_BITS = 2048;
	/**
	 * With a 2048-bit modulus and PKCS#1 v1.5 padding one block holds at most 256 - 11 = 245
	 * bytes, enough for a 32-byte AES key.
	 */
	public static final String ENCRYPTION_RSA_ALGORITHM_NAME = "RSA/None/PKCS1Padding";

	/**
	 * Four-digit year, two-digit month and two-digit day joined by hyphens, ten characters in all.
	 */
	public static final SimpleDateFormat JST_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Country calling code prefix including the plus sign.
	 */
	public static final String DEFAULT_PHONE_COUNTRY_CODE = "+49";

	/**
	 * These two strings match Boolean.toString output and parse back with Boolean.parseBoolean.
	 */
	public static final String BOOLEAN_VALUE_TRUE_AS_STRING = "true";

	public static final String BOOLEAN_VALUE_FALSE_AS_STRING = "false";

	/**
	 * Password length floor for registration, counted in characters.
	 */
	public static final int REGISTRATION_MIN_PASSWORD_LENGTH = 6;

}
