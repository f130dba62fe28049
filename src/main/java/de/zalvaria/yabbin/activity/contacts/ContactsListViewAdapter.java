/*
 * Backs a sectioned, fast-scrollable contact list. setContacts sorts the contacts by short name,
 * inserts a header row wherever the index title changes, and computes the sorted distinct section
 * titles. filteredContactPairs holds what the list actually shows and starts as a copy of
 * contactPairs. ContactsFilter replaces it with header-less contact rows, and reset copies
 * contactPairs back. getView picks the header or contact layout by whether the row's contact is
 * null, reusing recycled views only when their tag holds the matching view holder.
 */
package de.zalvaria.yabbin.activity.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.api.JSTSyncStatus;
import de.zalvaria.yabbin.extensions.BitmapExtensions;
import de.zalvaria.yabbin.extensions.JSTContactListExtensions;
import de.zalvaria.yabbin.extensions.JSTContactViewLogicExtensions;
import de.zalvaria.yabbin.viewholder.ImageTextImageViewHolder;
import de.zalvaria.yabbin.viewholder.TextViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;
import org.eclipse.xtext.xbase.lib.StringExtensions;

@SuppressWarnings("all")
public class ContactsListViewAdapter extends BaseAdapter implements SectionIndexer {
  private final Context context;
  
  // a pair with a null contact is a section header, otherwise a contact row
  private List<Pair<String, JSTContact>> contactPairs;
  
  /**
   * Rows currently displayed; every position passed to getCount, getItem, getView and the section
   * methods indexes into this list.
   */
  private List<Pair<String, JSTContact>> filteredContactPairs;
  
  /**
   * Sorted distinct index titles; a section number is an index into this list.
   */
  private List<String> sections;
  
  /**
   * Created on the first getFilter call and then reused.
   */
  private ContactsFilter filter;
  
  /**
   * All lists start empty so the adapter can report zero rows before setContacts is called.
   */
  public ContactsListViewAdapter(final Context context) {
    this.context = context;
    List<Pair<String, JSTContact>> _newArrayList = CollectionLiterals.<Pair<String, JSTContact>>newArrayList();
    this.contactPairs = _newArrayList;
    List<Pair<String, JSTContact>> _newArrayList_1 = CollectionLiterals.<Pair<String, JSTContact>>newArrayList();
    this.filteredContactPairs = _newArrayList_1;
    List<String> _newArrayList_2 = CollectionLiterals.<String>newArrayList();
    this.sections = _newArrayList_2;
  }
  
  @Override
  public int getCount() {
    // Counts header rows as well as contacts.
    return this.filteredContactPairs.size();
  }
  
  @Override
  public Object getItem(final int position) {
    Pair<String, JSTContact> _pair = this.getPair(position);
    // Header rows return null here, which isEnabled relies on.
    return _pair.second;
  }
  
