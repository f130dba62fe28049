/*
 * Uploads the user's own person record to the server in the background and then starts the photo
 * upload. onHandleIntent claims the pending-upload flag and creates the communicator and data
 * manager. If no person remote id is stored yet, it fetches the ids for the account first;
 * otherwise it uploads straight away. The service is also its own network callback: onSuccess and
 * onFailure branch on the callback's type, so a finished ids fetch leads into uploadPerson and a
 * finished put broadcasts success and starts PhotoUploadService. Failure branches set the pending
 * flag back to true so that a later run tries again.
 */
package de.zalvaria.yabbin.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.callback.GetIdsCallback;
import de.zalvaria.yabbin.callback.PutPersonCallback;
import de.zalvaria.yabbin.callback.TypedCallback;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.encryption.JSTObjectEncrypter;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentServiceExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;

import java.util.ArrayList;
import java.util.Map;

import javax.crypto.Cipher;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("all")
public class PersonUploadService extends IntentService implements TypedCallback<Map<String, Object>> {
  /**
   * Created anew on each run in onHandleIntent. The callbacks and helper methods use it, so they
   * only work after onHandleIntent has set it.
   */
  private DataManager dataManager;
  
  private RESTCommunicator communicator;
  
  /**
   * True when no person remote id existed at the time of upload. startPhotoUpload reads it later
   * and passes it on to the photo service.
   */
  private boolean includeContacts;
  
  public PersonUploadService() {
    super(PersonUploadService.class.getCanonicalName());
  }
  
  /**
   * The IntentService calls this method from the default worker thread with
   * the intent that started the service. When this method returns, IntentService
   * stops the service, as appropriate.
   */
  @Override
  protected void onHandleIntent(final Intent intent) {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    final boolean personNeedsUpload = SharedPreferencesExtensions.getPersonNeedsUpload(this);
    if (personNeedsUpload) {
      // The flag is cleared before any work starts so that a second start does not repeat the
      // upload. The failure branches set it back to true.
      SharedPreferencesExtensions.setPersonNeedsUpload(this, false);
      RESTCommunicator _rESTCommunicator = new RESTCommunicator(this);
      this.communicator = _rESTCommunicator;
      final DatabaseManager dbManager = new DatabaseManager(this);
      DataManager _dataManager = new DataManager(this, dbManager);
      this.dataManager = _dataManager;
      final String personRemoteId = this.dataManager.getPersonRemoteId();
      final boolean isNullOrEmpty = StringExtensions.isNullOrEmpty(personRemoteId);
      // Without a remote id, the server is first asked for ids by account. onSuccess or onFailure
      // then decides whether to upload.
      if (isNullOrEmpty) {
        this.downloadIds();
      } else {
        this.uploadPerson();
      }
    } else {
      // Puts the flag back to true so that the pending upload is not lost when the read value is
      // unexpected.
      ErrorHandlingExtensions.logW(this.getClass().getSimpleName(), "Unexpected SharedPreferences value. The read personNeedsUpload value is false. Possible reason is multiprocess access to the preferences.");
      SharedPreferencesExtensions.setPersonNeedsUpload(this, true);
    }
  }
  
  @Override
  public void onSuccess(final Map<String, Object> map, final Response response, final Callback<Map<String, Object>> callback) {
    // The returned ids are stored for both callback types before the dispatch. A following
    // uploadPerson or startPhotoUpload therefore sees the updated remote id.
    this.dataManager.updateIds(map);
    boolean _matched = false;
    if ((!_matched)) {
      if (callback instanceof GetIdsCallback) {
        _matched=true;
        // uploadPerson reads the remote id again. If the fetch just stored one, the upload leaves
        // the contacts out.
        this.uploadPerson();
      }
    }
    if ((!_matched)) {
      if (callback instanceof PutPersonCallback) {
        _matched=true;
        IntentServiceExtensions.notifyIntentServiceFinished(
          this, "de.zalvaria.yabbin.BROADCAST_STATUS_PERSON_UPLOAD", 
          "de.zalvaria.yabbin.extra.EXTRA_STATUS_PERSON_UPLOAD_SUCCESS", true, null);
        // The success broadcast goes out before the photo service is started.
        this.startPhotoUpload();
      }
    }
    if (!_matched) {
      ErrorHandlingExtensions.logE(this.getClass().getSimpleName(), ("Unexpected callback: " + callback.getClass().getCanonicalName()));
    }
    Thread _currentThread = Thread.currentThread();
    String _name = _currentThread.getName();
    String _plus = ("success - Current Thread -> " + _name);
    ErrorHandlingExtensions.logI(this.getClass().getSimpleName(), _plus);
  }
  
