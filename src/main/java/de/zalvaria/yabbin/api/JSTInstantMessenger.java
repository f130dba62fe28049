/*
 * Instant-messenger entry of a contact that adds a service name and a username to the base fields.
 * Both travel through JSON under the keys "service" and "username", and through cloning and
 * Parcels.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("all")
public class JSTInstantMessenger extends JSTContactData {
  public static Parcelable.Creator<JSTInstantMessenger> CREATOR = new Parcelable.Creator<JSTInstantMessenger>() {
      @Override
      public de.zalvaria.yabbin.api.JSTInstantMessenger createFromParcel(final Parcel in) {
      	return new de.zalvaria.yabbin.api.JSTInstantMessenger(in);
      }
      
      @Override
      public de.zalvaria.yabbin.api.JSTInstantMessenger[] newArray(final int size) {
      
      	return new de.zalvaria.yabbin.api.JSTInstantMessenger[size];
      }
  };
  
  /**
   * Free text; nothing here checks it against the service names in JSTAPIConstants.
   */
  public String service;
  
  public String username;
  
  public JSTInstantMessenger(final Parcel in) {
    this();
    readFromParcel(in);
  }
  
  public JSTInstantMessenger() {
    super();
    
  }
  
  public JSTInstantMessenger(final String type, final String label) {
    super(type, label);
  }
  
  @Override
  public JSTInstantMessenger initWithJSON(final Map<String, Object> json) {
    JSTContactData _initWithJSON = super.initWithJSON(json);
    // super.initWithJSON returns this, so the cast succeeds. Missing keys leave service or
    // username null, and a non-String value makes its cast throw ClassCastException.
    JSTInstantMessenger _this = ((JSTInstantMessenger) _initWithJSON);
    _this.service = ((String) json.get("service"));
    _this.username = ((String) json.get("username"));
    return _this;
  }
  
  @Override
  public Map<String, Object> JSON() {
    Map<String, Object> _JSON = super.JSON();
    final Map<String, Object> json = _JSON;
    // Null values become "", so both keys are always written.
    String _string = this.service;
    if (_string != null) {
      _string = this.service;
    } else {
      _string = "";
    }
    json.put("service", _string);
    String _string_1 = this.username;
    if (_string_1 != null) {
      _string_1 = this.username;
    } else {
      _string_1 = "";
    }
    json.put("username", _string_1);
    return json;
  }
  
  @Override
  public Object clone() {
    // super.clone already copied both strings; the reassignments keep the same objects.
    Object _clone = super.clone();
    final de.zalvaria.yabbin.api.JSTInstantMessenger cloned = ((de.zalvaria.yabbin.api.JSTInstantMessenger) _clone);
    cloned.service = this.service;
    cloned.username = this.username;
    return cloned;
  }
  
  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // The order is localId, type, label, isForeignData, service, username. readFromParcel reads
    // the same six strings in the same order, so the two methods must change together.
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    dest.writeString(this.service);
    dest.writeString(this.username);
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
    this.service = _readString_4;
    String _readString_5 = in.readString();
    this.username = _readString_5;
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
}
