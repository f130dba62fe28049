/*
 * Shows an incoming sync request message and lets the user accept or decline sharing with the
 * requesting contact. Either button records the choice in noSharing and, when a remote id is
 * present, asks the DataManager loader to find that contact, whose result arrives in
 * onLoadFinished. A found contact gets the encrypted AES key and owner id and is written locally
 * with the upload flag set; a non-empty delivery that sees the flag set sends the contact through
 * RESTCommunicator, and onSuccess hands the returned ids back to the DataManager. An empty
 * delivery finishes the screen and may open the sharing or contacts screen.
 */
package de.zalvaria.yabbin.activity.syncrequest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.activity.contactdatasharing.ContactDataSharingActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTSharedContactData;
import de.zalvaria.yabbin.callback.PutSharedContactDataCallback;
import de.zalvaria.yabbin.callback.TypedCallback;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.AssertionExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;
import de.zalvaria.yabbin.ui.font.FontManager;

import java.io.Serializable;
import java.security.PublicKey;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.inject.Inject;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity serves as its own loader callbacks and as the typed callback for the upload
 * request, so results of both lookups and uploads reach the methods below.
 */
@SuppressWarnings("all")
public class SyncRequestActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<List<Object>>, TypedCallback<Map<String,Object>> {
  /**
   * Remote id of the contact to sync; when null or empty, either button goes straight to the
   * contacts screen without a lookup.
   */
  private String contactRemoteId;
  
  private String contactOwnerId;
  
  /**
   * The user's own record, read only in buttonAcceptPressed; it stays null after a decline.
   */
  private JSTContact person;
  
  /**
   * Replaced by each non-empty load, then changed in place and written back before any upload.
   */
  private JSTContact contact;
  
  /**
   * RSA public key of the requesting side as a string; when null, addRSAEncryptedAESKey adds no
   * encrypted AES key.
   */
  private String remoteRSAPublicKey;
  
  /**
   * True after decline; copied into the shared contact data, and when true the shared data ids are
   * cleared.
   */
  private boolean noSharing;
  
  private ProgressBar progressBar;
  
  /**
   * Built in onCreate and then replaced by whatever loader initLoader returns.
   */
  private DataManager dataManager;
  
  private RESTCommunicator communicator;
  
