package de.zalvaria.yabbin.extensions;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;

@SuppressWarnings("all")
public class MapJSTInnerArrayExtensions {
  /**
   * this method is a helper that lets you add an object to a list within a map without
   * trouble like adding nasty null checks
   */
  public <T extends Object> List<T> addObjectToArrayForKey(final Map<String, List<T>> map, final T object, final String key) {
    List<T> _xblockexpression = null;
    {
      // Creates the list the first time a key is seen. The put stores the same list again when it
      // already existed, and returns the previous mapping, which is null for a new key.
      List<T> values = map.get(key);
      boolean _equals = Objects.equal(values, null);
      if (_equals) {
        ArrayList<T> _newArrayList = CollectionLiterals.<T>newArrayList();
        values = _newArrayList;
      }
      values.add(object);
      _xblockexpression = map.put(key, values);
    }
    return _xblockexpression;
  }
}
