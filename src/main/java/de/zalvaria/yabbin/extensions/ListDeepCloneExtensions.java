package de.zalvaria.yabbin.extensions;

import java.util.List;

import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class ListDeepCloneExtensions {
  /**
   * Only Cloneable elements are copied. All other elements are shared with the source list. The
   * result is a new list, cloned once.
   */
  public static <T extends Object> List<T> deepClone(final List<T> items) {
    final Functions.Function1<T, T> _function = new Functions.Function1<T, T>() {
      public T apply(final T e) {
        T _xifexpression = null;
        if (e instanceof Cloneable) {
          Object _cloneCloneable = CloneableExtensions.cloneCloneable(((Cloneable)e));
          _xifexpression = ((T) _cloneCloneable);
        } else {
          _xifexpression = e;
        }
        return _xifexpression;
      }
    };
    List<T> _map = IterableExtensions.<T>toList(ListExtensions.<T, T>map(items, _function));
    return _map;
  }
}
