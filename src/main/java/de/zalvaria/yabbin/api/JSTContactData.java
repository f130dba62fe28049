/*
 * Base for every contact-data entry, holding type, localId, label and a foreign-data flag kept as
 * the string "true" or "false". Subclasses call super.initWithJSON, super.JSON and super.clone
 * first and then add their own fields, so changes here reach all of them.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcelable;

import com.google.common.base.Objects;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.Exceptions;

@SuppressWarnings("all")
public abstract class JSTContactData implements JSTJSONObject, Cloneable, JSTShareable, Parcelable {
  public String type;
  
  public String localId;
  
  public String label;
  
  /**
   * Starts as "false", but initWithJSON overwrites it with null when the JSON lacks the key.
   */
  public String isForeignData = "false";
  
  public JSTContactData() {
    super();
    
  }
  
  public JSTContactData(final String type, final String label) {
    super();
    this.type = type;
    this.label = label;
  }
  
  @Override
  public JSTContactData initWithJSON(final Map<String, Object> json) {
    this.type = ((String) json.get("type"));
    this.label = ((String) json.get("label"));
    this.localId = ((String) json.get("localId"));
    this.isForeignData = ((String) json.get("isForeignData"));
    return this;
  }
  
  @Override
  public Map<String, Object> JSON() {
    // A new HashMap on each call, into which subclasses put their own keys. Null fields become "",
    // except isForeignData, which becomes "false".
    Map<String, Object> json = new HashMap<String, Object>();
    String _string = this.localId;
    if (_string != null) {
      _string = this.localId;
    } else {
      _string = "";
    }
    json.put("localId", _string);
    String _string_1 = this.type;
    if (_string_1 != null) {
      _string_1 = this.type;
    } else {
      _string_1 = "";
    }
    json.put("type", _string_1);
    String _string_2 = this.label;
    if (_string_2 != null) {
      _string_2 = this.label;
    } else {
      _string_2 = "";
    }
    json.put("label", _string_2);
    String _string_3 = this.isForeignData;
    if (_string_3 != null) {
      _string_3 = this.isForeignData;
    } else {
      _string_3 = "false";
    }
    json.put("isForeignData", _string_3);
    return json;
  }
  
  @Override
  public Object clone() {
    try {
      // Object.clone already copies every field, subclass fields included; any Throwable is
      // rethrown unchecked through sneakyThrow.
      Object _clone = super.clone();
      final JSTContactData cloned = ((JSTContactData) _clone);
      cloned.localId = this.localId;
      cloned.type = this.type;
      cloned.label = this.label;
      cloned.isForeignData = this.isForeignData;
      return cloned;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  @Override
  public String toString() {
    String _simpleName = this.getClass().getSimpleName();
    Map<String, Object> _JSON = this.JSON();
    // Joins the simple class name and the map's text, for example JSTEmail followed by
    // {address=..., ...}; HashMap gives no fixed key order.
    String _plus = (_simpleName + _JSON);
    return _plus;
  }
  
  @Override
  public boolean isForeignObject() {
    boolean _xblockexpression = false;
    {
      // Only the exact string "true" counts: null, "false" and "TRUE" all give false.
      boolean _notEquals = (!Objects.equal(this.isForeignData, null));
      if (_notEquals) {
        boolean _equals = "true".equals(this.isForeignData);
        _xblockexpression = (_equals);
      }
    }
    return _xblockexpression;
  }
  
  @Override
  public void isForeignObject(final boolean isForeignObject) {
    if (isForeignObject) {
      this.isForeignData = "true";
    } else {
      this.isForeignData = "false";
    }
  }
}
