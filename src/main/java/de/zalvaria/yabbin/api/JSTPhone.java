/*
 * Holds a country code and a number on top of the inherited contact-data fields, and moves them
 * between a JSON map, a clone and an Android Parcel. initWithJSON and JSON each call the
 * superclass first and then handle the two strings, and JSON turns null into an empty string.
 * writeToParcel and readFromParcel must keep the same field order, because a Parcel is read back
 * strictly in the order it was written.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("all")
public class JSTPhone extends JSTContactData {
  public String countryCode;
  
  public String number;
  
  /**
   * Each value is cast to String, so a non-string value under either key throws
   * ClassCastException, and an absent key leaves the field null.
   */
  public JSTPhone initWithJSON(final Map<String,Object> json) {
    super.initWithJSON(json);
    Object _get = json.get("countryCode");
    this.countryCode = ((String) _get);
    Object _get_1 = json.get("number");
    this.number = ((String) _get_1);
    return this;
  }
  
  public Map<String,Object> JSON() {
    final Map<String,Object> json = super.JSON();
    // A null field is stored as an empty string, so an object with no country code comes back from
    // initWithJSON with "" rather than null.
    String _elvis = null;
    String _copy = this.countryCode;
    if (_copy != null) {
      _elvis = _copy;
    } else {
      _elvis = "";
    }
    json.put("countryCode", _elvis);
    String _elvis_1 = null;
    String _number = this.number;
    if (_number != null) {
      _elvis_1 = _number;
    } else {
      _elvis_1 = "";
    }
    json.put("number", _elvis_1);
    return json;
  }
  
  public Object clone() {
    final JSTPhone copy = ((JSTPhone) super.clone());
    copy.countryCode = this.countryCode;
    copy.number = this.number;
    return copy;
  }
  
  public JSTPhone(final String type, final String label) {
    super(type, label);
  }
  
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    dest.writeString(this.countryCode);
    dest.writeString(this.number);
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
    this.countryCode = _readString_4;
    String _readString_5 = in.readString();
    this.number = _readString_5;
  }
  
  /**
   * Specifies the kinds of objects contained in a parcelable object.
   */
  public int describeContents() {
    return 0;
  }
  
  public JSTPhone(final Parcel in) {
    this();
    this.readFromParcel(in);
  }
  
  public JSTPhone() {
  }
  
  /**
   * Android uses this static creator to rebuild instances from a parcel, and createFromParcel goes
   * through the Parcel constructor.
   */
  public static Parcelable.Creator<JSTPhone> CREATOR = new Parcelable.Creator<JSTPhone>() {
    public JSTPhone createFromParcel(Parcel in) {
      return new JSTPhone(in);
    }
    
    public JSTPhone[] newArray(int size) {
      return new JSTPhone[size];
    }
  };
}
