/*
 * Routes each contact data type through three type-dispatched operations used by the UI: building
 * the text a field shows, writing an edited line back into the model, and deciding whether an
 * entry is blank. The public getDisplayText, setValue and isNullOrEmpty pick the matching
 * protected overload by instanceof tests, testing the concrete JST types before ContactDataProxy,
 * and throw IllegalArgumentException for any type they do not list. Multi-line types map a line
 * number to a field through line-number helpers in their own view logic classes. Blank checks
 * strip all whitespace with one lazily compiled pattern kept in a static field.
 */
package de.zalvaria.yabbin.extensions;

import android.content.Context;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.api.JSTAddress;
import de.zalvaria.yabbin.api.JSTContactData;
import de.zalvaria.yabbin.api.JSTDate;
import de.zalvaria.yabbin.api.JSTEmail;
import de.zalvaria.yabbin.api.JSTInstantMessenger;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.api.JSTPosition;
import de.zalvaria.yabbin.api.JSTSocialProfile;
import de.zalvaria.yabbin.api.JSTText;
import de.zalvaria.yabbin.api.JSTWebsite;
import de.zalvaria.yabbin.common.ContactDataProxy;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

/**
 * static extensions for displaying/setting/validating contact data model subclass properties in the ui
 */
@SuppressWarnings("all")
public class JSTContactDataViewLogicExtensions {
  /**
   * Whitespace pattern, null until the first getPattern call; within this class it is read only
   * through getPattern, so the lazy setup always runs first.
   */
  private static Pattern pattern;
  
  /**
   * Fallback for proxy entries: shows the stored text as it is and ignores the context.
   */
  protected static String _getDisplayText(final ContactDataProxy it, final Context context) {
    return it.text;
  }
  
  /**
   * Address text is built by JSTAddressViewLogicExtensions, the class that also supplies the line
   * numbers _setValue uses to route edits.
   */
  protected static String _getDisplayText(final JSTAddress it, final Context context) {
    return JSTAddressViewLogicExtensions.getLongAddress(it);
  }
  
  /**
   * _setValue(JSTDate) parses text back with the same long format, so an edited display text goes
   * back through DateFormattingExtensions.
   */
  protected static String _getDisplayText(final JSTDate it, final Context context) {
    return DateFormattingExtensions.getLongFormat(it.date);
  }
  
  protected static String _getDisplayText(final JSTEmail it, final Context context) {
    return it.address;
  }
  
  /**
   * Joins the localized service name and the username as "service: username". The separator is
   * added whenever a username exists, so a username "anna" with no service yields ": anna", and a
   * service alone yields just its localized name; with both null or empty the result is "".
   * Emptiness here uses StringExtensions, so a whitespace-only service still counts as present.
   */
  protected static String _getDisplayText(final JSTInstantMessenger it, final Context context) {
    String _xblockexpression = null;
    {
      String displayString = "";
      // The or is short-circuited by hand: username is only checked when service is null or empty.
      boolean _not = (!StringExtensions.isNullOrEmpty(it.service));
      boolean _or = false;
      if (_not) {
        _or = true;
      } else {
        boolean _not_1 = (!StringExtensions.isNullOrEmpty(it.username));
        _or = (_or || _not_1);
      }
      if (_or) {
        StringBuilder _stringBuilder = new StringBuilder();
        boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(it.service);
        boolean _not_2 = (!_isNullOrEmpty);
        if (_not_2) {
          // The stored service value goes through StringLocalizationExtensions.localize with the
          // given context instead of being shown raw.
          String _localize = StringLocalizationExtensions.localize(it.service, context);
          _stringBuilder.append(_localize);
        }
        boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(it.username);
        boolean _not_3 = (!_isNullOrEmpty_1);
        if (_not_3) {
          StringBuilder _append = _stringBuilder.append(": ");
          _append.append(it.username);
        }
        displayString = _stringBuilder.toString();
      }
      _xblockexpression = (displayString);
    }
    return _xblockexpression;
  }
  
  protected static String _getDisplayText(final JSTPhone it, final Context context) {
    return it.number;
  }
  
  /**
   * Photos have no text form, so an empty string is shown.
   */
  protected static String _getDisplayText(final JSTPhoto it, final Context context) {
    return "";
  }
  
