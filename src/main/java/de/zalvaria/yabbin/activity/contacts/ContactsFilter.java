/*
 * Narrows a ContactsListViewAdapter's rows to contacts whose long name contains the typed text.
 * Android's Filter calls performFiltering on a worker thread and publishResults on the UI thread.
 * The first reads the adapter's current contacts and builds a FilterResults, and the second pushes
 * the values back through setFilteredResults. Because getContacts reads the rows currently shown,
 * each new constraint searches within whatever the previous filter left.
 */
package de.zalvaria.yabbin.activity.contacts;

import android.widget.Filter;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.extensions.JSTContactViewLogicExtensions;

import java.util.List;
import java.util.Locale;

import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
public class ContactsFilter extends Filter {
  private final ContactsListViewAdapter adapter;
  
  public ContactsFilter(final ContactsListViewAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  protected Filter.FilterResults performFiltering(final CharSequence constraint) {
    Filter.FilterResults _xblockexpression = null;
    {
      final FilterResults result = new FilterResults();
      // Header rows are already dropped by getContacts, so only real contacts are tested.
      final List<JSTContact> contacts = this.adapter.getContacts();
      boolean _xifexpression = false;
      boolean _equals = Objects.equal(constraint, null);
      if (_equals) {
        _xifexpression = true;
      } else {
        int _length = constraint.length();
        boolean _equals_1 = (_length == 0);
        _xifexpression = _equals_1;
      }
      if (_xifexpression) {
        // A List is not a JSTContact[], so setFilteredResults leaves the shown rows as they are
        // and only notifies; restoring headers happens through the adapter's reset.
        result.values = contacts;
        int _size = contacts.size();
        result.count = _size;
      } else {
        // case-insensitive substring match on the contact's long name
        final Functions.Function1<JSTContact, Boolean> _function = new Functions.Function1<JSTContact, Boolean>() {
            @Override
            public Boolean apply(final JSTContact it) {
              boolean _xblockexpression = false;
              {
                final String name = JSTContactViewLogicExtensions.getLongName(it);
                Locale _default = Locale.getDefault();
                String _lowerCase = name.toLowerCase(_default);
                String _string = constraint.toString();
                Locale _default_1 = Locale.getDefault();
                String _lowerCase_1 = _string.toLowerCase(_default_1);
                // Both sides are lowercased with the default locale, so constraint "AN" matches
                // "Anna Berg" and "Jan Doe" because both contain "an".
                _xblockexpression = _lowerCase.contains(_lowerCase_1);
              }
              return Boolean.valueOf(_xblockexpression);
            }
          };
        final Iterable<JSTContact> filteredContacts = IterableExtensions.<JSTContact>filter(contacts, _function);
        // The array form matters: setFilteredResults only accepts a JSTContact[] and ignores other
        // value types.
        JSTContact[] _array = Iterables.<JSTContact>toArray(filteredContacts, JSTContact.class);
        result.values = _array;
        // The filtered iterable is lazy, so size runs the predicate over all contacts a second
        // time; the count equals the array length.
        int _size_1 = IterableExtensions.size(filteredContacts);
        result.count = _size_1;
      }
      _xblockexpression = result;
    }
    return _xblockexpression;
  }
  
  @Override
  protected void publishResults(final CharSequence constraint, final Filter.FilterResults result) {
    // The resulting rows carry no section headers.
    this.adapter.setFilteredResults(result.values);
    this.adapter.notifyDataSetChanged();
  }
}
