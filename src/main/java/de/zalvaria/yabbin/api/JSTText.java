/*
 * Holds a text value alongside the inherited contact-data fields and converts the object to and
 * from a JSON map, a clone and an Android Parcel. Each conversion handles the superclass part
 * first. The parcel writer and reader move the same five strings in one order that both must keep.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("all")
public class JSTText extends JSTContactData {
  public String text;
  
  /**
   * An absent text key leaves the field null, and a non-string value fails the cast.
   */
  public JSTText initWithJSON(final Map<String,Object> json) {
    super.initWithJSON(json);
    Object _get = json.get("text");
    this.text = ((String) _get);
    return this;
  }
  
  public Map<String,Object> JSON() {
    final Map<String,Object> json = super.JSON();
    // Null text becomes an empty string in the map, so reading it back yields "" rather than null.
    String _elvis = null;
    String _copy = this.text;
    if (_copy != null) {
      _elvis = _copy;
    } else {
      _elvis = "";
    }
    json.put("text", _elvis);
    return json;
  }
  
  public Object clone() {
    final JSTText copy = ((JSTText) super.clone());
    copy.text = this.text;
    return copy;
  }
  
  public JSTText(final String type, final String label) {
    super(type, label);
  }
  
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    dest.writeString(this.text);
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
    this.text = _readString_4;
  }
  
  /**
   * Specifies the kinds of objects contained in a parcelable object.
   */
  public int describeContents() {
    return 0;
  }
  
  public JSTText(final Parcel in) {
    this();
    this.readFromParcel(in);
  }
  
  public JSTText() {
  }
  
  /**
   * Android requires this creator to rebuild an instance, and it goes through the Parcel
   * constructor.
   */
  public static Parcelable.Creator<JSTText> CREATOR = new Parcelable.Creator<JSTText>() {
    public JSTText createFromParcel(Parcel in) {
      return new JSTText(in);
    }
    
    public JSTText[] newArray(int size) {
      return new JSTText[size];
    }
  };
}
