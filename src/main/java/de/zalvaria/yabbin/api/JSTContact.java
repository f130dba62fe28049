/*
 * Models a contact record made of string fields, nested value objects and lists of sub-records,
 * and converts it between forms: a string-keyed map through initWithJSON and JSON, a deep copy
 * through clone, and an Android Parcel through writeToParcel, readFromParcel and CREATOR. The map
 * and parcel paths each list the fields in their own order, and each must stay matched with its
 * counterpart. A foreign-data flag is stored as the text "true" or "false" in isForeignData and
 * read back through isForeignObject. isCompleteForeignObject pushes that flag down into most
 * nested objects and list elements through the JSTShareable interface. The contacts list is not
 * read or written by the map conversion and is not visited when the flag is pushed down.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.extensions.JSTJSONObjectListExtensions;
import de.zalvaria.yabbin.extensions.ListDeepCloneExtensions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.Exceptions;

@SuppressWarnings("all")
public class JSTContact implements JSTJSONObject, Cloneable, JSTShareable, android.os.Parcelable {
  public String remoteId;
  
  public String localId;
  
  public String identity;
  
  /**
   * Starts as "false" for a new instance, but initWithJSON overwrites it with null when the map
   * lacks the key, and readFromParcel overwrites it with whatever string was written; only the
   * exact text "true" makes isForeignObject return true.
   */
  public String isForeignData = "false";
  
  public String revisionId;
  
  public String type;
  
  public String personId;
  
  public String firstName;
  
  public String middleName;
  
  public String lastName;
  
  public String title;
  
  public String rsaPublicKey;
  
  public String sharedAesKeyEncrypted;
  
  public String defaultPhoneCountryCode;
  
  public JSTPosition position;
  
  public JSTPhoto photo;
  
  public JSTPhoto businessPhoto;
  
  public JSTDate birthday;
  
  public JSTText spouseName;
  
  public JSTSharedContactData sharedContactData;
  
  public List<JSTAddress> addresses;
  
  public List<JSTEmail> emails;
  
  public List<JSTPhone> phones;
  
  public List<JSTWebsite> websites;
  
  public List<JSTSocialProfile> socialProfiles;
  
  public List<JSTInstantMessenger> instantMessengers;
  
  /**
   * Carried only through the parcel: initWithJSON and JSON ignore it, and clone does not reassign
   * it, so a clone points at the same list object that super.clone copied.
   */
  public List<JSTContact> contacts;
  
  /**
   * Fills this instance from a parsed JSON map and returns this for chaining. String fields are
   * cast directly, so a missing key sets the field to null and a non-String value throws
   * ClassCastException. Nested objects and lists are built only when the value is a Map or a List.
   * Otherwise the field keeps whatever it held before, so reusing an instance can leave earlier
   * nested data in place.
   */
  public JSTContact initWithJSON(final Map<String, Object> map) {
    Object _get = map.get("remoteId");
    this.remoteId = ((String) _get);
    Object _get_1 = map.get("localId");
    this.localId = ((String) _get_1);
    Object _get_2 = map.get("identity");
    this.identity = ((String) _get_2);
    Object _get_3 = map.get("revisionId");
    this.revisionId = ((String) _get_3);
    Object _get_4 = map.get("type");
    this.type = ((String) _get_4);
    Object _get_5 = map.get("isForeignData");
    // Unlike the field's initial value, an absent isForeignData key leaves the flag null here,
    // which isForeignObject then reports as false.
    this.isForeignData = ((String) _get_5);
    Object _get_6 = map.get("personId");
    this.personId = ((String) _get_6);
    Object _get_7 = map.get("firstName");
    this.firstName = ((String) _get_7);
    Object _get_8 = map.get("middleName");
    this.middleName = ((String) _get_8);
    Object _get_9 = map.get("lastName");
    this.lastName = ((String) _get_9);
    Object _get_10 = map.get("title");
    this.title = ((String) _get_10);
    Object _get_11 = map.get("rsaPublicKey");
    this.rsaPublicKey = ((String) _get_11);
    Object _get_12 = map.get("sharedAesKeyEncrypted");
    this.sharedAesKeyEncrypted = ((String) _get_12);
    Object _get_13 = map.get("defaultPhoneCountryCode");
    this.defaultPhoneCountryCode = ((String) _get_13);
    Object _get_14 = map.get("position");
    // An explicit JSON null or a non-object value fails this instanceof test, so position is left
    // unchanged rather than cleared.
    if ((_get_14 instanceof Map)) {
      JSTPosition _jSTPosition = new JSTPosition();
      JSTPosition _initWithJSON = _jSTPosition.initWithJSON(((Map<String, Object>)_get_14));
      this.position = _initWithJSON;
    }
    Object _get_15 = map.get("photo");
    if ((_get_15 instanceof Map)) {
      JSTPhoto _jSTPhoto = new JSTPhoto();
      JSTPhoto _initWithJSON_1 = _jSTPhoto.initWithJSON(((Map<String, Object>)_get_15));
      this.photo = _initWithJSON_1;
    }
    Object _get_16 = map.get("businessPhoto");
    if ((_get_16 instanceof Map)) {
      JSTPhoto _jSTPhoto_1 = new JSTPhoto();
      JSTPhoto _initWithJSON_2 = _jSTPhoto_1.initWithJSON(((Map<String, Object>)_get_16));
      this.businessPhoto = _initWithJSON_2;
    }
    Object _get_17 = map.get("birthday");
    if ((_get_17 instanceof Map)) {
      JSTDate _jSTDate = new JSTDate();
      JSTDate _initWithJSON_3 = _jSTDate.initWithJSON(((Map<String, Object>)_get_17));
      this.birthday = _initWithJSON_3;
    }
    Object _get_18 = map.get("spouseName");
    if ((_get_18 instanceof Map)) {
      JSTText _jSTText = new JSTText();
      JSTText _initWithJSON_4 = _jSTText.initWithJSON(((Map<String, Object>)_get_18));
      this.spouseName = _initWithJSON_4;
    }
    Object _get_19 = map.get("addresses");
    // The entry is fetched twice and both reads see the same value. The cast to a list of maps is
    // unchecked, so element types are not verified at this point.
    if ((_get_19 instanceof List<?>)) {
      Object _get_20 = map.get("addresses");
      List<JSTAddress> _fromJSON = JSTJSONObjectListExtensions.<JSTAddress>fromJSON(((List<Map<String,Object>>) _get_20), JSTAddress.class);
      this.addresses = _fromJSON;
    }
    Object _get_21 = map.get("emails");
    if ((_get_21 instanceof List<?>)) {
      Object _get_22 = map.get("emails");
      List<JSTEmail> _fromJSON_1 = JSTJSONObjectListExtensions.<JSTEmail>fromJSON(((List<Map<String,Object>>) _get_22), JSTEmail.class);
      this.emails = _fromJSON_1;
    }
    Object _get_23 = map.get("instantMessengers");
    if ((_get_23 instanceof List<?>)) {
      Object _get_24 = map.get("instantMessengers");
      List<JSTInstantMessenger> _fromJSON_2 = JSTJSONObjectListExtensions.<JSTInstantMessenger>fromJSON(((List<Map<String,Object>>) _get_24), JSTInstantMessenger.class);
      this.instantMessengers = _fromJSON_2;
    }
    Object _get_25 = map.get("phones");
    if ((_get_25 instanceof List<?>)) {
      Object _get_26 = map.get("phones");
      List<JSTPhone> _fromJSON_3 = JSTJSONObjectListExtensions.<JSTPhone>fromJSON(((List<Map<String,Object>>) _get_26), JSTPhone.class);
      this.phones = _fromJSON_3;
    }
    Object _get_27 = map.get("socialProfiles");
    if ((_get_27 instanceof List<?>)) {
      Object _get_28 = map.get("socialProfiles");
      List<JSTSocialProfile> _fromJSON_4 = JSTJSONObjectListExtensions.<JSTSocialProfile>fromJSON(((List<Map<String,Object>>) _get_28), JSTSocialProfile.class);
      this.socialProfiles = _fromJSON_4;
    }
    Object _get_29 = map.get("websites");
    if ((_get_29 instanceof List<?>)) {
      Object _get_30 = map.get("websites");
      List<JSTWebsite> _fromJSON_5 = JSTJSONObjectListExtensions.<JSTWebsite>fromJSON(((List<Map<String,Object>>) _get_30), JSTWebsite.class);
      this.websites = _fromJSON_5;
    }
    Object _get_31 = map.get("sharedContactData");
    // sharedContactData is parsed last here but sits among the parcelables in writeToParcel; the
    // two orders are independent because this map is keyed by name.
    if ((_get_31 instanceof Map)) {
      JSTSharedContactData _jSTSharedContactData = new JSTSharedContactData();
      JSTSharedContactData _initWithJSON_5 = _jSTSharedContactData.initWithJSON(((Map<String, Object>)_get_31));
      this.sharedContactData = _initWithJSON_5;
    }
    return this;
  }
  
  /**
   * Builds a new HashMap on each call. Every string key is always present, with null written as an
   * empty string. Nested objects and lists appear only when non-null and are converted through
   * their own JSON method or the list extension. A field that was null therefore comes back from
   * initWithJSON as "" rather than null: a contact with no middleName round-trips to middleName
   * equal to "".
   */
  @Override
  public Map<String, Object> JSON() {
    String _xifexpression = null;
    // Guava's null-safe Objects.equal is used here only as a null test.
    boolean _notEquals = (!Objects.equal(this.remoteId, null));
    if (_notEquals) {
      _xifexpression = this.remoteId;
    } else {
      _xifexpression = "";
    }
    Map<String, Object> json = new HashMap<String, Object>();
    json.put("remoteId", _xifexpression);
    String _xifexpression_1 = null;
    boolean _notEquals_1 = (!Objects.equal(this.localId, null));
    if (_notEquals_1) {
      _xifexpression_1 = this.localId;
    } else {
      _xifexpression_1 = "";
    }
    json.put("localId", _xifexpression_1);
    String _xifexpression_2 = null;
    boolean _notEquals_2 = (!Objects.equal(this.identity, null));
    if (_notEquals_2) {
      _xifexpression_2 = this.identity;
    } else {
      _xifexpression_2 = "";
    }
    json.put("identity", _xifexpression_2);
    String _xifexpression_3 = null;
    boolean _notEquals_3 = (!Objects.equal(this.revisionId, null));
    if (_notEquals_3) {
      _xifexpression_3 = this.revisionId;
    } else {
      _xifexpression_3 = "";
    }
    json.put("revisionId", _xifexpression_3);
    String _xifexpression_4 = null;
    boolean _notEquals_4 = (!Objects.equal(this.type, null));
    if (_notEquals_4) {
      _xifexpression_4 = this.type;
    } else {
      _xifexpression_4 = "";
    }
    json.put("type", _xifexpression_4);
    String _xifexpression_5 = null;
    boolean _notEquals_5 = (!Objects.equal(this.isForeignData, null));
    if (_notEquals_5) {
      _xifexpression_5 = this.isForeignData;
    } else {
      _xifexpression_5 = "";
    }
    // The flag is written as stored, so an instance whose flag was nulled by initWithJSON emits ""
    // here rather than "false".
    json.put("isForeignData", _xifexpression_5);
    String _xifexpression_6 = null;
    boolean _notEquals_6 = (!Objects.equal(this.personId, null));
    if (_notEquals_6) {
      _xifexpression_6 = this.personId;
    } else {
      _xifexpression_6 = "";
    }
    json.put("personId", _xifexpression_6);
    String _xifexpression_7 = null;
    boolean _notEquals_7 = (!Objects.equal(this.firstName, null));
    if (_notEquals_7) {
      _xifexpression_7 = this.firstName;
    } else {
      _xifexpression_7 = "";
    }
    json.put("firstName", _xifexpression_7);
    String _xifexpression_8 = null;
    boolean _notEquals_8 = (!Objects.equal(this.middleName, null));
    if (_notEquals_8) {
      _xifexpression_8 = this.middleName;
    } else {
      _xifexpression_8 = "";
    }
    json.put("middleName", _xifexpression_8);
    String _xifexpression_9 = null;
    boolean _notEquals_9 = (!Objects.equal(this.lastName, null));
    if (_notEquals_9) {
      _xifexpression_9 = this.lastName;
    } else {
      _xifexpression_9 = "";
    }
    json.put("lastName", _xifexpression_9);
    String _xifexpression_10 = null;
    boolean _notEquals_10 = (!Objects.equal(this.title, null));
    if (_notEquals_10) {
      _xifexpression_10 = this.title;
    } else {
      _xifexpression_10 = "";
    }
    json.put("title", _xifexpression_10);
    String _xifexpression_11 = null;
    boolean _notEquals_11 = (!Objects.equal(this.rsaPublicKey, null));
    if (_notEquals_11) {
      _xifexpression_11 = this.rsaPublicKey;
    } else {
      _xifexpression_11 = "";
    }
    json.put("rsaPublicKey", _xifexpression_11);
    String _xifexpression_12 = null;
    boolean _notEquals_12 = (!Objects.equal(this.sharedAesKeyEncrypted, null));
    if (_notEquals_12) {
      _xifexpression_12 = this.sharedAesKeyEncrypted;
    } else {
      _xifexpression_12 = "";
    }
    json.put("sharedAesKeyEncrypted", _xifexpression_12);
    String _xifexpression_13 = null;
    boolean _notEquals_13 = (!Objects.equal(this.defaultPhoneCountryCode, null));
    if (_notEquals_13) {
      _xifexpression_13 = this.defaultPhoneCountryCode;
    } else {
      _xifexpression_13 = "";
    }
    json.put("defaultPhoneCountryCode", _xifexpression_13);
    // Nested objects are emitted only when set, so feeding this map back to initWithJSON leaves
    // the matching fields untouched rather than clearing them.
    boolean _notEquals_14 = (!Objects.equal(this.position, null));
    if (_notEquals_14) {
      Map<String, Object> _JSON = this.position.JSON();
      json.put("position", _JSON);
    }
    boolean _notEquals_15 = (!Objects.equal(this.photo, null));
    if (_notEquals_15) {
      Map<String, Object> _JSON_1 = this.photo.JSON();
      json.put("photo", _JSON_1);
    }
    boolean _notEquals_16 = (!Objects.equal(this.businessPhoto, null));
    if (_notEquals_16) {
      Map<String, Object> _JSON_2 = this.businessPhoto.JSON();
      json.put("businessPhoto", _JSON_2);
    }
    boolean _notEquals_17 = (!Objects.equal(this.birthday, null));
    if (_notEquals_17) {
      Map<String, Object> _JSON_3 = this.birthday.JSON();
      json.put("birthday", _JSON_3);
    }
    boolean _notEquals_18 = (!Objects.equal(this.spouseName, null));
    if (_notEquals_18) {
      Map<String, Object> _JSON_4 = this.spouseName.JSON();
      json.put("spouseName", _JSON_4);
    }
    // An empty list is still passed to toJSON and written; only a null list omits the key
    // entirely.
    boolean _notEquals_19 = (!Objects.equal(this.addresses, null));
    if (_notEquals_19) {
      List<Map<String, Object>> _JSON_5 = JSTJSONObjectListExtensions.<JSTAddress>toJSON(this.addresses);
      json.put("addresses", _JSON_5);
    }
    boolean _notEquals_20 = (!Objects.equal(this.emails, null));
    if (_notEquals_20) {
      List<Map<String, Object>> _JSON_6 = JSTJSONObjectListExtensions.<JSTEmail>toJSON(this.emails);
      json.put("emails", _JSON_6);
    }
    boolean _notEquals_21 = (!Objects.equal(this.instantMessengers, null));
    if (_notEquals_21) {
      List<Map<String, Object>> _JSON_7 = JSTJSONObjectListExtensions.<JSTInstantMessenger>toJSON(this.instantMessengers);
      json.put("instantMessengers", _JSON_7);
    }
    boolean _notEquals_22 = (!Objects.equal(this.phones, null));
    if (_notEquals_22) {
      List<Map<String, Object>> _JSON_8 = JSTJSONObjectListExtensions.<JSTPhone>toJSON(this.phones);
      json.put("phones", _JSON_8);
    }
    boolean _notEquals_23 = (!Objects.equal(this.socialProfiles, null));
    if (_notEquals_23) {
      List<Map<String, Object>> _JSON_9 = JSTJSONObjectListExtensions.<JSTSocialProfile>toJSON(this.socialProfiles);
      json.put("socialProfiles", _JSON_9);
    }
    boolean _notEquals_24 = (!Objects.equal(this.websites, null));
    if (_notEquals_24) {
      List<Map<String, Object>> _JSON_10 = JSTJSONObjectListExtensions.<JSTWebsite>toJSON(this.websites);
      json.put("websites", _JSON_10);
    }
    boolean _notEquals_25 = (!Objects.equal(this.sharedContactData, null));
    if (_notEquals_25) {
      Map<String, Object> _JSON_11 = this.sharedContactData.JSON();
      json.put("sharedContactData", _JSON_11);
    }
    return json;
  }
  
  /**
   * Produces a deep copy. super.clone first copies every field reference, then nested objects are
   * replaced by their own clone results and lists by ListDeepCloneExtensions.deepClone, with null
   * kept as null. String fields stay shared by reference, which works because String is immutable.
   * type and contacts are not reassigned, so they keep the references super.clone copied.
   */
  @Override
  public Object clone() {
    try {
      Object _xblockexpression = null;
      {
        // Cannot throw CloneNotSupportedException for this class, because it implements Cloneable.
        JSTContact cloned = ((JSTContact) super.clone());
        cloned.remoteId = this.remoteId;
        cloned.localId = this.localId;
        cloned.identity = this.identity;
        cloned.isForeignData = this.isForeignData;
        cloned.revisionId = this.revisionId;
        cloned.personId = this.personId;
        cloned.firstName = this.firstName;
        cloned.middleName = this.middleName;
        cloned.lastName = this.lastName;
        cloned.title = this.title;
        cloned.rsaPublicKey = this.rsaPublicKey;
        cloned.sharedAesKeyEncrypted = this.sharedAesKeyEncrypted;
        cloned.defaultPhoneCountryCode = this.defaultPhoneCountryCode;
        JSTPosition _xifexpression = null;
        boolean _notEquals = (!Objects.equal(this.position, null));
        if (_notEquals) {
          _xifexpression = ((JSTPosition) this.position.clone());
        } else {
          _xifexpression = null;
        }
        cloned.position = _xifexpression;
        JSTPhoto _xifexpression_1 = null;
        boolean _notEquals_1 = (!Objects.equal(this.photo, null));
        if (_notEquals_1) {
          _xifexpression_1 = ((JSTPhoto) this.photo.clone());
        } else {
          _xifexpression_1 = null;
        }
        cloned.photo = _xifexpression_1;
        JSTPhoto _xifexpression_2 = null;
        boolean _notEquals_2 = (!Objects.equal(this.businessPhoto, null));
        if (_notEquals_2) {
          _xifexpression_2 = ((JSTPhoto) this.businessPhoto.clone());
        } else {
          _xifexpression_2 = null;
        }
        cloned.businessPhoto = _xifexpression_2;
        JSTDate _xifexpression_3 = null;
        boolean _notEquals_3 = (!Objects.equal(this.birthday, null));
        if (_notEquals_3) {
          _xifexpression_3 = ((JSTDate) this.birthday.clone());
        } else {
          _xifexpression_3 = null;
        }
        cloned.birthday = _xifexpression_3;
        JSTText _xifexpression_4 = null;
        boolean _notEquals_4 = (!Objects.equal(this.spouseName, null));
        if (_notEquals_4) {
          _xifexpression_4 = ((JSTText) this.spouseName.clone());
        } else {
          _xifexpression_4 = null;
        }
        cloned.spouseName = _xifexpression_4;
        List<JSTAddress> _xifexpression_5 = null;
        boolean _notEquals_5 = (!Objects.equal(this.addresses, null));
        if (_notEquals_5) {
          _xifexpression_5 = ListDeepCloneExtensions.<JSTAddress>deepClone(this.addresses);
        } else {
          _xifexpression_5 = null;
        }
        cloned.addresses = _xifexpression_5;
        List<JSTEmail> _xifexpression_6 = null;
        boolean _notEquals_6 = (!Objects.equal(this.emails, null));
        if (_notEquals_6) {
          _xifexpression_6 = ListDeepCloneExtensions.<JSTEmail>deepClone(this.emails);
        } else {
          _xifexpression_6 = null;
        }
        cloned.emails = _xifexpression_6;
        List<JSTPhone> _xifexpression_7 = null;
        boolean _notEquals_7 = (!Objects.equal(this.phones, null));
        if (_notEquals_7) {
          _xifexpression_7 = ListDeepCloneExtensions.<JSTPhone>deepClone(this.phones);
        } else {
          _xifexpression_7 = null;
        }
        cloned.phones = _xifexpression_7;
        List<JSTWebsite> _xifexpression_8 = null;
        boolean _notEquals_8 = (!Objects.equal(this.websites, null));
        if (_notEquals_8) {
          _xifexpression_8 = ListDeepCloneExtensions.<JSTWebsite>deepClone(this.websites);
        } else {
          _xifexpression_8 = null;
        }
        cloned.websites = _xifexpression_8;
        List<JSTSocialProfile> _xifexpression_9 = null;
        boolean _notEquals_9 = (!Objects.equal(this.socialProfiles, null));
        if (_notEquals_9) {
          _xifexpression_9 = ListDeepCloneExtensions.<JSTSocialProfile>deepClone(this.socialProfiles);
        } else {
          _xifexpression_9 = null;
        }
        cloned.socialProfiles = _xifexpression_9;
        List<JSTInstantMessenger> _xifexpression_10 = null;
        boolean _notEquals_10 = (!Objects.equal(this.instantMessengers, null));
        if (_notEquals_10) {
          _xifexpression_10 = ListDeepCloneExtensions.<JSTInstantMessenger>deepClone(this.instantMessengers);
        } else {
          _xifexpression_10 = null;
        }
        cloned.instantMessengers = _xifexpression_10;
        JSTSharedContactData _xifexpression_11 = null;
        boolean _notEquals_11 = (!Objects.equal(this.sharedContactData, null));
        if (_notEquals_11) {
          _xifexpression_11 = ((JSTSharedContactData) this.sharedContactData.clone());
        } else {
          _xifexpression_11 = null;
        }
        cloned.sharedContactData = _xifexpression_11;
        _xblockexpression = cloned;
      }
      return _xblockexpression;
    } catch (Throwable _e) {
      // Any Throwable, including checked exceptions from nested clone calls, is rethrown unchanged
      // without being declared, through the Xbase library's sneakyThrow.
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Prefixes the runtime class's simple name to the map's toString, giving a form like
   * JSTContact{lastName=, type=, ...}. Key order follows HashMap iteration and is not fixed. Each
   * call rebuilds the whole map, nested objects included.
   */
  @Override
  public String toString() {
    Class<? extends JSTContact> _class = this.getClass();
    String _simpleName = _class.getSimpleName();
    Map<String, Object> _JSON = this.JSON();
    String _plus = (_simpleName + _JSON);
    return _plus;
  }
  
  /**
   * Returns true only when isForeignData equals exactly "true". null, "false", "TRUE" or any other
   * text yield false, because String.equals is case-sensitive.
   */
  public boolean isForeignObject() {
    boolean _xblockexpression = false;
    {
      boolean _equals = Objects.equal(this.isForeignData, null);
      boolean _not = (!_equals);
      if (_not) {
        boolean _equals_1 = "true".equals(this.isForeignData);
        if (_equals_1) {
          return true;
        } else {
          return false;
        }
      }
      // Reached only when isForeignData is null.
      _xblockexpression = false;
    }
    return _xblockexpression;
  }
  
  /**
   * Overload that stores the flag as the text "true" or "false", the same form that the map and
   * the parcel carry.
   */
  public void isForeignObject(final boolean isForeignObject) {
    if (isForeignObject) {
      this.isForeignData = "true";
    } else {
      this.isForeignData = "false";
    }
  }
  
  /**
   * Sets this contact's own flag first, then passes isForeignObject() down to each nested object
   * and list, so every child gets the same flag.
   */
  public void isCompleteForeignObject(final boolean isForeignObject) {
    // The own flag is set first, so the value isForeignObject() reads back on each following line
    // equals the argument. sharedContactData and contacts are not visited.
    this.isForeignObject(isForeignObject);
    // Each step logs to standard output before delegating.
    System.out.println("isCompleteForeignObject addresses");
    // A List argument selects the list overload; single objects such as birthday select the
    // JSTShareable overload.
    this.setIsForeignObject(this.addresses, this.isForeignObject());
    System.out.println("isCompleteForeignObject birthday");
    this.setIsForeignObject(this.birthday, this.isForeignObject());
    System.out.println("isCompleteForeignObject businessPhoto");
    this.setIsForeignObject(this.businessPhoto, this.isForeignObject());
    System.out.println("isCompleteForeignObject emails");
    this.setIsForeignObject(this.emails, this.isForeignObject());
    System.out.println("isCompleteForeignObject instantMessengers");
    this.setIsForeignObject(this.instantMessengers, this.isForeignObject());
    System.out.println("isCompleteForeignObject phones");
    this.setIsForeignObject(this.phones, this.isForeignObject());
    System.out.println("isCompleteForeignObject photo");
    this.setIsForeignObject(this.photo, this.isForeignObject());
    System.out.println("isCompleteForeignObject position");
    this.setIsForeignObject(this.position, this.isForeignObject());
    System.out.println("isCompleteForeignObject socialProfiles");
    this.setIsForeignObject(this.socialProfiles, this.isForeignObject());
    System.out.println("isCompleteForeignObject spouseName");
    this.setIsForeignObject(this.spouseName, this.isForeignObject());
    System.out.println("isCompleteForeignObject websites");
    this.setIsForeignObject(this.websites, this.isForeignObject());
    System.out.println("isCompleteForeignObject finished");
  }
  
  /**
   * A missing nested object is skipped rather than raising NullPointerException.
   */
  private void setIsForeignObject(final JSTShareable shareableObject, final boolean isForeignObject) {
    System.out.println("setIsForeignObject shareableObject");
    boolean _notEquals = (!Objects.equal(shareableObject, null));
    if (_notEquals) {
      shareableObject.isForeignObject(isForeignObject);
    }
  }
  
  /**
   * Skips a null or empty list, then hands each element to the single-object overload, so null
   * elements inside the list are skipped too.
   */
  private void setIsForeignObject(final List<? extends JSTShareable> shareableObjectList, final boolean isForeignObject) {
    System.out.println("setIsForeignObject shareableObjectList");
    boolean _notEquals = (!Objects.equal(shareableObjectList, null));
    boolean _and = false;
    if (!_notEquals) {
      _and = false;
    } else {
      boolean _isEmpty = shareableObjectList.isEmpty();
      boolean _not = (!_isEmpty);
      _and = _not;
    }
    if (_and) {
      // Typing the loop variable as JSTShareable makes the call resolve to the single-object
      // overload rather than recursing into this one.
      for (final JSTShareable shareableObject : shareableObjectList) {
        this.setIsForeignObject(shareableObject, isForeignObject);
      }
    }
  }
  
  /**
   * Used by CREATOR to rebuild an instance. Field initializers run first, so isForeignData starts
   * as "false" before readFromParcel overwrites it with the parceled value.
   */
  public JSTContact(final Parcel in) {
    this.readFromParcel(in);
  }
  
  public JSTContact() {
    super();
  }
  
  /**
   * 0 declares that no file descriptors are among the parceled contents.
   */
  public int describeContents() {
    return 0;
  }
  
  /**
   * Writes 14 strings, then 6 parcelables, then 7 typed lists. readFromParcel must read them in
   * exactly this order: a Parcel carries no field names, so any mismatch shifts every later value.
   * Null strings, parcelables and lists are encoded as null markers and come back as null.
   */
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.remoteId);
    dest.writeString(this.localId);
    dest.writeString(this.identity);
    dest.writeString(this.revisionId);
    dest.writeString(this.type);
    dest.writeString(this.isForeignData);
    dest.writeString(this.personId);
    dest.writeString(this.firstName);
    dest.writeString(this.middleName);
    dest.writeString(this.lastName);
    dest.writeString(this.title);
    dest.writeString(this.rsaPublicKey);
    dest.writeString(this.sharedAesKeyEncrypted);
    dest.writeString(this.defaultPhoneCountryCode);
    // writeParcelable records the concrete class name, which readParcelable resolves with the
    // class loader passed on the read side.
    dest.writeParcelable(this.position, flags);
    dest.writeParcelable(this.photo, flags);
    dest.writeParcelable(this.businessPhoto, flags);
    dest.writeParcelable(this.birthday, flags);
    dest.writeParcelable(this.spouseName, flags);
    dest.writeParcelable(this.sharedContactData, flags);
    dest.writeTypedList(this.addresses);
    dest.writeTypedList(this.emails);
    dest.writeTypedList(this.phones);
    dest.writeTypedList(this.websites);
    dest.writeTypedList(this.socialProfiles);
    dest.writeTypedList(this.instantMessengers);
    // Written recursively: each element runs this same method, so nested contacts carry their own
    // contacts lists.
    dest.writeTypedList(this.contacts);
  }
  
  /**
   * Reads fields in the order writeToParcel wrote them. Adding a field means inserting its write
   * and its read at the same position in both methods.
   */
  public void readFromParcel(final Parcel in) {
    this.remoteId = in.readString();
    this.localId = in.readString();
    this.identity = in.readString();
    this.revisionId = in.readString();
    this.type = in.readString();
    this.isForeignData = in.readString();
    this.personId = in.readString();
    this.firstName = in.readString();
    this.middleName = in.readString();
    this.lastName = in.readString();
    this.title = in.readString();
    this.rsaPublicKey = in.readString();
    this.sharedAesKeyEncrypted = in.readString();
    this.defaultPhoneCountryCode = in.readString();
    // The class loader lets readParcelable find the class named in the parcel. It is taken from
    // JSTPosition.class, but the class instantiated is whichever name was written.
    Class<JSTPosition> _class = JSTPosition.class;
    ClassLoader _classLoader = _class.getClassLoader();
    JSTPosition _readParcelable = in.<JSTPosition>readParcelable(_classLoader);
    this.position = _readParcelable;
    Class<JSTPhoto> _class_1 = JSTPhoto.class;
    ClassLoader _classLoader_1 = _class_1.getClassLoader();
    JSTPhoto _readParcelable_1 = in.<JSTPhoto>readParcelable(_classLoader_1);
    this.photo = _readParcelable_1;
    Class<JSTPhoto> _class_2 = JSTPhoto.class;
    ClassLoader _classLoader_2 = _class_2.getClassLoader();
    JSTPhoto _readParcelable_2 = in.<JSTPhoto>readParcelable(_classLoader_2);
    this.businessPhoto = _readParcelable_2;
    Class<JSTDate> _class_3 = JSTDate.class;
    ClassLoader _classLoader_3 = _class_3.getClassLoader();
    JSTDate _readParcelable_3 = in.<JSTDate>readParcelable(_classLoader_3);
    this.birthday = _readParcelable_3;
    Class<JSTText> _class_4 = JSTText.class;
    ClassLoader _classLoader_4 = _class_4.getClassLoader();
    JSTText _readParcelable_4 = in.<JSTText>readParcelable(_classLoader_4);
    this.spouseName = _readParcelable_4;
    Class<JSTSharedContactData> _class_5 = JSTSharedContactData.class;
    ClassLoader _classLoader_5 = _class_5.getClassLoader();
    JSTSharedContactData _readParcelable_5 = in.<JSTSharedContactData>readParcelable(_classLoader_5);
    this.sharedContactData = _readParcelable_5;
    // the lists are not allocated yet, so they are created from the parcel
    this.addresses = in.createTypedArrayList(JSTAddress.CREATOR);
    this.emails = in.createTypedArrayList(JSTEmail.CREATOR);
    this.phones = in.createTypedArrayList(JSTPhone.CREATOR);
    this.websites = in.createTypedArrayList(JSTWebsite.CREATOR);
    this.socialProfiles = in.createTypedArrayList(JSTSocialProfile.CREATOR);
    this.instantMessengers = in.createTypedArrayList(JSTInstantMessenger.CREATOR);
    // Uses this class's own CREATOR, so nested contacts are rebuilt through the Parcel
    // constructor.
    this.contacts = in.createTypedArrayList(JSTContact.CREATOR);
  }
  
  /**
   * Android looks up a static field named CREATOR to unparcel this type, for example when
   * readParcelable or createTypedArrayList meets a JSTContact.
   */
  public static Parcelable.Creator<JSTContact> CREATOR = new Parcelable.Creator<JSTContact>() {
      public JSTContact createFromParcel(Parcel in) {
        return new JSTContact(in);
      }
  
      // Returns an array of nulls, sized for the caller to fill.
      public JSTContact[] newArray(int size) {
        return new JSTContact[size];
      }
  };
}