  @Inject
  FontManager fontManager;
  
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // Injection has to run before fontManager is used on the next line, since the field stays null
    // until then.
    YabbinApplication _from = YabbinApplication.from(this);
    _from.applicationComponent().inject(this);
    this.fontManager.apply(this);
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_sync_request);
    View _findViewById = this.findViewById(R.id.progressBarSmall);
    this.progressBar = ((ProgressBar) _findViewById);
    // Hidden until a button starts a lookup; each load delivery hides it again.
    this.progressBar.setVisibility(View.GONE);
    Intent _intent = this.getIntent();
    // Each extra is read and then removed from the intent, so a recreated activity reads them from
    // its saved state (see onSaveInstanceState). Fields hold the only copy.
    String _stringExtra = savedInstanceState != null ? savedInstanceState.getString("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID") : _intent.getStringExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID");
    this.contactRemoteId = _stringExtra;
    Intent _intent_1 = this.getIntent();
    _intent_1.removeExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID");
    Intent _intent_2 = this.getIntent();
    String _stringExtra_1 = savedInstanceState != null ? savedInstanceState.getString("de.zalvaria.yabbin.extra.CONTACT_OWNER_ID") : _intent_2.getStringExtra("de.zalvaria.yabbin.extra.CONTACT_OWNER_ID");
    this.contactOwnerId = _stringExtra_1;
    Intent _intent_3 = this.getIntent();
    _intent_3.removeExtra("de.zalvaria.yabbin.extra.CONTACT_OWNER_ID");
    Intent _intent_4 = this.getIntent();
    String _stringExtra_2 = savedInstanceState != null ? savedInstanceState.getString("de.zalvaria.yabbin.EXTRA_REMOTE_RSA_PUBLIC_KEY") : _intent_4.getStringExtra("de.zalvaria.yabbin.EXTRA_REMOTE_RSA_PUBLIC_KEY");
    this.remoteRSAPublicKey = _stringExtra_2;
    Intent _intent_5 = this.getIntent();
    _intent_5.removeExtra("de.zalvaria.yabbin.EXTRA_REMOTE_RSA_PUBLIC_KEY");
    Intent _intent_6 = this.getIntent();
    String _stringExtra_3 = savedInstanceState != null ? savedInstanceState.getString("de.zalvaria.yabbin.extra.EXTRA_CONTACT_FULL_NAME") : _intent_6.getStringExtra("de.zalvaria.yabbin.extra.EXTRA_CONTACT_FULL_NAME");
    Intent _intent_7 = this.getIntent();
    _intent_7.removeExtra("de.zalvaria.yabbin.extra.EXTRA_CONTACT_FULL_NAME");
    // The full-name extra is shown unchanged as the request message, and onSaveInstanceState saves
    // it back from this view's text.
    View _findViewById_1 = this.findViewById(R.id.textViewSyncRequestMessage);
    TextView _textView = ((TextView) _findViewById_1);
    _textView.setText(_stringExtra_3);
    View acceptButton = this.findViewById(R.id.buttonSyncRequestAccept);
    View.OnClickListener _function = new View.OnClickListener() {
      @Override
      public void onClick(final View it) {
        SyncRequestActivity.this.buttonAcceptPressed();
      }
    };
    acceptButton.setOnClickListener(_function);
    View declineButton = this.findViewById(R.id.buttonSyncRequestDecline);
    View.OnClickListener _function_1 = new View.OnClickListener() {
      @Override
      public void onClick(final View it) {
        SyncRequestActivity.this.buttonDeclinePressed();
      }
    };
    declineButton.setOnClickListener(_function_1);
    DatabaseManager _databaseManager = new DatabaseManager(this);
    DataManager _dataManager = new DataManager(this, _databaseManager);
    this.dataManager = _dataManager;
    LoaderManager _supportLoaderManager = this.getSupportLoaderManager();
    // onCreateLoader hands back dataManager, so it is made first; a recreated activity gets the
    // loader manager's earlier one back, which still reports to onLoadFinished.
    Loader<List<Object>> _initLoader = _supportLoaderManager.<List<Object>>initLoader(Constants.LOADER_DATA_MANAGER_ID, null, this);
    // The cast relies on the loader for LOADER_DATA_MANAGER_ID being a DataManager, as
    // onCreateLoader returns one.
    this.dataManager = ((DataManager) _initLoader);
    RESTCommunicator _rESTCommunicator = new RESTCommunicator(this);
    this.communicator = _rESTCommunicator;
  }
  
  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID", this.contactRemoteId);
    outState.putString("de.zalvaria.yabbin.extra.CONTACT_OWNER_ID", this.contactOwnerId);
    outState.putString("de.zalvaria.yabbin.EXTRA_REMOTE_RSA_PUBLIC_KEY", this.remoteRSAPublicKey);
    View _findViewById = this.findViewById(R.id.textViewSyncRequestMessage);
    CharSequence _text = ((TextView) _findViewById).getText();
    // Saving the shown text under the full-name key lets a recreated activity show the same
    // message.
    outState.putString("de.zalvaria.yabbin.extra.EXTRA_CONTACT_FULL_NAME", _text.toString());
  }
  
  @Override
  public Loader<List<Object>> onCreateLoader(final int id, final Bundle args) {
    // Returns the instance from onCreate instead of a new loader, whatever id and args are.
    return this.dataManager;
  }
  
  @Override
  public void onLoaderReset(final Loader<List<Object>> loader) {
  }
  
  @Override
  public void onLoadFinished(final Loader<List<Object>> loader, final List<Object> data) {
    // An empty result ends this screen; a single result continues the sync of that contact.
    this.progressBar.setVisibility(View.GONE);
    boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(data);
    if (_isNullOrEmpty) {
      // finish only marks the activity to close, so the code below still runs and may start the
      // next screen.
      this.finish();
      boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(this.contactRemoteId);
      boolean _not = (!_isNullOrEmpty_1);
      boolean _evaluateCanShare = false;
      if (_not) {
        // Sharing needs a remote id, a person and a loaded contact, and the person is only read on
        // accept. After a decline with a remote id, or for a contact not found here, nothing
        // further opens.
        boolean _equal = Objects.equal(this.person, null);
        boolean _not_1 = (!_equal);
        _evaluateCanShare = (_not_1 && (!Objects.equal(this.contact, null)));
      }
      final boolean canShare = _evaluateCanShare;
      if (canShare) {
        Intent intent = IntentExtensions.newIntent(this, ContactDataSharingActivity.class);
        Serializable _JSON = (Serializable) this.person.JSON();
        intent.putExtra("de.zalvaria.yabbin.extra.PERSON", _JSON);
        // contact was set by an earlier non-empty load, as canShare requires.
        Serializable _JSON_1 = (Serializable) this.contact.JSON();
        intent.putExtra("de.zalvaria.yabbin.extra.CONTACT", _JSON_1);
        this.startActivity(intent);
      } else {
        // When no remote id is held, the user is sent to the contacts list; with a remote id but
        // no sharing possible, nothing opens.
        boolean _isNullOrEmpty_2 = StringExtensions.isNullOrEmpty(this.contactRemoteId);
        if (_isNullOrEmpty_2) {
          Intent intent_1 = IntentExtensions.newIntent(this, ContactsActivity.class);
          this.startActivity(intent_1);
        }
      }
    } else {
      int _size = data.size();
      boolean _equals = (_size == 1);
      // The check expects exactly one contact, and only the first element is used.
      AssertionExtensions.assertThat(_equals, "Only one contact should have been fetched.");
      Object _get = data.get(0);
      this.contact = ((JSTContact) _get);
      // The flag is set just before the local write below, so this branch sees it on a following
      // delivery; clearing it first stops another delivery from uploading again.
      boolean _synchronizationNeedsUpload = SharedPreferencesExtensions.getSynchronizationNeedsUpload(this);
      if (_synchronizationNeedsUpload) {
        SharedPreferencesExtensions.setSynchronizationNeedsUpload(this, false);
        this.progressBar.setVisibility(View.VISIBLE);
        PutSharedContactDataCallback _putSharedContactDataCallback = new PutSharedContactDataCallback(this);
        // Sends the contact's remote id and shared data; the callback is built with this activity,
        // and onFailure checks for this callback type.
        this.communicator.putSynchronization(this.contact.remoteId, this.contact.sharedContactData, _putSharedContactDataCallback);
      } else {
        boolean _equal_1 = Objects.equal(this.contact.sharedContactData, null);
        if (_equal_1) {
          // An empty shared data object lets the key, owner id and sharing fields below be set.
          JSTSharedContactData _jSTSharedContactData = new JSTSharedContactData();
          this.contact.sharedContactData = _jSTSharedContactData;
        }
        this.addRSAEncryptedAESKey(this.contact.sharedContactData, this.remoteRSAPublicKey);
        // The owner id is filled in only when empty, so an owner already on the contact is kept
        // and then compared.
        String _ownerId = this.contact.sharedContactData.ownerId;
        boolean _isNullOrEmpty_3 = StringExtensions.isNullOrEmpty(_ownerId);
        if (_isNullOrEmpty_3) {
          this.contact.sharedContactData.ownerId = this.contactOwnerId;
        }
        String _ownerId_1 = this.contact.sharedContactData.ownerId;
        // Only the owner id from the request may change the data; on a mismatch the conflict is
        // logged and nothing is written or uploaded.
        boolean _equals_1 = this.contactOwnerId.equals(_ownerId_1);
        if (_equals_1) {
          this.contact.sharedContactData.noSharing = this.noSharing;
          if (this.noSharing) {
            this.contact.sharedContactData.sharedContactDataIds = null;
          }
          // Setting the flag before the write means the next non-empty delivery takes the upload
          // branch above.
          SharedPreferencesExtensions.setSynchronizationNeedsUpload(this, true);
          this.progressBar.setVisibility(View.VISIBLE);
          this.dataManager.writeContactInBackground(this.contact);
        } else {
          String _simpleName = this.getClass().getSimpleName();
          String _ownerId_2 = this.contact.sharedContactData.ownerId;
          String _plus = ("Contact already has an owner id: " + _ownerId_2);
          String _plus_1 = (_plus + ", received owner id: ");
          String _plus_2 = (_plus_1 + this.contactOwnerId);
          ErrorHandlingExtensions.logE(_simpleName, _plus_2);
        }
      }
    }
  }
  
  @Override
  public void onSuccess(final Map<String,Object> ids, final Response response, final retrofit.Callback<Map<String,Object>> callback) {
    // The progress bar stays visible while the ids returned by the server are stored in the
    // background.
    this.progressBar.setVisibility(View.VISIBLE);
    this.dataManager.updateIdsInBackground(ids);
  }
  
  @Override
  public void onFailure(final RetrofitError error, final retrofit.Callback<Map<String,Object>> callback) {
    ErrorHandlingExtensions.log(error);
    this.progressBar.setVisibility(View.GONE);
    // Only a PutSharedContactDataCallback failure is shown to the user as a toast; any other
    // callback type is logged as unexpected.
    boolean processed = false;
    if ((!processed)) {
      boolean _matched = false;
      if (!_matched) {
        if (callback instanceof PutSharedContactDataCallback) {
          _matched=true;
          processed = true;
          ErrorHandlingExtensions.showToast(this, error);
        }
      }
    }
    if ((!processed)) {
      String _simpleName = this.getClass().getSimpleName();
      Class<? extends retrofit.Callback> _class = callback.getClass();
      String _canonicalName = _class.getCanonicalName();
      String _plus = ("Unexpected callback: " + _canonicalName);
      ErrorHandlingExtensions.logE(_simpleName, _plus);
    }
  }
  
  /**
   * Accept reads the user's own record before the lookup, so onLoadFinished can put it into the
   * sharing screen's extras.
   */
  public void buttonAcceptPressed() {
    this.noSharing = false;
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(this.contactRemoteId);
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      this.progressBar.setVisibility(View.VISIBLE);
      Object _readPerson = this.dataManager.readPerson();
      this.person = ((JSTContact) _readPerson);
      this.dataManager.findContactByRemoteIdInBackground(this.contactRemoteId);
    } else {
      Intent intent = IntentExtensions.newIntent(this, ContactsActivity.class);
      this.startActivity(intent);
    }
  }
  
  /**
   * Decline runs the same lookup, so the found contact is saved with noSharing set and its shared
   * data ids cleared.
   */
  public void buttonDeclinePressed() {
    this.noSharing = true;
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(this.contactRemoteId);
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      this.progressBar.setVisibility(View.VISIBLE);
      this.dataManager.findContactByRemoteIdInBackground(this.contactRemoteId);
    } else {
      Intent intent = IntentExtensions.newIntent(this, ContactsActivity.class);
      this.startActivity(intent);
    }
  }
  
  /**
   * Encrypts the app's AES key from shared preferences with the given RSA public key, Base64
   * encodes it, and stores it in aesKeyEncrypted; a null key string leaves the data unchanged. Any
   * exception, checked ones included, is rethrown unchecked through sneakyThrow.
   */
  public void addRSAEncryptedAESKey(final JSTSharedContactData sharedContactData, final String rsaPublicKeyString) {
    try {
      boolean _equal = Objects.equal(rsaPublicKeyString, null);
      boolean _not = (!_equal);
      if (_not) {
        final byte[] aesKey = SharedPreferencesExtensions.getAESKey(this);
        final PublicKey rsaPublicKey = CryptUtils.getRSAPublicKey(rsaPublicKeyString);
        final Cipher cipher = CryptUtils.getRSAEncryptCipher(rsaPublicKey);
        final byte[] aesKeyEncrypted = CryptUtils.encrypt(aesKey, cipher);
        final String aesKeyEncryptedString = CryptUtils.encodeToBase64String(aesKeyEncrypted);
        sharedContactData.aesKeyEncrypted = aesKeyEncryptedString;
      }
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
}
