/*
 * Uploads stored contacts to the server one at a time, then hands off to PhotoUploadService.
 * onHandleIntent runs only when the contacts-need-upload preference is set, clears it, and fills
 * localIdsToRequest with either the single id from the intent extra or every local id DataManager
 * returns. uploadContacts sends the next contact and moves its id to localIdsWithoutResponse.
 * onSuccess removes the answered id and calls uploadContacts again, so requests go out one after
 * another. When both sets are empty, success is broadcast and photo upload starts; onFailure sets
 * the preference again, broadcasts failure and ends the chain.
 */
package de.zalvaria.yabbin.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.callback.PutContactCallback;
import de.zalvaria.yabbin.callback.TypedCallback;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.encryption.JSTObjectEncrypter;
import de.zalvaria.yabbin.extensions.AssertionExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentServiceExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.MapExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("all")
public class ContactsUploadService extends IntentService implements TypedCallback<Map<String, Object>> {
  /**
   * Created anew on each run of onHandleIntent that finds an upload needed; uploadContacts sends
   * every contact through it.
   */
  private RESTCommunicator communicator;
  
  private DataManager dataManager;
  
  /**
   * Local ids still to be sent; each uploadContacts call takes one from here.
   */
  private Set<String> localIdsToRequest;
  
  /**
   * Ids that were sent but not yet answered successfully. Success is reported only once both this
   * set and localIdsToRequest are empty.
   */
  private Set<String> localIdsWithoutResponse;
  
  /**
   * Maps local id to remote id, as loaded by findContactLocalIds. onSuccess searches its values to
   * recover a local id from a returned remote id.
   */
  private Map<String, String> contactIds;
  
  /**
   * Id taken from the intent extra; null or empty means every known contact is uploaded.
   * startPhotoUpload also uses it to choose its extras.
   */
  private String contactLocalId;
  
  /**
   * The name passed to IntentService names its worker thread.
   */
  public ContactsUploadService() {
    super(ContactsUploadService.class.getCanonicalName());
  }
  
  @Override
  protected void onHandleIntent(final Intent intent) {
    // This runs on the IntentService worker thread, so lowering its priority keeps the upload
    // behind foreground work.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    boolean _contactsNeedUpload = SharedPreferencesExtensions.getContactsNeedUpload(this);
    if (_contactsNeedUpload) {
      // The flag is cleared before any request goes out; onFailure sets it again, so a failed run
      // leaves it set for a later attempt.
      SharedPreferencesExtensions.setContactsNeedUpload(this, false);
      RESTCommunicator _rESTCommunicator = new RESTCommunicator(this);
      this.communicator = _rESTCommunicator;
      DatabaseManager _databaseManager = new DatabaseManager(this);
      DataManager _dataManager = new DataManager(this, _databaseManager);
      this.dataManager = _dataManager;
      HashSet<String> _newHashSet = CollectionLiterals.<String>newHashSet();
      this.localIdsWithoutResponse = _newHashSet;
      final String extraContactId = intent.getStringExtra("de.zalvaria.yabbin.extra.CONTACT_ID");
      this.contactLocalId = extraContactId;
      intent.removeExtra("de.zalvaria.yabbin.extra.CONTACT_ID");
      this.contactIds = this.dataManager.findContactLocalIds();
      // With an id, only that contact is uploaded; otherwise every key of contactIds is, e.g.
      // {a=r1, b=r2} gives localIdsToRequest {a, b}.
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(this.contactLocalId);
      boolean _not = (!_isNullOrEmpty);
      if (_not) {
        HashSet<String> _newHashSet_1 = CollectionLiterals.<String>newHashSet(this.contactLocalId);
        this.localIdsToRequest = _newHashSet_1;
      } else {
        HashSet<String> _newHashSet_2 = CollectionLiterals.<String>newHashSet();
        this.localIdsToRequest = _newHashSet_2;
        Set<String> _keySet = this.contactIds.keySet();
        this.localIdsToRequest.addAll(_keySet);
      }
      // Sends the first contact; the rest follow from onSuccess.
      this.uploadContacts();
    }
  }
  
