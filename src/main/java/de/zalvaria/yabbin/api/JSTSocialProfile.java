/*
 * Holds a url, a username and a user id alongside the inherited contact-data fields, and converts
 * the object to and from a JSON map, a clone and an Android Parcel. Each conversion does the
 * superclass part first and then the three strings in the fixed order url, username, userId. JSON
 * maps null fields to empty strings while the Parcel path keeps nulls, so an object with no userId
 * comes back with "" from JSON but null from a Parcel.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("all")
public class JSTSocialProfile extends JSTContactData {
  public String url;
  
  public String username;
  
  public String userId;
  
  /**
   * Each value is cast to String: an absent key gives null, and a non-string value throws
   * ClassCastException.
   */
  public JSTSocialProfile initWithJSON(final Map<String,Object> json) {
    super.initWithJSON(json);
    Object _get = json.get("url");
    this.url = ((String) _get);
    Object _get_1 = json.get("username");
    this.username = ((String) _get_1);
    Object _get_2 = json.get("userId");
    this.userId = ((String) _get_2);
    return this;
  }
  
  public Map<String,Object> JSON() {
    final Map<String,Object> json = super.JSON();
    // Every field follows the same null-to-empty rule, so an object with only a url set produces
    // username "" and userId "" in the map.
    String _elvis = null;
    String _copy = this.url;
    if (_copy != null) {
      _elvis = _copy;
    } else {
      _elvis = "";
    }
    json.put("url", _elvis);
    String _elvis_1 = null;
    String _copy_1 = this.username;
    if (_copy_1 != null) {
      _elvis_1 = _copy_1;
    } else {
      _elvis_1 = "";
    }
    json.put("username", _elvis_1);
    String _elvis_2 = null;
    String _copy_2 = this.userId;
    if (_copy_2 != null) {
      _elvis_2 = _copy_2;
    } else {
      _elvis_2 = "";
    }
    json.put("userId", _elvis_2);
    return json;
  }
  
  public Object clone() {
    final JSTSocialProfile copy = ((JSTSocialProfile) super.clone());
    copy.url = this.url;
    copy.username = this.username;
    copy.userId = this.userId;
    return copy;
  }
  
  public JSTSocialProfile(final String type, final String label) {
    super(type, label);
  }
  
  /**
   * Seven strings are written and readFromParcel consumes exactly seven in the same order, so
   * adding a field means changing both methods together.
   */
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    dest.writeString(this.url);
    dest.writeString(this.username);
    dest.writeString(this.userId);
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
    this.url = _readString_4;
    String _readString_5 = in.readString();
    this.username = _readString_5;
    String _readString_6 = in.readString();
    this.userId = _readString_6;
  }
  
  /**
   * Specifies the kinds of objects contained in a parcelable object.
   */
  public int describeContents() {
    return 0;
  }
  
  public JSTSocialProfile(final Parcel in) {
    this();
    this.readFromParcel(in);
  }
  
  public JSTSocialProfile() {
  }
  
  /**
   * Android requires this creator, and it rebuilds an instance through the Parcel constructor.
   */
  public static Parcelable.Creator<JSTSocialProfile> CREATOR = new Parcelable.Creator<JSTSocialProfile>() {
    public JSTSocialProfile createFromParcel(Parcel in) {
      return new JSTSocialProfile(in);
    }
    
    public JSTSocialProfile[] newArray(int size) {
      return new JSTSocialProfile[size];
    }
  };
}
