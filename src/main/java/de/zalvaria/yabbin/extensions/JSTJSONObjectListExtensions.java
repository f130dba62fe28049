package de.zalvaria.yabbin.extensions;

import de.zalvaria.yabbin.api.JSTJSONObject;

import java.util.List;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class JSTJSONObjectListExtensions {
  /**
   * Maps every element through its own JSON(), once, into a new list. A null element throws.
   */
  public static <T extends JSTJSONObject> List<Map<String,Object>> toJSON(final List<T> objects) {
    final Functions.Function1<T, Map<String,Object>> _function = new Functions.Function1<T, Map<String,Object>>() {
      public Map<String,Object> apply(final T e) {
        Map<String,Object> _JSON = e.JSON();
        return _JSON;
      }
    };
    List<Map<String,Object>> _map = IterableExtensions.<Map<String,Object>>toList(ListExtensions.<T, Map<String,Object>>map(objects, _function));
    return _map;
  }
  
  /**
   * Each map gets a fresh instance from the no-arg constructor, once, into a new list. Reflection
   * failures are rethrown unchecked through sneakyThrow, so callers see checked exceptions without
   * declaring them. The result is whatever initWithJSON returns, cast to T.
   */
  public static <T extends JSTJSONObject> List<T> fromJSON(final List<Map<String,Object>> mapList, final Class<T> clazz) {
    final Functions.Function1<Map<String,Object>, T> _function = new Functions.Function1<Map<String,Object>, T>() {
      public T apply(final Map<String,Object> e) {
        T _xtrycatchfinallyexpression = null;
        try {
          T _newInstance = clazz.newInstance();
          JSTJSONObject _initWithJSON = _newInstance.initWithJSON(e);
          _xtrycatchfinallyexpression = ((T) _initWithJSON);
        } catch (final Throwable _t) {
          throw Exceptions.sneakyThrow(_t);
        }
        return _xtrycatchfinallyexpression;
      }
    };
    List<T> _map = IterableExtensions.<T>toList(ListExtensions.<Map<String,Object>, T>map(mapList, _function));
    return _map;
  }
}
