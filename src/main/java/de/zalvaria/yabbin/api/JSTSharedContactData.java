/*
 * Extends the contact data with an owner id, a set of shared contact-data ids, an encrypted key
 * string and a no-sharing flag, and converts them to and from a JSON map, a clone and an Android
 * Parcel. Unlike the simpler entries, JSON here keeps nulls for the string fields and leaves out
 * the id set when it is null. The Parcel layout is the four inherited strings, then ownerId,
 * aesKeyEncrypted, noSharing as an int and the ids as a string list, and readFromParcel must
 * mirror that order.
 */
package de.zalvaria.yabbin.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.extensions.SetDeepCloneExtensions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
public class JSTSharedContactData extends JSTContactData {
  public String ownerId;
  
  /**
   * Held as a set, so duplicate ids coming from JSON collapse into one and their order is not
   * kept.
   */
  public Set<String> sharedContactDataIds;
  
  public String aesKeyEncrypted;
  
  public boolean noSharing;
  
  public JSTSharedContactData initWithJSON(final Map<String, Object> json) {
    JSTSharedContactData _xblockexpression = null;
    {
      super.initWithJSON(json);
      Object _get = json.get("ownerId");
      this.ownerId = ((String) _get);
      // The JSON carries the ids as a list, so for example ["a","b","a"] becomes the set {a, b}.
      // An absent key sets the field to null, replacing any earlier value.
      Object _get_1 = json.get("sharedContactDataIds");
      List<String> _list = ((List<String>) _get_1);
      Set<String> _set = null;
      if (_list != null) {
        Object _get_2 = json.get("sharedContactDataIds");
        _set = IterableExtensions.<String>toSet(((List<String>) _get_2));
      }
      this.sharedContactDataIds = _set;
      Object _get_3 = json.get("aesKeyEncrypted");
      this.aesKeyEncrypted = ((String) _get_3);
      // noSharing changes only when the key is present; otherwise it keeps its current value,
      // which is false on a fresh object. A non-Boolean value throws ClassCastException.
      Object _get_4 = json.get("noSharing");
      boolean _notEquals = (!Objects.equal(_get_4, null));
      if (_notEquals) {
        Object _get_5 = json.get("noSharing");
        this.noSharing = ((Boolean) _get_5).booleanValue();
      }
      _xblockexpression = this;
    }
    return _xblockexpression;
  }
  
  public Map<String, Object> JSON() {
    final Map<String, Object> json = super.JSON();
    // ownerId and aesKeyEncrypted may be put into the map as null rather than as empty strings.
    json.put("ownerId", this.ownerId);
    boolean _notEquals = (!Objects.equal(this.sharedContactDataIds, null));
    if (_notEquals) {
      json.put("sharedContactDataIds", IterableExtensions.<String>toList(this.sharedContactDataIds));
    }
    json.put("aesKeyEncrypted", this.aesKeyEncrypted);
    json.put("noSharing", Boolean.valueOf(this.noSharing));
    return json;
  }
  
  public Object clone() {
    final JSTSharedContactData copy = ((JSTSharedContactData) super.clone());
    copy.ownerId = this.ownerId;
    // The id set is passed through SetDeepCloneExtensions.deepClone, while the immutable strings
    // are copied by reference.
    Set<String> _deepClone = SetDeepCloneExtensions.<String>deepClone(this.sharedContactDataIds);
    copy.sharedContactDataIds = _deepClone;
    copy.noSharing = this.noSharing;
    copy.aesKeyEncrypted = this.aesKeyEncrypted;
    return copy;
  }
  
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.localId);
    dest.writeString(this.type);
    dest.writeString(this.label);
    dest.writeString(this.isForeignData);
    dest.writeString(this.ownerId);
    dest.writeString(this.aesKeyEncrypted);
    // noSharing is encoded as 1 or 0, and readFromParcel treats only 1 as true.
    dest.writeInt(((this.noSharing) ? 1 : 0));
    // A missing id set is written as an empty list; readFromParcel leaves it unset then
    ArrayList<String> _arrayList = (this.sharedContactDataIds != null) ? new ArrayList<String>(this.sharedContactDataIds) : new ArrayList<String>();
    dest.writeStringList(_arrayList);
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
    this.ownerId = _readString_4;
    String _readString_5 = in.readString();
    this.aesKeyEncrypted = _readString_5;
    // Any value other than 1 yields false, so a flag written as 1 reads back true and one written
    // as 0 reads back false.
    int _readInt = in.readInt();
    boolean _equalsArgument = (_readInt == 1);
    boolean _tripleEquals = (Boolean.valueOf(_equalsArgument) == Boolean.valueOf(true));
    this.noSharing = _tripleEquals;
    // readStringList fills this fresh list, and only a non-empty result replaces the field, as a
    // HashSet.
    ArrayList<String> _newArrayList = CollectionLiterals.<String>newArrayList();
    ArrayList<String> _sharedContactDataIds = _newArrayList;
    in.readStringList(_sharedContactDataIds);
    boolean _notEquals = (!Objects.equal(_sharedContactDataIds, null));
    boolean _and = false;
    if (!_notEquals) {
      _and = false;
    } else {
      boolean _isEmpty = _sharedContactDataIds.isEmpty();
      boolean _not = (!_isEmpty);
      _and = _not;
    }
    if (_and) {
      HashSet<String> _hashSet = new HashSet<String>(_sharedContactDataIds);
      this.sharedContactDataIds = _hashSet;
    }
  }
  
  public int describeContents() {
    return 0;
  }
  
  public JSTSharedContactData(final Parcel in) {
    this.readFromParcel(in);
  }
  
  public JSTSharedContactData() {
  }
  
  public static Parcelable.Creator<JSTSharedContactData> CREATOR = new Parcelable.Creator<JSTSharedContactData>() {
    public JSTSharedContactData createFromParcel(Parcel in) {
      return new JSTSharedContactData(in);
    }
    
    public JSTSharedContactData[] newArray(int size) {
      return new JSTSharedContactData[size];
    }
  };
}
