package de.zalvaria.yabbin.activity.contactdetails;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.api.JSTAddress;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTContactData;
import de.zalvaria.yabbin.api.JSTDate;
import de.zalvaria.yabbin.api.JSTEmail;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.api.JSTPosition;
import de.zalvaria.yabbin.api.JSTText;
import de.zalvaria.yabbin.api.JSTWebsite;
import de.zalvaria.yabbin.common.ContactDataActionDelegate;
import de.zalvaria.yabbin.extensions.BitmapExtensions;
import de.zalvaria.yabbin.extensions.JSTContactContactDataExtensions;
import de.zalvaria.yabbin.extensions.JSTContactDataViewLogicExtensions;
import de.zalvaria.yabbin.extensions.StringLocalizationExtensions;
import de.zalvaria.yabbin.ui.ProfileImageView;
import de.zalvaria.yabbin.utils.BitmapUtils;
import de.zalvaria.yabbin.utils.Blurrer;
import de.zalvaria.yabbin.utils.IntentActionHelper;
import de.zalvaria.yabbin.viewholder.BlurryImageTextViewHolder;
import de.zalvaria.yabbin.viewholder.LabelTextGoogleMapViewHolder;
import de.zalvaria.yabbin.viewholder.LabelTextImageViewHolder;
import de.zalvaria.yabbin.viewholder.LabelTextViewHolder;
import de.zalvaria.yabbin.viewholder.TextViewHolder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.eclipse.xtext.xbase.lib.Pure;

import timber.log.Timber;

/**
 * Shows one row per entry of the contact's flattened data list. An entry with no value and no key
 * is a separator, no value but a key is a section title, and anything else is a value row picked
 * by the value's type.
 */
public class ContactDetailsListViewAdapter extends BaseAdapter {
  /**
   * The activity this adapter was created for.
   */
  private final Activity context;

  /**
   * The contact to display.
   */
  private JSTContact contact;

  /**
   * The hierarchical representation of the contact.
   */
  private List<Pair<String, ? extends JSTContactData>> contactData;

  /**
   * {@link ContactDetailsListViewAdapter} constructor.
   */
  public ContactDetailsListViewAdapter(final Activity context) {
    this.context = context;
  }

  /**
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {
    // Reports zero rows until a non-null contact has been set.
    return (!Objects.equal(this.contactData, null) ? this.contactData.size() : 0);
  }

  /**
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public Object getItem(final int position) {
    // Returns null while no data is set, which makes getView and isEnabled fail on the cast entry.
    return (!Objects.equal(this.contactData, null)) ? this.contactData.get(position) : null;
  }

  /**
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(final int position) {
    return position;
  }

  /**
   * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    // Assumes every row entry is a non-null pair, since its fields are read without a check.
    final Pair<String, ? extends JSTContactData> contactDataEntry =
        (Pair<String, ? extends JSTContactData>) this.getItem(position);

    View view = null;

    if (Objects.equal(contactDataEntry.second, null)) {
      if (Objects.equal(contactDataEntry.first, null)) {
        // Section separator.
        view = this.configureSectionSeparatorView(convertView, parent, contactDataEntry);
      } else {
        // Section title.
        view = this.configureSectionTitleView(convertView, parent, contactDataEntry);
      }
    } else {
      /*
       * Value.
       */

      final JSTContactData valueContactData = contactDataEntry.second;

      boolean handled = false;
      // Each branch runs only while no earlier one matched, so the order of the checks sets which
      // layout a value gets.
      if (!handled && valueContactData instanceof JSTText) {
        // Only the text entry keyed "fullName" gets the blurred header with the profile photo;
        // other text values fall through to the plain label-text row.
        if (contactDataEntry.first.equals("fullName")) {
          // Display profile image if available.
          final String imageName =
              ((this.contact != null) && (this.contact.photo != null)) ? this.contact.photo.imageName
                  : null;
          final Bitmap image = (imageName != null) ? BitmapExtensions.readImage(imageName,
              this.context) : null;
          handled = true;
          view =
              this.configureImageTextView(convertView, parent, contactDataEntry,
                  image);
        }
      }

      // Position rows always get the blurred header, showing the business photo rather than the
      // profile photo.
      if (!handled && valueContactData instanceof JSTPosition) {
        // Display profile business image if available.
        final String imageName =
            ((this.contact != null) && (this.contact.businessPhoto != null)) ? this.contact.businessPhoto.imageName
                : null;
        final Bitmap image = (imageName != null) ? BitmapExtensions.readImage(imageName, this.context)
            : null;

        handled = true;
        view =
            this.configureImageTextView(convertView, parent, contactDataEntry, image);
      }

