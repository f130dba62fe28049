/*
 * Shows a contact's shareable data as list rows and records which items the user chooses to share.
 * setContact builds the row list; each row pairs a title with a data item. A row with no data item
 * becomes a separator when its title is also null, and a section title otherwise. Photos get an
 * image-and-checkbox row, and every other item gets a label, text and checkbox row. Ticking or
 * clearing a checkbox adds or removes that item's localId in a private copy of the shared ids, and
 * getSharedContactData writes that copy back into the object given to setSharedContactData, so
 * that call must come first.
 */
package de.zalvaria.yabbin.activity.contactdatasharing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTContactData;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.api.JSTSharedContactData;
import de.zalvaria.yabbin.extensions.BitmapExtensions;
import de.zalvaria.yabbin.extensions.JSTContactContactDataExtensions;
import de.zalvaria.yabbin.extensions.JSTContactDataViewLogicExtensions;
import de.zalvaria.yabbin.extensions.SetDeepCloneExtensions;
import de.zalvaria.yabbin.extensions.StringLocalizationExtensions;
import de.zalvaria.yabbin.viewholder.IdentifiableViewHolder;
import de.zalvaria.yabbin.viewholder.ImageCheckboxViewHolder;
import de.zalvaria.yabbin.viewholder.ImageTextViewHolder;
import de.zalvaria.yabbin.viewholder.LabelTextCheckboxViewHolder;
import de.zalvaria.yabbin.viewholder.TextViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

public class ContactDataSharingListViewAdapter extends BaseAdapter {
  
  /**
   * Used to inflate row layouts, localize labels, read photo files and load the placeholder
   * drawable.
   */
  private final Context context;
  
  /**
   * Rows in display order, null until setContact receives a non-null contact. In each pair, first
   * is a section title or label and second is the data item, or null for header rows.
   */
  private List<Pair<String, ? extends JSTContactData>> contactData;
  
  /**
   * The contact whose shareable contact data is listed.
   */
  private JSTContact _contact;
  
  /**
   * Shared contact data as set from outside. Read it through the getter,
   * which writes the current sharedContactDataIds back into it.
   */
  private JSTSharedContactData _sharedContactData;
  
  /**
   * Cloned set of the originally set sharedContactData ids.
   */
  private Set<String> sharedContactDataIds;
  
  /**
   * Only stores the context; the list stays empty until setContact is called.
   */
  public ContactDataSharingListViewAdapter(final Context context) {
    this.context = context;
  }
  
  @Override
  public int getCount() {
    // Before any contact is set, the count is 0, so the ListView asks for no rows.
    final boolean _notEquals = (!Objects.equal(this.contactData, null));
    int _xifexpression = (int) 0;
    if (_notEquals) {
      _xifexpression = this.contactData.size();
    }
    return _xifexpression;
  }
  
  @Override
  public Object getItem(final int position) {
    // Returns null while no contact is set; otherwise List.get throws for a position outside
    // 0..getCount()-1.
    final boolean _notEquals = (!Objects.equal(this.contactData, null));
    Pair<String, ? extends JSTContactData> _xifexpression = null;
    if (_notEquals) {
      _xifexpression = this.contactData.get(position);
    }
    return _xifexpression;
  }
  
