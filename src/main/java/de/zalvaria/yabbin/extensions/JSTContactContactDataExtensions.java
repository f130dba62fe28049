/*
 * Turns a contact's fields into ordered lists of (key, data) pairs for a display view, a sharing
 * view and an edit form, and writes an edited list back into the contact. All three lists use one
 * row convention: a pair with a key and data is a field row, a pair with a title and null data is
 * a section header, and a pair with two nulls is a separator. Phones, emails, addresses,
 * messengers and websites are split into non-business and business groups by each item's type,
 * sorted by label and tagged with a typed key from StringMappingKeysExtensions. The edit form
 * holds copies made by clone or deepClone plus empty placeholder items.
 * updateFromEditableContactData clears the contact, refills it from such a list, gives new items a
 * local id, and passes replaced photo names to removeDeletedImage.
 */
package de.zalvaria.yabbin.extensions;

import android.content.Context;
import android.util.Pair;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.api.JSTAddress;
import de.zalvaria.yabbin.api.JSTContact;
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
import de.zalvaria.yabbin.datamanagement.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;
import org.eclipse.xtext.xbase.lib.StringExtensions;

/**
 * Has no fields, only static methods. The list builders take the contact as the first argument
 * named _this, plus a Context used for localized section titles and, in the edit form, for the
 * phone country code.
 */