  /**
   * Receives the parsed body of a successful request. Only PutContactCallback responses are
   * handled; any other callback type is logged as unexpected.
   */
  @Override
  public void onSuccess(final Map<String, Object> data, final Response response, final Callback<Map<String, Object>> callback) {
    boolean handled = false;
    if ((!handled)) {
      if ((callback instanceof PutContactCallback)) {
        handled = true;
        Object _get = data.get("contact");
        // The unchecked cast expects "contact" to hold a list of maps carrying localId and
        // remoteId keys.
        final List<Map<String, String>> ids = ((List<Map<String, String>>) _get);
        int _size = ids.size();
        boolean _equals = (_size == 1);
        // Exactly one entry is expected, since each request carries one contact.
        AssertionExtensions.assertThat(_equals, "Response to POST/PUT contact should contain ids of only one contact.");
        Map<String, String> _get_1 = ids.get(0);
        String localId = _get_1.get("localId");
        boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(localId);
        boolean _not = (!_isNullOrEmpty);
        // If the response has a localId, DataManager stores the returned ids. Otherwise the local
        // id is recovered by finding the contactIds entry whose value equals the returned
        // remoteId, e.g. remoteId r2 in {a=r1, b=r2} gives b.
        if (_not) {
          this.dataManager.updateIds(data);
        } else {
          Map<String, String> _get_2 = ids.get(0);
          final String remoteContactId = _get_2.get("remoteId");
          final Functions.Function2<String, String, Boolean> _function = new Functions.Function2<String, String, Boolean>() {
              @Override
              public Boolean apply(final String key, final String value) {
                // A null or empty remoteId matches no entry.
                boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(remoteContactId);
                boolean _not = (!_isNullOrEmpty);
                if (_not) {
                  return remoteContactId.equals(value);
                } else {
                  return false;
                }
              }
            };
          Map<String, String> _filter = MapExtensions.<String, String>filter(this.contactIds, _function);
          Set<String> _keySet = _filter.keySet();
          String _head = IterableExtensions.<String>head(_keySet);
          localId = _head;
        }
        // Marks the contact as answered, then sends the next one, or finishes the run when none
        // are left.
        this.localIdsWithoutResponse.remove(localId);
        this.uploadContacts();
      }
    }
    if ((!handled)) {
      Class<? extends ContactsUploadService> _class = this.getClass();
      String _simpleName = _class.getSimpleName();
      Class<? extends Callback> _class_1 = callback.getClass();
      String _canonicalName = _class_1.getCanonicalName();
      String _plus = ("Unexpected callback: " + _canonicalName);
      ErrorHandlingExtensions.logE(_simpleName, _plus);
    }
  }
  
  /**
   * Logs the error first. For a contact upload it marks contacts as still needing upload and
   * broadcasts failure together with the error. No further contacts are sent in this run.
   */
  @Override
  public void onFailure(final RetrofitError error, final Callback<Map<String, Object>> callback) {
    ErrorHandlingExtensions.log(error);
    boolean handled = false;
    if ((!handled)) {
      if ((callback instanceof PutContactCallback)) {
        handled = true;
        SharedPreferencesExtensions.setContactsNeedUpload(this, true);
        IntentServiceExtensions.notifyIntentServiceFinished(
          this, 
          "de.zalvaria.yabbin.BROADCAST_STATUS_CONTACT_UPLOAD", 
          "de.zalvaria.yabbin.extra.EXTRA_STATUS_CONTACT_UPLOAD_SUCCESS", 
          false, 
          error);
      }
    }
    if ((!handled)) {
      Class<? extends ContactsUploadService> _class = this.getClass();
      String _simpleName = _class.getSimpleName();
      Class<? extends Callback> _class_1 = callback.getClass();
      String _canonicalName = _class_1.getCanonicalName();
      String _plus = ("Unexpected callback: " + _canonicalName);
      ErrorHandlingExtensions.logE(_simpleName, _plus);
    }
  }
  
