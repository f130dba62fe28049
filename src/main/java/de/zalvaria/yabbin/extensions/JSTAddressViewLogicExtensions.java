/*
 * Lays out a JSTAddress for display and works out line positions for its fields. getLongAddress
 * builds the text. Streets are joined with "\n" and each later part is preceded by "\r\n", except
 * that city follows zip on the same line after a space. Empty parts are skipped, and no separator
 * comes before the first part. getLineCount adds the number of street lines to the size of the
 * fixed property list from getOrderedProperties. The four line-number helpers subtract fixed
 * offsets from that count.
 */
package de.zalvaria.yabbin.extensions;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.api.JSTAddress;

import java.util.Collections;
import java.util.List;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

@SuppressWarnings({"SameReturnValue","unused"})
public class JSTAddressViewLogicExtensions {

    // Example: streets ["A", "B"], zip "123", city "X", and empty country and extra line give
    // "A\nB\r\n123 X". A city without a zip starts its own line, or starts the text if nothing
    // comes before it.
    public static String getLongAddress(final JSTAddress address) {
        String _xblockexpression = null;
        {
            final StringBuilder sb = new StringBuilder();
            String _switchResult = null;
            List<String> _streets = address.getStreets();
            boolean _matched = false;
            if (!_matched) {
                // instanceof is false when getStreets returns null, so a missing street list
                // becomes "" and is skipped like an empty one.
                if (_streets instanceof List) {
                    _matched=true;
                    _switchResult = IterableExtensions.join(address.getStreets(), "\n");
                }
            }
            if (!_matched) {
                _switchResult = "";
            }
            final String streets = _switchResult;
            boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(streets);
            boolean _not = (!_isNullOrEmpty);
            if (_not) {
                sb.append(streets);
            }
            boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(address.zip);
            boolean _not_1 = (!_isNullOrEmpty_1);
            if (_not_1) {
                int _length = sb.length();
                boolean _greaterThan = (_length > 0);
                if (_greaterThan) {
                    sb.append("\r\n");
                }
                sb.append(address.zip);
            }
            boolean _isNullOrEmpty_2 = StringExtensions.isNullOrEmpty(address.city);
            boolean _not_2 = (!_isNullOrEmpty_2);
            if (_not_2) {
                // The space is added only when a zip was just written, which keeps zip and city on
                // one line.
                boolean _isNullOrEmpty_3 = StringExtensions.isNullOrEmpty(address.zip);
                boolean _not_3 = (!_isNullOrEmpty_3);
                if (_not_3) {
                    sb.append(" ");
                } else {
                    int _length_1 = sb.length();
                    boolean _greaterThan_1 = (_length_1 > 0);
                    if (_greaterThan_1) {
                        sb.append("\r\n");
                    }
                }
                sb.append(address.city);
            }
            boolean _isNullOrEmpty_4 = StringExtensions.isNullOrEmpty(address.country);
            boolean _not_4 = (!_isNullOrEmpty_4);
            if (_not_4) {
                int _length_2 = sb.length();
                boolean _greaterThan_2 = (_length_2 > 0);
                if (_greaterThan_2) {
                    sb.append("\r\n");
                }
                sb.append(address.country);
            }
            boolean _isNullOrEmpty_5 = StringExtensions.isNullOrEmpty(address.additionalAddressLine);
            boolean _not_5 = (!_isNullOrEmpty_5);
            if (_not_5) {
                int _length_3 = sb.length();
                boolean _greaterThan_3 = (_length_3 > 0);
                if (_greaterThan_3) {
                    sb.append("\r\n");
                }
                sb.append(address.additionalAddressLine);
            }
            _xblockexpression = (sb.toString());
        }
        return _xblockexpression;
    }

    // Null until the first call to getOrderedProperties, so read it only through that method.
    private static List<String> orderedProperties;

    // Calculated as property count + max(street count, 1) - 1. With the five ordered properties
    // and two streets that is 5 + 2 - 1 = 6. With no or null streets a single street line is still
    // counted, giving 5.
    public static int getLineCount(final JSTAddress address) {
        int _xifexpression = 0;
        List<String> _streets = address.getStreets();
        if ((_streets instanceof List)) {
            _xifexpression = address.getStreets().size();
        }
        final int streetCount = _xifexpression;
        List<String> _orderedProperties = getOrderedProperties();
        int _size = _orderedProperties.size();
        int _xifexpression_1 = 0;
        if ((streetCount > 0)) {
            _xifexpression_1 = streetCount;
        } else {
            _xifexpression_1 = 1;
        }
        int _plus = (_size + _xifexpression_1);
        return (_plus - 1);
    }

    /**
     * Returns the address property names in display order,
     * creating the list on first use.
     */
    public static List<String> getOrderedProperties() {
        boolean _equals = Objects.equal(JSTAddressViewLogicExtensions.orderedProperties, null);
        if (_equals) {
            // Wrapped as unmodifiable because the one cached list is shared by every caller.
            JSTAddressViewLogicExtensions.orderedProperties = Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("streets", "zip", "city", "country", "additionalAddressLine"));
        }
        return JSTAddressViewLogicExtensions.orderedProperties;
    }

    // With two streets the count is 6, so this returns 2, and zip, city and country return 3, 4
    // and 5. With one street or none, every result is one lower.
    public static int additionalAddressLineLineNumber(final JSTAddress address) {
        int _lineCount = JSTAddressViewLogicExtensions.getLineCount(address);
        return (_lineCount - 4);
    }

    public static int zipLineNumber(final JSTAddress address) {
        int _lineCount = JSTAddressViewLogicExtensions.getLineCount(address);
        return (_lineCount - 3);
    }

    public static int cityLineNumber(final JSTAddress address) {
        int _lineCount = JSTAddressViewLogicExtensions.getLineCount(address);
        return (_lineCount - 2);
    }

    public static int countryLineNumber(final JSTAddress address) {
        int _lineCount = JSTAddressViewLogicExtensions.getLineCount(address);
        return (_lineCount - 1);
    }
}
