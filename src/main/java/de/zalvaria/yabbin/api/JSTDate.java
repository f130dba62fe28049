/*
 * Date entry of a contact that stores an instant as a java.util.Date and, when incoming text could
 * not be parsed, keeps the raw text in dateAsString. initWithJSON accepts epoch milliseconds or
 * text in Constants.JST_DATE_FORMAT. JSON writes the raw text if present, otherwise the formatted
 * date, otherwise "". The Parcel methods write and read the base fields, the date as a long, and
 * dateAsString, in the same order.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

@SuppressWarnings("all")
public class JSTDate extends JSTContactData {
  public static Parcelable.Creator<JSTDate> CREATOR = new Parcelable.Creator<JSTDate>() {
      @Override
      public de.zalvaria.yabbin.api.JSTDate createFromParcel(final Parcel in) {
      	return new de.zalvaria.yabbin.api.JSTDate(in);
      }
      
      @Override
      public de.zalvaria.yabbin.api.JSTDate[] newArray(final int size) {
      
      	return new de.zalvaria.yabbin.api.JSTDate[size];
      }
  };
  
  /**
   * Set only when a JSON date string fails to parse; while non-empty, it takes precedence over
   * date in JSON.
   */
  public String dateAsString;
  
  public Date date;
  
  public JSTDate(final Parcel in) {
    this();
    readFromParcel(in);
  }
  
  public JSTDate() {
    super();
    
  }
  
  public JSTDate(final String type, final String label) {
    super(type, label);
  }
  
  @Override
  public JSTDate initWithJSON(final Map<String, Object> json) {
    JSTContactData _initWithJSON = super.initWithJSON(json);
    JSTDate _this = ((JSTDate) _initWithJSON);
    final Object d = json.get("date");
    Long tmp = null;
    if ((d instanceof Long)) {
      tmp = ((Long)d);
    }
    if ((d instanceof String)) {
      try {
        Long _xtrycatchfinallyexpression = null;
        try {
          Long _xifexpression = null;
          boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(((String)d));
          boolean _not = (!_isNullOrEmpty);
          if (_not) {
            long _time = Constants.JST_DATE_FORMAT.parse(((String)d)).getTime();
            _xifexpression = Long.valueOf(_time);
          }
          _xtrycatchfinallyexpression = _xifexpression;
        } catch (final Throwable _t) {
          if (_t instanceof ParseException) {
            // keep the unparsable text so it is written back unchanged
            this.dateAsString = ((String) d);
            String _simpleName = this.getClass().getSimpleName();
            Object _get = json.get("date");
            String _plus = ("Unknown date format: " + _get);
            ErrorHandlingExtensions.logE(_simpleName, _plus);
            _xtrycatchfinallyexpression = null;
          } else {
            // Only ParseException is absorbed; any other failure from parsing propagates
            // unchecked.
            throw Exceptions.sneakyThrow(_t);
          }
        }
        tmp = _xtrycatchfinallyexpression;
      } catch (Throwable _e) {
        throw Exceptions.sneakyThrow(_e);
      }
    }
    final Long timeInterval = tmp;
    boolean _notEquals = (!Objects.equal(timeInterval, null));
    Date _xifexpression = null;
    if (_notEquals) {
      long _longValue = timeInterval.longValue();
      _xifexpression = new Date(_longValue);
    }
    _this.date = _xifexpression;
    return _this;
  }
  
  @Override
  public Map<String, Object> JSON() {
    Map<String, Object> _JSON = super.JSON();
    final Map<String, Object> json = _JSON;
    boolean _and = false;
    boolean _notEquals = (!Objects.equal(this.dateAsString, null));
    // Non-empty raw text wins, so an unparsable date passes through initWithJSON and JSON
    // unchanged; an empty dateAsString falls through to the Date.
    if (!_notEquals) {
      _and = false;
    } else {
      int _length = this.dateAsString.length();
      boolean _greaterThan = (_length > 0);
      _and = (_notEquals && _greaterThan);
    }
    if (_and) {
      json.put("date", this.dateAsString);
    } else {
      boolean _notEquals_1 = (!Objects.equal(this.date, null));
      if (_notEquals_1) {
        json.put("date", Constants.JST_DATE_FORMAT.format(this.date));
      } else {
        json.put("date", "");
      }
    }
    return json;
  }
  
  @Override
  public Object clone() {
    // super.clone copies dateAsString and the other fields. The Date is mutable, so it is cloned
    // to keep setTime on the copy from changing the original.
    Object _clone = super.clone();
    final de.zalvaria.yabbin.api.JSTDate cloned = ((de.zalvaria.yabbin.api.JSTDate) _clone);
    Date _xifexpression = null;
    boolean _notEquals = (!Objects.equal(this.date, null));
    if (_notEquals) {
      _xifexpression = ((Date)this.date.clone());
    }
    cloned.date = _xifexpression;
    return cloned;
  }
  
  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    // A null date, as after an empty or unparsable JSON date, is written as Long.MIN_VALUE.
    long _time = Long.MIN_VALUE;
    boolean _notEquals = (!Objects.equal(this.date, null));
    if (_notEquals) {
      _time = this.date.getTime();
    }
    dest.writeLong(_time);
    // dateAsString follows the long, so an unparsed date also survives parceling.
    dest.writeString(this.dateAsString);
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
    long _readLong = in.readLong();
    Date _date = null;
    // Long.MIN_VALUE marks "no date", so a real Date at exactly that millisecond would come back
    // as null.
    if ((_readLong != Long.MIN_VALUE)) {
      _date = new Date(_readLong);
    }
    this.date = _date;
    String _readString_4 = in.readString();
    this.dateAsString = _readString_4;
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
}