  @Override
  public long getItemId(final int position) {
    // The position doubles as the id, so ids describe places in the list rather than particular
    // data items.
    return position;
  }
  
  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    View _xblockexpression = null;
    {
      final Object _item = this.getItem(position);
      final Pair<String, ? extends JSTContactData> data = ((Pair<String, ? extends JSTContactData>) _item);
      View view = convertView;
      // Rows are chosen by which parts of the pair are null. For example, (null, null) gives a
      // separator, ("Phone", null) gives a section title, and (label, photo) gives an image row.
      boolean _equals = Objects.equal(data.second, null);
      if (_equals) {
        boolean _equals_1 = Objects.equal(data.first, null);
        if (_equals_1) {
          View _configureSectionSeparatorView = this.configureSectionSeparatorView(view, parent, data);
          view = _configureSectionSeparatorView;
        } else {
          View _configureSectionTitleView = this.configureSectionTitleView(view, parent, data);
          view = _configureSectionTitleView;
        }
      } else {
        boolean _matched = false;
        JSTContactData _switchValue = data.second;
        if (!_matched) {
          // Photos are the only data type with their own layout.
          if (_switchValue instanceof JSTPhoto) {
            _matched=true;
            View _configureCenteredImageView = this.configureCenteredImageView(view, parent, position, data);
            view = _configureCenteredImageView;
          }
        }
        // Any non-photo data item falls through to the label/text/checkbox row.
        if (!_matched) {
          View _configureLabelTextView = this.configureLabelTextView(view, parent, position, data);
          view = _configureLabelTextView;
        }
      }
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  /**
   * Rows themselves are never enabled; interaction happens through their checkboxes.
   */
  @Override
  public boolean isEnabled(final int position) {
    return false;
  }
  
  public JSTSharedContactData getSharedContactData() {
    // The returned object then holds the adapter's working set itself rather than a copy, so it
    // reflects every checkbox change made before this call.
    _sharedContactData.sharedContactDataIds = this.sharedContactDataIds;
    return this._sharedContactData;
  }
  
  public void setSharedContactData(final JSTSharedContactData data) {
    // A null argument is replaced by a new empty JSTSharedContactData, so the stored field is
    // never null after this call.
    final boolean _notEquals = (!Objects.equal(data, null));
    if (_notEquals) {
      this._sharedContactData = data;
    } else {
      JSTSharedContactData _jSTSharedContactData = new JSTSharedContactData();
      this._sharedContactData = _jSTSharedContactData;
    }
    // The ids are cloned so that checkbox toggles do not touch the caller's set until
    // getSharedContactData writes the copy back. A null id set stays null here and is created
    // later by addContactDataSharing.
    Set<String> _deepClone = null;
    if (this._sharedContactData.sharedContactDataIds!=null) {
      _deepClone=SetDeepCloneExtensions.<String>deepClone(this._sharedContactData.sharedContactDataIds);
    }
    this.sharedContactDataIds = _deepClone;
    // Redraws the rows so the checkboxes match the new ids.
    this.notifyDataSetChanged();
  }
  
  public boolean addContactDataSharing(final int position) {
    // The set is created on first use. It is also replaced when it is empty, which loses nothing
    // because it has no ids.
    boolean _isNullOrEmpty = IterableExtensions.<String>isNullOrEmpty(this.sharedContactDataIds);
    if (_isNullOrEmpty) {
      HashSet<String> _newHashSet = CollectionLiterals.<String>newHashSet();
      this.sharedContactDataIds = _newHashSet;
    }
    final Pair<String, ? extends JSTContactData> data = this.contactData.get(position);
    // The position must point at a data row, since header rows have no localId. Returns false when
    // the id was already present, so a repeated tick changes nothing.
    return this.sharedContactDataIds.add(data.second.localId);
  }
  
  public boolean removeContactDataSharing(final int position) {
    boolean _xblockexpression = false;
    {
      // With no ids there is nothing to remove, so the result is false without looking up the row.
      boolean _isNullOrEmpty = IterableExtensions.<String>isNullOrEmpty(this.sharedContactDataIds);
      final boolean _notEquals = (!_isNullOrEmpty);
      boolean _xifexpression = false;
      if (_notEquals) {
        final Pair<String, ? extends JSTContactData> data = this.contactData.get(position);
        _xifexpression = this.sharedContactDataIds.remove(data.second.localId);
      }
      _xblockexpression = _xifexpression;
    }
    return _xblockexpression;
  }
  
  public View configureSectionTitleView(final View convertView, final ViewGroup parent, final Pair<String, ? extends JSTContactData> data) {
    View view = convertView;
    boolean _xifexpression = false;
    // The ListView may pass back a view from any kind of row, so the view is reused only when its
    // tag shows it was built as a title row.
    boolean _equals = Objects.equal(view, null);
    if (_equals) {
      _xifexpression = true;
    } else {
      Object _tag = view.getTag();
      boolean _not = (!(_tag instanceof TextViewHolder));
      _xifexpression = _not;
    }
    boolean _shouldInflate = _xifexpression;
    TextViewHolder holder = null;
    if (_shouldInflate) {
      LayoutInflater _from = LayoutInflater.from(this.context);
      View _inflate = _from.inflate(R.layout.contact_details_section_title, parent, false);
      view = _inflate;
      TextViewHolder _textViewHolder = new TextViewHolder();
      holder = _textViewHolder;
      View _findViewById = view.<View>findViewById(R.id.textViewContactDetailsSectionTitle);
      holder.textView = ((TextView) _findViewById);
      view.setTag(holder);
    } else {
      Object _tag_1 = view.getTag();
      holder = ((TextViewHolder) _tag_1);
    }
    // The title text comes from the pair's first element, so a recycled view is relabelled on
    // every call.
    holder.textView.setText(data.first);
    return view;
  }
  
  public View configureSectionSeparatorView(final View convertView, final ViewGroup parent, final Pair<String, ? extends JSTContactData> data) {
    View _xblockexpression = null;
    {
      View view = convertView;
      boolean _xifexpression = false;
      // Separators have no view holder; the string tag "separator" is the only marker that lets a
      // recycled separator be reused as is. The data argument is not read.
      boolean _equals = Objects.equal(view, null);
      if (_equals) {
        _xifexpression = true;
      } else {
        Object _tag = view.getTag();
        boolean _equals_1 = _tag.equals("separator");
        boolean _not = (!_equals_1);
        _xifexpression = _not;
      }
      boolean _shouldInflate = _xifexpression;
      if (_shouldInflate) {
        LayoutInflater _from = LayoutInflater.from(this.context);
        View _inflate = _from.inflate(R.layout.contact_details_section_separator, parent, false);
        view = _inflate;
        view.setTag("separator");
      }
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  public View configureCenteredImageView(final View convertView, final ViewGroup parent, final int position, final Pair<String, ? extends JSTContactData> data) {
    View _xblockexpression = null;
    {
      View view = convertView;
      boolean _xifexpression = false;
      boolean _equals = Objects.equal(view, null);
      if (_equals) {
        _xifexpression = true;
      } else {
        Object _tag = view.getTag();
        // Reuse needs two checks. The holder type must fit, and the holder's itemId must equal the
        // identity hash of this exact data object. For example, a view last filled for photo A has
        // itemId = identityHashCode(A). It is reused when A is shown again, and a new view is
        // inflated for photo B.
        boolean _not = (!(_tag instanceof ImageTextViewHolder));
        _xifexpression = _not;
      }
      boolean _shouldInflate = _xifexpression;
      boolean _xifexpression_1 = false;
      if (_shouldInflate) {
        _xifexpression_1 = true;
      } else {
        Object _tag_1 = view.getTag();
        final int identity = System.identityHashCode(data.second);
        boolean _xifexpression_2 = false;
        int _itemId = ((IdentifiableViewHolder) _tag_1).itemId;
        boolean _notEquals = (_itemId != identity);
        if (_notEquals) {
          _xifexpression_2 = true;
        }
        _xifexpression_1 = _xifexpression_2;
      }
      boolean _shouldInflate_1 = _xifexpression_1;
      ImageCheckboxViewHolder holder = null;
      if (_shouldInflate_1) {
        LayoutInflater _from = LayoutInflater.from(this.context);
        View _inflate = _from.inflate(R.layout.contact_data_sharing_list_item_image_checkbox, parent, 
          false);
        view = _inflate;
        ImageCheckboxViewHolder _imageCheckboxViewHolder = new ImageCheckboxViewHolder();
        holder = _imageCheckboxViewHolder;
        View _findViewById = view.<View>findViewById(R.id.imageViewContactDataSharingImageCheckbox);
        holder.imageView = ((ImageView) _findViewById);
        View _findViewById_1 = view.<View>findViewById(R.id.checkboxContactDataSharingImageCheckbox);
        holder.checkbox = ((CheckBox) _findViewById_1);
        view.setTag(holder);
      } else {
        Object _tag_2 = view.getTag();
        holder = ((ImageCheckboxViewHolder) _tag_2);
      }
      final int identity_1 = System.identityHashCode(data.second);
      // Stores the identity of the shown data so the next call for this view can run the check
      // above.
      holder.itemId = identity_1;
      String _imageName = null;
      if (((JSTPhoto) data.second)!=null) {
        _imageName=((JSTPhoto) data.second).imageName;
      }
      final String imageName = _imageName;
      Bitmap _xifexpression_3 = null;
      // The photo is read only when it has an image name. If there is no name, or the read gives
      // no bitmap, the placeholder avatar is shown instead.
      if (imageName!=null) {
        _xifexpression_3=BitmapExtensions.readImage(imageName, this.context);
      }
      final Bitmap image = _xifexpression_3;
      final boolean _notEquals_1 = (!Objects.equal(image, null));
      if (_notEquals_1) {
        holder.imageView.setImageBitmap(image);
      } else {
        Resources _resources = this.context.getResources();
        Drawable _drawable = _resources.getDrawable(R.drawable.placeholder_avatar);
        holder.imageView.setImageDrawable(_drawable);
      }
      Integer _integer = Integer.valueOf(position);
      // The checkbox carries its row position so the listener can find the row when it fires.
      // Because the tag is reset on every bind, a recycled checkbox always points at its current
      // row.
      holder.checkbox.setTag(_integer);
      CompoundButton.OnCheckedChangeListener _onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean checked) {
          if (checked) {
            Object _tag = buttonView.getTag();
            ContactDataSharingListViewAdapter.this.addContactDataSharing(((Integer) _tag));
          } else {
            Object _tag_1 = buttonView.getTag();
            ContactDataSharingListViewAdapter.this.removeContactDataSharing(((Integer) _tag_1));
          }
        }
      };
      // The listener is attached before setChecked. If that call changes the state, the listener
      // adds an id that is already shared or removes one that is not, so the set does not change.
      holder.checkbox.setOnCheckedChangeListener(_onCheckedChangeListener);
      boolean _isContactDataShared = this.isContactDataShared(data);
      holder.checkbox.setChecked(_isContactDataShared);
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  public View configureLabelTextView(final View convertView, final ViewGroup parent, final int position, final Pair<String, ? extends JSTContactData> data) {
    View _xblockexpression = null;
    {
      View view = convertView;
      boolean _xifexpression = false;
      boolean _equals = Objects.equal(view, null);
      if (_equals) {
        _xifexpression = true;
      } else {
        Object _tag = view.getTag();
        boolean _not = (!(_tag instanceof LabelTextCheckboxViewHolder));
        _xifexpression = _not;
      }
      boolean _shouldInflate = _xifexpression;
      boolean _xifexpression_1 = false;
      if (_shouldInflate) {
        _xifexpression_1 = true;
      } else {
        Object _tag_1 = view.getTag();
        // The same reuse rule as for photo rows: the holder type must match and the view must last
        // have shown this same data object.
        final int identity = System.identityHashCode(data.second);
        boolean _xifexpression_2 = false;
        int _itemId = ((IdentifiableViewHolder) _tag_1).itemId;
        boolean _notEquals = (_itemId != identity);
        if (_notEquals) {
          _xifexpression_2 = true;
        }
        _xifexpression_1 = _xifexpression_2;
      }
      boolean _shouldInflate_1 = _xifexpression_1;
      LabelTextCheckboxViewHolder holder = null;
      if (_shouldInflate_1) {
        LayoutInflater _from = LayoutInflater.from(this.context);
        View _inflate = _from.inflate(R.layout.contact_data_sharing_list_item_label_text_checkbox, 
          parent, false);
        view = _inflate;
        LabelTextCheckboxViewHolder _labelTextCheckboxViewHolder = new LabelTextCheckboxViewHolder();
        holder = _labelTextCheckboxViewHolder;
        View _findViewById = view.<View>findViewById(R.id.textViewContactDataSharingLabelTextCheckboxLabel);
        holder.textViewLabel = ((TextView) _findViewById);
        View _findViewById_1 = view.<View>findViewById(R.id.textViewContactDataSharingLabelTextCheckboxText);
        holder.textViewText = ((TextView) _findViewById_1);
        View _findViewById_2 = view.<View>findViewById(R.id.checkboxContactDataSharingLabelTextCheckbox);
        holder.checkbox = ((CheckBox) _findViewById_2);
        view.setTag(holder);
      } else {
        Object _tag_2 = view.getTag();
        holder = ((LabelTextCheckboxViewHolder) _tag_2);
      }
      final int identity_1 = System.identityHashCode(data.second);
      holder.itemId = identity_1;
      // The label is localized through the context. The text shown beside it comes from the
      // display logic for this data type.
      final String localizedLabel = StringLocalizationExtensions.localize(data.second.label, this.context);
      holder.textViewLabel.setText(localizedLabel);
      final String text = JSTContactDataViewLogicExtensions.getDisplayText(data.second, this.context);
      holder.textViewText.setText(text);
      Integer _integer = Integer.valueOf(position);
      // Same position tag as on photo rows, read by the listener when the box is toggled.
      holder.checkbox.setTag(_integer);
      CompoundButton.OnCheckedChangeListener _onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean checked) {
          if (checked) {
            Object _tag = buttonView.getTag();
            ContactDataSharingListViewAdapter.this.addContactDataSharing(((Integer) _tag));
          } else {
            Object _tag_1 = buttonView.getTag();
            ContactDataSharingListViewAdapter.this.removeContactDataSharing(((Integer) _tag_1));
          }
        }
      };
      holder.checkbox.setOnCheckedChangeListener(_onCheckedChangeListener);
      boolean _isContactDataShared = this.isContactDataShared(data);
      // Done after the listener is set. As on photo rows, the listener's add or remove leaves the
      // set unchanged here.
      holder.checkbox.setChecked(_isContactDataShared);
      _xblockexpression = view;
    }
    return _xblockexpression;
  }
  
  public boolean isContactDataShared(final Pair<String, ? extends JSTContactData> it) {
    boolean _xblockexpression = false;
    {
      // Returns false when there are no shared ids, or when the item's localId is null or empty.
      // Such an item always shows as not shared.
      boolean _isNullOrEmpty = IterableExtensions.<String>isNullOrEmpty(this.sharedContactDataIds);
      final boolean _notEquals = (!_isNullOrEmpty);
      boolean _xifexpression = false;
      if (_notEquals) {
        boolean _xifexpression_1 = false;
        boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(it.second.localId);
        final boolean _notEquals_1 = (!_isNullOrEmpty_1);
        if (_notEquals_1) {
          _xifexpression_1 = this.sharedContactDataIds.contains(it.second.localId);
        }
        _xifexpression = _xifexpression_1;
      }
      _xblockexpression = _xifexpression;
    }
    return _xblockexpression;
  }
  
  public void setContact(final JSTContact it) {
    // The contact is stored even when null, but a null contact keeps the previous row list.
    this._contact = it;
    final boolean _notEquals = (!Objects.equal(this._contact, null));
    if (_notEquals) {
      // Builds the ordered rows, including separators and section titles, from the contact.
      List<Pair<String, ? extends JSTContactData>> _convertToShareableContactData = JSTContactContactDataExtensions.convertToShareableContactData(this._contact, this.context);
      this.contactData = _convertToShareableContactData;
    }
    // Makes the ListView ask for the count and rows again.
    this.notifyDataSetChanged();
  }
}
