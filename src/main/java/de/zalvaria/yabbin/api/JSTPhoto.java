/*
 * Holds an image name alongside the inherited contact-data fields and converts the object to and
 * from a JSON map, a clone and an Android Parcel. Each conversion handles the superclass part
 * first and then imageName. The parcel write and read methods list the same five strings in the
 * same order and must stay in step.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("all")
public class JSTPhoto extends JSTContactData {
  public String imageName;
  
  /**
   * An absent imageName key leaves the field null, and a non-string value fails the cast.
   */
  public JSTPhoto initWithJSON(final Map<String,Object> json) {
    super.initWithJSON(json);
    Object _get = json.get("imageName");
    this.imageName = ((String) _get);
    return this;
  }
  
  public Map<String,Object> JSON() {
    final Map<String,Object> json = super.JSON();
    // A missing image name is written to the map as an empty string, never as null.
    String _elvis = null;
    String _copy = this.imageName;
    if (_copy != null) {
      _elvis = _copy;
    } else {
      _elvis = "";
    }
    json.put("imageName", _elvis);
    return json;
  }
  
  public Object clone() {
    final JSTPhoto copy = ((JSTPhoto) super.clone());
    copy.imageName = this.imageName;
    return copy;
  }
  
  public JSTPhoto(final String type, final String label) {
    super(type, label);
  }
  
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    dest.writeString(this.imageName);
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
    this.imageName = _readString_4;
  }
  
  /**
   * Specifies the kinds of objects contained in a parcelable object.
   */
  public int describeContents() {
    return 0;
  }
  
  public JSTPhoto(final Parcel in) {
    this();
    this.readFromParcel(in);
  }
  
  public JSTPhoto() {
  }
  
  /**
   * Android needs this creator to rebuild an instance, and it delegates to the Parcel constructor.
   */
  public static Parcelable.Creator<JSTPhoto> CREATOR = new Parcelable.Creator<JSTPhoto>() {
    public JSTPhoto createFromParcel(Parcel in) {
      return new JSTPhoto(in);
    }
    
    public JSTPhoto[] newArray(int size) {
      return new JSTPhoto[size];
    }
  };
}
