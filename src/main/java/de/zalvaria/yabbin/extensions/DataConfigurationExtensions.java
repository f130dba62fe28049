/*
 * Holds fixed lookup tables that configure contact fields: the labels a user may pick per field,
 * the default label, Android keyboard input types, the JSTContactData subclass for each field,
 * placeholder string resources, and the option tables for sort order and display-name order. Each
 * table sits in a static field that stays null until its public accessor is first called. That
 * first call builds the table, stores it and returns it, and later calls return the stored
 * instance. Fields split into business and private variants use keys built by
 * StringMappingKeysExtensions, while the other tables key on plain field names, so callers must
 * build the key form each table expects.
 */
package de.zalvaria.yabbin.extensions;

import android.text.InputType;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.api.JSTAddress;
import de.zalvaria.yabbin.api.JSTContactData;
import de.zalvaria.yabbin.api.JSTDate;
import de.zalvaria.yabbin.api.JSTEmail;
import de.zalvaria.yabbin.api.JSTInstantMessenger;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.api.JSTSocialProfile;
import de.zalvaria.yabbin.api.JSTText;
import de.zalvaria.yabbin.api.JSTWebsite;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Pair;

/**
 * Static-only holder: no method takes arguments, so each table is the same for every caller.
 */
@SuppressWarnings("all")
public class DataConfigurationExtensions {
  /**
   * Field key to its selectable labels; null until allLabels() builds it, then an unmodifiable map
   * of unmodifiable lists.
   */
  private static Map<String,List<String>> allLabels;
  
  /**
   * Field key to the label used when none is chosen; filled once by defaultLabels().
   */
  private static Map<String,String> defaultLabels;
  
  /**
   * Plain field name to an android.text.InputType flag value; filled once by inputTypes().
   */
  private static Map<String,Integer> inputTypes;
  
  /**
   * Sort setting value to a string resource id; a mutable TreeMap filled once by
   * labelsContactsOrderSetting().
   */
  private static Map<String,Integer> labelsContactsOrderSetting;
  
  /**
   * Display-name setting value to a string resource id; a mutable TreeMap filled once by
   * labelsDisplayNameOrderSetting().
   */
  private static Map<String,Integer> labelsDisplayNameOrderSetting;
  
  /**
   * Plain field name to the JSTContactData subclass that holds that field's data; filled once by
   * objectTypes().
   */
  private static Map<String,Class<? extends JSTContactData>> objectTypes;
  
  /**
   * Field name or phone label to the string resource id of an input hint; filled once by
   * placeholders().
   */
  private static Map<String,Integer> placeholders;
  
