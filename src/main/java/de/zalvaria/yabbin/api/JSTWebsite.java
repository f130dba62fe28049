/*
 * Holds a url alongside the inherited contact-data fields and converts the object to and from a
 * JSON map, a clone and an Android Parcel. Each conversion handles the superclass part first and
 * then url. JSON maps a null url to an empty string, while the parcel path keeps null.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("all")
public class JSTWebsite extends JSTContactData {
  public String url;
  
  /**
   * The url value is cast to String: an absent key gives null, and any other type throws
   * ClassCastException.
   */
  public JSTWebsite initWithJSON(final Map<String,Object> json) {
    super.initWithJSON(json);
    Object _get = json.get("url");
    this.url = ((String) _get);
    return this;
  }
  
  public Map<String,Object> JSON() {
    final Map<String,Object> json = super.JSON();
    String _elvis = null;
    String _copy = this.url;
    if (_copy != null) {
      _elvis = _copy;
    } else {
      _elvis = "";
    }
    json.put("url", _elvis);
    return json;
  }
  
  public Object clone() {
    final JSTWebsite copy = ((JSTWebsite) super.clone());
    copy.url = this.url;
    return copy;
  }
  
  public JSTWebsite(final String type, final String label) {
    super(type, label);
  }
  
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    dest.writeString(this.url);
  }
  
  /**
   * Reads the five strings in the order writeToParcel wrote them; a different order would put
   * values into the wrong fields.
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
    this.url = _readString_4;
  }
  
  /**
   * Specifies the kinds of objects contained in a parcelable object.
   */
  public int describeContents() {
    return 0;
  }
  
  public JSTWebsite(final Parcel in) {
    this();
    this.readFromParcel(in);
  }
  
  public JSTWebsite() {
  }
  
  /**
   * Android uses this creator to rebuild an instance, and it delegates to the Parcel constructor.
   */
  public static Parcelable.Creator<JSTWebsite> CREATOR = new Parcelable.Creator<JSTWebsite>() {
    public JSTWebsite createFromParcel(Parcel in) {
      return new JSTWebsite(in);
    }
    
    public JSTWebsite[] newArray(int size) {
      return new JSTWebsite[size];
    }
  };
}
