/*
 * Email entry of a contact that adds one address string to the base fields and carries it through
 * JSON, cloning and Parcels.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("all")
public class JSTEmail extends JSTContactData {
  public static Parcelable.Creator<JSTEmail> CREATOR = new Parcelable.Creator<JSTEmail>() {
      @Override
      public de.zalvaria.yabbin.api.JSTEmail createFromParcel(final Parcel in) {
      	return new de.zalvaria.yabbin.api.JSTEmail(in);
      }
      
      @Override
      public de.zalvaria.yabbin.api.JSTEmail[] newArray(final int size) {
      
      	return new de.zalvaria.yabbin.api.JSTEmail[size];
      }
  };
  
  /**
   * Read from and written to the JSON key "address"; it is null after initWithJSON when the key is
   * missing.
   */
  public String address;
  
  public JSTEmail(final Parcel in) {
    this();
    // Fields are filled from the Parcel in the order writeToParcel wrote them.
    readFromParcel(in);
  }
  
  public JSTEmail() {
    super();
    
  }
  
  public JSTEmail(final String type, final String label) {
    super(type, label);
  }
  
  @Override
  public JSTEmail initWithJSON(final Map<String, Object> json) {
    JSTContactData _initWithJSON = super.initWithJSON(json);
    JSTEmail _this = ((JSTEmail) _initWithJSON);
    // The cast throws ClassCastException if "address" holds a non-String value.
    _this.address = ((String) json.get("address"));
    return _this;
  }
  
  @Override
  public Map<String, Object> JSON() {
    Map<String, Object> _JSON = super.JSON();
    final Map<String, Object> json = _JSON;
    String _string = this.address;
    if (_string != null) {
      _string = this.address;
    } else {
      // A null address is written as "", so the key is always present.
      _string = "";
    }
    json.put("address", _string);
    return json;
  }
  
  @Override
  public Object clone() {
    Object _clone = super.clone();
    // super.clone already copied address, so this reassignment keeps the same immutable String.
    final de.zalvaria.yabbin.api.JSTEmail cloned = ((de.zalvaria.yabbin.api.JSTEmail) _clone);
    cloned.address = this.address;
    return cloned;
  }
  
  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // Five strings in a fixed order, the four base fields and then address; readFromParcel must
    // read them back in the same order.
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    dest.writeString(this.address);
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
    this.address = _readString_4;
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
}
