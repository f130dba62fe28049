/*
 * Lets the user edit one contact card, or their own person card, shown as rows of a list adapter
 * that holds the current contact, and saves it. Rows call back here through the edit-delegate
 * methods to pick, crop or clear a photo and to set a birthday. The finish action checks the name
 * and hides the keyboard. In registration mode without a stored account ID it first signs up over
 * REST, and only the success callback goes on to save. Saving writes through a DataManager loader
 * in the background. When the loader delivers the written contact, the activity may start an
 * upload service and then either returns a result to its caller or opens the contacts list.
 */
package de.zalvaria.yabbin.activity.contactdetailsedit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Objects;
import com.yalantis.ucrop.UCrop;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTDate;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.common.ContactDataEditDelegate;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.common.DatePickerFragment;
import de.zalvaria.yabbin.common.HideKeyboardOnScrollListener;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.AlertDialogExtensions;
import de.zalvaria.yabbin.extensions.AssertionExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentExtensions;
import de.zalvaria.yabbin.extensions.JSTContactViewLogicExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;
import de.zalvaria.yabbin.service.ContactsUploadService;
import de.zalvaria.yabbin.service.PersonUploadService;
import de.zalvaria.yabbin.ui.font.FontManager;
import de.zalvaria.yabbin.utils.FileUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.inject.Inject;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Besides being the screen, the activity plays four roles: Retrofit callback for the signup
 * request (success/failure), loader callback for the DataManager writes, date-set listener for the
 * birthday picker, and edit delegate whose editPicture and showDatePickerDialog open the picture
 * and date dialogs.
 */
@SuppressWarnings("all")
public class ContactDetailsEditActivity extends ActionBarActivity implements Callback<Map<String, Object>>, LoaderManager.LoaderCallbacks<List<Object>>, DatePickerDialog.OnDateSetListener, ContactDataEditDelegate {
  /**
   * Filled by the injection at the top of onCreate, which must run before fontManager.apply is
   * called.
   */
  @Inject
  FontManager fontManager;
  
  /**
   * Used only by createAccount to send the signup request.
   */
  private RESTCommunicator communicator;
  
  private ListView listView;
  
  private ProgressBar progressBar;
  
  /**
   * Holds the contact being edited and its photo type; the activity reads the contact back from
   * here for every save and for the saved state.
   */
  private ContactDetailsEditListViewAdapter adapter;
  
  private DatePickerFragment datePickerFragment;
  
  /**
   * List position passed in by the caller, or -1 if none was given; it is handed back with every
   * result so the caller can find its row again.
   */
  private Integer selectedContactListPosition;
  
  /**
   * Built in onCreate, then replaced by whatever initLoader returns; onCreateLoader returns this
   * field, so the new instance becomes the loader only when none exists yet.
   */
  private DataManager dataManager;
  
  /**
   * Set in writePersonOrContact from the initial-import flag, then read and cleared in
   * onLoadFinished, so one save starts at most one upload.
   */
  private boolean contactOrPersonNeedsUpload;
  
  /**
   * The picture-source dialog from editPicture, kept so that choosing, taking or deleting a
   * picture can dismiss it first.
   */
  private AlertDialog alertDialog;
  
  /**
   * Crop target created when a gallery picture is chosen; it is deleted after the crop succeeds or
   * reports an error.
   */
  private File tmpFile;
  