@SuppressWarnings("all")
public class JSTContactContactDataExtensions {
  /**
   * Builds the read-only display list: a full-name row, a private section, a business section,
   * social profiles, birthday and spouse name, with separators between non-empty groups. The
   * full-name row is always added first, so the list is never empty and the later get(size - 1)
   * checks need no size guard. Example: a contact with two private phones and a birthday yields
   * fullName, the private header, both phones, a separator and the birthday row. The separator
   * added after the birthday is removed by the final trim.
   */
  public static List<Pair<String, ? extends JSTContactData>> convertToContactData(final JSTContact _this, final Context context) {
    List<Pair<String, ? extends JSTContactData>> _xblockexpression = null;
    {
      // Collects every row in output order. The separator steps below look only at the current
      // last element, so moving any append changes where separators appear.
      final List<Pair<String, ? extends JSTContactData>> contactData = CollectionLiterals.<Pair<String, ? extends JSTContactData>>newArrayList();
      // The full-name row is a new JSTText holding
      // JSTContactViewLogicExtensions.getLongNameWithTitle, not one of the contact's own objects.
      // Its data is non-null, so on its own it counts as a field row for the separator checks.
      final JSTText fullName = new JSTText();
      String _longNameWithTitle = JSTContactViewLogicExtensions.getLongNameWithTitle(_this);
      fullName.text = _longNameWithTitle;
      Pair<String, JSTText> _pair = new Pair<String, JSTText>("fullName", fullName);
      contactData.add(_pair);
      // Private phones are built in three steps: filter out business items, sort by label, then
      // wrap each item in a pair. Each step runs only if the one before produced a value, so a
      // contact whose phones list is null ends with privatePhones equal to null rather than an
      // empty list.
      Iterable<JSTPhone> _xifexpression = null;
      List<JSTPhone> _phones = _this.phones;
      boolean _tripleNotEquals = (_phones != null);
      if (_tripleNotEquals) {
        // Any type other than exactly "business" counts as private. The comparison is
        // case-sensitive, so an item typed "Business" lands in the private group.
        final Functions.Function1<JSTPhone, Boolean> _function_1 = new Functions.Function1<JSTPhone, Boolean>() {
          public Boolean apply(final JSTPhone it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        // IterableExtensions.filter returns a lazy view over the contact's own list. It is read
        // once, by sortBy on the next step.
        _xifexpression = IterableExtensions.<JSTPhone>filter(_this.phones, _function_1);
      }
      List<JSTPhone> _xifexpression_1 = null;
      if (_xifexpression!=null) {
        final Functions.Function1<JSTPhone, String> _function_2 = new Functions.Function1<JSTPhone, String>() {
          public String apply(final JSTPhone it) {
            return it.label;
          }
        };
        // sortBy copies the filtered items into a new list ordered by their label strings.
        // Example: labels "work", "home" and "cell" come out in the order cell, home, work.
        _xifexpression_1 = IterableExtensions.<JSTPhone, String>sortBy(_xifexpression, _function_2);
      }
      List<Pair<String, JSTPhone>> _xifexpression_2 = null;
      if (_xifexpression_1!=null) {
        final Functions.Function1<JSTPhone, Pair<String, JSTPhone>> _function_3 = new Functions.Function1<JSTPhone, Pair<String, JSTPhone>>() {
          public Pair<String, JSTPhone> apply(final JSTPhone it) {
            // The typed key is the same for every private phone. It is recomputed per item only
            // because it sits inside the mapping function.
            String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("phones");
            return new Pair<String, JSTPhone>(_keyTypePrivate, it);
          }
        };
        // ListExtensions.map returns a view that builds its pairs when read, so every read of
        // privatePhones makes new Pair objects around the same phones. The addAll calls further
        // down copy one set of them into contactData.
        _xifexpression_2 = ListExtensions.<JSTPhone, Pair<String, JSTPhone>>map(_xifexpression_1, _function_3);
      }
      final List<Pair<String, JSTPhone>> privatePhones = _xifexpression_2;
      // Private emails follow the same filter, sort and wrap steps as phones, keyed with
      // getKeyTypePrivate("emails"). A null emails list leaves privateEmails null.
      Iterable<JSTEmail> _xifexpression_3 = null;
      List<JSTEmail> _emails = _this.emails;
      boolean _tripleNotEquals_1 = (_emails != null);
      if (_tripleNotEquals_1) {
        final Functions.Function1<JSTEmail, Boolean> _function_4 = new Functions.Function1<JSTEmail, Boolean>() {
          public Boolean apply(final JSTEmail it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_3 = IterableExtensions.<JSTEmail>filter(_this.emails, _function_4);
      }
      List<JSTEmail> _xifexpression_4 = null;
      if (_xifexpression_3!=null) {
        final Functions.Function1<JSTEmail, String> _function_5 = new Functions.Function1<JSTEmail, String>() {
          public String apply(final JSTEmail it) {
            return it.label;
          }
        };
        // Emails with the same label keep their relative order from the contact, because sortBy
        // only reorders items whose keys differ.
        _xifexpression_4 = IterableExtensions.<JSTEmail, String>sortBy(_xifexpression_3, _function_5);
      }
      List<Pair<String, JSTEmail>> _xifexpression_5 = null;
      if (_xifexpression_4!=null) {
        final Functions.Function1<JSTEmail, Pair<String, JSTEmail>> _function_6 = new Functions.Function1<JSTEmail, Pair<String, JSTEmail>>() {
          public Pair<String, JSTEmail> apply(final JSTEmail it) {
            String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("emails");
            return new Pair<String, JSTEmail>(_keyTypePrivate, it);
          }
        };
        _xifexpression_5 = ListExtensions.<JSTEmail, Pair<String, JSTEmail>>map(_xifexpression_4, _function_6);
      }
      final List<Pair<String, JSTEmail>> privateEmails = _xifexpression_5;
      // Private addresses follow the same filter, sort and wrap steps, keyed with
      // getKeyTypePrivate("addresses"). The display list adds no empty street here, unlike the
      // edit form.
      Iterable<JSTAddress> _xifexpression_6 = null;
      List<JSTAddress> _addresses = _this.addresses;
      boolean _tripleNotEquals_2 = (_addresses != null);
      if (_tripleNotEquals_2) {
        final Functions.Function1<JSTAddress, Boolean> _function_7 = new Functions.Function1<JSTAddress, Boolean>() {
          public Boolean apply(final JSTAddress it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_6 = IterableExtensions.<JSTAddress>filter(_this.addresses, _function_7);
      }
      List<JSTAddress> _xifexpression_7 = null;
      if (_xifexpression_6!=null) {
        final Functions.Function1<JSTAddress, String> _function_8 = new Functions.Function1<JSTAddress, String>() {
          public String apply(final JSTAddress it) {
            return it.label;
          }
        };
        _xifexpression_7 = IterableExtensions.<JSTAddress, String>sortBy(_xifexpression_6, _function_8);
      }
      List<Pair<String, JSTAddress>> _xifexpression_8 = null;
      if (_xifexpression_7!=null) {
        final Functions.Function1<JSTAddress, Pair<String, JSTAddress>> _function_9 = new Functions.Function1<JSTAddress, Pair<String, JSTAddress>>() {
          public Pair<String, JSTAddress> apply(final JSTAddress it) {
            String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("addresses");
            return new Pair<String, JSTAddress>(_keyTypePrivate, it);
          }
        };
        _xifexpression_8 = ListExtensions.<JSTAddress, Pair<String, JSTAddress>>map(_xifexpression_7, _function_9);
      }
      final List<Pair<String, JSTAddress>> privateAddresses = _xifexpression_8;
      // Private instant messengers follow the same three steps, keyed with
      // getKeyTypePrivate("instantMessengers"). A null list leaves privateInstantMessengers null.
      Iterable<JSTInstantMessenger> _xifexpression_9 = null;
      List<JSTInstantMessenger> _instantMessengers = _this.instantMessengers;
      boolean _tripleNotEquals_3 = (_instantMessengers != null);
      if (_tripleNotEquals_3) {
        final Functions.Function1<JSTInstantMessenger, Boolean> _function_10 = new Functions.Function1<JSTInstantMessenger, Boolean>() {
          public Boolean apply(final JSTInstantMessenger it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_9 = IterableExtensions.<JSTInstantMessenger>filter(_this.instantMessengers, _function_10);
      }
      List<JSTInstantMessenger> _xifexpression_10 = null;
      if (_xifexpression_9!=null) {
        final Functions.Function1<JSTInstantMessenger, String> _function_11 = new Functions.Function1<JSTInstantMessenger, String>() {
          public String apply(final JSTInstantMessenger it) {
            return it.label;
          }
        };
        _xifexpression_10 = IterableExtensions.<JSTInstantMessenger, String>sortBy(_xifexpression_9, _function_11);
      }
      List<Pair<String, JSTInstantMessenger>> _xifexpression_11 = null;
      if (_xifexpression_10!=null) {
        final Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>> _function_12 = new Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>() {
          public Pair<String, JSTInstantMessenger> apply(final JSTInstantMessenger it) {
            String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("instantMessengers");
            return new Pair<String, JSTInstantMessenger>(_keyTypePrivate, it);
          }
        };
        _xifexpression_11 = ListExtensions.<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>map(_xifexpression_10, _function_12);
      }
      final List<Pair<String, JSTInstantMessenger>> privateInstantMessengers = _xifexpression_11;
      // Private websites are the last private group, keyed with getKeyTypePrivate("websites").
      // They are appended after messengers with no separator after them.
      Iterable<JSTWebsite> _xifexpression_12 = null;
      List<JSTWebsite> _websites = _this.websites;
      boolean _tripleNotEquals_4 = (_websites != null);
      if (_tripleNotEquals_4) {
        final Functions.Function1<JSTWebsite, Boolean> _function_13 = new Functions.Function1<JSTWebsite, Boolean>() {
          public Boolean apply(final JSTWebsite it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_12 = IterableExtensions.<JSTWebsite>filter(_this.websites, _function_13);
      }
      List<JSTWebsite> _xifexpression_13 = null;
      if (_xifexpression_12!=null) {
        final Functions.Function1<JSTWebsite, String> _function_14 = new Functions.Function1<JSTWebsite, String>() {
          public String apply(final JSTWebsite it) {
            return it.label;
          }
        };
        _xifexpression_13 = IterableExtensions.<JSTWebsite, String>sortBy(_xifexpression_12, _function_14);
      }
      List<Pair<String, JSTWebsite>> _xifexpression_14 = null;
      if (_xifexpression_13!=null) {
        final Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>> _function_15 = new Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>>() {
          public Pair<String, JSTWebsite> apply(final JSTWebsite it) {
            String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("websites");
            return new Pair<String, JSTWebsite>(_keyTypePrivate, it);
          }
        };
        _xifexpression_14 = ListExtensions.<JSTWebsite, Pair<String, JSTWebsite>>map(_xifexpression_13, _function_15);
      }
      final List<Pair<String, JSTWebsite>> privateWebsites = _xifexpression_14;
      // The private header is wanted only if at least one of the five private groups has an item.
      // Each later test runs only while the earlier ones found nothing. Example: no private phones
      // but one private email turns _or true at the email test, and every later flag then stays
      // true.
      boolean _or = false;
      boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(privatePhones);
      if ((!_isNullOrEmpty)) {
        _or = true;
      } else {
        boolean _isNullOrEmpty_1 = IterableExtensions.isNullOrEmpty(privateEmails);
        _or = (!_isNullOrEmpty_1);
      }
      boolean _or_1 = false;
      if (_or) {
        _or_1 = true;
      } else {
        boolean _isNullOrEmpty_2 = IterableExtensions.isNullOrEmpty(privateAddresses);
        _or_1 = (!_isNullOrEmpty_2);
      }
      boolean _or_2 = false;
      if (_or_1) {
        _or_2 = true;
      } else {
        boolean _isNullOrEmpty_3 = IterableExtensions.isNullOrEmpty(privateInstantMessengers);
        _or_2 = (!_isNullOrEmpty_3);
      }
      boolean _or_3 = false;
      if (_or_2) {
        _or_3 = true;
      } else {
        boolean _isNullOrEmpty_4 = IterableExtensions.isNullOrEmpty(privateWebsites);
        _or_3 = (!_isNullOrEmpty_4);
      }
      // When all five private groups are null or empty, no header is added and the private section
      // is skipped entirely.
      if (_or_3) {
        // Header row: the localized title paired with null data. The separator checks below treat
        // that null data as "not a field row", so no separator ever follows a header directly.
        final String privateSectionTitle = context.getString(R.string.section_title_private_data);
        Pair<String, JSTContactData> _pair_1 = new Pair<String, JSTContactData>(privateSectionTitle, null);
        contactData.add(_pair_1);
      }
      // Phones are the only private group passed through
      // JSTContactContactDataExtensionHelper.getOrderedPhonePairList. Their final order is
      // whatever that helper returns for the typed key, not necessarily the label order built
      // above.
      boolean _isNullOrEmpty_5 = IterableExtensions.isNullOrEmpty(privatePhones);
      boolean _not = (!_isNullOrEmpty_5);
      if (_not) {
        String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("phones");
        final List<Pair<String, JSTPhone>> orderedPhones = JSTContactContactDataExtensionHelper.getOrderedPhonePairList(_keyTypePrivate, privatePhones);
        // Iterables.addAll copies the helper's pairs into contactData, so later reads of the phone
        // view do not affect the list.
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, orderedPhones);
      }
      // Adds a separator only when the last row is a field row. After a header or an earlier
      // separator nothing is added, so two separators never sit side by side. Example: with no
      // private data, fullName is still last, so a separator follows the name directly.
      Object[] _unwrapArray = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size = _unwrapArray.length;
      int _minus = (_size - 1);
      // This get never fails, because the fullName row guarantees at least one element.
      final Pair<String, ? extends JSTContactData> lastItem = contactData.get(_minus);
      JSTContactData _second = lastItem.second;
      boolean _notEquals = (!Objects.equal(_second, null));
      if (_notEquals) {
        Pair<String, JSTContactData> _pair_2 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_2);
      }
      // Emails go in as they are, in label order, with no helper reordering.
      boolean _isNullOrEmpty_6 = IterableExtensions.isNullOrEmpty(privateEmails);
      boolean _not_1 = (!_isNullOrEmpty_6);
      if (_not_1) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, privateEmails);
      }
      // Separator between emails and addresses. If the contact has private phones but no private
      // emails, the separator added after the phones is still last here, so no second one is
      // added.
      Object[] _unwrapArray_1 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_1 = _unwrapArray_1.length;
      int _minus_1 = (_size_1 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_1 = contactData.get(_minus_1);
      JSTContactData _second_1 = lastItem_1.second;
      boolean _notEquals_1 = (!Objects.equal(_second_1, null));
      if (_notEquals_1) {
        Pair<String, JSTContactData> _pair_3 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_3);
      }
      // Addresses are added in label order, keyed for the private group.
      boolean _isNullOrEmpty_7 = IterableExtensions.isNullOrEmpty(privateAddresses);
      boolean _not_2 = (!_isNullOrEmpty_7);
      if (_not_2) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, privateAddresses);
      }
      // Separator between addresses and messengers. The same last-row test keeps empty address
      // groups from leaving gaps.
      Object[] _unwrapArray_2 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_2 = _unwrapArray_2.length;
      int _minus_2 = (_size_2 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_2 = contactData.get(_minus_2);
      JSTContactData _second_2 = lastItem_2.second;
      boolean _notEquals_2 = (!Objects.equal(_second_2, null));
      if (_notEquals_2) {
        Pair<String, JSTContactData> _pair_4 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_4);
      }
      // Private messengers go in here in label order.
      boolean _isNullOrEmpty_8 = IterableExtensions.isNullOrEmpty(privateInstantMessengers);
      boolean _not_3 = (!_isNullOrEmpty_8);
      if (_not_3) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, privateInstantMessengers);
      }
      // Separator before the websites. It is added only if the messengers, or an earlier group,
      // left a field row at the end.
      Object[] _unwrapArray_3 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_3 = _unwrapArray_3.length;
      int _minus_3 = (_size_3 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_3 = contactData.get(_minus_3);
      JSTContactData _second_3 = lastItem_3.second;
      boolean _notEquals_3 = (!Objects.equal(_second_3, null));
      if (_notEquals_3) {
        Pair<String, JSTContactData> _pair_5 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_5);
      }
      // No separator follows the websites. If a business header comes next, it sits directly after
      // the last website. The check after the position row opens the next gap.
      boolean _isNullOrEmpty_9 = IterableExtensions.isNullOrEmpty(privateWebsites);
      boolean _not_4 = (!_isNullOrEmpty_9);
      if (_not_4) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, privateWebsites);
      }
      // Business groups are built like the private ones, but the filter keeps only items whose
      // type equals "business", and pairs use getKeyTypeBusiness keys.
      Iterable<JSTPhone> _xifexpression_15 = null;
      List<JSTPhone> _phones_1 = _this.phones;
      boolean _tripleNotEquals_5 = (_phones_1 != null);
      if (_tripleNotEquals_5) {
        final Functions.Function1<JSTPhone, Boolean> _function_16 = new Functions.Function1<JSTPhone, Boolean>() {
          public Boolean apply(final JSTPhone it) {
            String _type = it.type;
            // Exact, case-sensitive match, mirroring the private filter. Each item therefore lands
            // in exactly one of the two groups.
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_15 = IterableExtensions.<JSTPhone>filter(_this.phones, _function_16);
      }
      List<JSTPhone> _xifexpression_16 = null;
      if (_xifexpression_15!=null) {
        final Functions.Function1<JSTPhone, String> _function_17 = new Functions.Function1<JSTPhone, String>() {
          public String apply(final JSTPhone it) {
            return it.label;
          }
        };
        _xifexpression_16 = IterableExtensions.<JSTPhone, String>sortBy(_xifexpression_15, _function_17);
      }
      List<Pair<String, JSTPhone>> _xifexpression_17 = null;
      if (_xifexpression_16!=null) {
        final Functions.Function1<JSTPhone, Pair<String, JSTPhone>> _function_18 = new Functions.Function1<JSTPhone, Pair<String, JSTPhone>>() {
          public Pair<String, JSTPhone> apply(final JSTPhone it) {
            // Every business phone pair carries the business-typed key. The helper call further
            // down is given that same key.
            String _keyTypeBusiness = StringMappingKeysExtensions.getKeyTypeBusiness("phones");
            return new Pair<String, JSTPhone>(_keyTypeBusiness, it);
          }
        };
        _xifexpression_17 = ListExtensions.<JSTPhone, Pair<String, JSTPhone>>map(_xifexpression_16, _function_18);
      }
      final List<Pair<String, JSTPhone>> businessPhones = _xifexpression_17;
      // Business emails: same filter, sort and wrap steps, keyed with
      // getKeyTypeBusiness("emails").
      Iterable<JSTEmail> _xifexpression_18 = null;
      List<JSTEmail> _emails_1 = _this.emails;
      boolean _tripleNotEquals_6 = (_emails_1 != null);
      if (_tripleNotEquals_6) {
        final Functions.Function1<JSTEmail, Boolean> _function_19 = new Functions.Function1<JSTEmail, Boolean>() {
          public Boolean apply(final JSTEmail it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_18 = IterableExtensions.<JSTEmail>filter(_this.emails, _function_19);
      }
      List<JSTEmail> _xifexpression_19 = null;
      if (_xifexpression_18!=null) {
        final Functions.Function1<JSTEmail, String> _function_20 = new Functions.Function1<JSTEmail, String>() {
          public String apply(final JSTEmail it) {
            return it.label;
          }
        };
        _xifexpression_19 = IterableExtensions.<JSTEmail, String>sortBy(_xifexpression_18, _function_20);
      }
      List<Pair<String, JSTEmail>> _xifexpression_20 = null;
      if (_xifexpression_19!=null) {
        final Functions.Function1<JSTEmail, Pair<String, JSTEmail>> _function_21 = new Functions.Function1<JSTEmail, Pair<String, JSTEmail>>() {
          public Pair<String, JSTEmail> apply(final JSTEmail it) {
            String _keyTypeBusiness = StringMappingKeysExtensions.getKeyTypeBusiness("emails");
            return new Pair<String, JSTEmail>(_keyTypeBusiness, it);
          }
        };
        _xifexpression_20 = ListExtensions.<JSTEmail, Pair<String, JSTEmail>>map(_xifexpression_19, _function_21);
      }
      final List<Pair<String, JSTEmail>> businessEmails = _xifexpression_20;
      // Business addresses: same steps, keyed with getKeyTypeBusiness("addresses").
      Iterable<JSTAddress> _xifexpression_21 = null;
      List<JSTAddress> _addresses_1 = _this.addresses;
      boolean _tripleNotEquals_7 = (_addresses_1 != null);
      if (_tripleNotEquals_7) {
        final Functions.Function1<JSTAddress, Boolean> _function_22 = new Functions.Function1<JSTAddress, Boolean>() {
          public Boolean apply(final JSTAddress it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_21 = IterableExtensions.<JSTAddress>filter(_this.addresses, _function_22);
      }
      List<JSTAddress> _xifexpression_22 = null;
      if (_xifexpression_21!=null) {
        final Functions.Function1<JSTAddress, String> _function_23 = new Functions.Function1<JSTAddress, String>() {
          public String apply(final JSTAddress it) {
            return it.label;
          }
        };
        _xifexpression_22 = IterableExtensions.<JSTAddress, String>sortBy(_xifexpression_21, _function_23);
      }
      List<Pair<String, JSTAddress>> _xifexpression_23 = null;
      if (_xifexpression_22!=null) {
        final Functions.Function1<JSTAddress, Pair<String, JSTAddress>> _function_24 = new Functions.Function1<JSTAddress, Pair<String, JSTAddress>>() {
          public Pair<String, JSTAddress> apply(final JSTAddress it) {
            String _keyTypeBusiness = StringMappingKeysExtensions.getKeyTypeBusiness("addresses");
            return new Pair<String, JSTAddress>(_keyTypeBusiness, it);
          }
        };
        _xifexpression_23 = ListExtensions.<JSTAddress, Pair<String, JSTAddress>>map(_xifexpression_22, _function_24);
      }
      final List<Pair<String, JSTAddress>> businessAddresses = _xifexpression_23;
      // Business instant messengers: same steps, keyed with
      // getKeyTypeBusiness("instantMessengers").
      Iterable<JSTInstantMessenger> _xifexpression_24 = null;
      List<JSTInstantMessenger> _instantMessengers_1 = _this.instantMessengers;
      boolean _tripleNotEquals_8 = (_instantMessengers_1 != null);
      if (_tripleNotEquals_8) {
        final Functions.Function1<JSTInstantMessenger, Boolean> _function_25 = new Functions.Function1<JSTInstantMessenger, Boolean>() {
          public Boolean apply(final JSTInstantMessenger it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_24 = IterableExtensions.<JSTInstantMessenger>filter(_this.instantMessengers, _function_25);
      }
      List<JSTInstantMessenger> _xifexpression_25 = null;
      if (_xifexpression_24!=null) {
        final Functions.Function1<JSTInstantMessenger, String> _function_26 = new Functions.Function1<JSTInstantMessenger, String>() {
          public String apply(final JSTInstantMessenger it) {
            return it.label;
          }
        };
        _xifexpression_25 = IterableExtensions.<JSTInstantMessenger, String>sortBy(_xifexpression_24, _function_26);
      }
      List<Pair<String, JSTInstantMessenger>> _xifexpression_26 = null;
      if (_xifexpression_25!=null) {
        final Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>> _function_27 = new Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>() {
          public Pair<String, JSTInstantMessenger> apply(final JSTInstantMessenger it) {
            String _keyTypeBusiness = StringMappingKeysExtensions.getKeyTypeBusiness("instantMessengers");
            return new Pair<String, JSTInstantMessenger>(_keyTypeBusiness, it);
          }
        };
        _xifexpression_26 = ListExtensions.<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>map(_xifexpression_25, _function_27);
      }
      final List<Pair<String, JSTInstantMessenger>> businessInstantMessengers = _xifexpression_26;
      // Business websites: same steps, keyed with getKeyTypeBusiness("websites").
      Iterable<JSTWebsite> _xifexpression_27 = null;
      List<JSTWebsite> _websites_1 = _this.websites;
      boolean _tripleNotEquals_9 = (_websites_1 != null);
      if (_tripleNotEquals_9) {
        final Functions.Function1<JSTWebsite, Boolean> _function_28 = new Functions.Function1<JSTWebsite, Boolean>() {
          public Boolean apply(final JSTWebsite it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_27 = IterableExtensions.<JSTWebsite>filter(_this.websites, _function_28);
      }
      List<JSTWebsite> _xifexpression_28 = null;
      if (_xifexpression_27!=null) {
        final Functions.Function1<JSTWebsite, String> _function_29 = new Functions.Function1<JSTWebsite, String>() {
          public String apply(final JSTWebsite it) {
            return it.label;
          }
        };
        _xifexpression_28 = IterableExtensions.<JSTWebsite, String>sortBy(_xifexpression_27, _function_29);
      }
      List<Pair<String, JSTWebsite>> _xifexpression_29 = null;
      if (_xifexpression_28!=null) {
        final Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>> _function_30 = new Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>>() {
          public Pair<String, JSTWebsite> apply(final JSTWebsite it) {
            String _keyTypeBusiness = StringMappingKeysExtensions.getKeyTypeBusiness("websites");
            return new Pair<String, JSTWebsite>(_keyTypeBusiness, it);
          }
        };
        _xifexpression_29 = ListExtensions.<JSTWebsite, Pair<String, JSTWebsite>>map(_xifexpression_28, _function_30);
      }
      final List<Pair<String, JSTWebsite>> businessWebsites = _xifexpression_29;
      // The business header condition also counts a position or a business photo. Example: a
      // contact with only a business photo still gets the business header, even with no business
      // phones, emails, addresses, messengers or websites.
      boolean _or_4 = false;
      JSTPosition _position = _this.position;
      boolean _notEquals_4 = (!Objects.equal(_position, null));
      if (_notEquals_4) {
        _or_4 = true;
      } else {
        JSTPhoto _businessPhoto = _this.businessPhoto;
        boolean _notEquals_5 = (!Objects.equal(_businessPhoto, null));
        // This branch runs only when there is no position, so the result equals whether a business
        // photo exists.
        _or_4 = (_notEquals_4 || _notEquals_5);
      }
      boolean _or_5 = false;
      if (_or_4) {
        _or_5 = true;
      } else {
        boolean _isNullOrEmpty_10 = IterableExtensions.isNullOrEmpty(businessPhones);
        _or_5 = (!_isNullOrEmpty_10);
      }
      boolean _or_6 = false;
      if (_or_5) {
        _or_6 = true;
      } else {
        boolean _isNullOrEmpty_11 = IterableExtensions.isNullOrEmpty(businessEmails);
        _or_6 = (!_isNullOrEmpty_11);
      }
      boolean _or_7 = false;
      if (_or_6) {
        _or_7 = true;
      } else {
        boolean _isNullOrEmpty_12 = IterableExtensions.isNullOrEmpty(businessAddresses);
        _or_7 = (!_isNullOrEmpty_12);
      }
      boolean _or_8 = false;
      if (_or_7) {
        _or_8 = true;
      } else {
        boolean _isNullOrEmpty_13 = IterableExtensions.isNullOrEmpty(businessInstantMessengers);
        _or_8 = (!_isNullOrEmpty_13);
      }
      boolean _or_9 = false;
      if (_or_8) {
        _or_9 = true;
      } else {
        boolean _isNullOrEmpty_14 = IterableExtensions.isNullOrEmpty(businessWebsites);
        _or_9 = (!_isNullOrEmpty_14);
      }
      if (_or_9) {
        // Business header row: the localized title with null data. Like the private header, it
        // blocks a separator from following it directly.
        final String businessSectionTitle = context.getString(R.string.section_title_business_data);
        Pair<String, JSTContactData> _pair_6 = new Pair<String, JSTContactData>(businessSectionTitle, null);
        contactData.add(_pair_6);
      }
      // The position/photo test is repeated to decide on the position row. It gives the same
      // answer as the first part of the header condition.
      boolean _or_10 = false;
      JSTPosition _position_1 = _this.position;
      boolean _notEquals_6 = (!Objects.equal(_position_1, null));
      if (_notEquals_6) {
        _or_10 = true;
      } else {
        JSTPhoto _businessPhoto_1 = _this.businessPhoto;
        boolean _notEquals_7 = (!Objects.equal(_businessPhoto_1, null));
        _or_10 = (_notEquals_6 || _notEquals_7);
      }
      if (_or_10) {
        JSTPosition _position_2 = _this.position;
        boolean _equals = Objects.equal(_position_2, null);
        // With a business photo but no position, a new empty JSTPosition is shown, so the business
        // section always starts with a position row. The business photo itself is not added to
        // this display list.
        if (_equals) {
          JSTPosition _jSTPosition = new JSTPosition();
          Pair<String, JSTPosition> _pair_7 = new Pair<String, JSTPosition>("position", _jSTPosition);
          contactData.add(_pair_7);
        } else {
          // When the contact has a position, its own object is placed in the row, not a copy.
          JSTPosition _position_3 = _this.position;
          Pair<String, JSTPosition> _pair_8 = new Pair<String, JSTPosition>("position", _position_3);
          contactData.add(_pair_8);
        }
      }
      // Separator after the position row, or, when there is no business section, after whatever
      // private row is last. Example: private phones only, no business data — the separator after
      // the phones is still last, so nothing is added.
      Object[] _unwrapArray_4 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_4 = _unwrapArray_4.length;
      int _minus_4 = (_size_4 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_4 = contactData.get(_minus_4);
      JSTContactData _second_4 = lastItem_4.second;
      boolean _notEquals_8 = (!Objects.equal(_second_4, null));
      if (_notEquals_8) {
        Pair<String, JSTContactData> _pair_9 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_9);
      }
      // Business phones also pass through getOrderedPhonePairList, with the business-typed key, so
      // they are ordered the same way as private phones.
      boolean _isNullOrEmpty_15 = IterableExtensions.isNullOrEmpty(businessPhones);
      boolean _not_5 = (!_isNullOrEmpty_15);
      if (_not_5) {
        String _keyTypeBusiness_1 = StringMappingKeysExtensions.getKeyTypeBusiness("phones");
        final List<Pair<String, JSTPhone>> orderedPhones_1 = JSTContactContactDataExtensionHelper.getOrderedPhonePairList(_keyTypeBusiness_1, businessPhones);
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, orderedPhones_1);
      }
      // Separator between business phones and business emails, added only if a field row ended the
      // list.
      Object[] _unwrapArray_5 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_5 = _unwrapArray_5.length;
      int _minus_5 = (_size_5 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_5 = contactData.get(_minus_5);
      JSTContactData _second_5 = lastItem_5.second;
      boolean _notEquals_9 = (!Objects.equal(_second_5, null));
      if (_notEquals_9) {
        Pair<String, JSTContactData> _pair_10 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_10);
      }
      // Business emails are appended in label order.
      boolean _isNullOrEmpty_16 = IterableExtensions.isNullOrEmpty(businessEmails);
      boolean _not_6 = (!_isNullOrEmpty_16);
      if (_not_6) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, businessEmails);
      }
      // Separator before business addresses. It is skipped when the emails group was empty and a
      // separator is already last.
      Object[] _unwrapArray_6 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_6 = _unwrapArray_6.length;
      int _minus_6 = (_size_6 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_6 = contactData.get(_minus_6);
      JSTContactData _second_6 = lastItem_6.second;
      boolean _notEquals_10 = (!Objects.equal(_second_6, null));
      if (_notEquals_10) {
        Pair<String, JSTContactData> _pair_11 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_11);
      }
      // Business addresses are appended in label order.
      boolean _isNullOrEmpty_17 = IterableExtensions.isNullOrEmpty(businessAddresses);
      boolean _not_7 = (!_isNullOrEmpty_17);
      if (_not_7) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, businessAddresses);
      }
      // Separator before business messengers.
      Object[] _unwrapArray_7 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_7 = _unwrapArray_7.length;
      int _minus_7 = (_size_7 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_7 = contactData.get(_minus_7);
      JSTContactData _second_7 = lastItem_7.second;
      boolean _notEquals_11 = (!Objects.equal(_second_7, null));
      if (_notEquals_11) {
        Pair<String, JSTContactData> _pair_12 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_12);
      }
      // Business messengers are appended in label order.
      boolean _isNullOrEmpty_18 = IterableExtensions.isNullOrEmpty(businessInstantMessengers);
      boolean _not_8 = (!_isNullOrEmpty_18);
      if (_not_8) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, businessInstantMessengers);
      }
      // Separator before business websites. As in the private section, none is added after the
      // websites themselves.
      Object[] _unwrapArray_8 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_8 = _unwrapArray_8.length;
      int _minus_8 = (_size_8 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_8 = contactData.get(_minus_8);
      JSTContactData _second_8 = lastItem_8.second;
      boolean _notEquals_12 = (!Objects.equal(_second_8, null));
      if (_notEquals_12) {
        Pair<String, JSTContactData> _pair_13 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_13);
      }
      // The last business group. The social-profiles header, if any, follows it directly.
      boolean _isNullOrEmpty_19 = IterableExtensions.isNullOrEmpty(businessWebsites);
      boolean _not_9 = (!_isNullOrEmpty_19);
      if (_not_9) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, businessWebsites);
      }
      // Social profiles get their own header only when the contact has at least one. They are not
      // split by type, and every row uses the plain key "socialProfiles".
      boolean _isNullOrEmpty_20 = IterableExtensions.isNullOrEmpty(_this.socialProfiles);
      boolean _not_10 = (!_isNullOrEmpty_20);
      if (_not_10) {
        final String socialProfilesTitle = context.getString(R.string.section_title_social_profiles);
        Pair<String, JSTContactData> _pair_14 = new Pair<String, JSTContactData>(socialProfilesTitle, null);
        contactData.add(_pair_14);
        final Functions.Function1<JSTSocialProfile, String> _function_31 = new Functions.Function1<JSTSocialProfile, String>() {
          public String apply(final JSTSocialProfile it) {
            return it.label;
          }
        };
        // This sortBy always returns a list here, since the list is known to be non-empty. The
        // null test that follows therefore always passes.
        final List<JSTSocialProfile> sortedSocialProfiles = IterableExtensions.<JSTSocialProfile, String>sortBy(_this.socialProfiles, _function_31);
        if (sortedSocialProfiles!=null) {
          final Procedures.Procedure1<JSTSocialProfile> _function_32 = new Procedures.Procedure1<JSTSocialProfile>() {
            public void apply(final JSTSocialProfile socialProfile) {
              Pair<String, JSTSocialProfile> _pair = new Pair<String, JSTSocialProfile>("socialProfiles", socialProfile);
              // The closure appends straight into contactData, which is why contactData is
              // declared final. Rows appear in label order.
              contactData.add(_pair);
            }
          };
          IterableExtensions.<JSTSocialProfile>forEach(sortedSocialProfiles, _function_32);
        }
      }
      // Separator before the birthday. Example: with no social profiles and no business section,
      // the last private row decides whether one is added.
      Object[] _unwrapArray_9 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_9 = _unwrapArray_9.length;
      int _minus_9 = (_size_9 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_9 = contactData.get(_minus_9);
      JSTContactData _second_9 = lastItem_9.second;
      boolean _notEquals_13 = (!Objects.equal(_second_9, null));
      if (_notEquals_13) {
        Pair<String, JSTContactData> _pair_15 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_15);
      }
      // The birthday row holds the contact's own JSTDate, not a copy, under the key "birthday".
      JSTDate _birthday = _this.birthday;
      boolean _notEquals_14 = (!Objects.equal(_birthday, null));
      if (_notEquals_14) {
        Pair<String, JSTDate> _pair_16 = new Pair<String, JSTDate>("birthday", _this.birthday);
        contactData.add(_pair_16);
      }
      // Separator between birthday and spouse name, added only when the birthday row or an earlier
      // field row is last.
      Object[] _unwrapArray_10 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_10 = _unwrapArray_10.length;
      int _minus_10 = (_size_10 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_10 = contactData.get(_minus_10);
      JSTContactData _second_10 = lastItem_10.second;
      boolean _notEquals_15 = (!Objects.equal(_second_10, null));
      if (_notEquals_15) {
        Pair<String, JSTContactData> _pair_17 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_17);
      }
      // The spouse-name row holds the contact's own JSTText under "spouseName".
      JSTText _spouseName = _this.spouseName;
      boolean _notEquals_16 = (!Objects.equal(_spouseName, null));
      if (_notEquals_16) {
        Pair<String, JSTText> _pair_18 = new Pair<String, JSTText>("spouseName", _this.spouseName);
        contactData.add(_pair_18);
      }
      // Final trim. A separator is only ever added after a field row, so at most one can trail,
      // and removing it leaves the list ending on a field row. A trailing header cannot occur,
      // because each header is added only when rows follow it.
      Object[] _unwrapArray_11 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_11 = _unwrapArray_11.length;
      int _minus_11 = (_size_11 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_11 = contactData.get(_minus_11);
      String _first = lastItem_11.first;
      boolean _equals_1 = Objects.equal(_first, null);
      if (_equals_1) {
        Object[] _unwrapArray_12 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_12 = _unwrapArray_12.length;
        int _minus_12 = (_size_12 - 1);
        contactData.remove(_minus_12);
      }
      _xblockexpression = contactData;
    }
    return _xblockexpression;
  }
  
  /**
   * Builds the list used for sharing. It has no full-name row; it includes the private photo and
   * business photo rows; it appends phones in label order without the phone helper; and it adds a
   * position row only when the contact has a position. The list can start empty, so every last-row
   * check first tests the size. Example: a contact with no data at all returns an empty list,
   * since every check and the final trim are skipped.
   */
  public static List<Pair<String, ? extends JSTContactData>> convertToShareableContactData(final JSTContact _this, final Context context) {
    List<Pair<String, ? extends JSTContactData>> _xblockexpression = null;
    {
      // Starts empty, unlike the display list, which is why the separator checks below guard
      // against a size of 0.
      final List<Pair<String, ? extends JSTContactData>> contactData = CollectionLiterals.<Pair<String, ? extends JSTContactData>>newArrayList();
      // Private phones: filter out business items, sort by label, wrap with the private phone key.
      // A null phones list leaves privatePhones null.
      Iterable<JSTPhone> _xifexpression = null;
      List<JSTPhone> _phones = _this.phones;
      boolean _tripleNotEquals = (_phones != null);
      if (_tripleNotEquals) {
        final Functions.Function1<JSTPhone, Boolean> _function = new Functions.Function1<JSTPhone, Boolean>() {
          public Boolean apply(final JSTPhone it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression = IterableExtensions.<JSTPhone>filter(_this.phones, _function);
      }
      List<JSTPhone> _xifexpression_1 = null;
      if (_xifexpression!=null) {
        final Functions.Function1<JSTPhone, String> _function_1 = new Functions.Function1<JSTPhone, String>() {
          public String apply(final JSTPhone it) {
            return it.label;
          }
        };
        _xifexpression_1 = IterableExtensions.<JSTPhone, String>sortBy(_xifexpression, _function_1);
      }
      List<Pair<String, JSTPhone>> _xifexpression_2 = null;
      if (_xifexpression_1!=null) {
        final Functions.Function1<JSTPhone, Pair<String, JSTPhone>> _function_2 = new Functions.Function1<JSTPhone, Pair<String, JSTPhone>>() {
          public Pair<String, JSTPhone> apply(final JSTPhone it) {
            String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("phones");
            return new Pair<String, JSTPhone>(_keyTypePrivate, it);
          }
        };
        _xifexpression_2 = ListExtensions.<JSTPhone, Pair<String, JSTPhone>>map(_xifexpression_1, _function_2);
      }
      final List<Pair<String, JSTPhone>> privatePhones = _xifexpression_2;
      // Private emails, built the same way. A null emails list leaves privateEmails null.
      Iterable<JSTEmail> _xifexpression_3 = null;
      List<JSTEmail> _emails = _this.emails;
      boolean _tripleNotEquals_1 = (_emails != null);
      if (_tripleNotEquals_1) {
        final Functions.Function1<JSTEmail, Boolean> _function_3 = new Functions.Function1<JSTEmail, Boolean>() {
          public Boolean apply(final JSTEmail it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_3 = IterableExtensions.<JSTEmail>filter(_this.emails, _function_3);
      }
      List<JSTEmail> _xifexpression_4 = null;
      if (_xifexpression_3!=null) {
        final Functions.Function1<JSTEmail, String> _function_4 = new Functions.Function1<JSTEmail, String>() {
          public String apply(final JSTEmail it) {
            return it.label;
          }
        };
        _xifexpression_4 = IterableExtensions.<JSTEmail, String>sortBy(_xifexpression_3, _function_4);
      }
      List<Pair<String, JSTEmail>> _xifexpression_5 = null;
      if (_xifexpression_4!=null) {
        final Functions.Function1<JSTEmail, Pair<String, JSTEmail>> _function_5 = new Functions.Function1<JSTEmail, Pair<String, JSTEmail>>() {
          public Pair<String, JSTEmail> apply(final JSTEmail it) {
            String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("emails");
            return new Pair<String, JSTEmail>(_keyTypePrivate, it);
          }
        };
        _xifexpression_5 = ListExtensions.<JSTEmail, Pair<String, JSTEmail>>map(_xifexpression_4, _function_5);
      }
      final List<Pair<String, JSTEmail>> privateEmails = _xifexpression_5;
      // Private addresses, built the same way.
      Iterable<JSTAddress> _xifexpression_6 = null;
      List<JSTAddress> _addresses = _this.addresses;
      boolean _tripleNotEquals_2 = (_addresses != null);
      if (_tripleNotEquals_2) {
        final Functions.Function1<JSTAddress, Boolean> _function_6 = new Functions.Function1<JSTAddress, Boolean>() {
          public Boolean apply(final JSTAddress it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_6 = IterableExtensions.<JSTAddress>filter(_this.addresses, _function_6);
      }
      List<JSTAddress> _xifexpression_7 = null;
      if (_xifexpression_6!=null) {
        final Functions.Function1<JSTAddress, String> _function_7 = new Functions.Function1<JSTAddress, String>() {
          public String apply(final JSTAddress it) {
            return it.label;
          }
        };
        _xifexpression_7 = IterableExtensions.<JSTAddress, String>sortBy(_xifexpression_6, _function_7);
      }
      List<Pair<String, JSTAddress>> _xifexpression_8 = null;
      if (_xifexpression_7!=null) {
        final Functions.Function1<JSTAddress, Pair<String, JSTAddress>> _function_8 = new Functions.Function1<JSTAddress, Pair<String, JSTAddress>>() {
          public Pair<String, JSTAddress> apply(final JSTAddress it) {
            String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("addresses");
            return new Pair<String, JSTAddress>(_keyTypePrivate, it);
          }
        };
        _xifexpression_8 = ListExtensions.<JSTAddress, Pair<String, JSTAddress>>map(_xifexpression_7, _function_8);
      }
      final List<Pair<String, JSTAddress>> privateAddresses = _xifexpression_8;
      // Private instant messengers, built the same way.
      Iterable<JSTInstantMessenger> _xifexpression_9 = null;
      List<JSTInstantMessenger> _instantMessengers = _this.instantMessengers;
      boolean _tripleNotEquals_3 = (_instantMessengers != null);
      if (_tripleNotEquals_3) {
        final Functions.Function1<JSTInstantMessenger, Boolean> _function_9 = new Functions.Function1<JSTInstantMessenger, Boolean>() {
          public Boolean apply(final JSTInstantMessenger it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_9 = IterableExtensions.<JSTInstantMessenger>filter(_this.instantMessengers, _function_9);
      }
      List<JSTInstantMessenger> _xifexpression_10 = null;
      if (_xifexpression_9!=null) {
        final Functions.Function1<JSTInstantMessenger, String> _function_10 = new Functions.Function1<JSTInstantMessenger, String>() {
          public String apply(final JSTInstantMessenger it) {
            return it.label;
          }
        };
        _xifexpression_10 = IterableExtensions.<JSTInstantMessenger, String>sortBy(_xifexpression_9, _function_10);
      }
      List<Pair<String, JSTInstantMessenger>> _xifexpression_11 = null;
      if (_xifexpression_10!=null) {
        final Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>> _function_11 = new Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>() {
          public Pair<String, JSTInstantMessenger> apply(final JSTInstantMessenger it) {
            String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("instantMessengers");
            return new Pair<String, JSTInstantMessenger>(_keyTypePrivate, it);
          }
        };
        _xifexpression_11 = ListExtensions.<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>map(_xifexpression_10, _function_11);
      }
      final List<Pair<String, JSTInstantMessenger>> privateInstantMessengers = _xifexpression_11;
      // Private websites, built the same way. They are the last group in the private section.
      Iterable<JSTWebsite> _xifexpression_12 = null;
      List<JSTWebsite> _websites = _this.websites;
      boolean _tripleNotEquals_4 = (_websites != null);
      if (_tripleNotEquals_4) {
        final Functions.Function1<JSTWebsite, Boolean> _function_12 = new Functions.Function1<JSTWebsite, Boolean>() {
          public Boolean apply(final JSTWebsite it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_12 = IterableExtensions.<JSTWebsite>filter(_this.websites, _function_12);
      }
      List<JSTWebsite> _xifexpression_13 = null;
      if (_xifexpression_12!=null) {
        final Functions.Function1<JSTWebsite, String> _function_13 = new Functions.Function1<JSTWebsite, String>() {
          public String apply(final JSTWebsite it) {
            return it.label;
          }
        };
        _xifexpression_13 = IterableExtensions.<JSTWebsite, String>sortBy(_xifexpression_12, _function_13);
      }
      List<Pair<String, JSTWebsite>> _xifexpression_14 = null;
      if (_xifexpression_13!=null) {
        final Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>> _function_14 = new Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>>() {
          public Pair<String, JSTWebsite> apply(final JSTWebsite it) {
            String _keyTypePrivate = StringMappingKeysExtensions.getKeyTypePrivate("websites");
            return new Pair<String, JSTWebsite>(_keyTypePrivate, it);
          }
        };
        _xifexpression_14 = ListExtensions.<JSTWebsite, Pair<String, JSTWebsite>>map(_xifexpression_13, _function_14);
      }
      final List<Pair<String, JSTWebsite>> privateWebsites = _xifexpression_14;
      // Here a private photo alone is enough for the private header. Example: a contact with only
      // a photo gets the header, the photo row, and nothing else in the section.
      boolean _or = false;
      JSTPhoto _photo = _this.photo;
      boolean _notEquals = (!Objects.equal(_photo, null));
      if (_notEquals) {
        _or = true;
      } else {
        boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(privatePhones);
        boolean _not = (!_isNullOrEmpty);
        // In this branch _notEquals is false, so the result is just whether any private phone
        // exists. The same holds for each later step, where the earlier flag is false.
        _or = (_notEquals || _not);
      }
      boolean _or_1 = false;
      if (_or) {
        _or_1 = true;
      } else {
        boolean _isNullOrEmpty_1 = IterableExtensions.isNullOrEmpty(privateEmails);
        boolean _not_1 = (!_isNullOrEmpty_1);
        _or_1 = (_or || _not_1);
      }
      boolean _or_2 = false;
      if (_or_1) {
        _or_2 = true;
      } else {
        boolean _isNullOrEmpty_2 = IterableExtensions.isNullOrEmpty(privateAddresses);
        boolean _not_2 = (!_isNullOrEmpty_2);
        _or_2 = (_or_1 || _not_2);
      }
      boolean _or_3 = false;
      if (_or_2) {
        _or_3 = true;
      } else {
        boolean _isNullOrEmpty_3 = IterableExtensions.isNullOrEmpty(privateInstantMessengers);
        boolean _not_3 = (!_isNullOrEmpty_3);
        _or_3 = (_or_2 || _not_3);
      }
      boolean _or_4 = false;
      if (_or_3) {
        _or_4 = true;
      } else {
        boolean _isNullOrEmpty_4 = IterableExtensions.isNullOrEmpty(privateWebsites);
        boolean _not_4 = (!_isNullOrEmpty_4);
        _or_4 = (_or_3 || _not_4);
      }
      if (_or_4) {
        // Localized private title paired with null data, marking the start of the section.
        final String privateSectionTitle = context.getString(R.string.section_title_private_data);
        Pair<String, JSTContactData> _pair = new Pair<String, JSTContactData>(privateSectionTitle, null);
        contactData.add(_pair);
      }
      // The photo row holds the contact's own JSTPhoto under the fixed key "photo". It sits right
      // after the header and before the phones.
      JSTPhoto _photo_1 = _this.photo;
      boolean _notEquals_1 = (!Objects.equal(_photo_1, null));
      if (_notEquals_1) {
        Pair<String, JSTPhoto> _pair_1 = new Pair<String, JSTPhoto>("photo", _this.photo);
        contactData.add(_pair_1);
      }
      // Phones are added directly in label order; unlike the display list, this list does not use
      // the phone helper.
      boolean _isNullOrEmpty_5 = IterableExtensions.isNullOrEmpty(privatePhones);
      boolean _not_5 = (!_isNullOrEmpty_5);
      if (_not_5) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, privatePhones);
      }
      // The size test stops get(size - 1) from failing on an empty list. Example: a contact with
      // only business data reaches this point with no rows, so no separator is added.
      Object[] _unwrapArray = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size = _unwrapArray.length;
      boolean _greaterThan = (_size > 0);
      boolean _and = false;
      if (!_greaterThan) {
        _and = false;
      } else {
        // Once the list is non-empty, a separator is wanted only when the last row is a field row,
        // not the header.
        Object[] _unwrapArray_1 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_1 = _unwrapArray_1.length;
        int _minus = (_size_1 - 1);
        final Pair<String, ? extends JSTContactData> lastItem = contactData.get(_minus);
        JSTContactData _second = lastItem.second;
        boolean _notEquals_2 = (!Objects.equal(_second, null));
        _and = (_greaterThan && _notEquals_2);
      }
      if (_and) {
        Pair<String, JSTContactData> _pair_2 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_2);
      }
      // Private emails are appended in label order.
      boolean _isNullOrEmpty_6 = IterableExtensions.isNullOrEmpty(privateEmails);
      boolean _not_6 = (!_isNullOrEmpty_6);
      if (_not_6) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, privateEmails);
      }
      // Separator before addresses, under the same size and field-row test.
      Object[] _unwrapArray_2 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_2 = _unwrapArray_2.length;
      boolean _greaterThan_1 = (_size_2 > 0);
      boolean _and_1 = false;
      if (!_greaterThan_1) {
        _and_1 = false;
      } else {
        Object[] _unwrapArray_3 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_3 = _unwrapArray_3.length;
        int _minus_1 = (_size_3 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_1 = contactData.get(_minus_1);
        JSTContactData _second_1 = lastItem_1.second;
        boolean _notEquals_3 = (!Objects.equal(_second_1, null));
        _and_1 = (_greaterThan_1 && _notEquals_3);
      }
      if (_and_1) {
        Pair<String, JSTContactData> _pair_3 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_3);
      }
      // Private addresses are appended in label order.
      boolean _isNullOrEmpty_7 = IterableExtensions.isNullOrEmpty(privateAddresses);
      boolean _not_7 = (!_isNullOrEmpty_7);
      if (_not_7) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, privateAddresses);
      }
      // Separator before messengers.
      Object[] _unwrapArray_4 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_4 = _unwrapArray_4.length;
      boolean _greaterThan_2 = (_size_4 > 0);
      boolean _and_2 = false;
      if (!_greaterThan_2) {
        _and_2 = false;
      } else {
        Object[] _unwrapArray_5 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_5 = _unwrapArray_5.length;
        int _minus_2 = (_size_5 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_2 = contactData.get(_minus_2);
        JSTContactData _second_2 = lastItem_2.second;
        boolean _notEquals_4 = (!Objects.equal(_second_2, null));
        _and_2 = (_greaterThan_2 && _notEquals_4);
      }
      if (_and_2) {
        Pair<String, JSTContactData> _pair_4 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_4);
      }
      // Private messengers are appended in label order.
      boolean _isNullOrEmpty_8 = IterableExtensions.isNullOrEmpty(privateInstantMessengers);
      boolean _not_8 = (!_isNullOrEmpty_8);
      if (_not_8) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, privateInstantMessengers);
      }
      // Separator before websites. As in the display list, none is added after the websites.
      Object[] _unwrapArray_6 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_6 = _unwrapArray_6.length;
      boolean _greaterThan_3 = (_size_6 > 0);
      boolean _and_3 = false;
      if (!_greaterThan_3) {
        _and_3 = false;
      } else {
        Object[] _unwrapArray_7 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_7 = _unwrapArray_7.length;
        int _minus_3 = (_size_7 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_3 = contactData.get(_minus_3);
        JSTContactData _second_3 = lastItem_3.second;
        boolean _notEquals_5 = (!Objects.equal(_second_3, null));
        _and_3 = (_greaterThan_3 && _notEquals_5);
      }
      if (_and_3) {
        Pair<String, JSTContactData> _pair_5 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_5);
      }
      // Private websites close the private section.
      boolean _isNullOrEmpty_9 = IterableExtensions.isNullOrEmpty(privateWebsites);
      boolean _not_9 = (!_isNullOrEmpty_9);
      if (_not_9) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, privateWebsites);
      }
      // Business groups: keep only items typed exactly "business", sort by label and wrap with
      // getKeyTypeBusiness keys. The steps mirror the private chain above.
      Iterable<JSTPhone> _xifexpression_15 = null;
      List<JSTPhone> _phones_1 = _this.phones;
      boolean _tripleNotEquals_5 = (_phones_1 != null);
      if (_tripleNotEquals_5) {
        final Functions.Function1<JSTPhone, Boolean> _function_15 = new Functions.Function1<JSTPhone, Boolean>() {
          public Boolean apply(final JSTPhone it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_15 = IterableExtensions.<JSTPhone>filter(_this.phones, _function_15);
      }
      List<JSTPhone> _xifexpression_16 = null;
      if (_xifexpression_15!=null) {
        final Functions.Function1<JSTPhone, String> _function_16 = new Functions.Function1<JSTPhone, String>() {
          public String apply(final JSTPhone it) {
            return it.label;
          }
        };
        _xifexpression_16 = IterableExtensions.<JSTPhone, String>sortBy(_xifexpression_15, _function_16);
      }
      List<Pair<String, JSTPhone>> _xifexpression_17 = null;
      if (_xifexpression_16!=null) {
        final Functions.Function1<JSTPhone, Pair<String, JSTPhone>> _function_17 = new Functions.Function1<JSTPhone, Pair<String, JSTPhone>>() {
          public Pair<String, JSTPhone> apply(final JSTPhone it) {
            String _keyTypeBusiness = StringMappingKeysExtensions.getKeyTypeBusiness("phones");
            return new Pair<String, JSTPhone>(_keyTypeBusiness, it);
          }
        };
        _xifexpression_17 = ListExtensions.<JSTPhone, Pair<String, JSTPhone>>map(_xifexpression_16, _function_17);
      }
      final List<Pair<String, JSTPhone>> businessPhones = _xifexpression_17;
      // Business emails, built the same way.
      Iterable<JSTEmail> _xifexpression_18 = null;
      List<JSTEmail> _emails_1 = _this.emails;
      boolean _tripleNotEquals_6 = (_emails_1 != null);
      if (_tripleNotEquals_6) {
        final Functions.Function1<JSTEmail, Boolean> _function_18 = new Functions.Function1<JSTEmail, Boolean>() {
          public Boolean apply(final JSTEmail it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_18 = IterableExtensions.<JSTEmail>filter(_this.emails, _function_18);
      }
      List<JSTEmail> _xifexpression_19 = null;
      if (_xifexpression_18!=null) {
        final Functions.Function1<JSTEmail, String> _function_19 = new Functions.Function1<JSTEmail, String>() {
          public String apply(final JSTEmail it) {
            return it.label;
          }
        };
        _xifexpression_19 = IterableExtensions.<JSTEmail, String>sortBy(_xifexpression_18, _function_19);
      }
      List<Pair<String, JSTEmail>> _xifexpression_20 = null;
      if (_xifexpression_19!=null) {
        final Functions.Function1<JSTEmail, Pair<String, JSTEmail>> _function_20 = new Functions.Function1<JSTEmail, Pair<String, JSTEmail>>() {
          public Pair<String, JSTEmail> apply(final JSTEmail it) {
            String _keyTypeBusiness = StringMappingKeysExtensions.getKeyTypeBusiness("emails");
            return new Pair<String, JSTEmail>(_keyTypeBusiness, it);
          }
        };
        _xifexpression_20 = ListExtensions.<JSTEmail, Pair<String, JSTEmail>>map(_xifexpression_19, _function_20);
      }
      final List<Pair<String, JSTEmail>> businessEmails = _xifexpression_20;
      // Business addresses, built the same way.
      Iterable<JSTAddress> _xifexpression_21 = null;
      List<JSTAddress> _addresses_1 = _this.addresses;
      boolean _tripleNotEquals_7 = (_addresses_1 != null);
      if (_tripleNotEquals_7) {
        final Functions.Function1<JSTAddress, Boolean> _function_21 = new Functions.Function1<JSTAddress, Boolean>() {
          public Boolean apply(final JSTAddress it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_21 = IterableExtensions.<JSTAddress>filter(_this.addresses, _function_21);
      }
      List<JSTAddress> _xifexpression_22 = null;
      if (_xifexpression_21!=null) {
        final Functions.Function1<JSTAddress, String> _function_22 = new Functions.Function1<JSTAddress, String>() {
          public String apply(final JSTAddress it) {
            return it.label;
          }
        };
        _xifexpression_22 = IterableExtensions.<JSTAddress, String>sortBy(_xifexpression_21, _function_22);
      }
      List<Pair<String, JSTAddress>> _xifexpression_23 = null;
      if (_xifexpression_22!=null) {
        final Functions.Function1<JSTAddress, Pair<String, JSTAddress>> _function_23 = new Functions.Function1<JSTAddress, Pair<String, JSTAddress>>() {
          public Pair<String, JSTAddress> apply(final JSTAddress it) {
            String _keyTypeBusiness = StringMappingKeysExtensions.getKeyTypeBusiness("addresses");
            return new Pair<String, JSTAddress>(_keyTypeBusiness, it);
          }
        };
        _xifexpression_23 = ListExtensions.<JSTAddress, Pair<String, JSTAddress>>map(_xifexpression_22, _function_23);
      }
      final List<Pair<String, JSTAddress>> businessAddresses = _xifexpression_23;
      // Business instant messengers, built the same way.
      Iterable<JSTInstantMessenger> _xifexpression_24 = null;
      List<JSTInstantMessenger> _instantMessengers_1 = _this.instantMessengers;
      boolean _tripleNotEquals_8 = (_instantMessengers_1 != null);
      if (_tripleNotEquals_8) {
        final Functions.Function1<JSTInstantMessenger, Boolean> _function_24 = new Functions.Function1<JSTInstantMessenger, Boolean>() {
          public Boolean apply(final JSTInstantMessenger it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_24 = IterableExtensions.<JSTInstantMessenger>filter(_this.instantMessengers, _function_24);
      }
      List<JSTInstantMessenger> _xifexpression_25 = null;
      if (_xifexpression_24!=null) {
        final Functions.Function1<JSTInstantMessenger, String> _function_25 = new Functions.Function1<JSTInstantMessenger, String>() {
          public String apply(final JSTInstantMessenger it) {
            return it.label;
          }
        };
        _xifexpression_25 = IterableExtensions.<JSTInstantMessenger, String>sortBy(_xifexpression_24, _function_25);
      }
      List<Pair<String, JSTInstantMessenger>> _xifexpression_26 = null;
      if (_xifexpression_25!=null) {
        final Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>> _function_26 = new Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>() {
          public Pair<String, JSTInstantMessenger> apply(final JSTInstantMessenger it) {
            String _keyTypeBusiness = StringMappingKeysExtensions.getKeyTypeBusiness("instantMessengers");
            return new Pair<String, JSTInstantMessenger>(_keyTypeBusiness, it);
          }
        };
        _xifexpression_26 = ListExtensions.<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>map(_xifexpression_25, _function_26);
      }
      final List<Pair<String, JSTInstantMessenger>> businessInstantMessengers = _xifexpression_26;
      // Business websites, built the same way.
      Iterable<JSTWebsite> _xifexpression_27 = null;
      List<JSTWebsite> _websites_1 = _this.websites;
      boolean _tripleNotEquals_9 = (_websites_1 != null);
      if (_tripleNotEquals_9) {
        final Functions.Function1<JSTWebsite, Boolean> _function_27 = new Functions.Function1<JSTWebsite, Boolean>() {
          public Boolean apply(final JSTWebsite it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_27 = IterableExtensions.<JSTWebsite>filter(_this.websites, _function_27);
      }
      List<JSTWebsite> _xifexpression_28 = null;
      if (_xifexpression_27!=null) {
        final Functions.Function1<JSTWebsite, String> _function_28 = new Functions.Function1<JSTWebsite, String>() {
          public String apply(final JSTWebsite it) {
            return it.label;
          }
        };
        _xifexpression_28 = IterableExtensions.<JSTWebsite, String>sortBy(_xifexpression_27, _function_28);
      }
      List<Pair<String, JSTWebsite>> _xifexpression_29 = null;
      if (_xifexpression_28!=null) {
        final Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>> _function_29 = new Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>>() {
          public Pair<String, JSTWebsite> apply(final JSTWebsite it) {
            String _keyTypeBusiness = StringMappingKeysExtensions.getKeyTypeBusiness("websites");
            return new Pair<String, JSTWebsite>(_keyTypeBusiness, it);
          }
        };
        _xifexpression_29 = ListExtensions.<JSTWebsite, Pair<String, JSTWebsite>>map(_xifexpression_28, _function_29);
      }
      final List<Pair<String, JSTWebsite>> businessWebsites = _xifexpression_29;
      // A business photo or a position alone is enough for the business header, even when every
      // business list is empty.
      boolean _or_5 = false;
      JSTPhoto _businessPhoto = _this.businessPhoto;
      boolean _notEquals_6 = (!Objects.equal(_businessPhoto, null));
      if (_notEquals_6) {
        _or_5 = true;
      } else {
        JSTPosition _position = _this.position;
        boolean _notEquals_7 = (!Objects.equal(_position, null));
        _or_5 = (_notEquals_6 || _notEquals_7);
      }
      boolean _or_6 = false;
      if (_or_5) {
        _or_6 = true;
      } else {
        boolean _isNullOrEmpty_10 = IterableExtensions.isNullOrEmpty(businessPhones);
        _or_6 = (!_isNullOrEmpty_10);
      }
      boolean _or_7 = false;
      if (_or_6) {
        _or_7 = true;
      } else {
        boolean _isNullOrEmpty_11 = IterableExtensions.isNullOrEmpty(businessEmails);
        _or_7 = (!_isNullOrEmpty_11);
      }
      boolean _or_8 = false;
      if (_or_7) {
        _or_8 = true;
      } else {
        boolean _isNullOrEmpty_12 = IterableExtensions.isNullOrEmpty(businessAddresses);
        _or_8 = (!_isNullOrEmpty_12);
      }
      boolean _or_9 = false;
      if (_or_8) {
        _or_9 = true;
      } else {
        boolean _isNullOrEmpty_13 = IterableExtensions.isNullOrEmpty(businessInstantMessengers);
        _or_9 = (!_isNullOrEmpty_13);
      }
      boolean _or_10 = false;
      if (_or_9) {
        _or_10 = true;
      } else {
        boolean _isNullOrEmpty_14 = IterableExtensions.isNullOrEmpty(businessWebsites);
        _or_10 = (!_isNullOrEmpty_14);
      }
      if (_or_10) {
        // Localized business title with null data.
        final String businessSectionTitle = context.getString(R.string.section_title_business_data);
        Pair<String, JSTContactData> _pair_6 = new Pair<String, JSTContactData>(businessSectionTitle, null);
        contactData.add(_pair_6);
      }
      // The business photo row uses the key "businessPhoto" and holds the contact's own object.
      JSTPhoto _businessPhoto_1 = _this.businessPhoto;
      boolean _notEquals_8 = (!Objects.equal(_businessPhoto_1, null));
      if (_notEquals_8) {
        Pair<String, JSTPhoto> _pair_7 = new Pair<String, JSTPhoto>("businessPhoto", _this.businessPhoto);
        contactData.add(_pair_7);
      }
      // The position row appears only for an existing position. Unlike the display list, no empty
      // JSTPosition is made when only a business photo exists.
      JSTPosition _position_1 = _this.position;
      boolean _notEquals_9 = (!Objects.equal(_position_1, null));
      if (_notEquals_9) {
        Pair<String, JSTPosition> _pair_8 = new Pair<String, JSTPosition>("position", _this.position);
        contactData.add(_pair_8);
      }
      // Separator after the business photo and position rows. Example: business photo only — the
      // list ends on the photo row, so a separator follows it.
      Object[] _unwrapArray_8 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_8 = _unwrapArray_8.length;
      boolean _greaterThan_4 = (_size_8 > 0);
      boolean _and_4 = false;
      if (!_greaterThan_4) {
        _and_4 = false;
      } else {
        Object[] _unwrapArray_9 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_9 = _unwrapArray_9.length;
        int _minus_4 = (_size_9 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_4 = contactData.get(_minus_4);
        JSTContactData _second_4 = lastItem_4.second;
        boolean _notEquals_10 = (!Objects.equal(_second_4, null));
        _and_4 = (_greaterThan_4 && _notEquals_10);
      }
      if (_and_4) {
        Pair<String, JSTContactData> _pair_9 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_9);
      }
      // Business phones are added directly in label order.
      boolean _isNullOrEmpty_15 = IterableExtensions.isNullOrEmpty(businessPhones);
      boolean _not_10 = (!_isNullOrEmpty_15);
      if (_not_10) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, businessPhones);
      }
      // Separator between business phones and emails.
      Object[] _unwrapArray_10 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_10 = _unwrapArray_10.length;
      boolean _greaterThan_5 = (_size_10 > 0);
      boolean _and_5 = false;
      if (!_greaterThan_5) {
        _and_5 = false;
      } else {
        Object[] _unwrapArray_11 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_11 = _unwrapArray_11.length;
        int _minus_5 = (_size_11 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_5 = contactData.get(_minus_5);
        JSTContactData _second_5 = lastItem_5.second;
        boolean _notEquals_11 = (!Objects.equal(_second_5, null));
        _and_5 = (_greaterThan_5 && _notEquals_11);
      }
      if (_and_5) {
        Pair<String, JSTContactData> _pair_10 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_10);
      }
      // Business emails are appended in label order.
      boolean _isNullOrEmpty_16 = IterableExtensions.isNullOrEmpty(businessEmails);
      boolean _not_11 = (!_isNullOrEmpty_16);
      if (_not_11) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, businessEmails);
      }
      // Separator before business addresses.
      Object[] _unwrapArray_12 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_12 = _unwrapArray_12.length;
      boolean _greaterThan_6 = (_size_12 > 0);
      boolean _and_6 = false;
      if (!_greaterThan_6) {
        _and_6 = false;
      } else {
        Object[] _unwrapArray_13 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_13 = _unwrapArray_13.length;
        int _minus_6 = (_size_13 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_6 = contactData.get(_minus_6);
        JSTContactData _second_6 = lastItem_6.second;
        boolean _notEquals_12 = (!Objects.equal(_second_6, null));
        _and_6 = (_greaterThan_6 && _notEquals_12);
      }
      if (_and_6) {
        Pair<String, JSTContactData> _pair_11 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_11);
      }
      // Business addresses are appended in label order.
      boolean _isNullOrEmpty_17 = IterableExtensions.isNullOrEmpty(businessAddresses);
      boolean _not_12 = (!_isNullOrEmpty_17);
      if (_not_12) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, businessAddresses);
      }
      // Separator before business messengers.
      Object[] _unwrapArray_14 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_14 = _unwrapArray_14.length;
      boolean _greaterThan_7 = (_size_14 > 0);
      boolean _and_7 = false;
      if (!_greaterThan_7) {
        _and_7 = false;
      } else {
        Object[] _unwrapArray_15 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_15 = _unwrapArray_15.length;
        int _minus_7 = (_size_15 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_7 = contactData.get(_minus_7);
        JSTContactData _second_7 = lastItem_7.second;
        boolean _notEquals_13 = (!Objects.equal(_second_7, null));
        _and_7 = (_greaterThan_7 && _notEquals_13);
      }
      if (_and_7) {
        Pair<String, JSTContactData> _pair_12 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_12);
      }
      // Business messengers are appended in label order.
      boolean _isNullOrEmpty_18 = IterableExtensions.isNullOrEmpty(businessInstantMessengers);
      boolean _not_13 = (!_isNullOrEmpty_18);
      if (_not_13) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, businessInstantMessengers);
      }
      // Separator before business websites.
      Object[] _unwrapArray_16 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_16 = _unwrapArray_16.length;
      boolean _greaterThan_8 = (_size_16 > 0);
      boolean _and_8 = false;
      if (!_greaterThan_8) {
        _and_8 = false;
      } else {
        Object[] _unwrapArray_17 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_17 = _unwrapArray_17.length;
        int _minus_8 = (_size_17 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_8 = contactData.get(_minus_8);
        JSTContactData _second_8 = lastItem_8.second;
        boolean _notEquals_14 = (!Objects.equal(_second_8, null));
        _and_8 = (_greaterThan_8 && _notEquals_14);
      }
      if (_and_8) {
        Pair<String, JSTContactData> _pair_13 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_13);
      }
      // Business websites close the business section, with no separator after them.
      boolean _isNullOrEmpty_19 = IterableExtensions.isNullOrEmpty(businessWebsites);
      boolean _not_14 = (!_isNullOrEmpty_19);
      if (_not_14) {
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, businessWebsites);
      }
      // Social profiles get a header and label-sorted rows under "socialProfiles", only when at
      // least one exists.
      boolean _isNullOrEmpty_20 = IterableExtensions.isNullOrEmpty(_this.socialProfiles);
      boolean _not_15 = (!_isNullOrEmpty_20);
      if (_not_15) {
        final String socialProfilesTitle = context.getString(R.string.section_title_social_profiles);
        Pair<String, JSTContactData> _pair_14 = new Pair<String, JSTContactData>(socialProfilesTitle, null);
        contactData.add(_pair_14);
        final Functions.Function1<JSTSocialProfile, String> _function_30 = new Functions.Function1<JSTSocialProfile, String>() {
          public String apply(final JSTSocialProfile it) {
            return it.label;
          }
        };
        // Not null for a non-empty input, so the rows are always appended once this branch is
        // entered.
        final List<JSTSocialProfile> sortedSocialProfiles = IterableExtensions.<JSTSocialProfile, String>sortBy(_this.socialProfiles, _function_30);
        if (sortedSocialProfiles!=null) {
          final Procedures.Procedure1<JSTSocialProfile> _function_31 = new Procedures.Procedure1<JSTSocialProfile>() {
            public void apply(final JSTSocialProfile socialProfile) {
              Pair<String, JSTSocialProfile> _pair = new Pair<String, JSTSocialProfile>("socialProfiles", socialProfile);
              contactData.add(_pair);
            }
          };
          IterableExtensions.<JSTSocialProfile>forEach(sortedSocialProfiles, _function_31);
        }
      }
      // Separator before the birthday, with the same size guard.
      Object[] _unwrapArray_18 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_18 = _unwrapArray_18.length;
      boolean _greaterThan_9 = (_size_18 > 0);
      boolean _and_9 = false;
      if (!_greaterThan_9) {
        _and_9 = false;
      } else {
        Object[] _unwrapArray_19 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_19 = _unwrapArray_19.length;
        int _minus_9 = (_size_19 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_9 = contactData.get(_minus_9);
        JSTContactData _second_9 = lastItem_9.second;
        boolean _notEquals_15 = (!Objects.equal(_second_9, null));
        _and_9 = (_greaterThan_9 && _notEquals_15);
      }
      if (_and_9) {
        Pair<String, JSTContactData> _pair_15 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_15);
      }
      // The birthday row holds the contact's own JSTDate.
      JSTDate _birthday = _this.birthday;
      boolean _notEquals_16 = (!Objects.equal(_birthday, null));
      if (_notEquals_16) {
        Pair<String, JSTDate> _pair_16 = new Pair<String, JSTDate>("birthday", _this.birthday);
        contactData.add(_pair_16);
      }
      // Separator between birthday and spouse name.
      Object[] _unwrapArray_20 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_20 = _unwrapArray_20.length;
      boolean _greaterThan_10 = (_size_20 > 0);
      boolean _and_10 = false;
      if (!_greaterThan_10) {
        _and_10 = false;
      } else {
        Object[] _unwrapArray_21 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_21 = _unwrapArray_21.length;
        int _minus_10 = (_size_21 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_10 = contactData.get(_minus_10);
        JSTContactData _second_10 = lastItem_10.second;
        boolean _notEquals_17 = (!Objects.equal(_second_10, null));
        _and_10 = (_greaterThan_10 && _notEquals_17);
      }
      if (_and_10) {
        Pair<String, JSTContactData> _pair_17 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_17);
      }
      // The spouse-name row holds the contact's own JSTText.
      JSTText _spouseName = _this.spouseName;
      boolean _notEquals_18 = (!Objects.equal(_spouseName, null));
      if (_notEquals_18) {
        Pair<String, JSTText> _pair_18 = new Pair<String, JSTText>("spouseName", _this.spouseName);
        contactData.add(_pair_18);
      }
      // The final trim also needs the size guard, since an empty contact leaves nothing to
      // inspect.
      Object[] _unwrapArray_22 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_22 = _unwrapArray_22.length;
      boolean _greaterThan_11 = (_size_22 > 0);
      boolean _and_11 = false;
      if (!_greaterThan_11) {
        _and_11 = false;
      } else {
        Object[] _unwrapArray_23 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_23 = _unwrapArray_23.length;
        int _minus_11 = (_size_23 - 1);
        final Pair<String, ? extends JSTContactData> lastItem_11 = contactData.get(_minus_11);
        // A null key marks a separator. A header's key is its non-null title, so a header is never
        // removed here.
        String _first = lastItem_11.first;
        boolean _equals = Objects.equal(_first, null);
        _and_11 = (_greaterThan_11 && _equals);
      }
      if (_and_11) {
        Object[] _unwrapArray_24 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_24 = _unwrapArray_24.length;
        int _minus_12 = (_size_24 - 1);
        contactData.remove(_minus_12);
      }
      _xblockexpression = contactData;
    }
    return _xblockexpression;
  }
  
  /**
   * Builds the edit form. Every section header is always present, existing items are copies, and
   * each multi-value group ends with one empty placeholder item so the form always offers a blank
   * entry. Name parts and the position become ContactDataProxy rows keyed "title", "firstName",
   * "middleName", "lastName", "organization" and "jobTitle"; these are the names
   * updateFromEditableContactData reads back. Example: an empty contact still yields a photo
   * placeholder, four name rows, both headers, the helper's phone rows, a placeholder for every
   * group, and birthday and spouse-name placeholders.
   */
  public static List<Pair<String, ? extends JSTContactData>> transformToEditableContactData(final JSTContact _this, final Context context) {
    List<Pair<String, ? extends JSTContactData>> _xblockexpression = null;
    {
      // Rows are appended in the order the form shows them. updateFromEditableContactData later
      // walks this same order.
      final List<Pair<String, ? extends JSTContactData>> contactData = CollectionLiterals.<Pair<String, ? extends JSTContactData>>newArrayList();
      // Declared as a raw Pair because one branch pairs a JSTPhoto and the other pairs the clone
      // held as Object.
      Pair _xifexpression = null;
      JSTPhoto _photo = _this.photo;
      boolean _equals = Objects.equal(_photo, null);
      if (_equals) {
        // With no photo, a placeholder JSTPhoto typed "private" with a null second argument keeps
        // the photo row in the form.
        JSTPhoto _jSTPhoto = new JSTPhoto("private", null);
        _xifexpression = new Pair<String, JSTPhoto>("photo", _jSTPhoto);
      } else {
        // A clone is used so that edits made in the form change a copy, not the contact's own
        // photo object.
        Object _clone = _this.photo.clone();
        _xifexpression = new Pair<String, Object>("photo", _clone);
      }
      contactData.add(_xifexpression);
      // Each name part is wrapped in a ContactDataProxy built from the field name and the current
      // value. updateFromEditableContactData reads the proxy's text field back into the matching
      // contact field.
      ContactDataProxy _contactDataProxy = new ContactDataProxy(null, "title", _this.title);
      Pair<String, ContactDataProxy> _pair = new Pair<String, ContactDataProxy>("title", _contactDataProxy);
      contactData.add(_pair);
      ContactDataProxy _contactDataProxy_1 = new ContactDataProxy(null, "firstName", _this.firstName);
      Pair<String, ContactDataProxy> _pair_1 = new Pair<String, ContactDataProxy>("firstName", _contactDataProxy_1);
      contactData.add(_pair_1);
      ContactDataProxy _contactDataProxy_2 = new ContactDataProxy(null, "middleName", _this.middleName);
      Pair<String, ContactDataProxy> _pair_2 = new Pair<String, ContactDataProxy>("middleName", _contactDataProxy_2);
      contactData.add(_pair_2);
      ContactDataProxy _contactDataProxy_3 = new ContactDataProxy(null, "lastName", _this.lastName);
      Pair<String, ContactDataProxy> _pair_3 = new Pair<String, ContactDataProxy>("lastName", _contactDataProxy_3);
      contactData.add(_pair_3);
      // Unlike the other builders, the private header is always added, even for a contact with no
      // private data.
      final String privateSectionTitle = context.getString(R.string.section_title_private_data);
      Pair<String, JSTContactData> _pair_4 = new Pair<String, JSTContactData>(privateSectionTitle, null);
      contactData.add(_pair_4);
      // The private phone key is computed once and captured by the mapping function below, so
      // every pair shares this one string.
      final String keyPrivatePhones = StringMappingKeysExtensions.getKeyTypePrivate("phones");
      Iterable<JSTPhone> _xifexpression_1 = null;
      List<JSTPhone> _phones = _this.phones;
      boolean _tripleNotEquals = (_phones != null);
      if (_tripleNotEquals) {
        final Functions.Function1<JSTPhone, Boolean> _function = new Functions.Function1<JSTPhone, Boolean>() {
          public Boolean apply(final JSTPhone it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_1 = IterableExtensions.<JSTPhone>filter(_this.phones, _function);
      }
      List<JSTPhone> _xifexpression_2 = null;
      if (_xifexpression_1!=null) {
        final Functions.Function1<JSTPhone, String> _function_1 = new Functions.Function1<JSTPhone, String>() {
          public String apply(final JSTPhone it) {
            return it.label;
          }
        };
        _xifexpression_2 = IterableExtensions.<JSTPhone, String>sortBy(_xifexpression_1, _function_1);
      }
      List<Pair<String, JSTPhone>> _xifexpression_3 = null;
      if (_xifexpression_2!=null) {
        final Functions.Function1<JSTPhone, Pair<String, JSTPhone>> _function_2 = new Functions.Function1<JSTPhone, Pair<String, JSTPhone>>() {
          public Pair<String, JSTPhone> apply(final JSTPhone it) {
            return new Pair<String, JSTPhone>(keyPrivatePhones, it);
          }
        };
        _xifexpression_3 = ListExtensions.<JSTPhone, Pair<String, JSTPhone>>map(_xifexpression_2, _function_2);
      }
      final List<Pair<String, JSTPhone>> privatePhones = _xifexpression_3;
      // Phones are cloned whenever the list exists, even if empty. When the contact has no phones
      // list, the helper receives null.
      boolean _notEquals = (!Objects.equal(privatePhones, null));
      List<Pair<String, JSTPhone>> _xifexpression_4 = null;
      if (_notEquals) {
        _xifexpression_4 = ListDeepCloneExtensions.deepClone(privatePhones);
      }
      final List<Pair<String, JSTPhone>> clonedPrivatePhones = _xifexpression_4;
      // The country code comes from SharedPreferencesExtensions.getRegistrationPhoneCountryCode.
      // It is read once and reused for business phones.
      final String defaultPhoneCountryCode = SharedPreferencesExtensions.getRegistrationPhoneCountryCode(context);
      // getOrderedAndFilledPhonePairList takes the key, the cloned pairs and the country code. Its
      // result, whatever its length, is added as the private phone rows.
      final List<Pair<String, JSTPhone>> orderedPrivatePhones = JSTContactContactDataExtensionHelper.getOrderedAndFilledPhonePairList(keyPrivatePhones, clonedPrivatePhones, defaultPhoneCountryCode);
      Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, orderedPrivatePhones);
      // No separator is put between the phone rows and the email rows; the first check of this
      // section comes after the email placeholder.
      final String keyPrivateEmails = StringMappingKeysExtensions.getKeyTypePrivate("emails");
      Iterable<JSTEmail> _xifexpression_5 = null;
      List<JSTEmail> _emails = _this.emails;
      boolean _tripleNotEquals_1 = (_emails != null);
      if (_tripleNotEquals_1) {
        final Functions.Function1<JSTEmail, Boolean> _function_3 = new Functions.Function1<JSTEmail, Boolean>() {
          public Boolean apply(final JSTEmail it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_5 = IterableExtensions.<JSTEmail>filter(_this.emails, _function_3);
      }
      List<JSTEmail> _xifexpression_6 = null;
      if (_xifexpression_5!=null) {
        final Functions.Function1<JSTEmail, String> _function_4 = new Functions.Function1<JSTEmail, String>() {
          public String apply(final JSTEmail it) {
            return it.label;
          }
        };
        _xifexpression_6 = IterableExtensions.<JSTEmail, String>sortBy(_xifexpression_5, _function_4);
      }
      List<Pair<String, JSTEmail>> _xifexpression_7 = null;
      if (_xifexpression_6!=null) {
        final Functions.Function1<JSTEmail, Pair<String, JSTEmail>> _function_5 = new Functions.Function1<JSTEmail, Pair<String, JSTEmail>>() {
          public Pair<String, JSTEmail> apply(final JSTEmail it) {
            return new Pair<String, JSTEmail>(keyPrivateEmails, it);
          }
        };
        _xifexpression_7 = ListExtensions.<JSTEmail, Pair<String, JSTEmail>>map(_xifexpression_6, _function_5);
      }
      final List<Pair<String, JSTEmail>> privateEmails = _xifexpression_7;
      // Existing private emails are deep-cloned before being added, so edits in the form stay on
      // the copies.
      boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(privateEmails);
      boolean _not = (!_isNullOrEmpty);
      if (_not) {
        final List<Pair<String, JSTEmail>> clonedPrivateEmails = ListDeepCloneExtensions.deepClone(privateEmails);
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, clonedPrivateEmails);
      }
      // The placeholder label is looked up in DataConfigurationExtensions.defaultLabels() by the
      // typed key. Map.get returns null for a missing key, which would give the placeholder a null
      // label.
      final Map<String, String> defaultDataLabelTypesIosMap = DataConfigurationExtensions.defaultLabels();
      final String defaultPrivateEmailLabel = defaultDataLabelTypesIosMap.get(keyPrivateEmails);
      // One empty private email typed "private" is always appended after the existing ones, giving
      // the form a blank entry to fill.
      JSTEmail _jSTEmail = new JSTEmail("private", defaultPrivateEmailLabel);
      Pair<String, JSTEmail> _pair_5 = new Pair<String, JSTEmail>(keyPrivateEmails, _jSTEmail);
      contactData.add(_pair_5);
      // The email placeholder was just appended, so the last row always carries data and a
      // separator always follows here.
      Object[] _unwrapArray = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size = _unwrapArray.length;
      int _minus = (_size - 1);
      final Pair<String, ? extends JSTContactData> lastItem = contactData.get(_minus);
      JSTContactData _second = lastItem.second;
      boolean _notEquals_1 = (!Objects.equal(_second, null));
      if (_notEquals_1) {
        Pair<String, JSTContactData> _pair_6 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_6);
      }
      // Private addresses: filter out business items, sort by label, make sure each has a street,
      // then wrap with the private key.
      final String keyPrivateAddresses = StringMappingKeysExtensions.getKeyTypePrivate("addresses");
      Iterable<JSTAddress> _xifexpression_8 = null;
      List<JSTAddress> _addresses = _this.addresses;
      boolean _tripleNotEquals_2 = (_addresses != null);
      if (_tripleNotEquals_2) {
        final Functions.Function1<JSTAddress, Boolean> _function_6 = new Functions.Function1<JSTAddress, Boolean>() {
          public Boolean apply(final JSTAddress it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_8 = IterableExtensions.<JSTAddress>filter(_this.addresses, _function_6);
      }
      List<JSTAddress> _xifexpression_9 = null;
      if (_xifexpression_8!=null) {
        final Functions.Function1<JSTAddress, String> _function_7 = new Functions.Function1<JSTAddress, String>() {
          public String apply(final JSTAddress it) {
            return it.label;
          }
        };
        _xifexpression_9 = IterableExtensions.<JSTAddress, String>sortBy(_xifexpression_8, _function_7);
      }
      // Every address with an empty street list gets one empty street. Addresses that already have
      // streets are returned unchanged, so running this function more than once adds at most one
      // street.
      List<JSTAddress> _xifexpression_10 = null;
      if (_xifexpression_9!=null) {
        final Functions.Function1<JSTAddress, JSTAddress> _function_8 = new Functions.Function1<JSTAddress, JSTAddress>() {
          public JSTAddress apply(final JSTAddress it) {
            JSTAddress _xifexpression = null;
            List<String> _streets = it.getStreets();
            boolean _isEmpty = _streets.isEmpty();
            if (_isEmpty) {
              it.getStreets().add("");
            }
            _xifexpression = it;
            return _xifexpression;
          }
        };
        _xifexpression_10 = ListExtensions.<JSTAddress, JSTAddress>map(_xifexpression_9, _function_8);
      }
      List<Pair<String, JSTAddress>> _xifexpression_11 = null;
      if (_xifexpression_10!=null) {
        final Functions.Function1<JSTAddress, Pair<String, JSTAddress>> _function_9 = new Functions.Function1<JSTAddress, Pair<String, JSTAddress>>() {
          public Pair<String, JSTAddress> apply(final JSTAddress it) {
            return new Pair<String, JSTAddress>(keyPrivateAddresses, it);
          }
        };
        _xifexpression_11 = ListExtensions.<JSTAddress, Pair<String, JSTAddress>>map(_xifexpression_10, _function_9);
      }
      final List<Pair<String, JSTAddress>> privateAddresses = _xifexpression_11;
      boolean _isNullOrEmpty_1 = IterableExtensions.isNullOrEmpty(privateAddresses);
      boolean _not_1 = (!_isNullOrEmpty_1);
      if (_not_1) {
        // The wrapped addresses are deep-cloned before being added, so the form edits copies.
        final List<Pair<String, JSTAddress>> clonedPrivateAddresses = ListDeepCloneExtensions.deepClone(privateAddresses);
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, clonedPrivateAddresses);
      }
      final Map<String, String> defaultDataLabelTypesIosMap_1 = DataConfigurationExtensions.defaultLabels();
      final String defaultPrivateAddressLabel = defaultDataLabelTypesIosMap_1.get(keyPrivateAddresses);
      // The address placeholder gets the private default label and one empty street, matching the
      // shape of the existing addresses above.
      final JSTAddress privateAddress = new JSTAddress("private", defaultPrivateAddressLabel);
      List<String> _streets = privateAddress.getStreets();
      _streets.add("");
      Pair<String, JSTAddress> _pair_7 = new Pair<String, JSTAddress>(keyPrivateAddresses, privateAddress);
      contactData.add(_pair_7);
      // Separator after the address placeholder; always added, since the placeholder is a field
      // row.
      Object[] _unwrapArray_1 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_1 = _unwrapArray_1.length;
      int _minus_1 = (_size_1 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_1 = contactData.get(_minus_1);
      JSTContactData _second_1 = lastItem_1.second;
      boolean _notEquals_2 = (!Objects.equal(_second_1, null));
      if (_notEquals_2) {
        Pair<String, JSTContactData> _pair_8 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_8);
      }
      // Private messengers: same filter, sort and wrap steps with the captured private key, then
      // deep-cloned when non-empty.
      final String keyPrivateInstantMessengers = StringMappingKeysExtensions.getKeyTypePrivate("instantMessengers");
      Iterable<JSTInstantMessenger> _xifexpression_12 = null;
      List<JSTInstantMessenger> _instantMessengers = _this.instantMessengers;
      boolean _tripleNotEquals_3 = (_instantMessengers != null);
      if (_tripleNotEquals_3) {
        final Functions.Function1<JSTInstantMessenger, Boolean> _function_10 = new Functions.Function1<JSTInstantMessenger, Boolean>() {
          public Boolean apply(final JSTInstantMessenger it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_12 = IterableExtensions.<JSTInstantMessenger>filter(_this.instantMessengers, _function_10);
      }
      List<JSTInstantMessenger> _xifexpression_13 = null;
      if (_xifexpression_12!=null) {
        final Functions.Function1<JSTInstantMessenger, String> _function_11 = new Functions.Function1<JSTInstantMessenger, String>() {
          public String apply(final JSTInstantMessenger it) {
            return it.label;
          }
        };
        _xifexpression_13 = IterableExtensions.<JSTInstantMessenger, String>sortBy(_xifexpression_12, _function_11);
      }
      List<Pair<String, JSTInstantMessenger>> _xifexpression_14 = null;
      if (_xifexpression_13!=null) {
        final Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>> _function_12 = new Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>() {
          public Pair<String, JSTInstantMessenger> apply(final JSTInstantMessenger it) {
            return new Pair<String, JSTInstantMessenger>(keyPrivateInstantMessengers, it);
          }
        };
        _xifexpression_14 = ListExtensions.<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>map(_xifexpression_13, _function_12);
      }
      final List<Pair<String, JSTInstantMessenger>> privateInstantMessengers = _xifexpression_14;
      boolean _isNullOrEmpty_2 = IterableExtensions.isNullOrEmpty(privateInstantMessengers);
      boolean _not_2 = (!_isNullOrEmpty_2);
      if (_not_2) {
        final List<Pair<String, JSTInstantMessenger>> clonedPrivateInstantMessengers = ListDeepCloneExtensions.deepClone(privateInstantMessengers);
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, clonedPrivateInstantMessengers);
      }
      // The messenger placeholder label comes from the default-label map under the private
      // messenger key.
      final Map<String, String> defaultDataLabelTypesIosMap_2 = DataConfigurationExtensions.defaultLabels();
      final String defaultPrivateInstantMessengerLabel = defaultDataLabelTypesIosMap_2.get(keyPrivateInstantMessengers);
      JSTInstantMessenger _jSTInstantMessenger = new JSTInstantMessenger("private", defaultPrivateInstantMessengerLabel);
      Pair<String, JSTInstantMessenger> _pair_9 = new Pair<String, JSTInstantMessenger>(keyPrivateInstantMessengers, _jSTInstantMessenger);
      contactData.add(_pair_9);
      // Separator after the messenger placeholder; always added for the same reason as the others.
      Object[] _unwrapArray_2 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_2 = _unwrapArray_2.length;
      int _minus_2 = (_size_2 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_2 = contactData.get(_minus_2);
      JSTContactData _second_2 = lastItem_2.second;
      boolean _notEquals_3 = (!Objects.equal(_second_2, null));
      if (_notEquals_3) {
        Pair<String, JSTContactData> _pair_10 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_10);
      }
      // Private websites: same steps. The website placeholder is followed directly by the business
      // header, with no separator.
      final String keyPrivateWebsites = StringMappingKeysExtensions.getKeyTypePrivate("websites");
      Iterable<JSTWebsite> _xifexpression_15 = null;
      List<JSTWebsite> _websites = _this.websites;
      boolean _tripleNotEquals_4 = (_websites != null);
      if (_tripleNotEquals_4) {
        final Functions.Function1<JSTWebsite, Boolean> _function_13 = new Functions.Function1<JSTWebsite, Boolean>() {
          public Boolean apply(final JSTWebsite it) {
            String _type = it.type;
            boolean _equals = _type.equals("business");
            return Boolean.valueOf((!_equals));
          }
        };
        _xifexpression_15 = IterableExtensions.<JSTWebsite>filter(_this.websites, _function_13);
      }
      List<JSTWebsite> _xifexpression_16 = null;
      if (_xifexpression_15!=null) {
        final Functions.Function1<JSTWebsite, String> _function_14 = new Functions.Function1<JSTWebsite, String>() {
          public String apply(final JSTWebsite it) {
            return it.label;
          }
        };
        _xifexpression_16 = IterableExtensions.<JSTWebsite, String>sortBy(_xifexpression_15, _function_14);
      }
      List<Pair<String, JSTWebsite>> _xifexpression_17 = null;
      if (_xifexpression_16!=null) {
        final Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>> _function_15 = new Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>>() {
          public Pair<String, JSTWebsite> apply(final JSTWebsite it) {
            return new Pair<String, JSTWebsite>(keyPrivateWebsites, it);
          }
        };
        _xifexpression_17 = ListExtensions.<JSTWebsite, Pair<String, JSTWebsite>>map(_xifexpression_16, _function_15);
      }
      final List<Pair<String, JSTWebsite>> privateWebsites = _xifexpression_17;
      boolean _isNullOrEmpty_3 = IterableExtensions.isNullOrEmpty(privateWebsites);
      boolean _not_3 = (!_isNullOrEmpty_3);
      if (_not_3) {
        final List<Pair<String, JSTWebsite>> clonedPrivateWebsites = ListDeepCloneExtensions.deepClone(privateWebsites);
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, clonedPrivateWebsites);
      }
      // The website placeholder is typed "private" and labelled from the default-label map.
      final Map<String, String> defaultDataLabelTypesIosMap_3 = DataConfigurationExtensions.defaultLabels();
      final String defaultPrivateWebsiteLabel = defaultDataLabelTypesIosMap_3.get(keyPrivateWebsites);
      JSTWebsite _jSTWebsite = new JSTWebsite("private", defaultPrivateWebsiteLabel);
      Pair<String, JSTWebsite> _pair_11 = new Pair<String, JSTWebsite>(keyPrivateWebsites, _jSTWebsite);
      contactData.add(_pair_11);
      // The business header is always added, like the private one.
      final String businessSectionTitle = context.getString(R.string.section_title_business_data);
      Pair<String, JSTContactData> _pair_12 = new Pair<String, JSTContactData>(businessSectionTitle, null);
      contactData.add(_pair_12);
      // Same pattern as the private photo: a placeholder typed "business" when absent, otherwise a
      // clone kept in a raw Pair.
      Pair _xifexpression_18 = null;
      JSTPhoto _businessPhoto = _this.businessPhoto;
      boolean _equals_1 = Objects.equal(_businessPhoto, null);
      if (_equals_1) {
        JSTPhoto _jSTPhoto_1 = new JSTPhoto("business", null);
        _xifexpression_18 = new Pair<String, JSTPhoto>("businessPhoto", _jSTPhoto_1);
      } else {
        Object _clone_1 = _this.businessPhoto.clone();
        _xifexpression_18 = new Pair<String, Object>("businessPhoto", _clone_1);
      }
      contactData.add(_xifexpression_18);
      // Organization and job title are split out of the position into two proxies with empty
      // metadata, so that each can be edited as its own text row.
      final ContactDataProxy companyName = new ContactDataProxy(null, "organization", null);
      final ContactDataProxy jobTitle = new ContactDataProxy(null, "jobTitle", null);
      JSTPosition _position = _this.position;
      boolean _notEquals_4 = (!Objects.equal(_position, null));
      // With a position, both proxies take its type, localId and isForeignData, and each takes its
      // own text. Example: organization text O and job title J become two rows that share the
      // position's localId.
      if (_notEquals_4) {
        JSTPosition _position_1 = _this.position;
        String _organization = _position_1.organization;
        companyName.text = _organization;
        JSTPosition _position_2 = _this.position;
        String _type = _position_2.type;
        companyName.type = _type;
        JSTPosition _position_3 = _this.position;
        String _localId = _position_3.localId;
        companyName.localId = _localId;
        JSTPosition _position_4 = _this.position;
        String _isForeignData = _position_4.isForeignData;
        companyName.isForeignData = _isForeignData;
        JSTPosition _position_5 = _this.position;
        String _jobTitle = _position_5.jobTitle;
        jobTitle.text = _jobTitle;
        JSTPosition _position_6 = _this.position;
        String _type_1 = _position_6.type;
        jobTitle.type = _type_1;
        JSTPosition _position_7 = _this.position;
        String _localId_1 = _position_7.localId;
        jobTitle.localId = _localId_1;
        JSTPosition _position_8 = _this.position;
        String _isForeignData_1 = _position_8.isForeignData;
        jobTitle.isForeignData = _isForeignData_1;
      } else {
        // Without a position, both rows start with empty text and no metadata.
        companyName.text = "";
        jobTitle.text = "";
      }
      // The keys "organization" and "jobTitle" are the ones updateFromEditableContactData uses to
      // rebuild a single JSTPosition.
      Pair<String, ContactDataProxy> _pair_13 = new Pair<String, ContactDataProxy>("organization", companyName);
      contactData.add(_pair_13);
      Pair<String, ContactDataProxy> _pair_14 = new Pair<String, ContactDataProxy>("jobTitle", jobTitle);
      contactData.add(_pair_14);
      // Separator after the job-title row. The jobTitle proxy is never null, so one is always
      // added.
      Object[] _unwrapArray_3 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_3 = _unwrapArray_3.length;
      int _minus_3 = (_size_3 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_3 = contactData.get(_minus_3);
      JSTContactData _second_3 = lastItem_3.second;
      boolean _notEquals_5 = (!Objects.equal(_second_3, null));
      if (_notEquals_5) {
        Pair<String, JSTContactData> _pair_15 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_15);
      }
      // Business phones mirror the private phone steps with the business key, and use the same
      // country code read earlier.
      final String keyBusinessPhones = StringMappingKeysExtensions.getKeyTypeBusiness("phones");
      Iterable<JSTPhone> _xifexpression_19 = null;
      List<JSTPhone> _phones_1 = _this.phones;
      boolean _tripleNotEquals_5 = (_phones_1 != null);
      if (_tripleNotEquals_5) {
        final Functions.Function1<JSTPhone, Boolean> _function_16 = new Functions.Function1<JSTPhone, Boolean>() {
          public Boolean apply(final JSTPhone it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_19 = IterableExtensions.<JSTPhone>filter(_this.phones, _function_16);
      }
      List<JSTPhone> _xifexpression_20 = null;
      if (_xifexpression_19!=null) {
        final Functions.Function1<JSTPhone, String> _function_17 = new Functions.Function1<JSTPhone, String>() {
          public String apply(final JSTPhone it) {
            return it.label;
          }
        };
        _xifexpression_20 = IterableExtensions.<JSTPhone, String>sortBy(_xifexpression_19, _function_17);
      }
      List<Pair<String, JSTPhone>> _xifexpression_21 = null;
      if (_xifexpression_20!=null) {
        final Functions.Function1<JSTPhone, Pair<String, JSTPhone>> _function_18 = new Functions.Function1<JSTPhone, Pair<String, JSTPhone>>() {
          public Pair<String, JSTPhone> apply(final JSTPhone it) {
            return new Pair<String, JSTPhone>(keyBusinessPhones, it);
          }
        };
        _xifexpression_21 = ListExtensions.<JSTPhone, Pair<String, JSTPhone>>map(_xifexpression_20, _function_18);
      }
      final List<Pair<String, JSTPhone>> businessPhones = _xifexpression_21;
      // As with private phones, the clone happens even for an empty list, and null reaches the
      // helper only when the phones list itself is null.
      boolean _notEquals_6 = (!Objects.equal(businessPhones, null));
      List<Pair<String, JSTPhone>> _xifexpression_22 = null;
      if (_notEquals_6) {
        _xifexpression_22 = ListDeepCloneExtensions.deepClone(businessPhones);
      }
      final List<Pair<String, JSTPhone>> clonedBusinessPhones = _xifexpression_22;
      final List<Pair<String, JSTPhone>> orderedBusinessPhones = JSTContactContactDataExtensionHelper.getOrderedAndFilledPhonePairList(keyBusinessPhones, clonedBusinessPhones, defaultPhoneCountryCode);
      Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, orderedBusinessPhones);
      // Business emails: same steps with the captured business key, deep-cloned when non-empty.
      final String keyBusinessEmails = StringMappingKeysExtensions.getKeyTypeBusiness("emails");
      Iterable<JSTEmail> _xifexpression_23 = null;
      List<JSTEmail> _emails_1 = _this.emails;
      boolean _tripleNotEquals_6 = (_emails_1 != null);
      if (_tripleNotEquals_6) {
        final Functions.Function1<JSTEmail, Boolean> _function_19 = new Functions.Function1<JSTEmail, Boolean>() {
          public Boolean apply(final JSTEmail it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_23 = IterableExtensions.<JSTEmail>filter(_this.emails, _function_19);
      }
      List<JSTEmail> _xifexpression_24 = null;
      if (_xifexpression_23!=null) {
        final Functions.Function1<JSTEmail, String> _function_20 = new Functions.Function1<JSTEmail, String>() {
          public String apply(final JSTEmail it) {
            return it.label;
          }
        };
        _xifexpression_24 = IterableExtensions.<JSTEmail, String>sortBy(_xifexpression_23, _function_20);
      }
      List<Pair<String, JSTEmail>> _xifexpression_25 = null;
      if (_xifexpression_24!=null) {
        final Functions.Function1<JSTEmail, Pair<String, JSTEmail>> _function_21 = new Functions.Function1<JSTEmail, Pair<String, JSTEmail>>() {
          public Pair<String, JSTEmail> apply(final JSTEmail it) {
            return new Pair<String, JSTEmail>(keyBusinessEmails, it);
          }
        };
        _xifexpression_25 = ListExtensions.<JSTEmail, Pair<String, JSTEmail>>map(_xifexpression_24, _function_21);
      }
      final List<Pair<String, JSTEmail>> businessEmails = _xifexpression_25;
      boolean _isNullOrEmpty_4 = IterableExtensions.isNullOrEmpty(businessEmails);
      boolean _not_4 = (!_isNullOrEmpty_4);
      if (_not_4) {
        final List<Pair<String, JSTEmail>> clonedBusinessEmails = ListDeepCloneExtensions.deepClone(businessEmails);
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, clonedBusinessEmails);
      }
      // The placeholder email is typed "business" and labelled from the map under the business
      // email key.
      final Map<String, String> defaultDataLabelTypesIosMap_4 = DataConfigurationExtensions.defaultLabels();
      final String defaultBusinessEmailLabel = defaultDataLabelTypesIosMap_4.get(keyBusinessEmails);
      JSTEmail _jSTEmail_1 = new JSTEmail("business", defaultBusinessEmailLabel);
      Pair<String, JSTEmail> _pair_16 = new Pair<String, JSTEmail>(keyBusinessEmails, _jSTEmail_1);
      contactData.add(_pair_16);
      // Separator after the business email placeholder; always added.
      Object[] _unwrapArray_4 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_4 = _unwrapArray_4.length;
      int _minus_4 = (_size_4 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_4 = contactData.get(_minus_4);
      JSTContactData _second_4 = lastItem_4.second;
      boolean _notEquals_7 = (!Objects.equal(_second_4, null));
      if (_notEquals_7) {
        Pair<String, JSTContactData> _pair_17 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_17);
      }
      // Business addresses: same steps, including the empty-street step, with the business key.
      final String keyBusinessAddresses = StringMappingKeysExtensions.getKeyTypeBusiness("addresses");
      Iterable<JSTAddress> _xifexpression_26 = null;
      List<JSTAddress> _addresses_1 = _this.addresses;
      boolean _tripleNotEquals_7 = (_addresses_1 != null);
      if (_tripleNotEquals_7) {
        final Functions.Function1<JSTAddress, Boolean> _function_22 = new Functions.Function1<JSTAddress, Boolean>() {
          public Boolean apply(final JSTAddress it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_26 = IterableExtensions.<JSTAddress>filter(_this.addresses, _function_22);
      }
      List<JSTAddress> _xifexpression_27 = null;
      if (_xifexpression_26!=null) {
        final Functions.Function1<JSTAddress, String> _function_23 = new Functions.Function1<JSTAddress, String>() {
          public String apply(final JSTAddress it) {
            return it.label;
          }
        };
        _xifexpression_27 = IterableExtensions.<JSTAddress, String>sortBy(_xifexpression_26, _function_23);
      }
      // Business addresses with no streets get one empty street, the same way private addresses do
      // above.
      List<JSTAddress> _xifexpression_28 = null;
      if (_xifexpression_27!=null) {
        final Functions.Function1<JSTAddress, JSTAddress> _function_24 = new Functions.Function1<JSTAddress, JSTAddress>() {
          public JSTAddress apply(final JSTAddress it) {
            JSTAddress _xifexpression = null;
            List<String> _streets = it.getStreets();
            boolean _isEmpty = _streets.isEmpty();
            if (_isEmpty) {
              it.getStreets().add("");
            }
            _xifexpression = it;
            return _xifexpression;
          }
        };
        _xifexpression_28 = ListExtensions.<JSTAddress, JSTAddress>map(_xifexpression_27, _function_24);
      }
      List<Pair<String, JSTAddress>> _xifexpression_29 = null;
      if (_xifexpression_28!=null) {
        final Functions.Function1<JSTAddress, Pair<String, JSTAddress>> _function_25 = new Functions.Function1<JSTAddress, Pair<String, JSTAddress>>() {
          public Pair<String, JSTAddress> apply(final JSTAddress it) {
            return new Pair<String, JSTAddress>(keyBusinessAddresses, it);
          }
        };
        _xifexpression_29 = ListExtensions.<JSTAddress, Pair<String, JSTAddress>>map(_xifexpression_28, _function_25);
      }
      final List<Pair<String, JSTAddress>> businessAddresses = _xifexpression_29;
      boolean _isNullOrEmpty_5 = IterableExtensions.isNullOrEmpty(businessAddresses);
      boolean _not_5 = (!_isNullOrEmpty_5);
      if (_not_5) {
        final List<Pair<String, JSTAddress>> clonedBusinessAddresses = ListDeepCloneExtensions.deepClone(businessAddresses);
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, clonedBusinessAddresses);
      }
      // The business address placeholder carries one empty street, like the private one.
      final Map<String, String> defaultDataLabelTypesIosMap_5 = DataConfigurationExtensions.defaultLabels();
      final String defaultBusinessAddressLabel = defaultDataLabelTypesIosMap_5.get(keyBusinessAddresses);
      final JSTAddress businessAddress = new JSTAddress("business", defaultBusinessAddressLabel);
      List<String> _streets_1 = businessAddress.getStreets();
      _streets_1.add("");
      Pair<String, JSTAddress> _pair_18 = new Pair<String, JSTAddress>(keyBusinessAddresses, businessAddress);
      contactData.add(_pair_18);
      // Separator after the business address placeholder.
      Object[] _unwrapArray_5 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_5 = _unwrapArray_5.length;
      int _minus_5 = (_size_5 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_5 = contactData.get(_minus_5);
      JSTContactData _second_5 = lastItem_5.second;
      boolean _notEquals_8 = (!Objects.equal(_second_5, null));
      if (_notEquals_8) {
        Pair<String, JSTContactData> _pair_19 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_19);
      }
      // Business messengers: same steps with the business key.
      final String keyBusinessInstantMessengers = StringMappingKeysExtensions.getKeyTypeBusiness("instantMessengers");
      Iterable<JSTInstantMessenger> _xifexpression_30 = null;
      List<JSTInstantMessenger> _instantMessengers_1 = _this.instantMessengers;
      boolean _tripleNotEquals_8 = (_instantMessengers_1 != null);
      if (_tripleNotEquals_8) {
        final Functions.Function1<JSTInstantMessenger, Boolean> _function_26 = new Functions.Function1<JSTInstantMessenger, Boolean>() {
          public Boolean apply(final JSTInstantMessenger it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_30 = IterableExtensions.<JSTInstantMessenger>filter(_this.instantMessengers, _function_26);
      }
      List<JSTInstantMessenger> _xifexpression_31 = null;
      if (_xifexpression_30!=null) {
        final Functions.Function1<JSTInstantMessenger, String> _function_27 = new Functions.Function1<JSTInstantMessenger, String>() {
          public String apply(final JSTInstantMessenger it) {
            return it.label;
          }
        };
        _xifexpression_31 = IterableExtensions.<JSTInstantMessenger, String>sortBy(_xifexpression_30, _function_27);
      }
      List<Pair<String, JSTInstantMessenger>> _xifexpression_32 = null;
      if (_xifexpression_31!=null) {
        final Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>> _function_28 = new Functions.Function1<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>() {
          public Pair<String, JSTInstantMessenger> apply(final JSTInstantMessenger it) {
            return new Pair<String, JSTInstantMessenger>(keyBusinessInstantMessengers, it);
          }
        };
        _xifexpression_32 = ListExtensions.<JSTInstantMessenger, Pair<String, JSTInstantMessenger>>map(_xifexpression_31, _function_28);
      }
      final List<Pair<String, JSTInstantMessenger>> businessInstantMessengers = _xifexpression_32;
      boolean _isNullOrEmpty_6 = IterableExtensions.isNullOrEmpty(businessInstantMessengers);
      boolean _not_6 = (!_isNullOrEmpty_6);
      if (_not_6) {
        final List<Pair<String, JSTInstantMessenger>> clonedBusinessInstantMessengers = ListDeepCloneExtensions.deepClone(businessInstantMessengers);
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, clonedBusinessInstantMessengers);
      }
      // The business messenger placeholder is labelled from the map under its business key.
      final Map<String, String> defaultDataLabelTypesIosMap_6 = DataConfigurationExtensions.defaultLabels();
      final String defaultBusinessInstantMessengerLabel = defaultDataLabelTypesIosMap_6.get(keyBusinessInstantMessengers);
      JSTInstantMessenger _jSTInstantMessenger_1 = new JSTInstantMessenger("business", defaultBusinessInstantMessengerLabel);
      Pair<String, JSTInstantMessenger> _pair_20 = new Pair<String, JSTInstantMessenger>(keyBusinessInstantMessengers, _jSTInstantMessenger_1);
      contactData.add(_pair_20);
      // Separator after the business messenger placeholder.
      Object[] _unwrapArray_6 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_6 = _unwrapArray_6.length;
      int _minus_6 = (_size_6 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_6 = contactData.get(_minus_6);
      JSTContactData _second_6 = lastItem_6.second;
      boolean _notEquals_9 = (!Objects.equal(_second_6, null));
      if (_notEquals_9) {
        Pair<String, JSTContactData> _pair_21 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_21);
      }
      // Business websites: same steps with the business key. The social-profiles header follows
      // them directly.
      final String keyBusinessWebsites = StringMappingKeysExtensions.getKeyTypeBusiness("websites");
      Iterable<JSTWebsite> _xifexpression_33 = null;
      List<JSTWebsite> _websites_1 = _this.websites;
      boolean _tripleNotEquals_9 = (_websites_1 != null);
      if (_tripleNotEquals_9) {
        final Functions.Function1<JSTWebsite, Boolean> _function_29 = new Functions.Function1<JSTWebsite, Boolean>() {
          public Boolean apply(final JSTWebsite it) {
            String _type = it.type;
            return Boolean.valueOf(_type.equals("business"));
          }
        };
        _xifexpression_33 = IterableExtensions.<JSTWebsite>filter(_this.websites, _function_29);
      }
      List<JSTWebsite> _xifexpression_34 = null;
      if (_xifexpression_33!=null) {
        final Functions.Function1<JSTWebsite, String> _function_30 = new Functions.Function1<JSTWebsite, String>() {
          public String apply(final JSTWebsite it) {
            return it.label;
          }
        };
        _xifexpression_34 = IterableExtensions.<JSTWebsite, String>sortBy(_xifexpression_33, _function_30);
      }
      List<Pair<String, JSTWebsite>> _xifexpression_35 = null;
      if (_xifexpression_34!=null) {
        final Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>> _function_31 = new Functions.Function1<JSTWebsite, Pair<String, JSTWebsite>>() {
          public Pair<String, JSTWebsite> apply(final JSTWebsite it) {
            return new Pair<String, JSTWebsite>(keyBusinessWebsites, it);
          }
        };
        _xifexpression_35 = ListExtensions.<JSTWebsite, Pair<String, JSTWebsite>>map(_xifexpression_34, _function_31);
      }
      final List<Pair<String, JSTWebsite>> businessWebsites = _xifexpression_35;
      boolean _isNullOrEmpty_7 = IterableExtensions.isNullOrEmpty(businessWebsites);
      boolean _not_7 = (!_isNullOrEmpty_7);
      if (_not_7) {
        final List<Pair<String, JSTWebsite>> clonedBusinessWebsites = ListDeepCloneExtensions.deepClone(businessWebsites);
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, clonedBusinessWebsites);
      }
      // The business website placeholder is typed "business".
      final Map<String, String> defaultDataLabelTypesIosMap_7 = DataConfigurationExtensions.defaultLabels();
      final String defaultBusinessWebsiteLabel = defaultDataLabelTypesIosMap_7.get(keyBusinessWebsites);
      JSTWebsite _jSTWebsite_1 = new JSTWebsite("business", defaultBusinessWebsiteLabel);
      Pair<String, JSTWebsite> _pair_22 = new Pair<String, JSTWebsite>(keyBusinessWebsites, _jSTWebsite_1);
      contactData.add(_pair_22);
      // The social-profiles header is always added in the edit form, even when the contact has
      // none.
      final String socialProfilesTitle = context.getString(R.string.section_title_social_profiles);
      Pair<String, JSTContactData> _pair_23 = new Pair<String, JSTContactData>(socialProfilesTitle, null);
      contactData.add(_pair_23);
      // Social profiles are not split by type. They are sorted by label only when the list exists,
      // and all use the plain key "socialProfiles".
      List<JSTSocialProfile> _xifexpression_36 = null;
      List<JSTSocialProfile> _socialProfiles = _this.socialProfiles;
      boolean _tripleNotEquals_10 = (_socialProfiles != null);
      if (_tripleNotEquals_10) {
        final Functions.Function1<JSTSocialProfile, String> _function_32 = new Functions.Function1<JSTSocialProfile, String>() {
          public String apply(final JSTSocialProfile it) {
            return it.label;
          }
        };
        _xifexpression_36 = IterableExtensions.<JSTSocialProfile, String>sortBy(_this.socialProfiles, _function_32);
      }
      List<Pair<String, JSTSocialProfile>> _xifexpression_37 = null;
      if (_xifexpression_36!=null) {
        final Functions.Function1<JSTSocialProfile, Pair<String, JSTSocialProfile>> _function_33 = new Functions.Function1<JSTSocialProfile, Pair<String, JSTSocialProfile>>() {
          public Pair<String, JSTSocialProfile> apply(final JSTSocialProfile it) {
            return new Pair<String, JSTSocialProfile>("socialProfiles", it);
          }
        };
        _xifexpression_37 = ListExtensions.<JSTSocialProfile, Pair<String, JSTSocialProfile>>map(_xifexpression_36, _function_33);
      }
      // Existing profiles are deep-cloned when there is at least one.
      final List<Pair<String, JSTSocialProfile>> socialProfiles = _xifexpression_37;
      boolean _isNullOrEmpty_8 = IterableExtensions.isNullOrEmpty(socialProfiles);
      boolean _not_8 = (!_isNullOrEmpty_8);
      if (_not_8) {
        final List<Pair<String, JSTSocialProfile>> clonedSocialProfiles = ListDeepCloneExtensions.deepClone(socialProfiles);
        Iterables.<Pair<String, ? extends JSTContactData>>addAll(contactData, clonedSocialProfiles);
      }
      // The default label is looked up under the untyped key "socialProfiles", since profiles
      // carry no private/business key.
      final Map<String, String> defaultDataLabelTypesIosMap_8 = DataConfigurationExtensions.defaultLabels();
      final String defaultSocialProfileLabel = defaultDataLabelTypesIosMap_8.get("socialProfiles");
      // The placeholder profile gets null as its first argument. No type is set here, unlike the
      // other groups' placeholders.
      JSTSocialProfile _jSTSocialProfile = new JSTSocialProfile(null, defaultSocialProfileLabel);
      Pair<String, JSTSocialProfile> _pair_24 = new Pair<String, JSTSocialProfile>("socialProfiles", _jSTSocialProfile);
      contactData.add(_pair_24);
      // Separator after the social-profile placeholder; always added.
      Object[] _unwrapArray_7 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_7 = _unwrapArray_7.length;
      int _minus_7 = (_size_7 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_7 = contactData.get(_minus_7);
      JSTContactData _second_7 = lastItem_7.second;
      boolean _notEquals_10 = (!Objects.equal(_second_7, null));
      if (_notEquals_10) {
        Pair<String, JSTContactData> _pair_25 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_25);
      }
      // The birthday row is either a clone or a placeholder JSTDate with a null first argument and
      // the default "birthday" label. The pair is raw-typed for the same reason as the photos.
      Pair _xifexpression_38 = null;
      JSTDate _birthday = _this.birthday;
      boolean _equals_2 = Objects.equal(_birthday, null);
      if (_equals_2) {
        final Map<String, String> defaultDataLabelTypesIosMap_9 = DataConfigurationExtensions.defaultLabels();
        final String defaultDateLabel = defaultDataLabelTypesIosMap_9.get("birthday");
        JSTDate _jSTDate = new JSTDate(null, defaultDateLabel);
        _xifexpression_38 = new Pair<String, JSTDate>("birthday", _jSTDate);
      } else {
        Object _clone_2 = _this.birthday.clone();
        _xifexpression_38 = new Pair<String, Object>("birthday", _clone_2);
      }
      contactData.add(_xifexpression_38);
      // Separator between birthday and spouse name. The birthday row is never null, so one is
      // added.
      Object[] _unwrapArray_8 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_8 = _unwrapArray_8.length;
      int _minus_8 = (_size_8 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_8 = contactData.get(_minus_8);
      JSTContactData _second_8 = lastItem_8.second;
      boolean _notEquals_11 = (!Objects.equal(_second_8, null));
      if (_notEquals_11) {
        Pair<String, JSTContactData> _pair_27 = new Pair<String, JSTContactData>(null, null);
        contactData.add(_pair_27);
      }
      // The spouse-name row is either a clone or a placeholder JSTText labelled from the map under
      // "spouseName".
      Pair _xifexpression_39 = null;
      JSTText _spouseName = _this.spouseName;
      boolean _equals_3 = Objects.equal(_spouseName, null);
      if (_equals_3) {
        final Map<String, String> defaultDataLabelTypesIosMap_10 = DataConfigurationExtensions.defaultLabels();
        final String defaultSpouseNameLabel = defaultDataLabelTypesIosMap_10.get("spouseName");
        JSTText _jSTText = new JSTText(null, defaultSpouseNameLabel);
        _xifexpression_39 = new Pair<String, JSTText>("spouseName", _jSTText);
      } else {
        Object _clone_3 = _this.spouseName.clone();
        _xifexpression_39 = new Pair<String, Object>("spouseName", _clone_3);
      }
      contactData.add(_xifexpression_39);
      Object[] _unwrapArray_9 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
      int _size_9 = _unwrapArray_9.length;
      int _minus_9 = (_size_9 - 1);
      final Pair<String, ? extends JSTContactData> lastItem_9 = contactData.get(_minus_9);
      String _first = lastItem_9.first;
      boolean _equals_4 = Objects.equal(_first, null);
      if (_equals_4) {
        Object[] _unwrapArray_10 = ((Object[]) Conversions.unwrapArray(contactData, Object.class));
        int _size_10 = _unwrapArray_10.length;
        int _minus_10 = (_size_10 - 1);
        contactData.remove(_minus_10);
      }
      _xblockexpression = contactData;
    }
    return _xblockexpression;
  }
  
  /**
   * Rebuilds the contact from an edited list. It records the old photo names, clears every field,
   * then walks the rows and writes each non-empty one back by its key with the type stripped.
   * Single-value fields take the row's object itself and list fields append it, so afterwards the
   * contact holds the list's objects. Returns removeDeletedImage's result for the business photo;
   * the result for the private photo is not returned.
   */
  public static Boolean updateFromEditableContactData(final JSTContact _this, final List<Pair<String, ? extends JSTContactData>> contactData, final Context context) {
    Boolean _xblockexpression = null;
    {
      // The old image names are read before the fields are cleared, since the cleared photos would
      // no longer reveal them.
      String _xifexpression = null;
      JSTPhoto _photo = _this.photo;
      boolean _notEquals = (_photo != null);
      if (_notEquals) {
        JSTPhoto _photo_1 = _this.photo;
        _xifexpression = _photo_1.imageName;
      }
      final String oldImageName = _xifexpression;
      String _xifexpression_1 = null;
      JSTPhoto _businessPhoto = _this.businessPhoto;
      boolean _notEquals_1 = (_businessPhoto != null);
      if (_notEquals_1) {
        JSTPhoto _businessPhoto_1 = _this.businessPhoto;
        _xifexpression_1 = _businessPhoto_1.imageName;
      }
      final String oldBusinessImageName = _xifexpression_1;
      // Every field is reset first, so a field with no matching non-empty row ends up null or
      // empty. Example: removing the birthday text in the form leaves the contact with a null
      // birthday.
      _this.title = null;
      _this.firstName = null;
      _this.middleName = null;
      _this.lastName = null;
      _this.birthday = null;
      _this.spouseName = null;
      _this.photo = null;
      _this.businessPhoto = null;
      _this.position = null;
      // Each list field gets a fresh ArrayList, so the rows below append into empty lists and the
      // old items are dropped, not merged.
      ArrayList<JSTPhone> _newArrayList = CollectionLiterals.<JSTPhone>newArrayList();
      _this.phones = _newArrayList;
      ArrayList<JSTEmail> _newArrayList_1 = CollectionLiterals.<JSTEmail>newArrayList();
      _this.emails = _newArrayList_1;
      ArrayList<JSTAddress> _newArrayList_2 = CollectionLiterals.<JSTAddress>newArrayList();
      _this.addresses = _newArrayList_2;
      ArrayList<JSTInstantMessenger> _newArrayList_3 = CollectionLiterals.<JSTInstantMessenger>newArrayList();
      _this.instantMessengers = _newArrayList_3;
      ArrayList<JSTWebsite> _newArrayList_4 = CollectionLiterals.<JSTWebsite>newArrayList();
      _this.websites = _newArrayList_4;
      ArrayList<JSTSocialProfile> _newArrayList_5 = CollectionLiterals.<JSTSocialProfile>newArrayList();
      _this.socialProfiles = _newArrayList_5;
      // Handles one row. Each branch below casts the row's data to the type the edit form puts
      // under that key; a row of another type under a known key throws ClassCastException.
      final Procedures.Procedure1<Pair<String, ? extends JSTContactData>> _function = new Procedures.Procedure1<Pair<String, ? extends JSTContactData>>() {
        public void apply(final Pair<String, ? extends JSTContactData> entry) {
          // A row that JSTContactDataViewLogicExtensions.isNullOrEmpty reports as empty writes
          // nothing, so that field keeps its cleared value.
          boolean _isNullOrEmpty = JSTContactDataViewLogicExtensions.isNullOrEmpty(entry.second);
          boolean _not = (!_isNullOrEmpty);
          if (_not) {
            // getKeyWithoutType reduces the typed key to a bare name such as "phones". Private and
            // business items therefore reach the same list, told apart only by their own type
            // field.
            final String keyWithoutType = StringMappingKeysExtensions.getKeyWithoutType(entry.first);
            // The _matched flag makes the chain below act like a switch: the first equal name
            // handles the row and the later tests are skipped.
            boolean _matched = false;
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"title")) {
                _matched=true;
                // The title, first, middle and last name take the proxy's text string; the proxy
                // itself is not stored.
                _this.title = ((ContactDataProxy)entry.second).text;
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"firstName")) {
                _matched=true;
                _this.firstName = ((ContactDataProxy)entry.second).text;
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"middleName")) {
                _matched=true;
                _this.middleName = ((ContactDataProxy)entry.second).text;
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"lastName")) {
                _matched=true;
                _this.lastName = ((ContactDataProxy)entry.second).text;
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"birthday")) {
                _matched=true;
                // The row's JSTDate object itself becomes the birthday, and addLocalId gives it an
                // id if it has none.
                _this.birthday = ((JSTDate) entry.second);
                JSTContactContactDataExtensions.addLocalId(_this.birthday);
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"spouseName")) {
                _matched=true;
                // The row's JSTText becomes the spouse name, with a local id added if missing.
                _this.spouseName = ((JSTText) entry.second);
                JSTContactContactDataExtensions.addLocalId(_this.spouseName);
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"photo")) {
                _matched=true;
                // The private photo becomes the row's object. Its imageName is compared with the
                // old one after the loop.
                _this.photo = ((JSTPhoto) entry.second);
                JSTContactContactDataExtensions.addLocalId(_this.photo);
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"businessPhoto")) {
                _matched=true;
                // The business photo is handled the same way, for the separate business image
                // check.
                _this.businessPhoto = ((JSTPhoto) entry.second);
                JSTContactContactDataExtensions.addLocalId(_this.businessPhoto);
              }
            }
            if (!_matched) {
              // Organization and job title both feed one JSTPosition. Whichever row comes first
              // creates it and copies that proxy's metadata. In the edit form's order,
              // organization comes first, so the organization proxy's localId, label, type and
              // isForeignData win.
              if (Objects.equal(keyWithoutType,"organization")) {
                _matched=true;
                boolean _equals = Objects.equal(_this.position, null);
                if (_equals) {
                  JSTPosition _jSTPosition = new JSTPosition();
                  _this.position = _jSTPosition;
                  JSTContactContactDataExtensions.copyJSTPositionMetadata(_this.position, ((ContactDataProxy)entry.second));
                }
                // Only the text is taken from a row that arrives after the position exists; its
                // metadata is ignored.
                _this.position.organization = ((ContactDataProxy)entry.second).text;
                // addLocalId runs for both rows, but it assigns an id only while the position has
                // none, so the position gets at most one new id.
                JSTContactContactDataExtensions.addLocalId(_this.position);
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"jobTitle")) {
                _matched=true;
                boolean _equals_1 = Objects.equal(_this.position, null);
                if (_equals_1) {
                  JSTPosition _jSTPosition_1 = new JSTPosition();
                  _this.position = _jSTPosition_1;
                  JSTContactContactDataExtensions.copyJSTPositionMetadata(_this.position, ((ContactDataProxy)entry.second));
                }
                _this.position.jobTitle = ((ContactDataProxy)entry.second).text;
                // Same as for organization: the job-title row sets only its text once the position
                // exists.
                JSTContactContactDataExtensions.addLocalId(_this.position);
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"phones")) {
                _matched=true;
                // The item gets an id if missing before it is appended, so every phone in the
                // rebuilt list has a localId afterwards.
                JSTContactContactDataExtensions.addLocalId(entry.second);
                _this.phones.add(((JSTPhone) entry.second));
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"emails")) {
                _matched=true;
                JSTContactContactDataExtensions.addLocalId(entry.second);
                _this.emails.add(((JSTEmail) entry.second));
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"addresses")) {
                _matched=true;
                JSTContactContactDataExtensions.addLocalId(entry.second);
                _this.addresses.add(((JSTAddress) entry.second));
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"instantMessengers")) {
                _matched=true;
                JSTContactContactDataExtensions.addLocalId(entry.second);
                _this.instantMessengers.add(((JSTInstantMessenger) entry.second));
              }
            }
            if (!_matched) {
              if (Objects.equal(keyWithoutType,"websites")) {
                _matched=true;
                JSTContactContactDataExtensions.addLocalId(entry.second);
                _this.websites.add(((JSTWebsite) entry.second));
              }
            }
            if (!_matched) {
              // The last branch does not set _matched; nothing follows it, so the flag has no
              // further use here.
              if (Objects.equal(keyWithoutType,"socialProfiles")) {
                JSTContactContactDataExtensions.addLocalId(entry.second);
                _this.socialProfiles.add(((JSTSocialProfile) entry.second));
              }
            }
          }
        }
      };
      // Rows are processed in list order, so items within each list field keep the order they had
      // in the edit form.
      IterableExtensions.<Pair<String, ? extends JSTContactData>>forEach(contactData, _function);
      String _xifexpression_2 = null;
      // Comparing the private photo's new name with the old one lets removeDeletedImage act on a
      // photo that was replaced or removed.
      JSTPhoto _photo_2 = _this.photo;
      boolean _notEquals_2 = (_photo_2 != null);
      if (_notEquals_2) {
        JSTPhoto _photo_3 = _this.photo;
        _xifexpression_2 = _photo_3.imageName;
      }
      final String newImageName = _xifexpression_2;
      // The result of this call is not kept; only the business photo's result is returned.
      JSTContactContactDataExtensions.removeDeletedImage(context, oldImageName, newImageName);
      String _xifexpression_3 = null;
      JSTPhoto _businessPhoto_2 = _this.businessPhoto;
      boolean _notEquals_3 = (_businessPhoto_2 != null);
      if (_notEquals_3) {
        JSTPhoto _businessPhoto_3 = _this.businessPhoto;
        _xifexpression_3 = _businessPhoto_3.imageName;
      }
      final String newBusinessImageName = _xifexpression_3;
      // The business photo check returns null when no image needed handling, otherwise the value
      // from BitmapExtensions.save.
      _xblockexpression = JSTContactContactDataExtensions.removeDeletedImage(context, oldBusinessImageName, newBusinessImageName);
    }
    return _xblockexpression;
  }
  
  /**
   * Gives an item a localId from DataManager.generateUUID only when its localId is null or empty,
   * and returns the new id. An item that already has an id keeps it, and the method returns null.
   * Calling it twice on the same object, as happens for the position, assigns an id at most once.
   */
  public static String addLocalId(final JSTContactData it) {
    String _xifexpression = null;
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(it.localId);
    if (_isNullOrEmpty) {
      String _generateUUID = DataManager.generateUUID();
      it.localId = _generateUUID;
      _xifexpression = it.localId;
    }
    return _xifexpression;
  }
  
  /**
   * Decides whether the old image name no longer matches the contact's current image, and if so
   * calls BitmapExtensions.save with a null bitmap and the old name, returning that call's result;
   * otherwise it returns null. Examples: old "a.jpg" and new "A.JPG" match ignoring case, so
   * nothing happens; old "a.jpg" with new null triggers the call; a null old name never does.
   */
  public static Boolean removeDeletedImage(final Context context, final String oldImageName, final String newImageName) {
    Boolean _xblockexpression = null;
    {
      boolean _and = false;
      // With no old image there is nothing to handle, so the result is false without looking at
      // the new name.
      boolean _notEquals = (!Objects.equal(oldImageName, null));
      if (!_notEquals) {
        _and = false;
      } else {
        boolean _xblockexpression_1 = false;
        {
          boolean _xifexpression = false;
          boolean _equals = Objects.equal(newImageName, null);
          if (_equals) {
            _xifexpression = true;
          } else {
            // A null new name counts as different. Otherwise names that differ only in letter case
            // count as the same image.
            boolean _equalsIgnoreCase = newImageName.equalsIgnoreCase(oldImageName);
            boolean _not = (!_equalsIgnoreCase);
            _xifexpression = _not;
          }
          final boolean isDifferentImage = _xifexpression;
          _xblockexpression_1 = isDifferentImage;
        }
        _and = _xblockexpression_1;
      }
      final boolean shouldRemoveImage = _and;
      Boolean _xifexpression_1 = null;
      if (shouldRemoveImage) {
        // The return value is whatever BitmapExtensions.save returns for a null bitmap and the old
        // name.
        _xifexpression_1 = BitmapExtensions.save(null, oldImageName, context);
      }
      _xblockexpression = _xifexpression_1;
    }
    return _xblockexpression;
  }
  
  /**
   * Copies localId, label, isForeignData and type from a proxy onto a new position, skipping any
   * proxy value that is null so the position's own value stays. Returns the copied type, or null
   * when the proxy's type is null.
   */
  public static String copyJSTPositionMetadata(final JSTPosition position, final ContactDataProxy proxy) {
    boolean _notEquals = (!Objects.equal(proxy.localId, null));
    if (_notEquals) {
      position.localId = proxy.localId;
    }
    boolean _notEquals_1 = (!Objects.equal(proxy.label, null));
    if (_notEquals_1) {
      position.label = proxy.label;
    }
    boolean _notEquals_2 = (!Objects.equal(proxy.isForeignData, null));
    if (_notEquals_2) {
      position.isForeignData = proxy.isForeignData;
    }
    String _xifexpression_3 = null;
    boolean _notEquals_3 = (!Objects.equal(proxy.type, null));
    if (_notEquals_3) {
      // The assignment's value is the returned result, so callers get the type that was copied.
      _xifexpression_3 = position.type = proxy.type;
    }
    return _xifexpression_3;
  }
}