  /**
   * Returns, per labelled field, the labels a user may choose from, in the listed order; business
   * and private variants of one field get separate keys and separate lists.
   */
  public static Map<String, List<String>> allLabels() {
    Map<String,List<String>> _elvis = null;
    // Objects.equal against null is only a null test, so the table is built on the first call and
    // reused after that.
    boolean _equals = Objects.equal(DataConfigurationExtensions.allLabels, null);
    if (_equals) {
      Map<String,List<String>> _xblockexpression = null;
      {
        // Lists are wrapped unmodifiable so no caller can change the shared labels; for addresses,
        // emails and messengers the business list leads with "work" and the private list with
        // "home", and every list except the social-profile one contains "other".
        final List<String> labelsAddressHome = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("home", "other"));
        final List<String> labelsAddressWork = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("work", "other"));
        final List<String> labelsEmailHome = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("home", "other"));
        final List<String> labelsEmailWork = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("work", "other"));
        final List<String> labelsInstantMessengerHome = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("home", "other"));
        final List<String> labelsInstantMessengerWork = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("work", "other"));
        // The two phone lists differ only in their first two entries (home/homeFax against
        // work/workFax); mobile, other and otherFax are in both.
        final List<String> labelsPhoneHome = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("home", "homeFax", "mobile", "other", "otherFax"));
        final List<String> labelsPhoneWork = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("work", "workFax", "mobile", "other", "otherFax"));
        // Social profiles get a single list because their key below has no business/private split.
        final List<String> labelsSocialProfile = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("delicious", "facebook", "flickr", "github", "linkedIn", "myspace", "sinaWeibo", "twitter", "xing"));
        final List<String> labelsWebsiteHome = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("blog", "home", "homepage", "other"));
        final List<String> labelsWebsiteWork = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("blog", "work", "homepage", "other"));
        // Keys come from StringMappingKeysExtensions.getKeyTypeBusiness and getKeyTypePrivate, so
        // a lookup must build its key with the same helper on the same base name.
        Pair<String,List<String>> _mappedTo = Pair.<String, List<String>>of(StringMappingKeysExtensions.getKeyTypeBusiness("addresses"), labelsAddressWork);
        Pair<String,List<String>> _mappedTo_1 = Pair.<String, List<String>>of(StringMappingKeysExtensions.getKeyTypePrivate("addresses"), labelsAddressHome);
        Pair<String,List<String>> _mappedTo_2 = Pair.<String, List<String>>of(StringMappingKeysExtensions.getKeyTypeBusiness("emails"), labelsEmailWork);
        Pair<String,List<String>> _mappedTo_3 = Pair.<String, List<String>>of(StringMappingKeysExtensions.getKeyTypePrivate("emails"), labelsEmailHome);
        Pair<String,List<String>> _mappedTo_4 = Pair.<String, List<String>>of(StringMappingKeysExtensions.getKeyTypeBusiness("instantMessengers"), labelsInstantMessengerWork);
        Pair<String,List<String>> _mappedTo_5 = Pair.<String, List<String>>of(StringMappingKeysExtensions.getKeyTypePrivate("instantMessengers"), labelsInstantMessengerHome);
        Pair<String,List<String>> _mappedTo_6 = Pair.<String, List<String>>of(StringMappingKeysExtensions.getKeyTypeBusiness("phones"), labelsPhoneWork);
        Pair<String,List<String>> _mappedTo_7 = Pair.<String, List<String>>of(StringMappingKeysExtensions.getKeyTypePrivate("phones"), labelsPhoneHome);
        // "socialProfiles" is the one plain key in this table.
        Pair<String,List<String>> _mappedTo_8 = Pair.<String, List<String>>of("socialProfiles", labelsSocialProfile);
        Pair<String,List<String>> _mappedTo_9 = Pair.<String, List<String>>of(StringMappingKeysExtensions.getKeyTypeBusiness("websites"), labelsWebsiteWork);
        Pair<String,List<String>> _mappedTo_10 = Pair.<String, List<String>>of(StringMappingKeysExtensions.getKeyTypePrivate("websites"), labelsWebsiteHome);
        // A HashMap, so iterating this table gives no fixed field order; only each label list
        // keeps its order.
        Map<String,List<String>> _newHashMap = CollectionLiterals.<String, List<String>>newHashMap(_mappedTo, _mappedTo_1, _mappedTo_2, _mappedTo_3, _mappedTo_4, _mappedTo_5, _mappedTo_6, _mappedTo_7, _mappedTo_8, _mappedTo_9, _mappedTo_10);
        // Stored before returning so later calls skip the build; the unmodifiable wrapper makes
        // put or remove on the result throw UnsupportedOperationException.
        DataConfigurationExtensions.allLabels = Collections.<String, List<String>>unmodifiableMap(_newHashMap);
        _xblockexpression = DataConfigurationExtensions.allLabels;
      }
      _elvis = _xblockexpression;
    } else {
      _elvis = DataConfigurationExtensions.allLabels;
    }
    return _elvis;
  }
  
  /**
   * Returns the label a field gets when the user has not picked one. For split fields this is the
   * first entry of the matching allLabels list, e.g. business addresses get "work" and private
   * phones "home"; websites are the exception and default to "homepage", the third entry of both
   * website lists. Fields without labels map to their own name.
   */
  public static Map<String, String> defaultLabels() {
    Map<String,String> _elvis = null;
    boolean _equals = Objects.equal(DataConfigurationExtensions.defaultLabels, null);
    if (_equals) {
      Map<String,String> _xblockexpression = null;
      {
        Pair<String,String> _mappedTo = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypeBusiness("addresses"), "work");
        Pair<String,String> _mappedTo_1 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypePrivate("addresses"), "home");
        // Unlabelled fields such as birthday and the name parts use plain keys and map to
        // themselves.
        Pair<String,String> _mappedTo_2 = Pair.<String, String>of("birthday", "birthday");
        Pair<String,String> _mappedTo_3 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypeBusiness("emails"), "work");
        Pair<String,String> _mappedTo_4 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypePrivate("emails"), "home");
        Pair<String,String> _mappedTo_5 = Pair.<String, String>of("firstName", "firstName");
        Pair<String,String> _mappedTo_6 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypeBusiness("instantMessengers"), "work");
        Pair<String,String> _mappedTo_7 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypePrivate("instantMessengers"), "home");
        // jobTitle and organization appear only as business keys, so there is no private default
        // for them.
        Pair<String,String> _mappedTo_8 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypeBusiness("jobTitle"), "jobTitle");
        Pair<String,String> _mappedTo_9 = Pair.<String, String>of("lastName", "lastName");
        Pair<String,String> _mappedTo_10 = Pair.<String, String>of("middleName", "middleName");
        Pair<String,String> _mappedTo_11 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypeBusiness("organization"), "organization");
        Pair<String,String> _mappedTo_12 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypeBusiness("phones"), "work");
        Pair<String,String> _mappedTo_13 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypePrivate("phones"), "home");
        Pair<String,String> _mappedTo_14 = Pair.<String, String>of("service", "service");
        // The social-profile default is the singular "socialProfile", which is not among the nine
        // entries allLabels lists for this key.
        Pair<String,String> _mappedTo_15 = Pair.<String, String>of("socialProfiles", "socialProfile");
        Pair<String,String> _mappedTo_16 = Pair.<String, String>of("spouseName", "spouseName");
        Pair<String,String> _mappedTo_17 = Pair.<String, String>of("title", "title");
        Pair<String,String> _mappedTo_18 = Pair.<String, String>of("username", "username");
        Pair<String,String> _mappedTo_19 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypeBusiness("websites"), "homepage");
        Pair<String,String> _mappedTo_20 = Pair.<String, String>of(StringMappingKeysExtensions.getKeyTypePrivate("websites"), "homepage");
        // Same build-once pattern as allLabels: wrap unmodifiable, store, then return.
        Map<String,String> _newHashMap = CollectionLiterals.<String, String>newHashMap(_mappedTo, _mappedTo_1, _mappedTo_2, _mappedTo_3, _mappedTo_4, _mappedTo_5, _mappedTo_6, _mappedTo_7, _mappedTo_8, _mappedTo_9, _mappedTo_10, _mappedTo_11, 
          _mappedTo_12, _mappedTo_13, _mappedTo_14, _mappedTo_15, _mappedTo_16, _mappedTo_17, _mappedTo_18, _mappedTo_19, _mappedTo_20);
        DataConfigurationExtensions.defaultLabels = Collections.<String, String>unmodifiableMap(_newHashMap);
        _xblockexpression = DataConfigurationExtensions.defaultLabels;
      }
      _elvis = _xblockexpression;
    } else {
      _elvis = DataConfigurationExtensions.defaultLabels;
    }
    return _elvis;
  }
  
  /**
   * Returns the android.text.InputType value for a field's editor; only emails, phones, websites
   * and zip have one, so get on any other name returns null and the caller needs its own fallback.
   */
  public static Map<String, Integer> inputTypes() {
    Map<String,Integer> _elvis = null;
    boolean _equals = Objects.equal(DataConfigurationExtensions.inputTypes, null);
    if (_equals) {
      Map<String,Integer> _xblockexpression = null;
      {
        // Class and variation bits do not overlap, so + gives the same result as |:
        // TYPE_CLASS_TEXT (0x1) plus TYPE_TEXT_VARIATION_EMAIL_ADDRESS (0x20) is 0x21.
        Pair<String,Integer> _mappedTo = Pair.<String, Integer>of("emails", Integer.valueOf((InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)));
        Pair<String,Integer> _mappedTo_1 = Pair.<String, Integer>of("phones", Integer.valueOf(InputType.TYPE_CLASS_PHONE));
        // Likewise 0x1 plus TYPE_TEXT_VARIATION_URI (0x10) gives 0x11.
        Pair<String,Integer> _mappedTo_2 = Pair.<String, Integer>of("websites", Integer.valueOf((InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_URI)));
        // zip uses the plain text class rather than a number class, so letters stay allowed.
        Pair<String,Integer> _mappedTo_3 = Pair.<String, Integer>of("zip", Integer.valueOf(InputType.TYPE_CLASS_TEXT));
        DataConfigurationExtensions.inputTypes = Collections.<String, Integer>unmodifiableMap(CollectionLiterals.<String, Integer>newHashMap(_mappedTo, _mappedTo_1, _mappedTo_2, _mappedTo_3));
        _xblockexpression = DataConfigurationExtensions.inputTypes;
      }
      _elvis = _xblockexpression;
    } else {
      _elvis = DataConfigurationExtensions.inputTypes;
    }
    return _elvis;
  }
  
  /**
   * Returns the JSTContactData subclass for each field, keyed by plain field names; fields absent
   * here, such as firstName, give null from get.
   */
  public static Map<String, Class<? extends JSTContactData>> objectTypes() {
    Map<String,Class<? extends JSTContactData>> _elvis = null;
    boolean _equals = Objects.equal(DataConfigurationExtensions.objectTypes, null);
    if (_equals) {
      Map<String,Class<? extends JSTContactData>> _xblockexpression = null;
      {
        // Each pair is typed with its concrete class; the map's bounded wildcard value type
        // accepts them all as subclasses of JSTContactData.
        Pair<String,Class<JSTAddress>> _mappedTo = Pair.<String, Class<JSTAddress>>of("addresses", JSTAddress.class);
        Pair<String,Class<JSTDate>> _mappedTo_1 = Pair.<String, Class<JSTDate>>of("birthday", JSTDate.class);
        Pair<String,Class<JSTPhoto>> _mappedTo_2 = Pair.<String, Class<JSTPhoto>>of("businessPhoto", JSTPhoto.class);
        Pair<String,Class<JSTEmail>> _mappedTo_3 = Pair.<String, Class<JSTEmail>>of("emails", JSTEmail.class);
        Pair<String,Class<JSTInstantMessenger>> _mappedTo_4 = Pair.<String, Class<JSTInstantMessenger>>of("instantMessengers", JSTInstantMessenger.class);
        Pair<String,Class<JSTPhone>> _mappedTo_5 = Pair.<String, Class<JSTPhone>>of("phones", JSTPhone.class);
        Pair<String,Class<JSTSocialProfile>> _mappedTo_6 = Pair.<String, Class<JSTSocialProfile>>of("socialProfiles", JSTSocialProfile.class);
        // spouseName is held as free text in a JSTText, while the other name parts have no entry.
        Pair<String,Class<JSTText>> _mappedTo_7 = Pair.<String, Class<JSTText>>of("spouseName", JSTText.class);
        Pair<String,Class<JSTWebsite>> _mappedTo_8 = Pair.<String, Class<JSTWebsite>>of("websites", JSTWebsite.class);
        DataConfigurationExtensions.objectTypes = Collections.<String, Class<? extends JSTContactData>>unmodifiableMap(CollectionLiterals.<String, Class<? extends JSTContactData>>newHashMap(_mappedTo, _mappedTo_1, _mappedTo_2, _mappedTo_3, _mappedTo_4, _mappedTo_5, _mappedTo_6, _mappedTo_7, _mappedTo_8));
        _xblockexpression = DataConfigurationExtensions.objectTypes;
      }
      _elvis = _xblockexpression;
    } else {
      _elvis = DataConfigurationExtensions.objectTypes;
    }
    return _elvis;
  }
  
  /**
   * Returns the string resource id of the hint for each field, keyed by plain field names and, for
   * phones, also by phone label.
   */
  public static Map<String, Integer> placeholders() {
    Map<String,Integer> _elvis = null;
    boolean _equals = Objects.equal(DataConfigurationExtensions.placeholders, null);
    if (_equals) {
      Map<String,Integer> _xblockexpression = null;
      {
        // Address parts (additionalAddressLine, streets, city, state, zip, country) each have a
        // hint besides the one for the whole address.
        Pair<String,Integer> _mappedTo = Pair.<String, Integer>of("additionalAddressLine", Integer.valueOf(R.string.addAdditionalAddressLine));
        Pair<String,Integer> _mappedTo_1 = Pair.<String, Integer>of("addresses", Integer.valueOf(R.string.addAddress));
        Pair<String,Integer> _mappedTo_2 = Pair.<String, Integer>of("birthday", Integer.valueOf(R.string.addBirthday));
        Pair<String,Integer> _mappedTo_3 = Pair.<String, Integer>of("city", Integer.valueOf(R.string.addCity));
        Pair<String,Integer> _mappedTo_4 = Pair.<String, Integer>of("country", Integer.valueOf(R.string.addCountry));
        Pair<String,Integer> _mappedTo_5 = Pair.<String, Integer>of("emails", Integer.valueOf(R.string.addEmail));
        Pair<String,Integer> _mappedTo_6 = Pair.<String, Integer>of("firstName", Integer.valueOf(R.string.addFirstName));
        // Phone labels share hints: home, work and phones all use R.string.addPhone, homeFax and
        // workFax use R.string.addPhoneFax, and other and otherFax from the phone label lists have
        // no entry, so get returns null for them.
        Pair<String,Integer> _mappedTo_7 = Pair.<String, Integer>of("home", Integer.valueOf(R.string.addPhone));
        Pair<String,Integer> _mappedTo_8 = Pair.<String, Integer>of("homeFax", Integer.valueOf(R.string.addPhoneFax));
        Pair<String,Integer> _mappedTo_9 = Pair.<String, Integer>of("instantMessengers", Integer.valueOf(R.string.addInstantMessenger));
        Pair<String,Integer> _mappedTo_10 = Pair.<String, Integer>of("jobTitle", Integer.valueOf(R.string.addJobTitle));
        Pair<String,Integer> _mappedTo_11 = Pair.<String, Integer>of("lastName", Integer.valueOf(R.string.addLastName));
        Pair<String,Integer> _mappedTo_12 = Pair.<String, Integer>of("middleName", Integer.valueOf(R.string.addMiddleName));
        Pair<String,Integer> _mappedTo_13 = Pair.<String, Integer>of("mobile", Integer.valueOf(R.string.addPhoneMobile));
        Pair<String,Integer> _mappedTo_14 = Pair.<String, Integer>of("organization", Integer.valueOf(R.string.addOrganization));
        Pair<String,Integer> _mappedTo_15 = Pair.<String, Integer>of("phones", Integer.valueOf(R.string.addPhone));
        Pair<String,Integer> _mappedTo_16 = Pair.<String, Integer>of("service", Integer.valueOf(R.string.addService));
        Pair<String,Integer> _mappedTo_17 = Pair.<String, Integer>of("socialProfiles", Integer.valueOf(R.string.addSocialProfile));
        Pair<String,Integer> _mappedTo_18 = Pair.<String, Integer>of("spouseName", Integer.valueOf(R.string.addSpouseName));
        Pair<String,Integer> _mappedTo_19 = Pair.<String, Integer>of("state", Integer.valueOf(R.string.addState));
        Pair<String,Integer> _mappedTo_20 = Pair.<String, Integer>of("streets", Integer.valueOf(R.string.addStreet));
        Pair<String,Integer> _mappedTo_21 = Pair.<String, Integer>of("title", Integer.valueOf(R.string.addTitle));
        Pair<String,Integer> _mappedTo_22 = Pair.<String, Integer>of("username", Integer.valueOf(R.string.addUsername));
        Pair<String,Integer> _mappedTo_23 = Pair.<String, Integer>of("websites", Integer.valueOf(R.string.addWebsite));
        Pair<String,Integer> _mappedTo_24 = Pair.<String, Integer>of("work", Integer.valueOf(R.string.addPhone));
        Pair<String,Integer> _mappedTo_25 = Pair.<String, Integer>of("workFax", Integer.valueOf(R.string.addPhoneFax));
        Pair<String,Integer> _mappedTo_26 = Pair.<String, Integer>of("zip", Integer.valueOf(R.string.addZIP));
        // Built, wrapped and stored once like the other tables.
        DataConfigurationExtensions.placeholders = Collections.<String, Integer>unmodifiableMap(CollectionLiterals.<String, Integer>newHashMap(_mappedTo, _mappedTo_1, _mappedTo_2, _mappedTo_3, _mappedTo_4, _mappedTo_5, _mappedTo_6, _mappedTo_7, _mappedTo_8, _mappedTo_9, _mappedTo_10, _mappedTo_11, _mappedTo_12, _mappedTo_13, _mappedTo_14, _mappedTo_15, 
          _mappedTo_16, _mappedTo_17, _mappedTo_18, _mappedTo_19, _mappedTo_20, _mappedTo_21, _mappedTo_22, _mappedTo_23, _mappedTo_24, _mappedTo_25, _mappedTo_26));
        _xblockexpression = DataConfigurationExtensions.placeholders;
      }
      _elvis = _xblockexpression;
    } else {
      _elvis = DataConfigurationExtensions.placeholders;
    }
    return _elvis;
  }
  
  /**
   * Returns the sort-order options, setting value to label resource. Unlike the tables above this
   * is a plain TreeMap, not wrapped, so a caller's put or remove changes it for every later
   * caller.
   */
  public static Map<String, Integer> labelsContactsOrderSetting() {
    Map<String,Integer> _elvis = null;
    boolean _equals = Objects.equal(DataConfigurationExtensions.labelsContactsOrderSetting, null);
    if (_equals) {
      Map<String,Integer> _xblockexpression = null;
      {
        // TreeMap keeps keys in natural String order, so iteration gives "sort.firstname" before
        // "sort.lastname" because 'f' sorts before 'l'.
        TreeMap<String,Integer> _treeMap = new TreeMap<String, Integer>();
        // The field is assigned before the puts, so it is already non-null while the map is still
        // empty.
        DataConfigurationExtensions.labelsContactsOrderSetting = _treeMap;
        DataConfigurationExtensions.labelsContactsOrderSetting.put("sort.firstname", Integer.valueOf(R.string.firstName));
        DataConfigurationExtensions.labelsContactsOrderSetting.put("sort.lastname", Integer.valueOf(R.string.lastName));
        _xblockexpression = DataConfigurationExtensions.labelsContactsOrderSetting;
      }
      _elvis = _xblockexpression;
    } else {
      _elvis = DataConfigurationExtensions.labelsContactsOrderSetting;
    }
    return _elvis;
  }
  
  /**
   * Returns the display-name-order options, setting value to label resource; same mutable TreeMap
   * pattern as labelsContactsOrderSetting.
   */
  public static Map<String, Integer> labelsDisplayNameOrderSetting() {
    Map<String,Integer> _elvis = null;
    boolean _equals = Objects.equal(DataConfigurationExtensions.labelsDisplayNameOrderSetting, null);
    if (_equals) {
      Map<String,Integer> _xblockexpression = null;
      {
        // Sorted keys place "display.firstname_first" ahead of "display.lastname_first".
        TreeMap<String,Integer> _treeMap = new TreeMap<String, Integer>();
        DataConfigurationExtensions.labelsDisplayNameOrderSetting = _treeMap;
        DataConfigurationExtensions.labelsDisplayNameOrderSetting.put("display.firstname_first", Integer.valueOf(R.string.label_display_firstname_first));
        DataConfigurationExtensions.labelsDisplayNameOrderSetting.put("display.lastname_first", Integer.valueOf(R.string.label_display_lastname_first));
        _xblockexpression = DataConfigurationExtensions.labelsDisplayNameOrderSetting;
      }
      _elvis = _xblockexpression;
    } else {
      _elvis = DataConfigurationExtensions.labelsDisplayNameOrderSetting;
    }
    return _elvis;
  }
}
