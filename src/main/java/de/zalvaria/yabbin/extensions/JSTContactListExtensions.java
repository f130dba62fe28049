/*
 * Orders contacts for the list view with a comparator that ranks them on the short name from
 * JSTContactViewLogicExtensions.getShortName. Ties are broken on first name, then on middle name.
 * The short name depends on the sort-order preference read through the given Context, so the same
 * contacts can come out in a different order once that preference changes. Null contacts are
 * accepted and get a null short name.
 */
package de.zalvaria.yabbin.extensions;

import android.content.Context;

import de.zalvaria.yabbin.api.JSTContact;

import java.util.Comparator;
import java.util.List;

import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

@SuppressWarnings("all")
public class JSTContactListExtensions {
  /**
   * Sorts by the short name chosen by the sort-order preference, then by first name, then by
   * middle name, all ignoring case. The result comes from sortWith, so the order of contacts
   * itself is left as it was.
   */
  public static List<JSTContact> sortedByShortName(final List<JSTContact> contacts, final Context context) {
    // The comparator calls getShortName for both sides on every single comparison, so the
    // sort-order preference is read again each time. A null contact skips that call and keeps a
    // null short name, so it sorts with the empty names.
    final Comparator<JSTContact> _function = new Comparator<JSTContact>() {
      public int compare(final JSTContact e1, final JSTContact e2) {
        String _shortName = null;
        if (e1!=null) {
          _shortName=JSTContactViewLogicExtensions.getShortName(e1, context);
        }
        final String shortName1 = _shortName;
        String _shortName_1 = null;
        if (e2!=null) {
          _shortName_1=JSTContactViewLogicExtensions.getShortName(e2, context);
        }
        final String shortName2 = _shortName_1;
        int _xifexpression = 0;
        boolean _or = false;
        boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(shortName1);
        if (_isNullOrEmpty) {
          _or = true;
        } else {
          boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(shortName2);
          _or = _isNullOrEmpty_1;
        }
        // A null or empty short name sorts before any non-empty one, and two such names tie.
        if (_or) {
          int _xifexpression_1 = 0;
          // Example: one short name is "" and the other is null, so both count as empty and the
          // result is 0. With "" against "Doe", shortName1 is the empty one, so the result is -1.
          boolean _equals = (StringExtensions.isNullOrEmpty(shortName1) && StringExtensions.isNullOrEmpty(shortName2));
          if (_equals) {
            _xifexpression_1 = 0;
          } else {
            int _xifexpression_2 = 0;
            boolean _isNullOrEmpty_2 = StringExtensions.isNullOrEmpty(shortName1);
            if (_isNullOrEmpty_2) {
              _xifexpression_2 = (-1);
            } else {
              _xifexpression_2 = 1;
            }
            _xifexpression_1 = _xifexpression_2;
          }
          _xifexpression = _xifexpression_1;
        } else {
          // Both short names are non-empty here, which means e1 and e2 are also non-null, so their
          // name fields can be read below. For example, "Smith" against "smith" compares as 0 and
          // falls through to the first-name check.
          int _compareToIgnoreCase = shortName1.compareToIgnoreCase(shortName2);
          _xifexpression = _compareToIgnoreCase;
          boolean _equals_1 = (_xifexpression == 0);
          // First name counts only on a short-name tie. An empty first name sorts before a present
          // one, so e1 without a first name against e2 with "Ann" gives -1. Two present names
          // compare ignoring case.
          if (_equals_1) {
            int _xifexpression_3 = 0;
            boolean _isNullOrEmpty_3 = StringExtensions.isNullOrEmpty(e1.firstName);
            if (_isNullOrEmpty_3) {
              // two contacts without a first name are equal here
              _xifexpression_3 = StringExtensions.isNullOrEmpty(e2.firstName) ? 0 : (-1);
            } else {
              int _xifexpression_4 = 0;
              boolean _isNullOrEmpty_4 = StringExtensions.isNullOrEmpty(e2.firstName);
              if (_isNullOrEmpty_4) {
                _xifexpression_4 = 1;
              } else {
                int _compareToIgnoreCase_1 = e1.firstName.compareToIgnoreCase(e2.firstName);
                _xifexpression_4 = _compareToIgnoreCase_1;
              }
              _xifexpression_3 = _xifexpression_4;
            }
            _xifexpression = _xifexpression_3;
          }
          // Middle name is reached only when both the short name and the first name compared
          // equal. If all three tie, the comparator returns 0.
          boolean _equals_2 = (_xifexpression == 0);
          if (_equals_2) {
            int _xifexpression_5 = 0;
            boolean _isNullOrEmpty_5 = StringExtensions.isNullOrEmpty(e1.middleName);
            if (_isNullOrEmpty_5) {
              // two contacts without a middle name are equal here
              _xifexpression_5 = StringExtensions.isNullOrEmpty(e2.middleName) ? 0 : (-1);
            } else {
              int _xifexpression_6 = 0;
              boolean _isNullOrEmpty_6 = StringExtensions.isNullOrEmpty(e2.middleName);
              if (_isNullOrEmpty_6) {
                _xifexpression_6 = 1;
              } else {
                int _compareToIgnoreCase_2 = e1.middleName.compareToIgnoreCase(e2.middleName);
                _xifexpression_6 = _compareToIgnoreCase_2;
              }
              _xifexpression_5 = _xifexpression_6;
            }
            _xifexpression = _xifexpression_5;
          }
        }
        int _xblockexpression = 0;
        {
          _xblockexpression = (_xifexpression);
        }
        return _xblockexpression;
      }
    };
    return IterableExtensions.<JSTContact>sortWith(contacts, _function);
  }
}