      if (!handled
          && valueContactData instanceof JSTPhone) {
        // Item: Label, Text, Image
        handled = true;
        view = this.configureLabelTextImageView(convertView, parent, contactDataEntry);
      }

      if (!handled && valueContactData instanceof JSTAddress) {
        // Item: Label, Text, Map
        handled = true;
        view = this.configureLabelTextViewMap(convertView, parent, contactDataEntry);
      }

      // Every type not matched above, such as email, website and date, ends in the plain
      // label-text row.
      if (!(handled)) {
        // Item: Label, Text.
        view = this.configureLabelTextView(convertView, parent, contactDataEntry);
      }
    }
    return view;
  }

  /**
   * @see android.widget.ListAdapter#isEnabled(int)
   */
  @Override
  public boolean isEnabled(final int position) {
    // Decides which rows react to taps: rows without a value and position, date and text rows are
    // disabled, and every other type is enabled.
    final Pair<String, ? extends JSTContactData> contactDataEntry =
        (Pair<String, ? extends JSTContactData>) this.getItem(position);

    final JSTContactData value = contactDataEntry.second;

    boolean isEnabled = false;

    boolean caseFound = false;

    if (!caseFound && Objects.equal(value, null)) {
      caseFound = true;
      isEnabled = false;
    }

    if (!caseFound && value instanceof JSTPosition) {
      caseFound = true;
      isEnabled = false;
    }

    if (!caseFound && value instanceof JSTDate) {
      caseFound = true;
      isEnabled = false;
    }

    if (!caseFound && value instanceof JSTText) {
      caseFound = true;
      isEnabled = false;
    }

    if (!caseFound) {
      isEnabled = true;
    }

    return isEnabled;
  }

  /**
   * Configures the given view instance (if yet null, the view will be inflated) to contain a
   * section title {@link TextView} and returns it.
   *
   * @param convertView The view instance to configure.
   * @param parent The parent view.
   * @param contactDataEntry The data to put into the view.
   *
   * @return The designated and configured {@link View} instance.
   */
  public View configureSectionTitleView(final View convertView, final ViewGroup parent,
      final Pair<String, ? extends JSTContactData> contactDataEntry) {
    View view = convertView;

    TextViewHolder viewHolder;
    // A recycled view is only reused if its tag holds this holder type, because the list mixes
    // several row layouts.
    final boolean createNewViewHolder =
        Objects.equal(view, null) || !(view.getTag() instanceof TextViewHolder);

    if (createNewViewHolder) {
      // Inflate layout.
      view =
          LayoutInflater.from(this.context).inflate(R.layout.contact_details_section_title, parent,
              false);

      // Create ViewHolder and locate sub-views.
      viewHolder = new TextViewHolder();

      viewHolder.textView = (TextView) view.findViewById(R.id.textViewContactDetailsSectionTitle);

      // Attach view holder to view.
      view.setTag(viewHolder);
    } else {
      // Reuse ViewHolder.
      viewHolder = (TextViewHolder) view.getTag();
    }

    // Set data.
    viewHolder.textView.setText(contactDataEntry.first);

    return view;
  }

  /**
   * Configures the given view instance (if yet null, the view will be inflated) to contain a
   * section separator view and returns it.
   *
   * @param convertView The view instance to configure.
   * @param parent The parent view.
   * @param contactDataEntry The data to put into the view.
   *
   * @return The designated and configured {@link View} instance.
   */
  public View configureSectionSeparatorView(final View convertView, final ViewGroup parent,
      final Pair<String, ? extends JSTContactData> contactDataEntry) {
    View view = convertView;

    // Separator rows are tagged with a plain string instead of a holder. A recycled view with a
    // null tag makes this check throw.
    final boolean inflateLayout =
        Objects.equal(view, null) || !view.getTag().equals("separator");

    if (inflateLayout) {
      // Inflate layout.
      view =
          LayoutInflater.from(this.context).inflate(R.layout.contact_details_section_separator,
              parent, false);
      view.setTag("separator");
    }

    return view;
  }

  /**
   * Configures the given view instance (if yet null, the view will be inflated) to contain a
   * blurry image-text item and returns it.
   *
   * @param convertView The view instance to configure.
   * @param parent The parent view.
   * @param contactDataEntry The data to put into the view.
   *
   * @return The designated and configured {@link View} instance.
   */
  public View configureImageTextView(final View convertView, final ViewGroup parent,
      final Pair<String, ? extends JSTContactData> contactDataEntry, final Bitmap image) {
    View view = convertView;

    BlurryImageTextViewHolder viewHolder;
    // The view is reused only when its tag is a blurry holder, otherwise a new layout is inflated.
    final boolean createNewViewHolder =
        Objects.equal(convertView, null)
            || !(convertView.getTag() instanceof BlurryImageTextViewHolder);

    if (createNewViewHolder) {
      // Inflate layout.
      view =
          LayoutInflater.from(this.context).inflate(
              R.layout.contact_details_list_item_blurry_image_text, parent, false);

      // Create ViewHolder and locate sub-views.
      viewHolder = new BlurryImageTextViewHolder();

      viewHolder.imageView = (ImageView) view.findViewById(R.id.contactDetailsBlurryImageImageView);
      viewHolder.profileImageView =
          (ProfileImageView) view.findViewById(R.id.contactDetailsBlurryProfileImageImageView);
      viewHolder.textView = (TextView) view.findViewById(R.id.contactDetailsBlurryTextView);

      // Attach view holder to view.
      view.setTag(viewHolder);
    } else {
      // Reuse ViewHolder.
      viewHolder = (BlurryImageTextViewHolder) convertView.getTag();
    }

    // Set image.
    if (!Objects.equal(image, null)) {
      // The background shows a blurred copy of the image while the round profile view shows it
      // unblurred.
      viewHolder.imageView.setImageBitmap(Blurrer.blur(this.context, image));
      viewHolder.profileImageView.setImageBitmap(image);
    } else {
      // With no image, the placeholder avatar is turned into a bitmap so it can be blurred for the
      // background as well.
      final Drawable placeholderDrawable =
          this.context.getResources().getDrawable(R.drawable.placeholder_avatar);

      viewHolder.imageView.setImageBitmap(Blurrer.blur(this.context, BitmapUtils
          .drawableToBitmap(placeholderDrawable)));

      viewHolder.profileImageView.setImageDrawable(placeholderDrawable);
    }

    // Set text.
    final String text = JSTContactDataViewLogicExtensions.getDisplayText(contactDataEntry.second,
        this.context);
    viewHolder.textView.setText(text);

    // Return the initialized view.
    return view;
  }

  /**
   * Configures the given view instance (if yet null, the view will be inflated) to contain a
   * label-text-google maps item and returns it.
   *
   * @param convertView The view instance to configure.
   * @param parent The parent view.
   * @param contactDataEntry The data to put into the view.
   *
   * @return The designated and configured {@link View} instance.
   */
  public View configureLabelTextViewMap(final View convertView, final ViewGroup parent,
      final Pair<String, ? extends JSTContactData> contactDataEntry) {
    View view = convertView;

    LabelTextGoogleMapViewHolder viewHolder;
    // The holder check is made before the geocoding below so the map data is ready when the view
    // is set up.
    final boolean createNewViewHolder =
        Objects.equal(convertView, null)
            || !(convertView.getTag() instanceof LabelTextGoogleMapViewHolder);

    /*
     * Fallback text.
     */

    final String text = JSTContactDataViewLogicExtensions.getDisplayText(contactDataEntry.second,
        this.context);

    /*
     * Try to obtain map info.
     */

    // Obtain starting camera position and marker position from address data.
    final Geocoder geocoder = new Geocoder(this.context, Locale.getDefault());
    // Both stay null when the address cannot be geocoded, and the holder is updated with the
    // nulls.
    CameraUpdate cameraUpdate = null;
    MarkerOptions markerOptions = null;
    try {
      final JSTAddress address = (JSTAddress) contactDataEntry.second;

      // Only the first street is used for the lookup; an address with no streets gets no map
      // position.
      final List<String> streets = address.getStreets();
      if (streets.size() > 0) {
        final String street = streets.get(0);

        // Parts are joined as country, city, zip, street. A null field turns into "null," and is
        // dropped, so with a null zip "DE,Berlin,null,Main St" becomes "DE,Berlin,Main St".
        final String addressString =
            (address.country + "," + address.city + "," + address.zip + "," + street)
                .replace("null,", "");

        // Asks for one match only. This lookup is synchronous and runs on every bind of an address
        // row. Without a backend service the geocoder answers null.
        final List<Address> addressList = geocoder.getFromLocationName(addressString, 1);

        if (addressList != null && addressList.size() > 0) {
          final Address addressUsed = addressList.get(0);
          final LatLng latLng = new LatLng(addressUsed.getLatitude(), addressUsed.getLongitude());

          // Centers the camera on the first geocoded match at zoom level 16 and puts the marker at
          // the same spot.
          cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16f);
          markerOptions = new MarkerOptions().position(latLng);
        }
      }
    } catch (final IOException e) {
      // A failed lookup is only logged; the row still shows the address text with an empty map.
      Timber.w(e);
    }

    if (createNewViewHolder) {
      // Inflate layout.
      view =
          LayoutInflater.from(this.context).inflate(
              R.layout.contact_details_list_item_label_text_google_maps, parent, false);

      // Create ViewHolder and locate sub-views.
      viewHolder = new LabelTextGoogleMapViewHolder();
      // The map view is set up only once, when its holder is created, before update is first
      // called.
      viewHolder.textViewLabel =
          (TextView) view.findViewById(R.id.textViewContactDetailsLabelTextGoogleMapsLabel);
      viewHolder.textViewText =
          (TextView) view.findViewById(R.id.textViewContactDetailsLabelTextGoogleMapsText);
      viewHolder.mapView =
          (MapView) view.findViewById(R.id.textViewContactDetailsLabelTextGoogleMapsFragment);

      // Attach view holder to view.
      view.setTag(viewHolder);

      // Initialize the map view.
      viewHolder.initializeMapView();
    } else {
      // Reuse ViewHolder.
      viewHolder = (LabelTextGoogleMapViewHolder) convertView.getTag();
    }

    /*
     * Set properties.
     */

    viewHolder.textViewLabel.setText(StringLocalizationExtensions.localize(
        contactDataEntry.second.label, this.context));

    // The displayed text is computed before the lookup, so it shows even when geocoding fails.
    viewHolder.textViewText.setText(text);

    // Tapping the address text requests an address action.
    viewHolder.textViewText.setOnClickListener(new View.OnClickListener() {
      // Requires the hosting activity to implement ContactDataActionDelegate, or the cast fails on
      // tap.
      @Override
      public void onClick(final View view) {
        ((ContactDataActionDelegate) ContactDetailsListViewAdapter.this.context)
            .requestAddressAction(((TextView) view).getText().toString());
      }
    });

    // Update map content.
    viewHolder.update(cameraUpdate, markerOptions);

    // Return the initialized view.
    return view;
  }

  /**
   * Configures the given view instance (if yet null, the view will be inflated) to contain a
   * label-text item and returns it.
   *
   * @param convertView The view instance to configure.
   * @param parent The parent view.
   * @param contactDataEntry The data to put into the view.
   *
   * @return The designated and configured {@link View} instance.
   */
  public View configureLabelTextView(final View convertView, final ViewGroup parent,
      final Pair<String, ? extends JSTContactData> contactDataEntry) {
    View view = convertView;

    LabelTextViewHolder viewHolder;
    final boolean createNewViewHolder =
        Objects.equal(convertView, null)
            || !(convertView.getTag() instanceof LabelTextViewHolder);

    if (createNewViewHolder) {
      // Inflate layout.
      final LayoutInflater layoutInflater = LayoutInflater.from(this.context);
      view =
          layoutInflater.inflate(R.layout.contact_details_list_item_label_text, parent, false);

      // Create ViewHolder and locate sub-views.
      viewHolder = new LabelTextViewHolder();
      viewHolder.textViewLabel =
          (TextView) view.findViewById(R.id.textViewContactDetailsLabelTextLabel);
      viewHolder.textViewText =
          (TextView) view.findViewById(R.id.textViewContactDetailsLabelTextText);

      // Attach view holder to view.
      view.setTag(viewHolder);
    } else {
      // Reuse ViewHolder.
      viewHolder = (LabelTextViewHolder) convertView.getTag();
    }

    /*
     * Set properties.
     */

    // Set label.
    final String label = StringLocalizationExtensions.localize(
        contactDataEntry.second.label, this.context);
    viewHolder.textViewLabel.setText(label);

    // Set value.
    final String text = JSTContactDataViewLogicExtensions.getDisplayText(contactDataEntry.second,
        this.context);
    viewHolder.textViewText.setText(text);

    // Set onClick-Listener.
    View.OnClickListener clickListener = null;
    // Picks a tap action by value type; the listener is always reset so a recycled view does not
    // keep an earlier row's action.
    boolean caseFound = false;

    // Address rows only reach here in a direct call, since getView sends them to the map row.
    if (!caseFound && contactDataEntry.second instanceof JSTAddress) {
      caseFound = true;
      clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
          // The action uses the text as displayed, not the raw contact fields.
          final String addressString = ((TextView) view).getText().toString();
          ((ContactDataActionDelegate) ContactDetailsListViewAdapter.this.context)
              .requestAddressAction(addressString);
        }
      };
    }

    if (!caseFound && contactDataEntry.second instanceof JSTEmail) {
      caseFound = true;
      clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
          // Only the recipient is given; the other two arguments are passed as null.
          IntentActionHelper.sendEmail(ContactDetailsListViewAdapter.this.context, ((TextView) view)
              .getText().toString(), null, null);
        }
      };
    }

    if (!caseFound && contactDataEntry.second instanceof JSTWebsite) {
      caseFound = true;
      clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
          final String website = ((TextView) view).getText().toString();
          ((ContactDataActionDelegate) ContactDetailsListViewAdapter.this.context)
              .requestWebsiteAction(website);
        }
      };
    }

    if (!(caseFound)) {
      clickListener = null;
    }

    viewHolder.textViewText.setOnClickListener(clickListener);

    // Return the initialized view.
    return view;
  }

  /**
   * Configures the given view instance (if yet null, the view will be inflated) to contain a
   * label-text-image item and returns it.
   *
   * @param convertView The view instance to configure.
   * @param parent The parent view.
   * @param contactDataEntry The data to put into the view.
   *
   * @return The designated and configured {@link View} instance.
   */
  public View configureLabelTextImageView(final View convertView, final ViewGroup parent,
      final Pair<String, ? extends JSTContactData> contactDataEntry) {
    View view = convertView;

    LabelTextImageViewHolder viewHolder;
    final boolean createNewViewHolder =
        Objects.equal(convertView, null)
            || !(convertView.getTag() instanceof LabelTextImageViewHolder);

    if (createNewViewHolder) {
      // Inflate layout.
      final LayoutInflater layoutInflater = LayoutInflater.from(this.context);
      view =
          layoutInflater.inflate(R.layout.contact_details_list_item_label_text_image, parent,
              false);

      // Create ViewHolder and locate sub-views.
      viewHolder = new LabelTextImageViewHolder();
      viewHolder.textViewLabel =
          (TextView) view.findViewById(R.id.textViewContactDetailsLabelTextImageLabel);
      viewHolder.textViewText =
          (TextView) view.findViewById(R.id.textViewContactDetailsLabelTextImageText);
      viewHolder.imageView =
          (ImageView) view.findViewById(R.id.imageViewContactDetailsLabelTextImage);

      // Attach view holder to view.
      view.setTag(viewHolder);
    } else {
      // Reuse ViewHolder.
      viewHolder = (LabelTextImageViewHolder) convertView.getTag();
    }

    /*
     * Set properties.
     */

    // Set label.
    final String label = StringLocalizationExtensions.localize(
        contactDataEntry.second.label, this.context);
    viewHolder.textViewLabel.setText(label);

    // Set value.
    final String text = JSTContactDataViewLogicExtensions.getDisplayText(contactDataEntry.second,
        this.context);

    viewHolder.textViewText.setText(text);
    // A tap on the number text asks the activity for a phone action on the displayed text.
    viewHolder.textViewText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        ((ContactDataActionDelegate) ContactDetailsListViewAdapter.this.context)
            .requestPhoneAction(text);
      }
    });

    // A tap on the image sends an SMS to the same displayed text.
    viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        IntentActionHelper.sendSms(ContactDetailsListViewAdapter.this.context, text, null);
      }
    });

    // Return the initialized view.
    return view;
  }

  @Pure
  public JSTContact getContact() {
    return this.contact;
  }

  /**
   * Sets the contact to display and rebuilds its list representation if it is not null.
   */
  public void setContact(final JSTContact contact) {
    // A null contact leaves the earlier row list in place, so the rows already shown stay until a
    // non-null contact is set.
    this.contact = contact;
    if (!Objects.equal(this.contact, null)) {
      this.contactData =
          JSTContactContactDataExtensions.convertToContactData(this.contact, this.context);
    }
    // Refreshes the list even when the contact is null.
    this.notifyDataSetChanged();
  }

}
