/*
 * Builds the editable list behind a contact edit screen. setContact turns a contact into a flat
 * list of rows (key and data pairs, with null parts marking section titles and separators).
 * getView picks a row layout for each pair and binds it. Text watchers and spinner listeners write
 * edits straight into the row's data objects, and getContact folds those rows back into the
 * contact. Rows are reused only for the same data object, tracked by an identity-hash item id in
 * the view holder. currentPhotoType carries the photo row that was tapped until setPhoto applies
 * the picked picture.
 */
package de.zalvaria.yabbin.activity.contactdetailsedit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.api.JSTAddress;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTContactData;
import de.zalvaria.yabbin.api.JSTDate;
import de.zalvaria.yabbin.api.JSTInstantMessenger;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.api.JSTText;
import de.zalvaria.yabbin.common.ContactDataEditDelegate;
import de.zalvaria.yabbin.common.ContactDataProxy;
import de.zalvaria.yabbin.common.ContactDataValueSetter;
import de.zalvaria.yabbin.common.EditTextSpinnerLayoutFocusNextViewRunnable;
import de.zalvaria.yabbin.common.PhoneNumberUtils;
import de.zalvaria.yabbin.common.PhoneSpinnerOnItemSelectedListener;
import de.zalvaria.yabbin.common.SpinnerLayoutFocusNextViewRunnable;
import de.zalvaria.yabbin.common.SpinnerLayoutViewHolderHelper;
import de.zalvaria.yabbin.common.SpinnerOnItemSelectedListener;
import de.zalvaria.yabbin.extensions.BitmapExtensions;
import de.zalvaria.yabbin.extensions.DataConfigurationExtensions;
import de.zalvaria.yabbin.extensions.JSTAddressViewLogicExtensions;
import de.zalvaria.yabbin.extensions.JSTContactContactDataExtensions;
import de.zalvaria.yabbin.extensions.JSTContactDataViewLogicExtensions;
import de.zalvaria.yabbin.extensions.JSTInstantMessengerViewLogicExtensions;
import de.zalvaria.yabbin.extensions.StringLocalizationExtensions;
import de.zalvaria.yabbin.extensions.StringMappingKeysExtensions;
import de.zalvaria.yabbin.viewholder.EditTextSpinnerViewHolder;
import de.zalvaria.yabbin.viewholder.IdentifiableViewHolder;
import de.zalvaria.yabbin.viewholder.ImageTextViewHolder;
import de.zalvaria.yabbin.viewholder.LabelTextViewHolder;
import de.zalvaria.yabbin.viewholder.SpinnerLayoutViewHolder;
import de.zalvaria.yabbin.viewholder.TextEditTextViewHolder;
import de.zalvaria.yabbin.viewholder.TextViewHolder;

import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.MapExtensions;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure2;

/**
 * List adapter for the edit screen. Each row is rebuilt or rebound from contactData, and any
 * change to that list must be followed by notifyDataSetChanged so the ListView asks for views
 * again.
 */
@SuppressWarnings("all")
public class ContactDetailsEditListViewAdapter extends BaseAdapter {
  /**
   * Contact under edit. setContact stores it, and getContact writes the edited rows back into it
   * before returning it.
   */
  private JSTContact contact;
  
  /**
   * One entry per list row. When the second part is null, the row is a separator if the first part
   * is also null, and a section title otherwise. In every other row the first part is the row key
   * and the second part is the data object that the row's editors write into. getCount, getItem
   * and getView all index this list directly.
   */
  private List<Pair<String, ? extends JSTContactData>> contactData;
  
  /**
   * Also cast to ContactDataEditDelegate by the photo and date click listeners, so the context
   * passed in must implement that interface for those rows to work.
   */
  private final Context context;
  
  /**
   * Keyed like DataConfigurationExtensions.allLabels(). configureLabelSpinner looks it up by a
   * row's key to fill the label spinner and to map a pick back to the raw label.
   */
  private final Map<String, Map<String, String>> localizedLabels;
  
  /**
   * Set by a tap on a photo row to that row's data type just before editPicture is called.
   * setPhoto reads it to decide which photo row gets the new picture, then clears it.
   */
  public String currentPhotoType;
  
  /**
   * Builds localizedLabels once from the configured label lists: each key maps to a map whose keys
   * are the localized strings and whose values are the raw labels. The label spinners use it
   * later.
   */
  public ContactDetailsEditListViewAdapter(final Context context) {
    this.context = context;
    Map<String, List<String>> _allLabels = DataConfigurationExtensions.allLabels();
    final Function1<List<String>, Map<String, String>> _function = new Function1<List<String>, Map<String, String>>() {
      public Map<String, String> apply(final List<String> it) {
        final Function1<String, String> _function = new Function1<String, String>() {
          public String apply(final String it) {
            String _localize = StringLocalizationExtensions.localize(it, context);
            return _localize;
          }
        };
        // toMap keys each entry by the localized text that the function computes and keeps the
        // raw label (the element itself) as its value. If two raw labels of a list have the same
        // localized text, only one entry survives.
        Map<String, String> _map = IterableExtensions.<String, String>toMap(it, _function);
        return _map;
      }
    };
    // mapValues keeps the outer keys unchanged and only turns each label list into its
    // localized-to-raw map. For example, a key whose list is [a, b], with localized texts A and B,
    // ends up mapped to {A to a, B to b}.
    Map<String, Map<String, String>> _mapValues = MapExtensions.<String, List<String>, Map<String, String>>mapValues(_allLabels, _function);
    this.localizedLabels = _mapValues;
  }
  
  /**
   * Splits a phone into its country code and the rest of the number, and never returns null parts.
   * With countryCode "+49" and number "+4930123" the result is ("+49", "30123"). With number
   * "030123" it is ("+49", "030123"). A null phone gives ("", ""), a null or empty code gives ("",
   * number), and a null number gives (code, "").
   */
  public static Pair<String, String> getSplittedPhoneNumber(final JSTPhone phone) {
    Pair<String, String> _xifexpression = null;
    boolean _notEquals = (!Objects.equal(phone, null));
    if (_notEquals) {
      Pair<String, String> _xblockexpression = null;
      {
        String countryCode = "";
        String phoneWithoutCountryCode = "";
        // _and is true only when the phone has a country code that is not null and not empty. A
        // null code and an empty code both go to the else branch.
        boolean _notEquals_1 = (!Objects.equal(phone.countryCode, null));
        boolean _and = false;
        if (!_notEquals_1) {
          _and = false;
        } else {
          int _length = phone.countryCode.length();
          boolean _greaterThan = (_length > 0);
          _and = (_notEquals_1 && _greaterThan);
        }
        // The code is cut off only when the number starts with it; any other number, also one
        // shorter than the code, stays whole.
        if (_and) {
          countryCode = phone.countryCode;
          boolean _notEquals_2 = (!Objects.equal(phone.number, null));
          if (_notEquals_2) {
            int _length_1 = phone.countryCode.length();
            String _substring = phone.number;
            boolean _startsWith = phone.number.startsWith(phone.countryCode);
            if (_startsWith) {
              _substring = phone.number.substring(_length_1);
            }
            phoneWithoutCountryCode = _substring;
          }
        } else {
          // Without a usable country code, the number is passed through whole, and a null number
          // becomes "".
          boolean _notEquals_3 = (!Objects.equal(phone.number, null));
          if (_notEquals_3) {
            phoneWithoutCountryCode = phone.number;
          }
        }
        Pair<String, String> _pair = new Pair<String, String>(countryCode, phoneWithoutCountryCode);
        _xblockexpression = _pair;
      }
      _xifexpression = _xblockexpression;
    } else {
      Pair<String, String> _pair_1 = new Pair<String, String>("", "");
      _xifexpression = _pair_1;
    }
    return _xifexpression;
  }
  