  @Override
  public void onFailure(final RetrofitError error, final Callback<Map<String, Object>> callback) {
    boolean _matched = false;
    if ((!_matched)) {
      if (callback instanceof GetIdsCallback) {
        _matched=true;
        Response _response = error.getResponse();
        // A 404 from the ids lookup does not count as a failure. For example, a status of 404
        // calls uploadPerson with the remote id still empty, so the contacts are included. A
        // status of 500, or an error with no response, is logged and broadcast as a failure.
        boolean _notEquals = (!Objects.equal(_response, null));
        boolean _and = false;
        if (!_notEquals) {
          _and = false;
        } else {
          Response _response_1 = error.getResponse();
          int _status = _response_1.getStatus();
          boolean _equals = (_status == 404);
          _and = _equals;
        }
        if (_and) {
          this.uploadPerson();
        } else {
          ErrorHandlingExtensions.log(error);
          SharedPreferencesExtensions.setPersonNeedsUpload(this, true);
          IntentServiceExtensions.notifyIntentServiceFinished(
            this, "de.zalvaria.yabbin.BROADCAST_STATUS_PERSON_UPLOAD", 
            "de.zalvaria.yabbin.extra.EXTRA_STATUS_PERSON_UPLOAD_SUCCESS", false, error);
        }
      }
    }
    if ((!_matched)) {
      if (callback instanceof PutPersonCallback) {
        _matched=true;
        ErrorHandlingExtensions.log(error);
        SharedPreferencesExtensions.setPersonNeedsUpload(this, true);
        IntentServiceExtensions.notifyIntentServiceFinished(
          this, "de.zalvaria.yabbin.BROADCAST_STATUS_PERSON_UPLOAD", 
          "de.zalvaria.yabbin.extra.EXTRA_STATUS_PERSON_UPLOAD_SUCCESS", false, error);
      }
    }
    if (!_matched) {
      // An unknown callback type is only logged. No flag is reset and nothing is broadcast.
      ErrorHandlingExtensions.logE(this.getClass().getSimpleName(), ("Unexpected callback: " + callback.getClass().getCanonicalName()));
    }
  }
  
  public void downloadIds() {
    final String accountId = SharedPreferencesExtensions.getAccountId(this);
    final boolean isNotNullOrEmpty = (!StringExtensions.isNullOrEmpty(accountId));
    // With no account id, no request is made; the upload stays pending and the run ends as a
    // failure.
    if (isNotNullOrEmpty) {
      final GetIdsCallback getIdsCallback = new GetIdsCallback(this);
      this.communicator.getIdsByAccountId(accountId, getIdsCallback);
    } else {
      SharedPreferencesExtensions.setPersonNeedsUpload(this, true);
      IntentServiceExtensions.notifyIntentServiceFinished(
        this, "de.zalvaria.yabbin.BROADCAST_STATUS_PERSON_UPLOAD", 
        "de.zalvaria.yabbin.extra.EXTRA_STATUS_PERSON_UPLOAD_SUCCESS", false, null);
    }
  }
  
