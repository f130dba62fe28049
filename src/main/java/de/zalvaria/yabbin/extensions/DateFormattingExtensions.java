/*
 * Converts dates to and from one long text form (two-digit day, full month name, four-digit year)
 * through a single DateFormat shared by both directions and created on first use; null maps to ""
 * one way and to null the other.
 */
package de.zalvaria.yabbin.extensions;

import com.google.common.base.Objects;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.xtext.xbase.lib.Exceptions;

@SuppressWarnings("all")
public class DateFormattingExtensions {
  private static DateFormat dateFormat;
  
  /**
   * The default locale is read only when the format is first built; later locale changes do not
   * affect it.
   */
  public static DateFormat getDateFormat() {
    DateFormat _elvis = null;
    boolean _equals = Objects.equal(DateFormattingExtensions.dateFormat, null);
    if (_equals) {
      final Locale defaultLocale = Locale.getDefault();
      SimpleDateFormat _simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", defaultLocale);
      DateFormattingExtensions.dateFormat = _simpleDateFormat;
      _elvis = DateFormattingExtensions.dateFormat;
    } else {
      _elvis = DateFormattingExtensions.dateFormat;
    }
    return _elvis;
  }
  
  public static String getLongFormat(final Date it) {
    String _switchResult = null;
    boolean _matched = false;
    if (!_matched) {
      // Null yields an empty string instead of being passed to format.
      if (Objects.equal(it,null)) {
        _matched=true;
        _switchResult = "";
      }
    }
    if (!_matched) {
      DateFormat _dateFormat = DateFormattingExtensions.getDateFormat();
      String _format = _dateFormat.format(it);
      _switchResult = _format;
    }
    return _switchResult;
  }
  
  public static Date getDateFromLongFormat(final String it) {
    try {
      Date _switchResult = null;
      boolean _matched = false;
      if (!_matched) {
        if (Objects.equal(it,null)) {
          _matched=true;
          _switchResult = null;
        }
      }
      if (!_matched) {
        DateFormat _dateFormat = DateFormattingExtensions.getDateFormat();
        // The pattern has no time fields, so the parsed Date is the start of that day in the
        // default time zone.
        Date _parse = _dateFormat.parse(it);
        _switchResult = _parse;
      }
      return _switchResult;
    } catch (Throwable _e) {
      // sneakyThrow rethrows a ParseException unchanged without a throws clause, so callers need
      // not catch it.
      throw Exceptions.sneakyThrow(_e);
    }
  }
}
