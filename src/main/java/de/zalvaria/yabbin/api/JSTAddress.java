/*
 * Postal address entry of a contact that converts between a JSON map, a Parcel and a copy.
 * initWithJSON and JSON extend the base class's map with city, state, zip, country, countryCode,
 * additionalAddressLine and a street list. writeToParcel and readFromParcel write the base fields
 * first and the address fields after, in one fixed order that both must keep. The street list is
 * created lazily by getStreets, so callers and readFromParcel get a non-null list even when none
 * was set.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.extensions.ListDeepCloneExtensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;

@SuppressWarnings("all")
public class JSTAddress extends JSTContactData {
  /**
   * Android reads this static field to rebuild addresses from a Parcel; createFromParcel goes
   * through the Parcel constructor, and newArray only allocates an empty array.
   */
  public static Parcelable.Creator<JSTAddress> CREATOR = new Parcelable.Creator<JSTAddress>() {
      @Override
      public de.zalvaria.yabbin.api.JSTAddress createFromParcel(final Parcel in) {
      	return new de.zalvaria.yabbin.api.JSTAddress(in);
      }
      
      @Override
      public de.zalvaria.yabbin.api.JSTAddress[] newArray(final int size) {
      
      	return new de.zalvaria.yabbin.api.JSTAddress[size];
      }
  };
  
  public String city;
  
  public String state;
  
  public String country;
  
  public String countryCode;
  
  public String zip;
  
  public String additionalAddressLine;
  
  /**
   * Can be null after initWithJSON when the JSON has no "streets" entry, or after
   * setStreets(null); getStreets replaces null with a new empty list.
   */
  private List<String> streets;
  
  public JSTAddress(final Parcel in) {
    // Starts from the no-arg state, with isForeignData "false", before readFromParcel overwrites
    // every field, including isForeignData.
    this();
    readFromParcel(in);
  }
  
  public JSTAddress() {
    super();
    
  }
  
  public JSTAddress(final String type, final String label) {
    super(type, label);
  }
  
  public List<String> getStreets() {
    // The first call stores a new mutable list on the object, so items later added through the
    // returned list persist.
    boolean _equals = Objects.equal(this.streets, null);
    if (_equals) {
      this.streets = CollectionLiterals.<String>newArrayList();
    }
    return this.streets;
  }
  
  public List<String> setStreets(final ArrayList<String> streets) {
    // Returns the value just assigned, not the previous list; the list is stored by reference, so
    // later changes the caller makes show up here.
    return this.streets = streets;
  }
  
  @Override
  public JSTAddress initWithJSON(final Map<String, Object> json) {
    JSTContactData _initWithJSON = super.initWithJSON(json);
    JSTAddress _this = ((JSTAddress) _initWithJSON);
    // The value must be an ArrayList or absent; any other List implementation or type makes this
    // cast throw ClassCastException. A missing key leaves the matching field null.
    _this.streets = ((ArrayList<String>) json.get("streets"));
    _this.state = ((String) json.get("state"));
    _this.zip = ((String) json.get("zip"));
    _this.city = ((String) json.get("city"));
    _this.country = ((String) json.get("country"));
    _this.countryCode = ((String) json.get("countryCode"));
    _this.additionalAddressLine = ((String) json.get("additionalAddressLine"));
    return _this;
  }
  
  @Override
  public Map<String, Object> JSON() {
    Map<String, Object> _JSON = super.JSON();
    final Map<String, Object> json = _JSON;
    List<String> _tempList_ = null;
    List<String> _streets_ = this.streets;
    if (_streets_ != null) {
      // The stored list itself goes into the map, so editing that map entry edits this address; a
      // null list becomes an empty read-only list.
      _tempList_ = this.streets;
    } else {
      _tempList_ = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList());
    }
    json.put("streets", _tempList_);
    String _string = this.state;
    if (_string != null) {
      _string = this.state;
    } else {
      // Null text fields are written as "" so every key is present; for example, a null zip yields
      // "zip" mapped to "".
      _string = "";
    }
    json.put("state", _string);
    String _string_1 = this.zip;
    if (_string_1 != null) {
      _string_1 = this.zip;
    } else {
      _string_1 = "";
    }
    json.put("zip", _string_1);
    String _string_2 = this.city;
    if (_string_2 != null) {
      _string_2 = this.city;
    } else {
      _string_2 = "";
    }
    json.put("city", _string_2);
    String _string_3 = this.country;
    if (_string_3 != null) {
      _string_3 = this.country;
    } else {
      _string_3 = "";
    }
    json.put("country", _string_3);
    String _string_4 = this.countryCode;
    if (_string_4 != null) {
      _string_4 = this.countryCode;
    } else {
      _string_4 = "";
    }
    json.put("countryCode", _string_4);
    String _string_5 = this.additionalAddressLine;
    if (_string_5 != null) {
      _string_5 = this.additionalAddressLine;
    } else {
      _string_5 = "";
    }
    json.put("additionalAddressLine", _string_5);
    return json;
  }
  
  @Override
  public Object clone() {
    // super.clone copies every field shallowly, so only streets needs replacing; the string
    // reassignments keep the same immutable String objects.
    Object _clone = super.clone();
    final de.zalvaria.yabbin.api.JSTAddress cloned = ((de.zalvaria.yabbin.api.JSTAddress) _clone);
    // The shallow copy's list reference is replaced by the result of
    // ListDeepCloneExtensions.deepClone.
    List<String> _deepClone = ListDeepCloneExtensions.<String>deepClone(this.streets);
    cloned.streets = _deepClone;
    cloned.state = this.state;
    cloned.zip = this.zip;
    cloned.city = this.city;
    cloned.country = this.country;
    cloned.countryCode = this.countryCode;
    cloned.additionalAddressLine = this.additionalAddressLine;
    return cloned;
  }
  
  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // The order is fixed: the four base fields, the six address strings, then the street list.
    // readFromParcel reads in exactly this order, so any change must be made in both.
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    dest.writeString(this.state);
    dest.writeString(this.zip);
    dest.writeString(this.city);
    dest.writeString(this.country);
    dest.writeString(this.countryCode);
    dest.writeString(this.additionalAddressLine);
    dest.writeStringList(this.streets);
  }
  
  public void readFromParcel(final Parcel in) {
    String _readString = in.readString();
    this.localId = _readString;
    String _readString_1 = in.readString();
    this.type = _readString_1;
    String _readString_2 = in.readString();
    this.label = _readString_2;
    String _readString_3 = in.readString();
    this.isForeignData = _readString_3;
    String _readString_4 = in.readString();
    this.state = _readString_4;
    String _readString_5 = in.readString();
    this.zip = _readString_5;
    String _readString_6 = in.readString();
    this.city = _readString_6;
    String _readString_7 = in.readString();
    this.country = _readString_7;
    String _readString_8 = in.readString();
    this.countryCode = _readString_8;
    String _readString_9 = in.readString();
    this.additionalAddressLine = _readString_9;
    // getStreets guarantees a non-null list for readStringList to fill.
    List<String> _streets = this.getStreets();
    in.readStringList(_streets);
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
}
