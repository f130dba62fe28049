/*
 * Clones an object through its typed clone method when it is a JSTContactData; any other Cloneable
 * raises an IllegalArgumentException that names its class.
 */
package de.zalvaria.yabbin.extensions;

import de.zalvaria.yabbin.api.JSTContactData;

/**
 * Cloneable extensions.
 *
 */
@SuppressWarnings("all")
public class CloneableExtensions {
  public static Object cloneCloneable(final Cloneable object) {
    Object _switchResult = null;
    boolean _matched = false;
    if (!_matched) {
      if (object instanceof JSTContactData) {
        _matched=true;
        _switchResult = ((JSTContactData)object).clone();
      }
    }
    if (!_matched) {
      // A null argument fails here with a NullPointerException, since instanceof is false for
      // null.
      Class<? extends Cloneable> _class = object.getClass();
      String _canonicalName = _class.getCanonicalName();
      String _plus = ("Unknown type: " + _canonicalName);
      throw new IllegalArgumentException(_plus);
    }
    return _switchResult;
  }
}