  public void uploadPerson() {
    final String personRemoteId = this.dataManager.getPersonRemoteId();
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(personRemoteId);
    // Contacts go along only on the first upload, when the person has no remote id yet.
    this.includeContacts = _isNullOrEmpty;
    JSTContact _xifexpression = null;
    if (this.includeContacts) {
      Object _readPersonAndContacts = this.dataManager.readPersonAndContacts();
      _xifexpression = ((JSTContact) _readPersonAndContacts);
    } else {
      Object _readPerson = this.dataManager.readPerson();
      _xifexpression = ((JSTContact) _readPerson);
    }
    final JSTContact person = _xifexpression;
    boolean _notEquals = (!Objects.equal(person, null));
    // When no person can be read, nothing is sent and nothing is broadcast, and the pending flag
    // stays false.
    if (_notEquals) {
      // The public key is added before cloning, so the clone that gets sent carries it. Encryption
      // is then applied to the clone and not to person.
      this.addRSAPublicKey(person);
      final JSTContact clonedPerson = this.getClonedPerson(person, this.includeContacts);
      this.encryptPerson(clonedPerson, this.includeContacts);
      final PutPersonCallback putPersonCallback = new PutPersonCallback(this);
      this.communicator.putPerson(clonedPerson, putPersonCallback);
    }
  }
  
  public ComponentName startPhotoUpload() {
    ComponentName _xblockexpression = null;
    {
      // The photos flag is set before the service starts, so the photo upload is recorded as
      // pending from the outset.
      SharedPreferencesExtensions.setPhotosNeedUpload(this, true);
      final Intent intent = new Intent(this, PhotoUploadService.class);
      // This reads the remote id after updateIds has stored the server's response.
      final String personRemoteId = this.dataManager.getPersonRemoteId();
      intent.putExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID", personRemoteId);
      intent.putExtra("de.zalvaria.yabbin.extra.EXTRA_PERSON_UPLOAD_INCLUDE_CONTACTS", this.includeContacts);
      _xblockexpression = this.startService(intent);
    }
    return _xblockexpression;
  }
  
  public void addRSAPublicKey(final JSTContact person) {
    String _rSAPublicKey = SharedPreferencesExtensions.getRSAPublicKey(this);
    person.rsaPublicKey = _rSAPublicKey;
  }
  
  public void encryptPerson(final JSTContact person, final boolean includeContacts) {
    try {
      // Builds an AES cipher in CBC mode with PKCS5 padding from the key kept in shared
      // preferences. The same cipher is used for the person and for each contact.
      final Cipher encryptCipher = CryptUtils.getEncryptCipher(SharedPreferencesExtensions.getAESKey(this), 
        "AES/CBC/PKCS5Padding");
      final JSTObjectEncrypter encrypter = new JSTObjectEncrypter(encryptCipher);
      encrypter.encryptJSTContact(person);
      boolean _and = false;
      // The contacts are encrypted only when they were included and the list is neither null nor
      // empty.
      if (!includeContacts) {
        _and = false;
      } else {
        boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(person.contacts);
        boolean _not = (!_isNullOrEmpty);
        _and = _not;
      }
      if (_and) {
        for (final JSTContact contact : person.contacts) {
          encrypter.encryptJSTContact(contact);
        }
      }
    } catch (Throwable _e) {
      // Any exception from building the cipher or from encryption is rethrown without being
      // wrapped. It is not caught anywhere in this class.
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  public JSTContact getClonedPerson(final JSTContact person, final boolean includeContacts) {
    JSTContact _xblockexpression = null;
    {
      final JSTContact clonedPerson = (JSTContact) person.clone();
      boolean _and = false;
      if (!includeContacts) {
        _and = false;
      } else {
        boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(person.contacts);
        boolean _not = (!_isNullOrEmpty);
        _and = _not;
      }
      // As in encryptPerson, this step is skipped when contacts are excluded or the list is empty,
      // and the clone then keeps whatever contacts value clone() gave it.
      if (_and) {
        // Gives the clone its own list of cloned contacts, so encryptPerson works on these copies
        // and not on the entries in person.contacts.
        final ArrayList<JSTContact> clonedContacts = new ArrayList<JSTContact>();
        for (final JSTContact contact : person.contacts) {
          JSTContact _clone = (JSTContact) contact.clone();
          clonedContacts.add(_clone);
        }
        clonedPerson.contacts = clonedContacts;
      }
      _xblockexpression = clonedPerson;
    }
    return _xblockexpression;
  }
}
