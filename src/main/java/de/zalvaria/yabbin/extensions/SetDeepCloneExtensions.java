/*
 * Copies a set by cloning each Cloneable element through CloneableExtensions.cloneCloneable. Every
 * other element is put into the new set as the same instance, so it is shared with the source set.
 */
package de.zalvaria.yabbin.extensions;

import java.util.Set;

import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
public class SetDeepCloneExtensions {
  public static <T extends Object> Set<T> deepClone(final Set<T> fromSet) {
    Set<T> _xblockexpression = null;
    {
      Iterable<T> _xifexpression = null;
      // A null set yields null rather than an empty set, because clonedItems then stays null and
      // the toSet step is skipped.
      if (fromSet!=null) {
        final Functions.Function1<T, T> _function = new Functions.Function1<T, T>() {
          public T apply(final T item) {
            T _xifexpression = null;
            if (item instanceof Cloneable) {
              Object _cloneCloneable = CloneableExtensions.cloneCloneable(((Cloneable)item));
              _xifexpression = ((T) _cloneCloneable);
            } else {
              _xifexpression = item;
            }
            return _xifexpression;
          }
        };
        // IterableExtensions.map returns a lazy view, so cloneCloneable runs while toSet iterates
        // it, once per element.
        Iterable<T> _map = IterableExtensions.<T, T>map(fromSet, _function);
        _xifexpression = _map;
      }
      final Iterable<T> clonedItems = _xifexpression;
      Set<T> _xifexpression_1 = null;
      if (clonedItems!=null) {
        Set<T> _set = IterableExtensions.<T>toSet(clonedItems);
        _xifexpression_1 = _set;
      }
      _xblockexpression = (_xifexpression_1);
    }
    return _xblockexpression;
  }
}
