/*
 * Builds the text shown for a position from its organization and job title, each included only
 * when non-empty.
 */
package de.zalvaria.yabbin.extensions;

import de.zalvaria.yabbin.api.JSTPosition;

import org.eclipse.xtext.xbase.lib.StringExtensions;

@SuppressWarnings("all")
public class JSTPositionViewLogicExtensions {
  public static String getPosition(final JSTPosition position) {
    final StringBuilder sb = new StringBuilder();
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(position.organization);
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      sb.append(position.organization);
    }
    boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(position.jobTitle);
    boolean _not_1 = (!_isNullOrEmpty_1);
    if (_not_1) {
      int _length = sb.length();
      boolean _greaterThan = (_length > 0);
      // The CRLF is added only when an organization was written first, so a title alone has no
      // leading break. Organization "Lab" with title "Chemist" gives "Lab\r\nChemist", and neither
      // field gives "".
      if (_greaterThan) {
        sb.append("\r\n");
      }
      sb.append(position.jobTitle);
    }
    String _xblockexpression = null;
    {
      String _string = sb.toString();
      _xblockexpression = (_string);
    }
    return _xblockexpression;
  }
}
