/*
 * Uploads a contact's shared contact data to the server once per pending-upload flag, and reports
 * the result as a broadcast. onHandleIntent reads the flag and the contact id, loads the contact,
 * and either sends the PUT or hands the contact to ContactsUploadService when it has no remote id
 * yet. The network result comes back through onSuccess or onFailure, which tell calls apart by the
 * callback's type. Those handlers rely on the fields that onHandleIntent sets for the current
 * intent.
 */
package de.zalvaria.yabbin.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.callback.PutSharedContactDataCallback;
import de.zalvaria.yabbin.callback.TypedCallback;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentServiceExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;

import java.util.Map;

import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SharedContactDataUploadService extends IntentService implements TypedCallback<Map<String, Object>> {
	
	/**
	 * These three fields are set in onHandleIntent for each intent; onSuccess needs dataManager to
	 * have been set first.
	 */
	private RESTCommunicator communicator;
	private DataManager dataManager;
	private String contactLocalId;
	
	public SharedContactDataUploadService() {
		super(SharedContactDataUploadService.class.getCanonicalName());
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (!SharedPreferencesExtensions.getSharedContactDataNeedsUpload(this)) {
			return;
		}
		
		// The flag is cleared before any work, and only onFailure sets it back. An intent with no
		// contact id, or a contact that has to go through ContactsUploadService first, leaves the
		// flag cleared.
		SharedPreferencesExtensions.setSharedContactDataNeedsUpload(this, false);
		
		contactLocalId = intent.getStringExtra("de.zalvaria.yabbin.extra.CONTACT_ID");
		// The extra is read and then removed, so the same Intent object does not carry the id
		// again.
		intent.removeExtra("de.zalvaria.yabbin.extra.CONTACT_ID");
		if (StringExtensions.isNullOrEmpty(contactLocalId)) {
			return;
		}
		
		this.communicator = new RESTCommunicator(this);
		
		DatabaseManager databaseManager = new DatabaseManager(this);
		this.dataManager = new DataManager(this, databaseManager);
		// readContact's result is cast, so a contact of another type throws ClassCastException
		// here.
		JSTContact contact = (JSTContact) dataManager.readContact(contactLocalId);
		if (StringExtensions.isNullOrEmpty(contact.remoteId)) {
			//contact is not known on the server yet, so upload the contact first
			if (!StringExtensions.isNullOrEmpty(contact.personId)) {
				// A contact with neither a remote id nor a personId is skipped entirely, and no
				// broadcast is sent.
				startContactUpload(contact.localId);
			}
		} else {
			// The service passes itself to the callback, and the result reaches this service's
			// onSuccess or onFailure.
			PutSharedContactDataCallback callback = new PutSharedContactDataCallback(this);
			communicator.putSharedContactData(contact.remoteId, contact.sharedContactData, callback);
		}
	}
	
	@Override
	public void onSuccess(Map<String, Object> result, Response response, Callback<Map<String, Object>> callback) {
		// The ids in the server response are stored before the success broadcast is sent.
		dataManager.updateIds(result);
		
		boolean matched = false;
		if (!matched && (callback instanceof PutSharedContactDataCallback)) {
			matched = true;
			IntentServiceExtensions.notifyIntentServiceFinished(this,
					"de.zalvaria.yabbin.BROADCAST_STATUS_SHARED_CONTACT_DATA_UPLOAD",
					"de.zalvaria.yabbin.extra.EXTRA_STATUS_SHARED_CONTACT_DATA_UPLOAD_SUCCESS", true, null);
		}
		
		if (!matched) {
			ErrorHandlingExtensions.logE(getClass().getSimpleName(),
					"Unexpected callback: " + callback.getClass().getCanonicalName());
		}
	}
	
	@Override
	public void onFailure(RetrofitError error, Callback<Map<String, Object>> callback) {
		ErrorHandlingExtensions.log(error);
		
		boolean matched = false;
		if (!matched && (callback instanceof PutSharedContactDataCallback)) {
			matched = true;
			
			// Setting the flag back to true lets a later intent retry the upload.
			SharedPreferencesExtensions.setSharedContactDataNeedsUpload(this, true);
			// This uses the same status key as the success path, but with false and the
			// RetrofitError attached.
			IntentServiceExtensions.notifyIntentServiceFinished(this,
					"de.zalvaria.yabbin.BROADCAST_STATUS_SHARED_CONTACT_DATA_UPLOAD",
					"de.zalvaria.yabbin.extra.EXTRA_STATUS_SHARED_CONTACT_DATA_UPLOAD_SUCCESS", false, error);
		}
		
		if (!matched) {
			ErrorHandlingExtensions.logE(getClass().getSimpleName(),
					"Unexpected callback: " + callback.getClass().getCanonicalName());
		}
	}
	
	/**
	 * This uses the same extra key that onHandleIntent reads, so ContactsUploadService receives
	 * the contact's local id.
	 */
	public ComponentName startContactUpload(String contactLocalId) {
		Intent service = new Intent(this, ContactsUploadService.class);
		service.putExtra("de.zalvaria.yabbin.extra.CONTACT_ID", contactLocalId);
		return startService(service);
	}
}
