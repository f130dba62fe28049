/*
 * Holds an organization and a job title on top of the inherited contact-data fields, with JSON,
 * clone and Parcel conversions. JSON writes empty strings for null values while the parcel path
 * keeps nulls, so the two round trips differ: a null jobTitle comes back as "" through JSON and as
 * null through a Parcel. The write and read methods pair up field by field in one fixed order.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("all")
public class JSTPosition extends JSTContactData {
  public String organization;
  
  public String jobTitle;
  
  public JSTPosition initWithJSON(final Map<String,Object> json) {
    super.initWithJSON(json);
    Object _get = json.get("organization");
    this.organization = ((String) _get);
    Object _get_1 = json.get("jobTitle");
    this.jobTitle = ((String) _get_1);
    return this;
  }
  
  public Map<String,Object> JSON() {
    final Map<String,Object> json = super.JSON();
    String _elvis = null;
    String _copy = this.organization;
    if (_copy != null) {
      _elvis = _copy;
    } else {
      _elvis = "";
    }
    json.put("organization", _elvis);
    String _elvis_1 = null;
    String _copy_1 = this.jobTitle;
    if (_copy_1 != null) {
      _elvis_1 = _copy_1;
    } else {
      _elvis_1 = "";
    }
    json.put("jobTitle", _elvis_1);
    return json;
  }
  
  /**
   * Strings are immutable, so copying the references gives the clone fields that later
   * reassignment on this object cannot affect.
   */
  public Object clone() {
    final JSTPosition copy = ((JSTPosition) super.clone());
    copy.organization = this.organization;
    copy.jobTitle = this.jobTitle;
    return copy;
  }
  
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    dest.writeString(this.organization);
    dest.writeString(this.jobTitle);
  }
  
  /**
   * Expects a parcel produced by writeToParcel; reading the six strings in any other order would
   * shift values into the wrong fields.
   */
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
    this.organization = _readString_4;
    String _readString_5 = in.readString();
    this.jobTitle = _readString_5;
  }
  
  /**
   * Returns 0 because only strings are written, with no file descriptors to flag.
   */
  public int describeContents() {
    return 0;
  }
  
  public JSTPosition(final Parcel in) {
    this.readFromParcel(in);
  }
  
  public JSTPosition() {
  }
  
  public static Parcelable.Creator<JSTPosition> CREATOR = new Parcelable.Creator<JSTPosition>() {
    public JSTPosition createFromParcel(Parcel in) {
      return new JSTPosition(in);
    }
    
    public JSTPosition[] newArray(int size) {
      return new JSTPosition[size];
    }
  };
}
