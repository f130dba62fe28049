/*
 * Turns a JSTContact's fields into the name strings, phone and email choices and sync status that
 * the contact views show. The name methods build on getLongName, which joins the non-empty parts
 * with spaces. getShortName and getContactListDisplayName read list preferences from a Context
 * through SharedPreferencesExtensions, and getIndexTitle takes its letter from getShortName, so
 * section letters follow the same key the list is sorted by. The phone and email lookups search
 * for fixed labels, and the SMS lookup falls back to the mobile one. Nothing is cached: every call
 * reads the contact and the preferences afresh.
 */
package de.zalvaria.yabbin.extensions;

import android.content.Context;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTEmail;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTSyncStatus;

import java.util.Locale;

import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

@SuppressWarnings("all")
public class JSTContactViewLogicExtensions {
  /**
   * Joins the non-empty parts with single spaces, so (null, null, "Doe") gives "Doe". All three
   * empty gives "".
   */
  public static String getLongName(final String firstName, final String middleName, final String lastName) {
    final StringBuilder sb = new StringBuilder();
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(firstName);
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      sb.append(firstName);
    }
    boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(middleName);
    boolean _not_1 = (!_isNullOrEmpty_1);
    if (_not_1) {
      // The separator is added only when something is already in the builder, so no leading space
      // appears. For example, (null, "M", "Doe") gives "M Doe".
      StringBuilder _append = sb.append(((sb.length() > 0) ? " " : ""));
      StringBuilder _append_1 = _append.append(middleName);
    }
    boolean _isNullOrEmpty_2 = StringExtensions.isNullOrEmpty(lastName);
    boolean _not_2 = (!_isNullOrEmpty_2);
    if (_not_2) {
      StringBuilder _append_2 = sb.append(((sb.length() > 0) ? " " : ""));
      StringBuilder _append_3 = _append_2.append(lastName);
    }
    String _xblockexpression = null;
    {
      String _string = sb.toString();
      _xblockexpression = (_string);
    }
    return _xblockexpression;
  }
  
  /**
   * Always uses first, middle, last order, whatever the display-name preference says. The contact
   * must be non-null because its fields are read directly.
   */
  public static String getLongName(final JSTContact contact) {
    return JSTContactViewLogicExtensions.getLongName(contact.firstName, contact.middleName, contact.lastName);
  }
  
  /**
   * The title is followed by one space only when it is non-empty.
   */
  public static String getLongNameWithTitle(final JSTContact contact) {
    String _xblockexpression = null;
    {
      final StringBuilder sb = new StringBuilder();
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(contact.title);
      boolean _not = (!_isNullOrEmpty);
      if (_not) {
        StringBuilder _append = sb.append(contact.title);
        StringBuilder _append_1 = _append.append(" ");
      }
      // The title is kept even when every name part is empty. For example, title "Dr" with no
      // names gives "Dr " with a trailing space.
      String _longName = JSTContactViewLogicExtensions.getLongName(contact);
      sb.append(_longName);
      _xblockexpression = sb.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the first non-empty name in an order chosen by the sorting preference. With
   * "sort.firstname" the order is first, middle, last. With any other value, including null, it is
   * last, first, middle. The final fallback is returned unchecked, so the result is null or empty
   * when all three names are missing. Example: under last-name order, a contact with only the
   * middle name "Lee" skips the empty last and first names and gets "Lee".
   */
  public static String getShortName(final JSTContact contact, final Context context) {
    String _xblockexpression = null;
    {
      final String sortOrder = SharedPreferencesExtensions.getContactListSortingOrder(context);
      String _xifexpression = null;
      boolean _equals = "sort.firstname".equals(sortOrder);
      if (_equals) {
        String _xifexpression_1 = null;
        boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(contact.firstName);
        boolean _not = (!_isNullOrEmpty);
        if (_not) {
          _xifexpression_1 = contact.firstName;
        } else {
          String _xifexpression_2 = null;
          boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(contact.middleName);
          boolean _not_1 = (!_isNullOrEmpty_1);
          if (_not_1) {
            _xifexpression_2 = contact.middleName;
          } else {
            _xifexpression_2 = contact.lastName;
          }
          _xifexpression_1 = _xifexpression_2;
        }
        _xifexpression = _xifexpression_1;
      } else {
        String _xifexpression_3 = null;
        boolean _isNullOrEmpty_2 = StringExtensions.isNullOrEmpty(contact.lastName);
        boolean _not_2 = (!_isNullOrEmpty_2);
        if (_not_2) {
          _xifexpression_3 = contact.lastName;
        } else {
          String _xifexpression_4 = null;
          boolean _isNullOrEmpty_3 = StringExtensions.isNullOrEmpty(contact.firstName);
          boolean _not_3 = (!_isNullOrEmpty_3);
          if (_not_3) {
            _xifexpression_4 = contact.firstName;
          } else {
            _xifexpression_4 = contact.middleName;
          }
          _xifexpression_3 = _xifexpression_4;
        }
        _xifexpression = _xifexpression_3;
      }
      _xblockexpression = (_xifexpression);
    }
    return _xblockexpression;
  }
  
  /**
   * Only the exact value "display.lastname_first" puts the last name first, giving last, first,
   * middle. Any other value gives first, middle, last. Example: first "John", middle "M", last
   * "Doe" becomes "Doe John M". Empty parts are dropped by getLongName, so no double spaces
   * appear.
   */
  public static String getContactListDisplayName(final JSTContact contact, final Context context) {
    String _xblockexpression = null;
    {
      final String displayNameOrder = SharedPreferencesExtensions.getContactListDisplayNameOrder(context);
      String _xifexpression = null;
      boolean _equals = "display.lastname_first".equals(displayNameOrder);
      if (_equals) {
        _xifexpression = JSTContactViewLogicExtensions.getLongName(contact.lastName, contact.firstName, contact.middleName);
      } else {
        _xifexpression = JSTContactViewLogicExtensions.getLongName(contact.firstName, contact.middleName, contact.lastName);
      }
      _xblockexpression = (_xifexpression);
    }
    return _xblockexpression;
  }
  
  /**
   * Uppercases the first char of the short name using the default locale, so the letter can vary
   * by locale. For example, "doe" gives "D". A null or empty short name gives "" instead of
   * calling substring.
   */
  public static String getIndexTitle(final JSTContact contact, final Context context) {
    String _xblockexpression = null;
    {
      final String name = JSTContactViewLogicExtensions.getShortName(contact, context);
      String _xifexpression = null;
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(name);
      boolean _not = (!_isNullOrEmpty);
      if (_not) {
        String _substring = name.substring(0, 1);
        Locale _default = Locale.getDefault();
        _xifexpression = _substring.toUpperCase(_default);
      } else {
        _xifexpression = "";
      }
      _xblockexpression = (_xifexpression);
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the first phone whose label is exactly "defaultMobile", or null when no phone matches
   * or the phones list is null. Each phone scanned before a match must have a non-null label,
   * because equals is called on it.
   */
  public static JSTPhone getDefaultMobile(final JSTContact contact) {
    JSTPhone _xblockexpression = null;
    {
      JSTPhone _findFirst = null;
      if (contact.phones!=null) {
        final Functions.Function1<JSTPhone, Boolean> _function = new Functions.Function1<JSTPhone, Boolean>() {
          public Boolean apply(final JSTPhone phone) {
            String _label = phone.label;
            return Boolean.valueOf(_label.equals("defaultMobile"));
          }
        };
        _findFirst = IterableExtensions.<JSTPhone>findFirst(contact.phones, _function);
      }
      final JSTPhone defaultMobile = _findFirst;
      _xblockexpression = defaultMobile;
    }
    return _xblockexpression;
  }
  
  /**
   * Falls back to getDefaultMobile when no phone is labelled "defaultSMS", so null comes back only
   * when neither label is present. In that case the phones are scanned twice.
   */
  public static JSTPhone getDefaultSMS(final JSTContact contact) {
    JSTPhone _xblockexpression = null;
    {
      JSTPhone _findFirst = null;
      if (contact.phones!=null) {
        final Functions.Function1<JSTPhone, Boolean> _function = new Functions.Function1<JSTPhone, Boolean>() {
          public Boolean apply(final JSTPhone phone) {
            String _label = phone.label;
            return Boolean.valueOf(_label.equals("defaultSMS"));
          }
        };
        _findFirst = IterableExtensions.<JSTPhone>findFirst(contact.phones, _function);
      }
      final JSTPhone defaultSMS = _findFirst;
      JSTPhone _xifexpression = null;
      if (defaultSMS!=null) {
        _xifexpression = defaultSMS;
      } else {
        JSTPhone _defaultMobile = JSTContactViewLogicExtensions.getDefaultMobile(contact);
        _xifexpression = _defaultMobile;
      }
      _xblockexpression = (_xifexpression);
    }
    return _xblockexpression;
  }
  
  /**
   * Same lookup for the label "defaultLandline", with no fallback: null when nothing matches or
   * phones is null.
   */
  public static JSTPhone getDefaultLandline(final JSTContact contact) {
    JSTPhone _xblockexpression = null;
    {
      JSTPhone _findFirst = null;
      if (contact.phones!=null) {
        final Functions.Function1<JSTPhone, Boolean> _function = new Functions.Function1<JSTPhone, Boolean>() {
          public Boolean apply(final JSTPhone phone) {
            String _label = phone.label;
            return Boolean.valueOf(_label.equals("defaultLandline"));
          }
        };
        _findFirst = IterableExtensions.<JSTPhone>findFirst(contact.phones, _function);
      }
      final JSTPhone defaultLandline = _findFirst;
      _xblockexpression = defaultLandline;
    }
    return _xblockexpression;
  }
  
  /**
   * Searches emails rather than phones for the label "defaultEmail". It gives null when there is
   * no match or the emails list is null.
   */
  public static JSTEmail getDefaultEmail(final JSTContact contact) {
    JSTEmail _xblockexpression = null;
    {
      JSTEmail _findFirst = null;
      if (contact.emails!=null) {
        final Functions.Function1<JSTEmail, Boolean> _function = new Functions.Function1<JSTEmail, Boolean>() {
          public Boolean apply(final JSTEmail email) {
            String _label = email.label;
            return Boolean.valueOf(_label.equals("defaultEmail"));
          }
        };
        _findFirst = IterableExtensions.<JSTEmail>findFirst(contact.emails, _function);
      }
      final JSTEmail defaultEmail = _findFirst;
      _xblockexpression = defaultEmail;
    }
    return _xblockexpression;
  }
  
  /**
   * ACCEPTED needs sharedContactData present, noSharing false and a non-empty ownerId. DECLINED
   * needs the data present with noSharing true. Everything else is OFFLINE, including missing
   * data, or sharing allowed with no owner id (noSharing false, ownerId "" gives OFFLINE).
   */
  public static JSTSyncStatus getSyncStatus(final JSTContact contact) {
    JSTSyncStatus _xblockexpression = null;
    {
      JSTSyncStatus _xifexpression = null;
      boolean _and = false;
      boolean _and_1 = false;
      boolean _notEquals = (!Objects.equal(contact.sharedContactData, null));
      if (!_notEquals) {
        _and_1 = false;
      } else {
        boolean _noSharing = contact.sharedContactData.noSharing;
        boolean _not = (!_noSharing);
        _and_1 = _not;
      }
      if (!_and_1) {
        _and = false;
      } else {
        boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(contact.sharedContactData.ownerId);
        boolean _not_1 = (!_isNullOrEmpty);
        _and = _not_1;
      }
      if (_and) {
        _xifexpression = JSTSyncStatus.ACCEPTED;
      } else {
        JSTSyncStatus _xifexpression_1 = null;
        boolean _and_2 = false;
        boolean _notEquals_1 = (!Objects.equal(contact.sharedContactData, null));
        if (!_notEquals_1) {
          _and_2 = false;
        } else {
          boolean _noSharing_1 = contact.sharedContactData.noSharing;
          _and_2 = _noSharing_1;
        }
        if (_and_2) {
          _xifexpression_1 = JSTSyncStatus.DECLINED;
        } else {
          _xifexpression_1 = JSTSyncStatus.OFFLINE;
        }
        _xifexpression = _xifexpression_1;
      }
      final JSTSyncStatus syncStatus = _xifexpression;
      _xblockexpression = (syncStatus);
    }
    return _xblockexpression;
  }
  
  /**
   * True only when type is exactly "documentTypePerson". The type must be non-null, because equals
   * is called on it.
   */
  public static boolean isPerson(final JSTContact contact) {
    String _type = contact.type;
    return _type.equals("documentTypePerson");
  }
}