  /**
   * Sends the next pending contact. When none are left to send and none await a response, it
   * instead broadcasts success and starts photo upload, returning the ComponentName from
   * startService; in every other case it returns null.
   */
  public ComponentName uploadContacts() {
    ComponentName _switchResult = null;
    int _size = this.localIdsToRequest.size();
    boolean _greaterThan = (_size > 0);
    if (_greaterThan) {
      // head takes whichever element the HashSet yields first, so contacts go out in no fixed
      // order.
      final String localId = IterableExtensions.<String>head(this.localIdsToRequest);
      this.localIdsToRequest.remove(localId);
      // The id is recorded as awaiting a response before the request is sent, so the completion
      // check cannot pass while that request is outstanding.
      this.localIdsWithoutResponse.add(localId);
      Object _readContact = this.dataManager.readContact(localId);
      final JSTContact contact = (JSTContact) _readContact;
      // The encryption call's result is not used, so it is given a clone rather than the instance
      // returned by readContact.
      final JSTContact toUpload = this.getClonedContact(contact);
      this.encryptContact(toUpload);
      PutContactCallback _putContactCallback = new PutContactCallback(this);
      this.communicator.putContact(toUpload, _putContactCallback);
    } else {
      ComponentName _switchResult_2 = null;
      int _size_1 = this.localIdsWithoutResponse.size();
      boolean _equals = (_size_1 == 0);
      // A non-empty set here means responses are still outstanding; nothing happens until a later
      // onSuccess calls back in.
      if (_equals) {
        IntentServiceExtensions.notifyIntentServiceFinished(
          this, 
          "de.zalvaria.yabbin.BROADCAST_STATUS_CONTACT_UPLOAD", 
          "de.zalvaria.yabbin.extra.EXTRA_STATUS_CONTACT_UPLOAD_SUCCESS", 
          true, 
          null);
        ComponentName _startPhotoUpload = this.startPhotoUpload();
        _switchResult_2 = _startPhotoUpload;
      }
      _switchResult = _switchResult_2;
    }
    return _switchResult;
  }
  
  /**
   * Marks photos as needing upload and starts PhotoUploadService, returning the ComponentName that
   * startService gives back.
   */
  public ComponentName startPhotoUpload() {
    SharedPreferencesExtensions.setPhotosNeedUpload(this, true);
    Intent _intent = new Intent(this, PhotoUploadService.class);
    final Intent photoUploadIntent = _intent;
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(this.contactLocalId);
    boolean _not = (!_isNullOrEmpty);
    // A single-contact run passes that contact's remoteId, read again from DataManager rather than
    // taken from the uploaded clone. A full run instead asks the photo service to include
    // contacts.
    if (_not) {
      JSTContact _readContact = (JSTContact) this.dataManager.readContact(this.contactLocalId);
      String _remoteId = _readContact.remoteId;
      photoUploadIntent.putExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID", _remoteId);
    } else {
      photoUploadIntent.putExtra("de.zalvaria.yabbin.extra.EXTRA_PERSON_UPLOAD_INCLUDE_CONTACTS", true);
    }
    return this.startService(photoUploadIntent);
  }
  
  /**
   * Builds an AES/CBC/PKCS5Padding cipher from the key kept in shared preferences and passes the
   * contact to JSTObjectEncrypter. No result is taken back, so any effect lands on the given
   * object.
   */
  public void encryptContact(final JSTContact contact) {
    try {
      Cipher _encryptCipher = CryptUtils.getEncryptCipher(SharedPreferencesExtensions.getAESKey(this), "AES/CBC/PKCS5Padding");
      JSTObjectEncrypter _jSTObjectEncrypter = new JSTObjectEncrypter(_encryptCipher);
      _jSTObjectEncrypter.encryptJSTContact(contact);
    } catch (Throwable _e) {
      // sneakyThrow rethrows any failure, checked ones included, without declaring them.
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Returns contact.clone() cast to JSTContact; a null contact fails here with a
   * NullPointerException.
   */
  public JSTContact getClonedContact(final JSTContact contact) {
    JSTContact _xblockexpression = null;
    {
      Object _clone = contact.clone();
      final JSTContact toUpload = ((JSTContact) _clone);
      _xblockexpression = (toUpload);
    }
    return _xblockexpression;
  }
}