  /**
   * Read from the intent (false if absent). It controls the step views, the prefilled registered
   * phone, the finish icon and whether finishing may sign up first.
   */
  private boolean isActivityPartOfRegistration;
  
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // Injection fills fontManager, which the next line uses.
    YabbinApplication.from(this).applicationComponent().inject(this);
    this.fontManager.apply(this);
    super.onCreate(savedInstanceState);
    Intent _intent = this.getIntent();
    boolean _booleanExtra = _intent.getBooleanExtra("de.zalvaria.yabbin.EXTRA_IS_ACTIVTY_PART_OF_REGISTRATON", false);
    this.isActivityPartOfRegistration = _booleanExtra;
    this.setContentView(R.layout.activity_contact_details_edit);
    View _findViewById = this.findViewById(R.id.progressBarSmall);
    this.progressBar = ((ProgressBar) _findViewById);
    // Stays hidden until a signup or write starts; success, failure and onLoadFinished hide it
    // again.
    this.progressBar.setVisibility(View.GONE);
    this.renderRegistrationViews(this.isActivityPartOfRegistration);
    // The adapter is created before the contact is resolved, but it is attached to the list only
    // after setContact, so the first layout already has the contact.
    ContactDetailsEditListViewAdapter _contactDetailsEditListViewAdapter = new ContactDetailsEditListViewAdapter(this);
    this.adapter = _contactDetailsEditListViewAdapter;
    Intent _intent_1 = this.getIntent();
    // The contact extra is removed once read, so a recreated activity takes the contact from its
    // saved state, before the list asks the adapter for its rows.
    final JSTContact contact = savedInstanceState != null ? new JSTContact().initWithJSON((Map<String, Object>) savedInstanceState.getSerializable("de.zalvaria.yabbin.extra.CONTACT")) : IntentExtensions.getContact(_intent_1);
    // In registration mode any phones on the contact are replaced by one private mobile number
    // built from the stored registration data. One leading zero is dropped before the country code
    // is prefixed: code "+44" and number "0123" give "+44123", while "00123" gives "+440123".
    if (this.isActivityPartOfRegistration) {
      final JSTPhone registeredPhone = new JSTPhone("private", "mobile");
      final String phoneCountryCode = SharedPreferencesExtensions.getRegistrationPhoneCountryCode(this);
      String phoneNumber = SharedPreferencesExtensions.getRegistrationPhoneNumber(this);
      boolean _startsWith = phoneNumber.startsWith("0");
      if (_startsWith) {
        String _substring = phoneNumber.substring(1);
        phoneNumber = _substring;
      }
      String _plus = (phoneCountryCode + phoneNumber);
      registeredPhone.number = _plus;
      registeredPhone.countryCode = phoneCountryCode;
      ArrayList<JSTPhone>_arrayList = new ArrayList<JSTPhone>();
      contact.phones = _arrayList;
      contact.phones.add(registeredPhone);
      // The contact's default country code is set to the registration code as well.
      contact.defaultPhoneCountryCode = phoneCountryCode;
    }
    this.adapter.setContact(contact);
    View _findViewById_1 = this.findViewById(R.id.listViewContactDetailsEdit);
    this.listView = ((ListView) _findViewById_1);
    this.listView.setItemsCanFocus(true);
    this.listView.setAdapter(this.adapter);
    HideKeyboardOnScrollListener _hideKeyboardOnScrollListener = new HideKeyboardOnScrollListener(this);
    this.listView.setOnScrollListener(_hideKeyboardOnScrollListener);
    Intent _intent_2 = this.getIntent();
    int _intExtra = _intent_2.getIntExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", (-1));
    this.selectedContactListPosition = Integer.valueOf(_intExtra);
    // When the screen was not started for a result there is no caller to go back to, so Up is
    // turned off; onLoadFinished then opens the contacts list instead of returning.
    ComponentName _callingActivity = this.getCallingActivity();
    boolean _equal = Objects.equal(_callingActivity, null);
    if (_equal) {
      ActionBar _supportActionBar = this.getSupportActionBar();
      _supportActionBar.setHomeButtonEnabled(false);
      ActionBar _supportActionBar_1 = this.getSupportActionBar();
      _supportActionBar_1.setDisplayHomeAsUpEnabled(false);
    }
    // Custom action bar views are turned on only above API level 10.
    int _sdK_INT = Build.VERSION.SDK_INT;
    boolean _greaterThan = (_sdK_INT > Build.VERSION_CODES.GINGERBREAD_MR1);
    if (_greaterThan) {
      ActionBar _supportActionBar_2 = this.getSupportActionBar();
      _supportActionBar_2.setDisplayShowCustomEnabled(true);
    }
    DatabaseManager _databaseManager = new DatabaseManager(this);
    DataManager _dataManager = new DataManager(this, _databaseManager);
    this.dataManager = _dataManager;
    LoaderManager _supportLoaderManager = this.getSupportLoaderManager();
    // A recreated activity gets the loader manager's earlier one back, which still reports here.
    Loader<List<Object>> _initLoader = _supportLoaderManager.<List<Object>>initLoader(Constants.LOADER_DATA_MANAGER_ID, null, this);
    // The cast holds because the loader is the DataManager that onCreateLoader returned, either
    // now or for an earlier instance of this activity.
    this.dataManager = ((DataManager) _initLoader);
    RESTCommunicator _rESTCommunicator = new RESTCommunicator(this);
    this.communicator = _rESTCommunicator;
  }
  
  /**
   * Saves the adapter's photo type and the contact as its JSON map under the key onCreate reads
   * back. The cast requires that map to be Serializable.
   */
  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    outState.putString(
      "de.zalvaria.yabbin.EXTRA_CURRENT_PHOTO_TYPE", 
      this.adapter.currentPhotoType);
    final JSTContact currentContact = this.adapter.getContact();
    outState.putSerializable(
      "de.zalvaria.yabbin.extra.CONTACT", 
      (Serializable) currentContact.JSON());
    super.onSaveInstanceState(outState);
  }
  
  /**
   * Runs after onCreate and sets the photo type and contact again from the same bundle. A missing
   * contact map leaves the contact that onCreate set.
   */
  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    boolean _notEquals = (!Objects.equal(savedInstanceState, null));
    if (_notEquals) {
      String _string = savedInstanceState.getString("de.zalvaria.yabbin.EXTRA_CURRENT_PHOTO_TYPE");
      this.adapter.currentPhotoType = _string;
      Serializable _serializable = savedInstanceState.getSerializable("de.zalvaria.yabbin.extra.CONTACT");
      final Map<String, Object> contactJSON = ((Map<String, Object>) _serializable);
      boolean _notEquals_1 = (!Objects.equal(contactJSON, null));
      if (_notEquals_1) {
        JSTContact _jSTContact = new JSTContact();
        final JSTContact newContact = _jSTContact.initWithJSON(contactJSON);
        this.adapter.setContact(newContact);
      }
    }
  }
  
  /**
   * In both modes the finish item uses the same custom action view. Registration shows the dark
   * finish icon, and otherwise a white-tinted accept icon. Clicks on a custom action view do not
   * reach onOptionsItemSelected by themselves, so each branch forwards them there with the menu
   * item.
   */
  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    final MenuInflater menuInflater = this.getMenuInflater();
    menuInflater.inflate(R.menu.contact_details_edit, menu);
    final MenuItem finishEditItem = menu.findItem(R.id.actionFinishEditingContactDetails);
    if (this.isActivityPartOfRegistration) {
      final LinearLayout finishButtonLayout = ((LinearLayout) MenuItemCompat.getActionView(finishEditItem));
      View _findViewById = finishButtonLayout.findViewById(R.id.imageViewFinishButton);
      ((ImageView) _findViewById).setImageResource(R.drawable.ic_button_finish_dark);
      final View.OnClickListener _function = new View.OnClickListener() {
        @Override
        public void onClick(final View it) {
          ContactDetailsEditActivity.this.onOptionsItemSelected(finishEditItem);
        }
      };
      finishButtonLayout.setOnClickListener(_function);
    } else {
      final LinearLayout finishButtonLayout_1 = ((LinearLayout) MenuItemCompat.getActionView(finishEditItem));
      View _findViewById_1 = finishButtonLayout_1.findViewById(R.id.imageViewFinishButton);
      ImageView finishButtonImageView = (ImageView) _findViewById_1;
      finishButtonImageView.setImageResource(R.drawable.ic_menu_accept);
      int _color = ContextCompat.getColor(this, R.color.white);
      finishButtonImageView.setColorFilter(_color, PorterDuff.Mode.SRC_IN);
      final View.OnClickListener _function_1 = new View.OnClickListener() {
        @Override
        public void onClick(final View it) {
          ContactDetailsEditActivity.this.onOptionsItemSelected(finishEditItem);
        }
      };
      finishButtonLayout_1.setOnClickListener(_function_1);
    }
    return true;
  }
  
  /**
   * Returns true for Home and Finish whether or not they acted; other items go to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean _xblockexpression = false;
    {
      int _itemId = item.getItemId();
      switch (_itemId) {
        case android.R.id.home:
          {
            // Home only acts when a caller is waiting for a result: it returns RESULT_CANCELED
            // with the list position and closes. Otherwise the tap is consumed and nothing
            // happens.
            ComponentName _callingActivity = this.getCallingActivity();
            boolean _notEquals = (!Objects.equal(_callingActivity, null));
            if (_notEquals) {
              final Intent upIntent = NavUtils.getParentActivityIntent(this);
              upIntent.putExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", this.selectedContactListPosition);
              this.setResult(Activity.RESULT_CANCELED, upIntent);
              this.finish();
            }
            _xblockexpression = true;
          }
        break;
        case R.id.actionFinishEditingContactDetails:
          {
            Intent _intent_1 = this.getIntent();
            _intent_1.putExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", this.selectedContactListPosition);
            final JSTContact contact = this.adapter.getContact();
            // The empty-name error fires only when first, middle and last name are all null or
            // empty. For example, first "", middle null and last "X" passes because the last name
            // is set.
            boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(contact.firstName);
            boolean _and = false;
            if (!_isNullOrEmpty) {
              _and = false;
            } else {
              boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(contact.middleName);
              _and = _isNullOrEmpty_1;
            }
            boolean _and_1 = false;
            if (!_and) {
              _and_1 = false;
            } else {
              boolean _isNullOrEmpty_2 = StringExtensions.isNullOrEmpty(contact.lastName);
              _and_1 = _isNullOrEmpty_2;
            }
            if (_and_1) {
              final String errorText = this.getString(R.string.error_contact_name_empty);
              Toast _createToast = ErrorHandlingExtensions.createToast(this, errorText);
              _createToast.show();
              // Scrolls the list back to its first row after the toast.
              this.listView.setSelection(0);
            } else {
              // Hides the soft keyboard of whichever view has focus before the save starts.
              View _currentFocus = this.getCurrentFocus();
              boolean _notEquals_1 = (!Objects.equal(_currentFocus, null));
              if (_notEquals_1) {
                Object _systemService = this.getSystemService("input_method");
                final InputMethodManager imm = ((InputMethodManager) _systemService);
                View _currentFocus_1 = this.getCurrentFocus();
                IBinder _windowToken = _currentFocus_1.getWindowToken();
                imm.hideSoftInputFromWindow(_windowToken, 0);
              }
              // The contact list also opens this editor in registration mode for an account that
              // has no card on the server yet; that account is not created again.
              if (this.isActivityPartOfRegistration && StringExtensions.isNullOrEmpty(SharedPreferencesExtensions.getAccountId(this))) {
                // On this path the write happens only later, from success, once the server has
                // returned an account ID.
                this.createAccount();
              } else {
                this.writePersonOrContact();
              }
            }
            _xblockexpression = true;
          }
        break;
        default:
          _xblockexpression = super.onOptionsItemSelected(item);
          break;
      }
    }
    return _xblockexpression;
  }
  
  @Override
  protected void onNewIntent(final Intent intent) {
    this.setIntent(intent);
  }
  
  /**
   * Photo flow: a camera result goes straight to the adapter. A gallery pick is first sent to
   * UCrop, writing into tmpFile, and the crop result then goes to the adapter. Checked exceptions
   * from opening files are rethrown unchecked through sneakyThrow.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    try {
      switch (requestCode) {
        case Constants.REQUEST_CODE_TAKE_PICTURE:
          switch (resultCode) {
            case Activity.RESULT_OK:
              boolean _notEquals = (!Objects.equal(data.getData(), null));
              if (_notEquals) {
                ContentResolver _contentResolver = this.getContentResolver();
                Uri _data = data.getData();
                // The descriptor is closed right after setPhoto, so setPhoto must be done reading
                // from it when it returns.
                final AssetFileDescriptor assetFileDescriptor = _contentResolver.openAssetFileDescriptor(_data, "r");
                FileDescriptor _fileDescriptor = assetFileDescriptor.getFileDescriptor();
                this.adapter.setPhoto(_fileDescriptor);
                assetFileDescriptor.close();
              } else {
                // If the camera returned OK without a content URI, the gallery picker opens
                // instead.
                this.choosePicture();
              }
              break;
            default:
              break;
          }
          break;
        case Constants.REQUEST_CODE_CHOOSE_PICTURE:
          switch (resultCode) {
            case Activity.RESULT_OK:
              // Colors the crop screen's toolbar and status bar with the app's primary colors.
              final UCrop.Options options = new UCrop.Options();
              int _color = ContextCompat.getColor(this, R.color.primary);
              options.setToolbarColor(_color);
              int _color_1 = ContextCompat.getColor(this, R.color.primary_dark);
              options.setStatusBarColor(_color_1);
              // Each gallery pick creates a new temp file and overwrites the field.
              File _createTempImageFile = FileUtils.createTempImageFile(this);
              this.tmpFile = _createTempImageFile;
              Uri _data_1 = data.getData();
              Uri _fromFile = Uri.fromFile(this.tmpFile);
              UCrop _of = UCrop.of(_data_1, _fromFile);
              UCrop _withOptions = _of.withOptions(options);
              _withOptions.start(this);
              break;
            default:
              break;
          }
          break;
        default:
          break;
      }
      // Checked for every request code after the switch; only a successful result for UCrop's own
      // request code is read as a cropped image.
      boolean _and = false;
      boolean _equals = (resultCode == Activity.RESULT_OK);
      if (!_equals) {
        _and = false;
      } else {
        _and = (requestCode == UCrop.REQUEST_CROP);
      }
      if (_and) {
        final Uri resultUri = UCrop.getOutput(data);
        ContentResolver _contentResolver_1 = this.getContentResolver();
        AssetFileDescriptor _openAssetFileDescriptor = _contentResolver_1.openAssetFileDescriptor(resultUri, "r");
        FileDescriptor _fileDescriptor_1 = _openAssetFileDescriptor.getFileDescriptor();
        this.adapter.setPhoto(_fileDescriptor_1);
        _openAssetFileDescriptor.close();
        // After the cropped image is handed to the adapter, the temp file is no longer read here
        // and is removed.
        if (((this.tmpFile != null) && this.tmpFile.exists())) {
          this.tmpFile.delete();
        }
      } else {
        // On a crop error the adapter photo stays as it was; the error is logged and the temp file
        // is removed.
        if ((resultCode == UCrop.RESULT_ERROR)) {
          final Throwable cropError = UCrop.getError(data);
          Timber.w(cropError);
          if (((this.tmpFile != null) && this.tmpFile.exists())) {
            this.tmpFile.delete();
          }
        }
      }
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Handles the signup response. Only a non-empty "accountId" goes on: it clears the stored
   * registration data, stores the account ID, sets it as the contact's identity and saves. With a
   * missing or empty ID the spinner hides and nothing else happens, so the user can tap Finish
   * again.
   */
  @Override
  public void success(final Map<String, Object> ids, final Response response) {
    this.progressBar.setVisibility(View.GONE);
    Object _get = ids.get("accountId");
    final String accountId = ((String) _get);
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(accountId);
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      SharedPreferencesExtensions.setRegistrationUserData(this, null);
      SharedPreferencesExtensions.setAccountId(this, accountId);
      final JSTContact currentContact = this.adapter.getContact();
      currentContact.identity = accountId;
      this.writePersonOrContact();
    }
  }
  
  /**
   * Hides the spinner and shows an error toast, with the account-already-exists text for HTTP 401,
   * then logs the error.
   */
  @Override
  public void failure(final RetrofitError error) {
    this.progressBar.setVisibility(View.GONE);
    ErrorHandlingExtensions.showToast(this, error, 401, R.string.error_user_account_already_exists);
    ErrorHandlingExtensions.log(error);
  }
  
  /**
   * Called by initLoader only when no loader with this ID exists yet; it hands over the
   * DataManager built in onCreate.
   */
  @Override
  public Loader<List<Object>> onCreateLoader(final int id, final Bundle args) {
    return this.dataManager;
  }
  
  /**
   * Gets each result from the DataManager. A null or empty list leaves the screen open. A single
   * contact means the write finished, and the screen then closes, either with a result for the
   * caller or by opening the contacts list.
   */
  @Override
  public void onLoadFinished(final Loader<List<Object>> loader, final List<Object> data) {
    this.progressBar.setVisibility(View.GONE);
    ComponentName _callingActivity = this.getCallingActivity();
    boolean _equals = Objects.equal(_callingActivity, null);
    // Built before the data check so the same intent serves both the contacts-list start and the
    // result for the caller.
    Intent intent = null;
    if (_equals) {
      Intent _newIntent = IntentExtensions.newIntent(this, ContactsActivity.class);
      intent = _newIntent;
    } else {
      Intent _newIntent_1 = IntentExtensions.newIntent();
      intent = _newIntent_1;
      intent.putExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", this.selectedContactListPosition);
    }
    // The assertion passes for a null or empty list or for exactly one element; two or more
    // contacts fail it.
    boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(data);
    if (_isNullOrEmpty) {
      _isNullOrEmpty = true;
    } else {
      int _size = data.size();
      boolean _equals_1 = (_size == 1);
      _isNullOrEmpty = _equals_1;
    }
    AssertionExtensions.assertThat(_isNullOrEmpty, "The result list should be null/empty or contain only one contact.");
    boolean _isNullOrEmpty_1 = IterableExtensions.isNullOrEmpty(data);
    boolean _not = (!_isNullOrEmpty_1);
    if (_not) {
      // The shared-preference flag is set before the upload service starts. A person card goes to
      // the person upload, any other contact to the contacts upload.
      if (this.contactOrPersonNeedsUpload) {
        this.contactOrPersonNeedsUpload = false;
        Object _get = data.get(0);
        final JSTContact contact = ((JSTContact) _get);
        boolean _isPerson = JSTContactViewLogicExtensions.isPerson(contact);
        if (_isPerson) {
          SharedPreferencesExtensions.setPersonNeedsUpload(this, true);
          this.startPersonUpload();
        } else {
          SharedPreferencesExtensions.setContactsNeedUpload(this, true);
          this.startContactUpload();
        }
      }
      ComponentName _callingActivity_1 = this.getCallingActivity();
      boolean _equals_2 = Objects.equal(_callingActivity_1, null);
      // Not started for a result: finish and open the contacts list. Otherwise return RESULT_OK
      // with the list position.
      if (_equals_2) {
        this.finish();
        this.startActivity(intent);
      } else {
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
      }
    }
  }
  
  @Override
  public void onLoaderReset(final Loader<List<Object>> loader) {
  }
  
  /**
   * Builds the birthday on a Calendar set to now, so only the date fields change and the time of
   * day stays the current one. The picker's month is zero-based like Calendar.MONTH: 1990, 0, 15
   * gives 15 January 1990.
   */
  @Override
  public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
    final Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, monthOfYear);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    final Date date = calendar.getTime();
    this.adapter.setBirthday(date);
  }
  
  /**
   * Shows a dialog with two choices, album and delete, and keeps it in alertDialog so the chosen
   * action can dismiss it.
   */
  @Override
  public void editPicture() {
    LayoutInflater _layoutInflater = this.getLayoutInflater();
    final View alertView = _layoutInflater.inflate(R.layout.contact_details_dialog_picture_source, null);
    final String title = this.getString(R.string.label_edit_picture);
    AlertDialog _create = AlertDialogExtensions.create(this, title, alertView);
    this.alertDialog = _create;
    View _findViewById = alertView.findViewById(R.id.textViewContactDetailsDialogPictureSourceAlbum);
    TextView albumTextView = (TextView) _findViewById;
    View.OnClickListener _function = new View.OnClickListener() {
      @Override
      public void onClick(final View it) {
        ContactDetailsEditActivity.this.choosePicture();
      }
    };
    albumTextView.setOnClickListener(_function);
    View _findViewById_1 = alertView.findViewById(R.id.textViewContactDetailsDialogPictureSourceDelete);
    TextView deleteTextView = (TextView) _findViewById_1;
    View.OnClickListener _function_1 = new View.OnClickListener() {
      @Override
      public void onClick(final View it) {
        ContactDetailsEditActivity.this.deletePicture();
      }
    };
    deleteTextView.setOnClickListener(_function_1);
    this.alertDialog.show();
  }
  
  /**
   * Starts the camera only when requestStoragePermission returns true and the device has a camera;
   * otherwise nothing happens. The result arrives in onActivityResult under the take-picture
   * request code.
   */
  public void takePicture() {
    if ((this.alertDialog != null)) {
      this.alertDialog.dismiss();
    }
    boolean _requestStoragePermission = YabbinApplication.instance.requestStoragePermission(this);
    if (_requestStoragePermission) {
      PackageManager _packageManager = this.getPackageManager();
      boolean _hasSystemFeature = _packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
      if (_hasSystemFeature) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.startActivityForResult(intent, Constants.REQUEST_CODE_TAKE_PICTURE);
      }
    }
  }
  
  /**
   * Opens the gallery picker for external images, asking for local items only, once
   * requestStoragePermission returns true. The result comes back under the choose-picture code and
   * goes on to cropping.
   */
  public void choosePicture() {
    if ((this.alertDialog != null)) {
      this.alertDialog.dismiss();
    }
    boolean _requestStoragePermission = YabbinApplication.instance.requestStoragePermission(this);
    if (_requestStoragePermission) {
      final Intent intent = IntentExtensions.newIntent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
      this.startActivityForResult(intent, Constants.REQUEST_CODE_CHOOSE_PICTURE);
    }
  }
  
  /**
   * Clears the photo by passing null to the adapter.
   */
  public void deletePicture() {
    if ((this.alertDialog != null)) {
      this.alertDialog.dismiss();
    }
    this.adapter.setPhoto(null);
  }
  
  /**
   * Creates a new picker fragment each time. The initial date is passed as epoch milliseconds only
   * when dateData and its date are both non-null; otherwise no initial date is given. The chosen
   * date arrives in onDateSet, which this activity implements.
   */
  @Override
  public void showDatePickerDialog(final JSTDate dateData) {
    DatePickerFragment _datePickerFragment = new DatePickerFragment();
    this.datePickerFragment = _datePickerFragment;
    final Bundle bundle = new Bundle();
    Date _date = null;
    if (dateData != null) {
      _date = dateData.date;
    }
    boolean _equals = Objects.equal(_date, null);
    boolean _not = (!_equals);
    if (_not) {
      // Here dateData is known to be non-null, since the check above read its date.
      final long date = dateData.date.getTime();
      bundle.putLong(Constants.BUNDLE_ARGUMENT_INITIAL_DATE, date);
    }
    this.datePickerFragment.setArguments(bundle);
    FragmentManager _supportFragmentManager = this.getSupportFragmentManager();
    Class<? extends DatePickerFragment> _class = this.datePickerFragment.getClass();
    String _simpleName = _class.getSimpleName();
    this.datePickerFragment.show(_supportFragmentManager, _simpleName);
  }
  
  public ComponentName startPersonUpload() {
    final Intent intent = new Intent(this, PersonUploadService.class);
    ComponentName _startService = this.startService(intent);
    return _startService;
  }
  
  /**
   * Tells the upload service which contact to send by its local ID, taken from the adapter's
   * current contact.
   */
  public ComponentName startContactUpload() {
    final Intent intent = new Intent(this, ContactsUploadService.class);
    JSTContact _contact = this.adapter.getContact();
    intent.putExtra("de.zalvaria.yabbin.extra.CONTACT_ID", _contact.localId);
    final ComponentName service = this.startService(intent);
    return service;
  }
  
  /**
   * Shows the step header and the "enter contact data" label in registration mode and hides both
   * otherwise.
   */
  public void renderRegistrationViews(final boolean renderRegistrationViews) {
    int _xifexpression = (int) 0;
    if (renderRegistrationViews) {
      _xifexpression = View.VISIBLE;
    } else {
      _xifexpression = View.GONE;
    }
    final int visibility = _xifexpression;
    View _findViewById = this.findViewById(R.id.layoutSteps);
    ((RelativeLayout) _findViewById).setVisibility(visibility);
    View _findViewById_1 = this.findViewById(R.id.textViewLabelEnterContactData);
    ((TextView) _findViewById_1).setVisibility(visibility);
  }
  
  /**
   * Builds and sends the signup request; the answer arrives in success or failure. The stored
   * registration value must hold "email:password" and is split at the first colon only, so
   * "a@b:x:y" gives email "a@b" and password "x:y". A value without a colon makes split[1] throw.
   * Checked exceptions are rethrown unchecked.
   */
  public void createAccount() {
    try {
      this.progressBar.setVisibility(View.VISIBLE);
      final String encodedCredentialsString = SharedPreferencesExtensions.getRegistrationUserData(this);
      final String[] split = encodedCredentialsString.split(":", 2);
      final String email = split[0];
      final String pass = split[1];
      final String algorithm = "SHA-256";
      // A first cipher built from the email encrypts the password. The stored credentials become
      // the email, a colon and the Base64 of that encrypted password.
      Cipher encryptCipher = CryptUtils.getEncryptCipher("AES/CBC/PKCS5Padding", algorithm, email, null);
      final byte[] encryptedPassword = CryptUtils.encryptToByteArray(pass, encryptCipher);
      final String passBase64EncodedAndEncrypted = CryptUtils.encodeToBase64String(encryptedPassword);
      StringBuilder _append = new StringBuilder();
      StringBuilder _append_1 = _append.append(email);
      StringBuilder _append_2 = _append_1.append(":");
      StringBuilder _append_3 = _append_2.append(passBase64EncodedAndEncrypted);
      String _string = _append_3.toString();
      byte[] _bytes = _string.getBytes();
      SharedPreferencesExtensions.setCredentials(this, _bytes);
      String _string_1 = pass.toString();
      // A second cipher built from the password encrypts the stored AES key and the RSA private
      // key before they are sent.
      encryptCipher = CryptUtils.getEncryptCipher("AES/CBC/PKCS5Padding", "SHA-256", _string_1, null);
      final byte[] rawAESKey = SharedPreferencesExtensions.getAESKey(this);
      final byte[] encryptedAESKey = CryptUtils.encrypt(rawAESKey, encryptCipher);
      final byte[] encryptedAESKeyBase64 = CryptUtils.encodeToBase64(encryptedAESKey);
      final String rsaPrivateKey = SharedPreferencesExtensions.getRSAPrivateKey(this);
      final byte[] encryptedRSAPrivateKey = CryptUtils.encryptToByteArray(rsaPrivateKey, encryptCipher);
      byte[] _bytes_1 = email.getBytes();
      byte[] _bytes_2 = passBase64EncodedAndEncrypted.getBytes();
      final String rsaPublicKey = SharedPreferencesExtensions.getRSAPublicKey(this);
      byte[] _encodeToBase64 = CryptUtils.encodeToBase64(rsaPublicKey);
      byte[] _encodeToBase64_1 = CryptUtils.encodeToBase64(encryptedRSAPrivateKey);
      // The five parts go to signup in this order: email, Base64 encrypted password, Base64 public
      // key, Base64 encrypted private key and Base64 encrypted AES key.
      final byte[][] params = new byte[][] { _bytes_1, _bytes_2, _encodeToBase64, _encodeToBase64_1, encryptedAESKeyBase64 };
      this.communicator.signup(params, this);
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Shows the spinner and starts a background write through the DataManager. The result arrives in
   * onLoadFinished, which hides the spinner and closes the screen.
   */
  public void writePersonOrContact() {
    this.progressBar.setVisibility(View.VISIBLE);
    final JSTContact contact = this.adapter.getContact();
    Class<? extends ContactDetailsEditActivity> _class = this.getClass();
    String _simpleName = _class.getSimpleName();
    ErrorHandlingExtensions.logI("writePersonOrContact", _simpleName);
    // Only a contact that is not a person and has a non-null, non-empty remoteId gets
    // isCompleteForeignObject(false) before the write.
    boolean _and = false;
    String _remoteId = contact.remoteId;
    boolean _notEquals = (!Objects.equal(_remoteId, null));
    if (!_notEquals) {
      _and = false;
    } else {
      int _length = contact.remoteId.length();
      boolean _notEquals_1 = (_length != 0);
      _and = _notEquals_1;
    }
    boolean _xifexpression = false;
    if (_and) {
      boolean _isPerson = JSTContactViewLogicExtensions.isPerson(contact);
      boolean _not = (!_isPerson);
      _xifexpression = _not;
    } else {
      _xifexpression = false;
    }
    if (_xifexpression) {
      Class<? extends ContactDetailsEditActivity> _class_1 = this.getClass();
      String _simpleName_1 = _class_1.getSimpleName();
      ErrorHandlingExtensions.logI("writePersonOrContact has remoteID", _simpleName_1);
      contact.isCompleteForeignObject(false);
      Class<? extends ContactDetailsEditActivity> _class_2 = this.getClass();
      String _simpleName_2 = _class_2.getSimpleName();
      ErrorHandlingExtensions.logI("writePersonOrContact isCompleteForeignObject finished", _simpleName_2);
    }
    // Whether an upload follows the write depends only on the initial contacts import being done;
    // onLoadFinished reads this flag.
    boolean _contactsInitialImportDone = SharedPreferencesExtensions.getContactsInitialImportDone(this);
    this.contactOrPersonNeedsUpload = _contactsInitialImportDone;
    boolean _isPerson_1 = JSTContactViewLogicExtensions.isPerson(contact);
    // Person cards and other contacts use separate write methods.
    if (_isPerson_1) {
      this.dataManager.writePersonInBackground(contact);
    } else {
      this.dataManager.writeContactInBackground(contact);
    }
  }
}
