/*
 * Turns a key into display text by looking up a string resource with that name in the package of
 * the app's R class. A null key gives "". A name with no matching resource gives back the key
 * itself. An id that is found but then fails to load is logged through Timber and gives "". Any
 * other failure is rethrown unwrapped.
 */
package de.zalvaria.yabbin.extensions;

import android.content.Context;
import android.content.res.Resources;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;

import org.eclipse.xtext.xbase.lib.Exceptions;

import timber.log.Timber;

@SuppressWarnings("all")
public class StringLocalizationExtensions {
  public static String localize(final String key, final Context context) {
    String _xifexpression = null;
    boolean _equal = Objects.equal(key, null);
    if (_equal) {
      _xifexpression = "";
    } else {
      String _xblockexpression = null;
      {
        final Resources resources = context.getResources();
        // getIdentifier returns 0 when no string resource has this name, so that case falls
        // through to returning the key unchanged.
        final int resourceID = resources.getIdentifier(key, "string", R.class.getPackage().getName());
        String _switchResult = null;
        switch (resourceID) {
          case 0:
            _switchResult = key;
            break;
          default:
            try {
              _switchResult = context.getString(resourceID);
            } catch (final Throwable _t) {
              if (_t instanceof Resources.NotFoundException) {
                final Resources.NotFoundException e = (Resources.NotFoundException)_t;
                Timber.w(e);
                _switchResult = "";
              } else {
                throw Exceptions.sneakyThrow(_t);
              }
            }
            break;
        }
        _xblockexpression = _switchResult;
      }
      _xifexpression = _xblockexpression;
    }
    return _xifexpression;
  }
}