  protected static String _getDisplayText(final JSTPosition it, final Context context) {
    return JSTPositionViewLogicExtensions.getPosition(it);
  }
  
  protected static String _getDisplayText(final JSTSocialProfile it, final Context context) {
    return it.username;
  }
  
  protected static String _getDisplayText(final JSTText it, final Context context) {
    return it.text;
  }
  
  protected static String _getDisplayText(final JSTWebsite it, final Context context) {
    return it.url;
  }
  
  /**
   * Each _setValue assigns the edited line and returns the assigned value, which setValue hands
   * back to its caller; single-line types ignore lineNumber.
   */
  protected static Object _setValue(final ContactDataProxy it, final String value, final int lineNumber) {
    return it.text = value;
  }
  
  protected static Object _setValue(final JSTAddress it, final String value, final int lineNumber) {
    Object _switchResult = null;
    boolean _matched = false;
    if (!_matched) {
      // getStreets() must be non-null here; a negative lineNumber also passes this test, and
      // List.set then throws IndexOutOfBoundsException.
      int _size = it.getStreets().size();
      boolean _lessThan = (lineNumber < _size);
      if (_lessThan) {
        _matched=true;
        List<String> _streets = it.getStreets();
        // List.set returns the element it replaced, so for street lines the result is the old
        // street, not the new value.
        _switchResult = _streets.set(lineNumber, value);
      }
    }
    if (!_matched) {
      int _additionalAddressLineLineNumber = JSTAddressViewLogicExtensions.additionalAddressLineLineNumber(it);
      // Objects.equal boxes both ints, so this is plain value equality.
      boolean _equals = Objects.equal(lineNumber, _additionalAddressLineLineNumber);
      if (_equals) {
        _matched=true;
        _switchResult = it.additionalAddressLine = value;
      }
    }
    if (!_matched) {
      int _zipLineNumber = JSTAddressViewLogicExtensions.zipLineNumber(it);
      boolean _equals_1 = Objects.equal(lineNumber, _zipLineNumber);
      if (_equals_1) {
        _matched=true;
        _switchResult = it.zip = value;
      }
    }
    if (!_matched) {
      int _cityLineNumber = JSTAddressViewLogicExtensions.cityLineNumber(it);
      boolean _equals_2 = Objects.equal(lineNumber, _cityLineNumber);
      if (_equals_2) {
        _matched=true;
        _switchResult = it.city = value;
      }
    }
    if (!_matched) {
      int _countryLineNumber = JSTAddressViewLogicExtensions.countryLineNumber(it);
      boolean _equals_3 = Objects.equal(lineNumber, _countryLineNumber);
      if (_equals_3) {
        _switchResult = it.country = value;
      }
    }
    return _switchResult;
  }
  
  /**
   * The text is parsed with the same long format getDisplayText uses, and whatever
   * getDateFromLongFormat returns is stored as it is.
   */
  protected static Object _setValue(final JSTDate it, final String value, final int lineNumber) {
    Date _dateFromLongFormat = DateFormattingExtensions.getDateFromLongFormat(value);
    return it.date = _dateFromLongFormat;
  }
  
  protected static Object _setValue(final JSTEmail it, final String value, final int lineNumber) {
    return it.address = value;
  }
  
  /**
   * Line numbers come from JSTInstantMessengerViewLogicExtensions; service is tested first, and a
   * line that matches neither field changes nothing and returns null.
   */
  protected static Object _setValue(final JSTInstantMessenger it, final String value, final int lineNumber) {
    Object _switchResult = null;
    boolean _matched = false;
    if (!_matched) {
      int _serviceLineNumber = JSTInstantMessengerViewLogicExtensions.serviceLineNumber(it);
      boolean _equals = Objects.equal(lineNumber, _serviceLineNumber);
      if (_equals) {
        _matched=true;
        _switchResult = it.service = value;
      }
    }
    if (!_matched) {
      int _usernameLineNumber = JSTInstantMessengerViewLogicExtensions.usernameLineNumber(it);
      boolean _equals_1 = Objects.equal(lineNumber, _usernameLineNumber);
      if (_equals_1) {
        _switchResult = it.username = value;
      }
    }
    return _switchResult;
  }
  