  @Override
  public long getItemId(final int position) {
    // The id is only the position, so ids shift whenever filtering moves rows.
    return position;
  }
  
  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    final Pair<String, JSTContact> pair = this.getPair(position);
    View _xifexpression = null;
    boolean _equals = Objects.equal(pair.second, null);
    if (_equals) {
      _xifexpression = this.configureSectionTitleView(convertView, parent, pair);
    } else {
      _xifexpression = this.configureImageTextView(convertView, parent, pair);
    }
    return _xifexpression;
  }
  
  @Override
  public boolean isEnabled(final int position) {
    // Header rows have no contact and are reported disabled, so they cannot be clicked.
    Object _item = this.getItem(position);
    boolean _equals = Objects.equal(_item, null);
    return (!_equals);
  }
  
  @Override
  public int getPositionForSection(final int section) {
    // Returns the position of the first header row whose title equals sections[section], e.g.
    // sections [A, B] with rows [A-hdr, Anna, B-hdr, Ben] gives 2 for section 1. After a filter
    // there are no header rows, so findFirst yields null and indexOf(null) returns -1.
    final Functions.Function1<Pair<String, JSTContact>, Boolean> _function = new Functions.Function1<Pair<String, JSTContact>, Boolean>() {
        @Override
        public Boolean apply(final Pair<String, JSTContact> it) {
          boolean _xblockexpression = false;
          {
            boolean _equals = Objects.equal(it.second, null);
            // Contact rows never match; only headers mark a section start.
            if (!_equals) {
              return Boolean.valueOf(false);
            }
            boolean _xifexpression = false;
            // Looked up per header row, so an out-of-range section throws only once a header is
            // reached.
            String _get = ContactsListViewAdapter.this.sections.get(section);
            boolean _equals_1 = _get.equals(it.first);
            if (_equals_1) {
              _xifexpression = true;
            }
            _xblockexpression = _xifexpression;
          }
          return Boolean.valueOf(_xblockexpression);
        }
      };
    Pair<String, JSTContact> _findFirst = IterableExtensions.<Pair<String, JSTContact>>findFirst(this.filteredContactPairs, _function);
    return this.filteredContactPairs.indexOf(_findFirst);
  }
  
  @Override
  public int getSectionForPosition(final int position) {
    int _xblockexpression = (int) 0;
    {
      // A header maps by its own title and a contact by its computed index title; a title absent
      // from sections gives -1, and an out-of-range position throws.
      final Pair<String, JSTContact> pair = this.filteredContactPairs.get(position);
      int _xifexpression = (int) 0;
      boolean _equals = Objects.equal(pair.second, null);
      if (_equals) {
        _xifexpression = this.sections.indexOf(pair.first);
      } else {
        String _indexTitle = JSTContactViewLogicExtensions.getIndexTitle(pair.second, this.context);
        _xifexpression = this.sections.indexOf(_indexTitle);
      }
      _xblockexpression = _xifexpression;
    }
    return _xblockexpression;
  }
  
  @Override
  public Object[] getSections() {
    Object[] _xblockexpression = null;
    {
      // The empty set becomes a zero-length String[] that only gives toArray its element type;
      // toArray then allocates a full-size array holding the titles.
      Set<String> _unmodifiableSet = Collections.<String>unmodifiableSet(CollectionLiterals.<String>newHashSet());
      String[] _unwrapArray = (String[]) Conversions.unwrapArray(_unmodifiableSet, String.class);
      _xblockexpression = this.sections.<String>toArray(_unwrapArray);
    }
    return _xblockexpression;
  }
  
  /**
   * Reflects the displayed rows, not contactPairs, with header rows removed by filterNull; callers
   * get a read-only list.
   */
  public List<JSTContact> getContacts() {
    final Functions.Function1<Pair<String, JSTContact>, JSTContact> _function = new Functions.Function1<Pair<String, JSTContact>, JSTContact>() {
        @Override
        public JSTContact apply(final Pair<String, JSTContact> it) {
          return it.second;
        }
      };
    List<JSTContact> _map = ListExtensions.<Pair<String, JSTContact>, JSTContact>map(this.filteredContactPairs, _function);
    Iterable<JSTContact> _filterNull = IterableExtensions.<JSTContact>filterNull(_map);
    List<JSTContact> _list = IterableExtensions.<JSTContact>toList(_filterNull);
    return Collections.<JSTContact>unmodifiableList(_list);
  }
  
  public void setContacts(final List<JSTContact> contacts) {
    // Pairs and sections are both derived from the same input list; a null or empty list yields
    // empty lists for both.
    List<Pair<String, JSTContact>> _calculateContactPairs = this.calculateContactPairs(contacts);
    this.contactPairs = _calculateContactPairs;
    List<String> _calculateSections = this.calculateSections(contacts);
    this.sections = _calculateSections;
    // A separate copy, so later filtering replaces only the displayed rows and contactPairs
    // remains the source for reset.
    List<Pair<String, JSTContact>> _arrayList = new ArrayList<Pair<String, JSTContact>>(this.contactPairs);
    this.filteredContactPairs = _arrayList;
    this.notifyDataSetChanged();
  }
  
  /**
   * sections is not touched here, so getSections keeps reporting the previous titles until the
   * next setContacts.
   */
  public void clear() {
    List<Pair<String, JSTContact>> _newArrayList = CollectionLiterals.<Pair<String, JSTContact>>newArrayList();
    this.contactPairs = _newArrayList;
    List<Pair<String, JSTContact>> _newArrayList_1 = CollectionLiterals.<Pair<String, JSTContact>>newArrayList();
    this.filteredContactPairs = _newArrayList_1;
    this.notifyDataSetChanged();
  }
  
  /**
   * Rebuilds the displayed rows from contactPairs, bringing back the header rows that a filter
   * removed.
   */
  public void reset() {
    List<Pair<String, JSTContact>> _newArrayList = CollectionLiterals.<Pair<String, JSTContact>>newArrayList();
    this.filteredContactPairs = _newArrayList;
    Iterables.<Pair<String, JSTContact>>addAll(this.filteredContactPairs, this.contactPairs);
    this.notifyDataSetChanged();
  }
  
  public ContactsFilter getFilter() {
    boolean _equals = Objects.equal(this.filter, null);
    if (_equals) {
      ContactsFilter _contactsFilter = new ContactsFilter(this);
      this.filter = _contactsFilter;
    }
    return this.filter;
  }
  
  /**
   * Only a JSTContact[] replaces the rows, each contact wrapped with a null title so no headers
   * appear; any other value, such as the List from an empty constraint or null, keeps the current
   * rows and just notifies.
   */
  public void setFilteredResults(final Object values) {
    if ((values instanceof JSTContact[])) {
      List<Pair<String, JSTContact>> _newArrayList = CollectionLiterals.<Pair<String, JSTContact>>newArrayList();
      this.filteredContactPairs = _newArrayList;
      final Functions.Function1<JSTContact, Pair<String, JSTContact>> _function = new Functions.Function1<JSTContact, Pair<String, JSTContact>>() {
          @Override
          public Pair<String, JSTContact> apply(final JSTContact it) {
            return new Pair<String, JSTContact>(null, it);
          }
        };
      List<Pair<String, JSTContact>> _map = ListExtensions.<JSTContact, Pair<String, JSTContact>>map(((List<JSTContact>)Conversions.doWrapArray(((JSTContact[])values))), _function);
      Iterables.<Pair<String, JSTContact>>addAll(this.filteredContactPairs, _map);
    }
    this.notifyDataSetChanged();
  }
  
  /**
   * Throws IndexOutOfBoundsException for a position outside the displayed rows.
   */
  public Pair<String, JSTContact> getPair(final int position) {
    return this.filteredContactPairs.get(position);
  }
  
  /**
   * Maps each contact to its index title, removes duplicates through a set and sorts in natural
   * String order, e.g. titles B, A, B give [A, B].
   */
  public List<String> calculateSections(final List<JSTContact> contacts) {
    boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(contacts);
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      final Functions.Function1<JSTContact, String> _function = new Functions.Function1<JSTContact, String>() {
          @Override
          public String apply(final JSTContact it) {
            return JSTContactViewLogicExtensions.getIndexTitle(it, ContactsListViewAdapter.this.context);
          }
        };
      List<String> _map = ListExtensions.<JSTContact, String>map(contacts, _function);
      Set<String> _set = IterableExtensions.<String>toSet(_map);
      return IterableExtensions.<String>sort(_set);
    } else {
      List<String> _newArrayList = CollectionLiterals.<String>newArrayList();
      return _newArrayList;
    }
  }
  
  public ArrayList<Pair<String, JSTContact>> calculateContactPairs(final List<JSTContact> contacts) {
    final ArrayList<Pair<String, JSTContact>> indexedContactPairs = CollectionLiterals.<Pair<String, JSTContact>>newArrayList();
    boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(contacts);
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      final List<JSTContact> sortedContacts = JSTContactListExtensions.sortedByShortName(contacts, this.context);
      // a section header precedes the first contact and every contact whose index title differs from its predecessor's
      final Procedures.Procedure2<JSTContact, Integer> _function = new Procedures.Procedure2<JSTContact, Integer>() {
          @Override
          public void apply(final JSTContact contact, final Integer index) {
            final String newIndexTitle = JSTContactViewLogicExtensions.getIndexTitle(contact, ContactsListViewAdapter.this.context);
            boolean _xifexpression = false;
            int _intValue = index.intValue();
            boolean _equals = (_intValue == 0);
            if (_equals) {
              _xifexpression = true;
            } else {
              boolean _xblockexpression = false;
              {
                // A contact after the first whose title is null or empty gets no header and falls
                // under the preceding section; the first contact always gets one.
                boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(newIndexTitle);
                boolean _not = (!_isNullOrEmpty);
                if (_not) {
                  // index is at least 1 in this branch, so the predecessor lookup stays in range.
                  JSTContact _get = sortedContacts.get(((index).intValue() - 1));
                  final JSTContact prevContact = _get;
                  final String prevContactIndexTitle = JSTContactViewLogicExtensions.getIndexTitle(prevContact, ContactsListViewAdapter.this.context);
                  // Headers only mark changes between neighbours: sorted Anna(A), Alex(A), Ben(B)
                  // gives [A-hdr, Anna, Alex, B-hdr, Ben], and a title recurs as a header if its
                  // contacts are not adjacent in the sorted order.
                  _xblockexpression = (!newIndexTitle.equals(prevContactIndexTitle));
                }
              }
              _xifexpression = _xblockexpression;
            }
            if (_xifexpression) {
              Pair<String, JSTContact> _pair = new Pair<String, JSTContact>(newIndexTitle, null);
              indexedContactPairs.add(_pair);
            }
            Pair<String, JSTContact> _pair_1 = new Pair<String, JSTContact>(null, contact);
            indexedContactPairs.add(_pair_1);
          }
        };
      IterableExtensions.<JSTContact>forEach(sortedContacts, _function);
    }
    return indexedContactPairs;
  }
  
  /**
   * Reuses convertView only when its tag is a TextViewHolder, so a recycled contact row, tagged
   * with an ImageTextImageViewHolder, is inflated over rather than reused as a header.
   */
  public View configureSectionTitleView(final View referenceConvertView, final ViewGroup parent, final Pair<String, JSTContact> pair) {
    {
      View convertView = referenceConvertView;
      boolean _xifexpression = false;
      boolean _equals = Objects.equal(convertView, null);
      if (_equals) {
        _xifexpression = true;
      } else {
        boolean _xifexpression_1 = false;
        Object _tag = convertView.getTag();
        if ((_tag instanceof TextViewHolder)) {
          _xifexpression_1 = false;
        } else {
          _xifexpression_1 = true;
        }
        _xifexpression = _xifexpression_1;
      }
      if (_xifexpression) {
        LayoutInflater _from = LayoutInflater.from(this.context);
        // attachToRoot is false because the ListView attaches the returned view itself.
        convertView = _from.inflate(R.layout.contacts_section_title, parent, false);
        TextViewHolder _textViewHolder = new TextViewHolder();
        final TextViewHolder viewHolder = _textViewHolder;
        View _findViewById = convertView.findViewById(R.id.textViewContactsSectionTitle);
        viewHolder.textView = ((TextView) _findViewById);
        // The holder is stored in the tag so later recycling can skip findViewById and tell row
        // types apart.
        convertView.setTag(viewHolder);
      }
      Object _tag_1 = convertView.getTag();
      final TextViewHolder viewHolder_1 = ((TextViewHolder) _tag_1);
      String _first = pair.first;
      viewHolder_1.textView.setText(_first);
      return convertView;
    }
  }
  
  /**
   * Reuses convertView only when its tag is an ImageTextImageViewHolder, then fills in name,
   * avatar and sync-status icon.
   */
  private View configureImageTextView(final View referenceConvertView, final ViewGroup parent, final Pair<String, JSTContact> pair) {
    {
      View convertView = referenceConvertView;
      boolean _xifexpression = false;
      boolean _equals = Objects.equal(convertView, null);
      if (_equals) {
        _xifexpression = true;
      } else {
        boolean _xifexpression_1 = false;
        Object _tag = convertView.getTag();
        if ((_tag instanceof ImageTextImageViewHolder)) {
          _xifexpression_1 = false;
        } else {
          _xifexpression_1 = true;
        }
        _xifexpression = _xifexpression_1;
      }
      ImageTextImageViewHolder viewHolder_1;
      if (_xifexpression) {
        LayoutInflater _from = LayoutInflater.from(this.context);
        convertView = _from.inflate(R.layout.contacts_list_item_image_text, parent, false);
        ImageTextImageViewHolder _imageTextImageViewHolder = new ImageTextImageViewHolder();
        final ImageTextImageViewHolder viewHolder = _imageTextImageViewHolder;
        
        View _findViewById = convertView.findViewById(R.id.imageViewContactsImageTextImage);
        viewHolder.imageViewFirst = ((ImageView) _findViewById);
        View _findViewById_1 = convertView.findViewById(R.id.textViewContactsImageTextText);
        viewHolder.textView = ((TextView) _findViewById_1);
        View _findViewById_2 = convertView.findViewById(R.id.imageViewContactsImageTextSyncStatus);
        viewHolder.imageViewSecond = ((ImageView) _findViewById_2);
        convertView.setTag(viewHolder);
        viewHolder_1 = viewHolder;
      } else {
        Object _tag_1 = convertView.getTag();
        viewHolder_1 = ((ImageTextImageViewHolder) _tag_1);
      }
      
      final String name = JSTContactViewLogicExtensions.getContactListDisplayName(pair.second, this.context);
      viewHolder_1.textView.setText(name);
      JSTContact _second = pair.second;
      // Null-safe chain: a missing photo, image name or unreadable bitmap all end with image null
      // and the placeholder.
      JSTPhoto _photo = null;
      if (_second!=null) {
        _photo=_second.photo;
      }
      String _imageName = null;
      if (_photo!=null) {
        _imageName=_photo.imageName;
      }
      Bitmap _readImage = null;
      if (_imageName!=null) {
        _readImage=BitmapExtensions.readImage(_imageName, this.context);
      }
      final Bitmap image = _readImage;
      boolean _not = (!Objects.equal(image, null));
      if (_not) {
        viewHolder_1.imageViewFirst.setImageBitmap(image);
      } else {
        // The placeholder is set explicitly because a recycled view may still show the previous
        // contact's photo.
        viewHolder_1.imageViewFirst.setImageResource(R.drawable.placeholder_avatar);
      }
      JSTSyncStatus _syncStatus = JSTContactViewLogicExtensions.getSyncStatus(pair.second);
      // 0 stands for no icon; real resource ids are positive, so resourceId > 0 tests whether an
      // icon was chosen.
      int _switchResult = 0;
      if (_syncStatus != null) {
        switch (_syncStatus) {
          case ACCEPTED:
            _switchResult = R.drawable.ic_sync_status_accepted;
            break;
          case DECLINED:
            _switchResult = R.drawable.ic_sync_status_declined;
            break;
          // Any other status, like a null status, keeps 0 and hides the icon.
          default:
            break;
        }
      }
      final int resourceId = _switchResult;
      boolean _greaterThan = (resourceId > 0);
      if (_greaterThan) {
        viewHolder_1.imageViewSecond.setVisibility(View.VISIBLE);
        viewHolder_1.imageViewSecond.setImageResource(resourceId);
      } else {
        // INVISIBLE rather than GONE keeps the icon's space in the layout and hides an icon left
        // over from a recycled row.
        viewHolder_1.imageViewSecond.setVisibility(View.INVISIBLE);
      }
      return convertView;
    }
  }
}