  /**
   * Counts every row, including section titles and separators, so positions here match indexes
   * into contactData.
   */
  public int getCount() {
    int _size = this.contactData.size();
    return _size;
  }
  
  public Object getItem(final int position) {
    Pair<java.lang.String, ? extends de.zalvaria.yabbin.api.JSTContactData> _get = this.contactData.get(position);
    return _get;
  }
  
  /**
   * The position itself serves as the id, so ids shift when insertNewObject adds a row. View reuse
   * therefore relies on the identity-hash itemId in the holders, not on this value.
   */
  public long getItemId(final int position) {
    return position;
  }
  
  /**
   * No row is selectable as a list item. All interaction goes through the listeners on the child
   * views that the configure methods set up.
   */
  public boolean isEnabled(final int position) {
    return false;
  }
  
  /**
   * Chooses one configure method per row. Rows with no data become section titles or separators,
   * and data rows are dispatched by data type. Each configure method decides on its own whether
   * convertView can be rebound or a fresh layout must be inflated.
   */
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    View _xblockexpression = null;
    {
      final Pair<String, ? extends JSTContactData> pair = ((Pair<String, ? extends JSTContactData>) this.getItem(position));
      boolean _xifexpression = false;
      // True only for the final row. For example, with 10 rows only position 9 gets it. Plain
      // label-text rows use it to show a Done action instead of Next.
      int _size = this.contactData.size();
      int _plus = (position + 1);
      boolean _equals = (_size == _plus);
      if (_equals) {
        _xifexpression = true;
      } else {
        _xifexpression = false;
      }
      final boolean isLastViewInList = _xifexpression;
      View _xifexpression_1 = null;
      // A null data object marks a structural row. A null key on top of that selects the
      // separator, and a key selects the title text.
      boolean _equals_1 = Objects.equal(pair.second, null);
      if (_equals_1) {
        View _xifexpression_2 = null;
        boolean _equals_2 = Objects.equal(pair.first, null);
        if (_equals_2) {
          View _configureSectionSeparatorView = this.configureSectionSeparatorView(convertView, parent, pair);
          _xifexpression_2 = _configureSectionSeparatorView;
        } else {
          View _configureSectionTitleView = this.configureSectionTitleView(convertView, parent, pair);
          _xifexpression_2 = _configureSectionTitleView;
        }
        _xifexpression_1 = _xifexpression_2;
      } else {
        View _xblockexpression_1 = null;
        {
          JSTContactData value = pair.second;
          boolean matched = false;
          // The type tests run in order and the first match wins, so a value that passes several
          // of these instanceof checks gets the earliest branch listed.
          if (!matched) {
            if (value instanceof ContactDataProxy) {
              matched=true;
              View _configureEditableLabelTextView = this.configureEditableLabelTextView(convertView, parent, position, pair, isLastViewInList);
              _xblockexpression_1 = _configureEditableLabelTextView;
            }
          }
          if (!matched) {
            if (value instanceof JSTText) {
              matched=true;
              View _configureEditableLabelTextView_1 = this.configureEditableLabelTextView(convertView, parent, position, pair, isLastViewInList);
              _xblockexpression_1 = _configureEditableLabelTextView_1;
            }
          }
          if (!matched) {
            // Dates get a read-only label row. Their value is changed only through the date picker
            // that the row opens.
            if (value instanceof JSTDate) {
              matched=true;
              View _configureLabelTextView = this.configureLabelTextView(convertView, parent, position, pair);
              _xblockexpression_1 = _configureLabelTextView;
            }
          }
          // Addresses and instant messengers hold several fields, so both use the layout row that
          // stacks one EditText per field under a label spinner.
          if (!matched) {
            if (value instanceof JSTAddress) {
              matched=true;
              View _configureEditableSpinnerLayoutView = this.configureEditableSpinnerLayoutView(convertView, parent, position, pair);
              _xblockexpression_1 = _configureEditableSpinnerLayoutView;
            }
          }
          if (!matched) {
            if (value instanceof JSTInstantMessenger) {
              matched=true;
              View _configureEditableSpinnerLayoutView_1 = this.configureEditableSpinnerLayoutView(convertView, parent, position, pair);
              _xblockexpression_1 = _configureEditableSpinnerLayoutView_1;
            }
          }
          if (!matched) {
            if (value instanceof JSTPhoto) {
              matched=true;
              View _configureEditableImageLabelView = this.configureEditableImageLabelView(convertView, parent, position, pair);
              _xblockexpression_1 = _configureEditableImageLabelView;
            }
          }
          if (!matched) {
            if (value instanceof JSTPhone) {
              matched=true;
              View _configureEditablePhoneSpinnerTextView = this.configureEditablePhoneSpinnerTextView(convertView, parent, position, pair);
              _xblockexpression_1 = _configureEditablePhoneSpinnerTextView;
            }
          }
          // Every data type not named above falls through to the row with a label spinner and a
          // single EditText.
          if (!matched) {
            View _configureEditableSpinnerTextView = this.configureEditableSpinnerTextView(convertView, parent, position, pair);
            _xblockexpression_1 = _configureEditableSpinnerTextView;
          }
          _xifexpression_1 = _xblockexpression_1;
        }
      }
      _xblockexpression = _xifexpression_1;
    }
    return _xblockexpression;
  }
  
  /**
   * Each call first writes the current state of every row back into the contact, so the result
   * reflects all edits made so far. A null contact is returned as is and is not touched.
   */
  public JSTContact getContact() {
    boolean _notEquals = (!Objects.equal(this.contact, null));
    if (_notEquals) {
      JSTContactContactDataExtensions.updateFromEditableContactData(this.contact, this.contactData, this.context);
    }
    return this.contact;
  }
  
  /**
   * Replaces the rows with a fresh list built from the new contact and returns that list. For a
   * null contact it returns null, and contactData keeps its previous rows. No notifyDataSetChanged
   * happens here, so the caller decides when the list redraws.
   */
  public List<Pair<String, ? extends JSTContactData>> setContact(final JSTContact contact) {
    List<Pair<String, ? extends JSTContactData>> _xblockexpression = null;
    {
      this.contact = contact;
      List<Pair<String, ? extends JSTContactData>> _xifexpression = null;
      boolean _notEquals = (!Objects.equal(this.contact, null));
      if (_notEquals) {
        List<Pair<String, ? extends JSTContactData>> _transformToEditableContactData = JSTContactContactDataExtensions.transformToEditableContactData(this.contact, this.context);
        _xifexpression = this.contactData = _transformToEditableContactData;
      }
      _xblockexpression = _xifexpression;
    }
    return _xblockexpression;
  }
  
  /**
   * Applies a picked picture to the photo row chosen by currentPhotoType: "private" targets the
   * row keyed "photo", and "business" targets the row keyed "businessPhoto". A null descriptor
   * clears that photo's image name. Any other descriptor is read into a bitmap and saved under a
   * new default name. Call this after a photo row tap has set currentPhotoType.
   */
  public void setPhoto(final FileDescriptor it) {
    boolean _equals = Objects.equal(it, null);
    JSTPhoto photo = null;
    String _currentPhotoType = this.currentPhotoType;
    boolean matched = false;
    if (!matched) {
      // Objects.equal lets a null currentPhotoType fall through both string tests without an
      // exception.
      if (Objects.equal(_currentPhotoType,"private")) {
        matched=true;
        final Function1<Pair<String, ? extends JSTContactData>, Boolean> _function = new Function1<Pair<String, ? extends JSTContactData>, Boolean>() {
          public Boolean apply(final Pair<String, ? extends JSTContactData> it) {
            boolean _notEquals = (!Objects.equal(it.first, null));
            boolean _and = false;
            if (!_notEquals) {
              _and = false;
            } else {
              boolean _equals = it.first.equals("photo");
              _and = (_notEquals && _equals);
            }
            return Boolean.valueOf(_and);
          }
        };
        // findFirst returns the first row whose key equals "photo". The null-key check in the
        // predicate skips section titles and separators.
        Pair<String, ? extends JSTContactData> _findFirst = IterableExtensions.<Pair<String, ? extends JSTContactData>>findFirst(this.contactData, _function);
        JSTContactData _second = _findFirst.second;
        photo = ((JSTPhoto) _second);
      }
    }
    if (!matched) {
      if (Objects.equal(_currentPhotoType,"business")) {
        final Function1<Pair<String, ? extends JSTContactData>, Boolean> _function_1 = new Function1<Pair<String, ? extends JSTContactData>, Boolean>() {
          public Boolean apply(final Pair<String, ? extends JSTContactData> it) {
            boolean _notEquals = (!Objects.equal(it.first, null));
            boolean _and = false;
            if (!_notEquals) {
              _and = false;
            } else {
              boolean _equals = it.first.equals("businessPhoto");
              _and = (_notEquals && _equals);
            }
            return Boolean.valueOf(_and);
          }
        };
        Pair<String, ? extends JSTContactData> _findFirst_1 = IterableExtensions.<Pair<String, ? extends JSTContactData>>findFirst(this.contactData, _function_1);
        JSTContactData _second_1 = _findFirst_1.second;
        photo = ((JSTPhoto) _second_1);
      }
    }
    if (_equals) {
      photo.imageName = null;
    } else {
      // The name goes into the photo before the save, so the file on disk and the name the image
      // row reads on its next bind are the same.
      String _defaultImageName = BitmapExtensions.getDefaultImageName();
      photo.imageName = _defaultImageName;
      Bitmap image = BitmapExtensions.readImage(it, this.context);
      BitmapExtensions.save(image, photo.imageName, this.context);
    }
    // Cleared so the row choice of one picture edit does not carry over to the next one.
    this.currentPhotoType = null;
    // Rebinding makes the image row read the new imageName, or show the placeholder avatar once
    // the name is null.
    this.notifyDataSetChanged();
  }
  
  /**
   * Sets the date of the row keyed "birthday" in place, on the same JSTDate object the row holds.
   * The refresh makes its label row show the new display text.
   */
  public void setBirthday(final Date it) {
    final Function1<Pair<String, ? extends JSTContactData>, Boolean> _function = new Function1<Pair<String, ? extends JSTContactData>, Boolean>() {
      public Boolean apply(final Pair<String, ? extends JSTContactData> it) {
        boolean _notEquals = (!Objects.equal(it.first, null));
        boolean _and = false;
        if (!_notEquals) {
          _and = false;
        } else {
          boolean _equals = it.first.equals("birthday");
          _and = (_notEquals && _equals);
        }
        return Boolean.valueOf(_and);
      }
    };
    Pair<String, ? extends JSTContactData> _findFirst = IterableExtensions.<Pair<String, ? extends JSTContactData>>findFirst(this.contactData, _function);
    JSTContactData _second = _findFirst.second;
    ((JSTDate) _second).date = it;
    this.notifyDataSetChanged();
  }
  
  /**
   * Adds a blank data object for key directly after position, unless the following row already has
   * the same key. Returns true only when a row was added. The object's class is found from the key
   * with its type part removed, and it is built through its public (String, String) constructor
   * from the key's type part and the key's default label.
   */
  public boolean insertNewObject(final int position, final String key) {
    try {
      boolean _xblockexpression = false;
      {
        Pair<String, ? extends JSTContactData> _get = this.contactData.get((position + 1));
        // Compares with the row right after position. A following section title or separator has a
        // null or different key, so in that case the new row is inserted.
        boolean _equals = key.equals(_get.first);
        boolean _not = (!_equals);
        if (_not) {
          String _keyWithoutType = StringMappingKeysExtensions.getKeyWithoutType(key);
          Class<? extends JSTContactData> _objectType = StringMappingKeysExtensions.getObjectType(_keyWithoutType);
          // getConstructor needs a public constructor taking two Strings. Without one a
          // NoSuchMethodException is thrown, and like every reflection failure here it leaves
          // through the catch below as an unchecked rethrow.
          final Constructor<? extends JSTContactData> constructor = _objectType.getConstructor(String.class, String.class);
          String _keyType = StringMappingKeysExtensions.keyType(key);
          Map<String, String> _defaultLabels = DataConfigurationExtensions.defaultLabels();
          // The default label is looked up by the full key, type part included. A key with no
          // default gives the new object a null label.
          String _get_1 = _defaultLabels.get(key);
          JSTContactData _newInstance = constructor.newInstance(_keyType, _get_1);
          final JSTContactData newObject = _newInstance;
          boolean matched = false;
          if (!matched) {
            // A new address starts with one empty street, so the layout row renders at least one
            // street field for it.
            if (newObject instanceof JSTAddress) {
              matched=true;
              List<String> _streets = ((JSTAddress)newObject).getStreets();
              _streets.add("");
            }
          }
          Pair<String, JSTContactData> _pair = new Pair<String, JSTContactData>(key, newObject);
          // Inserting at position + 1 moves every later row down by one, and notifyDataSetChanged
          // makes the list rebind them at their new positions.
          this.contactData.add((position + 1), _pair);
          this.notifyDataSetChanged();
          _xblockexpression = true;
        }
      }
      return _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Section titles need no itemId check. Any view tagged with a TextViewHolder can be reused,
   * because the title text is set again on every bind.
   */
  public View configureSectionTitleView(final View convertView, final ViewGroup parent, final Pair<String, ? extends JSTContactData> pair) {
    View _xblockexpression = null;
    {
      View view = convertView;
      TextViewHolder viewHolder = null;
      boolean _equals = Objects.equal(view, null);
      boolean _or = _equals;
      if (!_or) {
        Object _tag = convertView.getTag();
        boolean _not = (!(_tag instanceof TextViewHolder));
        _or = (_or || _not);
      }
      if (_or) {
        View _inflate = LayoutInflater.from(this.context).inflate(R.layout.contact_details_section_title, parent, false);
        view = _inflate;
        TextViewHolder _textViewHolder = new TextViewHolder();
        viewHolder = _textViewHolder;
        View _findViewById = view.findViewById(R.id.textViewContactDetailsSectionTitle);
        viewHolder.textView = ((TextView) _findViewById);
        view.setTag(viewHolder);
      } else {
        Object _tag_1 = view.getTag();
        viewHolder = ((TextViewHolder) _tag_1);
      }
      viewHolder.textView.setText(pair.first);
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  /**
   * Separators carry no content, so the string tag "separator" alone marks a view that can be
   * reused unchanged.
   */
  public View configureSectionSeparatorView(final View convertView, final ViewGroup parent, final Pair<String, ? extends JSTContactData> pair) {
    View _xblockexpression = null;
    {
      View view = convertView;
      boolean _equals = Objects.equal(view, null);
      boolean _or = _equals;
      if (!_or) {
        Object _tag = convertView.getTag();
        boolean _equals_1 = _tag.equals("separator");
        boolean _not = (!_equals_1);
        _or = (_or || _not);
      }
      if (_or) {
        View _inflate = LayoutInflater.from(this.context).inflate(R.layout.contact_details_section_separator, parent, false);
        view = _inflate;
        view.setTag("separator");
      }
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  /**
   * Builds the photo row: an image and a label that both start a picture edit for this row's photo
   * type. The image shows the saved picture, or the placeholder avatar when there is none.
   */
  public View configureEditableImageLabelView(final View convertView, final ViewGroup parent, final int position, final Pair<String, ? extends JSTContactData> pair) {
    View _xblockexpression = null;
    {
      View view = convertView;
      ImageTextViewHolder viewHolder = null;
      boolean _equals = Objects.equal(view, null);
      boolean _or = _equals;
      if (!_or) {
        Object _tag = convertView.getTag();
        boolean _not = (!(_tag instanceof ImageTextViewHolder));
        _or = (_or || _not);
      }
      // A view is reused only when it already holds an ImageTextViewHolder whose itemId matches
      // this data object. The click listeners capture pair, so a view built for another object
      // would edit that other photo.
      boolean _xifexpression = false;
      if (_or) {
        _xifexpression = true;
      } else {
        boolean _xblockexpression_1 = false;
        {
          Object _tag_1 = view.getTag();
          // The identity hash stays with the object even when rows shift after an insert, which a
          // position-based id would not.
          final int itemId = System.identityHashCode(pair.second);
          boolean _xifexpression_1 = false;
          int _itemId = ((IdentifiableViewHolder) _tag_1).itemId;
          boolean _notEquals = (_itemId != itemId);
          if (_notEquals) {
            _xifexpression_1 = true;
          } else {
            _xifexpression_1 = false;
          }
          _xblockexpression_1 = (_xifexpression_1);
        }
        _xifexpression = _xblockexpression_1;
      }
      final boolean needsNewView = _xifexpression;
      if (needsNewView) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View _inflate = inflater.inflate(R.layout.contact_details_list_item_editable_image_label, parent, false);
        view = _inflate;
        ImageTextViewHolder _imageTextViewHolder = new ImageTextViewHolder();
        viewHolder = _imageTextViewHolder;
        View _findViewById = view.findViewById(R.id.imageViewContactDetailsEditableImageLabel);
        viewHolder.imageView = ((ImageView) _findViewById);
        final View.OnClickListener imageViewClickListener = new View.OnClickListener() {
          public void onClick(final View it) {
            // The type is stored before editPicture so that setPhoto, called later with the
            // result, knows which photo row to update.
            ContactDetailsEditListViewAdapter.this.currentPhotoType = pair.second.type;
            ((ContactDataEditDelegate) context).editPicture();
          }
        };
        viewHolder.imageView.setOnClickListener(imageViewClickListener);
        View _findViewById_1 = view.findViewById(R.id.textViewContactDetailsEditableImageLabel);
        viewHolder.textView = ((TextView) _findViewById_1);
        final View.OnClickListener labelViewClickListener = new View.OnClickListener() {
          public void onClick(final View it) {
            ContactDetailsEditListViewAdapter.this.currentPhotoType = pair.second.type;
            ((ContactDataEditDelegate) context).editPicture();
          }
        };
        viewHolder.textView.setOnClickListener(labelViewClickListener);
        view.setTag(viewHolder);
      } else {
        Object _tag_1 = view.getTag();
        viewHolder = ((ImageTextViewHolder) _tag_1);
      }
      // Stored on every bind so the next getView can compare it against whichever data object asks
      // for this view.
      final int itemId = System.identityHashCode(pair.second);
      viewHolder.itemId = itemId;
      String _fileName = null;
      // A photo with no imageName leaves _fileName null, so no read is tried and the placeholder
      // is shown.
      if (((JSTPhoto) pair.second)!=null) {
        _fileName=((JSTPhoto)pair.second).imageName;
      }
      Bitmap _xifexpression_1 = null;
      if (_fileName != null) {
        _xifexpression_1 = BitmapExtensions.readImage(_fileName, this.context);
      }
      Bitmap image = _xifexpression_1;
      // If reading the file gives no bitmap, the row also falls back to the placeholder avatar.
      boolean _notEquals = (!Objects.equal(image, null));
      if (_notEquals) {
        viewHolder.imageView.setImageBitmap(image);
      } else {
        Resources resources = this.context.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.placeholder_avatar);
        viewHolder.imageView.setImageDrawable(drawable);
      }
      String _string = this.context.getString(R.string.label_edit_picture);
      viewHolder.textView.setText(_string);
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  /**
   * Builds a row with a localized label and one EditText, used for text and proxy data. Input type
   * and hint come from the row key with its type part removed. The IME action is Done on the last
   * row and Next elsewhere, and either one moves the list to the following row.
   */
  public View configureEditableLabelTextView(final View convertView, final ViewGroup parent, final int position, final Pair<String, ? extends JSTContactData> pair, final boolean isLastViewInList) {
    View _xblockexpression = null;
    {
      View view = convertView;
      TextEditTextViewHolder viewHolder = null;
      boolean _equals = Objects.equal(view, null);
      boolean _or = _equals;
      if (!_or) {
        Object _tag = convertView.getTag();
        boolean _not = (!(_tag instanceof TextEditTextViewHolder));
        _or = (_or || _not);
      }
      // Same reuse rule as the other data rows: the holder type must match and its itemId must
      // equal this data object's identity hash, otherwise a fresh layout is inflated.
      boolean _xifexpression = false;
      if (_or) {
        _xifexpression = true;
      } else {
        boolean _xblockexpression_1 = false;
        {
          Object _tag_1 = view.getTag();
          final int itemId = System.identityHashCode(pair.second);
          boolean _xifexpression_1 = false;
          int _itemId = ((IdentifiableViewHolder) _tag_1).itemId;
          boolean _notEquals = (_itemId != itemId);
          if (_notEquals) {
            _xifexpression_1 = true;
          } else {
            _xifexpression_1 = false;
          }
          _xblockexpression_1 = (_xifexpression_1);
        }
        _xifexpression = _xblockexpression_1;
      }
      final boolean needsNewView = _xifexpression;
      if (needsNewView) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View _inflate = inflater.inflate(R.layout.contact_details_list_item_editable_label_text, parent, false);
        view = _inflate;
        TextEditTextViewHolder _textEditTextViewHolder = new TextEditTextViewHolder();
        viewHolder = _textEditTextViewHolder;
        View _findViewById = view.findViewById(R.id.textViewContactDetailsEditableLabelText);
        viewHolder.textView = ((TextView) _findViewById);
        View _findViewById_1 = view.findViewById(R.id.editTextContactDetailsEditableLabelText);
        viewHolder.editText = ((EditText) _findViewById_1);
        view.setTag(viewHolder);
      } else {
        Object _tag_2 = view.getTag();
        viewHolder = ((TextEditTextViewHolder) _tag_2);
      }
      final int itemId = System.identityHashCode(pair.second);
      viewHolder.itemId = itemId;
      String _label = pair.second.label;
      String localizedLabel = StringLocalizationExtensions.localize(_label, this.context);
      viewHolder.textView.setText(localizedLabel);
      // Index 0 is passed here, while the multi-field rows pass each field's line index through
      // configureEditText.
      ContactDataValueSetter valueSetter = new ContactDataValueSetter(pair.second, 0);
      // Only a new view gets a text watcher: a view is reused only for the same data object, so
      // the watcher it has already writes to that value.
      if (needsNewView) {
        viewHolder.editText.addTextChangedListener(valueSetter);
      }
      String _first = pair.first;
      String _keyWithoutType = StringMappingKeysExtensions.getKeyWithoutType(_first);
      Integer inputType = StringMappingKeysExtensions.getInputType(_keyWithoutType);
      int _intValue = inputType.intValue();
      // setRawInputType changes the keyboard type without replacing the key listener, and it is
      // set on each bind because the key can differ from the previous bind.
      viewHolder.editText.setRawInputType(_intValue);
      String _first_1 = pair.first;
      String _keyWithoutType_1 = StringMappingKeysExtensions.getKeyWithoutType(_first_1);
      Integer placeholder = StringMappingKeysExtensions.getPlaceholder(_keyWithoutType_1);
      boolean _notEquals = (!Objects.equal(placeholder, null));
      if (_notEquals) {
        int _intValue_1 = placeholder.intValue();
        viewHolder.editText.setHint(_intValue_1);
      }
      String _displayText = JSTContactDataViewLogicExtensions.getDisplayText(pair.second, this.context);
      // Text set here is also seen by the watcher already attached to this EditText, like any
      // later typing.
      viewHolder.editText.setText(_displayText);
      if (isLastViewInList) {
        viewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
      } else {
        viewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
      }
      // This row uses the plain next-row listener, so pressing Next never inserts a new object
      // here.
      this.configureIMENextListener(viewHolder.editText, position, null, parent);
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  /**
   * Builds the read-only date row. The label shows the localized data label, and the text shows
   * the data's display text or its hint. Tapping the text asks the context to show a date picker
   * for this row's JSTDate.
   */
  public View configureLabelTextView(final View convertView, final ViewGroup parent, final int position, final Pair<String, ? extends JSTContactData> pair) {
    View _xblockexpression = null;
    {
      View view = convertView;
      LabelTextViewHolder viewHolder = null;
      boolean _equals = Objects.equal(view, null);
      boolean _or = _equals;
      if (!_or) {
        Object _tag = convertView.getTag();
        boolean _not = (!(_tag instanceof LabelTextViewHolder));
        _or = (_or || _not);
      }
      boolean _xifexpression = false;
      if (_or) {
        _xifexpression = true;
      } else {
        boolean _xblockexpression_1 = false;
        {
          Object _tag_1 = view.getTag();
          final int itemId = System.identityHashCode(pair.second);
          boolean _xifexpression_1 = false;
          int _itemId = ((IdentifiableViewHolder) _tag_1).itemId;
          boolean _notEquals = (_itemId != itemId);
          if (_notEquals) {
            _xifexpression_1 = true;
          } else {
            _xifexpression_1 = false;
          }
          _xblockexpression_1 = (_xifexpression_1);
        }
        _xifexpression = _xblockexpression_1;
      }
      final boolean needsNewView = _xifexpression;
      if (needsNewView) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View _inflate = inflater.inflate(R.layout.contact_details_list_item_label_text, parent, false);
        view = _inflate;
        LabelTextViewHolder _labelTextViewHolder = new LabelTextViewHolder();
        viewHolder = _labelTextViewHolder;
        View _findViewById = view.findViewById(R.id.textViewContactDetailsLabelTextLabel);
        viewHolder.textViewLabel = ((TextView) _findViewById);
        View _findViewById_1 = view.findViewById(R.id.textViewContactDetailsLabelTextText);
        viewHolder.textViewText = ((TextView) _findViewById_1);
        // Created only for a new view. A reused view is always bound to the same JSTDate, so the
        // captured pair still points at the right object.
        final View.OnClickListener _function = new View.OnClickListener() {
          public void onClick(final View it) {
            ((ContactDataEditDelegate) context).showDatePickerDialog(((JSTDate) pair.second));
          }
        };
        viewHolder.textViewText.setOnClickListener(_function);
        view.setTag(viewHolder);
      } else {
        Object _tag_2 = view.getTag();
        viewHolder = ((LabelTextViewHolder) _tag_2);
      }
      final int itemId = System.identityHashCode(pair.second);
      viewHolder.itemId = itemId;
      String _label = pair.second.label;
      String localizedLabel = StringLocalizationExtensions.localize(_label, this.context);
      viewHolder.textViewLabel.setText(localizedLabel);
      String _first = pair.first;
      String _keyWithoutType = StringMappingKeysExtensions.getKeyWithoutType(_first);
      Integer placeholder = StringMappingKeysExtensions.getPlaceholder(_keyWithoutType);
      boolean _notEquals = (!Objects.equal(placeholder, null));
      if (_notEquals) {
        int _intValue = placeholder.intValue();
        viewHolder.textViewText.setHint(_intValue);
      }
      // The text shown comes from the display-text extension, so a date changed through the picker
      // appears after the next bind, as setBirthday triggers.
      String _displayText = JSTContactDataViewLogicExtensions.getDisplayText(pair.second, this.context);
      viewHolder.textViewText.setText(_displayText);
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  /**
   * Builds a phone row: a spinner of country codes and an EditText holding the number without its
   * country code. Pressing Next here only moves focus along and never inserts a new phone row,
   * because auto-insert is passed as false.
   */
  public View configureEditablePhoneSpinnerTextView(final View convertView, final ViewGroup parent, final int position, final Pair<String, ? extends JSTContactData> pair) {
    View _xblockexpression = null;
    {
      View view = convertView;
      EditTextSpinnerViewHolder viewHolder = null;
      boolean _equals = Objects.equal(view, null);
      boolean _or = _equals;
      if (!_or) {
        Object _tag = convertView.getTag();
        boolean _not = (!(_tag instanceof EditTextSpinnerViewHolder));
        _or = (_or || _not);
      }
      boolean _xifexpression = false;
      if (_or) {
        _xifexpression = true;
      } else {
        boolean _xblockexpression_1 = false;
        {
          Object _tag_1 = view.getTag();
          final int itemId = System.identityHashCode(pair.second);
          boolean _xifexpression_1 = false;
          int _itemId = ((IdentifiableViewHolder) _tag_1).itemId;
          boolean _notEquals = (_itemId != itemId);
          if (_notEquals) {
            _xifexpression_1 = true;
          } else {
            _xifexpression_1 = false;
          }
          _xblockexpression_1 = (_xifexpression_1);
        }
        _xifexpression = _xblockexpression_1;
      }
      final boolean needsNewView = _xifexpression;
      if (needsNewView) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View _inflate = inflater.inflate(R.layout.contact_details_list_item_editable_spinner_text, parent, false);
        view = _inflate;
        EditTextSpinnerViewHolder _editTextSpinnerViewHolder = new EditTextSpinnerViewHolder();
        viewHolder = _editTextSpinnerViewHolder;
        View _findViewById = view.findViewById(R.id.spinnerContactDetailsEditableSpinnerText);
        viewHolder.spinner = ((Spinner) _findViewById);
        View _findViewById_1 = view.findViewById(R.id.editTextContactDetailsEditableSpinnerText);
        viewHolder.editText = ((EditText) _findViewById_1);
        view.setTag(viewHolder);
      } else {
        Object _tag_2 = view.getTag();
        viewHolder = ((EditTextSpinnerViewHolder) _tag_2);
      }
      final int itemId = System.identityHashCode(pair.second);
      viewHolder.itemId = itemId;
      // The country-code spinner is rebuilt on every bind, both for new views and for reused ones.
      this.configurePhoneLabelSpinner(viewHolder.spinner, pair);
      ContactDataValueSetter valueSetter = new ContactDataValueSetter(pair.second, 0);
      if (needsNewView) {
        viewHolder.editText.addTextChangedListener(valueSetter);
      }
      final Class<? extends EditTextSpinnerViewHolder> viewHolderClass = EditTextSpinnerViewHolder.class;
      String _name = viewHolderClass.getName();
      String _first = pair.first;
      // Passes the EditTextSpinnerViewHolder class name, and configureListeners uses it to choose
      // its focus handling. With auto-insert false, only the list selection changes on Next.
      this.configureListeners(viewHolder.editText, position, _first, parent, _name, false);
      String _first_1 = pair.first;
      String _keyWithoutType = StringMappingKeysExtensions.getKeyWithoutType(_first_1);
      Integer inputType = StringMappingKeysExtensions.getInputType(_keyWithoutType);
      int _intValue = inputType.intValue();
      viewHolder.editText.setRawInputType(_intValue);
      // Unlike the other rows, the hint here is looked up by the data's label, not by the row key.
      String _label = pair.second.label;
      Integer placeholder = StringMappingKeysExtensions.getPlaceholder(_label);
      boolean _notEquals = (!Objects.equal(placeholder, null));
      if (_notEquals) {
        int _intValue_1 = placeholder.intValue();
        viewHolder.editText.setHint(_intValue_1);
      }
      // Only the part after the country code is shown. For countryCode "+49" and number "+4930123"
      // the field reads "30123", while the code appears as the spinner selection.
      Pair<String, String> phonePair = ContactDetailsEditListViewAdapter.getSplittedPhoneNumber(((JSTPhone) pair.second));
      viewHolder.editText.setText(phonePair.second);
      viewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  /**
   * Default row for all remaining data types: a label spinner and one EditText. Pressing Next with
   * text in the field inserts a blank object of the same key right after this row, and focus then
   * moves into it.
   */
  public View configureEditableSpinnerTextView(final View convertView, final ViewGroup parent, final int position, final Pair<String, ? extends JSTContactData> pair) {
    View _xblockexpression = null;
    {
      View view = convertView;
      EditTextSpinnerViewHolder viewHolder = null;
      boolean _equals = Objects.equal(view, null);
      boolean _or = _equals;
      if (!_or) {
        Object _tag = convertView.getTag();
        boolean _not = (!(_tag instanceof EditTextSpinnerViewHolder));
        _or = (_or || _not);
      }
      boolean _xifexpression = false;
      if (_or) {
        _xifexpression = true;
      } else {
        boolean _xblockexpression_1 = false;
        {
          Object _tag_1 = view.getTag();
          final int itemId = System.identityHashCode(pair.second);
          boolean _xifexpression_1 = false;
          int _itemId = ((IdentifiableViewHolder) _tag_1).itemId;
          boolean _notEquals = (_itemId != itemId);
          if (_notEquals) {
            _xifexpression_1 = true;
          } else {
            _xifexpression_1 = false;
          }
          _xblockexpression_1 = (_xifexpression_1);
        }
        _xifexpression = _xblockexpression_1;
      }
      final boolean needsNewView = _xifexpression;
      if (needsNewView) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View _inflate = inflater.inflate(R.layout.contact_details_list_item_editable_spinner_text, parent, false);
        view = _inflate;
        EditTextSpinnerViewHolder _editTextSpinnerViewHolder = new EditTextSpinnerViewHolder();
        viewHolder = _editTextSpinnerViewHolder;
        View _findViewById = view.findViewById(R.id.spinnerContactDetailsEditableSpinnerText);
        viewHolder.spinner = ((Spinner) _findViewById);
        View _findViewById_1 = view.findViewById(R.id.editTextContactDetailsEditableSpinnerText);
        viewHolder.editText = ((EditText) _findViewById_1);
        view.setTag(viewHolder);
      } else {
        Object _tag_2 = view.getTag();
        viewHolder = ((EditTextSpinnerViewHolder) _tag_2);
      }
      final int itemId = System.identityHashCode(pair.second);
      viewHolder.itemId = itemId;
      // Uses the localized label map built in the constructor, so the spinner lists this key's
      // labels, and a pick stores the matching raw label.
      this.configureLabelSpinner(viewHolder.spinner, pair, this.localizedLabels);
      ContactDataValueSetter valueSetter = new ContactDataValueSetter(pair.second, 0);
      if (needsNewView) {
        viewHolder.editText.addTextChangedListener(valueSetter);
      }
      final Class<? extends EditTextSpinnerViewHolder> viewHolderClass = EditTextSpinnerViewHolder.class;
      String _name = viewHolderClass.getName();
      String _first = pair.first;
      // Auto-insert is true, which is what adds a follow-up row once this one has text and the
      // user presses Next.
      this.configureListeners(viewHolder.editText, position, _first, parent, _name, true);
      String _first_1 = pair.first;
      String _keyWithoutType = StringMappingKeysExtensions.getKeyWithoutType(_first_1);
      Integer inputType = StringMappingKeysExtensions.getInputType(_keyWithoutType);
      int _intValue = inputType.intValue();
      viewHolder.editText.setRawInputType(_intValue);
      String _first_2 = pair.first;
      String _keyWithoutType_1 = StringMappingKeysExtensions.getKeyWithoutType(_first_2);
      Integer placeholder = StringMappingKeysExtensions.getPlaceholder(_keyWithoutType_1);
      boolean _notEquals = (!Objects.equal(placeholder, null));
      if (_notEquals) {
        int _intValue_1 = placeholder.intValue();
        viewHolder.editText.setHint(_intValue_1);
      }
      String _displayText = JSTContactDataViewLogicExtensions.getDisplayText(pair.second, this.context);
      viewHolder.editText.setText(_displayText);
      viewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  /**
   * Builds the multi-field row for addresses and instant messengers: a label spinner above a
   * layout that receives one EditText per field. Each field writes through its own value setter at
   * the line index that the view-logic extensions give for it.
   */
  public View configureEditableSpinnerLayoutView(final View convertView, final ViewGroup parent, final int position, final Pair<String, ? extends JSTContactData> pair) {
    View _xblockexpression = null;
    {
      View view = convertView;
      SpinnerLayoutViewHolder viewHolder = null;
      boolean _equals = Objects.equal(view, null);
      boolean _or = _equals;
      if (!_or) {
        Object _tag = convertView.getTag();
        boolean _not = (!(_tag instanceof SpinnerLayoutViewHolder));
        _or = (_or || _not);
      }
      boolean _xifexpression = false;
      if (_or) {
        _xifexpression = true;
      } else {
        boolean _xblockexpression_1 = false;
        {
          Object _tag_1 = view.getTag();
          final int itemId = System.identityHashCode(pair.second);
          boolean _xifexpression_1 = false;
          int _itemId = ((IdentifiableViewHolder) _tag_1).itemId;
          boolean _notEquals = (_itemId != itemId);
          if (_notEquals) {
            _xifexpression_1 = true;
          } else {
            _xifexpression_1 = false;
          }
          _xblockexpression_1 = (_xifexpression_1);
        }
        _xifexpression = _xblockexpression_1;
      }
      final boolean needsNewView = _xifexpression;
      if (needsNewView) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View _inflate = inflater.inflate(R.layout.contact_details_list_item_editable_spinner_layout, parent, false);
        view = _inflate;
        SpinnerLayoutViewHolder _spinnerLayoutViewHolder = new SpinnerLayoutViewHolder();
        viewHolder = _spinnerLayoutViewHolder;
        View _findViewById = view.findViewById(R.id.spinnerContactDetailsEditableSpinnerLayout);
        viewHolder.spinner = ((Spinner) _findViewById);
        View _findViewById_1 = view.findViewById(R.id.layoutContactDetailsEditableSpinnerLayout);
        viewHolder.layout = ((LinearLayout) _findViewById_1);
        view.setTag(viewHolder);
      } else {
        Object _tag_2 = view.getTag();
        viewHolder = ((SpinnerLayoutViewHolder) _tag_2);
      }
      final int itemId = System.identityHashCode(pair.second);
      viewHolder.itemId = itemId;
      this.configureLabelSpinner(viewHolder.spinner, pair, this.localizedLabels);
      final LinearLayout layout = viewHolder.layout;
      // Fields are recreated on every bind. Without clearing first, a reused view for the same
      // object would gain a second set of EditTexts each time it is bound.
      layout.removeAllViews();
      JSTContactData value = pair.second;
      boolean matched = false;
      if (!matched) {
        if (value instanceof JSTAddress) {
          matched=true;
          List<String> _streets = ((JSTAddress)value).getStreets();
          final Procedure2<String, Integer> _function = new Procedure2<String, Integer>() {
            // The street's list index becomes its line index, so the first street writes at index
            // 0, the second at index 1, and so on.
            public void apply(final String street, final Integer index) {
              final Class<? extends SpinnerLayoutViewHolder> viewHolderClass = SpinnerLayoutViewHolder.class;
              String _name = viewHolderClass.getName();
              final EditText editText = ContactDetailsEditListViewAdapter.this.configureEditText(street, position, pair, index, "streets", parent, _name, false);
              layout.addView(editText);
            }
          };
          // Field order in the layout is fixed: all streets, then zip, city, country and the
          // additional address line. That order is what the layout shows and what focus moves
          // through.
          IterableExtensions.<String>forEach(_streets, _function);
          final Class<? extends SpinnerLayoutViewHolder> viewHolderClass = SpinnerLayoutViewHolder.class;
          String _name = viewHolderClass.getName();
          // Each non-street field gets its line index from JSTAddressViewLogicExtensions, so its
          // value setter writes into the matching address field.
          int _zipLineNumber = JSTAddressViewLogicExtensions.zipLineNumber(((JSTAddress)value));
          JSTAddress _cast_2 = (JSTAddress) value;
          String _zip = _cast_2.zip;
          final EditText editText = this.configureEditText(_zip, position, pair, _zipLineNumber, "zip", parent, _name, false);
          layout.addView(editText);
          final Class<? extends SpinnerLayoutViewHolder> viewHolderClass_1 = SpinnerLayoutViewHolder.class;
          String _name_1 = viewHolderClass_1.getName();
          int _cityLineNumber = JSTAddressViewLogicExtensions.cityLineNumber(((JSTAddress)value));
          JSTAddress _cast_3 = (JSTAddress) value;
          String _city = _cast_3.city;
          final EditText editText_1 = this.configureEditText(_city, position, pair, _cityLineNumber, "city", parent, _name_1, false);
          layout.addView(editText_1);
          final Class<? extends SpinnerLayoutViewHolder> viewHolderClass_2 = SpinnerLayoutViewHolder.class;
          String _name_2 = viewHolderClass_2.getName();
          int _countryLineNumber = JSTAddressViewLogicExtensions.countryLineNumber(((JSTAddress)value));
          JSTAddress _cast_4 = (JSTAddress) value;
          String _country = _cast_4.country;
          final EditText editText_2 = this.configureEditText(_country, position, pair, _countryLineNumber, "country", parent, _name_2, false);
          layout.addView(editText_2);
          final Class<? extends SpinnerLayoutViewHolder> viewHolderClass_3 = SpinnerLayoutViewHolder.class;
          String _name_3 = viewHolderClass_3.getName();
          int _additionalAddressLineLineNumber = JSTAddressViewLogicExtensions.additionalAddressLineLineNumber(((JSTAddress)value));
          JSTAddress _cast_5 = (JSTAddress) value;
          String _additionalAddressLine = _cast_5.additionalAddressLine;
          final EditText editText_3 = this.configureEditText(_additionalAddressLine, position, pair, _additionalAddressLineLineNumber, "additionalAddressLine", parent, _name_3, false);
          layout.addView(editText_3);
        }
      }
      if (!matched) {
        // An instant messenger shows two fields, service and then username, each at the line index
        // given by the messenger view-logic extensions.
        if (value instanceof JSTInstantMessenger) {
          final Class<? extends SpinnerLayoutViewHolder> viewHolderClass = SpinnerLayoutViewHolder.class;
          String _name = viewHolderClass.getName();
          int _serviceLineNumber = JSTInstantMessengerViewLogicExtensions.serviceLineNumber(((JSTInstantMessenger)value));
          JSTInstantMessenger _cast = (JSTInstantMessenger) value;
          String _service = _cast.service;
          final EditText editText = this.configureEditText(_service, position, pair, _serviceLineNumber, "service", parent, _name, false);
          layout.addView(editText);
          final Class<? extends SpinnerLayoutViewHolder> viewHolderClass_1 = SpinnerLayoutViewHolder.class;
          String _name_1 = viewHolderClass_1.getName();
          int _usernameLineNumber = JSTInstantMessengerViewLogicExtensions.usernameLineNumber(((JSTInstantMessenger)value));
          JSTInstantMessenger _cast_1 = (JSTInstantMessenger) value;
          String _username = _cast_1.username;
          final EditText editText_1 = this.configureEditText(_username, position, pair, _usernameLineNumber, "username", parent, _name_1, false);
          layout.addView(editText_1);
        }
      }
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  /**
   * Makes one standalone field for a multi-field row, with its own value setter at the given
   * index. Input type and hint come from the field key (for example "zip") rather than the row
   * key. Every caller in this adapter passes false for the last flag, so the field gets the
   * group-aware listeners with auto-insert on.
   */
  public EditText configureEditText(final String text, final int position, final Pair<String, ? extends JSTContactData> pair, final int index, final String key, final ViewGroup parent, final String identifiableViewHolderClassName, final boolean nextListViewItemOnActionNext) {
    EditText _xblockexpression = null;
    {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      // Inflated without a parent, so the caller adds the returned EditText to its layout itself.
      View _inflate = inflater.inflate(R.layout.contact_details_list_item_editable_text, null, false);
      final View view = _inflate;
      View _findViewById = view.findViewById(R.id.editTextContactDetailsEditableText);
      final EditText editText = ((EditText) _findViewById);
      // A new watcher is safe on every call because the EditText is also new, so watchers never
      // pile up on one field.
      ContactDataValueSetter valueSetter = new ContactDataValueSetter(pair.second, index);
      editText.addTextChangedListener(valueSetter);
      if (nextListViewItemOnActionNext) {
        String _first = pair.first;
        this.configureIMENextListener(editText, position, _first, parent);
      } else {
        String _first_1 = pair.first;
        // Auto-insert is true here, so pressing Next on a non-empty field of an address or
        // messenger inserts a new blank object of the row's key after the row.
        this.configureListeners(editText, position, _first_1, parent, identifiableViewHolderClassName, true);
      }
      String _keyWithoutType = StringMappingKeysExtensions.getKeyWithoutType(key);
      Integer inputType = StringMappingKeysExtensions.getInputType(_keyWithoutType);
      int _intValue = inputType.intValue();
      editText.setRawInputType(_intValue);
      String _keyWithoutType_1 = StringMappingKeysExtensions.getKeyWithoutType(key);
      Integer placeholder = StringMappingKeysExtensions.getPlaceholder(_keyWithoutType_1);
      boolean _notEquals = (!Objects.equal(placeholder, null));
      if (_notEquals) {
        int _intValue_1 = placeholder.intValue();
        editText.setHint(_intValue_1);
      }
      // Setting the text after the watcher is attached means the watcher also receives this
      // initial value.
      editText.setText(text);
      editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
      _xblockexpression = editText;
    }
    return _xblockexpression;
  }
  
  /**
   * Fills the spinner with the supported country codes and selects the phone's own code by its
   * index in that list. Each bind sets a new PhoneSpinnerOnItemSelectedListener bound to this
   * row's phone, which receives later picks.
   */
  public void configurePhoneLabelSpinner(final Spinner spinner, final Pair<String, ? extends JSTContactData> pair) {
    List<String> _supportedCountryCodes = PhoneNumberUtils.getSupportedCountryCodes(true);
    final List<String> countryCodes = _supportedCountryCodes;
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, countryCodes);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    final JSTPhone phone = ((JSTPhone) pair.second);
    int _indexOf = countryCodes.indexOf(phone.countryCode);
    spinner.setSelection(_indexOf);
    PhoneSpinnerOnItemSelectedListener _phoneSpinnerOnItemSelectedListener = new PhoneSpinnerOnItemSelectedListener(phone);
    spinner.setOnItemSelectedListener(_phoneSpinnerOnItemSelectedListener);
    adapter.notifyDataSetChanged();
  }
  
  /**
   * Spinner entries are the localized labels of this row's key, sorted. The selection is looked
   * up by the row's localized label, and a pick stores the raw label mapped to it. Keys with no
   * labels leave the spinner unconfigured.
   */
  public void configureLabelSpinner(final Spinner spinner, final Pair<String, ? extends JSTContactData> pair, final Map<String, Map<String, String>> labels) {
    boolean _notEquals = (!Objects.equal(labels, null));
    if (_notEquals) {
      Map<String, String> labelsForKey = labels.get(pair.first);
      boolean _notEquals_1 = (!Objects.equal(labelsForKey, null));
      if (_notEquals_1) {
        Set<String> _keySet = labelsForKey.keySet();
        List<String> _list = IterableExtensions.<String>toList(_keySet);
        final List<String> sortedKeys = IterableExtensions.<String>sort(_list);
        // Sorting gives the spinner a stable order of localized labels, no matter how the map
        // orders its keys.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, sortedKeys);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        String _label = pair.second.label;
        String localizedLabel = StringLocalizationExtensions.localize(_label, this.context);
        // The current label is localized before the lookup because the spinner entries are
        // localized texts, not raw labels.
        int _indexOf = sortedKeys.indexOf(localizedLabel);
        spinner.setSelection(_indexOf);
        SpinnerOnItemSelectedListener _spinnerOnItemSelectedListener = new SpinnerOnItemSelectedListener(pair.second, labelsForKey);
        spinner.setOnItemSelectedListener(_spinnerOnItemSelectedListener);
        adapter.notifyDataSetChanged();
      }
    }
  }
  
  /**
   * Handles the Next action of row fields. When auto-insert is on and the field has text, a blank
   * object of key is inserted after position. The list is then scrolled to position, and a focus
   * move is posted that depends on the holder class name passed in. Returns false, so the default
   * Next handling still runs.
   */
  public void configureListeners(final EditText editText, final int position, final String key, final ViewGroup parent, final String identifiableViewHolderClassName, boolean autoInsertNewObject) {
    final boolean autoInsertNewObject_final = autoInsertNewObject;
    final TextView.OnEditorActionListener _function = new TextView.OnEditorActionListener() {
      public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_NEXT)) {
          boolean isNewObjectInserted = false;
          boolean _and = false;
          // The new row is only added when the current field has at least one character, so
          // pressing Next on an empty field just moves on.
          if (!autoInsertNewObject_final) {
            _and = false;
          } else {
            Editable _text = ((EditText) v).getText();
            int _length = _text.length();
            boolean _greaterThan = (_length > 0);
            _and = (autoInsertNewObject_final && _greaterThan);
          }
          if (_and) {
            boolean _insertNewObject = ContactDetailsEditListViewAdapter.this.insertNewObject(position, key);
            isNewObjectInserted = _insertNewObject;
          }
          // parent must be the ListView that hosts this adapter, or this cast fails.
          final ListView listView = ((ListView) parent);
          listView.setSelection(position);
          final Class<? extends EditTextSpinnerViewHolder> viewHolderClass = EditTextSpinnerViewHolder.class;
          String _name = viewHolderClass.getName();
          boolean _equals = _name.equals(identifiableViewHolderClassName);
          // For spinner-text rows, focus moves only when a row was inserted. The runnable gets
          // this row's holder itemId, looked up from the EditText.
          if (_equals) {
            if (isNewObjectInserted) {
              Integer _editTextSpinnerViewHolderItemId = SpinnerLayoutViewHolderHelper.getEditTextSpinnerViewHolderItemId(((EditText) v));
              // post delays the focus move until a later turn of the UI loop, after the list has
              // had a chance to rebuild its rows from the insert.
              listView.post(new EditTextSpinnerLayoutFocusNextViewRunnable(listView, _editTextSpinnerViewHolderItemId));
            }
          } else {
            final Class<? extends SpinnerLayoutViewHolder> viewHolderClass_1 = SpinnerLayoutViewHolder.class;
            String _name_1 = viewHolderClass_1.getName();
            boolean _equals_1 = _name_1.equals(identifiableViewHolderClassName);
            // For multi-field rows, the runnable gets the row's group itemId and the index of the
            // next EditText in that group, and it is posted whether or not a row was inserted.
            if (_equals_1) {
              Integer groupItemId = SpinnerLayoutViewHolderHelper.getSpinnerLayoutViewHolderItemId(((EditText) v));
              Integer nextEditTextIndexInGroup = SpinnerLayoutViewHolderHelper.getNextEditTextIndexInGroup(((EditText) v));
              listView.post(new SpinnerLayoutFocusNextViewRunnable(listView, nextEditTextIndexInGroup, groupItemId));
            }
          }
        }
        return false;
      }
    };
    editText.setOnEditorActionListener(_function);
  }
  
  /**
   * Simple listener for single-field rows. Next or Done selects the row after position and gives
   * focus to the list. Returns false so the keyboard still applies its default action.
   */
  public void configureIMENextListener(final EditText editText, final int position, final String key, final ViewGroup parent) {
    final TextView.OnEditorActionListener _function = new TextView.OnEditorActionListener() {
      public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (((actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE))) {
          final ListView listView = ((ListView) parent);
          int _plus = (position + 1);
          listView.setSelection(_plus);
          listView.requestFocus();
        }
        return false;
      }
    };
    editText.setOnEditorActionListener(_function);
  }
}