  /**
   * An empty edit clears the number to null instead of storing "". Otherwise a non-empty
   * countryCode is put in front of the typed text: countryCode "+49" and value "301234" give
   * "+49301234"; with countryCode null or "" the value is stored unchanged.
   */
  protected static Object _setValue(final JSTPhone it, final String value, final int lineNumber) {
    String _xifexpression = null;
    // value is a String, so dispatch reaches the String overload (or the Void one for null): only
    // null or "" count as empty here, and whitespace-only input is stored.
    boolean _isNullOrEmpty = JSTContactDataViewLogicExtensions.isNullOrEmpty(value);
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      String _xifexpression_1 = null;
      boolean _notEquals = (!Objects.equal(it.countryCode, null));
      boolean _and = false;
      if (!_notEquals) {
        _and = false;
      } else {
        int _length = it.countryCode.length();
        boolean _greaterThan = (_length > 0);
        _and = (_notEquals && _greaterThan);
      }
      if (_and) {
        _xifexpression_1 = it.number = (it.countryCode + value);
      } else {
        _xifexpression_1 = it.number = value;
      }
      _xifexpression = _xifexpression_1;
    } else {
      _xifexpression = it.number = null;
    }
    return _xifexpression;
  }
  
  /**
   * Photos are not edited as text; the call changes nothing and returns null.
   */
  protected static Object _setValue(final JSTPhoto it, final String value, final int lineNumber) {
    return null;
  }
  
  protected static Object _setValue(final JSTSocialProfile it, final String value, final int lineNumber) {
    return it.username = value;
  }
  
  protected static Object _setValue(final JSTText it, final String value, final int lineNumber) {
    return it.text = value;
  }
  
  protected static Object _setValue(final JSTWebsite it, final String value, final int lineNumber) {
    return it.url = value;
  }
  
  /**
   * Compiles the whitespace pattern on first use and caches it in the static field; later calls
   * reuse it.
   */
  private static Pattern getPattern() {
    boolean _equals = Objects.equal(JSTContactDataViewLogicExtensions.pattern, null);
    if (_equals) {
      Pattern _compile = Pattern.compile("\\s+");
      JSTContactDataViewLogicExtensions.pattern = _compile;
    }
    return JSTContactDataViewLogicExtensions.pattern;
  }
  
  /**
   * Reached by isNullOrEmpty for a null argument, which counts as empty.
   */
  protected static boolean _isNullOrEmpty(final Void it) {
    return true;
  }
  
  /**
   * Whitespace-only text counts as empty: "  \t" loses all its whitespace, leaving "", so the
   * result is true. The string-field overloads below repeat this null-or-blank test on their own
   * field.
   */
  protected static boolean _isNullOrEmpty(final ContactDataProxy it) {
    boolean _or = false;
    boolean _equals = Objects.equal(it.text, null);
    if (_equals) {
      _or = true;
    } else {
      Pattern _pattern = JSTContactDataViewLogicExtensions.getPattern();
      Matcher _matcher = _pattern.matcher(it.text);
      String _replaceAll = _matcher.replaceAll("");
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_replaceAll);
      _or = _isNullOrEmpty;
    }
    return _or;
  }
  
  /**
   * An address is empty only when the additional line, zip, city and country are all null or blank
   * and the street list is null, empty or holds only blank streets; the first non-blank field
   * returns false, and later fields are not inspected.
   */
  protected static boolean _isNullOrEmpty(final JSTAddress it) {
    boolean _and = false;
    boolean _or = false;
    boolean _equals = Objects.equal(it.additionalAddressLine, null);
    if (_equals) {
      _or = true;
    } else {
      Pattern _pattern = JSTContactDataViewLogicExtensions.getPattern();
      Matcher _matcher = _pattern.matcher(it.additionalAddressLine);
      String _replaceAll = _matcher.replaceAll("");
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_replaceAll);
      _or = _isNullOrEmpty;
    }
    if (!_or) {
      _and = false;
    } else {
      boolean _or_1 = false;
      boolean _equals_1 = Objects.equal(it.zip, null);
      if (_equals_1) {
        _or_1 = true;
      } else {
        Pattern _pattern_1 = JSTContactDataViewLogicExtensions.getPattern();
        Matcher _matcher_1 = _pattern_1.matcher(it.zip);
        String _replaceAll_1 = _matcher_1.replaceAll("");
        boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(_replaceAll_1);
        _or_1 = _isNullOrEmpty_1;
      }
      _and = _or_1;
    }
    if (!_and) {
      return false;
    } else {
      boolean _and_1 = false;
      boolean _or_2 = false;
      boolean _equals_2 = Objects.equal(it.city, null);
      if (_equals_2) {
        _or_2 = true;
      } else {
        Pattern _pattern_2 = JSTContactDataViewLogicExtensions.getPattern();
        Matcher _matcher_2 = _pattern_2.matcher(it.city);
        String _replaceAll_2 = _matcher_2.replaceAll("");
        boolean _isNullOrEmpty_2 = StringExtensions.isNullOrEmpty(_replaceAll_2);
        _or_2 = _isNullOrEmpty_2;
      }
      _and_1 = _or_2;
      if (!_and_1) {
        return false;
      } else {
        boolean _and_2 = false;
        boolean _or_3 = false;
        boolean _equals_3 = Objects.equal(it.country, null);
        if (_equals_3) {
          _or_3 = true;
        } else {
          Pattern _pattern_3 = JSTContactDataViewLogicExtensions.getPattern();
          Matcher _matcher_3 = _pattern_3.matcher(it.country);
          String _replaceAll_3 = _matcher_3.replaceAll("");
          boolean _isNullOrEmpty_3 = StringExtensions.isNullOrEmpty(_replaceAll_3);
          _or_3 = _isNullOrEmpty_3;
        }
        _and_2 = _or_3;
        if (!_and_2) {
          return false;
        } else {
          boolean _or_4 = false;
          // instanceof is false only for a null list, so a missing street list counts as empty.
          boolean _not = (!(it.getStreets() instanceof List));
          if (_not) {
            _or_4 = true;
          } else {
            List<String> _streets = it.getStreets();
            boolean _isNullOrEmpty_4 = IterableExtensions.isNullOrEmpty(_streets);
            _or_4 = _isNullOrEmpty_4;
          }
          if (_or_4) {
            return true;
          } else {
            List<String> _streets_1 = it.getStreets();
            // The list is non-empty here, and forall is true only if every street is blank; each
            // street must be non-null, as Pattern.matcher throws NullPointerException on null
            // input.
            final Functions.Function1<String,Boolean> _function = new Functions.Function1<String,Boolean>() {
                public Boolean apply(final String it) {
                  Pattern _pattern = JSTContactDataViewLogicExtensions.getPattern();
                  Matcher _matcher = _pattern.matcher(it);
                  String _replaceAll = _matcher.replaceAll("");
                  return Boolean.valueOf(StringExtensions.isNullOrEmpty(_replaceAll));
                }
              };
            return IterableExtensions.<String>forall(_streets_1, _function);
          }
        }
      }
    }
  }
  
  /**
   * A date entry is empty only when no Date is set.
   */
  protected static boolean _isNullOrEmpty(final JSTDate it) {
    return Objects.equal(it.date, null);
  }
  
  protected static boolean _isNullOrEmpty(final JSTEmail it) {
    boolean _or = false;
    boolean _equals = Objects.equal(it.address, null);
    if (_equals) {
      _or = true;
    } else {
      Pattern _pattern = JSTContactDataViewLogicExtensions.getPattern();
      Matcher _matcher = _pattern.matcher(it.address);
      String _replaceAll = _matcher.replaceAll("");
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_replaceAll);
      _or = _isNullOrEmpty;
    }
    return _or;
  }
  
  /**
   * Only the username decides: a messenger with a service but no username counts as empty.
   */
  protected static boolean _isNullOrEmpty(final JSTInstantMessenger it) {
    boolean _or = false;
    boolean _equals = Objects.equal(it.username, null);
    if (_equals) {
      _or = true;
    } else {
      Pattern _pattern = JSTContactDataViewLogicExtensions.getPattern();
      Matcher _matcher = _pattern.matcher(it.username);
      String _replaceAll = _matcher.replaceAll("");
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_replaceAll);
      _or = _isNullOrEmpty;
    }
    return _or;
  }
  
  protected static boolean _isNullOrEmpty(final JSTPhone it) {
    boolean _or = false;
    boolean _equals = Objects.equal(it.number, null);
    if (_equals) {
      _or = true;
    } else {
      Pattern _pattern = JSTContactDataViewLogicExtensions.getPattern();
      Matcher _matcher = _pattern.matcher(it.number);
      String _replaceAll = _matcher.replaceAll("");
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_replaceAll);
      _or = _isNullOrEmpty;
    }
    return _or;
  }
  
  /**
   * Only a null imageName counts as empty; an empty name does not.
   */
  protected static boolean _isNullOrEmpty(final JSTPhoto it) {
    return Objects.equal(it.imageName, null);
  }
  
  /**
   * Empty only when organization and jobTitle are both null or blank.
   */
  protected static boolean _isNullOrEmpty(final JSTPosition it) {
    boolean _or = false;
    boolean _equals = Objects.equal(it.organization, null);
    if (_equals) {
      _or = true;
    } else {
      Pattern _pattern = JSTContactDataViewLogicExtensions.getPattern();
      Matcher _matcher = _pattern.matcher(it.organization);
      String _replaceAll = _matcher.replaceAll("");
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_replaceAll);
      _or = _isNullOrEmpty;
    }
    if (!_or) {
      return false;
    } else {
      boolean _or_1 = false;
      boolean _equals_1 = Objects.equal(it.jobTitle, null);
      if (_equals_1) {
        _or_1 = true;
      } else {
        Pattern _pattern_1 = JSTContactDataViewLogicExtensions.getPattern();
        Matcher _matcher_1 = _pattern_1.matcher(it.jobTitle);
        String _replaceAll_1 = _matcher_1.replaceAll("");
        boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(_replaceAll_1);
        _or_1 = _isNullOrEmpty_1;
      }
      return _or_1;
    }
  }
  
  protected static boolean _isNullOrEmpty(final JSTSocialProfile it) {
    boolean _or = false;
    boolean _equals = Objects.equal(it.username, null);
    if (_equals) {
      _or = true;
    } else {
      Pattern _pattern = JSTContactDataViewLogicExtensions.getPattern();
      Matcher _matcher = _pattern.matcher(it.username);
      String _replaceAll = _matcher.replaceAll("");
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_replaceAll);
      _or = _isNullOrEmpty;
    }
    return _or;
  }
  
  protected static boolean _isNullOrEmpty(final JSTText it) {
    boolean _or = false;
    boolean _equals = Objects.equal(it.text, null);
    if (_equals) {
      _or = true;
    } else {
      Pattern _pattern = JSTContactDataViewLogicExtensions.getPattern();
      Matcher _matcher = _pattern.matcher(it.text);
      String _replaceAll = _matcher.replaceAll("");
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_replaceAll);
      _or = _isNullOrEmpty;
    }
    return _or;
  }
  
  protected static boolean _isNullOrEmpty(final JSTWebsite it) {
    boolean _or = false;
    boolean _equals = Objects.equal(it.url, null);
    if (_equals) {
      _or = true;
    } else {
      Pattern _pattern = JSTContactDataViewLogicExtensions.getPattern();
      Matcher _matcher = _pattern.matcher(it.url);
      String _replaceAll = _matcher.replaceAll("");
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_replaceAll);
      _or = _isNullOrEmpty;
    }
    return _or;
  }
  
  /**
   * Plain strings are empty only when null or of length 0; unlike the field checks above, "  " is
   * not empty.
   */
  protected static boolean _isNullOrEmpty(final String string) {
    boolean _or = false;
    boolean _equals = Objects.equal(string, null);
    if (_equals) {
      _or = true;
    } else {
      int _length = string.length();
      boolean _equals_1 = (_length == 0);
      _or = _equals_1;
    }
    return _or;
  }
  
  /**
   * The instanceof order picks the overload: concrete JST types are tested before
   * ContactDataProxy, so an object that matches both uses the concrete branch. Any other type, and
   * null, throws IllegalArgumentException listing the arguments.
   */
  public static String getDisplayText(final JSTContactData it, final Context context) {
    if (it instanceof JSTAddress) {
      return _getDisplayText((JSTAddress)it, context);
    } else if (it instanceof JSTDate) {
      return _getDisplayText((JSTDate)it, context);
    } else if (it instanceof JSTEmail) {
      return _getDisplayText((JSTEmail)it, context);
    } else if (it instanceof JSTInstantMessenger) {
      return _getDisplayText((JSTInstantMessenger)it, context);
    } else if (it instanceof JSTPhone) {
      return _getDisplayText((JSTPhone)it, context);
    } else if (it instanceof JSTPhoto) {
      return _getDisplayText((JSTPhoto)it, context);
    } else if (it instanceof JSTPosition) {
      return _getDisplayText((JSTPosition)it, context);
    } else if (it instanceof JSTSocialProfile) {
      return _getDisplayText((JSTSocialProfile)it, context);
    } else if (it instanceof JSTText) {
      return _getDisplayText((JSTText)it, context);
    } else if (it instanceof JSTWebsite) {
      return _getDisplayText((JSTWebsite)it, context);
    } else if (it instanceof ContactDataProxy) {
      return _getDisplayText((ContactDataProxy)it, context);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(it, context).toString());
    }
  }
  
  /**
   * Returns what the chosen _setValue returns. JSTPosition has no branch of its own: it is handled
   * only if it is also a ContactDataProxy, and otherwise the exception is thrown.
   */
  public static Object setValue(final JSTContactData it, final String value, final int lineNumber) {
    if (it instanceof JSTAddress) {
      return _setValue((JSTAddress)it, value, lineNumber);
    } else if (it instanceof JSTDate) {
      return _setValue((JSTDate)it, value, lineNumber);
    } else if (it instanceof JSTEmail) {
      return _setValue((JSTEmail)it, value, lineNumber);
    } else if (it instanceof JSTInstantMessenger) {
      return _setValue((JSTInstantMessenger)it, value, lineNumber);
    } else if (it instanceof JSTPhone) {
      return _setValue((JSTPhone)it, value, lineNumber);
    } else if (it instanceof JSTPhoto) {
      return _setValue((JSTPhoto)it, value, lineNumber);
    } else if (it instanceof JSTSocialProfile) {
      return _setValue((JSTSocialProfile)it, value, lineNumber);
    } else if (it instanceof JSTText) {
      return _setValue((JSTText)it, value, lineNumber);
    } else if (it instanceof JSTWebsite) {
      return _setValue((JSTWebsite)it, value, lineNumber);
    } else if (it instanceof ContactDataProxy) {
      return _setValue((ContactDataProxy)it, value, lineNumber);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(it, value, lineNumber).toString());
    }
  }
  
  /**
   * Takes Object so that plain strings and null can be tested too; null is checked last and goes
   * to the Void overload, which answers true, while a non-null value of an unlisted type throws
   * IllegalArgumentException.
   */
  public static boolean isNullOrEmpty(final Object it) {
    if (it instanceof JSTAddress) {
      return _isNullOrEmpty((JSTAddress)it);
    } else if (it instanceof JSTDate) {
      return _isNullOrEmpty((JSTDate)it);
    } else if (it instanceof JSTEmail) {
      return _isNullOrEmpty((JSTEmail)it);
    } else if (it instanceof JSTInstantMessenger) {
      return _isNullOrEmpty((JSTInstantMessenger)it);
    } else if (it instanceof JSTPhone) {
      return _isNullOrEmpty((JSTPhone)it);
    } else if (it instanceof JSTPhoto) {
      return _isNullOrEmpty((JSTPhoto)it);
    } else if (it instanceof JSTPosition) {
      return _isNullOrEmpty((JSTPosition)it);
    } else if (it instanceof JSTSocialProfile) {
      return _isNullOrEmpty((JSTSocialProfile)it);
    } else if (it instanceof JSTText) {
      return _isNullOrEmpty((JSTText)it);
    } else if (it instanceof JSTWebsite) {
      return _isNullOrEmpty((JSTWebsite)it);
    } else if (it instanceof ContactDataProxy) {
      return _isNullOrEmpty((ContactDataProxy)it);
    } else if (it instanceof String) {
      return _isNullOrEmpty((String)it);
    } else if (it == null) {
      return _isNullOrEmpty((Void)null);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(it).toString());
    }
  }
}
